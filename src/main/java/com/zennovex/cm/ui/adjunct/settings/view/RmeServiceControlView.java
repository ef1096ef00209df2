/*
 * A settings row that shows whether one background service, RFN or BDE, is on or off, and lets a
 * tap on the row toggle it. A tap goes through ServiceToggleListener to enableRfn or enableBde,
 * which dim and disable the row and ask the shared RmeServiceController to start or stop the
 * service. The switch itself does not move until a status event arrives on the main-thread bus and
 * updateState applies the confirmed state and re-enables the row. serviceType decides which events
 * the row accepts, which request a tap sends and which analytics names are used; when it was never
 * set it is null, and every one of those choices then falls to BDE.
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zennovex.R;
import com.zennovex.agent.BackgroundStatus;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.ui.base.activity.RootCompatActivity;
import com.zennovex.rme.RmeServiceController;
import com.zennovex.rme.dtm.BdeService;

import unnamed.AnalyticsTracker;
import unnamed.IdentifiedItem;
import unnamed.IntWrapper;
import unnamed.MainThreadHolder;
import com.squareup.otto.Subscribe;

public class RmeServiceControlView extends LinearLayout {

    //region Enums

    public enum ServiceType {
        /**
         * Picked once through setInitialStatusAndBackgroundCollectionType.
         */
        RFN(1), BDE(2);

        @SuppressWarnings("FieldCanBeLocal")
        private int value;

        ServiceType(int value) {
            this.value = value;
        }
    }

    //endregion

    //region Fields and properties

    private static final String logTag = RmeServiceControlView.class.getSimpleName();

    /**
     * Created anew on each attach and used to set and then clear the screen name field.
     */
    private AnalyticsTracker analyticsTracker;

    /**
     * Taken by casting the constructor's context; supplies event tracking and the application
     * context for SamplePackager.
     */
    private RootCompatActivity activity;
    /**
     * Package-private so ServiceToggleListener can read it. Holds the last confirmed state, not a
     * pending one: taps request its opposite, and updateState reads it before overwriting it.
     */
    SwitchCompat serviceSwitch;
    private TextView statusView;
    ServiceType serviceType;

    private RmeServiceController serviceController;

    // endregion

    //region Constructors

    public RmeServiceControlView(Context context) {
        super(context);
        initDependencies(context);
    }

    public RmeServiceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDependencies(context);
    }

    public RmeServiceControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDependencies(context);
    }

    private void initDependencies(Context context) {
        // The context must be a RootCompatActivity; any other context, including a wrapper around
        // one, throws ClassCastException here during construction.
        this.activity = (RootCompatActivity) context;
        this.serviceController = RmeServiceController.getInstance();
    }

    //endregion

    //region Public & internal methods

    public void updateState(boolean checked) {
        // Called from both status events and from initial setup, so every confirmation, repeats
        // included, sends a tracking event.
        if (checked) {
            statusView.setText(R.string.on);
        } else {
            statusView.setText(R.string.off);
            // Packages what was collected when a running service turns off; a service that is
            // already off when the row is first shown has nothing new to package.
            if (serviceSwitch.isChecked())
                SamplePackager.getInstance(activity.getApplicationContext()).packageSamples(true, true);
        }

        // Must come after the isChecked check above, which needs the switch's previous state.
        serviceSwitch.setChecked(checked);
        // These two steps undo setBackgroundStatusPending.
        statusView.setAlpha(1.0f);
        setEnabled(true);

        // Only RFN logs RfnStatus; BDE and a null type both log BdeStatus.
        activity.trackEvent((serviceType == ServiceType.RFN ? "RfnStatus" : "BdeStatus"), (checked ? "Enabled" : "Disabled"));
    }

    public void setInitialStatusAndBackgroundCollectionType(ServiceType type, boolean enabled) {
        // Set before updateState, which reads the type for its event category.
        this.serviceType = type;
        updateState(enabled);
    }

    /**
     * Does not touch the switch; the row stays dimmed and disabled until onRfnStatusEvent reports
     * the new state.
     */
    final void enableRfn(boolean enable) {
        log(Log.INFO, 1, "enableRfn(" + enable + ")");
        setBackgroundStatusPending();
        if (enable) {
            serviceController.enableBackgroundTesting();
            activity.trackCustomEvent("RfnService", "Enable");
        } else {
            serviceController.disableBackgroundTesting();
            activity.trackCustomEvent("RfnService", "Disable");
        }
    }

    /**
     * Same flow as enableRfn, but for sampling; the confirmation comes through onBdeStatusEvent.
     */
    final void enableBde(boolean enable) {
        log(Log.INFO, 1, "enableBde(" + enable + ")");
        setBackgroundStatusPending();
        if (enable) {
            serviceController.enableSampling();
            activity.trackCustomEvent("BdeService", "Enable");
        } else {
            serviceController.disableSampling();
            activity.trackCustomEvent("BdeService", "Disable");
        }
    }

    public boolean getCheckedState() {
        // The last confirmed state, even while a toggle is pending.
        return serviceSwitch.isChecked();
    }

    private void setBackgroundStatusPending() {
        // Half alpha marks the pending request, and a disabled row ignores taps, so no second
        // request can start until updateState re-enables it.
        statusView.setAlpha(0.5f);
        setEnabled(false);
    }

    private static void log(int level, int filter, String... messages) {
        // The mask is zero, so no output is ever written
        if ((filter & 0) > 0) {
            // Each message gets the calling thread id, e.g. "[1234] enableRfn(true)".
            String prefix = "[" + android.os.Process.myTid() + "] ";
            for (String message : messages) {
                // Levels other than DEBUG, INFO, WARN and ERROR fall back to verbose.
                switch (level) {
                    case Log.DEBUG:
                        Log.d(logTag, prefix + message);
                        break;
                    case Log.INFO:
                        Log.i(logTag, prefix + message);
                        break;
                    case Log.WARN:
                        Log.w(logTag, prefix + message);
                        break;
                    case Log.ERROR:
                        Log.e(logTag, prefix + message);
                        break;
                    default:
                        Log.v(logTag, prefix + message);
                        break;
                }
            }
        }
    }

    //endregion

    //region Events

    @Subscribe
    @SuppressWarnings("unused")
    public void onBdeServiceEvent(BdeService.SyncRequest event) {
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onRfnStatusEvent(IntWrapper event) {
        // Rows of the other type ignore this event, so an RFN and a BDE row can both be registered
        // on the bus.
        if (serviceType != ServiceType.RFN) return;
        boolean monitoringEnabled = BackgroundStatus.isRunning(event.getCode());
        log(Log.INFO, 1, "onRfnStatusEvent() --service started? " + monitoringEnabled + " --checked? " + serviceSwitch.isChecked());
        updateState(monitoringEnabled);

    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onBdeStatusEvent(IdentifiedItem event) {
        if (serviceType == ServiceType.RFN) return;
        // Only code 1 means collecting; any other code turns the row off. Any row not of type RFN,
        // including one whose type was never set, handles this event.
        boolean collectingData = event.getCode() == 1;
        log(Log.INFO, 1, "onBdeStatusEvent() --service started? " + collectingData + " --checked? " + serviceSwitch.isChecked());
        updateState(collectingData);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so updateState before this point would throw
        // NullPointerException.
        this.serviceSwitch = (SwitchCompat) findViewById(R.id.switch_button);
        statusView = (TextView) findViewById(R.id.rme_service_state);
        if (Build.VERSION.SDK_INT >= 21) {
            // Ripple drawables need API 21; older versions get a selector.
            setBackgroundResource(R.drawable.ripple_blue);
        } else {
            setBackgroundResource(R.drawable.btn_switch_selector);
        }
        // The whole row takes the click rather than the switch, so the listener reads the switch
        // state instead of receiving it.
        this.setOnClickListener(new ServiceToggleListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        // Status events reach the row only between this register and the unregister in
        // onDetachedFromWindow; a change while detached shows only after the next event.
        MainThreadHolder.getInstance().register(this);
        super.onAttachedToWindow();
        this.analyticsTracker = new AnalyticsTracker(EasyTracker.getInstance(getContext()));
        // A null serviceType picks the BDE name here.
        int resId = serviceType == ServiceType.RFN ? R.string.com_zennovex_cm_ui_adjunct_settings_RmeSettingsFragment_RFN : R.string.com_zennovex_cm_ui_adjunct_settings_RmeSettingsFragment_BDE;
        // "&cd" is the Google Analytics screen name field; it is removed again on detach.
        analyticsTracker.set("&cd", getContext().getString(resId));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        analyticsTracker.remove("&cd");
        MainThreadHolder.getInstance().unregister(this);
    }

    //endregion

}
