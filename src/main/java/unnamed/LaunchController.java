/*
 * Decides where the launch flow goes next and reports each decision to a StateListener. Building
 * the controller starts transmission at once. checkLaunchState reads ClientConfig flags and the
 * stored terms state to pick a screen, onConsentChanged records the user's answer to the terms and
 * then routes on, and onLaunchComplete hands follow-up work to a background thread and drops the
 * listener, so it must be the last call that routes anywhere.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.CarrierDownloader;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitSettings;

/**
 * Controller for the launcher state and displays
 */

public class LaunchController implements LaunchListener {
    private StateListener listener;

    public LaunchController(final StateListener listener) {
        // Transmission is started from the application context as soon as the controller is built,
        // before the listener is stored.
        final Context appContext = RootApplication.getInstance().getApplicationContext();
        TransmitControl.startTransmitting(appContext, false);

        this.listener = listener;
    } // LaunchController()

    /**
     * Initializes carrier settings in SharedPreferences based on ClientConfig when none are stored yet
     */
    final void initCarrierDefaults() {
        Resources res = RootApplication.getInstance().getResources();
        final String carrierPref = res.getString(R.string.carrier_preference);
        final String carrierIDPref = res.getString(R.string.carrier_id_preference);
        Context c = RootApplication.getInstance().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        // A null value means no carrier was ever stored; any stored value, even an empty one, is
        // kept as it is.
        String initialCarrier = sp.getString(carrierPref, null);

        if (initialCarrier == null) {
            ClientConfig cfg = ClientConfig.getInstance();
            // When the config's carrier is valid its name and index are stored; otherwise a fixed
            // carrier name with id "4" is written.
            boolean updatesEnabled = cfg.isBlessedCarrierValid();

            if (updatesEnabled) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(carrierPref, cfg.getBlessedCarrier());
                editor.putString(carrierIDPref, cfg.getBlessedCarrierIndex());
                editor.apply();
            } else {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(carrierPref, "Verizon");
                editor.putString(carrierIDPref, "4");
                editor.apply();
            }
        }
    }

    @Override
    public void onRetry() {
        listener.navigateToHome();
    }

    @Override
    public void checkLaunchState() {
        final ClientConfig cfg = ClientConfig.getInstance();
        final Context appContext = RootApplication.getInstance().getApplicationContext();
        final TermsPreferences terms = TermsPreferences.getInstance(appContext);

        // The terms checks run only when both sending on cellular and roaming are off. In every
        // other case the listener gets navigateToUnsupported.
        if (!cfg.isNotifyNotSupported() && !cfg.isMapUpdateRequired()) {
            // Terms never accepted: the listener is told true, and data collection is left
            // unchanged.
            if (!terms.isTermsAccepted()) {
                listener.onEnabledChanged(true);
            } else {
                // With terms accepted, an unseen terms change is handled first, then the what's
                // new screen, then home; in all three cases data collection is switched off
                // afterwards.
                if (cfg.isTermsChanged() && !terms.isTermsChangeNotice()) {
                    listener.onEnabledChanged(false);
                } else if (cfg.isShowWhatsNew()) {
                    listener.navigateToWhatsNew();
                } else {
                    listener.navigateToHome();
                }

                AppUpgradeHelper.setDataCollection(false);
            }
        } else {
            listener.navigateToUnsupported();
        }
    }

    @Override
    public void onStateReady() {
        listener.navigateToFeatures();
    }

    @Override
    public void onLaunchComplete() {
        // The thread receives this controller, and the listener is then cleared, so no listener
        // callback may follow this call.
        Thread t = new Thread(new LaunchCompleteTask(this));
        t.setName("LaunchComplete");
        t.start();
        listener = null;
    }

    @Override
    public void onConsentChanged(final boolean accepted) {
        final Context context = RootApplication.getInstance().getApplicationContext();

        // Acceptance stores the consent, clears the terms-changed flag, starts the carrier
        // download and a new session, saves carrier info, and turns data collection on last; a
        // refusal only clears the flag and marks the notice as seen.
        if (accepted) {
            TermsPreferences.getInstance(context).setTermsAccepted(true);
            ClientConfig cfg = ClientConfig.getInstance();
            cfg.setTermsChanged(false, true); //default OFF
            TermsPreferences.getInstance(context).setTermsChangeNotice(true);

            CarrierDownloader.start(context);

            AppUpgradeHelper.startNewSession();

            TransmitSettings transmitSettings = new TransmitSettings(context);
            transmitSettings.hasAcceptedTerms();

            AppUpgradeHelper.saveCarrierInfo();

            AppUpgradeHelper.setDataCollection(true); //turn data collection on
        } else {
            // user has declined the terms so force reporting off
            ClientConfig cfg = ClientConfig.getInstance();
            // default OFF
            cfg.setTermsChanged(false, true);

            TermsPreferences.getInstance(context).setTermsChangeNotice(true);
        }

        // Both answers then route the same way: to what's new when that flag is set, otherwise
        // home.
        final boolean locationEnabled = ClientConfig.getInstance().isShowWhatsNew();

        if (locationEnabled) {
            listener.navigateToWhatsNew();
        } else {
            listener.navigateToHome();
        }
    }

    @Override
    public void onStart() {
        final boolean locationEnabled = ClientConfig.getInstance().isShowWhatsNew();

        if (locationEnabled) {
            // A location setting that is on is turned off before routing. On API 23 (M) and later
            // the listener gets navigateToPermissions, and on older versions it gets navigateToHome.
            ClientConfig.getInstance().setShowWhatsNew(false, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listener.navigateToPermissions();
        } else {
            listener.navigateToHome();
        }
    }
} // LaunchController
