package com.zennovex.cm.ui.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zennovex.R;
import com.zennovex.cm.CoverageMapMain;
import com.zennovex.cm.test.ui.view.activity.CmMainTestActivity;
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity;
import com.zennovex.cm.ui.adjunct.support.CmSupportActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map home's drawer: each item opens its screen once the drawer has had 250 ms to close.
 */
@RunWith(RobolectricTestRunner.class)
public class CmNavToolbarCompatActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // Android makes the manifest's provider before the application starts; Robolectric only on first use.
        RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse("content://"
                + RuntimeEnvironment.getApplication().getString(R.string.data_provider_authority) + "/Sequence"));
        CoverageMapMain home = Robolectric.buildActivity(CoverageMapMain.class).setup().get();
        idle(1000);

        int[] items = {R.id.nav_usage_item, R.id.nav_prefs_item, R.id.nav_about_item, R.id.nav_contact_item,
                R.id.nav_test_item};
        Class<?>[] screens = {CmAdjunctContentActivity.class, CmAdjunctContentActivity.class,
                CmAdjunctContentActivity.class, CmSupportActivity.class, CmMainTestActivity.class};
        int[] contents = {R.layout.cm_usage_content_view, R.layout.settings_content_view,
                R.layout.about_content_view, R.layout.cm_support_content, 0};
        for (int i = 0; i < items.length; i++) {
            home.mNavDrawer.getMenu().performIdentifierAction(items[i], 0);
            idle(100);
            assertNull(shadowOf(home).getNextStartedActivity());
            idle(200);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(contents[i], next.getIntExtra("content_rsc_id", 0));
        }
    }
}
