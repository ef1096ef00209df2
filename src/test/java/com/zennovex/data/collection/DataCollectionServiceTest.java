package com.zennovex.data.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.zennovex.R;
import com.zennovex.data.provider.CoverageContract;
import com.zennovex.data.provider.DeviceContract;
import com.zennovex.data.provider.LocationContract;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.data.provider.SampleStore2;
import com.zennovex.location.LocationService;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.telephony.TelephonyMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import unnamed.CallStateContract;
import unnamed.CellInfoContract;
import unnamed.KpiContract;
import unnamed.NetworkColumns;
import unnamed.PhoneSignalStrengthContract;
import unnamed.PhoneStateTable;
import unnamed.ProviderQueryHelper;
import unnamed.RecordStore;
import unnamed.WifiTable;

/**
 * DataCollectionService bound the way the speed-test service binds it: ServiceHelper.bindAndWait
 * on a worker thread, then updateFlags with the network, GPS and fused bits. A GPS fix, a signal
 * strength change and a battery broadcast each end up as a row in the provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataCollectionServiceTest.CollectorApplication.class,
    shadows = DataCollectionServiceTest.Target30LocationManager.class)
public class DataCollectionServiceTest {

    public static class CollectorApplication extends RootApplication {
    }

    /**
     * The platform keeps the GpsStatus listener for apps that target API 30, as the manifest does;
     * Robolectric's location manager refuses it on every API above 30.
     */
    @Implements(LocationManager.class)
    public static class Target30LocationManager extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }

        /** No satellite status has arrived yet. */
        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            return null;
        }
    }

    private Application app;
    private ServiceController<LocationService> locationService;
    private ServiceController<DataCollectionService> collectionService;
    private DataCollectionService.ServiceHelper helper;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons keep the context of the test that made them.
        ReflectionHelpers.setStaticField(RecordStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ProviderQueryHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore2.class, "instance", null);
        ReflectionHelpers.setStaticField(SampleStore.class, "cache",
            ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(SampleStore.class.getClassLoader(),
                SampleStore.class.getName() + "$CacheEntry")));
        ReflectionHelpers.setStaticField(TelephonyMonitor.class, "instance", null);
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
        app.getContentResolver().getType(
            Uri.parse("content://" + app.getString(R.string.data_provider_authority) + "/Sequence"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // What the system does on a bind: it creates each service and hands its binder to the
        // binding connection.
        locationService = Robolectric.buildService(LocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
            locationService.get().onBind(new Intent(app, LocationService.class)));
        collectionService = Robolectric.buildService(DataCollectionService.class).create();
        IBinder binder = collectionService.get().onBind(new Intent(app, DataCollectionService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataCollectionService.class),
            binder);

        // CmTestService: bindAndWait on its handler thread, then the network, GPS and fused flags.
        helper = new DataCollectionService.ServiceHelper(app);
        Thread binding = new Thread(() -> {
            try {
                helper.bindAndWait();
            } catch (InterruptedException e) {
                // the test fails below
            }
        });
        binding.start();
        while (binding.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            binding.join(10);
        }
        assertTrue(helper.isBound());
        helper.getService().updateFlags(this, 22);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws InterruptedException {
        helper.getService().updateFlags(this, 0);
        DataCollectionService service = collectionService.get();
        Thread[] collectors = {ReflectionHelpers.getField(service, "samplerThread"),
            ReflectionHelpers.getField(service, "deviceInfoThread"), ReflectionHelpers.getField(service, "coverageThread")};
        service.onUnbind(new Intent(app, DataCollectionService.class));
        // Unbinding stops the collector threads, so none of them writes into the next test.
        for (Thread collector : collectors) {
            collector.join(5000);
            assertFalse(collector.isAlive());
        }
        collectionService.destroy();
        locationService.destroy();
    }

    /** Rows of the table that match the selection, waiting up to 10 s for the collector threads. */
    private int rows(Uri table, String selection) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Cursor cursor = app.getContentResolver().query(table, null, selection, null, null);
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                return count;
            }
            Thread.sleep(50);
        }
        return 0;
    }

    @Test
    public void aFixASignalChangeAndABatteryBroadcastBecomeRows() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.5);
        fix.setLongitude(-122.25);
        fix.setAccuracy(4f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        assertEquals(1, rows(LocationContract.getContentUri(),
            LocationContract.locSource + " = 'gps' AND " + LocationContract.latitude + " = 47.5"));

        SignalStrength strength = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
            Collections.<CellSignalStrength>singletonList(CellSignalStrengthLteBuilder.newBuilder()
                .setRsrp(-95).setRsrq(-10).setRssnr(30).build())).build();
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setSignalStrength(strength);
        assertEquals(1, rows(PhoneSignalStrengthContract.getContentUri(),
            PhoneSignalStrengthContract.ssLteRsrp + " = -95"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendBroadcast(battery);
        assertEquals(1, rows(DeviceContract.getContentUri(), DeviceContract.batteryLevel + " = 57"));
    }

    @Test
    public void whileBoundEveryCollectorWritesItsTable() throws Exception {
        TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setAllCellInfo(Collections.<CellInfo>singletonList(CellInfoLteBuilder.newBuilder()
            .setRegistered(true).setTimeStampNanos(SystemClock.elapsedRealtimeNanos())
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").setCi(4711).setPci(7)
                .setTac(12).build())
            .build()));
        assertEquals(1, rows(CellInfoContract.getContentUri(), CellInfoContract.LTE_CI + " = 4711"));

        // The OEM phone state intent carries one signal strength per technology.
        Intent phoneState = new Intent("android.intent.action.SIG_STR");
        phoneState.putExtra("Lte", CellSignalStrengthLteBuilder.newBuilder().setRsrp(-101).setRsrq(-12).build());
        app.sendBroadcast(phoneState);
        assertEquals(1, rows(PhoneStateTable.getContentUri(), PhoneStateTable.lteRsrp + " = -101"));

        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        assertEquals(1, rows(WifiTable.getContentUri(), null));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(rows(NetworkColumns.getContentUri(), null) > 0);
        // The call state arrives when the monitor subscribes.
        assertTrue(rows(CallStateContract.getContentUri(), null) > 0);
        // The KPI poller writes its first pass at once, the coverage collector after its first
        // 5 s cycle.
        assertTrue(rows(KpiContract.getContentUri(), null) > 0);
        assertTrue(rows(CoverageContract.getContentUri(), null) > 0);
    }
}
