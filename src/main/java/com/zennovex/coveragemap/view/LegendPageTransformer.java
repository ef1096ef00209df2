package com.zennovex.coveragemap.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the legend's pages as they slide.
 */
class LegendPageTransformer implements ViewPager.PageTransformer {
   private final LegendDialog dialog;

   LegendPageTransformer(LegendDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void transformPage(View page, float position) {
      dialog.setAlpha(page, Math.max(0f, 1f - Math.abs(position)));
   }
}
