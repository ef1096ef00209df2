/*
 * A carrier row that shows the network name, a data-point count, and download and upload speeds.
 * Each speed sits in its own holder with a value line and an optional technology line. Both speeds
 * go through setSpeedView, which fills the holder and falls back to the untested text; only the
 * download side has a level indicator. The NetworkDetailsDisplay callbacks switch the row between
 * loading, no details, no selection and single-line messages.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.utilities.LevelCalculator;
import com.zennovex.utilities.NetworkType;
import com.zennovex.widget.SpriteView;

import unnamed.NetworkDetailsDisplay;
import unnamed.SpeedFormatter;

public class NetworkDetailsSpeedItemView extends LinearLayout implements NetworkDetailsDisplay {
   
   private static final String TAG = NetworkDetailsSpeedItemView.class.getSimpleName();
   
   /**
    * Ids of the value and info text views that are looked up inside each speed holder.
    */
   private static int downloadValueId = R.id.down_data_value;
   private static int downloadInfoId = R.id.down_data_info;
   private static int uploadValueId = R.id.up_data_value;
   private static int uploadInfoId = R.id.up_data_info;
   
   protected TextView networkNameView;
   protected TextView dataPointsView;
   private SpriteView downloadIndicator;
   
   public NetworkDetailsSpeedItemView(Context context) {
      super(context);
   }
   
   public NetworkDetailsSpeedItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.networkNameView = (TextView) findViewById(R.id.network_name);
      this.dataPointsView = (TextView) findViewById(R.id.network_data_points);
      
      this.downloadIndicator = (SpriteView) findViewById(R.id.data_down_indicator);
   }
   
   public String getNetworkName() {
      return this.networkNameView.getText().toString();
   }
   
   public void setNetwork(CharSequence networkName) {
      this.networkNameView.setText(networkName);
   }
   
   public void setNetwork(String networkName) {
      this.networkNameView.setText(networkName);
   }
   
   public void setDataPoints(int points) {
      // getQuantityString picks the plural form for the count and also formats the count into the
      // text.
      String pointsText = getResources().getQuantityString(R.plurals.number_of_data_points, points, points);
      this.dataPointsView.setVisibility(View.VISIBLE);
      this.dataPointsView.setText(pointsText);
   }
   
   public void setDownloadSpeed(float speedKbps, String technology) {
      // The level uses the speed truncated to whole kbps, so 1999.9 is rated as 1999; the
      // indicator row is one less than the level.
      int level = LevelCalculator.getSpeedLevel(NetworkType.CELL, Float.valueOf(speedKbps).intValue());
      this.downloadIndicator.setValue(level - 1);
      setDownloadSpeed(SpeedFormatter.format(speedKbps), technology);   
   }
   
   public void setDownloadSpeed(String speedString, String technology) {
      RelativeLayout parent = (RelativeLayout) findViewById(R.id.download_data_holder);
      setSpeedView(parent, speedString, downloadValueId, technology, downloadInfoId, this.downloadIndicator);
   }
   
   public void setUploadSpeed(float speedKbps, String technology) {
      // Upload has no indicator, so only the formatted text is shown.
      setUploadSpeed(SpeedFormatter.format(speedKbps), technology);
   }
   
   public void setUploadSpeed(String speedString, String technology) {
      RelativeLayout parent = (RelativeLayout) findViewById(R.id.upload_data_holder);
      setSpeedView(parent, speedString, uploadValueId, technology, uploadInfoId, null);
   }
   
   @Override
   public void setNoNetworkDetails() {
      setDataPoints(0);
      RelativeLayout parent = (RelativeLayout) findViewById(R.id.download_data_holder);
      // Null values show the untested text and hide the download indicator, and null technologies
      // hide both info lines; the holders become visible again even after setNoNetworkSelected hid
      // them.
      setSpeedView(parent, null, downloadValueId, null, downloadInfoId, this.downloadIndicator);
      parent = (RelativeLayout) findViewById(R.id.upload_data_holder);
      setSpeedView(parent, null, uploadValueId, null, uploadInfoId, null);
   }
   
   @Override
   public void setNoNetworkSelected() {
      setSingleLineText(R.string.stats_carrier_header_no_carrier);
      RelativeLayout parent = (RelativeLayout) findViewById(R.id.download_data_holder);
      // Both speed holders are hidden, and only setSpeedView makes them visible again.
      parent.setVisibility(View.GONE);
      parent = (RelativeLayout) findViewById(R.id.upload_data_holder);
      parent.setVisibility(View.GONE);
   }
   
   @Override
   public void setLoadingNetworkDetails(String carrierName) {
      this.networkNameView.setText(carrierName);
      this.dataPointsView.setVisibility(View.VISIBLE);
      this.dataPointsView.setText(getResources().getString(R.string.stats_carrier_loading_data));
   }
   
   public void setNoNetworksFound() {
      setSingleLineText(R.string.no_carriers_found);
      // The row stops responding to clicks, and nothing in this class turns clicks back on.
      setClickable(false);
   }
   
   private void setSingleLineText(int stringId) {
      this.dataPointsView.setVisibility(View.GONE);
      this.networkNameView.setText(getResources().getText(stringId));
      // The left gravity stays through later setNetwork calls, since nothing here resets it.
      this.networkNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
   }
   
   private void setSpeedView(RelativeLayout dataViewHolder, String value, int valueViewId, String description, int descriptionViewId, SpriteView indicator) {
      // The holder is made visible first, which undoes a previous setNoNetworkSelected.
      dataViewHolder.setVisibility(View.VISIBLE);
      
      TextView valueView = (TextView) dataViewHolder.findViewById(valueViewId);
      TextView descriptionView = (TextView) dataViewHolder.findViewById(descriptionViewId);
      
      if (value != null) {
         valueView.setText(value);
      }
      else {
         valueView.setText(getResources().getString(R.string.untested));
      }
      
      if (indicator != null) {
         // The indicator shows only when there is a real value.
         indicator.setVisibility(value == null ? View.GONE : View.VISIBLE);
      }
      
      if (description != null) {
         descriptionView.setVisibility(View.VISIBLE); 
         descriptionView.setText(description);
      }
      else {
         descriptionView.setVisibility(View.GONE);
      }
   }

}
