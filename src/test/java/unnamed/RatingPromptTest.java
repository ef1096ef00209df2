package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The review row's store listing: the store app where one is installed, else the web listing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RatingPromptTest {

    @Test
    public void opensTheStoreWhereInstalledElseTheWebListing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(RatingPrompt.openStoreListing(activity, true));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zennovex", web.getDataString());

        // a store app that handles market: links
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zennovex"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);

        assertTrue(RatingPrompt.openStoreListing(activity, true));
        assertEquals("market://details?id=com.zennovex",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // without openMarketFirst the web listing opens whatever is installed
        assertTrue(RatingPrompt.openStoreListing(activity, false));
        assertEquals("https://play.google.com/store/apps/details?id=com.zennovex",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
