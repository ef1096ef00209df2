/*
 * Debug panel that shows the state of three features (BDE, RFN and NDP packaging) and has buttons
 * to force packaging and to start or stop an upload. The constructors fetch the service singletons
 * once. onFinishInflate binds the child views and fills them through refreshAll. After that,
 * values change through Otto @Subscribe events, header clicks and button clicks. Two fields carry
 * state between calls: lastPendingSamples decides when package details are read again, and
 * inactivityCount cycles the unit of the inactivity value. A forced packaging run schedules a
 * RefreshTask five seconds later through RefreshPoster, and detaching unregisters the panel and
 * removes that pending task.
 */
package com.zennovex.cm.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.data.provider.SequenceContract;
import com.zennovex.rme.RmeServiceController;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;
import com.zennovex.transmit.TransmitTask;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.BdeMonitorEvent;
import unnamed.ByteFormatter;
import unnamed.LabeledTimeSpan;
import unnamed.MainThreadHolder;
import unnamed.ProviderQueryHelper;
import com.squareup.otto.Subscribe;
import unnamed.SettingsStore;

/**
 * Child views are looked up by id in onFinishInflate, so every refresh and event method needs that
 * inflation to have finished first.
 */
public class DebugPanelView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = DebugPanelView.class.getSimpleName();

    // Dependencies
    private Context context;
    /**
     * Source of the last package time, pending package info and the sample count that gates the
     * upload button, and the target of forced packaging.
     */
    private SamplePackager samples;
    private ProviderQueryHelper sequenceStore;
    private SampleStore2 packageStore;
    private TransmitSettings transmitter;
    private TelephonyInfo networkHelper;

    // Views
    private TextView bdeUserEnabled;
    private TextView bdeConfigEnabled;
    private TextView bdeSessionId;
    private TextView bdePattern;
    private TextView bdeFrequency;

    private TextView rfnUserEnabled;
    private TextView rfnLastPolled;
    private TextView rfnControlString;
    private TextView rfnNextAlarm;

    private TextView ndpSequenceId;
    private TextView ndpPendingSamples;
    private TextView ndpPackageInactivity;
    private TextView ndpPackageTime;
    private TextView ndpPendingPackages;
    private TextView ndpPackagedSamples;
    private TextView ndpPackageSize;
    private TextView ndpPackageEfficiency;

    private Button forcePackagingButton;
    private Button uploadButton;

    // Internal data
    RefreshTask refreshTask;
    /**
     * Pending row count seen by the previous setNdpSequenceDetails call; it starts at 0, so the
     * first call can never trigger a package detail refresh.
     */
    private int lastPendingSamples;
    /**
     * Used as the next display mode for the inactivity value; updateInactivityLabel raises it
     * after modes 0 and 1 and resets it to 0 after mode 2.
     */
    private int inactivityCount;


    //----------------------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------------------

    public DebugPanelView(Context context) {
        this(context, null);
    }

    public DebugPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain into this one, so every constructor ends in
     * initDependencies.
     */
    public DebugPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDependencies();
    }

    /**
     * The four-argument super constructor only exists from Lollipop onward, hence the API
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DebugPanelView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        initDependencies();
    }

    private void initDependencies() {
        // The application context is kept instead of the constructor's context, so the shared
        // preferences read and the no-connection toast both use it.
        this.context = RootApplication.getInstance().getApplicationContext();
        samples = SamplePackager.getInstance(context);
        sequenceStore = ProviderQueryHelper.getInstance(context);
        packageStore = SampleStore2.getInstance(context);
        transmitter = new TransmitSettings(context);
        networkHelper = TelephonyInfo.getInstance(context);
        // One RefreshTask instance is created here so that removeCallbacks in onDetachedFromWindow
        // cancels the same object RefreshPoster posts.
        refreshTask = new RefreshTask(this);
    }


    //----------------------------------------------------------------------------------------------
    // Event handlers
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the @Subscribe handlers below are
        // registered only for the period the panel is attached.
        MainThreadHolder.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MainThreadHolder.getInstance().unregister(this);
        // Drops a delayed refresh that forcePackaging may have scheduled, so it does not run after
        // the panel is detached.
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        /* bind views  */
        bdeUserEnabled = (TextView) findViewById(R.id.bde_user_enabled);
        bdeConfigEnabled = (TextView) findViewById(R.id.bde_config_enabled);
        bdeSessionId = (TextView) findViewById(R.id.bde_session_id);
        bdePattern = (TextView) findViewById(R.id.bde_pattern);
        bdeFrequency = (TextView) findViewById(R.id.bde_frequency_ms);

        rfnUserEnabled = (TextView) findViewById(R.id.rfn_user_enabled);
        rfnLastPolled = (TextView) findViewById(R.id.rfn_last_polled);
        rfnControlString = (TextView) findViewById(R.id.rfn_control_string);
        rfnNextAlarm = (TextView) findViewById(R.id.rfn_next_alarm);

        ndpSequenceId = (TextView) findViewById(R.id.ndp_sequence_id);
        ndpPackageTime = (TextView) findViewById(R.id.ndp_package_time);
        ndpPendingSamples = (TextView) findViewById(R.id.ndp_pending_samples);
        ndpPendingPackages = (TextView) findViewById(R.id.ndp_pending_packages);
        ndpPackagedSamples = (TextView) findViewById(R.id.ndp_packaged_samples);
        ndpPackageSize = (TextView) findViewById(R.id.ndp_package_size);
        ndpPackageEfficiency = (TextView) findViewById(R.id.ndp_package_efficiency);
        // The label and the value share the same handler, so tapping either one advances the
        // inactivity unit.
        findViewById(R.id.ndp_package_inactivity_label).setOnClickListener(this);
        ndpPackageInactivity = (TextView) findViewById(R.id.ndp_package_inactivity);
        ndpPackageInactivity.setOnClickListener(this);
        // Mode 0 shows milliseconds and sets inactivityCount to 1, so the first tap switches to
        // seconds.
        updateInactivityLabel(0);

        forcePackagingButton = (Button) findViewById(R.id.ndp_force_packaging_control);
        forcePackagingButton.setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.ndp_package_upload_control);
        uploadButton.setOnClickListener(this);

        // Must come after all views are bound, because every refresh method writes into them.
        refreshAll();

        // clicking on the header should update the UI
        RelativeLayout categoryHeader = (RelativeLayout) findViewById(R.id.ndp_category_header);
        categoryHeader.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ndp_category_header:
                setNdpSequenceDetails();
                break;
            case R.id.ndp_force_packaging_control:
                forcePackaging();
                break;
            case R.id.ndp_package_upload_control:
                // The action follows the transmitting state at the moment of the click, not the
                // label currently on the button.
                boolean isTransmitting = TransmitTask.isTransmitting();
                toggleUpload(isTransmitting);
                break;
            case R.id.ndp_package_inactivity_label:
            case R.id.ndp_package_inactivity:
                // Taps cycle the unit: count 1 gives seconds and count 2, count 2 gives minutes
                // and resets to 0, count 0 gives milliseconds and count 1.
                updateInactivityLabel(inactivityCount);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onRfnPollEvent(LabeledTimeSpan pollEvent) {
        // The start time fills the last-polled row, and the end time goes to showNextAlarm, which
        // reads it as a delay in milliseconds.
        Log.d(TAG, "onRfnPollEvent() -last[" + pollEvent.getStartTime() + "] -next["
                + pollEvent.getEndTime() + "] -controls[" + pollEvent.getLabel() + "]");
        setFormattedTime(rfnLastPolled, pollEvent.getStartTime());
        rfnControlString.setText(pollEvent.getLabel());
        showNextAlarm(pollEvent.getEndTime());
        setNdpSequenceDetails();
    }

    @Subscribe
    public void onBdeMonitorEvent(BdeMonitorEvent bdeEvent) {
        Log.d(TAG, "onBdeMonitorEvent() -sid[" + bdeEvent.getSessionId() + "] -pattern["
                + bdeEvent.getPattern() + "] -freq[" + bdeEvent.getFrequency() + "]");
        bdeSessionId.setText(String.valueOf(bdeEvent.getSessionId()));
        bdePattern.setText(bdeEvent.getPattern());
        bdeFrequency.setText(String.valueOf(bdeEvent.getFrequency()));
        // Each BDE update also rereads the sequence id and pending sample count.
        setNdpSequenceDetails();
    }

    private void forcePackaging() {
        // The pending count shows "..." and the button stays disabled until the delayed
        // RefreshTask rereads counts and button state.
        ndpPendingSamples.setText("...");
        forcePackagingButton.setEnabled(false);
        samples.packageSamples(true, true);
        // The new thread only posts refreshTask with a 5000 ms delay, so refreshDetails itself
        // still runs through the view's message queue.
        new Thread(new RefreshPoster(this)).start();
    }

    /**
     * Holds the panel weakly, so a posted task does not keep it alive; if the panel has already
     * been collected, run does nothing.
     */
    static class RefreshTask implements Runnable  {
        private WeakReference<DebugPanelView> viewRef;

        RefreshTask(DebugPanelView view) {
            this.viewRef = new WeakReference<DebugPanelView>(view);
        }

        @Override
        public void run() {
            DebugPanelView panel = viewRef.get();
            if(panel != null) {
                panel.refreshDetails();
            }
        }
    }

    /**
     * Resets the feature rows to placeholders, then rereads counts and buttons, and invalidate
     * asks for a redraw.
     */
    public void refreshAll() {
        refreshFeatureDetails();
        refreshDetails();
        invalidate();
    }

    /**
     * Leaves the BDE and RFN rows alone, so the delayed refresh does not overwrite values that
     * events have already filled in.
     */
    private void refreshDetails() {
        setPackagingButtonState();
        setUploadButtonState();
        setNdpSequenceDetails();
        setNdpPackageDetails();
    }

    private void refreshFeatureDetails() {
        setBdeFeatureDetails();
        setRfnFeatureDetails();
    }

    private void setBdeFeatureDetails() {
        RmeServiceController controller = RmeServiceController.getInstance();
        boolean serviceEnabled = controller.isServiceEnabled();
        boolean activityEnabled = ClientConfig.getInstance().isLimitActive();

        setStatusText(bdeUserEnabled, serviceEnabled);
        setStatusText(bdeConfigEnabled, activityEnabled);

        // The session id shows a waiting text only while the service is enabled; pattern and
        // frequency stay "..." until a BdeMonitorEvent arrives.
        if(serviceEnabled) {
            bdeSessionId.setText("...waiting for update...");
        }
        else {
            bdeSessionId.setText("...");
        }
        bdePattern.setText("...");
        bdeFrequency.setText("...");
    }

    private void setRfnFeatureDetails() {
        boolean featureEnabled = RmeServiceController.getInstance().isBackgroundActive();
        setStatusText(rfnUserEnabled, featureEnabled);

        if(featureEnabled) {
            rfnLastPolled.setText("...waiting for next...");

            SharedPreferences preferences = context.getSharedPreferences(
                    "com.zennovex.agent.BackgroundService", Context.MODE_PRIVATE);

            // The stored delta is in milliseconds; 0, which is also the value when the key is
            // absent, leaves the next-alarm row unchanged.
            long delta = preferences.getLong("alarm_delta", 0);
            if(delta != 0) {
                showNextAlarm(delta);
            }
        }
        else {
            rfnLastPolled.setText("...");
            rfnNextAlarm.setText("...");
        }

        rfnControlString.setText("...");
    }

    private void setNdpPackageDetails() {
        setFormattedTime(ndpPackageTime, samples.getLastPackageTime());
        SamplePackager.PendingPackagesInfo info = samples.getPendingPackagesInfo(false);
        ndpPendingPackages.setText(String.valueOf(info.getReadyPackageCount()));
        ndpPackagedSamples.setText(String.valueOf(info.getSampleCount()));

        long compressedSize = info.getPackagedBytes();
        ndpPackageSize.setText(ByteFormatter.format(info.getPackagedBytes()));

        long rawSize = info.getRawBytes();
        String efficiencyText;
        // Example: 300 packaged bytes from 1000 raw bytes gives 1 - 0.3 = 0.7, shown as "70.00 %";
        // if either size is 0 or less, "--" is shown.
        if(compressedSize > 0 && rawSize > 0) {
            float useage = 1.0f - (float) compressedSize / (float) rawSize;
            efficiencyText = String.format(Locale.getDefault(), "%1.2f %%", useage * 100);
        }
        else {
            efficiencyText = "--";
        }
        ndpPackageEfficiency.setText(efficiencyText);
    }

    private void setNdpSequenceDetails() {
        long seqId = sequenceStore.queryLongValue(SequenceContract.getContentUri());
        // A non-positive id leaves the previously shown id in place.
        if(seqId > 0) {
            ndpSequenceId.setText(String.valueOf(seqId));
        }

        int pendingSamples = packageStore.getRowCount();
        ndpPendingSamples.setText(String.valueOf(pendingSamples));

        // update the buttons
        setPackagingButtonState(pendingSamples > 0);

        // A drop in pending rows means samples left the store, for example 12 then 0 after
        // packaging, so package counts and sizes are read again.
        if(pendingSamples < lastPendingSamples) {
            setNdpPackageDetails();
        }

        lastPendingSamples = pendingSamples;
    }

    private void setPackagingButtonState() {
        boolean hasSamples = packageStore.getRowCount() > 0;
        setPackagingButtonState(hasSamples);
    }

    private void setPackagingButtonState(boolean hasSamples) {
        forcePackagingButton.setEnabled(hasSamples);
    }

    private void setUploadButtonState() {
        // The upload button is enabled only when the sample count is above 0, and it shows the
        // cancel label only when a transmission is also running.
        boolean hasPackages = samples.getSampleCount() > 0;
        boolean isTransmitting = TransmitTask.isTransmitting();
        int labelId = hasPackages && isTransmitting ? R.string.settings_upload_cancel : R.string.settings_upload_send;
        uploadButton.setText(labelId);
        uploadButton.setEnabled(hasPackages);
    }

    private void setStatusText(TextView view, boolean isActive) {
        int color = isActive ? Color.CYAN : Color.LTGRAY;
        view.setText(isActive ? "True" : "False");
        view.setTextColor(color);
    }

    private void setFormattedTime(TextView view, long utc) {
        String pattern = "dd-MMM-yy @ HH:mm:ss";
        // Locale.US keeps month abbreviations in English; the time zone is the formatter's
        // default.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        Date date = new Date(utc);
        view.setText(format.format(date));
    }

    private void showNextAlarm(long delta) {
        String text;
        // Examples: 45000 ms gives "45 seconds" and 60000 ms gives "60 seconds"; 120000 ms gives
        // "2 minutes"; 150000 ms gives "2m 30s".
        long totalSeconds = delta / 1000;

        if(totalSeconds <= 60) {
            text = String.valueOf(totalSeconds) + " seconds";
        }
        else {
            // Splits the total into whole minutes and leftover seconds; a remainder of 0 selects
            // the plain minutes text.
            int secondsOverflow = (int) (totalSeconds % 60);
            String allDisplayValue = String.valueOf(totalSeconds);
            long displayValue = totalSeconds / 60;
            text = secondsOverflow == 0
                    ? String.valueOf(displayValue) + " minutes"
                    : String.format("%dm %ds", displayValue, secondsOverflow);
            String message = "Next RFN PollEvent: next-in ["
                    + allDisplayValue
                    + "] next-mins ["
                    + displayValue
                    + "] seconds ["
                    + secondsOverflow
                    + "]";
            Log.d(TAG, message);

        }
        rfnNextAlarm.setText(text);
    }

    private void toggleUpload(boolean isUploading) {
        if(isUploading) {
            // stop upload
            transmitter.setForceUploadSetting(false);
            TransmitControl.releaseIfNotConnected(true);
        }
        else {
            // start upload
            boolean isNetworkAvailable = networkHelper.isConnected();
            if(isNetworkAvailable) {
                transmitter.setForceUploadSetting(true);
                TransmitControl.releaseWorkIfEligible(true);
            }
            else {
                String msg = "No active connection";
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateInactivityLabel(int mode) {
        // mode : 0 = ms, 1 = sec, 2 = minutes
        String text;
        // The value from getRetryCount is displayed as a delay in milliseconds and converted with
        // integer division for the other units.
        int inactivityDelay = SettingsStore.INSTANCE.getRetryCount();
        switch (mode) {
            case 1:
                inactivityCount += 1;
                int inactivitySeconds = inactivityDelay / 1000;
                text = String.valueOf(inactivitySeconds) + " secs";
                break;
            case 2:
                inactivityCount = 0;
                // Example: 90000 ms gives "1 mins", and 45000 ms gives 0 minutes, shown as "< 1
                // min".
                int inactivityMinutes = inactivityDelay / 1000 / 60;
                if(inactivityMinutes < 1) {
                    text = "< 1 min";
                }
                else {
                    text = String.valueOf(inactivityMinutes) + " mins";
                }
                break;
            case 0:
            default:
                inactivityCount += 1;
                text = String.valueOf(inactivityDelay) + " ms";
                break;
        }
        ndpPackageInactivity.setText(text);
    }

}
