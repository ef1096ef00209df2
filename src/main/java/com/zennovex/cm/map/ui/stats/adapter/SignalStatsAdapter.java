/*
 * Feeds the signal page of the stats drawer from a list of Measurement rows. setData takes that
 * list from SessionData.filterTests for the selected cell and refreshes the list. The list shows
 * one header row at position 0, then one row per measurement, so every data index is the list
 * position minus one. getView reuses convertView through tagged holders and fills each item with
 * the network name, a pluralized sample count, and either a formatted value or a placeholder.
 */
package com.zennovex.cm.map.ui.stats.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;

import java.util.ArrayList;

import unnamed.IntStringPair;
import unnamed.DisplayUtils;
import unnamed.Measurement;
import unnamed.SessionData;

/**
 * Signal statistics adapter for the map drawer.
 */
public class SignalStatsAdapter extends BaseAdapter {

    /**
     * Type codes returned by getItemViewType and switched on in getView; ListView recycling needs
     * each to stay below getViewTypeCount().
     */
    private final int headerViewType = 0;
    private final int emptyViewType = 0;
    private final int itemViewType = 1;

    private LayoutInflater inflater;

    /**
     * Never null: it starts empty and setData replaces it wholesale.
     */
    private ArrayList<Measurement> signalStats;

    public SignalStatsAdapter(Context context) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.signalStats = new ArrayList<>();
    }


    /**
     * Replacing the list and then notifying makes the ListView query the count again and redraw.
     */
    public void setData(IntStringPair cell, SessionData measurements) {
        signalStats = SessionData.filterTests(cell, measurements, false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra row is the header. Three measurements give 4 rows; none give 0, so no header
        // shows for an empty list.
        return signalStats.size() > 0 ? signalStats.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Shifted by one for the header: position 2 returns measurement 1.
        return signalStats.size() > 0
                ? signalStats.get(position-1)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getView is only called when rows exist, so in practice this picks between the header and
        // an item.
        if (getCount() > 0) {
            return position == 0 ? headerViewType : itemViewType;
        }
        return emptyViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = convertView;
        switch (type) {
            case headerViewType: {
                SignalHeaderHolder headerHolder;
                if (v == null) {
                    // The header text never changes, so it is set only when the view is first
                    // inflated; a recycled header keeps it.
                    v = inflater.inflate(R.layout.cm_map_stats_signal_list_header_view, null);
                    headerHolder = new SignalHeaderHolder(v);
                    v.setTag(headerHolder);
                    headerHolder.networkLabel.setText(RootApplication.getInstance().getString(R.string.map_stats_detail_view_network_label));
                    headerHolder.valueLabel.setText(RootApplication.getInstance().getString(R.string.map_stats_signal_strength_column_label));
                } else {
                    headerHolder = (SignalHeaderHolder) v.getTag();
                }
            }
            break;
            case itemViewType: {
                SignalItemHolder itemHolder;
                if (v == null) {
                    v = inflater.inflate(R.layout.cm_map_stats_signal_list_item, null);
                    itemHolder = new SignalItemHolder(v);
                    v.setTag(itemHolder);
                } else {
                    itemHolder = (SignalItemHolder) v.getTag();
                }

                // Same one-row shift as getItem.
                Measurement data = signalStats.get(position - 1);

                String title = data.getName();
                String value;
                String samples;

                int numOfSamples = data.getCount();
                Resources r = v.getContext().getResources();
                // The plural form is chosen by the count, and the count is also formatted into the
                // text.
                samples = r.getQuantityString(R.plurals.number_of_data_points, numOfSamples, numOfSamples);

                // A row with no samples shows the placeholder string instead of a number.
                if (numOfSamples < 1) {
                    value = RootApplication.getInstance().getString(R.string.stats_no_dbm);
                } else {
                    value = DisplayUtils.formatFloat(data.getValue(), 0);
                }

                itemHolder.signalValue.setText(value);
                itemHolder.networkName.setText(title);
                itemHolder.dataPoints.setText(samples);
            }
            break;
        }

        return v;
    }

    /**
     * Caches the three text views of an item row, found once per inflated view.
     */
    static class SignalItemHolder {
        public TextView networkName;
        public TextView dataPoints;
        public TextView signalValue;

        public SignalItemHolder(View v) {
            this.networkName = (TextView) v.findViewById(R.id.network_name);
            this.dataPoints = (TextView) v.findViewById(R.id.network_data_points);
            this.signalValue = (TextView) v.findViewById(R.id.signal_layer_value);
        }
    }

    /**
     * Caches the two column labels of the header row.
     */
    static class SignalHeaderHolder {
        public TextView networkLabel;
        public TextView valueLabel;

        public SignalHeaderHolder(View v) {
            this.networkLabel = (TextView) v.findViewById(R.id.signal_stats_network_label);
            this.valueLabel = (TextView) v.findViewById(R.id.signal_stats_value_label);
        }
    }
}
