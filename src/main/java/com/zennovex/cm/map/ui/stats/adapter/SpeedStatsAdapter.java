/*
 * Feeds the speed page of the stats drawer from one list of mixed row objects, whose runtime class
 * sets the row type: String for headers, SampleSet for per-network rows and MapCategoryStyle for
 * per-technology rows. setData rebuilds the list as a technology header, four technology rows,
 * then a network header with the cell's filtered sessions. getView inflates one of three layouts
 * for each type, reuses convertView through tagged holders and formats four speed figures plus a
 * sample count per row. MapCategoryStyle serves here as a carrier: buildSpeedRows stores the kbps
 * figures in its offset and size fields, and getView reads them back in the matching order.
 */
package com.zennovex.cm.map.ui.stats.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;

import unnamed.IntStringPair;
import unnamed.DisplayUtils;
import unnamed.HexSelectionStore;
import unnamed.MapCategoryStyle;
import unnamed.SampleSet;
import unnamed.SessionData;

/**
 * Speed statistics adapter for the map drawer
 */
public class SpeedStatsAdapter extends BaseAdapter {

    /**
     * Type codes for getItemViewType; getView handles header, speed and tech rows.
     */
    private final int headerViewType = 0;
    private final int speedViewType = 1;
    private final int techViewType = 2;
    private final int spareViewType = 3;

    private LayoutInflater inflater;
    /**
     * Used to resolve strings, drawables and colors while rows are built and bound.
     */
    private Context context;
    /**
     * Starts as an empty SessionData, so the adapter has data before the first setData.
     */
    private SessionData statsData;
    /**
     * Holds Strings, MapCategoryStyle and SampleSet objects in display order; getItemViewType
     * relies on these classes.
     */
    private ArrayList<Object> rows = new ArrayList<>();

    public SpeedStatsAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.statsData = new SessionData();
    }

    /**
     * Rows are rebuilt only when the data has sessions; otherwise the list is left empty. Example:
     * 3 filtered sessions give 1+4+1+3 = 9 rows, and no filtered sessions give 5, because
     * buildRows omits its header.
     */
    public void setData(IntStringPair cell, SessionData data) {
        this.statsData = data;
        rows.clear();
        if (!statsData.getSessions().isEmpty()) {
            rows.addAll(buildSpeedRows(data.findSession(cell)));
            rows.addAll(buildRows(cell, statsData));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the tech type, so any row that is neither a String nor a SampleSet (in
        // practice a MapCategoryStyle) is bound as a technology row.
        int type = 2;
        if (rows.get(position) instanceof String) {
            type = headerViewType;
        }

        if (rows.get(position) instanceof SampleSet) {
            type = speedViewType;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View v = convertView;
        switch (type) {
            case headerViewType: {
                SpeedHeaderHolder headerHolder;
                if (v == null) {
                    v = inflater.inflate(R.layout.cm_map_stats_speed_list_header_view, null);
                    headerHolder = new SpeedHeaderHolder(v);
                    v.setTag(headerHolder);
                } else {
                    headerHolder = (SpeedHeaderHolder) v.getTag();
                }

                // Guards the cast even though the type was derived from this check.
                if (getItem(position) instanceof String) {
                    headerHolder.label.setText((String) getItem(position));
                }
            }
            break;
            case speedViewType: {
                Object item = getItem(position);
                // A mismatched item leaves v as passed in.
                if (!(item instanceof SampleSet)) {
                    break;
                }
                SpeedItemHolder itemHolder;
                if (v == null) {
                    v = inflater.inflate(R.layout.cm_map_stats_speed_list_item, null);
                    itemHolder = new SpeedItemHolder(v);
                    v.setTag(itemHolder);
                } else {
                    itemHolder = (SpeedItemHolder) v.getTag();
                }
                SampleSet data = (SampleSet) item;
                String download, upload, avgDownload, avgUpload;
                int numOfSamples = data.getSampleCount();
                // With no samples, all four cells show the no-speed placeholder.
                if (numOfSamples < 1) {
                    download = context.getString(R.string.stats_no_speed);
                    upload = download;
                    avgDownload = download;
                    avgUpload = download;
                } else {
                    download = DisplayUtils.SpeedFormatter.format(data.getPeakValue());
                    upload = DisplayUtils.SpeedFormatter.format(data.getPeakMin());
                    avgDownload = DisplayUtils.SpeedFormatter.format(data.getPeakRange());
                    avgUpload = DisplayUtils.SpeedFormatter.format(data.getPeakAverage());
                }

                Resources r = v.getContext().getResources();
                String samples = r.getQuantityString(R.plurals.number_of_data_points, numOfSamples, numOfSamples);

                // The text from getPeakValue goes to downloadMax, getPeakMin to downloadAvg,
                // getPeakRange to uploadMax and getPeakAverage to uploadAvg.
                itemHolder.networkName.setText(data.getName());
                itemHolder.dataPoints.setText(samples);
                itemHolder.downloadMax.setText(download);
                itemHolder.downloadAvg.setText(upload);
                itemHolder.uploadMax.setText(avgDownload);
                itemHolder.uploadAvg.setText(avgUpload);
            }
            break;
            case techViewType: {
                Object item = getItem(position);
                if (!(item instanceof MapCategoryStyle)) {
                    break;
                }
                SpeedByTechHolder itemHolder;
                if (v == null) {
                    v = inflater.inflate(R.layout.cm_map_stats_speed_by_tech_list_item, null);
                    itemHolder = new SpeedByTechHolder(v);
                    v.setTag(itemHolder);
                } else {
                    itemHolder = (SpeedByTechHolder) v.getTag();
                }
                MapCategoryStyle data = (MapCategoryStyle) item;
                String download, upload, avgDownload, avgUpload;
                int numOfSamples = data.getCount();
                // With no samples, all four cells show the no-speed placeholder, as for network
                // rows.
                if (numOfSamples < 1) {
                    download = context.getString(R.string.stats_no_speed);
                    upload = download;
                    avgDownload = download;
                    avgUpload = download;
                } else {
                    // Combined with buildSpeedRows: offsetX holds received max, width received
                    // average, offsetY sent max and height sent average, so these reach
                    // downloadMax, downloadAvg, uploadMax and uploadAvg in that order.
                    download = DisplayUtils.SpeedFormatter.format(data.getOffsetX());
                    upload = DisplayUtils.SpeedFormatter.format(data.getWidth());
                    avgDownload = DisplayUtils.SpeedFormatter.format(data.getOffsetY());
                    avgUpload = DisplayUtils.SpeedFormatter.format(data.getHeight());
                }

                Resources r = v.getContext().getResources();
                String samples = r.getQuantityString(R.plurals.number_of_data_points, numOfSamples, numOfSamples);

                itemHolder.networkName.setText(data.getLabel());
                itemHolder.dataPoints.setText(samples);
                itemHolder.downloadMax.setText(download);
                itemHolder.downloadAvg.setText(upload);
                itemHolder.uploadMax.setText(avgDownload);
                itemHolder.uploadAvg.setText(avgUpload);

                // buildSpeedRows always sets an icon; getBorderColor holds a color resource id,
                // resolved here into the tint.
                if (data.getIcon() != null) {
                    itemHolder.techIcon.setImageDrawable(data.getIcon());
                    ImageViewCompat.setImageTintList(itemHolder.techIcon, ColorStateList.valueOf(context.getResources().getColor(data.getBorderColor())));
                    itemHolder.techIcon.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
        return v;
    }

    /**
     * Always yields five rows, a header and four technology categories, even when a tier is null;
     * a null tier only leaves that category's figures and count unset.
     */
    private ArrayList<Object> buildSpeedRows(SampleSet sessionData) {
        ArrayList<Object> ret = new ArrayList<>();
        MapCategoryStyle category;

        category = new MapCategoryStyle();
        category.setLabel(context.getResources().getString(R.string.data_speed_5g));
        category.setIcon(ContextCompat.getDrawable(context, R.drawable.rm_ic_map_hex_icon_base));
        category.setBorderColor(R.color.cm_map_tech_tint_5g);
        // Each tier feeds the same five setters, with received and sent kbps split across the
        // offset and size fields.
        if (sessionData.getPrimary() != null) {
            category.setHeight(sessionData.getPrimary().getSendAvgKbps());
            category.setOffsetX(sessionData.getPrimary().getRecvMaxKbps());
            category.setWidth(sessionData.getPrimary().getRecvAvgKbps());
            category.setOffsetY(sessionData.getPrimary().getSendMaxKbps());
            category.setCount(sessionData.getPrimary().getSamples());
        }
        ret.add(category);

        category = new MapCategoryStyle();
        category.setLabel(context.getResources().getString(R.string.data_speed_lte));
        category.setIcon(ContextCompat.getDrawable(context, R.drawable.rm_ic_map_hex_icon_base));
        category.setBorderColor(R.color.cm_map_tech_tint_lte);
        if (sessionData.getSecondary() != null) {
            category.setHeight(sessionData.getSecondary().getSendAvgKbps());
            category.setOffsetX(sessionData.getSecondary().getRecvMaxKbps());
            category.setWidth(sessionData.getSecondary().getRecvAvgKbps());
            category.setOffsetY(sessionData.getSecondary().getSendMaxKbps());
            category.setCount(sessionData.getSecondary().getSamples());
        }
        ret.add(category);

        category = new MapCategoryStyle();
        category.setLabel(context.getResources().getString(R.string.data_speed_3gplus));
        category.setIcon(ContextCompat.getDrawable(context, R.drawable.rm_ic_map_hex_icon_base));
        category.setBorderColor(R.color.cm_map_tech_tint_3g_plus);
        if (sessionData.getTertiary() != null) {
            category.setHeight(sessionData.getTertiary().getSendAvgKbps());
            category.setOffsetX(sessionData.getTertiary().getRecvMaxKbps());
            category.setOffsetY(sessionData.getTertiary().getSendMaxKbps());
            category.setWidth(sessionData.getTertiary().getRecvAvgKbps());
            category.setCount(sessionData.getTertiary().getSamples());
        }
        ret.add(category);

        category = new MapCategoryStyle();
        category.setLabel(context.getResources().getString(R.string.data_speed_other));
        category.setIcon(ContextCompat.getDrawable(context, R.drawable.rm_ic_map_hex_icon_base));
        category.setBorderColor(R.color.cm_map_tech_tint_2g_3g);
        if (sessionData.getQuaternary() != null) {
            category.setHeight(sessionData.getQuaternary().getSendAvgKbps());
            category.setOffsetX(sessionData.getQuaternary().getRecvMaxKbps());
            category.setOffsetY(sessionData.getQuaternary().getSendMaxKbps());
            category.setWidth(sessionData.getQuaternary().getRecvAvgKbps());
            category.setCount(sessionData.getQuaternary().getSamples());
        }
        ret.add(category);
        // Inserted last at index 0, which moves the four categories to indexes 1 to 4; the header
        // text is the carrier key followed by the label.
        ret.add(0, HexSelectionStore.getInstance().getCarrierKey() + " " + context.getResources().getText(R.string.map_stats_data_speed_by_tech_label));
        return ret;
    }

    /**
     * Returns the cell's filtered sessions, with a header in front only when at least one exists.
     */
    private ArrayList<Object> buildRows(IntStringPair cell, SessionData sessionData) {
        ArrayList<Object> ret = new ArrayList<>();
        ret.addAll(SessionData.filterSessions(cell, sessionData, false));
        if (ret.size() > 0) {
            ret.add(0, context.getResources().getString(R.string.map_stats_detail_view_network_label));
        }

        return ret;
    }

    /**
     * Caches the name, count and four speed views of a row, found once per inflated view.
     */
    static class SpeedItemHolder {
        public TextView networkName;
        public TextView dataPoints;
        public TextView uploadMax;
        public TextView downloadMax;
        public TextView uploadAvg;
        public TextView downloadAvg;

        public SpeedItemHolder(View v) {
            this.networkName = (TextView) v.findViewById(R.id.network_name);
            this.dataPoints = (TextView) v.findViewById(R.id.network_data_points);
            this.downloadMax = (TextView) v.findViewById(R.id.download_speed_max);
            this.uploadMax = (TextView) v.findViewById(R.id.upload_speed_max);
            this.downloadAvg = (TextView) v.findViewById(R.id.download_speed_avg);
            this.uploadAvg = (TextView) v.findViewById(R.id.upload_speed_avg);
        }
    }

    /**
     * Tech rows use the same views as network rows, plus the technology icon.
     */
    static class SpeedByTechHolder extends SpeedItemHolder {
        public ImageView techIcon;

        public SpeedByTechHolder(View v) {
            super(v);
            this.techIcon = (ImageView) v.findViewById(R.id.tech_value_image);
        }
    }

    /**
     * Caches the single label of a section header.
     */
    static class SpeedHeaderHolder {
        public TextView label;

        public SpeedHeaderHolder(View v) {
            this.label = (TextView) v.findViewById(R.id.stat_header_label);
        }
    }

}
