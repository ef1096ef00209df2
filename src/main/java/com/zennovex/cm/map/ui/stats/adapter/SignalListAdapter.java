/*
 * Feeds an Android list with per-network measurement rows, preceded by one header row. updateData
 * replaces the backing list with the SessionData.filterTests result for the chosen tab and asks
 * the list to redraw. getCount, getItemViewType and getView then treat position 0 as the header
 * and shift each later position down by one into the list. Recycled row views keep their looked-up
 * child views in a holder stored as the view tag, with one holder class per row type.
 */
package com.zennovex.cm.map.ui.stats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;

import unnamed.IntStringPair;
import unnamed.Measurement;
import unnamed.SessionData;

public class SignalListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount reports 0 and nothing is drawn until updateData runs.
     */
    private ArrayList<Measurement> items;
    private LayoutInflater inflater;

    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;

    public SignalListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList<>();
    }

    /**
     * Swaps in a new list instead of editing the old one; notifyDataSetChanged must follow so the
     * list view asks getCount again and rebinds its rows.
     */
    public void updateData(IntStringPair tabSelection, SessionData data) {
        items = SessionData.filterTests(tabSelection, data, false);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one slot for the header only when there is data: 3 measurements give 4 rows, and an
        // empty list gives 0 rows rather than a lone header.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Undoes the header offset, so position 1 maps to items.get(0).
        return getCount() > 0 ? items.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no rows the header type is returned as a fallback; otherwise only position 0 is the
        // header.
        if (getCount() > 0) {
            if (position == 0) {
                return viewTypeHeader;
            } else {
                return viewTypeItem;
            }
        }
        return viewTypeHeader;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types above, so the list keeps a separate recycling pool per type and
        // getView receives a convertView of the same type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case viewTypeHeader:
                HeaderHolder headerView;
                if (view == null) {
                    // The holder is stored as the tag so recycled rows skip findViewById; the two
                    // fixed column titles are set again on every call.
                    view = inflater.inflate(R.layout.cm_map_stats_signal_list_header_view, null);
                    headerView = new HeaderHolder(view);
                    view.setTag(headerView);
                } else {
                    headerView = (HeaderHolder) view.getTag();
                }
                headerView.networkLabel.setText(context.getResources().getString(R.string.map_stats_detail_view_network_label));
                headerView.valueLabel.setText(context.getResources().getString(R.string.map_stats_tech_type_column_label));
                break;
            case viewTypeItem:
                ItemHolder holder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.cm_map_stats_signal_list_item, null);
                    holder = new ItemHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (ItemHolder) view.getTag();
                }

                // Position 2 reads items.get(1), because row 0 is the header.
                Measurement item = items.get(position - 1);
                int counts = item.getCount();
                // Picks the plural form by count and fills the count in, so 1 and 5 data points
                // can use different wording.
                String dataString = view.getContext().getResources().getQuantityString(R.plurals.number_of_data_points, counts, counts);

                // A measurement with no data points shows the stats_no_tech text instead of its
                // own label.
                if (counts < 1) {
                    holder.signalValue.setText(context.getString(R.string.stats_no_tech));
                } else {
                    holder.signalValue.setText(item.getLabel());
                }

                holder.networkName.setText(item.getName());
                holder.dataPointsLabel.setText(dataString);
                break;
        }
        return view;
    }

    static class HeaderHolder {
        public TextView networkLabel, valueLabel;

        public HeaderHolder(View view) {
            networkLabel = view.findViewById(R.id.signal_stats_network_label);
            valueLabel = view.findViewById(R.id.signal_stats_value_label);
        }
    }

    static class ItemHolder {
        public TextView networkName, dataPointsLabel, signalValue;

        public ItemHolder(View view) {
            networkName = view.findViewById(R.id.network_name);
            dataPointsLabel = view.findViewById(R.id.network_data_points);
            signalValue = view.findViewById(R.id.signal_layer_value);
        }
    }
}
