/*
 * Switches the map into search mode when the search action view expands and out of it on collapse,
 * recording a screen view on expand; returning true lets both changes proceed.
 */
package com.zennovex.cm;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchViewExpandListener implements MenuItemCompat.OnActionExpandListener {

    final CoverageMapMain mainActivity;

    SearchViewExpandListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        mainActivity.setMapSearchMode(false);
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        mainActivity.trackScreen("MapToolbarSearch");
        mainActivity.setMapSearchMode(true);
        return true;
    }

}
