/*
 * Base activity for the coverage map screen; subclasses supply the map itself through the abstract
 * methods at the end. It keeps the chosen metric and carrier in shared preferences consistent with
 * MapConfig and mirrors them in fields. Map-area changes pass through requestMapData, which uses
 * the Handler to delay and coalesce either a carrier tile download or an evaluation of the cached
 * carrier set. That evaluation posts announcements when the selected carrier has no samples.
 * Clicks, menu items and the back key are routed through handleNavigation to the home, location,
 * stats, settings, search and legend flows. onCreate must create the preferences, keys and handler
 * before loadMapPreferences calls into the subclass, and onStart relies on applyScreenSize having
 * set announcementSlider.
 */
package com.zennovex.coveragemap.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.coveragemap.InitializeActivity;
import com.zennovex.coveragemap.MetricType;
import com.zennovex.coveragemap.view.AnnouncementSlider;
import com.zennovex.coveragemap.view.LegendDialog;
import com.zennovex.coveragemap.view.OnSearchChangeListener;
import com.zennovex.coveragemap.view.OnSuggestionClickListener;
import com.zennovex.coveragemap.view.RootActionBar;
import com.zennovex.coveragemap.view.RootSplitActionBar;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.utilities.DisplayMetricsHelper;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import unnamed.CarrierTileDownloadTask;
import unnamed.IntStringPair;
import unnamed.MapDefaults;
import unnamed.ProjectionBoundary;
import unnamed.TileDownloadTask;
import unnamed.TileDownloadTask.TileSet;
import unnamed.MapCallback;
import unnamed.MapCallbackRegistry;
import unnamed.MapConfig;
import unnamed.SearchProvider;

/**
 * Implements Handler.Callback so that the Handler built with this activity delivers every queued
 * message to handleMessage. It is registered as the MapCallback only between onResume and onPause.
 */
public abstract class CoverageMapActivity
    extends RootActivity
    implements Handler.Callback, MapCallback {
    private static final String logTag = CoverageMapActivity.class.getSimpleName();
    /**
     * Handler message codes; each has a distinct value, so removeMessages for one code leaves the
     * others queued.
     */
    protected static final int MSG_MAP_CARRIER_TRANSITION = 131072;
    protected static final int MSG_MAP_DATA_BEGIN = 65536;
    private static final int MSG_MAP_DATA_INVALIDATE = 4096;
    protected static final int MSG_MAP_GPS_TIMEOUT = 16777216;
    /**
     * Location updates started by this class stop after 10000 ms = 10 s unless a later start
     * removes and reposts this timeout.
     */
    private static final long MSG_MAP_GPS_TIMEOUT_VALUE = 10000L;
    /**
     * 2000 ms = 2 s wait before a download starts or the cached carrier set is evaluated, so a
     * burst of map moves collapses into one request for the last area.
     */
    private static final long MSG_MAP_CARRIER_TRANSITION_DELAY = 2000L;
    /**
     * 720000 ms = 12 minutes; each data request pushes this back, so the cached carrier set is
     * dropped and fetched again only after 12 minutes without a request.
     */
    private static final long MSG_MAP_DATA_INVALIDATE_DELAY = 720000L;
    /**
     * Maps each metric key to the string resource shown as the subtitle. ensureMetricPreference
     * also uses its keys as the set of accepted metrics; the map is raw, so values are cast to
     * Integer when read.
     */
    public static Map layerNameResources = null;
    /**
     * Current metric key; null until ensureMetricPreference runs, after which it is always one of
     * the keys of layerNameResources.
     */
    protected String metric = null;
    /**
     * Cached copies of the carrier name and id preferences; only when both are non-null is a
     * carrier treated as selected.
     */
    protected String carrierName = null;
    protected String carrierId = null;
    protected MapConfig mapConfig = null;
    protected SharedPreferences preferences = null;
    /**
     * Preference keys are read from string resources in onCreate and stay null before then.
     */
    protected String metricPreferenceKey = null;
    protected String carrierPreferenceKey = null;
    protected String carrierIdPreferenceKey = null;
    /**
     * Created in onCreate with this activity as its callback, so messages and posted runnables run
     * on the thread that created the activity.
     */
    protected Handler handler = null;
    /**
     * Assigned only in applyScreenSize; onStart and initStatsHelper dereference it.
     */
    protected AnnouncementSlider announcementSlider = null;
    protected CursorAdapter suggestionsAdapter = null;
    /**
     * Non-null only when the native SearchView menu item was set up; collapseSearch and
     * onSearchRequested use it to choose between that item and the custom RootActionBar search
     * view.
     */
    protected MenuItem searchMenuItem = null;

    /**
     * Listener for when the query text has changed.
     */
    private final SearchView.OnQueryTextListener queryTextListener;
    /**
     * Listener for when a suggestion is selected.
     */
    private final SearchView.OnSuggestionListener suggestionListener;
    /**
     * Search callbacks handed to RootActionBar.setupSearchView on the path that uses the custom
     * action bar.
     */
    private final OnSearchChangeListener searchViewCallbackA;
    private final OnSuggestionClickListener searchViewCallbackB;
    private final View.OnFocusChangeListener queryFocusListener;
    /**
     * Download in flight for the current map area; unregistered before a new one is queued and in
     * onStop.
     */
    TileDownloadTask carrierDownloadTask = null;
    /**
     * Carrier set last received for the map area; null means none yet, a pending download or a
     * dropped, stale set.
     */
    TileSet mapCarriers = null;

    static {
        // Registers the three metrics CALL, SPEED and TECH with their layer title strings.
        layerNameResources = new HashMap();
        layerNameResources.put(MetricType.CALL, R.string.call_layer);
        layerNameResources.put(MetricType.SPEED, R.string.speed_layer);
        layerNameResources.put(MetricType.TECH, R.string.tech_layer);
    }

    /**
     * The native SearchView listeners are only created when the ICS flag is set; setupSearchView
     * only takes the native path, which installs them, when that flag is set, so the null values
     * are never installed there.
     */
    public CoverageMapActivity() {
        if (InitializeActivity.isIceCreamSandwich) {
            queryTextListener = new SearchQueryTextListener(this);
            suggestionListener = new SearchSuggestionListener(this);
        } else {
            queryTextListener = null;
            suggestionListener = null;
        }
        /**
         * Listener for when the query text has changed.
         */
        searchViewCallbackA = new ActionBarSearchChangeListener(this);
        /**
         * Listener for when a suggestion is selected.
         */
        searchViewCallbackB = new ActionBarSuggestionClickListener(this);
        /**
         * Listener for when the search bar has either gained or lost focus.
         */
        queryFocusListener = new SearchFocusChangeListener(this);
        carrierDownloadTask = null;
        mapCarriers = null;
    }

    // Accessors used by the listener classes of this package.
    static TileDownloadTask clearCarrierDownloadTask(CoverageMapActivity activity) {
        // Drops the reference without unregistering the task, so TileDownloadTask.unregister in
        // onStop or requestMapData then has nothing to act on.
        activity.carrierDownloadTask = null;
        return null;
    }

    static void refreshCarrierPreferences(CoverageMapActivity activity) {
        activity.syncCarrierPreferences();
    }

    static void collapseSearchView(CoverageMapActivity activity) {
        activity.collapseSearch();
    }

    static void showMapSettings(CoverageMapActivity activity) {
        activity.openMapSettings();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        logMessages(2, 1, new String[] {
            "onCreate()"
        });
        // Preferences, keys and handler must all exist before loadMapPreferences, which reads the
        // keys, posts to the handler and calls the subclass's moveMapTo and updateMapLayers.
        mapConfig = MapConfig.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        metricPreferenceKey = getResources().getString(R.string.metric_preference);
        carrierPreferenceKey = getResources().getString(R.string.carrier_preference);
        carrierIdPreferenceKey = getResources().getString(R.string.carrier_id_preference);
        handler = new Handler(this);
        loadMapPreferences();
    }

    @Override
    public void onStart() {
        logMessages(2, 1, new String[] {
            "onStart()"
        });
        super.onStart();
        // Clears any announcement left from an earlier session before new map data is evaluated.
        announcementSlider.hideAnnouncement(0);
        // Starts the delayed download-or-evaluate cycle for the visible area; nothing happens if
        // the subclass cannot report bounds yet.
        requestMapForBounds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logMessages(2, 1, new String[] {
            "onResume"
        });
        // Passing false keeps the cached metric unless it is null or no longer an accepted key.
        ensureMetricPreference(false);
        syncCarrierPreferences();
        // Registration is cleared again in onPause, so carrier changes reported while paused do
        // not reach this activity.
        MapCallbackRegistry.setCallback((MapCallback) this);
        TransmitControl.getInstance(null).startWorkers(false);
    }

    @Override
    protected void onPause() {
        logMessages(2, 1, new String[] {
            "onPause()"
        });
        super.onPause();
        logMessages(2, 1, new String[] {
            (new StringBuilder()).append(logTag).append(".updatePreferencesFromMap() - have shared preference? ").append(preferences != null).toString()
        });
        if (preferences != null) {
            // The center array must be [latitude, longitude, zoom]; zoom is truncated, so 14.7 is
            // stored as 14, and the coordinates lose precision as floats.
            double[] center = getMapCenter();
            if (center != null && center.length == 3) {
                int zoomLevel = (int) center[2];
                SharedPreferences.Editor editor = preferences.edit();
                editor.putFloat("CenterLatitude", Double.valueOf(center[0]).floatValue());
                editor.putFloat("CenterLongitude", Double.valueOf(center[1]).floatValue());
                editor.putInt("ZoomLevel", zoomLevel);
                // commit writes synchronously so loadMapPreferences sees these values when the
                // activity is recreated.
                editor.commit();
            }
        }
        MapCallbackRegistry.setCallback((MapCallback) null);
    }

    @Override
    protected void onStop() {
        logMessages(2, 1, new String[] {
            "onStop()"
        });
        super.onStop();
        // removeCallbacksAndMessages(null) drops every pending message and runnable (downloads,
        // evaluations, invalidation, GPS timeout, announcements, refreshes) so none fire after the
        // activity stops.
        mapConfig.save();
        handler.removeCallbacksAndMessages(null);
        TileDownloadTask.unregister(carrierDownloadTask);
        stopLocationUpdates();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returns true for the four known codes; false lets the Handler fall back to its own
        // handleMessage.
        boolean handled = true;
        switch (message.what) {
        // Clearing mapCarriers makes the cache test in requestMapData fail, so the following
        // request always queues a fresh download.
        case MSG_MAP_DATA_INVALIDATE:
            onMapInvalidated();
            mapCarriers = null;
            requestMapForBounds();
            break;

        case MSG_MAP_DATA_BEGIN: {
            // Bundle built by requestMapData with the two corners and zoom of the requested area.
            Bundle bundle = message.getData();
            if (bundle != null) {
                double latitude1 = bundle.getDouble("latitude1");
                double longitude1 = bundle.getDouble("longitude1");
                double latitude2 = bundle.getDouble("latitude2");
                double longitude2 = bundle.getDouble("longitude2");
                int zoomLevel = bundle.getInt("zoom");
                logMessages(5, 1, new String[] {
                    "Downloading map carriers"
                });
                // LatLngBounds takes the southwest corner first, so the corner stored as
                // latitude2/longitude2 is used as southwest and latitude1/longitude1 as northeast.
                carrierDownloadTask = CarrierTileDownloadTask.start(new ProjectionBoundary(new LatLngBounds(new LatLng(latitude2, longitude2), new LatLng(latitude1, longitude1)), zoomLevel), new CarrierDownloadCallback(this));
            }
            break;
        }

        // Decides which announcement, if any, explains why the selected carrier shows no coverage
        // in the cached set.
        case MSG_MAP_CARRIER_TRANSITION: {
            logMessages(4, 1, new String[] {
                "Evaluating map carriers for slider"
            });
            int zoom = getZoomLevel();
            // Below the configured minimum data zoom no evaluation is made and no announcement is
            // posted.
            if (zoom < mapConfig.getMinDataZoom()) {
                logMessages(3, 1, new String[] {
                    "Invalid Zoom: " + zoom
                });
                break;
            }
            // With no cached set (download still pending or dropped) nothing is announced.
            if (mapCarriers != null) {
                boolean preferredCarrierBlessed;
                // The selected carrier counts as blessed only when MapConfig has a current carrier
                // whose id equals carrierId, for example both "7"; a blessed carrier gets
                // announcements with the TEST action.
                if (mapConfig.hasCurrentCarrier() && TextUtils.equals(carrierId, mapConfig.getCurrentCarrierId()))
                    preferredCarrierBlessed = true;
                else
                    preferredCarrierBlessed = false;
                // A null metric ends the evaluation silently.
                if (metric == null) {
                    logMessages(2, 1, new String[] {
                        "No metric selected"
                    });
                    break;
                }
                // Both name and id are needed; otherwise the evaluation falls through to the
                // NoPreferredCarrier announcement.
                if (carrierName != null && carrierId != null) {
                    // A set without stats gets one of the two no-samples-at-all announcements,
                    // chosen by whether the carrier is blessed.
                    if (!mapCarriers.hasStats()) {
                        if (preferredCarrierBlessed) {
                            logMessages(2, 1, new String[] {
                                "No data at all and preferred carrier is blessed"
                            });
                            postAnnouncement("NoSamplesAtAllBlessed", R.string.announce_no_samples_at_all_own_carrier, AnnouncementAction.TEST);
                            break;
                        }
                        logMessages(2, 1, new String[] {
                            "No data at all"
                        });
                        postAnnouncement("NoSamplesAtAll", R.string.announce_no_samples_at_all_not_own_carrier, AnnouncementAction.NONE);
                        break;
                    }
                    IntStringPair carrier;
                    try {
                        // The stored id is parsed as an int; a non-numeric id ends the evaluation
                        // with no announcement.
                        carrier = mapCarriers.getCellById(Integer.valueOf(carrierId).intValue());
                    } catch (NumberFormatException exception) {
                        break;
                    }
                    boolean noDataForMetric;
                    // A carrier absent from the set has no data; CALL needs a header record with
                    // samples above zero, TECH needs a header record with a best technology, SPEED
                    // needs a footer record with samples above zero, and any other metric counts
                    // as having data.
                    if (carrier == null) {
                        noDataForMetric = true;
                    } else if (MetricType.CALL.equals(metric) || MetricType.TECH.equals(metric)) {
                        TileSet.SignatureRecord carrierBlessing = mapCarriers.getHeaderFor(carrier);
                        if (carrierBlessing == null)
                            noDataForMetric = true;
                        else if (MetricType.CALL.equals(metric))
                            noDataForMetric = carrierBlessing.getTotalSamples() <= 0;
                        else if (MetricType.TECH.equals(metric))
                            noDataForMetric = carrierBlessing.getBestTech() == null;
                        else
                            noDataForMetric = false;
                    } else if (MetricType.SPEED.equals(metric)) {
                        TileSet.DataRecord carrierSamples = mapCarriers.getFooterFor(carrier);
                        noDataForMetric = carrierSamples == null || carrierSamples.getTotalSamples() <= 0;
                    } else {
                        noDataForMetric = false;
                    }
                    // A carrier with data for the metric gets no announcement; otherwise blessed
                    // carriers get the TEST action and others the MAP_SETTINGS action.
                    if (noDataForMetric) {
                        if (preferredCarrierBlessed) {
                            logMessages(2, 1, new String[] {
                                "No data for metric and preferred carrier is blessed"
                            });
                            postAnnouncement("NoSamplesBlessed", R.string.announce_no_samples_own_carrier, AnnouncementAction.TEST);
                            break;
                        }
                        logMessages(2, 1, new String[] {
                            "No data for metric"
                        });
                        postAnnouncement("NoSamples", R.string.announce_no_samples_not_own_carrier, AnnouncementAction.MAP_SETTINGS);
                    }
                    break;
                }
                logMessages(2, 1, new String[] {
                    "No carrier selected"
                });
                postAnnouncement("NoPreferredCarrier", R.string.announce_no_carrier_selected, AnnouncementAction.MAP_SETTINGS);
            }
            break;
        }

        case MSG_MAP_GPS_TIMEOUT:
            // Fires 10 s after location updates were started unless the timeout was removed first.
            logMessages(3, -1, new String[] {
                "My Location timeout. Disabling my location."
            });
            stopLocationUpdates();
            break;

        // Unknown codes are left for the Handler's own handling.
        default:
            handled = false;
            break;
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true, so the menu is shown, only on the native action bar path; otherwise false
        // and the custom RootActionBar provides these actions.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_options_menu, menu);
        boolean flag;
        if (InitializeActivity.isIceCreamSandwich && !isLegacyDevice()) {
            // Wires the native SearchView for the menu's search item.
            setupSearchView(menu.findItem(R.id.search_item));
            // When the inflated menu has no info item, the info action is added to the split
            // action bar instead.
            if (menu.findItem(R.id.info_item) == null)
                ((RootSplitActionBar) findViewById(R.id.root_split_action_bar)).addActionItem(R.id.menu_info, R.drawable.rm_ic_menu_info, this);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean flag = false;
        // Maps the home, info and search items to navigation codes 0, 5 and 4; any other item
        // returns false.
        switch (menuitem.getItemId()) {
        case android.R.id.home:
            flag = handleNavigation(0);
            break;

        case R.id.info_item:
            flag = handleNavigation(5);
            break;

        case R.id.search_item:
            flag = handleNavigation(4);
            break;

        default:
            break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open custom search view; only otherwise does the default back
        // handling run.
        RootActionBar rootactionbar = (RootActionBar) findViewById(R.id.root_action_bar);
        if (rootactionbar != null && rootactionbar.isSearchVisible())
            collapseSearch();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Translates clicked view ids into navigation codes; the title holder opens map settings
        // directly after logging its own event, and unknown ids go to the superclass.
        int id = view.getId();
        if (id == R.id.home) {
            handleNavigation(0);
        } else if (id == R.id.title_holder) {
            logEventWithValue("Settings", "Header");
            openMapSettings();
        } else if (id == R.id.menu_my_loc) {
            handleNavigation(1);
        } else if (id == R.id.menu_stats) {
            handleNavigation(2);
        } else if (id == R.id.menu_settings) {
            handleNavigation(3);
        } else if (id == R.id.menu_search) {
            handleNavigation(4);
        } else if (id == R.id.menu_info) {
            handleNavigation(5);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void applyScreenSize(int i) {
        // On the device matched by isLegacyDevice with the ICS flag set, the native action bar is
        // hidden and the custom root action bar is made visible (0 is View.VISIBLE).
        if (isLegacyDevice() && InitializeActivity.isIceCreamSandwich) {
            ActionBar actionbar = getActionBar();
            if (actionbar != null)
                actionbar.hide();
            findViewById(R.id.root_action_bar).setVisibility(0);
        }
        // Only assignment of announcementSlider; onStart and initStatsHelper rely on it having
        // run.
        announcementSlider = (AnnouncementSlider) findViewById(R.id.announcement_slider);
        announcementSlider.setBackgroundResource(R.drawable.announcement_map_background);
    }

    @Override
    public final void initStatsHelper() {
        RootActionBar rootactionbar = (RootActionBar) findViewById(R.id.root_action_bar);
        RootSplitActionBar rootsplitactionbar = (RootSplitActionBar) findViewById(R.id.root_split_action_bar);
        // Native path removes the custom root bar from its parent and adds four actions to the
        // split bar; the other path configures the custom root bar's title and click handlers, its
        // search view and the same four actions.
        if (InitializeActivity.isIceCreamSandwich && !isLegacyDevice()) {
            ((ViewGroup) rootactionbar.getParent()).removeView(rootactionbar);
            rootsplitactionbar.addActionItem(R.id.menu_settings, R.drawable.rm_ic_menu_map_settings, this);
            rootsplitactionbar.addActionItem(R.id.menu_stats, R.drawable.rm_ic_menu_stats, this);
            rootsplitactionbar.addActionItem(R.id.menu_my_loc, R.drawable.rm_ic_menu_my_location, this);
            rootsplitactionbar.addActionItem(R.id.menu_search, R.drawable.rm_ic_menu_search, this);
            getActionBar().setHomeButtonEnabled(true);
            findViewById(R.id.title_holder).setOnClickListener(this);
        } else {
            rootactionbar.setTitle(getTitle());
            rootactionbar.setHomeIconOnClickListener(this);
            rootactionbar.setTitleOnClickListener(this);
            setupSearchView(null);
            rootsplitactionbar.addActionItem(R.id.menu_settings, R.drawable.rm_ic_menu_map_settings, this);
            rootsplitactionbar.addActionItem(R.id.menu_stats, R.drawable.rm_ic_menu_stats, this);
            rootsplitactionbar.addActionItem(R.id.menu_my_loc, R.drawable.rm_ic_menu_my_location, this);
            rootsplitactionbar.addActionItem(R.id.menu_search, R.drawable.rm_ic_menu_search, this);
            // Screen sizes 4 and 5 are those with a smallest width of 600 dp or more.
            float smallestWidth = DisplayMetricsHelper.forDisplay(getWindowManager().getDefaultDisplay()).getScreenSize() >= 4 ? 600F : 0F;
            // On API 13 or later with screen size 4 or above the info action joins the split bar;
            // for size 3 smallestWidth is 0, so info stays on the root bar's menu button.
            if (Build.VERSION.SDK_INT >= 13 && smallestWidth >= 600F)
                rootsplitactionbar.addActionItem(R.id.menu_info, R.drawable.rm_ic_menu_info, this);
            else
                rootactionbar.setInfoMenuOnClickListener(this);
        }
        // When the root bar is not visible, the slider's top margin is zeroed so it does not leave
        // space for a missing bar.
        if (rootactionbar.getVisibility() != 0) {
            ViewGroup.LayoutParams layoutparams = announcementSlider.getLayoutParams();
            if (layoutparams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutparams).topMargin = 0;
                announcementSlider.setLayoutParams(layoutparams);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        logMessages(2, 1, new String[] {
            "onActivityResult() - " + requestCode + ", " + resultCode
        });
        // Request code 3 comes from openMapSettings and 4 from the map stats flow in
        // handleNavigation.
        switch (requestCode) {
        case 3: {
            switch (resultCode) {
            // -1 is Activity.RESULT_OK; only then is the carrier set returned by the settings
            // screen adopted.
            case -1:
                if (intent != null && intent.hasExtra("map_carriers_json")) {
                    logMessages(4, 1, new String[] {
                        "Setting Map Carriers from MapSettings page"
                    });
                    mapCarriers = TileSet.fromJson(intent.getStringExtra("map_carriers_json"));
                }
                break;

            default:
                break;
            }
            boolean metricChanged;
            // The metric changed when the stored preference differs from the cached field; passing
            // true makes ensureMetricPreference reread and validate it.
            if (!TextUtils.equals(preferences.getString(metricPreferenceKey, null), metric))
                metricChanged = true;
            else
                metricChanged = false;
            ensureMetricPreference(metricChanged);
            boolean carrierChanged = false;
            // Name and id are compared separately, and a change in either marks the carrier as
            // changed.
            String name = preferences.getString(carrierPreferenceKey, null);
            if (!TextUtils.equals(name, carrierName)) {
                carrierName = name;
                carrierChanged = true;
            }
            String id = preferences.getString(carrierIdPreferenceKey, null);
            if (!TextUtils.equals(id, carrierId)) {
                carrierId = id;
                carrierChanged = true;
            }
            // Layers are rebuilt after every settings result, even a cancelled one, with flags
            // saying what changed.
            updateMapLayers(metricChanged, carrierChanged);
            break;
        }

        // The stats screen can only replace the cached carrier set; layers are not updated and
        // every result code returns here.
        case 4:
            switch (resultCode) {
            case -1:
                if (intent != null && intent.hasExtra("map_stats_json")) {
                    logMessages(4, 1, new String[] {
                        "Setting Map Carriers from MapAreaStats page"
                    });
                    mapCarriers = TileSet.fromJson(intent.getStringExtra("map_stats_json"));
                }
                return;

            default:
                return;
            }

        default:
            super.onActivityResult(requestCode, resultCode, intent);
            break;
        }
    }

    @Override
    public final void onBlessedCarrierChanged() {
        logMessages(3, -1, new String[] {
            "onBlessedCarrierChanged()"
        });
        // runOnUiThread runs the work at once when already on the UI thread and otherwise posts it
        // there.
        runOnUiThread(new BlessedCarrierRunnable(this));
    }

    /**
     * Reconciles the carrier name and id preferences, then refreshes the cached fields, layers and
     * title; a pair where both are already set is left unchanged.
     */
    private void syncCarrierPreferences() {
        // No stored name: fill both from MapConfig's current carrier if it has one, otherwise
        // remove a leftover id so name and id stay absent together.
        if (preferences.getString(carrierPreferenceKey, null) == null) {
            if (mapConfig.hasCurrentCarrier()) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(carrierPreferenceKey, mapConfig.getCurrentCarrierName());
                editor.putString(carrierIdPreferenceKey, mapConfig.getCurrentCarrierId());
                editor.commit();
            } else if (preferences.getString(carrierIdPreferenceKey, null) != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(carrierPreferenceKey);
                editor.remove(carrierIdPreferenceKey);
                editor.commit();
            }
        } else if (preferences.getString(carrierIdPreferenceKey, null) == null) {
            IntStringPair carrier;
            if (mapCarriers != null && (carrier = mapCarriers.getCellByName(preferences.getString(carrierPreferenceKey, null))) != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(carrierIdPreferenceKey, String.valueOf(carrier.getCode()));
                editor.commit();
            } else if (mapConfig.hasCurrentCarrier()) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(carrierPreferenceKey, mapConfig.getCurrentCarrierName());
                editor.putString(carrierIdPreferenceKey, mapConfig.getCurrentCarrierId());
                editor.commit();
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(carrierPreferenceKey);
                editor.remove(carrierIdPreferenceKey);
                editor.commit();
            }
        }
        // Only a change of name triggers updateMapLayers here; an id change alone with the same
        // name does not.
        boolean carrierChanged = false;
        if (!TextUtils.equals(carrierName, preferences.getString(carrierPreferenceKey, null)))
            carrierChanged = true;
        carrierName = preferences.getString(carrierPreferenceKey, null);
        carrierId = preferences.getString(carrierIdPreferenceKey, null);
        if (carrierChanged)
            updateMapLayers(false, true);
        if (carrierName != null && carrierId != null) {
            String title = carrierName;
            // Relies on metric being a key of layerNameResources, which ensureMetricPreference
            // guarantees once it has run; a missing key would make get return null and the
            // unboxing throw.
            String subtitle = getString(((Integer) layerNameResources.get(metric)).intValue());
            if (InitializeActivity.isIceCreamSandwich && !isLegacyDevice()) {
                TextView titleView = (TextView) findViewById(R.id.title);
                TextView subtitleView = (TextView) findViewById(R.id.subtitle);
                titleView.setText(title);
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(0);
            } else {
                RootActionBar rootactionbar = (RootActionBar) findViewById(R.id.root_action_bar);
                rootactionbar.getTitleView();
                rootactionbar.setTitle(title);
                rootactionbar.setSubtitle(subtitle);
            }
        } else if (InitializeActivity.isIceCreamSandwich && !isLegacyDevice()) {
            ((TextView) findViewById(R.id.title)).setText(R.string.map_no_network);
        } else {
            ((RootActionBar) findViewById(R.id.root_action_bar)).setTitle(R.string.map_no_network);
        }
    }

    /**
     * Codes: 0 home, 1 my location, 2 area stats, 3 map settings, 4 search, 5 legend; returns true
     * for each of these and false otherwise.
     */
    private boolean handleNavigation(int action) {
        boolean flag;
        switch (action) {
        case 0:
            logEvent("Home");
            InitializeActivity.relaunch(this);
            flag = true;
            break;

        case 1:
            logEvent("MyLocation");
            // Without a location fix, dialog 3 is shown when both GPS and network providers are
            // disabled; otherwise updates start with the 10 s timeout.
            if (!isLocationAvailable()) {
                LocationManager locationmanager = (LocationManager) getSystemService("location");
                if (locationmanager != null && !locationmanager.isProviderEnabled("gps") && !locationmanager.isProviderEnabled("network")) {
                    logScreen("LocationDisabledDialog");
                    showDialog(3);
                } else {
                    handler.removeMessages(MSG_MAP_GPS_TIMEOUT);
                    startLocationUpdates();
                    handler.sendEmptyMessageDelayed(MSG_MAP_GPS_TIMEOUT, MSG_MAP_GPS_TIMEOUT_VALUE);
                }
            } else {
                // With a fix, the location is [latitude, longitude] and the bounds [lat1, lon1,
                // lat2, lon2, zoom].
                double[] location = getCurrentLocation();
                boolean stopTracking = true;
                if (location != null && location.length == 2) {
                    double latitude = location[0];
                    double longitude = location[1];
                    double[] bounds = getMapBounds();
                    Boolean locationVisible;
                    if (bounds != null && bounds.length == 5) {
                        // Min and max make the test independent of corner order; with latitudes
                        // 41.0 and 40.0 a fix at 40.5 lies inside the view.
                        double minLatitude = Math.min(bounds[0], bounds[2]);
                        double maxLatitude = Math.max(bounds[0], bounds[2]);
                        double minLongitude = Math.min(bounds[1], bounds[3]);
                        double maxLongitude = Math.max(bounds[1], bounds[3]);
                        if (latitude >= minLatitude && latitude <= maxLatitude && longitude >= minLongitude && longitude <= maxLongitude)
                            locationVisible = true;
                        else
                            locationVisible = false;
                    } else {
                        locationVisible = null;
                    }
                    // A fix outside the view restarts updates with a fresh timeout; a visible fix,
                    // unknown bounds or a malformed location stops tracking instead.
                    if (locationVisible != null && !locationVisible) {
                        stopTracking = false;
                        handler.removeMessages(MSG_MAP_GPS_TIMEOUT);
                        startLocationUpdates();
                        handler.sendEmptyMessageDelayed(MSG_MAP_GPS_TIMEOUT, MSG_MAP_GPS_TIMEOUT_VALUE);
                    }
                }
                if (stopTracking) {
                    handler.removeMessages(MSG_MAP_GPS_TIMEOUT);
                    stopLocationUpdates();
                }
            }
            postMapRefresh();
            flag = true;
            break;

        case 2: {
            // Stats need zoom at or above the minimum data zoom and a Wi-Fi or mobile data
            // connection; the result returns through onActivityResult with request code 4.
            logEventWithLong("MapStats", Long.valueOf(getZoomLevel()));
            double[] bounds = getMapBounds();
            if (bounds != null && bounds.length == 5) {
                int zoom = (int) bounds[4];
                if (zoom < mapConfig.getMinDataZoom()) {
                    showZoomInAlert();
                } else {
                    TelephonyInfo networkmonitor = TelephonyInfo.getInstance(getApplicationContext());
                    if (networkmonitor.isWifiConnected() || networkmonitor.isDataConnected()) {
                        TransmitControl.getInstance(null).startWorkers(false);
                        Intent intent = new Intent(getBaseContext(), MapAreaStatsActivity.class);
                        intent.putExtra("latitude1", bounds[0]);
                        intent.putExtra("longitude1", bounds[1]);
                        intent.putExtra("latitude2", bounds[2]);
                        intent.putExtra("longitude2", bounds[3]);
                        intent.putExtra("zoom", zoom);
                        startActivityForResult(intent, 4);
                    } else {
                        showNoNetworkDialog();
                    }
                }
            }
            flag = true;
            break;
        }

        case 3:
            logEventWithLong("MapSettings", Long.valueOf(getZoomLevel()));
            openMapSettings();
            flag = true;
            break;

        case 4:
            logEvent("Search");
            onSearchRequested();
            flag = true;
            break;

        case 5:
            logEvent("Info");
            showDialog(1);
            flag = true;
            break;

        default:
            flag = false;
            break;
        }
        return flag;
    }

    /**
     * Uses the minimum settings zoom, which is configured separately from the minimum data zoom
     * used by stats and evaluation.
     */
    private void openMapSettings() {
        double[] bounds = getMapBounds();
        if (bounds != null && bounds.length == 5)
        {
            int zoom = (int) bounds[4];
            if (zoom < mapConfig.getMinSettingsZoom())
            {
                showZoomInAlert();
            } else
            {
                // A network connection is only required when no carrier set is cached.
                if (mapCarriers == null)
                {
                    TelephonyInfo networkmonitor = TelephonyInfo.getInstance(getApplicationContext());
                    if (!networkmonitor.isWifiConnected() && !networkmonitor.isDataConnected())
                    {
                        showNoNetworkDialog();
                        return;
                    }
                }
                TransmitControl.getInstance(null).startWorkers(false);
                // Fields are refreshed from preferences before launch, so onActivityResult
                // compares the returned preferences against the values at launch.
                carrierName = preferences.getString(carrierPreferenceKey, null);
                carrierId = preferences.getString(carrierIdPreferenceKey, null);
                metric = preferences.getString(metricPreferenceKey, null);
                Intent intent = new Intent(getBaseContext(), MapSettingsActivity.class);
                // The cached set is passed only when it was built for the same zoom and covers the
                // current bounds; otherwise the settings screen receives just the area.
                if (mapCarriers != null && zoom == mapCarriers.getZoom() && mapCarriers.isWithin(bounds[0], bounds[1], bounds[2], bounds[3]))
                    intent.putExtra("map_carriers_json", mapCarriers.toJson2());
                intent.putExtra("latitude1", bounds[0]);
                intent.putExtra("longitude1", bounds[1]);
                intent.putExtra("latitude2", bounds[2]);
                intent.putExtra("longitude2", bounds[3]);
                intent.putExtra("zoom", zoom);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * A non-null item sets up the native SearchView; null sets up the custom RootActionBar search
     * view. SearchProvider is initialized first because both paths use its instance as the
     * adapter's cursor.
     */
    private void setupSearchView(MenuItem menuitem) {
        SearchProvider.initialize(this);
        if (menuitem != null) {
            searchMenuItem = menuitem;
            SearchView searchView = (SearchView) searchMenuItem.getActionView();
            // Starts collapsed to an icon until onSearchRequested expands it.
            searchView.setIconifiedByDefault(true);
            searchView.setQueryHint(getResources().getString(R.string.map_search_hint));
            searchView.setQueryRefinementEnabled(false);
            Context context = getApplicationContext();
            SearchProvider searchprovider = SearchProvider.getInstance();
            SearchProvider.getInstance();
            String[] columns = SearchProvider.getColumns();
            int[] viewIds = {android.R.id.text1};
            suggestionsAdapter = new SimpleCursorAdapter(context, R.layout.searchview_dropdown_hint, searchprovider, columns, viewIds, 2);
            searchView.setSuggestionsAdapter(suggestionsAdapter);
            if (InitializeActivity.isIceCreamSandwich)
                searchView.setInputType(524401);
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnSuggestionListener(suggestionListener);
            searchView.setOnQueryTextFocusChangeListener(queryFocusListener);
        } else {
            RootActionBar rootactionbar = (RootActionBar) findViewById(R.id.root_action_bar);
            Context context = getApplicationContext();
            SearchProvider searchprovider = SearchProvider.getInstance();
            SearchProvider.getInstance();
            String[] columns = SearchProvider.getColumns();
            int[] viewIds = {android.R.id.text1};
            suggestionsAdapter = new SimpleCursorAdapter(context, R.layout.searchview_dropdown_hint, searchprovider, columns, viewIds);
            rootactionbar.setupSearchView(getResources().getString(R.string.map_search_hint), suggestionsAdapter, searchViewCallbackA, searchViewCallbackB, queryFocusListener);
        }
    }

    @Override
    public boolean onSearchRequested() {
        boolean flag;
        // When the provider is unavailable a dialog explains it and false is returned.
        if (SearchProvider.getInstance().isAvailable()) {
            if (searchMenuItem != null)
            {
                if (!searchMenuItem.isActionViewExpanded())
                {
                    logEvent("Search");
                    searchMenuItem.expandActionView();
                } else
                {
                    CharSequence query = ((SearchView) searchMenuItem.getActionView()).getQuery();
                    if (TextUtils.getTrimmedLength(query) > 0)
                    {
                        logEventWithValue("Search", query.toString());
                        showSearchResult(0);
                    } else
                    {
                        collapseSearch();
                    }
                }
            } else
            {
                RootActionBar rootactionbar = (RootActionBar) findViewById(R.id.root_action_bar);
                if (!rootactionbar.isSearchVisible())
                {
                    logEvent("Search");
                    rootactionbar.showSearchView();
                } else
                if (TextUtils.getTrimmedLength(rootactionbar.getSearch()) > 0)
                {
                    logEventWithValue("Search", rootactionbar.getSearch().toString());
                    showSearchResult(0);
                } else
                {
                    collapseSearch();
                }
            }
            flag = true;
        } else
        {
            logMessages(5, 1, new String[] {
                "Search service unavailable"
            });
            logScreenWithValue("GenericAlertDialog", "NoSearchService");
            showGenericDialog(R.string.alert_search_issue_title, R.string.no_search_service_available);
            flag = false;
        }
        return flag;
    }

    /**
     * Needs Wi-Fi or mobile data, then asks the provider for result i as [latitude, longitude]; a
     * null location shows the no-results dialog.
     */
    final void showSearchResult(int i) {
        TelephonyInfo networkmonitor = TelephonyInfo.getInstance(getApplicationContext());
        if (!networkmonitor.isWifiConnected() && !networkmonitor.isDataConnected())
        {
            logScreenWithValue("GenericAlertDialog", "NoDataConnection");
            showGenericDialog(R.string.alert_network_issue_title, R.string.no_data_connection);
        } else
        {
            double[] location = SearchProvider.getInstance().getLocation(i);
            if (location != null)
            {
                // Below zoom 12 centerOnLocation is used; at 12 or above centerMapOn.
                if (getZoomLevel() < 12)
                    centerOnLocation(location[0], location[1]);
                else
                    centerMapOn(location[0], location[1]);
                postMapRefresh();
            } else
            {
                logMessages(5, 1, new String[] {
                    "Address not found"
                });
                logScreenWithValue("GenericAlertDialog", "NoSearchResults");
                showGenericDialog(R.string.alert_no_matches_title, R.string.no_search_results);
            }
        }
        // The search view closes in every case, including after an error dialog.
        collapseSearch();
    }

    /**
     * Closes whichever search view setupSearchView created.
     */
    private void collapseSearch() {
        if (searchMenuItem != null) {
            searchMenuItem.collapseActionView();
        } else {
            ((RootActionBar) findViewById(R.id.root_action_bar)).hideSearchView();
        }
    }

    private static boolean isLegacyDevice() {
        // Compares the device model string with a fixed value; a match selects the custom action
        // bar layout in the branches that test it.
        return "MZ609".equals(Build.MODEL);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1: {
            LegendDialog legenddialog = (LegendDialog) LayoutInflater.from(this).inflate(R.layout.legend_dialog, null);
            dialog = new Dialog(this, R.style.RootDialog);
            dialog.setContentView(legenddialog);
            dialog.setCanceledOnTouchOutside(true);
            legenddialog.setOnTouchOutsideListener(new LegendTouchOutsideListener(this, dialog));
            break;
        }

        case 2: {
            View view = LayoutInflater.from(this).inflate(R.layout.warning_dialog, null);
            dialog = new Dialog(this, R.style.RootDialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            view.setOnClickListener(new AlertDialogClickListener(this, dialog));
            break;
        }

        case 3: {
            View view = LayoutInflater.from(this).inflate(R.layout.warning_dialog_2, null);
            TextView titleView = (TextView) view.findViewById(android.R.id.title);
            TextView messageView = (TextView) view.findViewById(android.R.id.message);
            Button positiveButton = (Button) view.findViewById(android.R.id.button1);
            Button negativeButton = (Button) view.findViewById(android.R.id.button2);
            TextView secondaryMessageView = (TextView) view.findViewById(R.id.secondary_message);
            secondaryMessageView.setVisibility(0);
            secondaryMessageView.setText(R.string.loc_anonymous_note);
            dialog = new Dialog(this, R.style.RootDialog);
            dialog.setContentView(view);
            // The location dialog cannot be dismissed by touching outside; both buttons share one
            // click listener.
            dialog.setCanceledOnTouchOutside(false);
            titleView.setText(R.string.loc_disabled_title);
            messageView.setText(R.string.loc_disabled_message);
            positiveButton.setText(R.string.loc_disabled_positive_btn_txt);
            negativeButton.setText(R.string.loc_disabled_negative_btn_txt);
            LocationDisabledClickListener clickListener = new LocationDisabledClickListener(this, dialog);
            positiveButton.setOnClickListener(clickListener);
            negativeButton.setOnClickListener(clickListener);
            logScreen("GpsDisabledDialog");
            break;
        }

        default:
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        switch (id) {
        // Opens the legend on the page for the current metric; any other metric leaves the page
        // unchanged.
        case 1: {
            LegendDialog legenddialog = (LegendDialog) dialog.findViewById(R.id.legend_dialog);
            if (legenddialog != null) {
                if (MetricType.CALL.equals(metric)) {
                    legenddialog.showFirstPage();
                    break;
                }
                if (MetricType.SPEED.equals(metric)) {
                    legenddialog.showSecondPage();
                    break;
                }
                if (MetricType.TECH.equals(metric)) {
                    legenddialog.showThirdPage();
                }
            }
            break;
        }

        case 2: {
            TextView textview = (TextView) dialog.findViewById(android.R.id.title);
            TextView textview1 = (TextView) dialog.findViewById(android.R.id.message);
            // Every showDialog(2, ...) call in this class goes through showGenericDialog, so the
            // bundle is present; the defaults cover a missing id.
            textview.setText(bundle.getInt("generic-ttl-id", R.string.alert_map_issue_title));
            textview1.setText(bundle.getInt("generic-msg-id", R.string.alert_result_error));
            break;
        }

        default:
            break;
        }
    }

    protected final void showZoomInAlert() {
        logScreenWithValue("GenericAlertDialog", "ZoomIn");
        showGenericDialog(R.string.alert_zoom_issue_title, R.string.alert_zoom_in);
    }

    private void showNoNetworkDialog() {
        logScreen("NoNetworkDialog");
        showGenericDialog(R.string.no_network_dlg_title, R.string.no_network_retry);
    }

    /**
     * Titles and messages travel as resource ids in the bundle that onPrepareDialog reads for
     * dialog 2.
     */
    protected final void showGenericDialog(int titleId, int messageId) {
        Bundle bundle = new Bundle();
        bundle.putInt("generic-ttl-id", titleId);
        bundle.putInt("generic-msg-id", messageId);
        showDialog(2, bundle);
    }

    /**
     * Entry point for subclasses when the visible area changes; passes the corners and zoom on to
     * requestMapData.
     */
    protected final void onMapAreaChanged(double latitude1, double longitude1, double latitude2, double longitude2, int zoom) {
        logMessages(2, 1, new String[] {
            "onMapAreaChanged()"
        });
        requestMapData(latitude1, longitude1, latitude2, longitude2, zoom);
    }

    private void scheduleMapInvalidate() {
        logMessages(2, 1, new String[] {
            (new StringBuilder()).append("Scheduling map invalidate: ").append(MSG_MAP_DATA_INVALIDATE_DELAY).toString()
        });
        // Removing before sending leaves at most one invalidation pending, timed from the latest
        // request.
        if (handler != null)
        {
            handler.removeMessages(MSG_MAP_DATA_INVALIDATE);
            handler.sendEmptyMessageDelayed(MSG_MAP_DATA_INVALIDATE, MSG_MAP_DATA_INVALIDATE_DELAY);
        }
    }

    /**
     * Restores carrier, metric, center and zoom, moves the map there and builds all layers.
     */
    protected final void loadMapPreferences() {
        if (preferences.contains(carrierPreferenceKey))
        {
            carrierName = preferences.getString(carrierPreferenceKey, null);
            carrierId = preferences.getString(carrierIdPreferenceKey, null);
        }
        ensureMetricPreference(false);
        double latitude = 0.0D;
        double longitude = 0.0D;
        int zoom = 12;
        boolean useDefaultCenter;
        // Missing keys fall back to latitude 0, longitude 0 and zoom 12.
        if (preferences.contains("CenterLatitude"))
            latitude = preferences.getFloat("CenterLatitude", 0.0F);
        if (preferences.contains("CenterLongitude"))
            longitude = preferences.getFloat("CenterLongitude", 0.0F);
        if (preferences.contains("ZoomLevel"))
            zoom = preferences.getInt("ZoomLevel", 12);
        // A center whose truncated latitude and longitude are both 0 counts as unset, so (0.4,
        // -0.7) is replaced by the default location, which then triggers location updates with the
        // 10 s timeout.
        if ((int) longitude == 0 && (int) latitude == 0) {
            // The default is passed through float to match the precision of stored values.
            latitude = Double.valueOf(MapDefaults.DEFAULT_LOCATION.latitude).floatValue();
            longitude = Double.valueOf(MapDefaults.DEFAULT_LOCATION.longitude).floatValue();
            useDefaultCenter = true;
        } else {
            useDefaultCenter = false;
        }
        logMessages(3, 1, new String[] {
            (new StringBuilder()).append("setMapPreferences() - current carrier (").append(carrierName).append("[").append(carrierId).append("]), ").append("metric (").append(metric).append("), ").append("zoom (").append(zoom).append("), ").append("cLONG (").append(longitude).append("), ").append("cLAT (").append(latitude).append(")").toString()
        });
        moveMapTo(latitude, longitude, zoom);
        if (useDefaultCenter) {
            handler.removeMessages(MSG_MAP_GPS_TIMEOUT);
            startLocationUpdates();
            handler.sendEmptyMessageDelayed(MSG_MAP_GPS_TIMEOUT, MSG_MAP_GPS_TIMEOUT_VALUE);
        }
        // Both flags are true because nothing has been drawn yet.
        updateMapLayers(true, true);
    }

    /**
     * Returns true only when the metric was replaced by the default and written back.
     */
    private boolean ensureMetricPreference(boolean reload) {
        boolean changed = false;
        SharedPreferences sharedpreferences = preferences;
        // The preference is read when nothing is cached or a reload is requested; otherwise the
        // cached value is validated as is.
        if (metric == null || reload)
            metric = preferences.getString(metricPreferenceKey, null);
        // Null, "score" in any letter case or any key outside layerNameResources is replaced by
        // the default metric, so a stored "score" becomes the default both in the field and in
        // preferences.
        if (metric == null || metric.equalsIgnoreCase("score") || !layerNameResources.containsKey(metric)) {
            metric = MapDefaults.DEFAULT_METRIC;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(metricPreferenceKey, metric);
            editor.commit();
            changed = true;
        }
        return changed;
    }

    private void requestMapForBounds() {
        // Bounds must be the five-element array [lat1, lon1, lat2, lon2, zoom]; any other shape
        // skips the request.
        double[] bounds = getMapBounds();
        if (bounds != null && bounds.length == 5)
            requestMapData(bounds[0], bounds[1], bounds[2], bounds[3], (int) bounds[4]);
    }

    /**
     * Refreshes the map and cancels a pending evaluation, then queues either a download or an
     * evaluation 2 s later, and restarts the 12-minute invalidation timer in both cases.
     */
    private void requestMapData(double latitude1, double longitude1, double latitude2, double longitude2, int zoom) {
        postMapRefresh();
        handler.removeMessages(MSG_MAP_CARRIER_TRANSITION);
        // The cache is reused only if it is complete, has the same zoom and covers the area; any
        // other case drops it.
        if (mapCarriers == null
            || !mapCarriers.isDownloadComplete()
            || zoom != mapCarriers.getZoom()
            || !mapCarriers.isWithin(latitude1, longitude1, latitude2, longitude2)) {
            mapCarriers = null;
            // Cancelling the pending start and unregistering the current task means three moves
            // 500 ms apart start only one download, 2 s after the third.
            handler.removeMessages(MSG_MAP_DATA_BEGIN);
            TileDownloadTask.unregister(carrierDownloadTask);
            Message message = handler.obtainMessage(MSG_MAP_DATA_BEGIN);
            Bundle bundle = new Bundle();
            bundle.putDouble("latitude1", latitude1);
            bundle.putDouble("longitude1", longitude1);
            bundle.putDouble("latitude2", latitude2);
            bundle.putDouble("longitude2", longitude2);
            bundle.putInt("zoom", zoom);
            message.setData(bundle);
            handler.sendMessageDelayed(message, MSG_MAP_CARRIER_TRANSITION_DELAY);
        } else {
            // data is up to date, don't request new data
            handler.sendEmptyMessageDelayed(MSG_MAP_CARRIER_TRANSITION, MSG_MAP_CARRIER_TRANSITION_DELAY);
        }
        scheduleMapInvalidate();
    }

    private void postAnnouncement(String key, int messageId, AnnouncementAction action) {
        // Posting to the handler runs the announcement after the current message and lets onStop
        // discard it.
        handler.post(new AnnouncementRunnable(this, key, messageId, action));
    }

    private void postMapRefresh() {
        // Posted rather than called directly, so the refresh runs after the current message and is
        // discarded by onStop if still pending.
        handler.post(new MapRefreshRunnable(this));
    }

    /**
     * Prefixes each message with the calling thread's id; level 3 writes debug, 4 info, 5 warning,
     * 6 error and any other level verbose.
     */
    protected static void logMessages(int level, int flags, String... messages) {
        boolean enabled = (flags & 0) > 0 || flags == -1;
        String prefix = "[" + android.os.Process.myTid() + "] ";
        if (enabled) {
            switch (level) {
            case 3:
                for (String message : messages) {
                    Log.d(logTag, prefix + message);
                }
                break;

            case 4:
                for (String message : messages) {
                    Log.i(logTag, prefix + message);
                }
                break;

            case 5:
                for (String message : messages) {
                    Log.w(logTag, prefix + message);
                }
                break;

            case 6:
                for (String message : messages) {
                    Log.e(logTag, prefix + message);
                }
                break;

            default:
                for (String message : messages) {
                    Log.v(logTag, prefix + message);
                }
                break;
            }
        }
    }

    /**
     * Rebuilds map layers; the flags say whether the metric, the carrier or both changed.
     */
    protected abstract void updateMapLayers(boolean metricChanged, boolean carrierChanged);

    /**
     * Called from loadMapPreferences during onCreate, before the activity has started.
     */
    protected abstract void moveMapTo(double latitude, double longitude, int zoom);

    /**
     * Used by showSearchResult when the zoom is below 12; centerMapOn is used at 12 or above.
     */
    public abstract void centerOnLocation(double latitude, double longitude);

    public abstract void centerMapOn(double latitude, double longitude);

    /**
     * Callers in this class pair each start with a delayed MSG_MAP_GPS_TIMEOUT that stops updates
     * again.
     */
    public abstract void startLocationUpdates();

    public abstract void stopLocationUpdates();

    public abstract boolean isLocationAvailable();

    /**
     * Expected as [latitude, longitude]; any other length is ignored by the my-location flow.
     */
    public abstract double[] getCurrentLocation();

    public abstract void onMapInvalidated();

    /**
     * Expected as [lat1, lon1, lat2, lon2, zoom] with length 5; callers skip their work for any
     * other shape.
     */
    protected abstract double[] getMapBounds();

    /**
     * Expected as [latitude, longitude, zoom] with length 3; onPause saves nothing otherwise.
     */
    protected abstract double[] getMapCenter();

    /**
     * Compared with the minimum data zoom before evaluating carriers and with 12 when centering on
     * a search result.
     */
    protected abstract int getZoomLevel();
}
