/*
 * Routes content-provider calls for one authority to several SQLite databases. Each URI is matched
 * to an integer code: its 0xff0000 group bits pick the database helper through getHelperForCode,
 * its low bits pick the table, and the 0x1000000 flag marks an item URI whose last path segment
 * becomes an ID filter. Codes whose top bits equal 0x10000000 go to ProviderEvents instead.
 * onCreate must run first, because it builds the helpers, the static matcher and the static
 * authority that every other method and static accessor reads. Two nested helpers create and
 * upgrade the info-table database and the sequence database. They share the static migrationNeeded
 * flag, which moves sequence rows written by versions before 3 out of the info database.
 */
package com.zennovex.data.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;

import unnamed.M2MTestResultsTable;
import unnamed.SignalTestResultsContract;
import unnamed.ExtraTestResultsContract;
import unnamed.ConfigResourceIds;
import unnamed.SmsSendTestContract;
import unnamed.ResStrings;
import unnamed.TestSessionsContract;
import unnamed.MergedSourceCursor;
import unnamed.TestsDatabaseHelper;
import unnamed.DeviceInfoCursor;
import unnamed.UdpEchoTestResultsContract;
import unnamed.KpiContract;
import unnamed.EventDbHelper;
import unnamed.CallStateContract;
import unnamed.RecordStore;
import unnamed.CellInfoContract;
import unnamed.IdColumns;
import unnamed.TableSchema;
import unnamed.NetworkColumns;
import unnamed.AuxDbHelper;
import unnamed.ProviderHandle;
import unnamed.PhoneStateTable;
import unnamed.ValueStore;
import unnamed.PhoneSignalStrengthContract;
import unnamed.TypedCursorWrapper;
import unnamed.SignalTable;
import unnamed.CellSampleSelector;
import unnamed.WifiTable;
import unnamed.DataColumns;
import unnamed.RmeDbHelper;
import unnamed.SessionTable;
import unnamed.TrafficIntervalContract;
import unnamed.TrafficSnapshotContract;
import unnamed.CallTestResults;
import unnamed.TestResultsContract;
import unnamed.TestResultsContract2;
import unnamed.DnsTestContract;
import unnamed.EmailTestsContract;
import unnamed.LdrTestResultsContract;

/**
 * The content provider.
 */
public class ZennoVexDataProvider extends ContentProvider {

  /**
   * Classname for logging.
   */
  private static final String TAG = "ZennoVexDataProvider";

  /**
   * Static "flag" to show whether or not a data migration is needed; it is set
   * within the provider database helper's onUpgrade function when the database
   * is upgraded from a version before 3, and it is read by the sequence database helper's
   * onCreate to decide whether to migrate the old sequence data.
   */
  protected static boolean migrationNeeded;

  /**
   * Local reference to the ProviderDbHelper instance.
   */
  ProviderDbHelper primaryHelper;

  /**
   * Local reference to the SequenceDbHelper instance.
   */
  SequenceDbHelper sequenceHelper;

  /**
   * Local reference to the AuxDbHelper instance.
   */
  AuxDbHelper auxHelper;

  /**
   * Local reference to the TestsDatabaseHelper instance.
   */
  TestsDatabaseHelper bufferHelper;

  /**
   * Local reference to the EventDbHelper instance.
   */
  EventDbHelper eventHelper;

  /**
   * Local reference to the RmeDbHelper instance.
   */
  RmeDbHelper sessionHelper;

  /**
   * Local reference to the DataProviderBase instance.
   */
  private DataProviderBase fallbackHelper;

  /**
   * Boolean control for whether to use a file to back the database.
   * true - use file
   * false - use memory
   */
  private boolean createDatabaseFile = true;

  /**
   * Quantity of inserts made into a table. This is used to determine how
   * often data needs to be pruned based on database read/write activities.
   */
  private int insertCount = 0;

  /**
   * Boolean control for whether to evaluate signal strength or not.
   * true - run
   * false - don't run
   */
  private boolean evaluateSignalStrength = true;

  /**
   * Static string that designates the content provider's authority. It is
   * read from a string resource in onCreate.
   */
  private static String authority;

  /**
   * Static reference to a uri registry.
   */
  private static UriRegistry uriMatcher;

  /**
   * Deletes rows using the same URI decoding as query and update. Item URIs gain an ID filter,
   * event codes go to ProviderEvents, and other codes are masked with 0xf0ffffff so the item flag
   * drops out before the table lookup. For example, code 0x1040008 (the item form of 262152) masks
   * to 262152 and deletes from the TestResultsContract table. Returns the count from
   * SQLiteDatabase.delete. It returns 1 for the capabilities code without touching a table, and 0
   * for unknown codes or when no helper exists.
   */
  @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
    // An unmatched URI yields -1, which has every bit set. It therefore passes the item test
    // below, fails the event test, and ends in the default case, which returns 0.
    final int code = uriMatcher.match(uri);

    // For item URIs, restrict the selection to the record ID taken from the
    // last path segment.
    if ((code & 0x1000000) > 0) {
      // Item patterns are registered with "/#", so for them the last segment is numeric. The
      // caller's selection is wrapped in parentheses so that an OR inside it stays under the ID
      // filter: ".../5" with "a = 1 OR b = 2" becomes "<ID> == 5 AND (a = 1 OR b = 2)".
      if (selection != null && selection.length() > 0) {
        selection = IdColumns.ID + " == " + uri.getLastPathSegment() + " AND (" + selection + ")";
      } else {
        selection = IdColumns.ID + " == " + uri.getLastPathSegment();
      }
    }

    // Event codes are tested after the ID filter is added, so event item URIs reach ProviderEvents
    // already restricted. The sequence-table code 8388609 is passed because the event codes' own
    // group bits are 0, which getHelperForCode would only report as unknown.
    if ((code & 0xf0000000) == 268435456) {
      return ProviderEvents.deleteEvents(code, getContext(), getHelperForCode(8388609), selection, selectionArgs);
    }

    // Every case that does not return assigns this final value exactly once, so a new case must
    // set it or return.
    final String table;

    // Translate the URI to a table name.
    switch (code & 0xf0ffffff) {
      /*
       * Info tables.
       */
      case 65538:
        // All info-table codes share group bits 0x010000, so their deletes run against
        // primaryHelper; for example, 65538 & 0xff0000 = 65536.
        table = AppStateContract.getBaseTableName();
        break;
      case 65540:
        table = LocationContract.getTableName();
        break;
      case 65544:
        table = DeviceContract.getTableName();
        break;
      case 65552:
        table = CoverageContract.getBaseTableName();
        break;
      case 65568:
        table = ReportsContract.getTableName();
        break;
      case 65600:
        table = BackgroundContract.getTableName();
        break;
      case 65664:
        table = InfoContract.getTableName();
        break;
      case 65792:
        table = UserEventsContract.getTableName();
        break;

      /*
       * Network tables.
       */
      case 131073:
        // Network codes carry group 0x020000 and are deleted from the aux database. SignalTable
        // rows (131104) can be deleted here even though insert and update both refuse that code.
        table = NetworkColumns.getTableName();
        break;
      case 131074:
        table = PhoneStateTable.getTableName();
        break;
      case 131076:
        table = PhoneSignalStrengthContract.getTableName();
        break;
      case 131080:
        table = CellInfoContract.getTableName();
        break;
      case 131088:
        table = WifiTable.getTableSuffix();
        break;
      case 131104:
        table = SignalTable.getBaseName();
        break;
      case 131136:
        table = CallStateContract.getTableName();
        break;

      /*
       * Tests tables
       */
      case 262145:
        // Test codes share group 0x040000, which maps to bufferHelper, so every case in this block
        // writes to the tests database.
        table = TestSessionsContract.getTableName();
        break;
      case 262146:
        table = SignalTestResultsContract.getTableName();
        break;
      case 262148:
        table = TestResultsContract2.getTableName();
        break;
      case 262152:
        table = TestResultsContract.getTableName();
        break;
      case 262160:
        table = DnsTestContract.getTableName();
        break;
      case 262176:
        table = EmailTestsContract.getTableName();
        break;
      case 262208:
        table = LdrTestResultsContract.getTableName();
        break;
      case 262272:
        table = M2MTestResultsTable.getTableName();
        break;
      case 262400:
        table = ExtraTestResultsContract.getTableName();
        break;
      case 262656:
        table = SmsSendTestContract.getTableName();
        break;
      case 263168:
        table = UdpEchoTestResultsContract.getTableName();
        break;
      case 264192:
        table = CallTestResults.getTableName();
        break;

      /*
       * RME tables.
       */
      case 524289:
        // RME codes share group 0x080000 and are deleted through sessionHelper.
        table = SessionTable.getTableName();
        break;
      case 524290:
        table = TrafficSnapshotContract.getTableName();
        break;
      case 524292:
        table = TrafficIntervalContract.getTableName();
        break;
      case 524296:
        table = DataColumns.getTableName();
        break;

      /*
       * Capabilities have no table.
       */
      case 2097154:
        // Capabilities report one deleted row without touching any database. Their group 0x200000
        // has no helper, so continuing to the delete step would have returned 0.
        return 1;

      /*
       * KPI table.
       */
      case 4194305:
        // The KPI code 4194305 has group 0x400000, which getHelperForCode maps to eventHelper, not
        // to a separate KPI helper.
        table = KpiContract.getKpiName();
        break;

      /*
       * Sequence table.
       */
      case 8388609:
        // The sequence code's group 0x800000 selects sequenceHelper, the same helper that event
        // deletes receive above.
        table = SequenceContract.getTableName();
        break;

      /*
       * Unknown URI.
       */
      default:
        // Unknown codes are not thrown. The exception object is only built so its description can
        // be sent to the Google Analytics tracker as a non-fatal exception, and the caller simply
        // gets 0.
        IllegalArgumentException e = new IllegalArgumentException("Unknown URI: " + uri + " code: " + code);
        com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
        return 0;
    }

    // Remains 0 when no helper serves the code, which is also the value returned in that case.
    int count = 0;

    // Actually perform the delete.
    final SQLiteOpenHelper helper = getHelperForCode(code);
    // The helper is null only for a group without a database. The count then stays 0 and no change
    // is announced.
    if ((helper != null)) {
      count = helper.getWritableDatabase().delete(table, selection, selectionArgs);

      // Observers are notified only when rows were actually removed. Cursors that query registered
      // on this URI are therefore not re-queried after a delete that matched nothing.
      if (count > 0) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
    }

    return count;
  }

  /**
   * Builds the MIME type from an item or directory prefix plus a per-table suffix supplied by the
   * contract class. The item prefix is chosen when the code carries 0x1000000. For example, a
   * directory URI with code 65540 gives "vnd.android.cursor.dir/" followed by
   * LocationContract.getQualifiedTableName(). Event codes let ProviderEvents append its own suffix
   * to the same prefix, and unknown codes are reported and return null.
   */
  @Override public String getType(Uri uri) {
    String type;
    final String TYPE;

    // For an unmatched URI (-1) the item prefix is chosen, but the switch below finds no case and
    // null is returned.
    final int code = uriMatcher.match(uri);
    if ((code & 0x1000000) > 0) {
      type = "vnd.android.cursor.item";
    } else {
      type = "vnd.android.cursor.dir";
    }
    TYPE = type + "/";

    // Tested before the table switch, because masking with 0xf0ffffff keeps the top bits and event
    // codes would otherwise fall to the unknown case.
    if ((code & 0xf0000000) == 268435456) {
      return ProviderEvents.getMimeType(code, TYPE);
    }

    // The mask clears the item flag and the 0x2000000 bit. The raw coverage code 33619984
    // therefore masks to 65552 and gets the coverage type, while the max-time code 33619968 masks
    // to 65536, matches no case and yields null.
    switch (code & 0xf0ffffff) {
      /*
       * Info tables.
       */
      case 65538:
        // The suffixes come from differently named accessors per contract (content path, qualified
        // table name, authority), so each case must call the accessor that contract provides.
        return TYPE + AppStateContract.getContentPath();
      case 65540:
        return TYPE + LocationContract.getQualifiedTableName();
      case 65544:
        return TYPE + DeviceContract.getQualifiedTableName();
      case 65552:
        return TYPE + CoverageContract.getContentPath();
      case 65568:
        return TYPE + ReportsContract.getQualifiedTableName();
      case 65600:
        return TYPE + BackgroundContract.getContentPath();
      case 65664:
        return TYPE + InfoContract.getQualifiedTableName();
      case 65792:
        return TYPE + UserEventsContract.getContentPath();

      /*
       * Network tables.
       */
      case 131073:
        return TYPE + NetworkColumns.getAuthorityName();
      case 131074:
        return TYPE + PhoneStateTable.getQualifiedTableName();
      case 131076:
        return (TYPE + PhoneSignalStrengthContract.getAuthorityName());
      case 131080:
        return TYPE + CellInfoContract.getAuthority();
      case 131088:
        return TYPE + WifiTable.getTableName();
      case 131104:
        return TYPE + SignalTable.getTableName();
      case 131136:
        return (TYPE + CallStateContract.getTableAuthority());

      /*
       * Test tables.
       */
      case 262145:
        return TYPE + TestSessionsContract.getAuthorityPath();
      case 262146:
        return TYPE + SignalTestResultsContract.getTableAuthority();
      case 262148:
        return TYPE + TestResultsContract2.getQualifiedTableName();
      case 262152:
        return TYPE + TestResultsContract.getFullTableName();
      case 262160:
        return TYPE + DnsTestContract.getQualifiedTableName();
      case 262176:
        return TYPE + EmailTestsContract.getFullTableName();
      case 262208:
        return TYPE + LdrTestResultsContract.getFullTableName();
      case 262272:
        return TYPE + M2MTestResultsTable.getFullTableName();
      case 262400:
        return TYPE + ExtraTestResultsContract.getQualifiedTableName();
      case 262656:
        return TYPE + SmsSendTestContract.getAuthority();
      case 263168:
        return TYPE + UdpEchoTestResultsContract.getAuthority();
      case 264192:
        return TYPE + CallTestResults.getFullTableName();

      /*
       * RME tables.
       */
      case 524289:
        return TYPE + SessionTable.getTableAuthority();
      case 524290:
        return TYPE + TrafficSnapshotContract.getFullTableName();
      case 524292:
        return TYPE + TrafficIntervalContract.getContentAuthority();
      case 524296:
        return TYPE + DataColumns.getDatabaseFileName();

      /*
       * Capabilities.
       */
      case 2097154:
        // The capabilities type comes from InitialStateContract, although query serves this code
        // from a DeviceInfoCursor rather than a table.
        return TYPE + InitialStateContract.getQualifiedTableName();

      /*
       * KPI table.
       */
      case 4194305:
        return TYPE + KpiContract.getKpiTableName();

      /*
       * Sequence table.
       */
      case 8388609:
        return TYPE + SequenceContract.getQualifiedTableName();
    }

    // Only reached when no case returned. It is reported the same way as in delete and gives null
    // rather than throwing.
    IllegalArgumentException e = new IllegalArgumentException("Unknown URI: " + uri + " code: " + code);
    com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
    return null;
  }

  /**
   * Inserts one row and returns its content URI with the new ID appended, or null. Unlike delete
   * and update, the switch uses the raw code, so item URIs (flag 0x1000000) and the max-value
   * codes match no case and are rejected as unknown. After a successful insert it links the row
   * into the sequence table, counts toward pruning, notifies observers, records an event, and, for
   * network samples, may store a best signal sample, in that order.
   */
  @Override public Uri insert(Uri uri, ContentValues values) {
    Uri result = null;
    // Null values return null before the URI is decoded, so nothing is reported and nothing is
    // written.
    if (values == null) {
      return null;
    }

    // Decode the URI.
    final int code = uriMatcher.match(uri);

    // Event inserts return ProviderEvents' result directly. None of the sequence linking, pruning
    // or notification below runs for them.
    if ((code & 0xf0000000) == 268435456) {
      return ProviderEvents.insertEvent(code, values);
    }

    // These four final locals are set by each accepting case. checkSampleId is true only in the
    // network-table cases, and it later gates the signal evaluation.
    final String table;
    final Uri contentUri;
    final boolean hasSequence;
    final boolean checkSampleId;

    // Translate the URI to a table name.
    switch (code) {
      /*
       * Info tables.
       */
      case 65538:
        table = AppStateContract.getBaseTableName();
        contentUri = AppStateContract.getContentUri();
        checkSampleId =  false;
        // hasSequence is true only when the contract class is a subtype of CommonColumns and the
        // values carry a sequenceId key. The class test is fixed per contract, so a contract
        // outside CommonColumns never gets a sequence link, even when the key is present.
        hasSequence = CommonColumns.class.isAssignableFrom(AppStateContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65540:
        table = LocationContract.getTableName();
        contentUri = LocationContract.getContentUri();
        checkSampleId = false;
        hasSequence = CommonColumns.class.isAssignableFrom(LocationContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65544:
        table = DeviceContract.getTableName();
        contentUri = DeviceContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(DeviceContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65552:
        table = CoverageContract.getBaseTableName();
        contentUri = CoverageContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(CoverageContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65568:
        table = ReportsContract.getTableName();
        contentUri = ReportsContract.getContentUri();
        checkSampleId = false;
        hasSequence = CommonColumns.class.isAssignableFrom(ReportsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65600:
        table = BackgroundContract.getTableName();
        contentUri = BackgroundContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(BackgroundContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65664:
        table = InfoContract.getTableName();
        contentUri = InfoContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(InfoContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 65792:
        table = UserEventsContract.getTableName();
        contentUri = UserEventsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(UserEventsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;

      /*
       * Network tables.
       */
      case 131073:
        // Network sample tables set checkSampleId, so each successful insert here can also produce
        // a SignalTable row through CellSampleSelector below.
        table = NetworkColumns.getTableName();
        contentUri = NetworkColumns.getContentUri();
        checkSampleId = true;
        hasSequence = CommonColumns.class.isAssignableFrom(NetworkColumns.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 131074:
        table = PhoneStateTable.getTableName();
        contentUri = PhoneStateTable.getContentUri();
        checkSampleId = true;
        hasSequence = CommonColumns.class.isAssignableFrom(PhoneStateTable.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 131076:
        table = PhoneSignalStrengthContract.getTableName();
        contentUri = PhoneSignalStrengthContract.getContentUri();
        checkSampleId = true;
        hasSequence = CommonColumns.class.isAssignableFrom(PhoneSignalStrengthContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 131080:
        table = CellInfoContract.getTableName();
        contentUri = CellInfoContract.getContentUri();
        checkSampleId = true;
        hasSequence = CommonColumns.class.isAssignableFrom(CellInfoContract.class) && values.containsKey( CommonColumns.sequenceId.toString());
        break;
      case 131088:
        table = WifiTable.getTableSuffix();
        contentUri = WifiTable.getContentUri();
        checkSampleId =  true;
        hasSequence = CommonColumns.class.isAssignableFrom(WifiTable.class) && values.containsKey( CommonColumns.sequenceId.toString());
        break;
      case 131104:
      // SignalTable, capabilities and the sequence table refuse inserts. Each is reported as a
      // non-fatal exception and the caller gets null. Signal rows appear instead through
      // CellSampleSelector.storeBestSample after network inserts.
      case 2097154:
      case 8388609: {
        IllegalArgumentException e = new IllegalArgumentException("URI: " + uri + " code: " + code + " does not allow insert");
        com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
        return null;
      }
      case 131136:
        table = CallStateContract.getTableName();
        contentUri = CallStateContract.getContentUri();
        checkSampleId = true;
        hasSequence = CommonColumns.class.isAssignableFrom(CallStateContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;

       /*
        * Tests tables.
        */
      case 262145:
        // Test tables never set checkSampleId, so inserting test results does not trigger signal
        // evaluation.
        table = TestSessionsContract.getTableName();
        contentUri = TestSessionsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(TestSessionsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262146:
        table = SignalTestResultsContract.getTableName();
        contentUri = SignalTestResultsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(SignalTestResultsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262148:
        table = TestResultsContract2.getTableName();
        contentUri = TestResultsContract2.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(TestResultsContract2.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262152:
        table = TestResultsContract.getTableName();
        contentUri = TestResultsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(TestResultsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262160:
        table = DnsTestContract.getTableName();
        contentUri = DnsTestContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(DnsTestContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262176:
        table = EmailTestsContract.getTableName();
        contentUri = EmailTestsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(EmailTestsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262208:
        table = LdrTestResultsContract.getTableName();
        contentUri = LdrTestResultsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(LdrTestResultsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262272:
        table = M2MTestResultsTable.getTableName();
        contentUri = M2MTestResultsTable.getContentUri();
        checkSampleId = false;
        hasSequence = CommonColumns.class.isAssignableFrom(M2MTestResultsTable.class) && values.containsKey( CommonColumns.sequenceId.toString());
        break;
      case 262400:
        table = ExtraTestResultsContract.getTableName();
        contentUri = ExtraTestResultsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(ExtraTestResultsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 262656:
        table = SmsSendTestContract.getTableName();
        contentUri = SmsSendTestContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(SmsSendTestContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 263168:
        table = UdpEchoTestResultsContract.getTableName();
        contentUri = UdpEchoTestResultsContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(UdpEchoTestResultsContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 264192:
        table = CallTestResults.getTableName();
        contentUri = CallTestResults.getContentUri();
        checkSampleId =  false;
        hasSequence =  CommonColumns.class.isAssignableFrom(CallTestResults.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;

      /*
       * RME tables.
       */
      case 524289:
        table = SessionTable.getTableName();
        contentUri = SessionTable.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(SessionTable.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 524290:
        table = TrafficSnapshotContract.getTableName();
        contentUri = TrafficSnapshotContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(TrafficSnapshotContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 524292:
        table = TrafficIntervalContract.getTableName();
        contentUri = TrafficIntervalContract.getContentUri();
        checkSampleId =  false;
        hasSequence =  CommonColumns.class.isAssignableFrom(TrafficIntervalContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;
      case 524296:
        table = DataColumns.getTableName();
        contentUri = DataColumns.getContentUri();
        checkSampleId =  false;
        hasSequence =  CommonColumns.class.isAssignableFrom(DataColumns.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;

      /*
       * KPI table.
       */
      case 4194305:
        table = KpiContract.getKpiName();
        contentUri = KpiContract.getContentUri();
        checkSampleId =  false;
        hasSequence = CommonColumns.class.isAssignableFrom(KpiContract.class) && values.containsKey(CommonColumns.sequenceId.toString());
        break;

      /*
       * Unknown URI.
       */
      default:
        // Item forms and every code with 0x2000000 land here because the switch compares the
        // unmasked code.
        IllegalArgumentException e = new IllegalArgumentException("Unknown URI: " + uri + " code: " + code);
        com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
        return null;
    }

    // Actually perform the insert.
    long id = -1L;
    // The database comes from the code's group bits, as in the other operations.
    final SQLiteOpenHelper helper = getHelperForCode(code);
    if (helper != null) {
      // SQLiteDatabase.insert returns -1 on failure. The id > 0 test below then skips all
      // follow-up work and null is returned.
      id = helper.getWritableDatabase().insert(table, null, values);
    } else {
      // No database for this code; use the fallback helper.
      id = fallbackHelper.insert(code, values);
    }

    // The returned URI is built from the contract's content URI rather than the request URI, so
    // both match only for directory requests, which are the only ones accepted here.
    if (id > 0) {
      result = ContentUris.withAppendedId(contentUri, id);
      // sampleId stays null unless the sequence branch runs. That also decides whether recordEvent
      // is called after the notification.
      Long sampleId = null;
      int typeCode;

      // Update the matching sequence row.
      if (hasSequence && values.containsKey(CommonColumns.sequenceId.toString())
          && (values.get(CommonColumns.sequenceId.toString()) != null)) {
        // getAsLong can give null for a value that does not convert to a number, hence the second
        // null check.
        sampleId = values.getAsLong(CommonColumns.sequenceId.toString());
        if ((sampleId != null) && (sampleId > 0)) {
          // The event type's ordinal is stored as dataType, or -1 when no type resolves. Readers
          // of the sequence table must accept -1.
          final ProviderEvents.EventType type = ProviderEvents.resolveEventType(code, getContext(), values, null);
          typeCode = (type != null) ? type.ordinal() : -1;

          // The record's values go into the sequence update, and its store is used to convert the
          // ID in the WHERE clause.
          final ValueStore record = RecordStore.getInstance(getContext()).newRecord();
          record.put(SequenceContract.dataId, Long.valueOf(id));
          record.put(SequenceContract.dataType, Integer.valueOf(typeCode));

          // Updates only the existing sequence row whose ID equals sampleId, pointing its dataId
          // at the new row; no sequence row is inserted. The ID is converted with toStoredValue
          // against the record's store before comparison. If no row has that ID, zero rows change
          // and nothing is reported.
          sequenceHelper.getWritableDatabase().update(SequenceContract.getTableName(), record.getValues(), IdColumns.ID + " == "
              + IdColumns.ID.toStoredValue(record.getStore(), sampleId), null);
        }
      }

      // Prune old data every 100 inserts.
      if (createDatabaseFile && ++insertCount % 100 == 0) {
        // The counter only advances when data is file-backed, because && short-circuits. On the
        // 100th successful insert, 100 % 100 == 0 calls DataPruner.pruneOldData and resets the
        // counter, so the next prune follows another 100 inserts.
        DataPruner.pruneOldData(getContext());
        insertCount = 0;
      }

      // The new row's own URI is announced, which also reaches observers registered on the table's
      // directory URI.
      getContext().getContentResolver().notifyChange(result, null);
      if ((sampleId != null) && (sampleId > 0)) {
        // The event is recorded only when the sequence branch found a positive sampleId.
        ProviderEvents.recordEvent(getContext(), sampleId.longValue(), code, values);
      }

      // Evaluate the signal strength for network samples.
      if (evaluateSignalStrength && checkSampleId) {
        // storeBestSample receives the name of the table just written, the new row ID, and the aux
        // and primary databases. A positive result is treated as a SignalTable row ID and
        // announced with its item URI. Zero announces the whole signal table, and a negative
        // result sends no notification.
        final long signalId = CellSampleSelector.storeBestSample(getContext(), auxHelper.getWritableDatabase(), table, id, primaryHelper.getWritableDatabase());
        if (signalId > 0) {
          getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(SignalTable.getContentUri(), signalId), null);
        } else if (signalId == 0) {
          getContext().getContentResolver().notifyChange(SignalTable.getContentUri(), null);
        }
      }
    }

    // Null when the insert failed; otherwise the contract URI with the new ID.
    return result;
  }

  /**
   * Resets migrationNeeded, then constructs the helpers. The two nested helpers only call the
   * SQLiteOpenHelper constructor, which does not open a database, so creation and upgrades run
   * later on the first getReadableDatabase or getWritableDatabase call. It then reads the
   * authority, registers every URI pattern in the static matcher, and loads the two behaviour
   * flags from resources. It always returns true.
   */
  @Override public boolean onCreate() {
    // Reset before any database is opened, so the flag reflects only an upgrade of the primary
    // database that happens in this process.
    migrationNeeded = false;
    primaryHelper = new ProviderDbHelper(getContext());
    sequenceHelper = new SequenceDbHelper(getContext());
    auxHelper = new AuxDbHelper(getContext());
    bufferHelper = new TestsDatabaseHelper(getContext());
    eventHelper = new EventDbHelper(getContext());
    sessionHelper = new RmeDbHelper(getContext());
    fallbackHelper = new DataProviderBase(getContext());

    // Cache the provider authority.
    authority = getContext().getResources().getString(ResStrings.data_provider_authority);
    // Must run before any request is served, because every operation and the static getMatch and
    // getUriForCode read the matcher built here.
    setupUriMatcher(authority);

    // The resource replaces the field default. When it is false, the nested helpers pass a null
    // name to SQLiteOpenHelper, giving in-memory databases, and the insert counter never advances.
    createDatabaseFile = getContext().getResources().getBoolean(ConfigResourceIds.create_database_file);
    evaluateSignalStrength = getContext().getResources().getBoolean(ConfigResourceIds.evaluate_signal_strength);

    return true;
  }

  /**
   * Returns a cursor for a table or a special result, or null. The sample-creation code and the
   * max-value codes are handled before the item flag is read, because they also carry 0x2000000.
   * Item URIs then gain an ID filter, event codes go to ProviderEvents, and the remaining codes
   * pick a table and a TableSchema handler from the masked code. Database rows come back in a
   * TypedCursorWrapper built with that handler, and codes without a helper fall back to
   * DataProviderBase.
   */
  @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // A separate variable keeps the caller's selection untouched for the sample and max-value
    // branches, which receive it without an ID filter.
    String where = selection;
    final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    final int code = uriMatcher.match(uri);

    TableSchema handler = null;

    // Handle sample queries.
    if (code == 33619969) {
      // Code 33619969 (0x2010001) also has the 0x2000000 bit, so it must be tested first. The
      // max-value branch has no case for it and would return null. The sample path gets the
      // sequence helper and the caller's arguments unchanged.
      return SampleStore.insertSampleCursor(getContext(), sequenceHelper, projection, selection, selectionArgs,
          sortOrder);
    }

    // Handle maximum value queries.
    if ((code & 0x2000000) > 0 && (code & 0xf0ffffff) != 65552) {
      // Every code with the 0x2000000 bit set comes here, including item forms, except the raw
      // coverage codes, which go on to the Coverage table below. queryMaxSequence returns null
      // for any code it does not list. An unmatched URI (-1) also lands here and yields null.
      return queryMaxSequence(code, selection);
    }

    // If this URI is to a single record, then extract the ID from the URI.
    if ((code & 0x1000000) > 0) {
      // Add the ID to the selection statement.
      if (selection != null && selection.length() > 0) {
        where = IdColumns.ID + " == " + uri.getLastPathSegment() + " AND (" + selection + ")";
      } else {
        where = IdColumns.ID + " == " + uri.getLastPathSegment();
      }
    }

    // Handle event table queries.
    if ((code & 0xf0000000) == 268435456) {
      // As in delete, the sequence helper is passed because the event codes' group bits select no
      // database.
      return ProviderEvents.queryEvents(uri, code, getContext(), getHelperForCode(8388609), projection,
          where, selectionArgs, sortOrder);
    }

    // Drops the item flag and the 0x2000000 bit. For example, the raw coverage code 33619984 and
    // its item form 0x3010010 both become 65552 and read the coverage table.
    final int tableCode = code & 0xf0ffffff;

    // Translate the URI to a table name.
    switch (tableCode) {
      /*
       * Info tables.
       */
      case 65538:
       // Each case pairs the table name with the contract's TableSchema. The wrapper below uses
       // that schema to present the rows, so a new table needs both.
       queryBuilder.setTables(AppStateContract.getBaseTableName());
       handler = AppStateContract.getUpgrader();
       break;
      case 65540:
        queryBuilder.setTables(LocationContract.getTableName());
        handler = LocationContract.getUpgrader();
        break;
      case 65544:
        queryBuilder.setTables(DeviceContract.getTableName());
        handler = DeviceContract.getUpgrader();
        break;
      case 65552:
        queryBuilder.setTables(CoverageContract.getBaseTableName());
        handler = CoverageContract.getUpgrader();
        break;
      case 65568:
        queryBuilder.setTables(ReportsContract.getTableName());
        handler = ReportsContract.getUpgrader();
        break;
      case 65600:
        queryBuilder.setTables(BackgroundContract.getTableName());
        handler = BackgroundContract.getUpgrader();
        break;
      case 65664:
        queryBuilder.setTables(InfoContract.getTableName());
        handler = InfoContract.getUpgrader();
        break;
      case 65792:
        queryBuilder.setTables(UserEventsContract.getTableName());
        handler = UserEventsContract.getUpgrader();
        break;

      /*
       * Network tables.
       */
      case 131073:
        queryBuilder.setTables(NetworkColumns.getTableName());
        handler = NetworkColumns.getHandler();
        break;
      case 131074:
       queryBuilder.setTables(PhoneStateTable.getTableName());
       handler = PhoneStateTable.getHandler();
       break;
      case 131076:
        queryBuilder.setTables(PhoneSignalStrengthContract.getTableName());
        handler = PhoneSignalStrengthContract.getConverter();
        break;
      case 131080:
        queryBuilder.setTables(CellInfoContract.getTableName());
        handler = CellInfoContract.getSchema();
        break;
      case 131088:
        queryBuilder.setTables(WifiTable.getTableSuffix());
        handler = WifiTable.getSchema();
        break;
      case 131104:
        queryBuilder.setTables(SignalTable.getBaseName());
        handler = SignalTable.getColumnHandler();
        break;
      case 131136:
        queryBuilder.setTables(CallStateContract.getTableName());
        handler = CallStateContract.getTable();
        break;

      /*
       * Test tables.
       */
      case 262145:
        queryBuilder.setTables(TestSessionsContract.getTableName());
        handler = TestSessionsContract.getSchema();
        break;
      case 262146:
        queryBuilder.setTables(SignalTestResultsContract.getTableName());
        handler = SignalTestResultsContract.getProvider();
        break;
      case 262148:
        queryBuilder.setTables(TestResultsContract2.getTableName());
        handler = TestResultsContract2.getUpgrader();
        break;
      case 262152:
        queryBuilder.setTables(TestResultsContract.getTableName());
        handler = TestResultsContract.getTable();
        break;
      case 262160:
        queryBuilder.setTables(DnsTestContract.getTableName());
        handler = DnsTestContract.getContract();
        break;
      case 262176:
        queryBuilder.setTables(EmailTestsContract.getTableName());
        handler = EmailTestsContract.getProvider();
        break;
      case 262208:
        queryBuilder.setTables(LdrTestResultsContract.getTableName());
        handler = LdrTestResultsContract.getTableDefinition();
        break;
      case 262272:
        queryBuilder.setTables(M2MTestResultsTable.getTableName());
        handler = M2MTestResultsTable.getStorage();
        break;
      case 262400:
        queryBuilder.setTables(ExtraTestResultsContract.getTableName());
        handler = ExtraTestResultsContract.getSchema();
        break;
      case 262656:
        queryBuilder.setTables(SmsSendTestContract.getTableName());
        handler = SmsSendTestContract.getDefinition();
        break;
      case 263168:
        queryBuilder.setTables(UdpEchoTestResultsContract.getTableName());
        handler = UdpEchoTestResultsContract.getTable();
        break;
      case 264192:
        queryBuilder.setTables(CallTestResults.getTableName());
        handler = CallTestResults.getTable();
        break;

      /*
       * RME tables.
       */
      case 524289:
        queryBuilder.setTables(SessionTable.getTableName());
        handler = SessionTable.getMapper();
        break;
      case 524290:
        queryBuilder.setTables(TrafficSnapshotContract.getTableName());
        handler = TrafficSnapshotContract.getMapper();
        break;
      case 524292:
        queryBuilder.setTables(TrafficIntervalContract.getTableName());
        handler = TrafficIntervalContract.getTable();
        break;
      case 524296:
        queryBuilder.setTables(DataColumns.getTableName());
        handler = DataColumns.getSchema();
        break;

      /*
       * Capabilities.
       */
      case 2097154:
        // Capabilities come from a DeviceInfoCursor built from the context. The projection,
        // selection and sort order are not passed, and no notification URI is set.
        return new DeviceInfoCursor(getContext());

      /*
       * KPI table.
       */
      case 4194305:
       queryBuilder.setTables(KpiContract.getKpiName());
       handler = KpiContract.getHandler();
       break;

      /*
       * Sequence table.
       */
      case 8388609:
        queryBuilder.setTables(SequenceContract.getTableName());
        handler = SequenceContract.getTable();
        break;

      /*
       * Unknown URI.
       */
      default:
        // Reported like the other unknown codes; the caller receives null.
        IllegalArgumentException e = new IllegalArgumentException("Unknown URI: " + uri + " code: " + code);
        com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
        return null;
    }

    // Execute the query and wrap the result set.
    final ContentResolver resolver = getContext().getContentResolver();
    // Assigned on both branches. The database branch returns its wrapper directly, so this value
    // is used only for the fallback result.
    final Cursor cursor;

    final SQLiteOpenHelper helper = getHelperForCode(code);
    if (helper != null) {
      // No groupBy or having is passed. The sort order goes to SQLite here and again to the
      // wrapper's sortBy below.
      cursor = queryBuilder.query(helper.getReadableDatabase(), projection, where, selectionArgs, null, null, sortOrder);

      // The wrapper gets the store from RecordStore and the per-table schema chosen above.
      final TypedCursorWrapper tempCursor = new TypedCursorWrapper(cursor, RecordStore.getInstance(getContext()).getStore(),
          handler);
      // Registering the request URI lets the notifyChange calls in insert, update and delete for
      // that URI reach this cursor's observers.
      tempCursor.setNotificationUri(resolver, uri);
      tempCursor.sortBy(sortOrder);

      // Coverage summary queries are wrapped in a merged cursor.
      if ((tableCode == 65552) && (code != 33619984)) {
        // Coverage results are merged unless the code is exactly the raw code 33619984. Because
        // the comparison uses the whole code, directory and item coverage URIs are merged, and so
        // is the raw path's item form (33619984 | 0x1000000).
        return new MergedSourceCursor(getContext(), tempCursor);
      }

      return tempCursor;
    } else {
      // No database for this code; use the fallback helper.
      cursor = fallbackHelper.query(tableCode, projection, where, selectionArgs, sortOrder);
    }

    // Only the fallback result reaches this line. It is returned as DataProviderBase built it,
    // without the typed wrapper or a notification URI.
    return cursor;
  }

  /**
   * Updates rows and returns the count. The vacuum code is handled first: it starts a background
   * thread and returns 0 at once, without waiting for the vacuum. Other codes follow delete's
   * pattern: ID filter, event hand-off, then a table looked up from the masked code. SignalTable
   * and capabilities return 0.
   */
  @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Decode the URI.
    final int code = uriMatcher.match(uri);
    int count = 0;

    // Special case: if it's a vacuum operation, push it to a different thread.
    if (code == 33554434) {
      // The task gets this provider instance, and the thread is named
      // "ZennoVexDataProvider-Vacuum". Its outcome never reaches the caller, whose count is always
      // 0.
      Runnable vacuum = new VacuumTask(this);
      new Thread(vacuum, TAG + "-Vacuum").start();
      return 0;
    }

    // For item URIs, restrict the selection to the record ID taken from the
    // last path segment.
    if ((code & 0x1000000) > 0) {
      if (selection != null && selection.length() > 0) {
        // Example: selection "a = ?" on ".../7" becomes "(<ID> == 7) AND (a = ?)".
        selection = "(" + IdColumns.ID + " == " + uri.getLastPathSegment() + ") AND (" + selection + ")";
      } else {
        selection = IdColumns.ID + " == " + uri.getLastPathSegment();
      }
    }

    // Unlike delete and query, the event update is given no database helper.
    if ((code & 0xf0000000) == 268435456) {
      return ProviderEvents.updateEvents(code, values, selection, selectionArgs);
    }

    final String table;

    // Translate the URI to a table name.
    switch (code & 0xf0ffffff) {
      /*
       * Info tables.
       */
      case 65538:
        table = AppStateContract.getBaseTableName();
        break;
      case 65540:
        table = LocationContract.getTableName();
        break;
      case 65544:
        table = DeviceContract.getTableName();
        break;
      case 65552:
        table = CoverageContract.getBaseTableName();
        break;
      case 65568:
        table = ReportsContract.getTableName();
        break;
      case 65600:
        table = BackgroundContract.getTableName();
        break;
      case 65664:
        table = InfoContract.getTableName();
        break;
      case 65792:
        table = UserEventsContract.getTableName();
        break;

      /*
       * Network tables.
       */
      case 131073:
        table = NetworkColumns.getTableName();
        break;
      case 131074:
        table = PhoneStateTable.getTableName();
        break;
      case 131076:
        table = PhoneSignalStrengthContract.getTableName();
        break;
      case 131080:
        table = CellInfoContract.getTableName();
        break;
      case 131088:
        table = WifiTable.getTableSuffix();
        break;
      // SignalTable and capabilities are read-only for updates and report zero changed rows
      // without reporting an error.
      case 131104:
      case 2097154:
        return 0;
      case 131136:
        table = CallStateContract.getTableName();
        break;

      /*
       * Test tables.
       */
      case 262145:
       table = TestSessionsContract.getTableName();
       break;
      case 262146:
        table = SignalTestResultsContract.getTableName();
        break;
      case 262148:
        table = TestResultsContract2.getTableName();
        break;
      case 262152:
       table = TestResultsContract.getTableName();
       break;
      case 262160:
        table = DnsTestContract.getTableName();
        break;
      case 262176:
       table = EmailTestsContract.getTableName();
       break;
      case 262208:
        table = LdrTestResultsContract.getTableName();
        break;
      case 262272:
        table = M2MTestResultsTable.getTableName();
        break;
      case 262400:
        table = ExtraTestResultsContract.getTableName();
        break;
      case 262656:
        table = SmsSendTestContract.getTableName();
        break;
      case 263168:
        table = UdpEchoTestResultsContract.getTableName();
        break;
      case 264192:
        table = CallTestResults.getTableName();
        break;

      /*
       * RME tables.
       */
      case 524289:
       table = SessionTable.getTableName();
       break;
      case 524290:
        table = TrafficSnapshotContract.getTableName();
        break;
      case 524292:
        table = TrafficIntervalContract.getTableName();
        break;
      case 524296:
        table = DataColumns.getTableName();
        break;

      /*
       * KPI table.
       */
      case 4194305:
        table = KpiContract.getKpiName();
        break;

      /*
       * Sequence table.
       */
      case 8388609:
        table = SequenceContract.getTableName();
          break;

      /*
       * Unknown URI.
       */
      default:
        // Reported as a non-fatal exception; the caller sees 0 rows changed.
        IllegalArgumentException e = new IllegalArgumentException("Unknown URI: " + uri + " code: " + code);
        com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
        return 0;
    }

    // Actually perform the update.
    final SQLiteOpenHelper helper = getHelperForCode(code);
    if (helper != null) {
      // Observers are notified only when at least one row changed, mirroring delete.
      count = helper.getWritableDatabase().update(table, values, selection, selectionArgs);
      if (count > 0) {
        getContext().getContentResolver().notifyChange(uri, null);
      }
    }

    return count;
  }

  /**
   * Determines the authority used by this provider.
   *
   * @return The authority in use.
   */
  public static String getAuthority() {
    // The authority is static and set in onCreate, so this returns null until the provider has
    // been created in this process.
    return authority;
  }

  /**
   * Retrieves the appropriate database helper based on the specified URI
   * code
   * <p/>
   * This method assumes that the calling method has already invoked
   * UriMatcher.match to obtain the code.
   *
   * @param code
   *         The match value from UriMatcher.match.
   * @return The SQLiteOpenHelper subclass instance to use, or null if the
   *         code has no database.
   */
  private SQLiteOpenHelper getHelperForCode(int code) {
    // Stays null for the capabilities group and for unknown codes.
    SQLiteOpenHelper result = null;

    // The database is selected by the group bits of the code.
    switch (code & 0xff0000) {
      // Masking with 0xff0000 drops the low table bits and both flags, so the directory, item and
      // max-value forms of one group share a helper. For example, 0x1040008 and 33816576
      // (0x2040000) both give 262144 and bufferHelper. The KPI codes 4194305 and 37748736 both
      // give 4194304 and use eventHelper.
      case 65536:
        result = primaryHelper;
        break;
      case 131072:
        result = auxHelper;
        break;
      case 262144:
        result = bufferHelper;
        break;
      case 524288:
        result = sessionHelper;
        break;
      // Capabilities have no database. Null is returned without a report; delete and query return
      // before asking, and insert and update reject the code.
      case 2097152:
        break;
      case 4194304:
        result = eventHelper;
        break;
      case 8388608:
        result = sequenceHelper;
        break;
      // Event codes (group 0) and the unmatched -1 (group 0xff0000) land here and are reported.
      // Callers treat the resulting null as "no database".
      default:
        IllegalArgumentException e = new IllegalArgumentException("Unknown URI code: " + code);
        com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
    }

    return result;
  }

  /**
   * Returns the database match code for a URI.
   *
   * @param uri
   *         {@link Uri} Desired URI.
   * @return Database match code.
   */
  public static int getMatch(Uri uri) {
    // Reads the static matcher, which is null until onCreate has run.
    return uriMatcher.match(uri);
  }

  /**
   * Returns the URI associated with a database match code.
   *
   * @param code
   *         Database match code.
   * @return {@link Uri} URI.
   */
  public static Uri getUriForCode(int code) {
    // Uses the same static matcher as getMatch, so it also depends on onCreate having run.
    return uriMatcher.getUri(code);
  }

  /**
   * Deletes the matching rows from the info tables.
   *
   * @return The number of deleted rows.
   */
  public static long deleteAllRows(ContentResolver resolver, String selection, String[] selectionArgs) {
    // The rows are removed through the resolver, so each delete takes the normal provider route,
    // including change notifications.
    return ProviderDbHelper.deleteAllRows(resolver, selection, selectionArgs);
  }

  /**
   * Assembles and runs a query to fetch the maximum sample time for a
   * specified group of tables.
   *
   * @param code
   *          Match code for fetching the URI.
   * @param providedSelection
   *          SQL where class.
   *
   * @return A result cursor with the table name, sequence ID and maximum
   *         sample time of the newest row, or null.
   * @see SQLiteQueryBuilder
   */
  protected Cursor queryMaxSequence(int code, String providedSelection) {
    // Builds one subquery per table in the code's group and joins them with
    // SQLiteQueryBuilder.buildUnionQuery, ordered by sample time descending and limited to 1. The
    // cursor therefore holds at most one row: the table name, sequence ID and sample time of the
    // newest sample in the group. Returns null when the helper is missing or the code is not one
    // of the five listed group codes.
    final SQLiteOpenHelper helper = getHelperForCode(code);
    if (helper != null) {
      final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
      // %1$s names the table twice: as a quoted literal for TableName and after FROM. For table X
      // with no selection this gives "SELECT 'X' AS TableName, <sequenceId>, MAX(<sampleTime>) AS
      // <sampleTime> FROM X GROUP BY TableName". SQLite takes the bare sequenceId from the row
      // holding the maximum. providedSelection is copied into every subquery, so its columns must
      // exist in all the group's tables. It cannot use ? placeholders, because rawQuery gets no
      // arguments.
      final String template = "SELECT '%1$s' AS TableName, " + CommonColumns.sequenceId + ",        MAX("
          + CommonColumns.sampleTime + ") AS " + CommonColumns.sampleTime + " FROM %1$s" + (providedSelection != null ?
          " WHERE " + providedSelection : "") + " GROUP BY TableName";
      String[] tables;

      // Build the table list for the union query.
      switch (code) {
        // The info group unions all eight info tables served by primaryHelper, including coverage.
        case 33619968:
          tables = new String[]{
              String.format(template, AppStateContract.getBaseTableName()), String.format(template, BackgroundContract.getTableName()),
              String.format(template, CoverageContract.getBaseTableName()), String.format(template, DeviceContract.getTableName()),
              String.format(template, InfoContract.getTableName()), String.format(template, LocationContract.getTableName()),
              String.format(template, ReportsContract.getTableName()), String.format(template, UserEventsContract.getTableName()),
          };
          break;
        // The network group unions six tables, SignalTable among them, all served by auxHelper.
        case 33685504:
          tables = new String[]{
              String.format(template, CellInfoContract.getTableName()), String.format(template, NetworkColumns.getTableName()),
              String.format(template, PhoneStateTable.getTableName()), String.format(template, PhoneSignalStrengthContract.getTableName()),
              String.format(template, SignalTable.getBaseName()), String.format(template, WifiTable.getTableSuffix()),
          };
          break;
        // The test group unions eleven result tables from bufferHelper. TestSessionsContract is
        // not among them.
        case 33816576:
          tables = new String[]{
              String.format(template, SignalTestResultsContract.getTableName()), String.format(template, TestResultsContract2.getTableName()),
              String.format(template, TestResultsContract.getTableName()), String.format(template, DnsTestContract.getTableName()),
              String.format(template, EmailTestsContract.getTableName()), String.format(template, LdrTestResultsContract.getTableName()),
              String.format(template, M2MTestResultsTable.getTableName()), String.format(template, ExtraTestResultsContract.getTableName()),
              String.format(template, SmsSendTestContract.getTableName()), String.format(template, UdpEchoTestResultsContract.getTableName()),
              String.format(template, CallTestResults.getTableName()),
          };
          break;
        // The KPI max-value code reaches the KPI table through eventHelper, since both KPI codes
        // share group 0x400000.
        case 37748736:
          tables = new String[]{
              String.format(template, KpiContract.getKpiName()),
          };
          break;
        // For the RME group, only SessionTable is searched.
        case 34078720:
          tables = new String[]{
              String.format(template, SessionTable.getTableName()),
          };
          break;
        // For example, the sample code 33619969 would end here and return null, which is why query
        // handles it before calling this method.
        default:
          IllegalArgumentException e = new IllegalArgumentException("Unknown URI code: " + code);
          com.google.analytics.tracking.android.EasyTracker.getInstance(getContext()).send(com.google.analytics.tracking.android.MapBuilder.createException(new com.google.analytics.tracking.android.StandardExceptionParser(getContext(), null).getDescription(Thread.currentThread().getName(), e), Boolean.valueOf(false)).build());
          return null;
      }

      final String sortOrder = CommonColumns.sampleTime + " DESC";
      // buildUnionQuery appends the ORDER BY and LIMIT once to the whole union, so the single row
      // is chosen across all tables, not per table.
      final String sql = queryBuilder.buildUnionQuery(tables, sortOrder, "1");
      // The raw cursor is returned without the typed wrapper or a notification URI, so it does not
      // refresh when samples are added.
      return helper.getReadableDatabase().rawQuery(sql, null);
    }

    return null;
  }

  /**
   * Registers a URI pattern with the provider, without an item variant.
   *
   * @param uriMatcher Matcher instance being extended.
   * @param authorityPattern URI authority pattern.
   * @param pathPattern URI path pattern.
   * @param code Integer code value for URI.
   */
  private static void addUriPattern(UriMatcher uriMatcher, String authorityPattern, String pathPattern, int code) {
    // Registers only the exact path. URIs built from these patterns cannot carry an ID segment and
    // never get the item flag.
    uriMatcher.addURI(authorityPattern, pathPattern, code);
  }

  /**
   * Creates the URI matcher for this provider instance.
   *
   * @param uriAuthority URI authority value.
   */
  private void setupUriMatcher(final String uriAuthority) {
    // Each onCreate replaces the static matcher. Rooting it at NO_MATCH makes unregistered URIs
    // match as -1, which every operation sends to its unknown-URI case.
    uriMatcher = new UriRegistry(UriMatcher.NO_MATCH);

    // Sequence table URI.
    addUriWithId(uriMatcher, uriAuthority, SequenceContract.getTableNameString(), 8388609);

    /*
     * Info tables URIs.
     */
    addUriWithId(uriMatcher, uriAuthority, AppStateContract.getTableName(), 65538);
    // The codes in a group differ only in their low bits. The switches in delete, query and update
    // compare whole masked codes, so a new table needs a code not already used in its group.
    addUriWithId(uriMatcher, uriAuthority, LocationContract.getName(), 65540);
    addUriWithId(uriMatcher, uriAuthority, DeviceContract.getName(), 65544);
    addUriWithId(uriMatcher, uriAuthority, CoverageContract.getTableName(), 65552);
    addUriWithId(uriMatcher, uriAuthority, ReportsContract.getName(), 65568);
    addUriWithId(uriMatcher, uriAuthority, BackgroundContract.getTableName(), 65600);
    addUriWithId(uriMatcher, uriAuthority, InfoContract.getName(), 65664);
    addUriWithId(uriMatcher, uriAuthority, UserEventsContract.getTableName(), 65792);

    /*
     * Network tables URIs.
     */
    addUriWithId(uriMatcher, uriAuthority, NetworkColumns.getPath(), 131073);
    addUriWithId(uriMatcher, uriAuthority, PhoneStateTable.getPath(), 131074);
    addUriWithId(uriMatcher, uriAuthority, PhoneSignalStrengthContract.getPath(), 131076);
    addUriWithId(uriMatcher, uriAuthority, CellInfoContract.getPath(), 131080);
    addUriWithId(uriMatcher, uriAuthority, WifiTable.getNetworkPath(), 131088);
    addUriWithId(uriMatcher, uriAuthority, SignalTable.getPath(), 131104);
    addUriWithId(uriMatcher, uriAuthority, CallStateContract.getUriPath(), 131136);

    /*
     * Test tables URIs.
     */
    addUriWithId(uriMatcher, uriAuthority, TestSessionsContract.getPath(), 262145);
    addUriWithId(uriMatcher, uriAuthority, SignalTestResultsContract.getTestsPath(), 262146);
    addUriWithId(uriMatcher, uriAuthority, TestResultsContract2.getPathSegment(), 262148);
    addUriWithId(uriMatcher, uriAuthority, TestResultsContract.getPath(), 262152);
    addUriWithId(uriMatcher, uriAuthority, DnsTestContract.getTestsPath(), 262160);
    addUriWithId(uriMatcher, uriAuthority, EmailTestsContract.getTestsPath(), 262176);
    addUriWithId(uriMatcher, uriAuthority, LdrTestResultsContract.getTestsPath(), 262208);
    addUriWithId(uriMatcher, uriAuthority, M2MTestResultsTable.getTestsPath(), 262272);
    addUriWithId(uriMatcher, uriAuthority, ExtraTestResultsContract.getPath(), 262400);
    addUriWithId(uriMatcher, uriAuthority, SmsSendTestContract.getTablePath(), 262656);
    addUriWithId(uriMatcher, uriAuthority, UdpEchoTestResultsContract.getTestsPath(), 263168);
    addUriWithId(uriMatcher, uriAuthority, CallTestResults.getPath(), 264192);

    // KPI.
    addUriWithId(uriMatcher, uriAuthority, KpiContract.getPath(), 4194305);

    /*
     * RME tables URIs.
     */
    addUriWithId(uriMatcher, uriAuthority, SessionTable.getTableName(), 524289);
    addUriWithId(uriMatcher, uriAuthority, TrafficSnapshotContract.getTableName(), 524290);
    addUriWithId(uriMatcher, uriAuthority, TrafficIntervalContract.getTableName(), 524292);
    addUriWithId(uriMatcher, uriAuthority, DataColumns.getDatabaseName(), 524296);

    /*
     * Special tables.
     */
    addUriWithId(uriMatcher, uriAuthority, InitialStateContract.getTableName(), 2097154);
    // The sample-creation path has no item form. Its code is caught at the top of query before any
    // other handling.
    addUriPattern(uriMatcher, uriAuthority, SampleStore.getCreateSamplePath(), 33619969);
    // The vacuum path is only acted on by update; the other operations do not list its code.
    addUriPattern(uriMatcher, uriAuthority, DataPruner.getVacuumPath(), 33554434);

    /*
     * Maximum value queries.
     */
    addUriWithId(uriMatcher, uriAuthority, CoverageContract.getRawContentPath(), 33619984);
    // The raw coverage path is registered with an item form (33619984 | 0x1000000). The other
    // max-value paths below accept only the exact path.
    addUriPattern(uriMatcher, uriAuthority, DataPruner.getMaxTimePath(), 33619968);
    addUriPattern(uriMatcher, uriAuthority, DataPruner.getNetworkMaxPath(), 33685504);
    addUriPattern(uriMatcher, uriAuthority, DataPruner.getTestsMaxPath(), 33816576);
    addUriPattern(uriMatcher, uriAuthority, DataPruner.getKpiMaxPath(), 37748736);
    addUriPattern(uriMatcher, uriAuthority, DataPruner.getRmeMaxPath(), 34078720);

    // Event log tables.
    addUriWithId(uriMatcher, uriAuthority, ProviderEvents.getEventsPath(), 268435457);
    // Both event paths, and their item forms, carry top bits 0x10000000, which every operation
    // hands to ProviderEvents before looking up a table.
    addUriWithId(uriMatcher, uriAuthority, ProviderEvents.getEventStatusPath(), 268435458);
  }

  /**
   * Adds a URI and its item URI ("/#") to the matcher; the item URI gets the
   * code with the item flag set.
   *
   * @param uriMatcher
   *         Matcher instance being extended.
   * @param uriAuthority
   *         URI authority pattern.
   * @param uriPath
   *         URI path pattern.
   * @param code
   *         Integer code value for URI.
   */
  private static void addUriWithId(UriMatcher uriMatcher, String uriAuthority, String uriPath, int code) {
    // Adds the directory pattern under the plain code.
    uriMatcher.addURI(uriAuthority, uriPath, code);
    // "#" matches one numeric segment. Setting the flag gives, for example, 65540 | 0x1000000 =
    // 16842756 for ".../location/7"-style URIs, which the operations read as an item request.
    uriMatcher.addURI(uriAuthority, uriPath + "/#", code | 0x1000000);
  }

  /**
   * File name of the info-table database. It is used by ProviderDbHelper only when
   * create_database_file is true; otherwise that database is in memory.
   */
  public static String getDatabaseName() {
    return "ZennoVexProvider.db";
  }

  /**
   * File name of the sequence database. It is used by SequenceDbHelper only when
   * create_database_file is true.
   */
  public static String getSequenceDatabaseName() {
    return "Sequence.db";
  }

  /**
   * Database helper for the sequence table.
   */
  class SequenceDbHelper extends SQLiteOpenHelper {
    /**
     * Local reference to the application context.
     */
    private final Context context;

    /**
     * Whether stored data is scrambled; read from a boolean resource and
     * passed to the table creation methods.
     */
    private final boolean dataScrambling;

    /**
     * A null name, chosen when create_database_file is false, makes SQLiteOpenHelper keep the
     * database in memory. Its onCreate then runs again in every new process. Schema version 1
     * means onUpgrade is called only after that number is raised.
     */
    SequenceDbHelper(Context context) {
      super(context, context.getResources().getBoolean(ConfigResourceIds.create_database_file) ? (getSequenceDatabaseName()) : null,
          null, 1);

      this.context = context;
      // Read once per helper and passed to every table creation and upgrade call.
      dataScrambling = this.context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
    }

    /**
     * Creates the sequence table, then either migrates old rows from the info database or seeds
     * the initial sequence, never both.
     */
    @Override public void onCreate(SQLiteDatabase db) {
      SequenceContract.getTable().createTable(db, dataScrambling);

      // This is read before this method opens primaryHelper. It is true only if the info database
      // was already opened and upgraded from below version 3 earlier in this process.
      if (migrationNeeded) {
        // Copy the old sequence table from the provider's database, then drop it there.
        if (primaryHelper != null) {
          // See if the old table exists.
          final String where = "type='table' AND name='Sequence'";
          Cursor cursor = null;

          try {
            // Opening primaryHelper here can itself run ProviderDbHelper's create or upgrade, but
            // the flag has already been read above. The lookup in sqlite_master checks whether a
            // table named Sequence exists.
            cursor = primaryHelper.getReadableDatabase().query("sqlite_master", new String[]{"name"}, where, null, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
              // Read data from the old table.
              Cursor inCursor = null;
              ContentValues values;
              try {
                // Rows are read in ascending ID order and copied with their own IDs. Sequence IDs
                // that other data refers to therefore still match after the move.
                inCursor = primaryHelper.getReadableDatabase().query(SequenceContract.getTableName(), null, null, null, null,
                    null, IdColumns.ID + " ASC");
                if ((inCursor != null) && (inCursor.moveToFirst())) {
                  // The column count only sizes each ContentValues. Just four columns are copied.
                  final int columnCount = inCursor.getColumnCount();

                  // Column indexes are looked up once before the loop, not per row.
                  final int idCol = inCursor.getColumnIndex(IdColumns.ID.toString());
                  final int uriCol = inCursor.getColumnIndex(SequenceContract.dataUri.toString());
                  final int recordCol = inCursor.getColumnIndex(SequenceContract.dataId.toString());
                  final int typeCol = inCursor.getColumnIndex(SequenceContract.dataType.toString());

                  // Walks every old row after moveToFirst succeeded. An empty old table copies
                  // nothing but is still dropped below.
                  while (!inCursor.isAfterLast()) {
                    values = new ContentValues(columnCount);

                    values.put(IdColumns.ID.toString(), inCursor.getLong(idCol));
                    values.put(SequenceContract.dataUri.toString(), inCursor.getInt(uriCol));
                    values.put(SequenceContract.dataId.toString(), inCursor.getLong(recordCol));
                    values.put(SequenceContract.dataType.toString(), inCursor.getInt(typeCol));

                    // SQLiteDatabase.insert returns -1 on a failed row. The result is ignored and
                    // the loop continues with the next row.
                    db.insert(SequenceContract.getTableName(), null, values);

                    inCursor.moveToNext();
                  }
                }
              } finally {
                if (inCursor != null) {
                  inCursor.close();
                }
              }

              // Delete the old table.
              primaryHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + SequenceContract.getTableName());
            }
          } finally {
            // Closes the existence-check cursor whether or not the copy or drop threw.
            if (cursor != null) {
              cursor.close();
            }
          }
        }
      } else {
        // When configured for once per install, the initial sequence is skipped if the preference
        // flag is already set. Otherwise it is inserted each time this database is created, for
        // example on every process start with an in-memory database.
        final boolean createOnce = context.getResources().getBoolean(
            ConfigResourceIds.create_initial_state_once_per_install);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Equivalent to !createOnce || !flag. With createOnce true and the flag already set the
        // insert is skipped; with createOnce false it always runs.
        if (!createOnce || (createOnce && !prefs.getBoolean("initial_state_created", false))) {
          // Seeds the new database directly through db, because this helper is still inside
          // onCreate.
          SampleStore.insertInitialSequence(context, db);

          // Establish the records to note that the initial state has been created.
          final SharedPreferences.Editor editor = prefs.edit();
          // The flag is set even when createOnce is false, so turning the option on later skips
          // the seeding.
          editor.putBoolean("initial_state_created", true);
          // commit writes the preference synchronously; its boolean result is not checked.
          editor.commit();
        }
      }
    }

    /**
     * Upgrades only the sequence table's schema. The data migration happens in onCreate, not here.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      SequenceContract.getTable().onUpgrade(db, oldVersion, newVersion, dataScrambling);
    }
  }

  /**
   * Database helper for the info tables.
   */
  static class ProviderDbHelper extends SQLiteOpenHelper {

    /**
     * Local reference to the application context.
     */
    private final Context context;

    /**
     * Whether stored data is scrambled; read from a boolean resource and
     * passed to the table creation methods.
     */
    private final boolean dataScrambling;

    /**
     * Schema version 8. Opening an older file runs onUpgrade below; a null name
     * (create_database_file false) gives an in-memory database that is always created fresh.
     */
    ProviderDbHelper(Context context) {
      super(context, context.getResources().getBoolean(ConfigResourceIds.create_database_file) ? ZennoVexDataProvider.getDatabaseName() : null, null,
          8);

      this.context = context;
      // Read once and passed to every table's create and upgrade call.
      dataScrambling = this.context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
    }

    /**
     * Deletes the matching rows from the info tables through the resolver.
     *
     * @return The number of deleted rows, or 0 without a resolver.
     */
    protected static long deleteAllRows(ContentResolver resolver, String selection, String[] selectionArgs) {
      // Stays 0 when no resolver is given.
      long count = 0;

      if (resolver != null) {
        // Each resolver.delete returns an int that is added into the long total. The eight info
        // content URIs are cleared in this fixed order with the same selection.
        count += resolver.delete(AppStateContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(LocationContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(DeviceContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(ReportsContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(BackgroundContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(CoverageContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(InfoContract.getContentUri(), selection, selectionArgs);
        count += resolver.delete(UserEventsContract.getContentUri(), selection, selectionArgs);
      }

      return count;
    }

    /**
     * Creates the eight info tables. On a fresh install onUpgrade never runs, so migrationNeeded
     * stays false and the sequence helper seeds the initial sequence.
     */
    @Override public void onCreate(SQLiteDatabase db) {
      AppStateContract.getUpgrader().createTable(db, dataScrambling);
      LocationContract.getUpgrader().createTable(db, dataScrambling);
      DeviceContract.getUpgrader().createTable(db, dataScrambling);
      ReportsContract.getUpgrader().createTable(db, dataScrambling);
      BackgroundContract.getUpgrader().createTable(db, dataScrambling);
      CoverageContract.getUpgrader().createTable(db, dataScrambling);
      InfoContract.getUpgrader().createTable(db, dataScrambling);
      UserEventsContract.getUpgrader().createTable(db, dataScrambling);
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Before version 3 the sequence table lives in this database, which is why this cleanup
      // deletes from it through db.
      if (oldVersion < 2) {
        // Clear the sequence records of code 2097153 from versions before 2.
        final ProviderHandle handle = new ProviderHandle(dataScrambling ? "com.zennovex" : null);
        // Converts code 2097153 to its stored form so it can be bound as a string argument in the
        // delete below.
        final String code = String.valueOf(SequenceContract.dataUri.toStoredValue(handle, Integer.valueOf(2097153)));
        // Removes every sequence row whose dataUri equals that stored value, using a bound
        // argument.
        db.delete(SequenceContract.getTableName(), SequenceContract.dataUri + " == ?", new String[]{code});
      }

      // If upgrading from a version before three, then a data migration will be necessary.
      // The onCreate of the Sequence database helper will pick up this
      // indication and finish transferring the data.
      migrationNeeded = (oldVersion < 3);

      // Each info table upgrades itself from oldVersion to newVersion with the same scrambling
      // setting, in the same order as onCreate creates them.
      AppStateContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      LocationContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      DeviceContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      ReportsContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      BackgroundContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      CoverageContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      InfoContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
      UserEventsContract.getUpgrader().onUpgrade(db, oldVersion, newVersion, dataScrambling);
    }
  }
}
