/*
 * Hosts the adjunct screens and carries out navigation for the views inside them. Most navigate
 * methods build an Intent, usually with a "nested" extra, and hand it to startScreen, which starts
 * the activity and applies a right-to-left slide. Terms and privacy pages go through showWebPage,
 * which opens the web view only when ConnectivityChecker reports a network and otherwise shows a
 * snackbar. The upload info dialog is built by onCreateDialog and refilled from SamplePackager in
 * onPrepareDialog each time presentUploadInfo shows it. The connectivity checker is created in
 * onCreate, so web page requests depend on onCreate having run.
 */
package com.zennovex.cm.ui.adjunct;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.ui.adjunct.helpdesk.HelpDeskActivity;
import com.zennovex.cm.ui.adjunct.settings.RmeSettingsActivity;
import com.zennovex.cm.ui.adjunct.settings.ToggleSettingsView;
import com.zennovex.cm.ui.adjunct.support.SupportActionDelegate;
import com.zennovex.cm.ui.base.CmContentActivity;
import com.zennovex.cm.ui.base.WebViewActivity;
import com.zennovex.cm.ui.launcher.WhatsNewIntroActivity;
import com.zennovex.cm.util.ConnectivityChecker;

import java.util.Locale;

import unnamed.ByteFormatter;
import unnamed.ContentNavigator;
import unnamed.RatingPrompt;

/**
 * The activity for the adjunct content views.
 */
public class CmAdjunctContentActivity extends CmContentActivity implements ToggleSettingsView, ContentNavigator, SupportActionDelegate {

    //=== STATIC CONSTANTS

    private static final String TAG = CmAdjunctContentActivity.class.getSimpleName();

    /*
     * The dialog identifier for displaying available upload information.
     */
    private static final int DLG_UPLOAD_INFO = 7;

    //=== MEMBERS

    protected ConnectivityChecker connectivity;

    //=== CLASS METHODS

    /**
     * {@inheritDoc}
     */
    @Override
    public void navigateToBdeView(boolean status) {
        log(Log.DEBUG, 4, "navigateToBdeViewView() " + "-status: " + status);
        // navigateToRfnView below differs only in the action string it passes; both open the same
        // settings activity through navigateToSettingsService.
        navigateToSettingsService("bde_desc", status);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void navigateToRfnView(boolean status) {
        log(Log.DEBUG, 4, "navigateToRfnView() " + "-status: " + status);
        navigateToSettingsService("rfn_desc", status);
    }

    /**
     * Anchors a long snackbar to the base coordinator layout and gives it the rounded blue
     * gradient background; the no-network case in showWebPage and a failed store launch both
     * report through here.
     */
    protected void showSnackbar(String str) {
        View coordinator = findViewById(R.id.base_coordinator_layout);
        BaseTransientBottomBar snackBar = Snackbar.make(coordinator, str, BaseTransientBottomBar.LENGTH_LONG);
        View view = snackBar.getView();
        // If no view comes back, only the restyling is skipped; the snackbar is still shown.
        if(view != null) {
            view.setBackground(getResources().getDrawable(R.drawable.bg_blue_gradient_rounded_top));
        }
        snackBar.show();
    }

    /**
     * Launch the data usage limit screen.
     */
    @Override
    public void navigateToLimitView() {
        log(Log.DEBUG, 4, "navigateToLimitView()");
        // Reopens this same activity class, carrying the data limit layout and its title as
        // resource id extras.
        Intent intent = new Intent(this, CmAdjunctContentActivity.class);
        intent.putExtra("content_rsc_id", R.layout.settings_data_limit_view);
        intent.putExtra("title_rsc_id", R.string.data_limit_view_title);
        intent.putExtra("nested", true);
        startScreen(intent);
    }

    /**
     * Launch the licenses screen.
     */
    @Override
    public void navigateToLicensesView() {
        log(Log.DEBUG, 4, "navigateToLicensesView()");
        trackScreen("Licenses");

        Intent intent = new Intent(this, CmAdjunctContentActivity.class);
        intent.putExtra("content_rsc_id", R.layout.licenses_content_view);
        intent.putExtra("title_rsc_id", R.string.license_view_title);
        intent.putExtra("nested", true);
        startScreen(intent);
    }

    /**
     * Launch the terms-of-use screen.
     */
    @Override
    public void navigateToTermsView() {
        log(Log.DEBUG, 4, "navigateToTermsView()");
        trackScreen("Terms");
        // trackScreen runs before the network check inside showWebPage, so the visit is recorded
        // even when only the error snackbar appears.
        showWebPage(R.string.terms_title, getString(R.string.terms_url));
    }

    /**
     * Launch the privacy screen.
     */
    @Override
    public void navigateToPrivacyView() {
        log(Log.DEBUG, 4, "navigateToPrivacyView()");
        trackScreen("Privacy");
        showWebPage(R.string.privacy_title, getString(R.string.privacy_url));
    }

    /**
     * Launch WebView with given title and URL.
     * @param titleId - String Resource ID for page title
     * @param url - String containing url address
     */
    protected void showWebPage(int titleId, String url) {
        // connectivity is assigned in onCreate, so this must not run before it. With a network the
        // page opens in WebViewActivity with the title resource id and URL as extras; without one
        // the legal access error and the retry hint are joined by a space into one snackbar.
        if (connectivity.isNetworkAvailable()) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title_id", titleId);
            intent.putExtra("url", url);
            intent.putExtra("nested", true);
            startScreen(intent);

        } else {
            showSnackbar(getString(R.string.about_legal_access_error)+ " " + getString(R.string.no_network_retry));
        }
    }

    /**
     * Launch file upload information dialog.
     */
    @Override
    public void presentUploadInfo() {
        log(Log.DEBUG, 4, "presentUploadInfo()");
        // With managed dialogs the activity calls onCreateDialog only the first time this id is
        // shown and onPrepareDialog before every showing, so the counts are refreshed on each
        // call.
        showDialog(DLG_UPLOAD_INFO);
    }

    /**
     * Start Help Desk information screen.
     */
    @Override
    public void navigateToHelpDeskView() {
        log(Log.DEBUG, 4, "navigateToHelpDeskView()");
        trackScreen("Help");
        // The only screen launch in this class that sends no "nested" extra.
        startScreen(new Intent(this, HelpDeskActivity.class));
    }

    /**
     * Navigate to the What's New into screen.
     */
    @Override
    public void navigateToWhatsNewIntroView() {
        log(Log.DEBUG, 4, "navigateToWhatsNewIntroView()");
        Intent intent = new Intent(this, WhatsNewIntroActivity.class);
        intent.putExtra("nested", true);
        startScreen(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void launchPlayStore() {
        // The store listing is opened through RatingPrompt; a false return means it could not be
        // launched, and the user gets a snackbar instead of a screen.
        log(Log.DEBUG, 4, "launchPlayStore()");
        trackScreen("ReviewApp");
        // Open Play Store summary page
        if (!RatingPrompt.openStoreListing(this, true)) {
            // Display error in case we cannot launch the Play Store.
            showSnackbar(getString(R.string.about_review_access_error) );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log(Log.INFO, 2, "onCreate()");
        // Created after super.onCreate; showWebPage reads this field, so it has to exist before
        // any terms or privacy request.
        connectivity = new ConnectivityChecker();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DLG_UPLOAD_INFO is built here; any other id yields null, so no dialog is created
        // for it.
        switch (id) {
            case DLG_UPLOAD_INFO: {
                LayoutInflater inflator = LayoutInflater.from(this);
                // Inflated without a parent because the Dialog supplies its own window through
                // setContentView.
                View dialogView = inflator.inflate(R.layout.upload_info_dialog, null);

                Dialog dialog = new Dialog(this, R.style.RootDialog);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(true);
                return dialog;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // findViewById returns null for an id it cannot find, so all four ids below must exist in
        // upload_info_dialog or the setText calls fail.
        switch (id) {
            case DLG_UPLOAD_INFO: {
                TextView pkgCount = (TextView) dialog.findViewById(R.id.packages_count);
                TextView sampleCount = (TextView) dialog.findViewById(R.id.samples_count);
                TextView compSize = (TextView) dialog.findViewById(R.id.compressed_size);
                TextView uncompSize = (TextView) dialog.findViewById(R.id.uncompressed_size);

                SamplePackager packager = SamplePackager.getInstance(this.getApplicationContext());

                SamplePackager.PendingPackagesInfo packagesInfo
                        = packager.getPendingPackagesInfo(false);

                pkgCount.setText(String.valueOf(packagesInfo.getReadyPackageCount()));
                sampleCount.setText(String.valueOf(packagesInfo.getSampleCount()));

                // packageSize and the compressed size text both come from getPackagedBytes;
                // ByteFormatter produces the displayed size.
                long packageSize = packagesInfo.getPackagedBytes();
                compSize.setText(ByteFormatter.format(packagesInfo.getPackagedBytes()));

                // "--" stays when either byte count is zero or negative, which also keeps the
                // division below from dividing by zero.
                String saved = "--";

                if (packageSize > 0) {
                    long sampleSize = packagesInfo.getRawBytes();

                    if (sampleSize > 0) {
                        // Savings fraction: 250 packaged bytes of 1000 raw gives 1 - 0.25 = 0.75,
                        // shown as "75.00 %" in the default locale's number format; if packaged
                        // exceeds raw, e.g. 1200 of 1000, it shows "-20.00 %".
                        float ratio = 1 - ((float) packageSize / (float) sampleSize);
                        saved = String.format(Locale.getDefault(), "%1.2f %%", ratio * 100);
                    }
                }

                // The uncompressed size view receives this savings percentage, not a byte count.
                uncompSize.setText(saved);

                break;
            }
        }
    }

    /**
     * Puts the action key in svc_load and the flag in svc_status; both service navigation methods
     * funnel through here.
     */
    protected void navigateToSettingsService(String action, boolean status) {
        Intent intent = new Intent(this, RmeSettingsActivity.class);
        intent.putExtra("svc_load", action);
        intent.putExtra("svc_status", status);
        intent.putExtra("nested", true);
        startScreen(intent);
    }

    /**
     * Every screen launch in this class passes through here; overridePendingTransition has to
     * follow startActivity directly for the slide to apply to this transition.
     */
    protected void startScreen(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    //=== LOGGING SUPPORT

    /**
     * Log messages for class.
     *
     * @param priority   android.util.Log priority (e.g., DEBUG)
     * @param visibility visibility of backing output
     * @param strings    strings to log
     */
    private static void log(int priority, int visibility, String... strings) {
        // No visibility bit is enabled, so nothing is logged
        if ((visibility & 0) > 0) {

            // Prepend the thread identifier
            String prefix = String.format(Locale.US, "[%d] ", android.os.Process.myTid());

            // Each priority maps to the matching android.util.Log call, and any other value, such
            // as VERBOSE, falls to the verbose call; every string is written as its own entry with
            // the thread id prefix.
            switch (priority) {
                case android.util.Log.DEBUG: {
                    for (String str : strings) {
                        android.util.Log.d(TAG, prefix + str);
                    }
                    break;
                }
                case android.util.Log.INFO: {
                    for (String str : strings) {
                        android.util.Log.i(TAG, prefix + str);
                    }
                    break;
                }
                case android.util.Log.WARN: {
                    for (String str : strings) {
                        android.util.Log.w(TAG, prefix + str);
                    }
                    break;
                }
                case android.util.Log.ERROR: {
                    for (String str : strings) {
                        android.util.Log.e(TAG, prefix + str);
                    }
                    break;
                }
                default: {
                    for (String str : strings) {
                        android.util.Log.v(TAG, prefix + str);
                    }
                    break;
                }
            }
        }
    }
}
