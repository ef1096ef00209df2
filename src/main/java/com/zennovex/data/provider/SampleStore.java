/*
 * Issues timestamped sample rows and keeps an app-state record of device and network identity
 * current. insertSampleCursor inserts a Sequence row for a requested data URI and returns a
 * one-row cursor with the new id, elapsed time, wall time and timezone offset. queryRecordByKey
 * reads those columns back through the create_sample URI, or builds them from the clock when no
 * database is wanted. Before each insert, updateCache compares current build and telephony values
 * against a static CacheEntry, loading the stored app state on first use. It rewrites the
 * app-state record when anything differs, when forced, or after a day. The cache and flags are
 * static and shared by every caller; the two synchronized methods lock on the class.
 */
package com.zennovex.data.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.utilities.Clock;
import com.zennovex.rootshare.utilities.DeviceInfo;
import com.zennovex.rootshare.utilities.TimestampOffset;

import unnamed.ConfigResourceIds;
import unnamed.CoreSettings;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.ValueStore;

public class SampleStore
{
  /**
   * Mirrors the values last written to the app-state record; lastTime 0 means nothing has been
   * loaded from storage yet.
   */
  private static CacheEntry cache = new CacheEntry();
  // Set while the app state record is loaded, so inserts made meanwhile do not refresh the cache again.
  private static boolean updatingAppState = false;
  /**
   * Null until the first updateCache call reads the config resource; after that the same value is
   * reused.
   */
  private static Boolean collectIdentifiableData = null;

  protected static Uri getCreateSampleUri() {
    return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getCreateSamplePath());
  }

  protected static String getCreateSamplePath()
  {
    return "create_sample";
  }

  private static long currentElapsedTime()
  {
    return Clock.getInstance().getElapsedTime();
  }

  private static long currentTimeMillis()
  {
    return System.currentTimeMillis();
  }

  /**
   * The numeric id becomes the string key passed as the single selection argument.
   */
  public static SampleRecord queryRecordById(ContentResolver contentResolver, int id, boolean useDatabase)
  {
    return queryRecordByKey(contentResolver, Integer.toString(id), useDatabase);
  }

  public static SampleRecord queryRecordByUri(ContentResolver contentResolver, Uri uri, boolean useDatabase) {
    // Uses the value ZennoVexDataProvider.getMatch returns for the URI as the id.
    return queryRecordById(contentResolver, ZennoVexDataProvider.getMatch(uri), useDatabase);
  }

  private static SampleRecord queryRecordByKey(ContentResolver contentResolver, String key, boolean useDatabase) {
    SampleRecord sampleRecord = null;

    if (useDatabase) {
      // The selection is null and the key is the only selection argument, so how the key is
      // matched is left to the provider's create_sample handling.
      Cursor cursor = contentResolver.query(getCreateSampleUri(),
              new String[] { CommonColumns.ID.toString(), CommonColumns.sampleTime.toString(), CommonColumns.systemTime.toString(), CommonColumns.timeZoneOffset.toString() },
              null, new String[] { key }, null);

      // Returns null when the query yields no cursor or an empty one.
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          sampleRecord = new SampleRecord();
          sampleRecord.id = cursor.getLong(cursor.getColumnIndex(CommonColumns.ID.toString()));
          sampleRecord.elapsedTime = cursor.getLong(cursor.getColumnIndex(CommonColumns.sampleTime.toString()));
          sampleRecord.timeMillis = cursor.getLong(cursor.getColumnIndex(CommonColumns.systemTime.toString()));
          sampleRecord.offset = cursor.getInt(cursor.getColumnIndex(CommonColumns.timeZoneOffset.toString()));
        }

        cursor.close();
      }
    } else {
      // Without the database the record gets id 0 and the current clock readings, with the offset
      // derived from the elapsed time just read.
      sampleRecord = new SampleRecord();

      sampleRecord.id = 0L;
      sampleRecord.elapsedTime = currentElapsedTime();
      sampleRecord.timeMillis = currentTimeMillis();
      sampleRecord.offset = TimestampOffset.getOffset2(sampleRecord.elapsedTime);
    }

    return sampleRecord;
  }

  /**
   * Static synchronized, so it shares the class lock with updateCache; selectionArgs must hold at
   * least one element or indexing [0] throws.
   */
  protected static synchronized Cursor insertSampleCursor(Context context, SQLiteOpenHelper dbHelper, String[] projection, String selection, String[] selectionArgs, String sortId)
  {
    if (!updatingAppState) {
      refreshCache(context);
    }

    RecordStore recorder = RecordStore.getInstance(context);
    ValueStore newRecord = recorder.newRecord();
    newRecord.put(SequenceContract.dataUri, selectionArgs[0]);
    // SQLiteDatabase.insert returns -1 on failure, which the check below turns into an empty
    // cursor.
    long newSequenceId = dbHelper.getWritableDatabase().insert(SequenceContract.getTableName(), null, newRecord.getValues());
    long elapsedTime = currentElapsedTime();
    long timeMillis = currentTimeMillis();
    int offset = TimestampOffset.getOffset2(elapsedTime);

    // Row capacity 1; the projection is used unchanged as the column list.
    MatrixCursor insertCursor = new MatrixCursor(projection, 1);

    // On a failed insert the caller gets the columns with no rows.
    if (newSequenceId > 0)
    {
      MatrixCursor.RowBuilder row = insertCursor.newRow();

      // Values are added in projection order for each projection entry that names one of the four
      // common columns.
      for (int i = 0; i < projection.length; ++i) {
        if (projection[i].equals(CommonColumns.ID.toString()))
          row.add(Long.valueOf(newSequenceId));
        else if (projection[i].equals(CommonColumns.sampleTime.toString()))
          row.add(Long.valueOf(elapsedTime));
        else if (projection[i].equals(CommonColumns.systemTime.toString()))
          row.add(Long.valueOf(timeMillis));
        else if (projection[i].equals(CommonColumns.timeZoneOffset.toString()))
          row.add(Integer.valueOf(offset));
      }
    }

    return insertCursor;
  }

  /**
   * Passes the logging flag as the force argument, so with logging enabled every call rewrites the
   * app-state record.
   */
  public static void refreshCache(Context context)
  {
    boolean loggingEnabled = RootApplication.getInstance().isLoggingEnabled();

    updateCache(context, loggingEnabled);
  }

  public static synchronized void updateCache(Context context, boolean updated)
  {
    int i = 0;

    // Device build values are only rechecked when forced or before the cache has ever been loaded;
    // otherwise only the telephony comparison below runs.
    if ((updated) || (cache.lastTime == 0L))
    {
      long lastTime = cache.lastTime;
      if (lastTime == 0L)
      {
        // If the stored record is missing or empty, lastTime stays 0 and the next call tries this
        // load again.
        Cursor cursor = ProviderQueryHelper.getInstance(context).query(AppStateContract.getContentUri(), null);

        if (cursor != null) {
          if (cursor.moveToFirst()) {
            cache.lastTime = cursor.getLong(cursor.getColumnIndex(CommonColumns.sampleTime.toString()));
            cache.lastElapsed = cursor.getLong(cursor.getColumnIndex(CommonColumns.systemTime.toString()));
            cache.deviceInfo = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceOs.toString()));
            cache.appBuild = cursor.getInt(cursor.getColumnIndex(AppStateContract.deviceSdk.toString()));
            cache.osVersion = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceModel.toString()));
            cache.carrier = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceFirmware.toString()));
            cache.networkName = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceBaseband.toString()));
            cache.networkType = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceKernel.toString()));
            cache.locale = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceBuild.toString()));
            cache.appId = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceBuildDesc.toString()));
            cache.sdkVersion = cursor.getString(cursor.getColumnIndex(AppStateContract.deviceProductDesc.toString()));
            cache.subscriberId = cursor.getString(cursor.getColumnIndex(AppStateContract.phoneNumber.toString()));
            cache.networkOperator = cursor.getString(cursor.getColumnIndex(AppStateContract.line1Number.toString()));
            cache.simOperator = cursor.getString(cursor.getColumnIndex(AppStateContract.subscriberId.toString()));
            cache.networkTypeCode = cursor.getInt(cursor.getColumnIndex(AppStateContract.simOperatorMcc.toString()));
            cache.networkSubtypeCode = cursor.getInt(cursor.getColumnIndex(AppStateContract.simOperatorMnc.toString()));
            cache.simCountry = cursor.getString(cursor.getColumnIndex(AppStateContract.simOperatorName.toString()));
            cache.simTypeCode = cursor.getInt(cursor.getColumnIndex(AppStateContract.networkOperatorMcc.toString()));
            cache.simSubtypeCode = cursor.getInt(cursor.getColumnIndex(AppStateContract.networkOperatorMnc.toString()));
            cache.phoneNumber= cursor.getString(cursor.getColumnIndex(AppStateContract.networkOperatorName.toString()));
            cache.deviceSerial = cursor.getString(cursor.getColumnIndex(AppStateContract.configVersion.toString()));
          }

          cursor.close();
        }
      }
      DeviceInfo localDeviceInfo = DeviceInfo.getInstance();

      String str1 = localDeviceInfo.getOsName();
      int j = localDeviceInfo.getSdkVersion();
      String str2 = localDeviceInfo.getModel();
      String str3 = localDeviceInfo.getAndroidRelease();
      String str4 = localDeviceInfo.getRadioVersion();
      String str5 = localDeviceInfo.getKernelVersion();
      String str6 = localDeviceInfo.getBuildDisplay();
      String str7 = localDeviceInfo.getBuildDescription();
      String str8 = localDeviceInfo.getProductVersion();
      // A forced call or any differing build value sets i, which guarantees a write in the final
      // check.
      if ((updated) || (!equalsSafe(cache.deviceInfo, str1)) || (cache.appBuild != j) || (!equalsSafe(cache.osVersion, str2)) || (!equalsSafe(cache.carrier, str3)) || (!equalsSafe(cache.networkName, str4)) || (!equalsSafe(cache.networkType, str5)) || (!equalsSafe(cache.locale, str6)) || (!equalsSafe(cache.appId, str7)) || (!equalsSafe(cache.sdkVersion, str8)))
      {
        i = 1;
        cache.deviceInfo = str1;
        cache.appBuild = j;
        cache.osVersion = str2;
        cache.carrier = str3;
        cache.networkName = str4;
        cache.networkType = str5;
        cache.locale = str6;
        cache.appId = str7;
        cache.sdkVersion = str8;
      }
    }

    // Read from resources only once per process.
    if (collectIdentifiableData == null) {
      collectIdentifiableData = context.getResources().getBoolean(ConfigResourceIds.collect_identifiable_data);
    }

    long elapsedNow = Clock.getInstance().getElapsedTime();
    String devicePhoneNumber;

    // With identifiable data disabled the cached values are used, so these three comparisons
    // always match and never trigger a write on their own.
    if ((collectIdentifiableData != null) && (collectIdentifiableData)) {
      devicePhoneNumber = CoreSettings.getInstance().getDevicePhoneNumber();
    } else {
      devicePhoneNumber = cache.subscriberId;
    }

    TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
    String line1Number = null;

    if ((collectIdentifiableData != null) && (collectIdentifiableData)) {
      line1Number = telephonyInfo.getPhoneNumber();
    } else {
      line1Number = cache.networkOperator;
    }

    String subscriberId = null;

    if ((collectIdentifiableData != null) && (collectIdentifiableData)) {
      subscriberId = telephonyInfo.getSubscriberId();
    } else {
      subscriberId = cache.simOperator;
    }

    TelephonyInfo.Plmn simPlmn = telephonyInfo.getSimPlmn();
    int simMcc = simPlmn.getMcc();
    int simMnc = simPlmn.getMnc();
    String simOperatorName = telephonyInfo.getSimOperatorName();

    // A null or empty operator name becomes "Unknown", so a missing name compares equal from one
    // call to the next.
    if ((simOperatorName == null) || (simOperatorName.length() == 0)) {
      simOperatorName = "Unknown";
    }

    TelephonyInfo.Plmn networkPlmn = telephonyInfo.getNetworkPlmn();
    int networkMcc = networkPlmn.getMcc();
    int networkMnc = networkPlmn.getMnc();
    String networkOperatorName = telephonyInfo.getNetworkOperatorName();

    if ((networkOperatorName == null)|| (networkOperatorName.length() == 0)) {
      networkOperatorName = "Unknown";
    }

    String configVersion  = CoreSettings.getInstance().getConfigVersion();

    // The age test compares elapsed time against the stored sampleTime: with lastTime 1,000,000
    // and elapsedNow 87,500,000 the difference 86,500,000 exceeds 86,400,000 ms, one day, so the
    // record is rewritten.
    if ((updated) || (i != 0) || ((elapsedNow - cache.lastTime) > 1000 * 60 * 60 * 24)
         || (!equalsSafe(cache.subscriberId, devicePhoneNumber))
         || (!equalsSafe(cache.networkOperator, line1Number))
         || (!equalsSafe(cache.simOperator, subscriberId))
         || (cache.networkTypeCode != simMcc)
         || (cache.networkSubtypeCode != simMnc)
         || (!equalsSafe(cache.simCountry, simOperatorName))
         || (cache.simTypeCode != networkMcc)
         || (cache.simSubtypeCode != networkMnc)
         || (!equalsSafe(cache.phoneNumber, networkOperatorName))
         || (!equalsSafe(cache.deviceSerial, configVersion))
    ) {
      RecordStore localRecordStore = RecordStore.getInstance(context);
      // Set only around loadRecord so insertSampleCursor skips its own refresh for inserts made
      // during the load.
      updatingAppState = true;
      ValueStore localValueStore = localRecordStore.loadRecord(AppStateContract.getContentUri());
      updatingAppState = false;
      localValueStore.put(AppStateContract.deviceOs, cache.deviceInfo);
      localValueStore.put(AppStateContract.deviceSdk, Integer.valueOf(cache.appBuild));
      localValueStore.put(AppStateContract.deviceModel, cache.osVersion);
      localValueStore.put(AppStateContract.deviceFirmware, cache.carrier);
      localValueStore.put(AppStateContract.deviceBaseband, cache.networkName);
      localValueStore.put(AppStateContract.deviceKernel, cache.networkType);
      localValueStore.put(AppStateContract.deviceBuild, cache.locale);
      localValueStore.put(AppStateContract.deviceBuildDesc, cache.appId);
      localValueStore.put(AppStateContract.deviceProductDesc, cache.sdkVersion);
      // Phone number, line number and subscriber id are written only when identifiable data
      // collection is on.
      if ((collectIdentifiableData != null) && (collectIdentifiableData)) {
        localValueStore.put(AppStateContract.phoneNumber, devicePhoneNumber);
        localValueStore.put(AppStateContract.line1Number, line1Number);
        localValueStore.put(AppStateContract.subscriberId, subscriberId);
      }
      localValueStore.put(AppStateContract.simOperatorMcc, Integer.valueOf(simMcc));
      localValueStore.put(AppStateContract.simOperatorMnc, Integer.valueOf(simMnc));
      localValueStore.put(AppStateContract.simOperatorName, simOperatorName);
      localValueStore.put(AppStateContract.networkOperatorMcc, Integer.valueOf(networkMcc));
      localValueStore.put(AppStateContract.networkOperatorMnc, Integer.valueOf(networkMnc));
      localValueStore.put(AppStateContract.networkOperatorName, networkOperatorName);
      localValueStore.put(AppStateContract.configVersion, configVersion);
      // Time fields are taken from the loaded record, so the one-day check measures from that
      // record's sampleTime.
      cache.lastTime = localValueStore.getLong(CommonColumns.sampleTime);
      cache.lastElapsed = localValueStore.getLong(CommonColumns.systemTime);
      cache.subscriberId = devicePhoneNumber;
      cache.networkOperator = line1Number;
      cache.simOperator = subscriberId;
      cache.networkTypeCode = simMcc;
      cache.networkSubtypeCode = simMnc;
      cache.simCountry = simOperatorName;
      cache.simTypeCode = networkMcc;
      cache.simSubtypeCode = networkMnc;
      cache.phoneNumber = networkOperatorName;
      cache.deviceSerial = configVersion;
      localRecordStore.updateRecord(AppStateContract.getContentUri(), localValueStore);
    }
  }

  /**
   * Two nulls, or the same reference, compare equal; exactly one null compares unequal; otherwise
   * equals decides.
   */
  protected static boolean equalsSafe(Object o1, Object o2) {
    if (o1 == o2)
      return true;

    if ((o1 == null) || (o2 == null)) {
      return false;
    }

    return o1.equals(o2);
  }

  /**
   * Inserts the first Sequence row, pointing at the initial-state URI's match value with data id
   * 1; on success it notifies observers of the new row's URI and reports the insert to
   * ProviderEvents.
   */
  protected static void insertInitialSequence(Context context, SQLiteDatabase db) {
    int match = ZennoVexDataProvider.getMatch(InitialStateContract.getContentUri());

    RecordStore recorder = RecordStore.getInstance(context);

    ValueStore values = recorder.newRecord();
    values.put(SequenceContract.dataUri, Integer.valueOf(match));
    values.put(SequenceContract.dataId, Integer.valueOf(1));
    // Stores the enum ordinal, so reordering EventType changes the meaning of rows already
    // written.
    values.put(SequenceContract.dataType, Integer.valueOf(ProviderEvents.EventType.INITIAL_STATE.ordinal()));

    long id = db.insert(SequenceContract.getTableName(), null, values.getValues());

    if (id > 0L) {
      context.getContentResolver().notifyChange(ContentUris.withAppendedId(SequenceContract.getContentUri(), id), null);

      ProviderEvents.onSequenceInserted(context, id, match, values.getValues());
    }
  }

  /**
   * -1 in every field marks a value that was never filled; only SampleStore can construct one,
   * through the private constructor.
   */
  public static class SampleRecord
  {
    private long id = -1L;
    private long elapsedTime = -1L;
    private long timeMillis = -1L;
    private int offset = -1;

    public int getOffset()
    {
      return this.offset;
    }

    public long getTimeMillis() {
      return this.timeMillis;
    }

    private SampleRecord()
    {
    }

    public long getId()
    {
      return this.id;
    }

    public long getElapsedTime() {
      return this.elapsedTime;
    }
  }

  private static class CacheEntry
  {
    private long lastTime;
    private long lastElapsed;
    private String deviceInfo;
    private int appBuild;
    private String osVersion;
    private String carrier;
    private String networkName;
    private String networkType;
    private String locale;
    private String appId;
    private String sdkVersion;
    private String subscriberId;
    private String networkOperator;
    private String simOperator;
    private int networkTypeCode;
    private int networkSubtypeCode;
    private String simCountry;
    private int simTypeCode;
    private int simSubtypeCode;
    private String phoneNumber;
    private String deviceSerial;

    /**
     * Empty strings and -1 stand for unset build and network values, null for the three identity
     * fields; lastTime 0 forces the first load from storage.
     */
    private CacheEntry()
    {
      this.lastTime = 0L;
      this.lastElapsed = 0L;
      this.deviceInfo = "";
      this.appBuild = -1;
      this.osVersion = "";
      this.carrier = "";
      this.networkName = "";
      this.networkType = "";
      this.locale = "";
      this.appId = "";
      this.sdkVersion = "";
      this.subscriberId = null;
      this.networkOperator = null;
      this.simOperator = null;
      this.networkTypeCode = -1;
      this.networkSubtypeCode = -1;
      this.simCountry = "";
      this.simTypeCode = -1;
      this.simSubtypeCode = -1;
      this.phoneNumber = "";
      this.deviceSerial = "";
    }

    @Override
    public String toString()
    {
      return super.toString();
    }
  }
}
