package unnamed;

import android.content.Context;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.DeviceContract;

/**
 * Reads the TrafficStats byte counters at start and at end, stores each snapshot as a sample, and
 * reports the differences.
 */
public class DataUsageTracker {

    private boolean startCaptured = false;
    private boolean endCaptured = false;

    public long mobileRxStart;
    public long mobileTxStart;
    public long totalRxStart;
    public long totalTxStart;
    public long uidRxStart;
    public long uidTxStart;
    public long mobileRxEnd;
    public long mobileTxEnd;
    public long totalRxEnd;
    public long totalTxEnd;
    public long uidRxEnd;
    public long uidTxEnd;

    /**
     * Capture starting data usage stats.
     *
     * @param context we'll use the context to get references to other Android classes
     */
    public void captureStart(Context context) {

        // The counters are read before the sample is created, so the stored values equal the
        // fields.
        uidRxStart = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        uidTxStart = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        mobileRxStart = TrafficStats.getMobileRxBytes();
        mobileTxStart = TrafficStats.getMobileTxBytes();
        totalRxStart = TrafficStats.getTotalRxBytes();
        totalTxStart = TrafficStats.getTotalTxBytes();

        // Each capture writes a separate sample record.
        ValueStore values = RecordStore.getInstance(context).addSample(
            DeviceContract.getContentUri(),
            EnumLookup.CollectionMode.SAMPLE,
            false);

        putDataActivity(context, values);

        values.put(DeviceContract.appRxTrafficStats, uidRxStart);
        values.put(DeviceContract.appTxTrafficStats, uidTxStart);
        values.put(DeviceContract.mobileRxTrafficStats, mobileRxStart);
        values.put(DeviceContract.mobileTxTrafficStats, mobileTxStart);
        values.put(DeviceContract.totalRxTrafficStats, totalRxStart);
        values.put(DeviceContract.totalTxTrafficStats, totalTxStart);

        RecordStore.getInstance(context).updateRecord(DeviceContract.getContentUri(), values, false);

        // This is set only after the record update. If storing throws, every delta keeps returning
        // 0.
        startCaptured = true;
    }

    /**
     * Capture ending data usage stats.
     *
     * @param context we use the context to get references to other Android classes
     */
    public void captureEnd(Context context) {

        uidRxEnd = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        uidTxEnd = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        mobileRxEnd = TrafficStats.getMobileRxBytes();
        mobileTxEnd = TrafficStats.getMobileTxBytes();
        totalRxEnd = TrafficStats.getTotalRxBytes();
        totalTxEnd = TrafficStats.getTotalTxBytes();

        ValueStore values = RecordStore.getInstance(context).addSample(
            DeviceContract.getContentUri(),
            EnumLookup.CollectionMode.SAMPLE,
            false
        );

        putDataActivity(context, values);

        values.put(DeviceContract.appRxTrafficStats, uidRxEnd);
        values.put(DeviceContract.appTxTrafficStats, uidTxEnd);
        values.put(DeviceContract.mobileRxTrafficStats, mobileRxEnd);
        values.put(DeviceContract.mobileTxTrafficStats, mobileTxEnd);
        values.put(DeviceContract.totalRxTrafficStats, totalRxEnd);
        values.put(DeviceContract.totalTxTrafficStats, totalTxEnd);

        RecordStore.getInstance(context).updateRecord(DeviceContract.getContentUri(), values, false);

        // The deltas become meaningful only once both this flag and startCaptured are set.
        endCaptured = true;
    }

    /**
     * @return the difference between the start and end Total Rx values.
     */
    public long getTotalRxDelta() {
        return computeDelta(totalRxStart, totalRxEnd);
    }

    /**
     * @return the difference between the start and end Total Tx values.
     */
    public long getTotalTxDelta() {
        return computeDelta(totalTxStart, totalTxEnd);
    }

    /**
     * @return the difference between the start and end App Rx values.
     */
    public long getUidRxDelta() {
        return computeDelta(uidRxStart, uidRxEnd);
    }

    /**
     * @return the difference between the start and end App Tx values.
     */
    public long getUidTxDelta() {
        return computeDelta(uidTxStart, uidTxEnd);
    }

    private void putDataActivity(Context context, ValueStore values) {
        // getSystemService may return null, and in that case dataActivity is left out of the
        // sample.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Avoid potential NPE
        if (tm != null) {
            values.put(DeviceContract.dataActivity, tm.getDataActivity());
        }
    }

    /**
     * @return the difference between the start and end Mobile Tx values.
     */
    public long getMobileTxDelta() {
        return computeDelta(mobileTxStart, mobileTxEnd);
    }

    /**
     * @return 0 until both start and end have been captured, -1 if either value is -1,
     * otherwise the difference between end and start.
     */
    private long computeDelta(long start, long end) {
        // Until both captures have run, every delta is 0.
        if (!startCaptured || !endCaptured) {
            return 0;
        }

        // TrafficStats reports -1 when a counter is unsupported, and that is passed on as -1.
        // Otherwise, a start of 1000 and an end of 1500 gives 500.
        if (start != -1 && end != -1) {
            return end - start;
        }

        return -1;
    }

    /**
     * @return the difference between the start and end Mobile Rx values.
     */
    public long getMobileRxDelta() {
        return computeDelta(mobileRxStart, mobileRxEnd);
    }
}
