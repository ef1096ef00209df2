/*
 * Fills a linear legend with one item per category of the current map metric. The metric key read
 * from HexSelectionStore picks a LegendStyle through fromKey, and that style's two resource arrays
 * give the item labels and icon tint colours. layoutVertical builds side-by-side icon-and-text
 * items stacked vertically, while layoutHorizontal builds stacked items in a row with equal
 * widths. Each then pads the view and calls applyCommonSettings. onMetricsSettingChangedEvent
 * reruns the layout for the current orientation.
 */
package com.zennovex.cm.map.ui.legend;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

import unnamed.HexSelectionStore;
import unnamed.Label;
import com.squareup.otto.Subscribe;

public class MapLegendView extends CmLinearContentView {
    public MapLegendView(Context context) {
        this(context, null);
    }

    public MapLegendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapLegendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each style pairs a metric key with a label array and a colour array; the two arrays must
     * have equal lengths, or populateStacked and populateSideBySide throw.
     */
    public enum LegendStyle {
        CALL("sig", R.array.legend_values_call, R.array.legend_call_category_colours),
        SPEED("data", R.array.legend_values_speed, R.array.legend_speed_category_colours),
        TECH("tech", R.array.legend_values_tech, R.array.legend_tech_category_colours);

        final int colorsRes;
        final int valuesRes;
        final String key;

        LegendStyle(final String key, final int values, final int colors) {
            this.key = key;
            colorsRes = colors;
            valuesRes = values;
        }

        public static LegendStyle fromOrdinal(int ordinal) {
            // There is no range check: an ordinal outside 0..2 throws
            // ArrayIndexOutOfBoundsException.
            return LegendStyle.values()[ordinal];
        }

        /**
         * The label is looked up by the style's key, not by its enum name.
         */
        public String getLabel() {
            return HexSelectionStore.getInstance().getLayerName(key);
        }

        public String getKey() {
            return key;
        }

        public static LegendStyle fromKey(String key) {
            // Only "data" and "tech" are matched; "sig", null and any unknown key all fall back to
            // CALL.
            if ("data".equals(key)) {
                return SPEED;
            } else if ("tech".equals(key)) {
                return TECH;
            } else {
                return CALL;
            }
        }

        public int getIconRes() {
            return R.drawable.rm_ic_map_hex_icon_base;
        }

        public int getUntestedIconRes() {
            return R.drawable.rm_ic_leg_untested;
        }
    }

    public void populateStacked(LegendStyle legendStyle) {
        final String[] keys = getResources().getStringArray(legendStyle.valuesRes);
        int count = keys.length;
        final TypedArray colors = getResources().obtainTypedArray(legendStyle.colorsRes);
        if (count != colors.length()) {
            throw new IllegalStateException();
        }
        // Rebuilding replaces earlier items, so calling this again does not duplicate the legend.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int minWidth = (int) getResources().getDimension(R.dimen.map_legend_item_min_width);
        int largestWidth = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View v = inflater.inflate(R.layout.legend_item_stacked, MapLegendView.this, false);
            TextView txtView = (TextView) v.findViewById(android.R.id.text1);
            txtView.setText(keys[i]);
            ImageView iv = (ImageView) v.findViewById(android.R.id.icon1);
            Drawable d;
            ColorStateList colorList = colors.getColorStateList(i);
            ImageViewCompat.setImageTintList(iv, colorList);
            // The last category gets the untested icon and the rest get the base hex icon: with
            // five labels, indices 0 to 3 get the base icon and 4 gets the untested one.
            if (i < count - 1) {
                d = ContextCompat.getDrawable(getContext(), legendStyle.getIconRes());
            } else {
                d = ContextCompat.getDrawable(getContext(), legendStyle.getUntestedIconRes());
            }
            iv.setImageDrawable(d);
            iv.setContentDescription(keys[i]);
            addView(v, i);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural width
            // before the shared width is chosen.
            v.measure(0, 0);
            int currentWidth = v.getMeasuredWidth();
            if (currentWidth > largestWidth) {
                largestWidth = currentWidth;
            }
            // Each item's params are replaced with wrap_content after measuring, so the
            // equal-width pass below edits these new params.
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Items are widened only when the widest one exceeds the minimum: widths 90, 120 and 100
        // with a minimum of 100 all become 120, and if none exceed it they all keep wrap_content.
        if (largestWidth > minWidth) {
            for (int index = 0; index < count; index++) {
                View child = getChildAt(index);
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                layoutParams.width = largestWidth;
                child.setLayoutParams(layoutParams);
            }
        }

        // Recycled only after every colour has been read in the loop above.
        colors.recycle();
        requestLayout();
    }

    public void populateSideBySide(LegendStyle legendStyle) {
        final String[] keys = getResources().getStringArray(legendStyle.valuesRes);
        int count = keys.length;
        final TypedArray colors = getResources().obtainTypedArray(legendStyle.colorsRes);
        if (count != colors.length()) {
            throw new IllegalStateException();
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            View v = inflater.inflate(R.layout.legend_item_sxs, MapLegendView.this, false);
            TextView txtView = (TextView) v.findViewById(android.R.id.text1);
            txtView.setText(keys[i]);
            txtView.setPadding(getResources().getDimensionPixelOffset(R.dimen.map_legend_icon_text_padding), 0, 0, 0);
            ImageView iv = (ImageView) v.findViewById(android.R.id.icon1);
            Drawable d;
            ColorStateList colorList = colors.getColorStateList(i);
            ImageViewCompat.setImageTintList(iv, colorList);
            if (i < count - 1) {
                d = ContextCompat.getDrawable(getContext(), legendStyle.getIconRes());
            } else {
                d = ContextCompat.getDrawable(getContext(), legendStyle.getUntestedIconRes());
            }
            iv.setImageDrawable(d);
            iv.setContentDescription(keys[i]);
            // Icon padding is given in raw pixels, not from a dimension resource.
            iv.setPadding(0, 8, 0, 8);
            addView(v, i);
        }

        colors.recycle();
        requestLayout();
    }

    public void layoutHorizontal(boolean hide) {
        setOrientation(HORIZONTAL);
        final String mapLayer = getMapLayerName();
        LegendStyle legendStyle = LegendStyle.fromKey(mapLayer);
        populateStacked(legendStyle);
        setPadding(0, 16, 0, 16);
        applyCommonSettings(hide);
    }

    public void layoutVertical(boolean hide) {
        setOrientation(VERTICAL);
        final String mapLayer = getMapLayerName();
        LegendStyle legendStyle = LegendStyle.fromKey(mapLayer);
        populateSideBySide(legendStyle);
        // The cast applies before the division, so a 15.5 px grid unit gives 15 / 2 = 7 px on each
        // side.
        int paddingLeft = (int) getResources().getDimension(R.dimen.root_keyline_base_grid_unit) / 2;
        setPadding(paddingLeft, paddingLeft, paddingLeft, paddingLeft);
        applyCommonSettings(hide);
    }

    protected void applyCommonSettings(boolean hide) {
        // INVISIBLE rather than GONE keeps the legend's space in the layout when hide is true.
        setVisibility(hide ? INVISIBLE : VISIBLE);
        setMeasureWithLargestChildEnabled(true);
        setGravity(Gravity.LEFT);
        requestLayout();
    }

    String getMapLayerName() {
        return HexSelectionStore.getInstance().getMetricKey();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Callback invoked when the users settings for whichever metric is of interest changes. If the layer
     * of interest is the coverage map type ({@link MapLegendView.LegendStyle#CALL}) then the call legend is shown
     * otherwise the {@link MapLegendView.LegendStyle#SPEED}/ {@link MapLegendView.LegendStyle#TECH} legend is
     * shown.
     */
    @Subscribe
    public void onMetricsSettingChangedEvent(Label.TextLabel ignoredValue) {
        // The event value is ignored and the layer key is re-read from the store; portrait uses
        // the vertical layout and landscape the horizontal one.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            layoutVertical(false);
        } else {
            layoutHorizontal(false);
        }
    }
}
