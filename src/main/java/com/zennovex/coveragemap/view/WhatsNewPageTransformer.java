package com.zennovex.coveragemap.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades the pages as they slide, and sets the buttons for the page in view: back from the second
 * page on, and done on the last.
 */
class WhatsNewPageTransformer implements ViewPager.PageTransformer {
   private final WhatsNewDialog dialog;

   WhatsNewPageTransformer(WhatsNewDialog dialog, byte unused) {
      this.dialog = dialog;
   }

   @Override
   public void transformPage(View page, float position) {
      dialog.setAlpha(page, Math.max(0f, 1f - Math.abs(position)));
      int current = dialog.getCurrentItem();
      boolean hasPrevious = current > 0;
      dialog.negativeButton.setEnabled(hasPrevious);
      dialog.negativeButton.setVisibility(hasPrevious ? View.VISIBLE : View.INVISIBLE);
      boolean last = current == ((ViewPager) page.getParent()).getAdapter().getCount() - 1;
      dialog.positiveButton.setText(last ? com.zennovex.R.string.whats_new_done : com.zennovex.R.string.whats_new_next);
   }
}
