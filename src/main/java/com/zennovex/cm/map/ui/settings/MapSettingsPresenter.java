/*
 * Holds the map settings choice (map type code, network item, layer key), seeded from
 * HexSelectionStore when constructed, and feeds it to an attached LegendMapView. loadNetworks asks
 * the store for the carrier list. Results from onDownloadComplete or onDownloadError are filtered,
 * sorted and posted to the main thread, as are error messages. saveSelection persists what is
 * given or changed, then announces the change through MainThreadHolder.
 */
package com.zennovex.cm.map.ui.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.map.ui.legend.MapLegendView;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import unnamed.ConnectionTask;
import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.Label;
import unnamed.LegendMapView;
import unnamed.MainThreadHolder;
import unnamed.MapSettingsContract;
import unnamed.MemoryAccessor;
import unnamed.TileDownloadTask;
import unnamed.ValueHolder2;

public class MapSettingsPresenter extends ValueHolder2<LegendMapView> implements MapSettingsContract, MemoryAccessor {
    /**
     * String resource ids shown through postMessage.
     */
    static int noNetworkNoCarrierCacheMsg = R.string.map_settings_no_network_no_carrier_cache;
    static int noNetworkPossibleCachedMsg = R.string.map_settings_no_network_possible_cached;
    static int carrierFetchFailureMsg = R.string.map_settings_carrier_fetch_failure;

    final Comparator<CharSequence> nameComparator = new CaseInsensitiveNameComparator(this);
    private final Comparator<IntStringPair> networkComparator = new NetworkItemComparator(this);
    protected HexSelectionStore settingsStore = HexSelectionStore.getInstance();
    int mapTypeIndex;
    IntStringPair selectedNetwork;
    String selectedLayer;
    /**
     * When false, networks labelled RootTest are filtered out of the list.
     */
    private boolean showTestNetworks;

    public MapSettingsPresenter() {
        mapTypeIndex = settingsStore.getMapType();
        selectedNetwork = settingsStore.getCarrierSelection();
        selectedLayer = settingsStore.getMetricKey();
        showTestNetworks = settingsStore.isRootTestEnabled();
    }

    void loadNetworks() {
        // With a null list, MapSettingsFragment leaves its pager as it is.
        if (hasValue()) {
            ((LegendMapView) value).showSelection(null, selectedNetwork);
        }

        // On a null return, the list falls back to the saved network alone, or nothing, and the
        // message depends on whether the device reports a connection.
        if (settingsStore.requestCarriers(this) == null) {
            List<IntStringPair> items = new ArrayList<IntStringPair>();
            if (selectedNetwork != null) {
                items.add(selectedNetwork);
            }

            postNetworks(items);

            Context appContext = RootApplication.getInstance().getApplicationContext();
            if (!TelephonyInfo.getInstance(appContext).isConnected()) {
                postMessage(noNetworkNoCarrierCacheMsg);
            } else {
                postMessage(carrierFetchFailureMsg);
            }
        }
    }

    public void refresh() {
        loadNetworks();
    }

    public void updateLayerPage() {
        if (hasValue()) {
            value.setLegendListener(MapLegendView.LegendStyle.fromKey(selectedLayer));
        }
    }

    public void updateMapTypePage() {
        // Codes mirror MapSettingsFragment.getMapTypeIndex; for example, a stored 3 calls
        // showLoading, which checks the terrain toggle, and an unknown code checks standard.
        if (!hasValue()) return;

        switch (mapTypeIndex) {
            case 4: // hybrid
                value.hideLoading();
                break;
            case 2: // satellite
                value.onStart2();
                break;
            case 3: // terrain
                value.showLoading();
                break;
            default: // standard
                value.onStop2();
                break;
        }
    }

    public void attach(LegendMapView view) {
        // This registration pairs with the unregister in onStart.
        super.attachView(view);
        MainThreadHolder.getInstance().register(this);
    }

    @Override
    public void onStart() {
        MainThreadHolder.getInstance().unregister(this);
        super.onStart();
    }

    public void saveSelection(IntStringPair networkItem, String layer, int mapType) {
        boolean changed = false;
        // A non-null network item is saved and counts as a change even when it equals the current
        // one.
        if (networkItem != null) {
            selectedNetwork = networkItem;
            settingsStore.saveCarrierSelection(selectedNetwork);
            changed = true;
        }
        // Assumes selectedLayer is non-null, that is, the stored metric key was set.
        if (!selectedLayer.equals(layer)) {
            selectedLayer = layer;
            settingsStore.saveMetricName(selectedLayer);
            changed = true;
        }
        if (mapTypeIndex != mapType) {
            mapTypeIndex = mapType;
            settingsStore.saveMapType(mapTypeIndex);
            changed = true;
        }
        if (changed) {
            // The dispatched label carries the layer key even when only the map type or network
            // changed.
            MainThreadHolder.getInstance().dispatchResult(new Label.TextLabel(layer));
        }
    }

    @Override
    public void onDownloadComplete(Object result, long rootCallStart, long cacheCallStart) {
        List<IntStringPair> items = filterNetworks((TileDownloadTask.TileSet) result);
        postNetworks(items);
    }

    @Override
    public void onDownloadError(ConnectionTask.ErrorType errorType, Object result,
                                   long rootCallStart, long requestStart) {
        // Only a TileSet result is used, and it is shown with the possibly-cached notice; other
        // error results post neither a list nor a message.
        if (result instanceof TileDownloadTask.TileSet) {
            List<IntStringPair> items = filterNetworks((TileDownloadTask.TileSet) result);
            postNetworks(items);
            postMessage(noNetworkPossibleCachedMsg);
        }
    }

    private List<IntStringPair> filterNetworks(TileDownloadTask.TileSet networks) {
        List<IntStringPair> items = new ArrayList<IntStringPair>();
        Iterator<IntStringPair> iterator = networks.cellIterator();
        while (iterator.hasNext()) {
            IntStringPair network = iterator.next();
            // Example: labels beta, RootTest and Alpha, with test networks hidden and a saved
            // Gamma, give Alpha, beta, Gamma after the append and sort.
            if ("RootTest".equals(network.getLabel()) && !showTestNetworks) continue;
            items.add(network);
        }
        // The saved network is appended when missing, even a RootTest one, so showSelection can
        // find it.
        if (selectedNetwork != null && !items.contains(selectedNetwork)) {
            items.add(selectedNetwork);
        }
        Collections.sort(items, networkComparator);

        return items;
    }

    private void postNetworks(List<IntStringPair> items) {
        if (hasValue()) {
            // Copied so the posted list is independent of the caller's list.
            ArrayList<IntStringPair> msg = new ArrayList<IntStringPair>(items);

            // Posting to the main looper lets download callbacks update the view from any thread.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new NetworksResultRunnable(this, msg);
            handler.post(runnable);
        }
    }

    private void postMessage(int idRes) {
        // hasValue is checked here, and the runnable checks the view again when it runs.
        if (hasValue()) {
            Context appContext = RootApplication.getInstance().getApplicationContext();
            String msg = appContext.getString(idRes);

            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new MessageResultRunnable(this, msg);
            handler.post(runnable);
        }
    }

}
