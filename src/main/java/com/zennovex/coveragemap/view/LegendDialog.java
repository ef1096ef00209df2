/*
 * A legend panel that holds a ViewPager of pages from LegendPagerAdapter and never measures wider
 * than max_dialog_width. onFinishInflate wires the pager, the adapter and LegendPageTransformer,
 * so page selection only works after inflation. setAlpha is a helper that sets a view's alpha on
 * old and new API levels alike.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.zennovex.R;

public class LegendDialog extends RelativeLayout {
   
   private static final String TAG = LegendDialog.class.getSimpleName();
   
   /**
    * Maximum width in pixels read from max_dialog_width; a value of 0 or less turns off the cap in
    * onMeasure.
    */
   private final int maxWidth; 
   private ViewPager pager;
   private LegendPagerAdapter adapter;
   OnTouchOutsideListener touchOutsideListener;
   
   public LegendDialog(Context context) {
      super(context);
      this.maxWidth = getResources().getDimensionPixelSize(R.dimen.max_dialog_width);
   }

   public LegendDialog(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.maxWidth = getResources().getDimensionPixelSize(R.dimen.max_dialog_width);
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      
      this.adapter = new LegendPagerAdapter(this);
      this.pager = (ViewPager) findViewById(R.id.legend_pager);
      this.pager.setAdapter(this.adapter);
      // Passing true makes the pager draw pages last to first while the transformer runs.
      this.pager.setPageTransformer(true, new LegendPageTransformer(this));
      this.pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
   }
   
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      
      // Width is only narrowed, never widened, and the parent's mode is kept: a parent offering
      // 1080 px with a maximum of 600 yields a 600 px spec.
      if (this.maxWidth > 0 && this.maxWidth < width) {
         widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, widthMode);
      }
      
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
   
   public final void showFirstPage() {
      setCurrentItem(0);
   }
   
   public final void showThirdPage() {
      setCurrentItem(2);
   }
   
   public final void showSecondPage() {
      setCurrentItem(1);
   }
   
   public void setCurrentItem(int item) {
      if (this.pager != null) {
         // Out-of-range indexes, and calls made before onFinishInflate, are ignored rather than
         // passed to the pager.
         if (item >= 0 && item < this.adapter.getCount()) {
            this.pager.setCurrentItem(item);
         }
      }
   }
   
   public void setOnTouchOutsideListener(OnTouchOutsideListener listener) {
      this.touchOutsideListener = listener;
   }

   final void setAlpha(View view, float alpha) {
      // Before Honeycomb, View.setAlpha does not exist, so a zero-length AlphaAnimation with
      // fill-after holds the view at the requested alpha.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
         AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
         animation.setDuration(0);
         animation.setFillAfter(true);
         view.startAnimation(animation);
      }
      else {
         view.setAlpha(alpha);
      }
   }
   
}
