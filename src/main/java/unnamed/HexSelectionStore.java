/*
 * Process-wide singleton that holds the map's view settings and the user's selected hex cells,
 * backed by the default SharedPreferences. Selected cells live in an insertion-ordered map from id
 * to [lat, lon], and the latest one is mirrored in selectionState as the current selection. Adds
 * and removes set the dirty flag and notify SelectionPersistor, while saveIfDirty writes the map
 * as JSON under "hex_selection_with_coords_set", which the constructor reads back at startup. Tile
 * lookups go through TileSelector, and saveBoundary stores the camera's view so that
 * requestCarriers can start a carrier download for it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLngBounds;
import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HexSelectionStore
        implements MapSettings, HexSelections, HexTileSource {
    // Lazily created singleton holder.
    private static class InstanceHolder {
        /**
         * The holder class is only initialised on the first getInstance call, so the JVM builds
         * the store lazily and exactly once.
         */
        private static final HexSelectionStore instance;

        static {
            instance = new HexSelectionStore();
        }
    }

    public static HexSelectionStore getInstance() {
        return InstanceHolder.instance;
    }

    private int selectionMode;
    private final String metricPrefKey;
    private final String carrierPrefKey;
    private final String carrierIdPrefKey;
    /**
     * Read when the store is built, so RootApplication must already have an instance before the
     * first getInstance call.
     */
    private final Context context = RootApplication.getInstance().getApplicationContext();

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Set by addSelection and removeSelection and cleared by saveIfDirty or resetSelections;
     * compareAndSet lets only one caller persist a given batch of changes.
     */
    private final AtomicBoolean dirty = new AtomicBoolean();
    private boolean rootTestEnabled;
    private SelectionState selectionState = new SelectionState();
    private Map<String, Integer> layerNameIds;
    private final SelectionPersistor selectionPersistor = new SelectionPersistor();
    private TileSelector tileSelector = new TileSelector();
    /** The map's view when the camera last stopped, whose tiles' carriers the settings list. */
    private ProjectionBoundary boundary;
    /**
     * Order matters: the last entry is treated as the current selection both here and when loading
     * from preferences.
     */
    private Map<Long, double[]> selectionCoords = new LinkedHashMap<>();

    public String getLayerName(String layerKey) {
        // Only "sig", "data" and "tech" are mapped; for any other key get returns null, and
        // unboxing that throws.
        return context.getString(layerNameIds.get(layerKey).intValue());
    }

    public double getCenterLat() {
        // Coordinates are stored as floats, so a saved centre comes back with float precision.
        return prefs.getFloat("center_lat", (float) MapDefaults.DEFAULT_LOCATION.latitude);
    }

    public double getCenterLon() {
        return prefs.getFloat("center_lon", (float) MapDefaults.DEFAULT_LOCATION.longitude);
    }

    public float getZoomLevel() {
        return prefs.getFloat("zoom_level", 13.0F);
    }

    public double[] getSelectionCoords() {
        return selectionState.coords;
    }

    public long getSelectionId() {
        return selectionState.selectionId;
    }

    public IntStringPair getCarrierSelection() {
        int i = -1;
        if (prefs.contains(carrierIdPrefKey)) {
            // The id is saved as a String by saveCarrierSelection, so it is parsed back here; it
            // is -1 when no id was ever saved.
            i = Integer.valueOf(prefs.getString(carrierIdPrefKey, null)).intValue();
        }
        return new IntStringPair(i, prefs.getString(carrierPrefKey, null));
    }

    public String getCarrierKey() {
        return prefs.getString(carrierPrefKey, null);
    }

    public int getMapType() {
        // Any stored value other than 1 to 4 falls to the default branch, so a stored 7 reads back
        // as 1.
        switch (prefs.getInt("map_type", 1)) {
            default:
            case 1:
                return 1;
            case 3:
                return 3;
            case 2:
                return 2;
            case 4:
                return 4;
        }
    }

    public String getMetricName() {
        return context.getString(layerNameIds.get(prefs.getString(metricPrefKey, "tech")).intValue());
    }

    public String getMetricKey() {
        // Unknown stored values fall back to "tech", the same default getMetricName uses.
        String str = prefs.getString(metricPrefKey, "tech");
        if ("data".equals(str)) {
            return "data";
        }
        if ("sig".equals(str)) {
            return "sig";
        }
        if ("tech".equals(str)) {
            return "tech";
        }
        return "tech";
    }

    public void releaseSelections() {
        if (selectionCoords.size() > 0) {
            RenderCache.prefetch(selectionCoords.keySet());
        }
    }

    public boolean isRootTestEnabled() {
        return rootTestEnabled;
    }

    public boolean isHexMode() {
        return selectionMode == 0;
    }

    public void refresh() {
        notifySelectionChanged();
    }

    public boolean isZoomedOut() {
        // The default zoom of 13 is not zoomed out; a stored 12.0 is.
        return getZoomLevel() <= 12.0F;
    }

    public int getSelectionCount() {
        return selectionCoords.size();
    }

    public void saveIfDirty() {
        // The flag is cleared before writing, so a change made during the write sets it again and
        // is saved on the next call.
        if (dirty.compareAndSet(true, false)) {
            persistSelections();
        }
    }

    void persistSelections() {
        // JSON object keys are strings, so each Long id is written as text; the constructor turns
        // the text back into a Long.
        LinkedHashMap byId = new LinkedHashMap(selectionCoords.size());
        for (Map.Entry entry : selectionCoords.entrySet()) {
            byId.put(Long.toString(((Long) entry.getKey()).longValue()), entry.getValue());
        }
        JSONObject json = new JSONObject(byId);
        // apply commits the edit in the background, so this method does not wait for the disk
        // write.
        prefs.edit().putString("hex_selection_with_coords_set", json.toString()).apply();
    }

    void notifySelectionChanged() {
        if (selectionCoords.size() > 0) {
            selectionPersistor.persist(selectionCoords.keySet());
        }
    }

    void updateCurrentSelection() {
        // Walks the map to its last entry, which becomes the current selection; an empty map
        // clears the current selection instead.
        int i = selectionCoords.size();
        if (i > 0) {
            int j = 0;
            for (Map.Entry entry : selectionCoords.entrySet()) {
                j++;
                if (j == i) {
                    selectionState.selectionId = ((Long) entry.getKey()).longValue();
                    selectionState.coords = ((double[]) entry.getValue());
                }
            }
        } else {
            selectionState.clear();
        }
    }

    private HexSelectionStore() {
        // Mode 0 is the default and is the value that isHexMode reports as hex mode.
        selectionMode = prefs.getInt("hex_selection_mode", 0);
        String data = prefs.getString("hex_selection_with_coords_set", null);
        // For example, stored data with ids "12" and "34" loads two entries, and because "34" is
        // read last it becomes the current selection.
        if ((data != null) && (!data.isEmpty())) {
            try {
                JSONObject json = new JSONObject(data);
                int count = json.length();

                int idx = 0;
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String idStr = it.next();
                    JSONArray coords = json.getJSONArray(idStr);
                    selectionCoords.put(Long.valueOf(idStr), new double[] {
                            coords.getDouble(0), coords.getDouble(1)
                    });
                    idx++;
                    if (idx == count) {
                        selectionState.selectionId = Long.valueOf(idStr);
                        selectionState.coords[0] = coords.getDouble(0);
                        selectionState.coords[1] = coords.getDouble(1);
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON, entries already loaded are dropped, so the store starts with
                // no selections rather than a partial set.
                selectionCoords.clear();
            }
        }
        // Maps each metric key to its string resource; getLayerName and getMetricName depend on
        // this table.
        layerNameIds = new HashMap<>(3);
        layerNameIds.put("sig", Integer.valueOf(R.string.call_layer));
        layerNameIds.put("data", Integer.valueOf(R.string.speed_layer));
        layerNameIds.put("tech", Integer.valueOf(R.string.tech_layer));
        metricPrefKey = context.getResources().getString(R.string.metric_preference);
        carrierPrefKey = context.getResources().getString(R.string.carrier_preference);
        carrierIdPrefKey = context.getResources().getString(R.string.carrier_id_preference);
        rootTestEnabled = prefs.getBoolean("enable_root_test", false);
    }

    public void saveCarrierSelection(IntStringPair pair) {
        savePreference(carrierPrefKey, pair.label);
        // The code is written as text to match the parsing in getCarrierSelection.
        savePreference(carrierIdPrefKey, String.valueOf(pair.code));
    }

    public void saveMetricName(String metric) {
        savePreference(metricPrefKey, metric);
    }

    public void saveMapType(int mapType) {
        prefs.edit().putInt("map_type", mapType).apply();
    }

    public void saveCenterAndZoom(double latitude, double longitude, float zoom) {
        SharedPreferences.Editor ed = prefs.edit();
        ed.putFloat("center_lat", Double.valueOf(latitude).floatValue());
        ed.putFloat("center_lon", Double.valueOf(longitude).floatValue());
        ed.putFloat("zoom_level", zoom);
        ed.apply();
    }

    public void removeSelection(Long selectionId) {
        selectionCoords.remove(selectionId);
        // The current selection is recomputed only when the removed id was the current one; the
        // last remaining entry then takes its place.
        if (selectionId.longValue() == selectionState.selectionId) {
            updateCurrentSelection();
        }
        dirty.set(true);
        // The dirty flag and the notification happen even when the id was not present in the map.
        notifySelectionChanged();
    }

    public ProjectionBoundary toBoundary(LatLngBounds bounds, float zoom) {
        // Works out the boundary for the view, derives its tile key and loads the tiles for that
        // key before returning the boundary.
        ProjectionBoundary boundary = tileSelector.boundaryFor(bounds, zoom);
        String key = tileSelector.keyFor(boundary);
        tileSelector.loadTiles(key);
        return boundary;
    }

    public void saveBoundary(ProjectionBoundary boundary, MemoryAccessor listener) {
        // The boundary is stored first, so the request below and any later requestCarriers call
        // use this view.
        this.boundary = boundary;
        requestCarriers(listener);
    }

    /**
     * Starts the download of the carriers of the tiles in view, or returns null where no view is
     * known yet or the device is offline.
     */
    public TileDownloadTask requestCarriers(MemoryAccessor listener) {
        if (boundary == null || !TelephonyInfo.getInstance(context).isConnected()) {
            return null;
        }
        return CarrierTileDownloadTask.start(boundary, listener);
    }

    public boolean containsSelection(Long selectionId) {
        return selectionCoords.containsKey(selectionId);
    }

    public void addSelection(Long selectionId, double latitude, double longitude) {
        // The new id becomes current. The map gets its own array, so the two copies are not
        // shared. Re-adding an existing id replaces its coordinates but keeps its original place
        // in the map.
        selectionState.selectionId = selectionId.longValue();
        double[] coords = new double[2];
        selectionState.coords = coords;
        coords[0] = latitude;
        coords[1] = longitude;
        selectionCoords.put(selectionId, new double[] {
                latitude, longitude
        });
        dirty.set(true);
        notifySelectionChanged();
    }

    public void releaseSet(Set<Long> ids) {
        RenderCache.prefetch(ids);
    }

    public Set<Long> getSelectionIds() {
        // This is the map's live key view, so later adds and removes show through it.
        return selectionCoords.keySet();
    }

    public void resetSelections(boolean keepCurrent) {
        // Cleared because this method persists directly at the end.
        dirty.set(false);
        long l;
        selectionCoords.clear();
        // An id of 0 is treated as no current selection, so the map ends up empty even when
        // keepCurrent is true.
        if ((keepCurrent) && ((l = selectionState.selectionId) != 0L)) {
            // Here the map and selectionState share the same coordinate array.
            selectionCoords.put(l, selectionState.coords);
        } else {
            selectionState.clear();
        }
        notifySelectionChanged();
        persistSelections();
    }

    public void saveSelectionMode(int mode) {
        selectionMode = mode;
        // The mode is written at once, and the constructor reads it back on the next start.
        prefs.edit().putInt("hex_selection_mode", selectionMode).apply();
    }

    void savePreference(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public TileDownloadTask.TileSet fetchTile(TileRequest.TileKey tileKey) {
        return tileSelector.fetchTile(tileKey);
    }

    public TileDownloadTask.TileSet fetchTile(ProjectionBoundary boundary, TileRequest.TileKey tileKey) {
        return tileSelector.fetchTile(boundary, tileKey);
    }
}
