package com.zennovex.coveragemap.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.cm.map.ui.legend.MapLegendView;
import com.zennovex.cm.map.ui.legend.MapLegendView.LegendStyle;

/**
 * The legend's pages, one a layer in the order the map's layers are listed (signal, data speed,
 * technology), each the current map's legend of that layer.
 */
class LegendPagerAdapter extends PagerAdapter {
   private final LegendDialog dialog;

   LegendPagerAdapter(LegendDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public int getCount() {
      return LegendStyle.values().length;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return LegendStyle.fromOrdinal(position).getLabel();
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      MapLegendView legend = new MapLegendView(dialog.getContext());
      legend.setOrientation(android.widget.LinearLayout.VERTICAL);
      legend.populateStacked(LegendStyle.fromOrdinal(position));
      container.addView(legend);
      return legend;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }
}
