/*
 * A single-value row that shows an average cell signal in dBm with a four-row indicator, falling
 * back to stats_no_dbm when there is nothing to show.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zennovex.R;
import com.zennovex.utilities.LevelCalculator;
import com.zennovex.utilities.NetworkType;

import unnamed.MapConfig;

public class NetworkDetailsCallItemView extends NetworkDetailsView$NetworkDetailsSingleValueView {
   
   private static final String TAG4 = NetworkDetailsCallItemView.class.getSimpleName();
   
   private String dbmFormat;
   
   public NetworkDetailsCallItemView(Context context) {
      super(context);
   }
   
   public NetworkDetailsCallItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.valueIndicator.setDrawableResource(R.drawable.stats_indicator);
      this.valueIndicator.setRows(4);
      this.dbmFormat = getResources().getString(R.string.x_dbm);
      this.emptyMessageId = R.string.stats_no_dbm;
   }
   
   public void setSignalAvg(int averageSignal) {
      // The value is clamped to MapConfig's range first, so both the text and the level use the
      // clamped number: with a range of -120 to -50, an input of -130 is shown as -120.
      int min = MapConfig.getInstance().getMinDbm();
      int max = MapConfig.getInstance().getMaxDbm();
      if (averageSignal > max) {
         averageSignal = max;
      }
      else if (averageSignal < min) {
         averageSignal = min;
      }
      
      // Levels are shifted down by one so that sprite rows index from 0; a level of 0 gives -1,
      // which setValueView treats as empty.
      this.signalLevel = LevelCalculator.getSignalLevel(NetworkType.CELL, averageSignal) - 1;
      this.valueIndicator.setValue(this.signalLevel);
      setValueView(String.format(this.dbmFormat, averageSignal));
   }
   
   
}
