package unnamed;

import com.zennovex.application.RootApplication;

public final class StatsPersister {
    /**
     * Copies every map option into the cell test value store, one column per option.
     */
    public static void saveSample(final MapOptions mapOptions) {
        ValueStore cellTestStore =
                Prefs.valueStore(RootApplication.getInstance().getApplicationContext());

        cellTestStore.put(CellTestColumns.testTypeColumn, mapOptions.getId());
        cellTestStore.put(CellTestColumns.startTimeColumn,
                mapOptions.getTimestamp());
        cellTestStore.put(
                CellTestColumns.dataSpeedTechColumn, mapOptions.getDensity());
        cellTestStore.put(
                CellTestColumns.dataSpeedAvgColumn, mapOptions.getScale());
        cellTestStore.put(
                CellTestColumns.dataSpeedMaxColumn, mapOptions.getPadding());
        cellTestStore.put(CellTestColumns.testStatusColumn, mapOptions.getTileSize());
        cellTestStore.put(
                CellTestColumns.dataBytesCellColumn, mapOptions.getMinZoom());
        cellTestStore.put(
                CellTestColumns.dataBytesWifiColumn, mapOptions.getMaxZoom());

        // Values put above are written together with the cell test column set in a single save
        // call.
        Prefs.save(RootApplication.getInstance().getApplicationContext(),
                CellTestColumns.getInstance(), cellTestStore.getValues());
    }
}
