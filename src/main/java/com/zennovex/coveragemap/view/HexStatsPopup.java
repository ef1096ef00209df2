package com.zennovex.coveragemap.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zennovex.R;
import com.zennovex.cm.map.ui.legend.MapLegendView.LegendStyle;

import unnamed.CellStats;
import unnamed.ConnectionTask;
import unnamed.HexStatsDownloader;
import unnamed.IntStringPair;
import unnamed.MemoryAccessor;

/**
 * The older map's hex statistics pop-up: the info window of the marker set on a long click. It
 * fetches the statistics of the hex under the marker (HexStatsDownloader) and shows the chosen
 * carrier's value for the layer shown: average signal, best download speed or best technology.
 */
public class HexStatsPopup implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener, MemoryAccessor {
    private final Activity activity;
    private LatLng position;
    private LegendStyle style;
    private String carrierName;
    private Marker marker;
    private HexStatsDownloader.HexStats stats;
    private boolean loading;

    public HexStatsPopup(Activity activity, LatLng position, LegendStyle style) {
        this.activity = activity;
        this.position = position;
        this.style = style;
    }

    public MarkerOptions markerOptionsFor(LatLng position) {
        return new MarkerOptions().position(position);
    }

    /** Opens the pop-up on the marker and fetches the statistics of its hex. */
    public void showAt(Marker marker, String carrierName, LegendStyle style) {
        this.marker = marker;
        this.position = marker.getPosition();
        this.carrierName = carrierName;
        this.style = style;
        refresh();
    }

    /** Fetches the statistics again for the marker shown. */
    public void refresh() {
        if (marker == null) {
            return;
        }
        stats = null;
        loading = true;
        marker.showInfoWindow();
        HexStatsDownloader.downloadAt(position, this);
    }

    public void update(LegendStyle style, String carrierName) {
        this.style = style;
        this.carrierName = carrierName;
        if (isShowing()) {
            marker.showInfoWindow();
        }
    }

    public boolean isShowing() {
        return marker != null && marker.isInfoWindowShown();
    }

    public void hide() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    public void clear() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        stats = null;
    }

    @Override
    public void onDownloadComplete(Object result, long start, long end) {
        answer(result instanceof HexStatsDownloader.HexStats ? (HexStatsDownloader.HexStats) result : null);
    }

    @Override
    public void onDownloadError(ConnectionTask.ErrorType error, Object result, long start, long end) {
        answer(null);
    }

    private void answer(final HexStatsDownloader.HexStats answer) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stats = answer;
                loading = false;
                if (marker != null && marker.isInfoWindowShown()) {
                    marker.showInfoWindow();
                }
            }
        });
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(activity).inflate(R.layout.hex_stats_popup, null);
        ((TextView) view.findViewById(R.id.hex_popup_title)).setText(carrierName);
        ((TextView) view.findViewById(R.id.hex_popup_layer)).setText(style.getLabel());
        ((TextView) view.findViewById(R.id.hex_popup_value)).setText(valueText());
        return view;
    }

    /** A tap on the pop-up closes it. */
    @Override
    public void onInfoWindowClick(Marker marker) {
        hide();
    }

    private String valueText() {
        if (loading) {
            return activity.getString(R.string.hex_popup_loading);
        }
        IntStringPair carrier = stats == null ? null : stats.getCellByName(carrierName);
        if (carrier == null) {
            return activity.getString(R.string.hex_popup_no_data);
        }
        if (style == LegendStyle.TECH) {
            String tech = stats.getHeaderFor(carrier).getBestTech();
            return tech != null ? tech : activity.getString(R.string.hex_popup_no_data);
        }
        if (style == LegendStyle.SPEED) {
            HexStatsDownloader.HexStats.DataStats data = stats.getFooterFor(carrier);
            float best = 0;
            for (CellStats.TransferStats tech : new CellStats.TransferStats[] {
                    data.get5g(), data.getLte(), data.get3gPlus(), data.get2g3g() }) {
                if (tech != null) {
                    best = Math.max(best, tech.getRecvAvgKbps());
                }
            }
            return activity.getString(R.string.hex_popup_speed, best / 1000f);
        }
        CellStats.ThroughputStats signal = stats.getHeaderFor(carrier).getSig();
        return signal != null
                ? activity.getString(R.string.hex_popup_signal, Math.round(signal.getAvgKbps()))
                : activity.getString(R.string.hex_popup_no_data);
    }
}
