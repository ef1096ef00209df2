package com.zennovex.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.zennovex.data.collection.CollectionBindings;
import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.helpdesk.HelpDeskTest;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.LocalServer;

/**
 * The older support form sending its ticket to the local server's help desk through the help
 * desk's ticket sender.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    private LocalServer server;
    private ActivityController<SupportActivity> screen;
    private CollectionBindings bindings;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        HelpDeskTest.configureSupport(server);
        Context context = RuntimeEnvironment.getApplication();
        // The provider is made on first use; the collection service writes to it from its threads.
        context.getContentResolver().getType(
                Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));
        bindings = CollectionBindings.bind(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws InterruptedException {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        bindings.release();
        server.stop();
    }

    @Test
    public void aFilledInFormSendsItsTicketAndKeepsNameAndEmail() throws Exception {
        screen = Robolectric.buildActivity(SupportActivity.class).setup();
        SupportActivity activity = screen.get();
        ((TextView) activity.findViewById(R.id.name)).setText("Ada");
        ((TextView) activity.findViewById(R.id.email)).setText("ada@example.org");
        ((TextView) activity.findViewById(R.id.message)).setText("No signal in the kitchen");

        activity.findViewById(R.id.btn_send).performClick();

        // The upload runs on its own thread; the help desk's answer gives the customer id it keeps.
        long end = System.currentTimeMillis() + 20000;
        while (server.getTickets().isEmpty() || ClientConfig.getInstance().getHelpDeskCustomerId() == null) {
            assertTrue("no ticket taken", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Map<String, String> ticket = server.getTickets().get(0).fields;
        assertEquals("Ada", ticket.get("name"));
        assertEquals("ada@example.org", ticket.get("email"));
        assertEquals("No signal in the kitchen", ticket.get("message"));
        assertEquals("Ada", ClientConfig.getInstance().getHelpDeskCustomerName());
        assertEquals("ada@example.org", ClientConfig.getInstance().getHelpDeskCustomerEmail());
    }
}
