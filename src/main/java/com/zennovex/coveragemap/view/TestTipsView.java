/*
 * Shows a ViewPager of tips that opens on a random page and advances one page at a time on a
 * timer, wrapping from the last page back to the first. The view is itself the Runnable it posts:
 * setAutoScroll sets a 7000 ms interval and schedules the first step after 2000 ms, and each run
 * reposts itself while the interval is positive and the window has focus. Losing window focus
 * removes the pending step and marks the view paused; regaining focus reposts it after one full
 * interval.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennovex.R;

public class TestTipsView extends LinearLayout implements Runnable {
   private static final String TAG = TestTipsView.class.getSimpleName();
   /**
    * Milliseconds between automatic page changes; 0 or less means auto-scroll is off.
    */
   long autoScrollDelay;
   private ViewPager pager;
   private TipsPagerAdapter adapter;
   /**
    * True between losing and regaining window focus, telling onWindowFocusChanged to restart the
    * timer.
    */
   private boolean paused;

   public TestTipsView(Context context) {
      super(context);
   }

   public TestTipsView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public TestTipsView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      TipsPagerAdapter tipsAdapter = new TipsPagerAdapter(this);
      this.adapter = tipsAdapter;
      ViewPager viewPager = (ViewPager)this.findViewById(R.id.pager);
      this.pager = viewPager;
      this.pager.setAdapter(this.adapter);
      Resources resources = this.getResources();
      int pageMargin = resources.getDimensionPixelSize(R.dimen.list_divider_height);
      this.pager.setPageMargin(pageMargin);
      this.pager.setOnTouchListener(new TipsTouchListener(this));
      // Reset to 0 so the following setAutoScroll sees an off-to-on change and posts the first
      // step.
      this.autoScrollDelay = 0L;
      this.paused = false;
      // Math.random is below 1, so with 5 pages the start is 0 to 4; with no pages it is 0 and
      // setCurrentItem ignores it.
      int startItem = (int)(Math.random() * (double)this.adapter.getCount());
      this.setCurrentItem(startItem, false);
      this.setAutoScroll(7000L);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if(hasFocus) {
         if(this.paused) {
            long delay = this.autoScrollDelay;
            this.postDelayed(this, delay);
         }

         this.paused = false;
      } else {
         this.removeCallbacks(this);
         this.paused = true;
      }
   }

   public void setCurrentItem(int item, boolean smoothScroll) {
      if(this.pager != null && 0 <= item && item < this.adapter.getCount()) {
         this.pager.setCurrentItem(item, smoothScroll);
      }

   }

   public int getCurrentItem() {
      int item;
      if(this.pager != null) {
         item = this.pager.getCurrentItem();
      } else {
         item = -1;
      }

      return item;
   }

   private void setAutoScroll(long delay) {
      boolean starting;
      // Only an off-to-on change posts the first step; changing one positive interval to another
      // keeps the queued run, which uses the new value when it reposts.
      if(this.autoScrollDelay <= 0L && delay > 0L) {
         starting = true;
      } else {
         starting = false;
      }

      this.autoScrollDelay = delay;
      if(starting) {
         this.postDelayed(this, 2000L);
      } else if(this.autoScrollDelay <= 0L) {
         this.removeCallbacks(this);
      }

   }

   @Override
   public void run() {
      // Without focus the chain ends here without reposting, and onWindowFocusChanged restarts it.
      if(this.autoScrollDelay > 0L && this.hasWindowFocus()) {
         if(this.pager != null) {
            // With 5 pages, page 4 advances to (4 + 1) % 5 = 0.
            int nextItem = (this.pager.getCurrentItem() + 1) % this.adapter.getCount();
            this.pager.setCurrentItem(nextItem, true);
         }

         this.postDelayed(this, this.autoScrollDelay);
      }
   }
}
