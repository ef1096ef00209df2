package com.zennovex.cm.ui.adjunct.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.ui.adjunct.helpdesk.HelpDeskActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.Navigator;

/**
 * The support screen as the drawer's contact item opens it: copy the UUID, open the help desk,
 * and the contact prompt's email.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreenTest {

    private ActivityController<CmSupportActivity> screen;

    @After
    public void tearDown() {
        // runs what the clicks posted, such as the click debouncer's re-enabling, which is static
        shadowOf(Looper.getMainLooper()).idle();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private CmSupportActivity open() {
        Intent intent = Navigator.createSupportIntent();
        assertEquals(CmSupportActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(CmSupportActivity.class, intent).setup();
        return screen.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void copiesTheUuid() {
        // the UUID the app makes when the terms are accepted
        ClientConfig.getInstance().setDeviceUuid("acd0f3c-uuid", true);
        CmSupportActivity activity = open();
        String uuid = ClientConfig.getInstance().getDeviceUuid();
        assertEquals(uuid, ((TextView) activity.findViewById(R.id.uuid)).getText().toString());

        activity.findViewById(R.id.uuid_content_view).performClick();
        idle();
        // The snackbar's action copies it.
        activity.findViewById(R.id.snackbar_action).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uuid, String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void theHelpDeskRowOpensTheHelpDesk() {
        CmSupportActivity activity = open();
        activity.findViewById(R.id.help_desk_content_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpDeskActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the contact prompt from the contact row and returns it. */
    private DialogFragment openPrompt(CmSupportActivity activity) {
        activity.findViewById(R.id.content_view).performClick();
        idle();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("contact_us");
        assertNotNull(prompt);
        return prompt;
    }

    /** Sends the prompt's email and returns the email intent the mail app is asked to take. */
    private Intent send(DialogFragment prompt) {
        prompt.getView().findViewById(android.R.id.button1).performClick();
        idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        return email;
    }

    @Test
    public void theContactPromptBuildsTheEmailWithSystemInformation() {
        CmSupportActivity activity = open();
        DialogFragment prompt = openPrompt(activity);

        Intent email = send(prompt);
        assertArrayEquals(new String[]{activity.getString(R.string.contact_us_primary_email)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject carries a ticket number, " [yy-DDDHH-nnnnnn]".
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).matches(
                java.util.regex.Pattern.quote(activity.getString(R.string.contact_us_subject)) + " \\[\\d{2}-\\d{5}-\\d{6}\\]"));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(activity.getString(R.string.contact_us_content_sys_label)));
        assertTrue(body, body.contains(activity.getString(R.string.sys_info_anon_uuid) + ClientConfig.getInstance().getDeviceUuid()));
        assertFalse(body, body.contains(activity.getString(R.string.contact_us_content_loc_label)));
        assertTrue(body, body.endsWith(activity.getString(R.string.contact_us_body_prompt)));
        assertTrue(prompt.isRemoving() || prompt.getDialog() == null || !prompt.getDialog().isShowing());
    }

    @Test
    public void theLocationGoesInOnlyWithPermission() {
        CmSupportActivity activity = open();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.5);
        fix.setLongitude(-75.25);
        fix.setAccuracy(12f);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Without permission the switch does not stay on.
        DialogFragment prompt = openPrompt(activity);
        SwitchCompat location = prompt.getView().findViewById(R.id.include_loc_details_switch);
        location.setChecked(true);
        assertFalse(location.isChecked());

        // With it, the fix goes in; without system details, the body starts with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        location.setChecked(true);
        ((SwitchCompat) prompt.getView().findViewById(R.id.include_sys_details_switch)).setChecked(false);
        String body = send(prompt).getStringExtra(Intent.EXTRA_TEXT);
        String separator = activity.getString(R.string.sys_info_list_spacer);
        assertTrue(body, body.startsWith(activity.getString(R.string.contact_us_content_loc_label) + separator
                + "40.5, -75.25 +/-" + String.format(java.util.Locale.getDefault(), "%.2f", 12f) + "m"));
        assertFalse(body, body.contains(activity.getString(R.string.contact_us_content_sys_label)));
    }
}
