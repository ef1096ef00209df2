package com.zennovex.data.collection.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.zennovex.R;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.rootshare.application.RootApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CallStateContract;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;

/**
 * The rules TelephonyListener writes its rows by: duplicate events are counted but not written,
 * and a sequenced kind of row joins a Sequence row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TelephonyListenerTest.CollectorApplication.class)
public class TelephonyListenerTest {

    public static class CollectorApplication extends RootApplication {
    }

    private Context context;
    private TelephonyListener listener;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        context.getContentResolver().getType(
            Uri.parse("content://" + context.getString(R.string.data_provider_authority) + "/Sequence"));
        listener = new TelephonyListener(context);
    }

    private Cursor callStates() {
        return context.getContentResolver().query(CallStateContract.getContentUri(), null, null, null,
            CommonColumns.ID + " ASC");
    }

    @Test
    public void aRepeatedCallStateIsCountedButNotWritten() {
        assertTrue(listener.filterDuplicateEventData);
        listener.onCallState(1000L, TelephonyManager.CALL_STATE_IDLE, null);
        listener.onCallState(2000L, TelephonyManager.CALL_STATE_IDLE, null);
        listener.onCallState(3000L, TelephonyManager.CALL_STATE_RINGING, null);

        Cursor rows = callStates();
        assertEquals(2, rows.getCount());
        int count = rows.getColumnIndex(CountColumns.count.toString());
        int state = rows.getColumnIndex(CallStateContract.callStateColumn.toString());
        rows.moveToFirst();
        assertEquals(1, rows.getInt(count));
        assertEquals(TelephonyManager.CALL_STATE_IDLE, rows.getInt(state));
        rows.moveToNext();
        // The duplicate took count 2.
        assertEquals(3, rows.getInt(count));
        assertEquals(TelephonyManager.CALL_STATE_RINGING, rows.getInt(state));
        rows.close();
    }

    @Test
    public void onlyASequencedRowJoinsASequenceRow() {
        listener.sequenceCallStateRecords = true;
        listener.onCallState(1000L, TelephonyManager.CALL_STATE_IDLE, null);
        listener.sequenceCallStateRecords = false;
        listener.onCallState(2000L, TelephonyManager.CALL_STATE_OFFHOOK, null);

        Cursor rows = callStates();
        int sequence = rows.getColumnIndex(CommonColumns.sequenceId.toString());
        rows.moveToFirst();
        assertTrue(rows.getLong(sequence) > 0);
        rows.moveToNext();
        assertTrue(rows.isNull(sequence));
        rows.close();
    }
}
