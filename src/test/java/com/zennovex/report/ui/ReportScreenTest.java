package com.zennovex.report.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.zennovex.R;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.cm.data.ndp.samples.SamplePackagerTest;
import com.zennovex.data.provider.ReportsContract;
import com.zennovex.data.collection.DataCollectionService;
import com.zennovex.location.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.zip.GZIPInputStream;


/**
 * The problem report as the older home opens it: a category and a report on ReportActivity, then
 * the details filled in and sent, which stores the report and puts it in the next package; a note,
 * which has no time, is sent the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreenTest {

    private Context context;

    /** The stores keep the context of the test that made them; this test starts them afresh. */
    @Before
    public void setUp() {
        context = SamplePackagerTest.reset();
        // What the system does on a bind: it creates each service and hands over its binder.
        for (Class<? extends Service> service : new Class[]{LocationService.class, DataCollectionService.class}) {
            Intent bind = new Intent(context, service);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(context, service), Robolectric.buildService(service).create().get().onBind(bind));
        }
    }

    @Test
    public void aSentReportIsStoredAndPackaged() throws Exception {
        ActivityController<ReportActivity> host = Robolectric.buildActivity(ReportActivity.class).setup();
        // The call category, then, once its reports have faded in, its first report.
        host.get().findViewById(R.id.report0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.get().findViewById(R.id.report0).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        assertEquals(ReportDetailsActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<ReportDetailsActivity> details = Robolectric.buildActivity(ReportDetailsActivity.class,
                opened).setup();
        ReportDetailsActivity screen = details.get();
        screen.findViewById(R.id.trans0).performClick();
        screen.findViewById(R.id.loc0).performClick();
        screen.findViewById(R.id.time0).performClick();
        ((EditText) screen.findViewById(R.id.comments)).setText("no bars at the station");
        screen.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Cursor row = context.getContentResolver().query(ReportsContract.getContentUri(), null, null, null, null);
        assertNotNull(row);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("DroppedCall", row.getString(row.getColumnIndex("ReportType")));
        assertEquals("Stationary", row.getString(row.getColumnIndex("Transportation")));
        assertEquals("Indoors", row.getString(row.getColumnIndex("Location")));
        assertEquals("Now", row.getString(row.getColumnIndex("Time")));
        assertEquals("no bars at the station", row.getString(row.getColumnIndex("Comments")));
        // No GPS fix while the screen was open.
        assertEquals(2, row.getInt(row.getColumnIndex("FixQuality")));
        row.close();

        // Packaging runs on its own thread; packages made before the report was sent are passed over.
        SamplePackager packager = SamplePackager.getInstance(context);
        packager.packageSamples(true, true);
        String json = null;
        for (int i = 0; i < 200 && json == null; i++) {
            SamplePackager.JsonPackage jsonPackage = packager.getJsonPackage();
            if (jsonPackage == null) {
                Thread.sleep(50);
            } else if (unpack(jsonPackage).contains("DroppedCall")) {
                json = unpack(jsonPackage);
            } else {
                packager.deleteJsonPackage(jsonPackage.getPackageId());
            }
        }
        assertNotNull(json);
        assertTrue(json, json.contains("DroppedCall") && json.contains("no bars at the station"));

        // The sent dialog's OK ends the details with result 1, which closes the host.
        Dialog sent = ShadowDialog.getLatestDialog();
        sent.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(host.get()).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void aNoteIsSentWithoutATime() {
        ActivityController<ReportActivity> host = Robolectric.buildActivity(ReportActivity.class).setup();
        // The button after the five categories.
        host.get().findViewById(R.id.report5).performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        ReportDetailsActivity screen = Robolectric.buildActivity(ReportDetailsActivity.class, opened).setup().get();
        ((EditText) screen.findViewById(R.id.comments)).setText("coverage back after the tunnel");
        screen.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Cursor row = context.getContentResolver().query(ReportsContract.getContentUri(), null, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Note", row.getString(row.getColumnIndex("ReportType")));
        assertEquals(null, row.getString(row.getColumnIndex("Time")));
        assertEquals("coverage back after the tunnel", row.getString(row.getColumnIndex("Comments")));
        row.close();
    }

    private static String unpack(SamplePackager.JsonPackage jsonPackage) throws Exception {
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(jsonPackage.getBody().getContent())) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                json.write(buffer, 0, n);
            }
        }
        return json.toString("UTF-8");
    }
}
