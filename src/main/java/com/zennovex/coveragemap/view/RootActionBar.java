package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennovex.R;

/**
 * The older screens' own action bar: the app's logo, or its title.
 */
public class RootActionBar extends LinearLayout {

   public RootActionBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setUseLogo(boolean useLogo) {
      findViewById(R.id.action_bar_logo).setVisibility(useLogo ? View.VISIBLE : View.GONE);
      findViewById(R.id.action_bar_title).setVisibility(useLogo ? View.GONE : View.VISIBLE);
   }
}
