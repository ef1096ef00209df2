package unnamed;

import java.util.ArrayList;

/**
 * TrafficIntervalConfig is the TableSchema implementation for the
 * TrafficInterval table.
 */
final class TrafficIntervalConfig
        extends TableSchema {

    @Override protected ArrayList<TableColumn> getColumns() {
        // Returns the shared column list itself, so a caller's change to it affects every user.
        return TrafficIntervalContract.ALL_FIELDS;
    }

    @Override public String getTableName() {
        return "TrafficInterval";
    }

}
