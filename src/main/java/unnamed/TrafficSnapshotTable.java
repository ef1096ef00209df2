/*
 * Schema whose columns come from TrafficSnapshotContract's shared list and whose table name is the
 * fixed string "TrafficSnapshot".
 */
package unnamed;

import java.util.ArrayList;

final class TrafficSnapshotTable extends TableSchema {

    @Override
    protected ArrayList<TableColumn> getColumns() {
        return TrafficSnapshotContract.columns;
    }

    @Override
    public String getTableName() {
        return "TrafficSnapshot";
    }
}
