package com.zennovex.data.collection.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.zennovex.R;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.rootshare.application.RootApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DnsTestContract;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.TestSessionsContract;

/**
 * A test session's broadcasts become a session row and one result row per test, numbered within
 * the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestResultsReceiverTest.CollectorApplication.class)
public class TestResultsReceiverTest {

    public static class CollectorApplication extends RootApplication {
    }

    private static Intent test(String action, String name) {
        return new Intent(action).putExtra("test_type", "DNS").putExtra("test_name", name);
    }

    @Test
    public void aSessionsTestsAreRecordedInTheirTable() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        app.getContentResolver().getType(
            Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));

        new TestResultsReceiver().register(app, true, null);
        // A sender without the permission is not heard.
        app.sendBroadcast(test("com.zennovex.TEST_START", "forged"));
        app.sendBroadcast(test("com.zennovex.TEST_VALUES", "forged").putExtra("TestStatus", 2));
        shadowOf(app).grantPermissions("com.zennovex.permission.SEND_TEST_RESULTS");
        app.sendBroadcast(new Intent("com.zennovex.TEST_SESSION_START"));
        app.sendBroadcast(test("com.zennovex.TEST_START", "dns-1"));
        app.sendBroadcast(test("com.zennovex.TEST_VALUES", "dns-1").putExtra("DnsResults", "example.org=1.2.3.4"));
        app.sendBroadcast(test("com.zennovex.TEST_START", "dns-2"));
        app.sendBroadcast(test("com.zennovex.TEST_VALUES", "dns-2").putExtra("TestStatus", 2));
        app.sendBroadcast(new Intent("com.zennovex.TEST_SESSION_ENDED"));
        shadowOf(Looper.getMainLooper()).idle();

        Cursor session = app.getContentResolver().query(TestSessionsContract.getContentUri(), null, null, null, null);
        assertTrue(session.moveToFirst());
        long sessionTime = session.getLong(session.getColumnIndex(TestSessionsContract.TEST_SESSION_TIME.toString()));
        session.close();

        Cursor results = app.getContentResolver().query(DnsTestContract.getContentUri(), null, null, null,
            TestSessionColumns.testSequence + " ASC");
        assertEquals(2, results.getCount());
        results.moveToFirst();
        assertEquals(sessionTime, results.getLong(results.getColumnIndex(TestSessionColumns.testSessionTime.toString())));
        assertEquals(1, results.getInt(results.getColumnIndex(TestSessionColumns.testSequence.toString())));
        assertEquals("dns-1", results.getString(results.getColumnIndex(TestSessionColumns.testType.toString())));
        assertEquals("example.org=1.2.3.4", results.getString(results.getColumnIndex(DnsTestContract.dnsResults.toString())));
        results.moveToNext();
        assertEquals(2, results.getInt(results.getColumnIndex(TestSessionColumns.testSequence.toString())));
        assertEquals(2, results.getInt(results.getColumnIndex(TestSessionColumns.testStatus.toString())));
        results.close();
    }
}
