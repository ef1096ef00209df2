package com.zennovex.coveragemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The older map's bottom bar: a row of icon buttons (settings, stats, my location, search, info),
 * each under its menu id.
 */
public class RootSplitActionBar extends LinearLayout {

   public RootSplitActionBar(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /** Adds a button once; a second call for the same id only sets its listener. */
   public void addActionItem(int id, int iconId, View.OnClickListener listener) {
      View item = findViewById(id);
      if (item == null) {
         ImageButton button = new ImageButton(getContext());
         button.setId(id);
         button.setImageResource(iconId);
         button.setBackgroundColor(0);
         addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
         item = button;
      }
      item.setOnClickListener(listener);
   }
}
