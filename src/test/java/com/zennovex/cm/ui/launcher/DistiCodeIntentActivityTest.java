package com.zennovex.cm.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;

import com.zennovex.rootshare.telephony.TelephonyInfo;

import stubserver.LocalServer;
import unnamed.UserGroupStore;
import unnamed.ViewIds;

/**
 * The user-group deep link, as the manifest's VIEW filter starts it, against the local server's
 * user-group look-up: the app's fixed host resolves to 127.0.0.1 through the test JVM's hosts
 * file (pom.xml) and the server takes port 443.
 */
@RunWith(RobolectricTestRunner.class)
public class DistiCodeIntentActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(LocalServer.trustingSocketFactory());
        // granted at install on a device; the connectivity check reads it through a fresh instance
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
        // no group stored yet ("" counts as none)
        UserGroupStore.ACCESSOR.getInstance().setPrimaryUserGroup("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent deepLink(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("zennovex://usergroup?ugc=" + code));
    }

    /** Runs the main looper until the validation has answered and the buttons show. */
    private static void awaitResult(DistiCodeIntentActivity activity) throws InterruptedException {
        View controls = activity.findViewById(ViewIds.disti_control_container);
        for (int i = 0; i < 200 && controls.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void aKnownCodeIsStoredAndOkOpensTheLauncher() throws Exception {
        server.startUserGroups(443);
        DistiCodeIntentActivity activity = Robolectric
                .buildActivity(DistiCodeIntentActivity.class, deepLink("DISTI42")).setup().get();
        awaitResult(activity);

        assertEquals("DISTI42", UserGroupStore.ACCESSOR.getInstance().getPrimaryUserGroup());
        Button ok = activity.findViewById(ViewIds.disti_input_primary);
        assertEquals("OK", ok.getText().toString());
        assertEquals(View.GONE, activity.findViewById(ViewIds.disti_input_secondary).getVisibility());

        ok.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownCodeShowsTheInvalidState() throws Exception {
        server.startUserGroups(443);
        ActivityController<DistiCodeIntentActivity> controller = Robolectric
                .buildActivity(DistiCodeIntentActivity.class, deepLink("NOPE7")).setup();
        DistiCodeIntentActivity activity = controller.get();
        awaitResult(activity);

        TextView message = activity.findViewById(ViewIds.validationMessage);
        assertEquals("This code is not valid: NOPE7", message.getText().toString());
        // the screen shows the same after the user leaves it and comes back
        controller.pause().resume();
        assertEquals("This code is not valid: NOPE7", message.getText().toString());
        assertEquals("OK", ((Button) activity.findViewById(ViewIds.disti_input_primary)).getText().toString());
        assertEquals("", UserGroupStore.ACCESSOR.getInstance().getPrimaryUserGroup());
    }

    @Test
    public void anUnreachableServerOffersRetryAndSkipOpensTheLauncher() throws Exception {
        // no user-group server: the connection is refused
        DistiCodeIntentActivity activity = Robolectric
                .buildActivity(DistiCodeIntentActivity.class, deepLink("DISTI42")).setup().get();
        awaitResult(activity);

        assertEquals("Retry", ((Button) activity.findViewById(ViewIds.disti_input_primary)).getText().toString());
        Button skip = activity.findViewById(ViewIds.disti_input_secondary);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("", UserGroupStore.ACCESSOR.getInstance().getPrimaryUserGroup());

        skip.performClick();
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
