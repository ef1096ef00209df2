/*
 * Opens the test-results SQLite database at schema version 6 and has each table's contract object
 * create or migrate its own table, passing along the data-scrambling setting read from resources.
 * onCreate builds all twelve tables. onUpgrade migrates the three oldest tables and either creates
 * or migrates the rest, depending on the old version. The static queryCount removes rows matching
 * one selection from eleven tables through a ContentResolver and sums the counts.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TestsDatabaseHelper
extends SQLiteOpenHelper {
  private Context context;
  /**
   * Read once in the constructor and handed to every createTable and onUpgrade call, so all tables
   * get the same setting.
   */
  private final boolean dataScrambling;

  public TestsDatabaseHelper(Context ctx) {
    // A false create_database_file resource passes a null name, which SQLiteOpenHelper treats as
    // an in-memory database; raising the version 6 here needs matching steps in onUpgrade.
    super(ctx, ctx.getResources().getBoolean(ConfigResourceIds.create_database_file) ? "Tests.db" : null, null, 6);
    this.context = ctx;
    this.dataScrambling = this.context.getResources().getBoolean(ConfigResourceIds.enable_data_scrambling);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    TestSessionsContract.getSchema().createTable(db, this.dataScrambling);
    SignalTestResultsContract.getProvider().createTable(db, this.dataScrambling);
    TestResultsContract2.getUpgrader().createTable(db, this.dataScrambling);
    TestResultsContract.getTable().createTable(db, this.dataScrambling);
    DnsTestContract.getContract().createTable(db, this.dataScrambling);
    EmailTestsContract.getProvider().createTable(db, this.dataScrambling);
    LdrTestResultsContract.getTableDefinition().createTable(db, this.dataScrambling);
    M2MTestResultsTable.getStorage().createTable(db, this.dataScrambling);
    ExtraTestResultsContract.getSchema().createTable(db, this.dataScrambling);
    SmsSendTestContract.getDefinition().createTable(db, this.dataScrambling);
    UdpEchoTestResultsContract.getTable().createTable(db, this.dataScrambling);
    CallTestResults.getTable().createTable(db, this.dataScrambling);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // These three are upgraded whatever the old version is, so their onUpgrade must accept any
    // oldVersion from 1 up.
    TestSessionsContract.getSchema().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
    SignalTestResultsContract.getProvider().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
    TestResultsContract2.getUpgrader().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
    // Below version 3 these eight tables are treated as absent and created fresh; for example,
    // upgrading from 2 to 6 creates them here, whereas upgrading from 3 migrates them.
    if (oldVersion < 3) {
      TestResultsContract.getTable().createTable(db, this.dataScrambling);
      DnsTestContract.getContract().createTable(db, this.dataScrambling);
      EmailTestsContract.getProvider().createTable(db, this.dataScrambling);
      LdrTestResultsContract.getTableDefinition().createTable(db, this.dataScrambling);
      M2MTestResultsTable.getStorage().createTable(db, this.dataScrambling);
      ExtraTestResultsContract.getSchema().createTable(db, this.dataScrambling);
      SmsSendTestContract.getDefinition().createTable(db, this.dataScrambling);
      UdpEchoTestResultsContract.getTable().createTable(db, this.dataScrambling);
    } else {
      TestResultsContract.getTable().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      DnsTestContract.getContract().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      EmailTestsContract.getProvider().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      LdrTestResultsContract.getTableDefinition().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      M2MTestResultsTable.getStorage().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      ExtraTestResultsContract.getSchema().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      SmsSendTestContract.getDefinition().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
      UdpEchoTestResultsContract.getTable().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
    }

    // Call results follow the same rule with version 4 as the cutoff: from 3, the eight tables
    // above are migrated but this one is created.
    if (oldVersion < 4) {
      CallTestResults.getTable().createTable(db, this.dataScrambling);
    } else {
      CallTestResults.getTable().onUpgrade(db, oldVersion, newVersion, this.dataScrambling);
    }
  }

  /**
   * Deletes the matching rows of every test results table through the provider and returns how
   * many went; the sessions table has no sample columns and keeps its rows.
   */
  public static long queryCount(ContentResolver cr, String selection, String[] selectionArgs) {
    long count = 0L;
    // A null resolver deletes nothing and yields 0; otherwise the int count from each delete is
    // summed into a long.
    if (cr != null) {
      count += cr.delete(SignalTestResultsContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(TestResultsContract2.getContentUri(), selection, selectionArgs);
      count += cr.delete(TestResultsContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(DnsTestContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(EmailTestsContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(LdrTestResultsContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(M2MTestResultsTable.getContentUri(), selection, selectionArgs);
      count += cr.delete(ExtraTestResultsContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(SmsSendTestContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(UdpEchoTestResultsContract.getContentUri(), selection, selectionArgs);
      count += cr.delete(CallTestResults.getContentUri(), selection, selectionArgs);
    }
    return count;
  }

  /**
   * Returns the fixed file name regardless of the create_database_file resource the constructor
   * checks.
   */
  public static String databaseFileName() {
    return "Tests.db";
  }
}
