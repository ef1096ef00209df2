package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;

/**
 * One network of the area stats' lists: its name and its value for the page's layer.
 */
public class NetworkListItemView extends LinearLayout {

   public NetworkListItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setNetwork(String name, String value) {
      ((TextView) findViewById(R.id.network_name)).setText(name);
      ((TextView) findViewById(R.id.network_value)).setText(value);
   }

   public String getNetworkName() {
      return ((TextView) findViewById(R.id.network_name)).getText().toString();
   }
}
