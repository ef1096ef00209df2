/*
 * Drawer toggle that drops focus from the drawer view each time it finishes opening or closing.
 * setupDrawer passes the same activity for both arguments; only activity2 reaches the superclass,
 * while the other is kept in a field.
 */
package com.zennovex.cm.ui.base.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class FocusClearingDrawerToggle extends ActionBarDrawerToggle {

    final CmNavToolbarCompatActivity activity;

    FocusClearingDrawerToggle(CmNavToolbarCompatActivity activity, Activity activity2,
                              DrawerLayout drawerLayout, int openResource, int closedResource) {

        super(activity2, drawerLayout, openResource, closedResource);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        view.clearFocus();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        view.clearFocus();
    }
}
