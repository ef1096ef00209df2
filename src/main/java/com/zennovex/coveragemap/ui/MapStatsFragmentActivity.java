/*
 * Base activity for a map statistics screen whose ViewPager pages 0 to 2 follow the chosen metric.
 * Subclasses decide through shouldRequestStats and cancelPendingRequest, take results in
 * processStatsData, build views in initViews and handle list taps in onNetworkSelected. onResume
 * turns to the metric's page and calls requestMapStats2, which stamps requestStartTime and arms a
 * 15000 ms ThreadWait only when shouldRequestStats returns true. A download ends in
 * processStatsData; an error or the timeout message sends a timing to Google Analytics and leads
 * to the retry dialog. onPause and onStop cancel the alarm, and onStop also cancels the pending
 * request.
 */
package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.coveragemap.InitializeActivity;
import com.zennovex.coveragemap.view.LegendDialog;
import com.zennovex.coveragemap.view.NetworkListItemView;
import com.zennovex.coveragemap.view.RootActionBar;
import com.zennovex.utilities.ThreadWait;

import unnamed.ConnectionTask;
import unnamed.MemoryAccessor;

public abstract class MapStatsFragmentActivity extends RootActivity implements Handler.Callback, MemoryAccessor
{
    private static final String TAG;
    protected String selectedMetric;
    /**
     * Built lazily by requestMapStats2 and posting to handler. handleMessage cancels and drops it,
     * so the next request builds a fresh one, while cancelTimeoutAlarm keeps it so that it can be
     * restarted.
     */
    protected ThreadWait timeoutAlarm;
    protected String metricPreferenceKey;
    protected ViewPager statsPager;
    protected Handler handler;
    /**
     * Set on each requestMapStats2 call and used to time the timed-out request.
     */
    protected long requestStartTime;
    protected PagerTabStrip tabStrip;
    
    static {
        TAG = MapStatsFragmentActivity.class.getSimpleName();
    }
    
    private void cancelTimeoutAlarm() {
        if (this.timeoutAlarm != null && !this.timeoutAlarm.isCancelled()) {
            this.timeoutAlarm.cancel();
        }
    }
    
    /**
     * Returns true only for menu_info, after showing legend dialog 2; onOptionsItemSelected
     * returns this as its handled flag.
     */
    private boolean showLegendForItem(final int itemId) {
        boolean shown = true;
        switch (itemId) {
            default: {
                shown = false;
                break;
            }
            case R.id.menu_info: {
                this.showDialog(2);
                break;
            }
        }
        return shown;
    }
    
    private void cancelStatsRequest2() {
        this.log(4, 2, "cancelStatsRequest()");
        this.cancelPendingRequest();
    }
    
    /**
     * Cancels the timeout before handing the data, which may be null, to processStatsData.
     */
    @Override
    public final void onDownloadComplete(final Object data, final long processingTime, final long downloadTime) {
        this.log(6, 2, "onDownloadComplete() - have data? " + (data != null) + ", procT: " + processingTime + ", dlT: " + downloadTime);
        this.cancelTimeoutAlarm();
        this.processStatsData(data);
    }
    
    @Override
    public final void onDownloadError(final ConnectionTask.ErrorType error, final Object data, final long processingTime, final long endTime) {
        this.log(6, 1, "onDownloadError() - processingTime: " + processingTime);
        this.cancelTimeoutAlarm();
        String str;
        // The timing label is request_error_ plus the error name, or stats_request_error when no
        // type is given; processingTime is sent as the timing value.
        if (error != null) {
            str = "request_error_" + error.name();
        }
        else {
            str = "stats_request_error";
        }
        EasyTracker.getInstance(this.getApplicationContext()).send(MapBuilder.createTiming("TilesGrid_v2", Long.valueOf(processingTime), "map_stats_request", str).build());
        if (!this.isFinishing()) {
            this.runOnUiThread(new StatsDownloadErrorRunnable(this));
        }
    }
    
    /**
     * Any message cancels and discards the alarm, even one other than 4097. Messages arriving
     * after finishing are only logged. It returns false in every case, so the Handler's own
     * handleMessage also runs.
     */
    @Override
    public boolean handleMessage(final Message message) {
        final long currentTimeMillis = System.currentTimeMillis();
        if (this.timeoutAlarm != null) {
            this.timeoutAlarm.cancel();
            this.timeoutAlarm = null;
        }
        if (this.isFinishing()) {
            this.log(6, -1, "Message received after activity has gone out of scope.");
        }
        else {
            switch (message.what) {
                // the stats request timed out
                case 4097: {
                    this.cancelStatsRequest2();
                    // The timing is the wall time since requestStartTime; for example, a request
                    // stamped at 1000 ms that times out at 16000 ms reports 15000.
                    EasyTracker.getInstance(this.getApplicationContext()).send(MapBuilder.createTiming("TilesGrid_v2", Long.valueOf(currentTimeMillis - this.requestStartTime), "map_stats_request", "timed_out").build());
                    this.log(6, 1, "handleMessage(TIME_OUT_JSON)");
                    this.logScreen("StatsPullFailedDialog");
                    this.showDialog(1);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return false;
    }
    
    @Override
    public final void applyScreenSize(final int size) {
        // The content view is set before super.applyScreenSize, and the findViewById calls in
        // onCreate need this layout in place.
        this.setContentView(R.layout.map_stats_activity);
        super.applyScreenSize(size);
    }
    
    @Override
    public final void initStatsHelper() {
        super.initStatsHelper();
        final RootActionBar bar = (RootActionBar)this.findViewById(R.id.root_action_bar);
        // The listener is attached only when the action bar exists and is VISIBLE (0).
        if (bar != null && bar.getVisibility() == 0) {
            bar.setListener(this);
        }
    }
    
    protected abstract void cancelPendingRequest();
    
    /**
     * Id 1 is the retry dialog, with its second button labelled retry and one listener on both
     * buttons. Id 2 is the legend, closed by touches outside it through
     * LegendTouchOutsideListener, with its page chosen in onPrepareDialog. Other ids go to the
     * superclass.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Object o = null;
        switch (id) {
            default: {
                o = super.onCreateDialog(id);
                break;
            }
            case 1: {
                final View inflate = LayoutInflater.from(this).inflate(R.layout.warning_dialog_2, null);
                final TextView textView = (TextView)inflate.findViewById(android.R.id.title);
                final TextView textView2 = (TextView)inflate.findViewById(android.R.id.message);
                final Button button = (Button)inflate.findViewById(android.R.id.button1);
                final Button button2 = (Button)inflate.findViewById(android.R.id.button2);
                final Dialog dialog = new Dialog(this, R.style.RootDialog);
                dialog.setContentView(inflate);
                dialog.setCanceledOnTouchOutside(true);
                textView.setText(R.string.alert_network_issue_title);
                textView2.setText(R.string.alert_result_net_request_failed);
                button2.setText(R.string.alert_positive_btn_retry);
                final StatsDialogClickListener clickListener = new StatsDialogClickListener(this, dialog);
                button2.setOnClickListener(clickListener);
                button.setOnClickListener(clickListener);
                dialog.setOnCancelListener(new StatsDialogCancelListener(this));
                o = dialog;
                break;
            }
            case 2: {
                final LegendDialog legendDialog = (LegendDialog)LayoutInflater.from(this).inflate(R.layout.legend_dialog, null);
                final Dialog dialog2 = new Dialog(this, R.style.RootDialog);
                dialog2.setContentView(legendDialog);
                dialog2.setCanceledOnTouchOutside(true);
                legendDialog.setOnTouchOutsideListener(new LegendTouchOutsideListener(this, dialog2));
                o = dialog2;
                break;
            }
        }
        return (Dialog)o;
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.handler = new Handler(this);
        // Stores the preference key and reads the metric once, null when it was never set;
        // onResume maps it to a page.
        this.selectedMetric = PreferenceManager.getDefaultSharedPreferences(this).getString(this.metricPreferenceKey = this.getResources().getString(R.string.metric_preference), null);
        (this.statsPager = (ViewPager)this.findViewById(R.id.stats_pager)).requestTransparentRegion(this.statsPager);
        // A limit of 3 keeps neighbouring pages built, so moving between pages 0 to 2 does not
        // rebuild them.
        this.statsPager.setOffscreenPageLimit(3);
        (this.tabStrip = (PagerTabStrip)this.findViewById(R.id.pager_tab_strip)).setTabIndicatorColorResource(R.color.root_metrics_green);
        this.initViews();
    }
    
    @Override
    protected void onDestroy() {
        this.log(4, 1, "onDestroy()");
        if (this.timeoutAlarm != null) {
            this.timeoutAlarm.close();
        }
        this.timeoutAlarm = null;
        super.onDestroy();
    }
    
    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.menu_info: {
                this.showLegendForItem(id);
                break;
            }
            case R.id.network_list_item_view: {
                // onNetworkSelected runs only when the view is a NetworkListItemView; either way
                // the click still reaches super.onClick.
                if (view instanceof NetworkListItemView) {
                    this.onNetworkSelected(((NetworkListItemView)view).getNetworkName());
                }
                // falls through to the default handling
            }
            default: {
                super.onClick(view);
                break;
            }
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.map_stats_menu, menu);
        // Returning false keeps the options menu from showing, so it appears only when
        // isIceCreamSandwich is true.
        return InitializeActivity.isIceCreamSandwich;
    }
    
    protected abstract void initViews();
    
    /**
     * Uses the same level mapping as the settings screen, but prefixes each line with "[tid] "
     * from the calling thread, so lines from download callbacks and from the UI thread can be told
     * apart.
     */
    protected void log(final int priority, final int mask, final String... messages) {
        boolean enabled = true;
        // (mask & 0) is always 0, so only a mask of -1 gets logged
        if ((mask & 0x0) <= 0 && mask != -1) {
            enabled = false;
        }
        final String string = "[" + android.os.Process.myTid() + "] ";
        if (enabled) {
            switch (priority) {
                default: {
                    for (int length = messages.length, i = 0; i < length; ++i) {
                        Log.v(MapStatsFragmentActivity.TAG, string + messages[i]);
                    }
                    break;
                }
                case 4: {
                    for (int length2 = messages.length, j = 0; j < length2; ++j) {
                        Log.i(MapStatsFragmentActivity.TAG, string + messages[j]);
                    }
                    break;
                }
                case 3: {
                    for (int length3 = messages.length, k = 0; k < length3; ++k) {
                        Log.d(MapStatsFragmentActivity.TAG, string + messages[k]);
                    }
                    break;
                }
                case 5: {
                    for (int length4 = messages.length, l = 0; l < length4; ++l) {
                        Log.w(MapStatsFragmentActivity.TAG, string + messages[l]);
                    }
                    break;
                }
                case 6: {
                    for (int length5 = messages.length, m = 0; m < length5; ++m) {
                        Log.e(MapStatsFragmentActivity.TAG, string + messages[m]);
                    }
                    break;
                }
            }
        }
    }
    
    protected abstract void onNetworkSelected(final String networkName);
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        boolean handled = false;
        switch (itemId) {
            default: {
                handled = super.onOptionsItemSelected(menuItem);
                break;
            }
            case R.id.menu_info: {
                handled = this.showLegendForItem(itemId);
                break;
            }
        }
        return handled;
    }
    
    @Override
    protected void onPause() {
        this.log(4, 1, "onPause()");
        this.cancelTimeoutAlarm();
        super.onPause();
    }
    
    /**
     * The legend page follows the pager: item 2 shows the third page, item 1 the second, and
     * anything else the first. A dialog without the legend_dialog view is left as it is.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog, final Bundle bundle) {
        switch (id) {
            default: {
                super.onPrepareDialog(id, dialog, bundle);
                break;
            }
            case 2: {
                final LegendDialog legendDialog = (LegendDialog)dialog.findViewById(R.id.legend_dialog);
                if (legendDialog != null) {
                    final int currentItem = this.statsPager.getCurrentItem();
                    if (currentItem == 2) {
                        legendDialog.showThirdPage();
                        break;
                    }
                    if (currentItem == 1) {
                        legendDialog.showSecondPage();
                        break;
                    }
                    legendDialog.showFirstPage();
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    protected void onResume() {
        this.log(4, 1, "onResume()");
        super.onResume();
        // FIRST_PAGE_METRIC opens page 0 and SECOND_PAGE_METRIC page 1; any other value, including
        // null, opens page 2.
        if (com.zennovex.coveragemap.MetricType.FIRST_PAGE_METRIC.equals(this.selectedMetric)) {
            this.statsPager.setCurrentItem(0);
        }
        else if (com.zennovex.coveragemap.MetricType.SECOND_PAGE_METRIC.equals(this.selectedMetric)) {
            this.statsPager.setCurrentItem(1);
        }
        else {
            this.statsPager.setCurrentItem(2);
        }
        // The request runs on every resume that isn't finishing. onPause has cancelled the alarm
        // by then, so requestMapStats2 restarts it.
        if (!this.isFinishing()) {
            this.requestMapStats2();
        }
    }
    
    @Override
    public void onStop() {
        this.log(4, 1, "onStop()");
        // cancelStatsRequest2 runs the subclass's cancelPendingRequest before the alarm is
        // cancelled.
        this.cancelStatsRequest2();
        this.cancelTimeoutAlarm();
        super.onStop();
    }
    
    protected abstract void processStatsData(final Object data);
    
    /**
     * requestStartTime is set even when shouldRequestStats returns false. A cancelled alarm is
     * restarted, and a new or still-live one is scheduled for 15000 ms.
     */
    final void requestMapStats2() {
        this.log(4, 2, "requestMapStats()");
        this.requestStartTime = System.currentTimeMillis();
        if (this.shouldRequestStats()) {
            if (this.timeoutAlarm == null) {
                this.timeoutAlarm = new ThreadWait(this.getApplicationContext(), "com.rootwireless.ui.mapstats.json", this.handler);
            }
            if (this.timeoutAlarm.isCancelled()) {
                this.log(4, 1, "setTimeoutAlarm() - restart canceled alarm");
                this.timeoutAlarm.restart();
            }
            else {
                this.log(4, 1, "setTimeoutAlarm() - setting timeout alarm (15000ms)");
                this.timeoutAlarm.schedule(15000L);
            }
        }
    }
    
    protected abstract boolean shouldRequestStats();
}
