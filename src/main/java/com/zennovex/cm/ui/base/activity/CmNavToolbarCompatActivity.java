/*
 * Base for screens that pair the toolbar with a navigation drawer. Views are bound in
 * RootCompatActivity.onCreate, and onPostCreate, after the toolbar is set up, calls setupDrawer to
 * attach the toggle, the item listener, the header and the logo scroll listener; onStop and
 * onStart later take the toggle off and put it back. Tapping an item records a screen event, may
 * switch the app mode, and posts the target intent through DelayedLaunchRunnable while the drawer
 * closes. The up button opens the drawer instead of going back.
 */
package com.zennovex.cm.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.test.ui.view.activity.CmMainTestActivity;

import unnamed.AppModeSwitcher;
import unnamed.Navigator;

public abstract class CmNavToolbarCompatActivity extends CmToolbarCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener  {

    protected ActionBarDrawerToggle drawerToggle;

    // Click listener for the logo in the navigation header
    private static final View.OnClickListener logoClickListener = new SpinOnClickListener();

    /**
     * Transition pair that DelayedLaunchRunnable applies to every drawer launch, separate from the
     * back-navigation pair in CmToolbarCompatActivity.
     */
    protected int enterAnimation2 = R.anim.slide_in_from_bottom;
    protected int exitAnimation2 = R.anim.slide_out_to_bottom;

    @BindView(R.id.cm_drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.cm_nav_view)
    public NavigationView mNavDrawer;
    @BindView(R.id.root_logo_social)
    protected RelativeLayout mRootLogoSocial;



    /**
     * Index 0 is expected to be the header just inflated, so the layout should declare no other
     * header; a missing logo view is skipped.
     */
    protected void setupNavHeader() {
        // Inflate the navigation header and attach the logo click listener
        mNavDrawer.inflateHeaderView(R.layout.cm_nav_header);

        View navHeader = mNavDrawer.getHeaderView(0);
        View logo = navHeader.findViewById(R.id.nav_circle_logo);
        if (logo != null)
            logo.setOnClickListener(logoClickListener);
    }

    /**
     * Initializes ActionBarDrawerToggle and
     * sets navigation item selection listener
     */
    protected void setupDrawer() {
        // The open and close accessibility labels reuse the platform ok and cancel strings.
        drawerToggle = new FocusClearingDrawerToggle(this, this, mDrawerLayout,
                android.R.string.ok, android.R.string.cancel);

        mNavDrawer.setNavigationItemSelectedListener(this);
        mDrawerLayout.addDrawerListener(drawerToggle);

        setupNavHeader();

        // Only a RecyclerView as the first child gets the logo listener; any other view is left
        // alone.
        attachScrollListener(mNavDrawer.getChildAt(0));
    }

    /**
     * The 250 ms delay lets the drawer, closed right after in onNavigationItemSelected, finish
     * closing before the new activity starts. The drawer view's handler is used, so the drawer
     * must be attached to a window.
     */
    protected void launchAfterClose(Intent intent) {
        mNavDrawer.getHandler().postDelayed(
            new DelayedLaunchRunnable(this, intent),
                250L
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Called when a navigation drawer item is clicked
     *
     * @param menuItem navigation item
     * @return always false, so that no item is shown as selected
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // Every item, matched or not, ends by closing the drawer below.
        switch (menuItem.getItemId()) {
            case R.id.nav_usage_item:
                trackScreen("NavMenuUsage");
                launchAfterClose(Navigator.createUsageIntent());
                break;

            case R.id.nav_prefs_item:
                trackScreen("NavMenuSettings");
                AppModeSwitcher.setAppMode(getApplicationContext(), 8);
                launchAfterClose(Navigator.createSettingsIntent());
                break;

            case R.id.nav_about_item:
                trackScreen("NavMenuAbout");
                launchAfterClose(Navigator.createAboutIntent());
                break;

            case R.id.nav_contact_item:
                trackScreen("NavMenuContact");
                launchAfterClose(Navigator.createSupportIntent());
                break;

            case R.id.nav_test_item:
                trackScreen("NavMenuTest");
                AppModeSwitcher.setAppMode(getApplicationContext(), 1);
                launchAfterClose(new Intent(this, CmMainTestActivity.class));
                break;

            default:
                break;
        }

        // close drawer when item is tapped
        mDrawerLayout.closeDrawer(Gravity.START);

        // do not allow initial menu item to show as selected
        // use false instead of true
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Allow to open navigation drawer
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after RootCompatActivity.onPostCreate has set up the toolbar and after the first
        // onStart, which is why that start still finds drawerToggle null.
        setupDrawer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A restart gets back the toggle that onStop took off; the first start has none yet.
        if (drawerToggle != null)
            mDrawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the re-add in onStart, so the toggle gets no drawer events while the activity
        // is stopped.
        mDrawerLayout.removeDrawerListener(drawerToggle);
    }

    protected void attachScrollListener(View nestedScrollParent) {

        if (nestedScrollParent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) nestedScrollParent;
            // The list's layout manager must be a LinearLayoutManager or this cast throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new LogoScrollListener(this, layoutManager));
        }

    }

}
