/*
 * Extends the network header with one value line and a SpriteView indicator. The call and tech
 * rows call super.onFinishInflate first, then replace emptyMessageId and configure the indicator.
 * Values are published through setValueView, which shows the empty message instead of the value
 * when there is nothing to show.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.widget.SpriteView;

public class NetworkDetailsView$NetworkDetailsSingleValueView extends NetworkDetailsView {
   
   protected TextView valueView;
   protected SpriteView valueIndicator;
   
   /**
    * String resource shown when there is no value; it defaults to untested.
    */
   protected int emptyMessageId;
   /**
    * Indicator level; while it is negative, setValueView treats any value as empty.
    */
   protected int signalLevel;
   
   public NetworkDetailsView$NetworkDetailsSingleValueView(Context context) {
      super(context);
   }
   
   public NetworkDetailsView$NetworkDetailsSingleValueView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   public NetworkDetailsView$NetworkDetailsSingleValueView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }
   
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      this.valueView = (TextView) findViewById(R.id.value);
      this.valueIndicator = (SpriteView) findViewById(R.id.value_indicator);
      this.emptyMessageId = R.string.untested;
   }
   
   @Override
   public void setNoNetworkDetails() {
      // Resets the count to 0 through the base class, then clears the indicator and the value.
      super.setNoNetworkDetails();
      setNilValue();
   }
   
   public void setNilValue() {
      this.valueIndicator.setValue(-1);
      setValueView(null);
   }
   
   protected void setValueView(String value) {
      
      int visibility;
      // Either a null value or a negative signalLevel hides the indicator and shows emptyMessageId
      // instead; the value line itself stays visible in every case.
      if ( (value == null) || (signalLevel < 0) ) {
         visibility = View.GONE;
         value = getResources().getString(this.emptyMessageId);
      }
      else {
         visibility = View.VISIBLE;
      }
      this.valueIndicator.setVisibility(visibility);
      this.valueView.setVisibility(View.VISIBLE);
      
      this.valueView.setText(value);
   }
   
}
