/*
 * Describes a table whose name and columns come from SmsSendTestContract; onUpgrade is empty, so
 * version changes make no change to it here.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class SchemaUpgrader2 extends TableSchema {
   @Override
   protected ArrayList<TableColumn> getColumns() {
      return SmsSendTestContract.columns;
   }

   @Override
   public String getTableName() {
      return SmsSendTestContract.tableName;
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, boolean create) {
   }
}
