package com.zennovex.cm.data.ndp.samples;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zennovex.data.provider.InfoContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sample receiver the manifest registers, started by the broadcast of an ended test session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SamplePackagerTest.PackagingApplication.class)
public class SampleActionReceiverTest {

    private Context context;

    @Before
    public void setUp() {
        context = SamplePackagerTest.reset();
    }

    @Test
    public void anEndedTestSessionIsPackagedAndAnnounced() throws Exception {
        SamplePackagerTest.insert(InfoContract.getContentUri(), InfoContract.notes, "session");

        context.sendBroadcast(new Intent("com.rootwireless.test.kTEST_SESSION_COMPLETE"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent completion = SamplePackagerTest.awaitCompletion();
        assertTrue(completion.getBooleanExtra("com.rootwireless.intent.extra.SAMPLES_FORCE_TRANSMIT", false));
        assertNotNull(SamplePackagerTest.eventOfType(SamplePackagerTest.unpack(
                SamplePackager.getInstance(context).getJsonPackage()), "Info", "session"));
    }
}
