/*
 * Table schema whose columns and table name both come from EmailTestsContract.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class DatabaseMigration extends TableSchema {

  @Override
  protected ArrayList<TableColumn> getColumns() {
    return EmailTestsContract.columns;
  }

  @Override
  public String getTableName() {
    return EmailTestsContract.tableName;
  }

  /**
   * Takes no steps for any version change, with or without isCreate.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean isCreate) {
  }
}
