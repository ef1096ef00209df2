/*
 * On each scroll of the drawer list, shows the logo container once the last item is visible and
 * hides it otherwise, keeping its space.
 */
package com.zennovex.cm.ui.base.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class LogoScrollListener extends RecyclerView.OnScrollListener {

  final LinearLayoutManager layoutManager;
  final CmNavToolbarCompatActivity activity;

  LogoScrollListener(CmNavToolbarCompatActivity activity, LinearLayoutManager layoutManager) {
    this.activity = activity;
    this.layoutManager = layoutManager;
  }

  @Override
  public void onScrolled(RecyclerView rv, int dx, int dy) {
    super.onScrolled(rv, dx, dy);
    // With 10 items, last index 9 gives 9 >= 9 and shows the logo, while 7 hides it; an empty list
    // gives -1 >= -1, so it shows.
    int lastIdx = layoutManager.findLastVisibleItemPosition();
    int totalCount = layoutManager.getItemCount();

    // Show logo only when the end of the list is reached
    if (lastIdx >= totalCount - 1) {
      activity.mRootLogoSocial.setVisibility(View.VISIBLE);
    } else {
      activity.mRootLogoSocial.setVisibility(View.INVISIBLE);
    }
  }
}
