/*
 * Header strip for the map stats, showing the selected carrier key and metric name beside a
 * gripper area. onFinishInflate sets the gripper's visibility depending on whether the device is a
 * tablet, and gives the header a black background. updateLabels swaps which of the gripper and
 * header is visible and refreshes both texts from HexSelectionStore. setGripperBackground switches
 * the gripper between a gradient drawable and transparency.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;
import com.zennovex.cm.util.DeviceUtils;

import unnamed.HexSelectionStore;

public class NetworkLabelView extends CmRelativeContentView {

    @BindView(R.id.map_preferences_caption)
    ViewGroup mNetworkHeaderView;

    @BindView(R.id.map_network_name)
    TextView mNetworkNameView;

    @BindView(R.id.map_layer_name)
    TextView mLayerNameView;

    @BindView(R.id.stats_gripper_layout)
    FrameLayout mGripperView;

    public NetworkLabelView(Context context) {
        super(context);
    }

    public NetworkLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetworkLabelView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context appContext = RootApplication.getInstance().getApplicationContext();
        boolean isTabletDevice = DeviceUtils.isTablet(appContext);
        // Tablets hide the gripper with INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        mGripperView.setVisibility(isTabletDevice ? View.INVISIBLE : View.VISIBLE);
        mNetworkHeaderView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    /**
     * Sets the background of the gripper.
     *
     * @param inverse true or false
     */
    public void setGripperBackground(boolean inverse) {
        if (inverse) {
            // The inverse case uses the gradient drawable; otherwise a transparent color replaces
            // any drawable set earlier.
            mGripperView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.inverse_map_appbar_gradient));
        } else {
            mGripperView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
    }

    /**
     * Updates the gripper and header visibility and the network and layer labels.
     *
     * @param showNetworkHeader true or false
     */
    public void updateLabels(boolean showNetworkHeader) {
        // Gripper and header are always in opposite states: true shows the header and hides the
        // gripper, false does the reverse, and INVISIBLE keeps both sizes in the layout.
        mGripperView.setVisibility(showNetworkHeader ? View.INVISIBLE : View.VISIBLE);
        mNetworkHeaderView.setVisibility(showNetworkHeader ? View.VISIBLE : View.INVISIBLE);

        // Both texts are read from the shared store on each call, so they show whatever selection
        // is current at that moment.
        String selectedCarrierKey = HexSelectionStore.getInstance().getCarrierKey();
        mNetworkNameView.setText(selectedCarrierKey);

        String metricName = HexSelectionStore.getInstance().getMetricName();
        mLayerNameView.setText(metricName);
    }
}
