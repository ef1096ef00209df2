package com.zennovex.cm.ui.adjunct.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.LocalServer;

/**
 * The help desk form sending its ticket to the local server's help desk, with the support
 * credentials the config gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HelpDeskTest.HelpDeskApplication.class)
public class HelpDeskTest {

    /** The app's application, which the screen and the uploader reach through getInstance. */
    public static class HelpDeskApplication extends RootApplication {
    }

    private LocalServer server;
    private ActivityController<HelpDeskActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ClientConfig cfg = configureSupport(server);
        // the UUID the app makes when the terms are accepted
        cfg.setDeviceUuid("acd0f3c-uuid", true);
    }

    /**
     * What the config loader keeps from the config the local server serves: its URL and the
     * support credentials, with no customer stored yet.
     */
    public static ClientConfig configureSupport(LocalServer server) {
        ClientConfig cfg = ClientConfig.getInstance();
        cfg.setNdpConfigUrl("http://" + server.getAddress() + "/configs/android-config-v2.xml", true);
        cfg.setHelpDeskAccessToken(LocalServer.SUPPORT_USERNAME, true);
        cfg.setHelpDeskAccessTokenSecret(LocalServer.SUPPORT_PASSWORD, true);
        cfg.setHelpDeskCustomerName(null, true);
        cfg.setHelpDeskCustomerEmail(null, true);
        cfg.setHelpDeskCustomerId(null, true);
        return cfg;
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    private HelpDeskActivity open() {
        screen = Robolectric.buildActivity(HelpDeskActivity.class).setup();
        return screen.get();
    }

    private static void fill(HelpDeskActivity activity, String name, String email, String message) {
        ((TextView) activity.findViewById(R.id.name)).setText(name);
        ((TextView) activity.findViewById(R.id.email)).setText(email);
        ((TextView) activity.findViewById(R.id.message)).setText(message);
    }

    /** The message of the dialog the screen shows, or null while it shows none. */
    private static String dialogMessage(HelpDeskActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("help_desk");
        if (dialog == null || dialog.getView() == null) {
            return null;
        }
        return ((TextView) dialog.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper, where the sender's messages land, until done holds or 20 s pass. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void aValidFormReachesTheHelpDeskAndNameAndEmailAreKept() throws Exception {
        HelpDeskActivity activity = open();
        String uuid = ClientConfig.getInstance().getDeviceUuid();
        assertEquals(uuid, ((TextView) activity.findViewById(R.id.uuid)).getText().toString());
        fill(activity, "Ada", "ada@example.org", "No signal in the kitchen");

        activity.findViewById(R.id.send_fab).performClick();

        waitFor(() -> server.getTickets().size() == 1);
        Map<String, String> ticket = server.getTickets().get(0).fields;
        assertEquals("Ada", ticket.get("name"));
        assertEquals("ada@example.org", ticket.get("email"));
        assertEquals("No signal in the kitchen", ticket.get("message"));
        assertEquals(uuid, ticket.get("uuid"));
        // A closed ticket ends the screen.
        waitFor(activity::isFinishing);
        screen.pause().stop().destroy();

        // The next help desk starts with the name and email, and the customer id the desk gave.
        screen = null;
        HelpDeskActivity next = open();
        assertEquals("Ada", ((TextView) next.findViewById(R.id.name)).getText().toString());
        assertEquals("ada@example.org", ((TextView) next.findViewById(R.id.email)).getText().toString());
        assertEquals(server.getTickets().get(0).customer, ClientConfig.getInstance().getHelpDeskCustomerId());
    }

    @Test
    public void missingOrInvalidFieldsAreRefusedAndNamed() throws Exception {
        HelpDeskActivity activity = open();
        String name = activity.getString(R.string.help_desk_form_name_label);
        String email = activity.getString(R.string.help_desk_form_email_label);
        String message = activity.getString(R.string.help_desk_form_message_label);
        String and = activity.getString(R.string.and_separator);

        // All three missing: "Name, Email, and Message are required."
        fill(activity, "  ", "", "");
        activity.findViewById(R.id.send_fab).performClick();
        String three = name + ", " + email + ", " + and + " " + message + " "
                + activity.getResources().getQuantityString(R.plurals.missing_input_fields, 3);
        assertEquals(activity.getString(R.string.help_desk_form_error_missing_required_message, three),
                dialogMessage(activity));

        // An address that fails the pattern counts as missing: "Email and Message are required."
        fill(activity, "Ada", "ada at example", " ");
        activity.findViewById(R.id.send_fab).performClick();
        String two = email + " " + and + " " + message + " "
                + activity.getResources().getQuantityString(R.plurals.missing_input_fields, 2);
        assertEquals(activity.getString(R.string.help_desk_form_error_missing_required_message, two),
                dialogMessage(activity));

        // Nothing was sent, and nothing stored.
        Thread.sleep(500);
        assertTrue(server.getTickets().isEmpty());
        assertEquals(null, ClientConfig.getInstance().getHelpDeskCustomerName());
    }

    @Test
    public void aFailedUploadOffersTheTicketByEmail() throws Exception {
        // The help desk refuses credentials it does not know.
        ClientConfig.getInstance().setHelpDeskAccessTokenSecret("not-the-password", true);
        HelpDeskActivity activity = open();
        fill(activity, "Ada", "ada@example.org", "No signal in the kitchen");

        activity.findViewById(R.id.send_fab).performClick();

        waitFor(() -> activity.getString(R.string.help_desk_ticket_upload_error_message).equals(dialogMessage(activity)));
        assertTrue(server.getTickets().isEmpty());
        assertFalse(activity.isFinishing());

        // "Yes" hands the ticket to a mail app, addressed to support.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("help_desk");
        dialog.getView().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(activity.getString(R.string.contact_us_primary_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith(activity.getString(R.string.help_desk_ticket_upload_error_email_stub)));
        assertTrue(body, body.contains("No signal in the kitchen"));
        assertTrue(body, body.contains("HTTP 401"));
    }
}
