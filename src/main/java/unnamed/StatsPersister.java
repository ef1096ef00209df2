/*
 * Copies eight MapOptions values into one cell test table row and inserts it through MetaDbHelper,
 * using the application context from RootApplication.
 */
package unnamed;

import com.zennovex.application.RootApplication;

public final class StatsPersister {
    public static void saveSample(final MapOptions mapOptions) {
        ValueStore cellTestStore =
                MetaDbHelper.createBuilder(RootApplication.getInstance().getApplicationContext());

        // Each getter is paired with the column named here: the id goes to the test type column,
        // the timestamp to start time, the tile size to data speed tech, and so on. Changing a
        // pairing changes which column that value is stored in.
        cellTestStore.put(CellTestColumns.testTypeColumn, mapOptions.getId());
        cellTestStore.put(CellTestColumns.startTimeColumn,
                mapOptions.getTimestamp());
        cellTestStore.put(
                CellTestColumns.dataSpeedTechColumn, mapOptions.getTileSize());
        cellTestStore.put(
                CellTestColumns.dataSpeedAvgColumn, mapOptions.getScale());
        cellTestStore.put(
                CellTestColumns.dataSpeedMaxColumn, mapOptions.getPadding());
        cellTestStore.put(CellTestColumns.testStatusColumn, mapOptions.getDensity());
        cellTestStore.put(
                CellTestColumns.dataBytesCellColumn, mapOptions.getMinZoom());
        cellTestStore.put(
                CellTestColumns.dataBytesWifiColumn, mapOptions.getMaxZoom());

        // Values put above are written as one row of the cell test table in a single insert.
        MetaDbHelper.insert(RootApplication.getInstance().getApplicationContext(),
                CellTestColumns.getInstance(), cellTestStore.getValues());
    }
}
