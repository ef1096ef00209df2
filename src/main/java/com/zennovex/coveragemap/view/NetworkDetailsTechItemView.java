/*
 * A single-value row that shows the network technology as one of three labels with a matching
 * indicator row, falling back to stats_no_tech when the label is missing or unknown.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zennovex.R;

public class NetworkDetailsTechItemView extends  NetworkDetailsView$NetworkDetailsSingleValueView {

   private static final String TAG5 = NetworkDetailsTechItemView.class.getSimpleName();
   
   public NetworkDetailsTechItemView(Context context) {
      super(context);
   }
   
   public NetworkDetailsTechItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.valueIndicator.setDrawableResource(R.drawable.stats_indicator_tech);
      this.valueIndicator.setRows(3);
      this.emptyMessageId = R.string.stats_no_tech;
   }
   
   public void setTechValue(String value) {
      // LTE, 3G+ and 2G/3G map to rows 2, 1 and 0. Any other string sets the indicator to -1 and
      // is replaced by null, so setValueView shows the empty message. signalLevel is not set here,
      // so the check in setValueView depends on the value alone.
      if (value == null) {
         setNilValue();
      }
      else if (value.equals("LTE")) {
         this.valueIndicator.setValue(2);
      }
      else if (value.equals("3G+")) {
         this.valueIndicator.setValue(1);
      }
      else if (value.equals("2G/3G")) {
         this.valueIndicator.setValue(0);
      }
      else {
         this.valueIndicator.setValue(-1);
         value = null;
      }
      
      setValueView(value);
   }
   
   
}
