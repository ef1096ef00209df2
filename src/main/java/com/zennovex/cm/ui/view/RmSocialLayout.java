/*
 * Opens social media destinations from four clickable views. RmSocialLayout_ViewBinding attaches
 * listeners that call the four handlers. The Facebook, LinkedIn and Twitter handlers read three
 * string resources each: a package name, an app page URI and a root web URL. They pass these to
 * openAppOrPage, which prefers the installed app, then any handler of the app page URI, then the
 * root URL, and always shows a chooser. The Google handler opens its root URL directly with a view
 * intent.
 */
package com.zennovex.cm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;

import java.util.List;

import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

/**
 * Composite view that binds the click listeners for the social media icons and logos.
 */
public class RmSocialLayout extends CmLinearContentView {

//----------------------------------------------------------------------------------------------
// Construction
//----------------------------------------------------------------------------------------------

    public RmSocialLayout(Context context) {
        super(context);
    }

    public RmSocialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RmSocialLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RmSocialLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


//----------------------------------------------------------------------------------------------
// Event handlers
//----------------------------------------------------------------------------------------------

    @OnClick(R.id.facebook_link)
    public void onFacebookClicked() {
        String packageName = getContext().getString(R.string.facebook_app_package);
        String appPageUrl = getContext().getString(R.string.facebook_app_page);
        String rootUrl = getResources().getString(R.string.social_facebook_root_url);
        // Same app-then-page-then-root fallback as the other networks; see openAppOrPage.
        openAppOrPage(packageName, appPageUrl, rootUrl);
    }

    @OnClick(R.id.linkedin_link)
    public void onLinkedInClicked() {
        String packageName = getContext().getString(R.string.linkedin_app_package);
        String appPageUrl = getContext().getString(R.string.linkedin_app_page);
        String rootUrl = getContext().getString(R.string.social_linkedin_root_url);
        openAppOrPage(packageName, appPageUrl, rootUrl);
    }

    @OnClick(R.id.twitter_link)
    public void onTwitterClicked() {
        String packageName = getContext().getString(R.string.twitter_app_package);
        String appPageUrl = getContext().getString(R.string.twitter_app_page);
        String rootUrl = getResources().getString(R.string.social_twitter_root_url);
        openAppOrPage(packageName, appPageUrl, rootUrl);
    }

    @OnClick(R.id.google_link)
    public void onGoogleClicked() {
        // Skips the app lookup and the chooser and starts a plain view intent for the root URL.
        String rootUrl = getContext().getString(R.string.social_google_root_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rootUrl));
        getContext().startActivity(intent);
    }

    /**
     * Tries the installed app's launch intent first and falls back to a plain ACTION_VIEW intent.
     * The data is the app page URI, or the root URL when no activity resolves that intent.
     */
    void openAppOrPage(String packageName, String appPageUrl, String rootUrl){
        PackageManager pm = getContext().getPackageManager();

        // intent to launch the mobile app (or a plain view intent, if the app isn't installed)
        Intent i = pm.getLaunchIntentForPackage(packageName);
        if (i == null) {
            i = new Intent(Intent.ACTION_VIEW);
        }

        // default URI
        i.setData(Uri.parse(appPageUrl));

        // does anything resolve this intent?
        List<ResolveInfo> activities = pm.queryIntentActivities(i, PackageManager.MATCH_ALL);
        // An empty result means no activity handles the intent with the app page URI, so the data
        // switches to the root web URL.
        final boolean isIntentSafe = activities.size() > 0;
        if (!isIntentSafe) {
            i.setData(Uri.parse(rootUrl));
        }

        // NEW_TASK lets the activity start from a context that is not an Activity, and CLEAR_TASK
        // clears that task before the target starts.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // create a chooser
        i = Intent.createChooser(i, null);

        getContext().startActivity(i);

    }

}
