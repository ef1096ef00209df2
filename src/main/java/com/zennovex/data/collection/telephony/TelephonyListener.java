/*
 * Turns telephony callbacks into stored sample records for call state, cell location, data
 * connection, service state, signal state and cell info. Each handler bumps its own counter and,
 * when duplicate filtering is on, skips the event if its values match those kept in lastValues.
 * Otherwise it opens a sample with recorder.addSample, fills the columns and commits the sample
 * with recorder.updateRecord. Configuration flags are read once from resources in the constructor.
 * The lastValues map is the state shared across calls, and most handlers refresh it whether or not
 * a sample was written. Data activity events are accepted but ignored.
 */
package com.zennovex.data.collection.telephony;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.zennovex.data.collection.EnumLookup.CollectionMode;
import com.zennovex.data.collection.EnumLookup.ListenerType;
import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.StateColumns;
import com.zennovex.rootshare.telephony.TelephonyMonitor.CallStateListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor.CellInfoListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor.CellLocationListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor.DataActivityListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor.DataConnectionListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor.ServiceStateListener;
import com.zennovex.rootshare.telephony.TelephonyMonitor.SignalState;
import com.zennovex.rootshare.telephony.TelephonyMonitor.SignalStateListener;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.telephony.TelephonyInfo.Plmn;
import com.zennovex.rootshare.utilities.CellInfoTimer;
import com.zennovex.rootshare.utilities.ReflectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.CallStateContract;
import unnamed.CellInfoArray;
import unnamed.CellInfoComparator;
import unnamed.CellInfoContract;
import unnamed.ConfigIntegerIds;
import unnamed.ConfigResourceIds;
import unnamed.NetworkColumns;
import unnamed.ObjectHelper;
import unnamed.PhoneSignalStrengthContract;
import unnamed.RecordStore;
import unnamed.ValueStore;

/*
 * This class listens for telephony events, gathers associated information, and writes
 * data sample records accordingly
 */
public class TelephonyListener
        implements
        CallStateListener,
        CellInfoListener,
        CellLocationListener,
        DataActivityListener,
        DataConnectionListener,
        ServiceStateListener,
        SignalStateListener {

    /**
     * Tag for the log message that onCellInfo writes when it runs below API level 17.
     */
    private static final String TAG = "b";

    /**
     * Used to read the configuration resources and, inside the handlers, to fetch the
     * TelephonyManager and ConnectivityManager system services.
     */
    protected Context context;
    /**
     * Every recorded event goes through this store in two steps: addSample returns a ValueStore
     * for a content URI, and updateRecord commits that same ValueStore after the columns are
     * filled.
     */
    protected RecordStore recorder;
    /**
     * Supplies the voice and data network types, the roaming flag and the airplane mode state that
     * the network records carry.
     */
    protected TelephonyInfo deviceInfo;

    // Data collection options
    protected boolean collectIdentifiableData = false;
    /**
     * When true, each handler compares the incoming values with those kept in lastValues and
     * writes no sample if they are equal. The handler's counter is still bumped, so stored counts
     * show gaps where events were skipped.
     */
    protected boolean filterDuplicateEventData = false;

    // This indicates that CallState records should be stored in sequence
    protected boolean sequenceCallStateRecords = false;
    /**
     * Each counter is incremented on every callback, filtered or not, and written into the
     * record's count column. Example: with filtering on, three identical call states give counts
     * 1, 2 and 3, but only the sample with count 1 is stored; a following changed state is stored
     * with count 4.
     */
    protected int callStateCount = 0;

    // This indicates that CellLocation records should be stored in sequence
    protected boolean sequenceCellLocationRecords = false;
    protected int cellLocationCount = 0;

    // This indicates that ConnectionState records should be stored in sequence
    protected boolean sequenceConnectionStateRecords = false;
    /**
     * Each sequence flag is passed unchanged to both the addSample and the updateRecord call of
     * its handler, so the two calls always agree on it.
     */
    protected int connectionStateCount = 0;

    // This indicates that ServiceState records should be stored in sequence
    protected boolean sequenceServiceStateRecords = false;
    /**
     * Bumped only when the service state callback is enabled, and bumped even for a null
     * ServiceState, which then writes nothing.
     */
    protected int serviceStateCount = 0;

    // This indicates that ServiceState callback should be enabled
    private final boolean enableServiceStateCallback;

    // This indicates that SignalStrength records should be stored in sequence
    protected boolean sequenceSignalStrengthRecords = false;
    /**
     * Also exposed through getSignalStrengthCount, alongside the holder of the last stored signal
     * sample.
     */
    protected int signalStrengthCount = 0;

    // This indicates that CellInfo records should be stored in sequence
    protected boolean sequenceCellInfoRecords = false;
    /**
     * Counts only non-null cell info lists; calls below API level 17 or with a null list leave it
     * unchanged.
     */
    protected int cellInfoCount = 0;

    /**
     * When true, each handler stores its timestamp argument in the sample time column; otherwise
     * this class does not set that column.
     */
    protected boolean saveCallbackTimestamp = false;

    // Cell info filter
    protected final CellInfoComparator cellInfoFilter;


    // Signal strength holder
    protected SignalState signalStrengthHolder = null;
    /**
     * Holds the previous callback's values under fixed keys such as callState, cellLocation or
     * serviceState.roaming, and is what the duplicate filter compares against. Entries are only
     * overwritten, never removed.
     */
    protected Map<String, Object> lastValues = new HashMap<String, Object>();

    // Lock
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    // Cached values
    protected CachedValue cache = new CachedValue();

    /**
     * Holds one optional int and one optional String, each paired with a flag that tells whether
     * it was set; onCallState resets and refills it while holding the write lock.
     */
    public static class CachedValue {
        private boolean hasInt;
        private int intValue;
        private boolean hasString;
        private String stringValue;

        /**
         * Private, so only code inside TelephonyListener can create it; a new instance starts in
         * the reset state.
         */
        private CachedValue() {
            reset();
        }

        /**
         * Clears both flags and sets the values back to -1 and null, so nothing from an earlier
         * call shows as set.
         */
        private void reset() {
            this.hasInt = false;
            this.intValue = -1;
            this.hasString = false;
            this.stringValue = null;
        }

        /**
         * Setting a value also raises its flag. The flag, not the value, tells whether the int is
         * meaningful, since -1 is also what reset leaves behind.
         */
        private void setInt(int value) {
            this.hasInt = true;
            this.intValue = value;
        }

        private void setString(String value) {
            this.hasString = true;
            this.stringValue = value;
        }
    }

    /*
     * Construct a TelephonyListener
     */
    public TelephonyListener(Context context) {
        this.context = context;
        this.deviceInfo = TelephonyInfo.getInstance(context);
        this.recorder = RecordStore.getInstance(context);

        // Fetch the collectIdentifiableData boolean
        collectIdentifiableData =
                context.getResources().getBoolean(ConfigResourceIds.collect_identifiable_data);

        // Fetch the filterDuplicateEventData boolean
        filterDuplicateEventData =
                context.getResources().getBoolean(ConfigResourceIds.filter_duplicate_event_data);

        // Fetch the sequenceCallStateRecords boolean
        sequenceCallStateRecords =
                context.getResources().getBoolean(
                        ConfigResourceIds.sequence_phone_listener_call_state_records);
        // Counters restart at zero for each new listener, so stored counts are per listener
        // instance.
        callStateCount = 0;

        // Fetch the sequenceCellLocationRecords boolean
        sequenceCellLocationRecords =
                context.getResources().getBoolean(
                        ConfigResourceIds.sequence_phone_listener_cell_location_records);
        cellLocationCount = 0;

        // Fetch the sequenceConnectionStateRecords boolean
        sequenceConnectionStateRecords =
                context.getResources().getBoolean(
                        ConfigResourceIds.sequence_phone_listener_connection_state_records);
        connectionStateCount = 0;

        // Fetch the sequenceServiceStateRecords boolean
        sequenceServiceStateRecords =
                context.getResources().getBoolean(
                        ConfigResourceIds.sequence_phone_listener_service_state_records);
        serviceStateCount = 0;

        // Fetch the sequenceSignalStrengthRecords boolean
        sequenceSignalStrengthRecords =
                context.getResources().getBoolean(
                        ConfigResourceIds.sequence_phone_listener_signal_strength_records);
        signalStrengthCount = 0;

        // Fetch the sequenceCellInfoRecords boolean
        sequenceCellInfoRecords =
                context.getResources().getBoolean(
                        ConfigResourceIds.sequence_phone_listener_cell_info_records);
        cellInfoCount = 0;

        // Fetch the saveCallbackTimestamp boolean
        saveCallbackTimestamp =
                context.getResources().getBoolean(
                        ConfigResourceIds.phone_listener_save_callback_timestamp);

        // Fetch the enableServiceStateCallback boolean
        enableServiceStateCallback =
                context.getResources().getBoolean(
                        ConfigResourceIds.enable_service_state_callback);

        // Fetch the cell_info_filter_timestamp_timeout integer
        int timestampTimeout =
                context.getResources().getInteger(
                        ConfigIntegerIds.cell_info_filter_timestamp_timeout);

        // The cell info comparator is built only on API level 17 and above, the level at which
        // onCellInfo does any work; below it the field is null. The configured timestamp timeout
        // is handed to the comparator, which uses it when deciding whether two lists match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cellInfoFilter = new CellInfoComparator(timestampTimeout);
        } else {
            cellInfoFilter = null;
        }
    }

    public int getCellInfoCount() {
        return this.cellInfoCount;
    }

    /**
     * Returns the holder of the last signal state that produced a stored sample, not necessarily
     * the last one received; it stays null until the first sample is written.
     */
    public SignalState getSignalStrengthHolder() {
        return this.signalStrengthHolder;
    }

    public int getSignalStrengthCount() {
        return this.signalStrengthCount;
    }

    /*
     * Records a call state change
     */
    @Override
    public void onCallState(long timestamp, int state, String phoneNumber) {
        // The counter moves before the duplicate check, so skipped events still advance it.
        callStateCount++;

        // A sample is written when filtering is off, or when either the state or the phone number
        // differs from the values remembered by the previous call.
        if (!filterDuplicateEventData || (filterDuplicateEventData
                && (!ObjectHelper.equal(state, lastValues.get("callState"))
                || !ObjectHelper.equal(phoneNumber,
                lastValues.get("incomingNumber"))))) {
            // The returned ValueStore must be filled before updateRecord below commits it.
            ValueStore recordData = recorder.addSample(CallStateContract.getContentUri(),
                    CollectionMode.ASYNC, ListenerType.CALL_STATE_LISTENER,
                    sequenceCallStateRecords);

            // The write lock is held while the cache is reset and refilled and the columns are
            // put. The finally block releases it even if a put throws.
            if (lock != null) {
                lock.writeLock().lock();
            }
            try {
                // Fill in the cache variables
                cache.reset();

                if (saveCallbackTimestamp) {
                    recordData.put(CommonColumns.sampleTime, timestamp);
                }
                recordData.put(CountColumns.count, callStateCount);
                cache.setInt(state);
                recordData.put(CallStateContract.callStateColumn, state);
                // A null or empty number is neither cached nor stored. A non-empty number is
                // always cached, but it goes into the record only when identifiable data
                // collection is enabled.
                if ((phoneNumber != null) && (phoneNumber.length() > 0)) {
                    cache.setString(phoneNumber);
                    if (collectIdentifiableData) {
                        recordData.put(CallStateContract.incomingPhoneNumberColumn, phoneNumber);
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }

            // Commits the filled record under the same URI and sequence flag given to addSample.
            recorder.updateRecord(CallStateContract.getContentUri(), recordData,
                    sequenceCallStateRecords);
        }

        // Remember the current values
        lastValues.put("callState", Integer.valueOf(state));
        // Both values are remembered even when no sample was written. The number is kept for the
        // duplicate check whatever collectIdentifiableData says.
        lastValues.put("incomingNumber", phoneNumber);
    }

    /*
     * Records a cell location change
     */
    @Override
    public void onCellLocation(long timestamp, CellLocation location) {
        cellLocationCount++;

        // Here the filter compares the whole CellLocation object with the one remembered from the
        // previous call.
        if (!filterDuplicateEventData || (filterDuplicateEventData
                && !ObjectHelper.equal(location, lastValues.get("cellLocation")))) {
            // TelephonyManager is fetched only when a sample is to be written, and it serves every
            // column below except network type and airplane mode.
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Collect the cell location
            ValueStore recordData = recorder.addSample(NetworkColumns.getContentUri(),
                    CollectionMode.ASYNC, ListenerType.CELL_LOCATION_LISTENER,
                    sequenceCellLocationRecords);

            if (saveCallbackTimestamp) {
                recordData.put(CommonColumns.sampleTime, timestamp);
            }
            recordData.put(CountColumns.count, cellLocationCount);

            // The phone type and the voice network type are stored for every cell location record,
            // whatever the location subtype.
            int phoneType = telephonyManager.getPhoneType();
            recordData.put(NetworkColumns.phoneType, phoneType);

            recordData.put(NetworkColumns.telNetworkType, deviceInfo.getVoiceNetworkType());
            // Only GSM and CDMA locations add cell columns. A null or other CellLocation type
            // leaves them absent, while the operator, SIM, airplane and roaming columns are still
            // written.
            if (location instanceof GsmCellLocation) {
                GsmCellLocation loc = (GsmCellLocation) location;
                recordData.put(NetworkColumns.gsmCid, loc.getCid());
                recordData.put(NetworkColumns.gsmLac, loc.getLac());
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation loc = (CdmaCellLocation) location;
                recordData.put(NetworkColumns.cdmaBsid, loc.getBaseStationId());
                // A base station coordinate of 0 is treated as absent and left out, so a record
                // may carry only one of latitude and longitude.
                if (loc.getBaseStationLatitude() != 0) {
                    recordData.put(NetworkColumns.cdmaLatitude, loc.getBaseStationLatitude());
                }
                if (loc.getBaseStationLongitude() != 0) {
                    recordData.put(NetworkColumns.cdmaLongitude, loc.getBaseStationLongitude());
                }
                recordData.put(NetworkColumns.cdmaNetworkId, loc.getNetworkId());
                recordData.put(NetworkColumns.cdmaSystemId, loc.getSystemId());
            }

            // Store network operator name
            String op = telephonyManager.getNetworkOperatorName();
            // A null or empty operator name is stored as the literal Unknown, so this column is
            // always set.
            if (op != null && op.length() > 0) {
                recordData.put(NetworkColumns.networkOperatorName, op);
            } else {
                recordData.put(NetworkColumns.networkOperatorName, "Unknown");
            }

            // Store network operator MCC / MNC
            String operator = telephonyManager.getNetworkOperator();
            // The numeric operator string is parsed into a Plmn, whose MCC and MNC go into
            // separate columns.
            Plmn tempPlmn = TelephonyInfo.parsePlmn(operator);
            recordData.put(NetworkColumns.networkOperatorMcc, tempPlmn.getMcc());
            recordData.put(NetworkColumns.networkOperatorMnc, tempPlmn.getMnc());

            // Get SIM info if available
            int simState = telephonyManager.getSimState();
            // SIM operator columns are written only when the SIM state is READY; in any other
            // state they are absent from the record.
            if (simState == TelephonyManager.SIM_STATE_READY) {

                // Store sim operator name
                op = telephonyManager.getSimOperatorName();
                if (op != null && op.length() > 0) {
                    recordData.put(NetworkColumns.simOperatorName, op);
                } else {
                    recordData.put(NetworkColumns.simOperatorName, "Unknown");
                }

                // Store sim operator MCC / MNC
                operator = telephonyManager.getSimOperator();
                tempPlmn = TelephonyInfo.parsePlmn(operator);
                recordData.put(NetworkColumns.simOperatorMcc, tempPlmn.getMcc());
                recordData.put(NetworkColumns.simOperatorMnc, tempPlmn.getMnc());
            }

            // AirplaneModeEnabled
            boolean isAirplaneModeEnabled = deviceInfo.isAirplaneModeEnabled();
            // Booleans are stored as 1 or 0 throughout this class.
            recordData.put(NetworkColumns.airplaneMode, isAirplaneModeEnabled ? 1 : 0);

            // IsNetworkRoaming
            boolean isNetworkRoaming = telephonyManager.isNetworkRoaming();
            recordData.put(NetworkColumns.roaming, isNetworkRoaming ? 1 : 0);

            recorder.updateRecord(NetworkColumns.getContentUri(), recordData,
                    sequenceCellLocationRecords);
        }

        // Remember the current values
        lastValues.put("cellLocation", location);
    }

    /*
     * Records a data connection state change
     */
    @Override
    public void onDataConnectionState(long timestamp, int state, int networkType) {
        connectionStateCount++;

        // A sample is written when filtering is off, or when either the connection state or the
        // networkType argument changed. networkType is used only for this check; the stored
        // network types come from deviceInfo.
        if (!filterDuplicateEventData || (filterDuplicateEventData
                && (!ObjectHelper.equal(state,
                lastValues.get("dataConnectionState"))
                || !ObjectHelper.equal(networkType, lastValues.get("networkType"))))
                ) {
            ValueStore recordData = recorder.addSample(NetworkColumns.getContentUri(),
                    CollectionMode.ASYNC, ListenerType.CONNECTION_STATE_LISTENER,
                    sequenceConnectionStateRecords);

            if (saveCallbackTimestamp) {
                recordData.put(CommonColumns.sampleTime, timestamp);
            }
            recordData.put(CountColumns.count, connectionStateCount);

            // Note the data connection state
            recordData.put(NetworkColumns.dataState, state);

            recordData.put(NetworkColumns.telNetworkType, deviceInfo.getVoiceNetworkType());

            // IsNetworkRoaming
            boolean isNetworkRoaming = deviceInfo.isRoaming();
            // Roaming here comes from deviceInfo, whereas onCellLocation asks TelephonyManager
            // directly.
            recordData.put(NetworkColumns.roaming, isNetworkRoaming ? 1 : 0);

            boolean isAirplaneModeEnabled = deviceInfo.isAirplaneModeEnabled();
            recordData.put(NetworkColumns.airplaneMode, isAirplaneModeEnabled ? 1 : 0);

            // Get connectivity manager
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Collect active network info
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // With an active network, its type, state name, detailed state, reason and failover
            // flag are stored. Without one, only the connection type is set, to -1.
            if (activeNetworkInfo != null) {
                recordData.put(NetworkColumns.connectionType, activeNetworkInfo.getType());
                NetworkInfo.State stateObj = activeNetworkInfo.getState();
                if (stateObj != null) {
                    recordData.put(StateColumns.networkState, stateObj.toString());
                }
                NetworkInfo.DetailedState detailedState = activeNetworkInfo.getDetailedState();
                // The detailed state is stored by ordinal, so the stored number follows the
                // declaration order of NetworkInfo.DetailedState.
                recordData.put(StateColumns.connectionState, detailedState.ordinal());
                recordData.put(NetworkColumns.connectionReason, activeNetworkInfo.getReason());
                recordData.put(NetworkColumns.failover, activeNetworkInfo.isFailover() ? 1 : 0);
            } else {
                // No active network
                recordData.put(NetworkColumns.connectionType, -1);
            }

            // Store connection subtype
            recordData.put(NetworkColumns.connectionSubtype, deviceInfo.getDataNetworkType());

            // Commits with the connection state sequence flag, although the URI is the same
            // network URI used by the cell location and service state handlers.
            recorder.updateRecord(NetworkColumns.getContentUri(), recordData,
                    sequenceConnectionStateRecords);
        }

        // Remember the current values
        lastValues.put("dataConnectionState", state);
        // Values are remembered even when the sample was filtered out.
        lastValues.put("networkType", networkType);
    }

    /*
     * Data activity changes are not recorded
     */
    @Override
    public void onDataActivity2(long timestamp, int direction) {
        // Do nothing at the moment
    }


    /**
     * Runs only when the service state callback is enabled by configuration; when it is disabled,
     * the method returns before touching the counter or lastValues.
     */
    @Override
    public void onServiceState(long timestamp, ServiceState serviceState) {

        if (!enableServiceStateCallback) return;

        serviceStateCount++;
        // A null ServiceState still counts but writes nothing and leaves lastValues untouched.
        if (serviceState == null) return;

        String stateName = serviceState.getOperatorAlphaLong();
        String operatorNumeric = serviceState.getOperatorNumeric();
        int state = serviceState.getState();
        // Roaming is kept as 1 or 0 for the record, and it is compared with lastValues as the
        // boolean roaming != 0.
        int roaming = serviceState.getRoaming() ? 1 : 0;

        // The three NR values stay null on API level 28 and below. That null is also what the
        // filter compares and what lastValues remembers.
        Integer nrBearer = null;
        Integer nrStatus = null;
        Integer nrFreqRange = null;

        // The NR values are only read above API level 28
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

            // The NR getters are called by name through ReflectionUtils. A null result for any of
            // them leaves its column out of the record below.
            nrBearer = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrBearerStatus", null);

            nrStatus =  ReflectionUtils.invokeIntegerMethod(serviceState, "getNrState", null);

            nrFreqRange = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrFrequencyRange", null);

        }

        // Check for any duplication
        if (!filterDuplicateEventData || (filterDuplicateEventData
                && (!ObjectHelper.equal(state, lastValues.get("serviceState.state"))
                || !ObjectHelper.equal(stateName,
                lastValues.get("serviceState.operatorAlphaLong"))
                || !ObjectHelper.equal(operatorNumeric,
                lastValues.get("serviceState.operatorNumeric"))
                || !ObjectHelper.equal(roaming != 0,
                lastValues.get("serviceState.roaming"))
                || !ObjectHelper.equal(nrStatus, lastValues.get("serviceState.nrStatus"))
                || !ObjectHelper.equal(nrBearer, lastValues.get("serviceState.nrBearer"))
                || !ObjectHelper.equal(nrFreqRange, lastValues.get("serviceState.nrFrequencyRange"))
        ))
                ) {

            // the state as changed..
            ValueStore recordData = recorder.addSample(NetworkColumns.getContentUri(),
                    CollectionMode.ASYNC, ListenerType.SERVICE_STATE_LISTENER,
                    sequenceServiceStateRecords);

            if (saveCallbackTimestamp) {
                recordData.put(CommonColumns.sampleTime, timestamp);
            }
            // The counter stored here includes null and filtered callbacks, but not calls made
            // while the callback was disabled.
            recordData.put(CountColumns.count, serviceStateCount);
            recordData.put(NetworkColumns.serviceState, state);
            // The full ServiceState text is stored alongside the individual fields taken from it.
            recordData.put(NetworkColumns.serviceStateObject, serviceState.toString());
            boolean isAirplaneModeEnabled = deviceInfo.isAirplaneModeEnabled();
            recordData.put(NetworkColumns.airplaneMode, isAirplaneModeEnabled ? 1 : 0);
            recordData.put(NetworkColumns.roaming, roaming);
            recordData.put(NetworkColumns.telNetworkType, deviceInfo.getVoiceNetworkType());

            if (nrStatus != null) {
                recordData.put(NetworkColumns.nrStatus, nrStatus );
            }
            if (nrBearer != null) {
                recordData.put(NetworkColumns.nrBearer, nrBearer );
            }

            if (nrFreqRange != null) {
                recordData.put(NetworkColumns.nrFrequencyRange, nrFreqRange );
            }


            // If present, record the stateName
            if (stateName != null && stateName.length() > 0) {
                // Operator name and MCC/MNC are written only when non-empty, unlike
                // onCellLocation, which falls back to Unknown.
                recordData.put(NetworkColumns.networkOperatorName, stateName);
            }

            // If present, record the operatorNumeric
            if (operatorNumeric != null && operatorNumeric.length() > 0) {
                // The Plmn parsed from the numeric operator string supplies the MCC and MNC
                // columns.
                Plmn tempPlmn = TelephonyInfo.parsePlmn(operatorNumeric);
                recordData.put(NetworkColumns.networkOperatorMcc, tempPlmn.getMcc());
                recordData.put(NetworkColumns.networkOperatorMnc, tempPlmn.getMnc());
            }

            recorder.updateRecord(NetworkColumns.getContentUri(), recordData,
                    sequenceServiceStateRecords);
        }

        // Remember the current values
        lastValues.put("serviceState.state", state);
        // All seven compared values are remembered after every call that got past the early
        // returns, whether or not a sample was written.
        lastValues.put("serviceState.operatorAlphaLong", stateName);
        lastValues.put("serviceState.operatorNumeric", operatorNumeric);
        lastValues.put("serviceState.roaming", roaming != 0);
        lastValues.put("serviceState.nrStatus", nrStatus);
        lastValues.put("serviceState.nrBearer", nrBearer);
        lastValues.put("serviceState.nrFrequencyRange", nrFreqRange);

    } // End of FN

    /*
     * Records a signal strength change
     */
    @Override
    public void onSignalState(long timestamp, SignalState holder) {
        signalStrengthCount++;

        // The filter compares the whole SignalState holder with the one remembered from the
        // previous call.
        if (!filterDuplicateEventData || (filterDuplicateEventData
                && !ObjectHelper.equal(holder, lastValues.get("signalStrengthHolder")))) {
            // Collect the signal strength for this connection
            ValueStore recordData = recorder.addSample(PhoneSignalStrengthContract.getContentUri(),
                    CollectionMode.ASYNC, ListenerType.SIGNAL_STRENGTH_LISTENER,
                    sequenceSignalStrengthRecords);

            if (saveCallbackTimestamp) {
                recordData.put(CommonColumns.sampleTime, timestamp);
            }
            // Signal records use the contract's own count column rather than CountColumns.count.
            recordData.put(PhoneSignalStrengthContract.ssCount, signalStrengthCount);

            // Each measurement is written only when the holder's matching has flag is set, so
            // readings the holder lacks leave their columns out.
            if (holder.hasGsmAsuFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssGsmAsu, holder.getGsmSignalStrength());
            }
            if (holder.hasGsmBerFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssGsmBer, holder.getGsmBitErrorRate());
            }
            if (holder.hasCdmaDbmFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssCdmaDbm, holder.getCdmaDbm());
            }
            if (holder.hasCdmaEcioFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssCdmaEcio, holder.getCdmaEcio());
            }
            if (holder.hasEvdoDbmFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssEvdoDbm, holder.getEvdoDbm());
            }
            if (holder.hasEvdoEcioFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssEvdoEcio, holder.getEvdoEcio());
            }
            if (holder.hasEvdoSnrFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssEvdoSnr, holder.getEvdoSnr());
            }
            if (holder.hasLteDbmFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssLteDbm, holder.getLteDbm());
            }
            if (holder.hasLteRsrpFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssLteRsrp, holder.getLteRsrp());
            }
            if (holder.hasLteRsrqFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssLteRsrq, holder.getLteRsrq());
            }
            if (holder.hasLteRssnrFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssLteRssnr, holder.getLteRssnr());
            }
            if (holder.hasLteCqiFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssLteCqi, holder.getLteCqi());
            }
            if (holder.hasLteSignalStrengthFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssLteSignalStrength, holder.getLteSignalStrength());
            }

            // The NR measurements follow the same rule: SS and CSI RSRP, RSRQ and SINR each depend
            // on their own flag.
            if( holder.hasNrSsRsrpFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssNrSsRsrp, holder.getNrSsRsrp());
            }

            if( holder.hasNrSsRsrqFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssNrSsRsrq, holder.getNrSsRsrq());
            }

            if( holder.hasNrSsSinrFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssNrSsSinr, holder.getNrSsSinr());
            }

            if( holder.hasNrCsiRsrpFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssNrCsiRsrp, holder.getNrCsiRsrp());
            }

            if( holder.hasNrCsiRsrqFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssNrCsiRsrq, holder.getNrCsiRsrq());
            }

            if( holder.hasNrCsiSinrFlag()) {
                recordData.put(PhoneSignalStrengthContract.ssNrCsiSinr, holder.getNrCsiSinr());
            }

            // Commits the signal record; the holder is then kept for getSignalStrengthHolder.
            recorder.updateRecord(PhoneSignalStrengthContract.getContentUri(), recordData,
                    sequenceSignalStrengthRecords);

            // Remember the current signal strength holder
            this.signalStrengthHolder = holder;
        }

        // Remember the current values
        lastValues.put("signalStrengthHolder", holder);
    }

    /*
     * Records the cell info list; per technology only one cell is kept, preferring
     * registered and younger cells
     */
    @Override
    public synchronized void onCellInfo(long timestamp, List<CellInfo> cellInfoList) {
        // The method is synchronized on this listener. Below API level 17 it only logs and
        // returns, so neither the counter nor lastValues changes.
        if (Build.VERSION.SDK_INT < 17) {
            Log.i(TAG, "onCellInfoChanged: UNSUPPORTED below API level 17");
            return;
        }

        // A null list is ignored entirely and not counted. Otherwise the comparator decides,
        // against the last stored list, whether the new list counts as a duplicate.
        if (cellInfoList != null) {
            cellInfoCount++;

            // If applicable, test whether filter is violated
            if (!filterDuplicateEventData || (filterDuplicateEventData
                    && !cellInfoFilter.matches(cellInfoList,
                    (List<CellInfo>) lastValues.get("cellInfoList")))) {
                // Initialize a record data store for all cell information
                ValueStore recordData =
                        recorder.addSample(CellInfoContract.getContentUri(), CollectionMode.ASYNC,
                                ListenerType.CELL_INFO_LISTENER, sequenceCellInfoRecords);

                if (saveCallbackTimestamp) {
                    recordData.put(CommonColumns.sampleTime, timestamp);
                }
                // Unlike the other handlers, this one remembers the list in lastValues only after
                // a sample is stored, so a filtered list never becomes the reference for the next
                // comparison.
                recordData.put(CellInfoContract.COUNT, cellInfoCount);

                if (cellInfoList != null) {
                    // The full list is stored as a CellInfoArray in the array column, in addition
                    // to the one cell per technology picked below.
                    CellInfoArray arrayObject = new CellInfoArray(cellInfoList);
                    recordData.put(CellInfoContract.ARRAY, arrayObject);

                    // One timer gives every cell in the loop an age; a smaller age counts as
                    // younger in the selection below.
                    CellInfoTimer cellInfoTimer = new CellInfoTimer();

                    // Each technology has one slot of columns in the record. Each cell either
                    // fills or overwrites its technology's slot, or is skipped.
                    for (CellInfo cellInfo : cellInfoList) {
                        long age = cellInfoTimer.getAge(cellInfo);

                        if (cellInfo instanceof CellInfoGsm) {

                            // The first cell of a technology is always taken. A later cell
                            // replaces the stored one if it is registered and the stored one is
                            // not. Otherwise a registration mismatch skips it, and with equal
                            // registration the younger cell wins, a tie keeping the earlier one.
                            // Example: unregistered aged 500, then registered aged 900, then
                            // registered aged 300; the second replaces the first, the third
                            // replaces the second, leaving the registered cell aged 300.
                            boolean record = true;
                            if (recordData.containsKey(CellInfoContract.GSM_REGISTERED)) {
                                // We know the other record's registered status
                                final Integer registeredStatus =
                                        recordData.getInteger(CellInfoContract.GSM_REGISTERED);
                                // A stored registration that reads back as null is overwritten as
                                // well.
                                if ((registeredStatus == null) || (cellInfo.isRegistered()
                                        && (registeredStatus.intValue() == 0))) {
                                    // Null or fill with the current registered cell
                                    record = true;
                                } else {
                                    if ((registeredStatus.intValue() != (cellInfo.isRegistered()
                                            ? 1 : 0))) {
                                        record = false;
                                    } else {
                                        Long recordedAge =
                                                recordData.getLong(CellInfoContract.GSM_AGE);
                                        if ((recordedAge == null) || (age < recordedAge)) {
                                            // Our cell is younger
                                            record = true;
                                        } else {
                                            record = false;
                                        }
                                    }
                                }
                            }

                            // Record the data
                            if (record) {
                                // Every field of the slot is rewritten together, so a replaced
                                // cell leaves none of its values behind.
                                CellIdentityGsm identity = ((CellInfoGsm) cellInfo).getCellIdentity();
                                CellSignalStrengthGsm signal =
                                        ((CellInfoGsm) cellInfo).getCellSignalStrength();

                                recordData.put(CellInfoContract.GSM_REGISTERED,
                                        cellInfo.isRegistered() ? 1 : 0);
                                recordData.put(CellInfoContract.GSM_AGE, age);
                                recordData.put(CellInfoContract.GSM_MCC, identity.getMcc());
                                recordData.put(CellInfoContract.GSM_MNC, identity.getMnc());
                                recordData.put(CellInfoContract.GSM_CID, identity.getCid());
                                recordData.put(CellInfoContract.GSM_LAC, identity.getLac());
                                recordData.put(CellInfoContract.GSM_PSC, identity.getPsc());
                                recordData.put(CellInfoContract.GSM_ASU, signal.getAsuLevel());
                                recordData.put(CellInfoContract.GSM_DBM, signal.getDbm());
                                recordData.put(CellInfoContract.GSM_LEVEL, signal.getLevel());
                            }
                        } else if (cellInfo instanceof CellInfoCdma) {

                            // CDMA uses the same selection rule as GSM, applied to its own
                            // registered and age columns.
                            boolean record = true;
                            if (recordData.containsKey(CellInfoContract.CDMA_REGISTERED)) {
                                // We know the other record's registered status
                                final Integer registeredStatus =
                                        recordData.getInteger(CellInfoContract.CDMA_REGISTERED);
                                if ((registeredStatus == null) || (cellInfo.isRegistered()
                                        && (registeredStatus.intValue() == 0))) {
                                    // Null or fill with the current registered cell
                                    record = true;
                                } else {
                                    if ((registeredStatus.intValue() != (cellInfo.isRegistered()
                                            ? 1 : 0))) {
                                        record = false;
                                    } else {
                                        Long recordedAge =
                                                recordData.getLong(CellInfoContract.CDMA_AGE);
                                        if ((recordedAge == null) || (age < recordedAge)) {
                                            // Our cell is younger
                                            record = true;
                                        } else {
                                            record = false;
                                        }
                                    }
                                }
                            }

                            // Record the data
                            if (record) {
                                CellIdentityCdma identity =
                                        ((CellInfoCdma) cellInfo).getCellIdentity();
                                CellSignalStrengthCdma signal =
                                        ((CellInfoCdma) cellInfo).getCellSignalStrength();

                                recordData.put(CellInfoContract.CDMA_REGISTERED,
                                        cellInfo.isRegistered() ? 1 : 0);
                                recordData.put(CellInfoContract.CDMA_AGE, age);
                                recordData.put(CellInfoContract.CDMA_BSID, identity.getBasestationId());
                                // The CDMA identity's base station coordinates are stored here
                                // without the zero check used in onCellLocation.
                                recordData.put(CellInfoContract.CDMA_LATITUDE, identity.getLatitude());
                                recordData.put(CellInfoContract.CDMA_LONGITUDE, identity.getLongitude());
                                recordData.put(CellInfoContract.CDMA_NETWORK_ID, identity.getNetworkId());
                                recordData.put(CellInfoContract.CDMA_SYSTEM_ID, identity.getSystemId());
                                recordData.put(CellInfoContract.CDMA_SIG_DBM, signal.getDbm());
                                recordData.put(CellInfoContract.CDMA_SIG_LEVEL, signal.getLevel());
                                recordData.put(CellInfoContract.CDMA_ASU, signal.getAsuLevel());
                                recordData.put(CellInfoContract.CDMA_DBM, signal.getCdmaDbm());
                                recordData.put(CellInfoContract.CDMA_ECIO, signal.getCdmaEcio());
                                recordData.put(CellInfoContract.CDMA_LEVEL, signal.getCdmaLevel());
                                // Both the CDMA and the EVDO signal readings of the chosen cell go
                                // into the same slot.
                                recordData.put(CellInfoContract.EVDO_DBM, signal.getEvdoDbm());
                                recordData.put(CellInfoContract.EVDO_ECIO, signal.getEvdoEcio());
                                recordData.put(CellInfoContract.EVDO_SNR, signal.getEvdoSnr());
                                recordData.put(CellInfoContract.EVDO_LEVEL, signal.getEvdoLevel());
                            }
                        } else if (cellInfo instanceof CellInfoLte) {

                            // LTE uses the same selection rule, applied to its own registered and
                            // age columns.
                            boolean record = true;
                            if (recordData.containsKey(CellInfoContract.LTE_REGISTERED)) {
                                // We know the other record's registered status
                                final Integer registeredStatus =
                                        recordData.getInteger(CellInfoContract.LTE_REGISTERED);
                                if ((registeredStatus == null) || (cellInfo.isRegistered()
                                        && (registeredStatus.intValue() == 0))) {
                                    // Null or fill with the current registered cell
                                    record = true;
                                } else {
                                    if ((registeredStatus.intValue() != (cellInfo.isRegistered()
                                            ? 1 : 0))) {
                                        record = false;
                                    } else {
                                        Long recordedAge =
                                                recordData.getLong(CellInfoContract.LTE_AGE);
                                        if ((recordedAge == null) || (age < recordedAge)) {
                                            // Our cell is younger
                                            record = true;
                                        } else {
                                            record = false;
                                        }
                                    }
                                }
                            }

                            // Record the data
                            if (record) {
                                CellIdentityLte identity = ((CellInfoLte) cellInfo).getCellIdentity();
                                CellSignalStrengthLte signal =
                                        ((CellInfoLte) cellInfo).getCellSignalStrength();

                                recordData.put(CellInfoContract.LTE_REGISTERED,
                                        cellInfo.isRegistered() ? 1 : 0);
                                recordData.put(CellInfoContract.LTE_AGE, age);
                                recordData.put(CellInfoContract.LTE_MCC, identity.getMcc());
                                recordData.put(CellInfoContract.LTE_MNC, identity.getMnc());
                                recordData.put(CellInfoContract.LTE_CI, identity.getCi());
                                recordData.put(CellInfoContract.LTE_PCI, identity.getPci());
                                recordData.put(CellInfoContract.LTE_TAC, identity.getTac());
                                recordData.put(CellInfoContract.LTE_ASU, signal.getAsuLevel());
                                recordData.put(CellInfoContract.LTE_DBM, signal.getDbm());
                                recordData.put(CellInfoContract.LTE_LEVEL, signal.getLevel());
                                // LTE is the only slot here that also stores the timing advance.
                                recordData.put(CellInfoContract.LTE_TIMING_ADVANCE,
                                        signal.getTimingAdvance());
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // WCDMA cells are examined only on API level 18 and above. On level 17
                            // they, like any cell type not handled above, are passed over.
                            if (cellInfo instanceof CellInfoWcdma) {

                                // WCDMA uses the same selection rule, applied to its own
                                // registered and age columns.
                                boolean record = true;
                                if (recordData.containsKey(CellInfoContract.WCDMA_REGISTERED)) {
                                    // We know the other record's registered status
                                    final Integer registeredStatus =
                                            recordData.getInteger(CellInfoContract.WCDMA_REGISTERED);
                                    if ((registeredStatus == null) || (cellInfo.isRegistered()
                                            && (registeredStatus.intValue() == 0))) {
                                        // Null or fill with the current registered cell
                                        record = true;
                                    } else {
                                        if ((registeredStatus.intValue() != (cellInfo.isRegistered()
                                                ? 1 : 0))) {
                                            record = false;
                                        } else {
                                            Long recordedAge =
                                                    recordData.getLong(CellInfoContract.WCDMA_AGE);
                                            if ((recordedAge == null) || (age < recordedAge)) {
                                                // Our cell is younger
                                                record = true;
                                            } else {
                                                record = false;
                                            }
                                        }
                                    }
                                }

                                // Record the data
                                if (record) {
                                    // As for the other technologies, all WCDMA fields are
                                    // rewritten together when this cell wins the slot.
                                    CellIdentityWcdma identity =
                                            ((CellInfoWcdma) cellInfo).getCellIdentity();
                                    CellSignalStrengthWcdma signal =
                                            ((CellInfoWcdma) cellInfo).getCellSignalStrength();

                                    recordData.put(CellInfoContract.WCDMA_REGISTERED,
                                            cellInfo.isRegistered() ? 1 : 0);
                                    recordData.put(CellInfoContract.WCDMA_AGE, age);
                                    recordData.put(CellInfoContract.WCDMA_MCC, identity.getMcc());
                                    recordData.put(CellInfoContract.WCDMA_MNC, identity.getMnc());
                                    recordData.put(CellInfoContract.WCDMA_CID, identity.getCid());
                                    recordData.put(CellInfoContract.WCDMA_LAC, identity.getLac());
                                    recordData.put(CellInfoContract.WCDMA_PSC, identity.getPsc());
                                    recordData.put(CellInfoContract.WCDMA_ASU, signal.getAsuLevel());
                                    recordData.put(CellInfoContract.WCDMA_DBM, signal.getDbm());
                                    recordData.put(CellInfoContract.WCDMA_LEVEL, signal.getLevel());
                                }
                            }
                        }
                    }
                }

                // Store the record
                recorder.updateRecord(CellInfoContract.getContentUri(), recordData,
                        sequenceCellInfoRecords);

                // Stash the latest cell info list into the lastValues collection
                lastValues.put("cellInfoList", cellInfoList);
            }
        }
    }
}
