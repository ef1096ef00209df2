/*
 * Lets the user pick a map metric and a carrier for a map area whose corners and zoom arrive as
 * intent extras. readArguments reads any carrier set passed in as JSON, along with the area.
 * onCreate then either builds the carrier list at once from that set or, through stopStatsHelper,
 * starts a CarrierTileDownloadTask for the area and arms a ThreadWait that posts to the handler. A
 * finished download lands in onDownloadComplete, which stores the TileSet and updates the result;
 * an error or the timeout message ends in the retry dialog with id 1. Picking a carrier writes its
 * id to a separate preference, and updateResult hands the current TileSet back to the caller as
 * JSON.
 */
package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.activity.RootPreferenceActivity;
import com.zennovex.preference.CarrierEntry;
import com.zennovex.preference.CarrierListPreference;
import com.zennovex.preference.MetricListPreference;
import com.zennovex.utilities.ThreadWait;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.CarrierTileDownloadTask;
import unnamed.ConnectionTask;
import unnamed.IntStringPair;
import unnamed.MapConfig;
import unnamed.MemoryAccessor;
import unnamed.ProjectionBoundary;
import unnamed.TileDownloadTask;
import unnamed.TileDownloadTask.TileSet;

public class MapSettingsActivity extends RootPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Handler.Callback, Preference.OnPreferenceChangeListener, MemoryAccessor
{
    /**
     * Zoom level for the requested area, read from the zoom extra; it stays 0 when no extras are
     * given.
     */
    private int zoomLevel;
    public static String TAG;
    /**
     * Selects the 15000 ms timeout instead of 6000 ms in stopStatsHelper; onResume resets it to
     * false.
     */
    boolean useLongTimer;
    private Handler handler;
    /**
     * Corners of the requested area, from the extras latitude1/longitude1 and
     * latitude2/longitude2; a missing extra reads as 0.
     */
    private double firstLatitude;
    private double firstLongitude;
    private double secondLatitude;
    private double secondLongitude;
    private boolean rootTestEnabled;
    private String metricPreferenceKey;
    private CarrierListPreference carrierPreference;
    private ProgressBar progressBar;
    /**
     * Download in flight, or null; it is unregistered on timeout and in onStop, and cleared when a
     * result or error comes back.
     */
    private TileDownloadTask carrierRequest;
    private String carrierIdPreferenceKey;
    private String carrierPreferenceKey;
    private MapConfig carrierSettings;
    /**
     * Created once in stopStatsHelper and kept across cancel so a later request can restart it;
     * closed and dropped in onDestroy.
     */
    private ThreadWait timeoutAlarm;
    private MetricListPreference metricPreference;
    /**
     * Carrier set from the extras or from the last download; updateResult and stopDataCollection
     * use it only when hasStats() is true.
     */
    private TileSet mapCarriers;
    
    static {
        MapSettingsActivity.TAG = MapSettingsActivity.class.getSimpleName();
    }
    
    public MapSettingsActivity() {
        super();
        this.carrierRequest = null;
        this.mapCarriers = null;
        this.useLongTimer = false;
    }
    
    /**
     * Writes each message as its own log line under TAG, at the android.util.Log level matching
     * priority (3 debug, 4 info, 5 warn, 6 error); any other priority is written as verbose.
     */
    private static void log(final int priority, final int mask, final String... messages) {
        int i = 0;
        boolean enabled = true;
        // (mask & 0) is always 0, so only a mask of -1 gets logged
        if ((mask & 0x0) <= 0 && mask != -1) {
            enabled = false;
        }
        if (enabled) {
            switch (priority) {
                default: {
                    for (int length = messages.length; i < length; ++i) {
                        Log.v(MapSettingsActivity.TAG, messages[i]);
                    }
                    break;
                }
                case 4: {
                    for (int length2 = messages.length; i < length2; ++i) {
                        Log.i(MapSettingsActivity.TAG, messages[i]);
                    }
                    break;
                }
                case 3: {
                    for (int length3 = messages.length; i < length3; ++i) {
                        Log.d(MapSettingsActivity.TAG, messages[i]);
                    }
                    break;
                }
                case 5: {
                    for (int length4 = messages.length; i < length4; ++i) {
                        Log.w(MapSettingsActivity.TAG, messages[i]);
                    }
                    break;
                }
                case 6: {
                    for (int length5 = messages.length; i < length5; ++i) {
                        Log.e(MapSettingsActivity.TAG, messages[i]);
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Replaces the whole list. When disabled, the preference can't be opened and the entries are
     * left unsorted. Both callers build entries and entryValues index by index, so the label and
     * the value at each position match.
     */
    private void setCarrierEntries(final CarrierEntry[] entries, final String[] entryValues, final boolean enabled) {
        this.carrierPreference.clearEntries();
        this.carrierPreference.setEnabled(enabled);
        this.carrierPreference.setSelectable(enabled);
        this.carrierPreference.setEntries(entries);
        this.carrierPreference.setValues(entryValues);
        if (enabled) {
            this.carrierPreference.sortEntries();
        }
    }
    
    /**
     * Shows one disabled placeholder whose label and value are the same string: "loading" while a
     * download runs, or "no carriers" when the list came out empty.
     */
    private void showCarrierStatus(final boolean loading) {
        String str;
        if (loading) {
            str = this.getString(R.string.loading_network_list);
        }
        else {
            str = this.getString(R.string.no_carriers_found);
        }
        this.setCarrierEntries(new CarrierEntry[] { new CarrierEntry(str) }, new String[] { str }, false);
    }
    
    /**
     * -1 is Activity.RESULT_OK and carries the TileSet as JSON under map_carriers_json; any other
     * state returns 1, Activity.RESULT_FIRST_USER, with no data. It runs after each assignment of
     * mapCarriers, in readArguments and onDownloadComplete, so the result tracks the latest set.
     */
    private void updateResult() {
        if (this.mapCarriers != null && this.mapCarriers.hasStats()) {
            final Intent intent = new Intent();
            intent.putExtra("map_carriers_json", this.mapCarriers.toJson2());
            this.setResult(-1, intent);
        }
        else {
            this.setResult(1);
        }
    }
    
    /**
     * Cancels only a live alarm and keeps the object, so stopStatsHelper sees isCancelled() and
     * restarts it rather than scheduling again.
     */
    private void cancelTimeoutAlarm() {
        if (this.timeoutAlarm != null && !this.timeoutAlarm.isCancelled()) {
            this.timeoutAlarm.cancel();
        }
    }
    
    private void setProgressVisible(final boolean visible) {
        if (this.progressBar != null) {
            int visibility;
            if (visible) {
                // 0 is View.VISIBLE and 8 is View.GONE, so the hidden bar takes no space.
                // progressBar is null until setupPreferences runs.
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            this.progressBar.setVisibility(visibility);
        }
    }
    
    /**
     * The alarm is cancelled first so the timeout message does not also fire for this request.
     * runOnUiThread moves the error handling to the main thread whichever thread calls this.
     * carrierRequest is left set when the activity is finishing.
     */
    @Override
    public final void onDownloadError(final ConnectionTask.ErrorType error, final Object data, final long processingTime, final long endTime) {
        this.cancelTimeoutAlarm();
        if (!this.isFinishing()) {
            this.runOnUiThread(new CarrierDownloadErrorRunnable(this));
            this.carrierRequest = null;
        }
    }
    
    /**
     * Only id 1 builds a dialog; other ids return null. Both buttons share one click listener and
     * the first button is relabelled retry. Cancelling the dialog, including by a touch outside
     * it, goes to CarrierDialogCancelListener.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            default: {
                break;
            }
            case 1: {
                final View inflate = LayoutInflater.from(this).inflate(R.layout.warning_dialog_2, null);
                final TextView textView = (TextView)inflate.findViewById(android.R.id.title);
                final TextView textView2 = (TextView)inflate.findViewById(android.R.id.message);
                final Button button = (Button)inflate.findViewById(android.R.id.button1);
                final Button button2 = (Button)inflate.findViewById(android.R.id.button2);
                dialog = new Dialog(this, R.style.RootDialog);
                dialog.setContentView(inflate);
                dialog.setCanceledOnTouchOutside(true);
                textView.setText(R.string.alert_network_issue_title);
                textView2.setText(R.string.alert_result_net_request_failed);
                button.setText(R.string.alert_positive_btn_retry);
                final CarrierDialogClickListener clickListener = new CarrierDialogClickListener(this, dialog);
                button.setOnClickListener(clickListener);
                button2.setOnClickListener(clickListener);
                dialog.setOnCancelListener(new CarrierDialogCancelListener(this));
                break;
            }
        }
        return dialog;
    }
    
    /**
     * Returns true only for message 4097; other messages return false, so the Handler falls back
     * to its own handleMessage.
     */
    @Override
    public boolean handleMessage(final Message message) {
        boolean handled = true;
        log(4, 1, "handleMessage(" + message.what + ")");
        switch (message.what) {
            default: {
                handled = false;
                break;
            }
            // the carrier request timed out
            case 4097: {
                if (this.timeoutAlarm != null) {
                    this.timeoutAlarm.createPendingIntent();
                }
                TileDownloadTask.unregister(this.carrierRequest);
                this.carrierRequest = null;
                this.logScreen("Timeout");
                log(6, 1, "handleMessage(TIME_OUT_JSON)");
                this.setProgressVisible(false);
                this.logScreen("CarrierPullFailedDialog");
                // showDialog reuses the dialog built on the first call until onStop removes it.
                this.showDialog(1);
                break;
            }
        }
        return handled;
    }
    
    /**
     * Anything other than a TileSet is ignored, and the timeout alarm then keeps running. The new
     * set is stored and the result updated even when the activity is finishing; only the
     * PageTransformer runnable on the UI thread is skipped then.
     */
    @Override
    public final void onDownloadComplete(final Object data, final long processingTime, final long downloadTime) {
        if (data instanceof TileSet) {
            this.cancelTimeoutAlarm();
            this.carrierRequest = null;
            this.mapCarriers = (TileSet)data;
            if (!this.isFinishing()) {
                this.runOnUiThread(new PageTransformer(this));
            }
            this.updateResult();
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        // 5 is Window.FEATURE_INDETERMINATE_PROGRESS; requestWindowFeature has to run before any
        // content is set, hence before super.onCreate.
        this.requestWindowFeature(5);
        super.onCreate(bundle);
        this.handler = new Handler(this);
        this.carrierSettings = MapConfig.getInstance();
        this.rootTestEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enableRootTest", false);
        this.setProgressVisible(true);
        // A set that arrived with stats is shown at once with no network call; otherwise the list
        // shows the loading placeholder and a download is started for the area.
        if (this.mapCarriers != null && this.mapCarriers.hasStats()) {
            this.stopDataCollection();
        }
        else {
            this.stopStatsHelper();
        }
    }
    
    @Override
    protected void onDestroy() {
        log(4, 1, "onDestroy()");
        if (this.timeoutAlarm != null) {
            this.timeoutAlarm.close();
        }
        this.timeoutAlarm = null;
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        log(4, 1, "onPause()");
        // Registered in onResume and removed here, so preference changes are logged only while the
        // screen is in front.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
    
    /**
     * Returning false tells the Preference to keep its old value; that happens only when the
     * carrier is picked again unchanged, and any other preference returns true. For a new name the
     * id is looked up in mapCarriers first, then taken from MapConfig when the name is the current
     * carrier's. Example: picking "B", which is missing from the set while MapConfig's current
     * carrier is "A", leaves the id null, and putString with null removes the key.
     */
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean changed = true;
        log(4, 1, "onPreferenceChange() - " + preference.getKey() + ": " + newValue.toString());
        if (this.carrierPreference != null && this.carrierPreference.equals(preference)) {
            if (!newValue.toString().equals(this.carrierPreference.getValue())) {
                String carrierName = null;
                if (newValue != null) {
                    carrierName = newValue.toString();
                }
                String carrierId = null;
                if (carrierName != null) {
                    if (this.mapCarriers != null) {
                        final IntStringPair carrier = this.mapCarriers.getCellByName(carrierName);
                        if (carrier != null) {
                            carrierId = String.valueOf(carrier.getCode());
                        }
                    }
                    if (carrierId == null && this.carrierSettings.hasCurrentCarrier() && carrierName.equals(this.carrierSettings.getCurrentCarrierName())) {
                        carrierId = this.carrierSettings.getCurrentCarrierId();
                    }
                }
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putString(this.carrierIdPreferenceKey, carrierId);
                // commit writes synchronously, so the id is stored before the Preference persists
                // the new carrier value after this returns true.
                edit.commit();
                log(5, 1, "Setting '" + this.carrierIdPreferenceKey + "' to " + carrierId);
            }
            else {
                changed = false;
            }
        }
        return changed;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        log(4, 1, "onResume()");
        this.useLongTimer = false;
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // Only the metric and carrier keys are reported to logEventWithValue; a missing value is
        // reported as "NULL".
        if (key != null && (key.equals(this.metricPreferenceKey) || key.equals(this.carrierPreferenceKey))) {
            final String string = sharedPreferences.getString(key, "NULL");
            log(4, 1, "onSharedPreferenceChanged() - " + key + ": " + string);
            this.logEventWithValue(key, string);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        log(4, 1, "onStart()");
    }
    
    /**
     * Stopping abandons the download and its timeout. removeDialog(1) drops the cached dialog so
     * that it is rebuilt on the next showDialog(1).
     */
    @Override
    protected void onStop() {
        log(4, 1, "onStop()");
        TileDownloadTask.unregister(this.carrierRequest);
        this.carrierRequest = null;
        this.cancelTimeoutAlarm();
        this.removeDialog(1);
        super.onStop();
    }
    
    /**
     * Missing double or int extras read as 0, and a missing map_carriers_json leaves mapCarriers
     * as it was.
     */
    @Override
    public final void readArguments(final Bundle extras, final Bundle savedState) {
        log(3, 1, "onReadExtras() = extras? " + ((extras != null) ? "ok" : "null") + ", saved? " + ((savedState != null) ? "ok" : "null"));
        if (extras != null) {
            if (extras.containsKey("map_carriers_json")) {
                this.mapCarriers = TileSet.fromJson(extras.getString("map_carriers_json"));
            }
            log(4, 1, "onReadExtras() - m_mapCarriers? " + ((this.mapCarriers != null) ? ((this.mapCarriers.hasStats() ? "hasData\n" : "no data\n") + this.mapCarriers.toJson2()) : null));
            this.firstLatitude = extras.getDouble("latitude1");
            this.firstLongitude = extras.getDouble("longitude1");
            this.secondLatitude = extras.getDouble("latitude2");
            this.secondLongitude = extras.getDouble("longitude2");
            this.zoomLevel = extras.getInt("zoom");
        }
        this.updateResult();
        // These keys are resolved here, so readArguments has to run before setupPreferences
        // and onSharedPreferenceChanged look them up.
        this.metricPreferenceKey = this.getResources().getString(R.string.metric_preference);
        this.carrierPreferenceKey = this.getResources().getString(R.string.carrier_preference);
        this.carrierIdPreferenceKey = this.getResources().getString(R.string.carrier_id_preference);
    }
    
    /**
     * The layout is set before addPreferencesFromResource so the progress bar is found. The
     * carrier preference starts unselectable until setCarrierEntries enables it. Both preferences
     * are looked up by the keys from readArguments, and a missing one is skipped by the null
     * checks.
     */
    @Override
    public final void setupPreferences() {
        this.setContentView(R.layout.map_settings_activity);
        this.progressBar = (ProgressBar)this.findViewById(R.id.settings_progress_bar);
        log(4, 1, "setupPreferences()");
        this.addPreferencesFromResource(R.xml.preferences);
        this.carrierPreference = (CarrierListPreference)this.findPreference(this.carrierPreferenceKey);
        if (this.carrierPreference != null) {
            this.carrierPreference.setOnPreferenceChangeListener(this);
            this.carrierPreference.setSelectable(false);
            this.carrierPreference.initialize();
        }
        this.metricPreference = (MetricListPreference)this.findPreference(this.metricPreferenceKey);
        if (this.metricPreference != null) {
            this.metricPreference.setOnPreferenceChangeListener(this);
            this.metricPreference.initialize();
        }
    }
    
    /**
     * Builds the carrier list from mapCarriers and MapConfig. carrierPreference must already be
     * set by setupPreferences, because it is used here without a null check. If no entry
     * survives, a disabled "no carriers" entry is shown instead. The progress bar is hidden either
     * way.
     */
    final void stopDataCollection() {
        log(4, 1, "setCarrierPreferenceList() - m_mapCarriers? " + ((this.mapCarriers == null) ? "null" : ("\n" + this.mapCarriers.toJson2())));
        String currentCarrier;
        if (this.carrierSettings.hasCurrentCarrier()) {
            currentCarrier = this.carrierSettings.getCurrentCarrierName();
        }
        else {
            currentCarrier = null;
        }
        final String value = this.carrierPreference.getValue();
        boolean currentCarrierListed = false;
        final ArrayList entries = new ArrayList();
        final ArrayList entryValues = new ArrayList();
        boolean valueListed = false;
        // A carrier is skipped when it is null, when it is RootTest and enableRootTest is off, or
        // when it has no signal, no best tech and no data.
        if (this.mapCarriers != null && this.mapCarriers.hasStats()) {
            final Iterator iterator = this.mapCarriers.cellIterator();
            while (iterator.hasNext()) {
                final IntStringPair carrier = (IntStringPair)iterator.next();
                if (carrier == null) {
                    continue;
                }
                if (!this.rootTestEnabled && carrier.getLabel().equals("RootTest")) {
                    continue;
                }
                final CarrierEntry entry = new CarrierEntry(carrier.getLabel());
                final TileSet.SignatureRecord blessing = this.mapCarriers.getHeaderFor(carrier);
                if (blessing != null) {
                    boolean hasSignal;
                    // A header with samples sets the signal flag and a header with a best tech
                    // sets that flag; a footer with samples sets the data flag. A missing record
                    // leaves its flags at the CarrierEntry defaults.
                    if (blessing.getTotalSamples() > 0) {
                        hasSignal = true;
                    }
                    else {
                        hasSignal = false;
                    }
                    entry.setHasSignal(hasSignal);
                    entry.setHasBestTech(blessing.getBestTech() != null);
                }
                final TileSet.DataRecord samples = this.mapCarriers.getFooterFor(carrier);
                if (samples != null) {
                    entry.setHasData(samples.getTotalSamples() > 0);
                }
                log(3, 2, "Carrier: " + carrier.getLabel() + "[" + carrier.getCode() + "] - Sig? " + entry.hasSignal() + " BestTech? " + entry.hasBestTech() + " Data? " + entry.hasData());
                if (!entry.hasSignal() && !entry.hasBestTech() && !entry.hasData()) {
                    continue;
                }
                entries.add(entry);
                entryValues.add(entry.getName());
                if (entry.getName().equals(currentCarrier)) {
                    currentCarrierListed = true;
                }
                if (!entry.getName().equals(value)) {
                    continue;
                }
                valueListed = true;
            }
        }
        // The current network and then the stored value are appended when the set lacks them; the
        // value is skipped when it equals the current carrier, so it is not listed twice. Example:
        // the set gives A and B, the current carrier is C and the stored value is D, so the list
        // is A, B, C, D; with stored value A it is A, B, C.
        if (currentCarrier != null && !currentCarrierListed) {
            final CarrierEntry currentEntry = new CarrierEntry(currentCarrier);
            entries.add(currentEntry);
            entryValues.add(currentEntry.getName());
        }
        if (value != null && !valueListed && !value.equals(currentCarrier)) {
            final CarrierEntry valueEntry = new CarrierEntry(value);
            entries.add(valueEntry);
            entryValues.add(valueEntry.getName());
        }
        final CarrierEntry[] entryArray = (CarrierEntry[])entries.toArray(new CarrierEntry[entries.size()]);
        final String[] valueArray = (String[])entryValues.toArray(new String[entryValues.size()]);
        if (entries.size() > 0) {
            // The current carrier becomes the value before the entries are applied;
            // setCarrierEntries then sorts the enabled list.
            if (this.carrierSettings.hasCurrentCarrier()) {
                this.carrierPreference.applyValue(this.carrierSettings.getCurrentCarrierName());
            }
            this.setCarrierEntries(entryArray, valueArray, true);
        }
        else {
            this.showCarrierStatus(false);
        }
        this.setProgressVisible(false);
    }
    
    /**
     * Shows the loading placeholder, starts the download for the area, and arms the timeout.
     * LatLngBounds takes southwest then northeast, so latitude2/longitude2 act as the southwest
     * corner; a southwest latitude above the northeast one makes it throw
     * IllegalArgumentException.
     */
    final void stopStatsHelper() {
        log(4, 2, "requestCarriers()");
        this.setProgressVisible(true);
        this.showCarrierStatus(true);
        this.carrierRequest = CarrierTileDownloadTask.start(new ProjectionBoundary(new LatLngBounds(new LatLng(this.secondLatitude, this.secondLongitude), new LatLng(this.firstLatitude, this.firstLongitude)), this.zoomLevel), this);
        if (this.timeoutAlarm == null) {
            // The handler passed here is the one whose handleMessage treats 4097 as the timeout.
            this.timeoutAlarm = new ThreadWait(this.getApplicationContext(), "com.rootwireless.ui.settings.json", this.handler);
        }
        // A cancelled alarm is restarted; a new or still-live one is scheduled with the timeout
        // below.
        if (this.timeoutAlarm.isCancelled()) {
            log(4, 2, "restart canceled alarm");
            this.timeoutAlarm.restart();
        }
        else {
            log(4, 2, "setting timeout alarm (m_useLongTimer: " + this.useLongTimer + ")");
            long timeout;
            // 15000 ms with useLongTimer, otherwise 6000 ms.
            if (this.useLongTimer) {
                timeout = 15000L;
            }
            else {
                timeout = 6000L;
            }
            this.timeoutAlarm.schedule(timeout);
        }
    }
}
