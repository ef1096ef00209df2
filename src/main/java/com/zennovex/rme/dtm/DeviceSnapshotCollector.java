/*
 * Takes one-shot snapshots of telephony, data-network and location state and stores each snapshot
 * as a record through RecordStore. start() saves the session and sample values, starts a
 * FusedLocationTracker, registers SignalListener for telephony callbacks and schedules
 * SnapshotTask 50 ms later on a single-thread executor. It then blocks 500 ms before it
 * unregisters the listener and stops the tracker. SnapshotTask calls the capture methods and
 * collectLocations, then copies this object's package-private fields and the listener's cached
 * values into the record. FusedLocationListener leaves fused fixes in fusedLocation and
 * hasFusedLocation for collectLocations to consume, and a MonitorEndEvent on the bus shuts the
 * instance down.
 */
package com.zennovex.rme.dtm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.utilities.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.CellInfoArray;
import unnamed.CellInfoReader;
import unnamed.ValueStore;
import unnamed.DataColumns;
import unnamed.RecordStore;
import unnamed.FusedLocationTracker;
import unnamed.JsonUtils;
import unnamed.LocationObfuscator;
import unnamed.LocationParams;
import unnamed.MainThreadHolder;
import unnamed.PermissionUtils;
import com.squareup.otto.Subscribe;
import unnamed.SignalStrengthArray;
import unnamed.UserGroupStore;

public class DeviceSnapshotCollector {
    static final String TAG = "g";
    /**
     * Set by start() and copied unchanged into the record that the scheduled snapshot writes.
     */
    long sessionId;
    long sampleTime;
    /**
     * The fields from phoneType through failover are written by captureTelephony and
     * captureDataNetwork, which SnapshotTask calls just before it reads them, so each record holds
     * values taken in the same run.
     */
    int phoneType;
    int callState;
    int mcc;
    int mnc;
    String operatorName;
    boolean networkRoaming;
    boolean airplaneMode;
    int networkType;
    int dataType;
    int detailedState;
    String networkReason;
    boolean dataRoaming;
    boolean failover;
    private FusedLocationTracker fusedTracker;
    /**
     * Written by FusedLocationListener. hasFusedLocation marks a fix that has not been used yet,
     * and collectLocations clears it after copying fusedLocation, so each fused fix goes into at
     * most one record.
     */
    Location fusedLocation;
    boolean hasFusedLocation;
    /**
     * Handed to every FusedLocationTracker that start() creates, so fused updates from any session
     * land in this collector.
     */
    public FusedLocationTracker.LocationUpdateListener locationListener = new FusedLocationListener(this);
    private Runnable snapshotTask = new SnapshotTask(this);
    private Context context;
    private ScheduledExecutorService executor;
    private LocationManager locationManager;
    private TelephonyManager telephonyManager;
    /**
     * Shared RecordStore that SnapshotTask uses to create the record and to insert it.
     */
    RecordStore cellMonitor;
    private ConnectivityManager connectivityManager;
    /**
     * Created once in the constructor and never reset, so between starts it keeps whatever the
     * last callbacks stored until new callbacks overwrite it.
     */
    SignalListener signalListener;

    /**
     * Caches the latest telephony callbacks in plain fields that SnapshotTask reads directly.
     * Until a callback arrives, serviceState and the three NR values stay -1 and both arrays stay
     * null, and those defaults go into the record as they are.
     */
    static class SignalListener extends PhoneStateListener {
        int serviceState = -1;
        String serviceStateText;
        Integer nrState = Integer.valueOf(-1);
        Integer nrBearerStatus = Integer.valueOf(-1);
        Integer nrFrequencyRange = Integer.valueOf(-1);
        CellInfoArray cellInfoList = null;
        SignalStrengthArray signalStrengths = null;

        SignalListener() {
            this.nrState = Integer.valueOf(-1);
            this.nrBearerStatus = Integer.valueOf(-1);
            this.nrFrequencyRange = Integer.valueOf(-1);
            this.cellInfoList = null;
            this.signalStrengths = null;
            // The NR getters below are called by name through ReflectionUtils. If exemptHiddenApis
            // reports failure, the reflective variant is tried as a fallback.
            if (!ReflectionUtils.exemptHiddenApis()) {
                ReflectionUtils.exemptHiddenApisReflective();
            }
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfoList) {
            // A null list from the callback is replaced by a direct CellInfoReader query. If that
            // also returns null, the previous cellInfoList is kept.
            if (cellInfoList == null) {
                cellInfoList = CellInfoReader.getCellInfo(RootApplication.getInstance());
            }
            if (cellInfoList != null) {
                this.cellInfoList = new CellInfoArray(cellInfoList);
                if (RootApplication.isLoggingEnabled()) {
                    for (CellInfo info : cellInfoList) {
                        Log.w(DeviceSnapshotCollector.TAG, "onCellInfoChanged() - ci: " + info.toString());
                    }
                }
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            if (serviceState != null) {
                // Both the numeric state and the full toString text are kept; SnapshotTask writes
                // them to separate columns.
                this.serviceState = serviceState.getState();
                this.serviceStateText = serviceState.toString();
                // Only on API 29 and later. On older releases the NR fields keep their current
                // values, which start at -1.
                if (Build.VERSION.SDK_INT > 28) {
                    this.nrState = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrState", null);
                    this.nrBearerStatus = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrBearerStatus", null);
                    this.nrFrequencyRange = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrFrequencyRange", null);
                }
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            if (signalStrength != null) {
                // API 29 supplies the per-technology list from getCellSignalStrengths, while older
                // releases wrap the whole SignalStrength object. A null argument leaves the
                // previous array in place.
                if (Build.VERSION.SDK_INT >= 29) {
                    this.signalStrengths = new SignalStrengthArray(signalStrength.getCellSignalStrengths());
                } else {
                    this.signalStrengths = new SignalStrengthArray(signalStrength);
                }
            }
        }
    }

    public DeviceSnapshotCollector(Context ctx) {
        // The application context is kept, so the collector holds no reference to the caller's own
        // context.
        this.context = ctx.getApplicationContext();
        // One worker thread, so snapshot tasks from repeated start() calls run one after another
        // and never overlap.
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.cellMonitor = RecordStore.getInstance(this.context);
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.signalListener = new SignalListener();
        // Subscribes onMonitorEndEvent to the bus. The matching unregister happens in that
        // handler.
        MainThreadHolder.getInstance().register(this);
    }

    public void start(long sessionId, long sampleTime) {
        this.sessionId = sessionId;
        this.sampleTime = sampleTime;
        // A new tracker is built on each start, and the one from the previous call is dropped when
        // this field is replaced.
        this.fusedTracker = new FusedLocationTracker(this.context, this.locationListener);
        this.fusedTracker.fetchLastLocation(true);

        int mask = 0;
        mask = mask | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
        // Cell-info callbacks are requested only when coarse location permission is held. Without
        // it, cellInfoList stays at its default or previous value.
        if (PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION")) {
            mask |= PhoneStateListener.LISTEN_CELL_INFO;
        }
        this.telephonyManager.listen(this.signalListener, mask);
        // The 50 ms delay gives the freshly registered listener a chance to receive callbacks
        // before SnapshotTask reads its fields.
        this.executor.schedule(this.snapshotTask, 50, TimeUnit.MILLISECONDS);
        try {
            // Blocks the calling thread for 500 ms while the snapshot runs on the executor. An
            // interrupt only cuts the wait short and is printed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A mask of 0 stops all callbacks to the listener. Its cached fields keep their last
        // values.
        this.telephonyManager.listen(this.signalListener, 0);
        this.fusedTracker.stop();
    }

    void collectLocations(ValueStore values) {
        // Taken once, so the GPS, network and passive ages are all measured from the same instant.
        long ts = SystemClock.elapsedRealtimeNanos();
        List<LocationParams> paramsList = new ArrayList<>();
        boolean shouldObfuscate = !UserGroupStore.ACCESSOR.getInstance().hasPrimaryUserGroup();
        Location location = getGpsLocation();
        if (location != null) {
            long fineAge = ts - location.getElapsedRealtimeNanos();
            if (shouldObfuscate) {
                LocationObfuscator.resetTime(location);
            }
            LocationParams root = LocationParams.fromLocation(location);
            root.setAge(TimeUnit.NANOSECONDS.toMillis(fineAge));
            paramsList.add(root);
            if (RootApplication.isLoggingEnabled()) {
                logLocation(location);
            }
        }
        // The network fix is handled the same way as the GPS fix. Each provider that returns null
        // is simply left out of the array.
        location = getNetworkLocation();
        if (location != null) {
            long coarseAge = ts - location.getElapsedRealtimeNanos();
            if (shouldObfuscate) {
                LocationObfuscator.resetTime(location);
            }
            LocationParams root = LocationParams.fromLocation(location);
            root.setAge(TimeUnit.NANOSECONDS.toMillis(coarseAge));
            paramsList.add(root);
            if (RootApplication.isLoggingEnabled()) {
                logLocation(location);
            }
        }
        location = getPassiveLocation();
        if (location != null) {
            long coarseAge = ts - location.getElapsedRealtimeNanos();
            if (shouldObfuscate) {
                LocationObfuscator.resetTime(location);
            }
            LocationParams root = LocationParams.fromLocation(location);
            // The passive fix is marked with "passive" so it can be told apart from the other
            // entries in the array.
            root.setRlp("passive");
            root.setAge(TimeUnit.NANOSECONDS.toMillis(coarseAge));
            paramsList.add(root);
            if (RootApplication.isLoggingEnabled()) {
                logLocation(location);
                Log.d(TAG, "loc: " + root.toJson().toString());
            }
        }
        if (this.hasFusedLocation) {
            // Working on a copy keeps resetTime from changing the shared fusedLocation.
            Location fused = new Location(this.fusedLocation);
            // Fused locations built by FusedLocationListener carry only wall-clock time, so their
            // age comes from currentTimeMillis. For example, now 10,000 ms and a fix at 7,000 ms
            // give 3,000 ms, which is converted to nanos and back.
            long coarseAge = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis() - fused.getTime());
            this.hasFusedLocation = false;
            if (shouldObfuscate) {
                LocationObfuscator.resetTime(fused);
            }
            LocationParams root = LocationParams.fromLocation(fused);
            root.setAge(TimeUnit.NANOSECONDS.toMillis(coarseAge));
            paramsList.add(root);
            if (RootApplication.isLoggingEnabled()) {
                logLocation(fused);
            }
        }
        // The column is written on every snapshot, even when no provider produced a fix.
        values.put(DataColumns.ALL_PROVIDERS_LOCATION, JsonUtils.toJsonArray(paramsList).toString());
    }

    private void logLocation(Location location) {
        StringBuilder builder = new StringBuilder(location.getProvider());
        long coarseAge = System.currentTimeMillis() - location.getTime();
        builder.append(" -lon: ");
        builder.append(location.getLongitude());
        builder.append(" -lat: ");
        builder.append(location.getLatitude());
        builder.append(" -acc: ");
        builder.append(location.getAccuracy());
        builder.append(" -time: ");
        builder.append(location.getTime());
        builder.append(" -coarseAge (ms): ");
        builder.append(coarseAge);
        // The fineAge part is skipped for fused fixes because those have no elapsed-realtime stamp
        // set.
        if (!"fused".equals(location.getProvider())) {
            long fineAge = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
            builder.append(" -fineAge (ms): ");
            builder.append(TimeUnit.NANOSECONDS.toMillis(fineAge));
        }
        Log.d(TAG, "LOC: " + builder.toString());
    }

    @Subscribe
    public void onMonitorEndEvent(DtmMonitor.MonitorEndEvent e) {
        MainThreadHolder.getInstance().unregister(this);
        if (this.fusedTracker != null) {
            this.fusedTracker.stop();
            this.fusedTracker = null;
        }
        if (this.executor != null && !this.executor.isShutdown()) {
            this.executor.shutdown();
        }
    }

    @SuppressLint({"MissingPermission"})
    final void captureDataNetwork() {
        // Reads the currently active network. The fields below come from it, and dataType is
        // queried separately.
        NetworkInfo ni = this.connectivityManager.getActiveNetworkInfo();
        if (ni != null) {
            this.failover = ni.isFailover();
            this.dataRoaming = ni.isRoaming();
            this.networkType = ni.getType();
            // Stored as the enum ordinal, so the number depends on the order of
            // NetworkInfo.DetailedState constants.
            this.detailedState = ni.getDetailedState().ordinal();
            this.networkReason = ni.getReason();
            if (RootApplication.isLoggingEnabled()) {
                Log.d("CoverageMap", "DataNetworkType (bde) - old way : " + ni.getSubtype());
            }
        } else {
            // With no active network, every field is reset, so values from an earlier snapshot do
            // not carry over.
            this.failover = false;
            this.dataRoaming = false;
            this.networkType = 0;
            this.detailedState = 0;
            this.networkReason = null;
        }
        // Taken from TelephonyInfo whether or not a network is active.
        this.dataType = TelephonyInfo.getInstance(this.context).getDataNetworkType();
        if (RootApplication.isLoggingEnabled()) {
            Log.i("CoverageMap", "DataNetworkType (bde) - new API : " + this.dataType);
        }
    }

    final void captureTelephony() {
        this.phoneType = this.telephonyManager.getPhoneType();
        this.callState = this.telephonyManager.getCallState();
        this.networkRoaming = this.telephonyManager.isNetworkRoaming();
        this.airplaneMode = TelephonyInfo.isAirplaneModeOn(this.context);
        this.operatorName = this.telephonyManager.getNetworkOperatorName();
        // The numeric operator string is split into MCC and MNC by TelephonyInfo.parsePlmn.
        TelephonyInfo.Plmn plmn = TelephonyInfo.parsePlmn(this.telephonyManager.getNetworkOperator());
        this.mcc = plmn.getMcc();
        this.mnc = plmn.getMnc();
    }

    @SuppressLint({"MissingPermission"})
    protected Location getGpsLocation() {
        // All three provider getters require fine location permission, including the network and
        // passive ones, and return null without it.
        if (!PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            return null;
        }
        return this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @SuppressLint({"MissingPermission"})
    protected Location getNetworkLocation() {
        if (!PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            return null;
        }
        return this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint({"MissingPermission"})
    protected Location getPassiveLocation() {
        if (!PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            return null;
        }
        return this.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }
}
