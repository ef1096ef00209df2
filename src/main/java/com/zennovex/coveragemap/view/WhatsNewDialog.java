/*
 * A dialog-style layout that pages through what's-new content in a ViewPager with a custom page
 * transformer, a negative and a positive button, and a width cap from a dimension resource. Both
 * constructors set showOnStart from whether MapConfig records the screen as already shown, and
 * enableShowOnStart forces it on. After inflation the pager and buttons are wired, and
 * updateButtons hides the left button and returns to page 0; reset repeats that step.
 * showPreviousPage and showNextPage move one page and return false at either end instead of
 * wrapping.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zennovex.R;

import unnamed.MapConfig;

public class WhatsNewDialog extends RelativeLayout {
   private static final String TAG = WhatsNewDialog.class.getSimpleName();
   boolean showOnStart;
   Button negativeButton;
   Button positiveButton;
   ButtonFunction leftButtonFunction;
   private ViewPager pager;
   private WhatsNewPagerAdapter adapter;
   /**
    * Upper bound in pixels for the measured width; 0 or less disables the cap.
    */
   private final int maxWidth;

   /**
    * Static so other classes in the package can set the flag; the result is always true.
    */
   static boolean enableShowOnStart(WhatsNewDialog dialog) {
      dialog.showOnStart = true;
      return true;
   }

   public WhatsNewDialog(Context context) {
      super(context);
      int dialogWidth = this.getResources().getDimensionPixelSize(R.dimen.max_dialog_width);
      this.maxWidth = dialogWidth;
      MapConfig config = MapConfig.getInstance();
      // The dialog is shown on start only while MapConfig reports the screen as not yet shown.
      this.showOnStart = !config.isWhatsNewShown();
   }

   public WhatsNewDialog(Context context, AttributeSet attrs) {
      super(context, attrs);
      int dialogWidth = this.getResources().getDimensionPixelSize(R.dimen.max_dialog_width);
      this.maxWidth = dialogWidth;
      MapConfig config = MapConfig.getInstance();
      this.showOnStart = !config.isWhatsNewShown();
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      WhatsNewPagerAdapter pagerAdapter = new WhatsNewPagerAdapter(this);
      this.adapter = pagerAdapter;
      ViewPager viewPager = (ViewPager)this.findViewById(R.id.pager);
      this.pager = viewPager;
      this.pager.setAdapter(this.adapter);
      this.pager.setPageTransformer(true, new WhatsNewPageTransformer(this, (byte)0));
      Resources resources = this.getResources();
      int pageMargin = resources.getDimensionPixelSize(R.dimen.list_divider_height);
      this.pager.setPageMargin(pageMargin);
      Button leftButton = (Button)this.findViewById(android.R.id.button2);
      this.negativeButton = leftButton;
      Button rightButton = (Button)this.findViewById(android.R.id.button1);
      this.positiveButton = rightButton;
      this.updateButtons();
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // A cap of 600 against an offered 1080 rebuilds the width spec as 600 with the same mode.
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      if(this.maxWidth > 0 && this.maxWidth < width) {
         widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxWidth, View.MeasureSpec.getMode(widthMeasureSpec));
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      ViewGroup.LayoutParams pagerParams = this.pager.getLayoutParams();
      // wrap_content or match_parent: limit the height to the pager's fixed height
      if((layoutParams.height == -2 || layoutParams.height == -1) && pagerParams.height > 0) {
         // The pager's measured height beyond its fixed height is taken off: total 900 with the
         // pager measured at 700 against a fixed 500 gives 900 - 200 = 700, limited by the offered
         // height, then measured again with Integer.MIN_VALUE, which is MeasureSpec.AT_MOST.
         int height = Math.min(this.getMeasuredHeight() - (this.pager.getMeasuredHeight() - pagerParams.height),
               View.MeasureSpec.getSize(heightMeasureSpec));
         super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
      }
   }

   public final void reset() {
      this.updateButtons();
   }

   private void updateButtons() {
      // The left button is disabled and set invisible (4 is View.INVISIBLE), so it keeps its
      // space; its label comes from leftButtonFunction, and a function set after inflation appears
      // only after reset.
      this.negativeButton.setEnabled(false);
      this.negativeButton.setVisibility(4);
      if(this.leftButtonFunction != null) {
         this.negativeButton.setText(this.leftButtonFunction.getLabel());
      }

      this.setCurrentItem(0, false);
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

   /**
    * Animated step back; false on the first page or before inflation.
    */
   public final boolean showPreviousPage() {
      boolean moved = true;
      if(this.pager != null && this.pager.getCurrentItem() > 0) {
         int previousItem = this.pager.getCurrentItem() - 1;
         this.pager.setCurrentItem(previousItem, true);
      } else {
         moved = false;
      }

      return moved;
   }

   public final boolean showNextPage() {
      boolean moved = true;
      // With 4 pages this moves only from pages 0 to 2; on the last page or before inflation it
      // returns false.
      if(this.pager != null && this.pager.getCurrentItem() < this.adapter.getCount() - 1) {
         int nextItem = this.pager.getCurrentItem() + 1;
         this.pager.setCurrentItem(nextItem, true);
      } else {
         moved = false;
      }

      return moved;
   }

   public void setLeftButtonFunction(ButtonFunction function) {
      this.leftButtonFunction = function;
   }

   public ButtonFunction getLeftButtonFunction() {
      return this.leftButtonFunction;
   }

   final void setAlpha(View view, float alpha) {
      // View.setAlpha exists from API 11; older releases get the same look from a zero-length
      // AlphaAnimation held by fillAfter.
      if(Build.VERSION.SDK_INT < 11) {
         AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
         animation.setDuration(0L);
         animation.setFillAfter(true);
         view.startAnimation(animation);
      } else {
         view.setAlpha(alpha);
      }

   }
}
