package unnamed;

import android.content.Context;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.util.ConnectivityChecker;

/**
 * The presenter for the About screen.
 */
public class AboutPresenter extends ValueHolder2<AboutView> implements DataLoadListener {

    ConnectivityChecker connectivityChecker = new ConnectivityChecker();

    public void onUpdate(AboutView view) {
        super.onUpdate(view);

        // The displayed version starts with the carrier display name; a primary user group, if
        // any, is appended in parentheses, for example "Name (group)".
        String version = ClientConfig.getInstance().getClientVersion();
        if (UserGroupStore.ACCESSOR.getInstance().hasPrimaryUserGroup()) {
            String usergroup = UserGroupStore.ACCESSOR.getInstance().getPrimaryUserGroup();
            version += " (" + usergroup + ")";
        }
        value.setClientVersion(version);

        // The resource text needs a %s-style placeholder for the fixed "3.3.2"; without one,
        // String.format silently drops the value.
        String newInText = String.format(
                RootApplication.getInstance()
                        .getApplicationContext()
                        .getString(R.string.about_whats_new_secondary),
                "3.3.2"
        );
        value.setNewInVersionText(newInText);
        // The UUID field shows the country code, the same value onUuidClicked copies, so the
        // two stay consistent.
        value.setClientUuid(ClientConfig.getInstance().getDeviceUuid());
    }
    /**
     * Airplane mode takes precedence over the generic no-network message.
     */
    void showNoConnectionStatus() {
        if (connectivityChecker.isAirplaneModeOn()) {
            String airplaneMode = RootApplication.getInstance().getApplicationContext().getString(R.string.test_status_airplane_verbose);
            value.showMessage(airplaneMode);
        } else {
            String noNetwork = RootApplication.getInstance().getApplicationContext().getString(R.string.test_status_no_network_verbose);
            value.showMessage(noNetwork);
        }
    }

    public void onUuidClicked() {
        // Every click handler returns early until hasValue() holds, so value is never used
        // before then.
        if (!hasValue()) {
            return;
        }
        Context context = RootApplication.getInstance().getApplicationContext();
        String title = context.getString(R.string.support_uuid_copy);
        String action = context.getString(R.string.support_uuid_copy_action);
        value.showSnackbarAction(title, action, ClientConfig.getInstance().getDeviceUuid());
    }

    public void onLicensesClicked() {
        if (!hasValue()) {
            return;
        }
        value.openLicenses();
    }

    public void onPermissionsClicked() {
        if (!hasValue()) {
            return;
        }
        value.showPermissions();
    }

    public void onPrivacyClicked() {
        if (!hasValue()) {
            return;
        }
        value.openPrivacy();
    }

    public void onReviewClicked() {
        if (!hasValue()) {
            return;
        }
        value.openReviewApp();
    }

    public void onTermsClicked() {
        if (!hasValue()) {
            return;
        }
        value.openTerms();
    }

    public void onVersionHistoryClicked() {
        if (!hasValue()) {
            return;
        }
        value.showVersionHistory();
    }

    public void onWhatsNewClicked() {
        if (!hasValue()) {
            return;
        }
        value.openWhatsNew();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
