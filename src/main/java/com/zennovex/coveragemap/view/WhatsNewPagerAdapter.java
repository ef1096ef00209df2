package com.zennovex.coveragemap.view;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovex.R;

/**
 * One page for each text of the what's new array.
 */
class WhatsNewPagerAdapter extends PagerAdapter {
   private final WhatsNewDialog dialog;
   private final String[] pages;

   WhatsNewPagerAdapter(WhatsNewDialog dialog) {
      this.dialog = dialog;
      this.pages = dialog.getResources().getStringArray(R.array.whats_new_pages);
   }

   @Override
   public int getCount() {
      return pages.length;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      TextView page = (TextView) LayoutInflater.from(dialog.getContext()).inflate(R.layout.whats_new_page, container, false);
      page.setText(pages[position]);
      container.addView(page);
      return page;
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
