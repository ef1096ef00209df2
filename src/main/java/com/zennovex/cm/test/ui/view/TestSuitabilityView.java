/*
 * Shows a short status line with an icon saying whether a test can run now, and a longer
 * explanation in a snackbar when tapped. Inputs come from connectivity notifications while
 * attached, from session start and complete events that set testRunning, and from location
 * availability read on attach and on focus changes; each refresh goes through updateMessage.
 * onFinishInflate must run first, since it creates networkState and loads the texts. actionEnabled
 * lets only one snackbar show at a time, and SuitabilitySnackbarCallback re-arms it.
 */
package com.zennovex.cm.test.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.base.activity.RootCompatActivity;
import com.zennovex.cm.ui.base.view.CmLinearContentView;
import com.zennovex.cm.util.CmDataConnectivityReceiver;
import com.zennovex.cm.util.ConnectivityChecker;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.LocationUtils;
import com.squareup.otto.Subscribe;
import unnamed.TestSessionCompleteEvent;
import unnamed.TestSessionStartEvent;

public class TestSuitabilityView extends CmLinearContentView
        implements View.OnClickListener, Observer {
    // true while a tap may show the verbose message in a snackbar
    final AtomicBoolean actionEnabled = new AtomicBoolean();
    /**
     * Created in onFinishInflate; updateMessage reads connection, airplane mode and LTE/5G state
     * from it.
     */
    private ConnectivityChecker networkState;
    /**
     * Registered on attach and unregistered on detach; its Observable calls update().
     */
    private CmDataConnectivityReceiver connectivityReceiver;

    @BindView(R.id.suitability_message)
    TextView mMessageView;
    @BindView(R.id.suitability_icon)
    AppCompatImageView mIconView;
    /**
     * Location availability, read on attach and refreshed on window focus changes.
     */
    private boolean eligible;
    private boolean testRunning;

    /**
     * The terse text is shown in mMessageView and used as the tracking label; the verbose one
     * fills the snackbar.
     */
    private String terseMessage;
    private String verboseMessage;

    private String airplaneVerbose;
    private String noNetworkVerbose;
    private String wifiTerse;
    private String wifiVerbose;
    private String locationVerbose;

    private String ineligibleTerse;
    private String lte5gTerse;
    private String lte5gVerbose;

    public TestSuitabilityView(Context context) {
        this(context, null);
    }

    public TestSuitabilityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestSuitabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TestSuitabilityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Takes the first match in this order: no connection, Wi-Fi, no location, test running on
     * LTE/5G, else nothing. Example: on cellular with location on and a test running on LTE, the
     * result is the info icon and the LTE/5G texts.
     */
    protected void updateMessage() {

        if(!networkState.isConnected()) {
            // Both disconnected sub-cases share the ineligible terse text; airplane mode only
            // changes the icon and the verbose text.
            actionEnabled.set(true);
            terseMessage = ineligibleTerse;
            if (networkState.isAirplaneModeOn()) {
                mIconView.setImageResource(R.drawable.ic_airplanemode_active_black_24dp);
                verboseMessage = airplaneVerbose;
            } else {
                mIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rm_ic_test_done));
                // setTint needs API 21; older devices show the icon untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mIconView.getDrawable().setTint(ContextCompat.getColor(getContext(), R.color.red));
                }

                verboseMessage = noNetworkVerbose;
            }
            mIconView.setVisibility(VISIBLE);
        } else if ( TelephonyInfo.getInstance(null).isWifi()) {
            // Once connected, Wi-Fi wins over location and test state.
            actionEnabled.set(true);
            mIconView.setImageResource(R.drawable.ic_wifi_black_24dp);
            mIconView.setVisibility(VISIBLE);
            terseMessage = wifiTerse;
            verboseMessage = wifiVerbose;
        } else if ( !eligible ) {
            actionEnabled.set(true);
            mIconView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.rm_ic_test_done));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mIconView.getDrawable().setTint(ContextCompat.getColor(getContext(), R.color.red));
            }
            mIconView.setVisibility(VISIBLE);
            terseMessage = ineligibleTerse;
            verboseMessage = locationVerbose;
        } else if ( testRunning && networkState.isLteOr5g()) {
            // Needs a running session; LTE/5G without one falls through to the empty case.
            actionEnabled.set(true);
            mIconView.setImageResource(R.drawable.ic_info_outline_black_24dp);
            mIconView.setVisibility(VISIBLE);
            terseMessage = lte5gTerse;
            verboseMessage = lte5gVerbose;
        } else {
            // Nothing to report: the icon is hidden, both texts are blanked and taps are disabled,
            // so no empty snackbar appears.
            actionEnabled.set(false);
            mIconView.setVisibility(GONE);
            verboseMessage = terseMessage = "";
        }
        mMessageView.setText(terseMessage);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode())
            return;

        // Only records eligibility; the text waits for the next connectivity notification, session
        // event or focus change.
        eligible = LocationUtils.isLocationAvailable(getContext(), false);

        connectivityReceiver = CmDataConnectivityReceiver.getInstance();
        connectivityReceiver.register();

        // The observer is added after register(); detach removes it before unregister().
        Observable observable = connectivityReceiver.getObservable();
        observable.addObserver(this);
    }

    @Override
    public void onClick(View view) {
        // Atomically takes the flag, so repeat taps do nothing until the snackbar is dismissed or
        // updateMessage sets it again.
        if(actionEnabled.compareAndSet(true, false)) {
            // The parent must be a ViewGroup; the text is the verbose message from the last
            // update.
            Snackbar snackbar = Snackbar.make((ViewGroup) getParent(), verboseMessage, Snackbar.LENGTH_LONG);

            snackbar.setCallback(new SuitabilitySnackbarCallback(this));

            View snackbarView = snackbar.getView();
            if(snackbarView != null) {
                Drawable bg = ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_gradient_rounded_top);
                snackbarView.setBackground(bg);

                TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                if(textView != null) {
                    textView.setTextColor(getResources().getColor(R.color.primary_root_text_sunset));
                }
            }

            snackbar.show();
            // Tracked only when the context is a RootCompatActivity, with the terse text as the
            // label.
            if ( getContext() instanceof RootCompatActivity ) {
                ((RootCompatActivity)getContext()).trackCustomEvent("TestSuitability", terseMessage );
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!isInEditMode()) {
            // Skipped in edit mode because onAttachedToWindow registered nothing there.
            connectivityReceiver.getObservable().deleteObserver(this);
            connectivityReceiver.unregister();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The click listener is set even in layout previews; the setup below is not.
        setOnClickListener(this);

        if ( isInEditMode() )
            return;

        RootApplication app = RootApplication.getInstance();
        Context context = app.getApplicationContext();
        airplaneVerbose = context.getString(R.string.test_status_airplane_verbose);
        noNetworkVerbose = context.getString(R.string.test_status_no_network_verbose);
        ineligibleTerse = context.getString(R.string.test_status_ineligible_terse);
        wifiTerse = context.getString(R.string.test_status_wifi_terse);
        wifiVerbose = context.getString(R.string.test_status_wifi_verbose);
        locationVerbose = context.getString(R.string.test_status_location_verbose);
        lte5gTerse = context.getString(R.string.test_status_lte_5g_terse);
        lte5gVerbose = context.getString(R.string.test_status_lte_5g_verbose);

        networkState = new ConnectivityChecker();

    }

    /**
     * Session events toggle testRunning, which only matters for the LTE/5G case, then refresh.
     */
    @Subscribe
    public void onTestSessionComplete( TestSessionCompleteEvent event ) {
        testRunning = false;
        updateMessage();
    }

    @Subscribe
    public void onTestSessionStarted( TestSessionStartEvent event ) {
        testRunning = true;
        updateMessage();
    }

    /**
     * Refreshes only when location availability changed since the last check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        boolean newEligible = LocationUtils.isLocationAvailable(getContext(), false);
        if ( eligible != newEligible ) {
            eligible = newEligible;
            updateMessage();
        }
    }

    /**
     * Each connectivity notification recomputes the message from current state.
     */
    @Override
    public void update(Observable observable, Object arg) {
        updateMessage();
    }
}
