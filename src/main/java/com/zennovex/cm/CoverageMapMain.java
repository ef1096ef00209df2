/*
 * Coverage map screen that coordinates the toolbar, the hex-select button and legend, the search
 * overlay, a details pane and, in full-screen layouts, a bottom sheet holding the map stats
 * fragment. A boolean resource read in onCreate picks the layout: full-screen mode uses the bottom
 * sheet and stats view, and the other mode sizes a side details pane and narrows the toolbar
 * beside it. isDualPane, from the base activity, decides whether the test screen becomes a
 * fragment or a separate activity. Otto subscriptions bring events in, and
 * MainThreadHolder.dispatchResult sends them out. Helper listener classes call back into the
 * package-private members, and onCreate must set the ids, cacheManager and animationRunning before
 * any of those callbacks run.
 */
package com.zennovex.cm;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.map.ui.legend.MapLegendLayout;
import com.zennovex.cm.map.ui.settings.MapSettingsFragment;
import com.zennovex.cm.map.ui.stats.ui.view.MapStatsView;
import com.zennovex.cm.test.ui.view.activity.CmMainTestActivity;
import com.zennovex.cm.test.ui.view.fragment.TestMainFragment;
import com.zennovex.cm.ui.CustomBottomSheetBehavior;
import com.zennovex.cm.ui.adjunct.helpdesk.HelpDeskActivity;
import com.zennovex.cm.ui.base.activity.CmNavToolbarCompatActivity;
import com.zennovex.cm.ui.base.fragment.WebViewFragment;
import com.zennovex.cm.util.ScreenInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DisplayUtils;
import unnamed.EaseInterpolator;
import unnamed.FlagHolder;
import unnamed.HexSelectionStore;
import unnamed.KeyboardUtils;
import unnamed.LocationSearchPresenter;
import unnamed.LocationUpdateEvent;
import unnamed.LocationUtils;
import unnamed.MainThreadHolder;
import unnamed.MapStatsDrawerFragment;
import unnamed.OpenContactUsEvent;
import com.squareup.otto.Subscribe;
import unnamed.StatusHolder;
import unnamed.ValueHolder3;

public class CoverageMapMain extends CmNavToolbarCompatActivity
        implements Toolbar.OnMenuItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String LOG_TAG2 = "CoverageMapMain";
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int PERMISSION_CODE_MY_LOCATION = 42;
    @BindView(R.id.map_appbar)
    AppBarLayout mAppBarLayout;
    /**
     * Created in onCreate; delayed RefreshRunnable and ViewDetailsRunnable posts go through it,
     * and onStop removes any that are still pending.
     */
    private Handler mHandler;
    @BindView(R.id.hex_select_fab)
    FloatingActionButton mHexSelect;
    @BindView(R.id.map_legend_layout)
    MapLegendLayout mMapLegendLayout;
    @BindView(R.id.map_search_view_wrapper)
    FrameLayout mMapSearchViewWrapper;
    @BindView(R.id.map_preferences_caption)
    ViewGroup mNetworkHeaderView;
    /**
     * Set in onCreate from R.bool.map_details_full_screen. Only when it is true are bottomSheet
     * and bottomSheetBehavior assigned, and statsView is looked up only in that mode, so code that
     * touches them checks this flag first.
     */
    protected boolean fullScreen;
    protected int detailsFrameId;
    protected int contentFrameId;
    CustomBottomSheetBehavior bottomSheetBehavior;
    FrameLayout bottomSheet;
    MapStatsView statsView;
    /**
     * Shared HexSelectionStore singleton that supplies the selection count, zoom level, hex mode,
     * carrier key and metric name.
     */
    HexSelectionStore cacheManager;
    SearchView searchView;
    /**
     * elapsedRealtime of the last toolbar menu click that was accepted; used for the one-second
     * debounce in onMenuItemClick.
     */
    long lastClickTime;
    /**
     * The toolbar's layout width as inflated, captured in onCreate before any resizing so
     * updateToolbarWidth(false) can restore it.
     */
    protected int toolbarWidth;
    /**
     * While this is true, setToolbarVisible skips starting a new show animation; hide animations
     * are not gated by it.
     */
    protected AtomicBoolean animationRunning;
    private MenuItem searchMenuItem;
    private LocationSearchPresenter mapState;
    private int screenHeight;

    private void fadeOutSearchWrapper() {
        mMapSearchViewWrapper.animate().alpha(0f).setListener(new MapSearchHideListener(this));
    }

    /**
     * Anchored to the coordinator layout with the app name as placeholder text; every caller
     * replaces it with setText. Styling is applied only if the snackbar view and its text view are
     * found, and messages are capped at two lines.
     */
    private Snackbar createSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.map_coord_layout), getString(R.string.app_name), Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        if (snackbarView != null) {
            snackbarView.setBackground(
                    ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.bg_blue_gradient_rounded_top));

            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            if (textView != null) {
                textView.setTextColor(getResources().getColor(R.color.primary_root_text_sunset));
                textView.setMaxLines(2);
            }
        }

        snackbar.setActionTextColor(getResources().getColor(R.color.cm_green_accent_brilliant));
        return snackbar;
    }

    private void fadeInSearchWrapper() {
        // Alpha animates to 1, and SearchWrapperFadeInListener sets the wrapper VISIBLE only when
        // the animation ends.
        mMapSearchViewWrapper.animate().alpha(1f).setListener(new SearchWrapperFadeInListener(this));
    }

    private void setupBottomSheet() {
        // Requires bottomSheet to have been found first, which onCreate does just before calling
        // this; the sheet starts collapsed and state changes go to BottomSheetStateListener.
        bottomSheetBehavior = CustomBottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetStateListener(this));
    }

    private void setupSearchView() {
        // Depends on searchMenuItem and searchView from onCreateOptionsMenu. Both v and searchView
        // come from the same action view, so the searchable info and the listeners land on one
        // widget.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView v = (SearchView) searchMenuItem.getActionView();
        v.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchViewExpandListener(this));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    private void setHexSelectVisible(boolean visible) {
        // The FAB and the map legend are always shown or hidden together.
        if (visible) {
            mHexSelect.show();
            mMapLegendLayout.setLegendVisible(true);
        } else {
            mHexSelect.hide();
            mMapLegendLayout.setLegendVisible(false);
        }
    }

    /**
     * Entering search mode (flag true) hides the details frame, the network header, the FAB and
     * legend and the map-select menu group, then fades the search wrapper in. Leaving it (false)
     * reverses each of these and also hides the keyboard. flag1 and flag2 both end up as !flag.
     */
    final void setMapSearchMode(boolean flag) {
        boolean flag1 = true;
        boolean flag2;
        if (!flag) {
            flag2 = true;
        } else {
            flag2 = false;
        }
        setDetailsFrameVisible(flag2);
        if (flag) {
            flag1 = false;
        }
        setNetworkHeaderVisible(flag1);
        if (flag) {
            setHexSelectVisible(false);
            fadeInSearchWrapper();
            mToolbar.getMenu().setGroupVisible(R.id.menu_map_select_options, false);
        } else {
            setHexSelectVisible(true);
            fadeOutSearchWrapper();
            KeyboardUtils.hideKeyboard(mMapSearchViewWrapper);
            mToolbar.getMenu().setGroupVisible(R.id.menu_map_select_options, true);
        }
    }

    private void setDetailsFrameVisible(boolean flag) {
        // Does nothing outside full-screen layouts, where bottomSheet stays null.
        if (bottomSheet != null) bottomSheet.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Title cleared so only the menu actions show; menu clicks go through onMenuItemClick and
        // its debounce.
        mToolbar.setTitle("");
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    protected void setupDrawer() {
        super.setupDrawer();
        // The drawer indicator is turned off, but the toggle still listens for drawer open and
        // close.
        super.drawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerListener(super.drawerToggle);
    }

    protected ViewPropertyAnimator createToolbarShowAnimator() {
        // The toolbar starts edge-on (rotationX 90) and transparent, then rotates by -90 back to 0
        // while fading to alpha 1. For example, 90 → 0 and alpha 0 → 1.
        mToolbar.setRotationX(90);
        mToolbar.setAlpha(0f);
        mToolbar.setVisibility(View.VISIBLE);
        return mToolbar.animate()
                .rotationXBy(-90)
                .alpha(1f)
                .setListener(new PreferencesCaptionShowListener(this));
    }

    protected ViewPropertyAnimator createToolbarHideAnimator() {
        // rotationXBy is relative: from a resting 0 the toolbar turns to 90 degrees (edge-on)
        // while fading to alpha 0, eased by EaseInterpolator.
        return mToolbar.animate()
                .rotationXBy(90)
                .alpha(0f)
                .setInterpolator(new EaseInterpolator())
                .setListener(new PreferencesCaptionHideListener(this));
    }

    protected void setupHexSelectButton() {
        int color;
        // The tint shows the current mode: map_legend while hex mode is on, blue steel otherwise;
        // clicks go to HexToggleClickListener.
        if (cacheManager.isHexMode()) {
            color = R.color.map_legend;
        } else {
            color = R.color.root_metrics_blue_steel;
        }
        mHexSelect.setBackgroundTintList(ColorStateList.valueOf(
                ContextCompat.getColor(getApplicationContext(), color)));
        mHexSelect.setOnClickListener(new HexToggleClickListener(this));
    }

    void initStatsView() {
        // Looked up once and cached; only updateDetailsPane in full-screen mode calls this, so
        // statsView stays null in the other layout.
        if (statsView == null) {
            statsView = findViewById(R.id.map_stat_drawer_container_view);
        }
    }

    protected void showSettingsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Which case runs depends on the fragment in the details frame. With none, settings is
        // added. With settings showing, it is toggled off. With the stats drawer fragment,
        // settings replaces it using a fade, under the back-stack name "map_stats". With any other
        // fragment, settings replaces it.
        Fragment fragment = fm.findFragmentById(detailsFrameId);
        if (fragment == null) {
            setToolbarVisible(!fullScreen);
            // The toolbar is widened only when it is visible and no details fragment exists yet;
            // the FAB stays visible only in dual-pane layouts.
            updateToolbarWidth(!fullScreen && !isDetailsFragmentShown());
            setHexSelectVisible(isDualPane);
            fm.beginTransaction()
                    .add(detailsFrameId, MapSettingsFragment.newInstance(), "settings")
                    .addToBackStack("settings")
                    .commit();
        } else if (fragment instanceof MapSettingsFragment) {
            fm.popBackStack();
            fm.beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("settings")).commit();
            // With settings gone, the toolbar width is recomputed from the current pane state.
            updateToolbarWidth(!fullScreen && !isDetailsFragmentShown());
        } else if (fragment instanceof MapStatsDrawerFragment) {
            fm.popBackStack();
            fm.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(detailsFrameId, MapSettingsFragment.newInstance(), "settings")
                    .addToBackStack("map_stats")
                    .commit();
        } else {
            fm.popBackStack();
            fm.beginTransaction()
                    .replace(detailsFrameId, MapSettingsFragment.newInstance(), "settings")
                    .addToBackStack("settings")
                    .commit();
        }
    }

    protected void onMyLocationClicked() {
        // Three outcomes. With location services off, an error snackbar shows. Without permission,
        // the user is prompted directly unless a rationale is due, in which case a snackbar with
        // an OK action is shown instead. With permission held, a LocationUpdateEvent is dispatched
        // straight away.
        if (!LocationUtils.isLocationAvailable(this, false)) {
            Snackbar snackbar = createSnackbar();
            snackbar.setText(getString(R.string.error_location_services_unavailable));
            snackbar.show();
        } else {
            if (!LocationUtils.hasLocationPermission(this)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Coarse is listed first, so grantResults[0] in onRequestPermissionsResult
                    // refers to coarse location.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSION_CODE_MY_LOCATION);
                } else {
                    Snackbar snackbar = createSnackbar();
                    snackbar.setText(getString(R.string.error_location_restricted_prompt_short));
                    snackbar.setAction(android.R.string.ok, new LocationPermissionClickListener(this));
                    snackbar.show();
                }
            } else {
                MainThreadHolder.getInstance().dispatchResult(new LocationUpdateEvent());
            }
        }
    }

    protected void toggleTestFragment() {
        // In dual pane the details are hidden and TestMainFragment is toggled in the content
        // frame: added if empty, removed if already showing, or replacing whatever else is there.
        // Single pane opens CmMainTestActivity instead.
        if (isDualPane) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(contentFrameId);
            setDetailsVisible(false);
            if (fragment == null) {
                fm.beginTransaction()
                        .add(contentFrameId, TestMainFragment.newInstance(), "test")
                        .addToBackStack("test")
                        .commit();
            } else if (fragment instanceof TestMainFragment) {
                fm.popBackStack();
                fm.beginTransaction().remove(getSupportFragmentManager().findFragmentById(contentFrameId)).commit();
            } else {
                fm.popBackStack();
                fm.beginTransaction()
                        .replace(contentFrameId, TestMainFragment.newInstance(), "test")
                        .addToBackStack("test")
                        .commit();
            }
        } else {
            Intent intent = new Intent(this, CmMainTestActivity.class);
            launchAfterClose(intent);
        }
    }

    protected void updateDetailsPaneWidth() {
        View detailsFrame = findViewById(detailsFrameId);
        // The cast follows the parent layout: full-screen layouts place the details frame in a
        // CoordinatorLayout and give it MATCH_PARENT (-1) width, while the others use
        // RelativeLayout params with the fixed map_details_pane_width.
        if (fullScreen) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) detailsFrame.getLayoutParams();
            params.width = -1;
            detailsFrame.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsFrame.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.map_details_pane_width);
            detailsFrame.setLayoutParams(params);
        }
    }


    protected void updateDetailsPane() {
        boolean detailsFragmentShown = isDetailsFragmentShown();
        // In full-screen mode the details pane is hidden whenever a details fragment exists.
        // Otherwise it is hidden while any fragment fills the content frame, and shown in all
        // other cases, with the toolbar widened if a details fragment is present.
        if (fullScreen) {
            initStatsView();
            setDetailsVisible(false == detailsFragmentShown);
        } else if (isStatsFragmentShown()) {
            setDetailsVisible(false);
        } else {
            setDetailsVisible(true);
            if (detailsFragmentShown) {
                updateToolbarWidth(true);
            }
        }
    }

    protected boolean isStatsFragmentShown() {
        FragmentManager fm = getSupportFragmentManager();
        // True for any fragment in the content frame, test or web view fragments included, not
        // just stats.
        return null != fm.findFragmentById(contentFrameId);
    }

    protected boolean isDetailsFragmentShown() {
        FragmentManager fm = getSupportFragmentManager();
        return null != fm.findFragmentById(detailsFrameId);
    }

    protected void updateLabels() {
        // Both labels are read fresh from the selection store, so callers run this after anything
        // that may change the carrier or metric.
        String text = cacheManager.getCarrierKey();
        TextView networkName = findViewById(R.id.map_network_name);
        networkName.setText(text);
        text = cacheManager.getMetricName();
        TextView layerName = findViewById(R.id.map_layer_name);
        layerName.setText(text);
    }

    protected void setDetailsVisible(boolean visible) {
        // Because setToolbarVisible also sets the details frame visibility, this one call covers
        // the FAB, legend, toolbar and details frame. In dual pane the content overlay takes the
        // opposite visibility.
        setHexSelectVisible(visible);
        setToolbarVisible(visible);
        if (isDualPane) {
            View overlay = findViewById(R.id.content_frame_overlay);
            if (overlay != null) overlay.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void setToolbarVisible(boolean visible) {
        if (visible) {
            if (!animationRunning.get()) {
                createToolbarShowAnimator().start();
            }
        } else {
            createToolbarHideAnimator().start();
        }
        // This runs right after the animation starts, not when it ends.
        setDetailsFrameVisible(visible);
    }

    protected void setBottomSheetPeek(boolean flag) {
        // Only full-screen layouts have a sheet. true half-expands it; false collapses it only if
        // it is fully expanded, so a half-expanded sheet stays as it is.
        if (fullScreen) {
            // The collapsed sheet shows just its quick view, the network label and the peek stats,
            // at the bottom of the screen.
            bottomSheetBehavior.setPeekHeight(statsView.getQuickViewHeight());
            if (flag)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
            else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    protected void setNetworkHeaderVisible(boolean b) {
        mNetworkHeaderView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The sheet exists only in full-screen layouts.
        if (fullScreen && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (cacheManager.getSelectionCount() > 0) {
                // After collapsing, ViewDetailsRunnable runs 500 ms later, and only when hexes are
                // selected.
                mHandler.postDelayed(new ViewDetailsRunnable(this), 500);
            }
            return;
        } else if (mMapSearchViewWrapper.getVisibility() == View.VISIBLE) {
            mMapSearchViewWrapper.setVisibility(View.GONE);
            return;
        } else if (mDrawerLayout.isDrawerOpen(mNavDrawer)) {
            mDrawerLayout.closeDrawer(mNavDrawer);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
        if (fragment != null &&
                fragment instanceof WebViewFragment &&
                ((WebViewFragment) fragment).goBackIfPossible()) {
            return;
        }
        // In dual pane with a content fragment, details are shown again when the stack has at most
        // two entries and a details fragment exists, or exactly one entry. For example, 2 entries
        // with settings open → details visible.
        if (isDualPane && isStatsFragmentShown()) {
            if (backStackEntryCount <= 2 && isDetailsFragmentShown()) {
                setDetailsVisible(true);
            } else if (backStackEntryCount == 1) {
                setDetailsVisible(true);
            }
        }
        // When single pane, or dual pane with fewer than two entries, a visible details fragment
        // gets its pane back and the toolbar returns to its original width.
        if (isDetailsFragmentShown() && (!isDualPane || backStackEntryCount < 2)) {
            setDetailsVisible(true);
            updateToolbarWidth(false);
        }
        // Labels refresh before super pops the back stack, since a popped settings screen may have
        // changed the selection.
        updateLabels();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ids, cacheManager and animationRunning must be set before
        // setupHexSelectButton and updateDetailsPaneWidth use them, and toolbarWidth is captured
        // before anything resizes the toolbar.
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        cacheManager = HexSelectionStore.getInstance();
        detailsFrameId = R.id.map_details_frame;
        contentFrameId = R.id.content_frame;
        fullScreen = getResources().getBoolean(R.bool.map_details_full_screen);
        animationRunning = new AtomicBoolean();
        mapState = new LocationSearchPresenter();

        setupHexSelectButton();
        // Assumes the toolbar's parent is a LinearLayout; any other parent makes this cast throw.
        LinearLayout.LayoutParams toolbarLayoutParams = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        toolbarWidth = toolbarLayoutParams.width;
        updateDetailsPaneWidth();
        if (fullScreen) {
            bottomSheet = findViewById(R.id.bottom_sheet);
            Fragment fragment;
            FragmentManager fm = getSupportFragmentManager();
            fragment = fm.findFragmentByTag("mMapStatsFragment");
            // After the activity is recreated, FragmentManager restores the tagged stats fragment,
            // so it is added only when missing, which avoids a duplicate.
            if (fragment == null) {
                fm.beginTransaction().add(R.id.fragment_container,
                        MapStatsDrawerFragment.newInstance(),
                        "mMapStatsFragment")
                        .commit();
            }
            setupBottomSheet();
        }

        // The base activity's enterAnimation field, set to a fade for this screen.
        enterAnimation = R.anim.fade_in;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu toolbarMenu) {
        mToolbar.inflateMenu(R.menu.map_main_menu);
        // Sets searchMenuItem and searchView, which setupSearchView,
        // onMapSearchLocationItemSelectedEvent and onStop later use.
        searchMenuItem = toolbarMenu.findItem(R.id.map_menu_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.rm_ic_menu_nav));
        return true;
    }

    @Subscribe
    public void onHelpDeskRequest(OpenContactUsEvent event) {
        // Otto event; the help desk opens through the base class's launchAfterClose.
        launchAfterClose(new Intent(this, HelpDeskActivity.class));
    }

    @Subscribe
    public void onHexSelectionEvent(StatusHolder event) {
        // In full-screen mode with no details fragment, every hex selection event half-expands the
        // sheet; the nested checks do not change that outcome.
        if (fullScreen && !isDetailsFragmentShown()) {
            if (event.getPriority() != 1) {
                if (!event.isEnabled()) {
                    HexSelectionStore.getInstance().getSelectionCount();
                }
            }
            setBottomSheetPeek(true);
        }
    }

    @Subscribe
    public void onMapSearchLocationItemSelectedEvent(ValueHolder3 event) {
        // Picking a search result closes the search action view and leaves search mode.
        searchMenuItem.collapseActionView();
        setMapSearchMode(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return false;
        }
        // Only accepted clicks update the timestamp, so the one-second window starts from the last
        // click that was handled; false is returned in every case.
        lastClickTime = SystemClock.elapsedRealtime();
        switch (item.getItemId()) {
            case R.id.map_menu_filter:
                trackScreen("MapToolbarSettings");
                showSettingsFragment();
                break;
            case R.id.map_menu_my_loc:
                onMyLocationClicked();
                break;
            case R.id.map_menu_test:
                trackScreen("MapToolbarTest");
                toggleTestFragment();
                break;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to handle the item.
        if (super.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause the FAB and legend are shown again and a fully expanded sheet is collapsed, so
        // the screen returns in a neutral state.
        setHexSelectVisible(true);
        setBottomSheetPeek(false);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        screenHeight = DisplayUtils.getContentHeight(this);
        // A refresh runs 500 ms later only when no details fragment is open; onStop cancels it if
        // it is still pending.
        if (!isDetailsFragmentShown()) {
            mHandler.postDelayed(new RefreshRunnable(this), 500);
        }
        // At zoom 12 or below the prompt asks to zoom in. Above it, pending selections take
        // priority over the select prompt. The stats view is found only in full-screen layouts.
        if (!fullScreen) {
            return;
        } else if (cacheManager.getZoomLevel() <= 12.0F) {
            statsView.setPromptZoomIn();
        } else if (cacheManager.getSelectionCount() > 0) {
            statsView.setStatsPending();
        } else {
            statsView.setPromptSelect();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setupSearchView();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE_MY_LOCATION) {
            // Only grantResults[0], the coarse permission, is checked; an empty result (a
            // cancelled request) counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar snackbar = createSnackbar();
                // With no rationale due, a Settings action is offered with normal casing;
                // otherwise the text just reports location as unavailable.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    snackbar.setText(getString(R.string.error_location_restricted_prompt_short));
                    snackbar.setAction(R.string.settings_main_view_title, new SettingsOpenClickListener(this));
                    Button settingsAction = snackbar.getView().findViewById(R.id.snackbar_action);
                    settingsAction.setAllCaps(false);
                } else {
                    snackbar.setText(getString(R.string.error_location_unavailable));
                }
                snackbar.show();
            } else {
                MainThreadHolder.getInstance().dispatchResult(new LocationUpdateEvent());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDetailsPane();
        // The outline comes from the app bar's background, so its elevation shadow follows that
        // shape.
        mAppBarLayout.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        mAppBarLayout.invalidateOutline();
        // Screen info is logged only while the debug file exists.
        if (RootApplication.isLoggingEnabled()) {
            Log.v(LOG_TAG2, ScreenInfo.getInstance().toString());
        }
        updateLabels();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Pending delayed runnables are dropped before the activity stops, so none of them run
        // against a stopped screen.
        mHandler.removeCallbacksAndMessages(null);
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }
        super.onStop();
    }

    void onBottomSheetStateChanged(int newState) {
        // Collapsed posts EnabledFlag(true) with a transparent background and no details. Every
        // other state, including dragging and settling, posts EnabledFlag(false), uses the filter
        // background and shows the details.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            MainThreadHolder.getInstance().dispatchResult(new FlagHolder.EnabledFlag(true));
            bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            statsView.setViewDetails(false);
        } else {
            MainThreadHolder.getInstance().dispatchResult(new FlagHolder.EnabledFlag(false));
            bottomSheet.setBackgroundColor(getResources().getColor(R.color.map_filter_background));
            statsView.setViewDetails(true);
        }
    }

    protected void updateToolbarWidth(boolean expand) {
        // Applies only outside full-screen mode. Expanding uses the longer screen side minus the
        // pane width and two keyline margins: a 1920x1200 screen with a 400 pane and 16 margin
        // gives 1920 − (400 + 32) = 1488. Otherwise the width captured in onCreate is restored.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        int[] screenSize = ScreenInfo.getInstance().getSize();
        int screenWidth = Math.max(screenSize[0], screenSize[1]);
        if (!fullScreen) {
            if (expand) {
                params.width = screenWidth -
                        ((int) getResources().getDimension(R.dimen.map_details_pane_width) +
                                ((int) getResources().getDimension(R.dimen.root_keyline_primary_margin)) * 2);
            } else {
                params.width = toolbarWidth;
            }
            mToolbar.setLayoutParams(params);
        }
    }

    void onSheetStateChangedForDetails(int newState) {
        // Expanded hides the FAB and legend; half-expanded or collapsed shows them unless a
        // details fragment is open. Dragging and settling leave them as they are.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            setHexSelectVisible(false);
        } else if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
            if (!isDetailsFragmentShown()) {
                setHexSelectVisible(true);
            }
        }
    }

    @Override
    public void setContentLayout(int contentRes) {
        // Whatever resource is passed, this screen inflates cm_main_layout.
        setContentView(R.layout.cm_main_layout);
    }

    void postSheetStateEvent(int newState) {
        // The flag is true only for STATE_EXPANDED; every other sheet state sends false.
        MainThreadHolder.getInstance().dispatchResult(
                new FlagHolder.DisabledFlag(newState == BottomSheetBehavior.STATE_EXPANDED));
    }
}
