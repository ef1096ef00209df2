package com.zennovex.data.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.zennovex.R;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.data.provider.UserEventsContract;
import com.zennovex.rootshare.application.RootApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Iterator;

import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.ViewEventList;

/**
 * EventLogger keeps a screen's user events and writes them as one UserEvents row on flush.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EventLoggerTest.CollectorApplication.class)
public class EventLoggerTest {

    public static class CollectorApplication extends RootApplication {
    }

    @Test
    public void flushWritesTheScreensEventsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        app.getContentResolver().getType(
            Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));

        EventLogger logger = new EventLogger(app, "Settings");
        logger.logEvent("open");
        logger.logEventValue("tab", "maps");
        logger.flush();
        logger.flush();

        Cursor rows = app.getContentResolver().query(UserEventsContract.getContentUri(), null, null, null,
            CommonColumns.ID + " ASC");
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        ViewEventList first = ViewEventList.parse(rows.getString(rows.getColumnIndex(UserEventsContract.events.toString())));
        assertEquals("Settings", first.getView());
        Iterator<ViewEventList.EventEntry> events = first.iterator();
        assertEquals("open", events.next().getAction());
        ViewEventList.EventEntry tab = events.next();
        assertEquals("tab", tab.getAction());
        assertEquals("maps", tab.getContext());
        assertTrue(!events.hasNext());
        // The second flush finds the buffer emptied by the first.
        rows.moveToNext();
        assertEquals(0, ViewEventList.parse(rows.getString(rows.getColumnIndex(UserEventsContract.events.toString())))
            .eventCount());
        rows.close();
    }
}
