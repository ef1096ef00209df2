/*
 * A header row for one carrier, with a network name line and a data-points line, filled through
 * the NetworkDetailsDisplay callbacks. The loading and data-point states show both lines. The
 * no-selection and no-carriers states fold the row into a single left-aligned label by hiding the
 * count line. Both views are found in onFinishInflate, so every setter expects the layout to have
 * been inflated first.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;

import unnamed.NetworkDetailsDisplay;

public class NetworkDetailsView extends RelativeLayout implements NetworkDetailsDisplay {
   
   private static final String TAG = NetworkDetailsView.class.getSimpleName();
   
   protected TextView networkNameView;
   protected TextView dataPointsView;
   
   public NetworkDetailsView(Context context) {
      super(context);
   }
   
   public NetworkDetailsView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public NetworkDetailsView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.networkNameView = (TextView) findViewById(R.id.network_name);
      this.dataPointsView = (TextView) findViewById(R.id.network_data_points);
   }
   
   /**
    * Returns whatever the name line shows, which may be a status label after setSingleLineLabel.
    */
   public String getNetworkName() {
      return this.networkNameView.getText().toString();
   }
   
   public void setNetwork(CharSequence networkName) {
      this.networkNameView.setText(networkName);
   }
   
   public void setNetwork(String networkName) {
      this.networkNameView.setText(networkName);
   }
   
   /**
    * Makes the count line visible again after setSingleLineLabel has hidden it, as does
    * setLoadingNetworkDetails.
    */
   public void setDataPoints(int points) {
      // The count both chooses the plural form and fills the format; for example, 1 gives the
      // singular wording.
      String pointsText = getResources().getQuantityString(R.plurals.number_of_data_points, points, points);
      this.dataPointsView.setVisibility(View.VISIBLE);
      this.dataPointsView.setText(pointsText);
   }
   
   @Override
   public void setLoadingNetworkDetails(String carrierName) {
      this.networkNameView.setText(carrierName);
      this.dataPointsView.setVisibility(View.VISIBLE);
      this.dataPointsView.setText(getResources().getString(R.string.stats_carrier_loading_data));
   }
   
   @Override
   public void setNoNetworkSelected() {
      setSingleLineLabel(R.string.stats_carrier_header_no_carrier);
   }
   
   @Override
   public void setNoNetworkDetails() {
      // No details reads as a count of zero, using the plural form for 0.
      setDataPoints(0);
   }
   
   public void setNoNetworksFound() {
      setSingleLineLabel(R.string.no_carriers_found);
   }
   
   protected void setSingleLineLabel(int stringId) {
      // Hiding the count line leaves only the name, which is left-aligned and centred vertically;
      // setNetwork does not reset this gravity.
      this.dataPointsView.setVisibility(View.GONE);
      this.networkNameView.setText(getResources().getText(stringId));
      this.networkNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
   }

   
}
