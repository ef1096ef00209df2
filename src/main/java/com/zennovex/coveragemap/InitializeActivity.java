/*
 * Sets up the app's state at launch, then keeps HomeActivity in front. onCreate writes carrier
 * names and device features into MapConfig, and on first launch assigns a device id. It also
 * starts background services, registers for screen on and off broadcasts, and clears carrier
 * preferences after an app update. Each onResume starts HomeActivity for a result, and only
 * RESULT_OK finishes this activity. onDestroy releases what onCreate set up.
 */
package com.zennovex.coveragemap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennovex.R;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.data.collection.receivers.ScreenStatusReceiver;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.support.SupportManager;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitService;
import com.zennovex.utilities.DisplayMetricsHelper;

import java.util.Map;
import java.util.UUID;

import unnamed.AppModeSwitcher;
import unnamed.BackgroundTasks;
import unnamed.MapCallbackRegistry;
import unnamed.MapConfig;

public class InitializeActivity extends Activity
{
    private static final String logTag = InitializeActivity.class.getSimpleName();

    private static final int ACTIVITY_RESULT_HOME = 1;

    public static String lastCarrier = null;

    /**
     * Computed once when the class loads, for API 11 and 14; HomeActivity reads
     * isIceCreamSandwich.
     */
    public static final boolean isHoneycomb = (Build.VERSION.SDK_INT >= 11);

    public static final boolean isIceCreamSandwich = (Build.VERSION.SDK_INT >= 14);

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver;

    private boolean hasTelephony;
    private boolean hasGsmTelephony;
    private boolean hasCdmaTelephony;
    private boolean hasWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Context applicationContext = getApplicationContext();

        MapConfig config = MapConfig.getInstance();

        final TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Initialized with the application context and released in onDestroy.
        MapCallbackRegistry.init(applicationContext);

        String carrierName = telephonyManager.getNetworkOperatorName();
        String carrierId = telephonyManager.getNetworkOperator();
        String simCarrierName = telephonyManager.getSimOperatorName();

        // Null, empty or whitespace-only values become the placeholder, so the descriptor always
        // has three non-empty fields. For example, "X", "" and null give
        // "X|CARRIER_NOTSET|CARRIER_NOTSET".
        if (carrierName == null || carrierName.trim().equals(""))
        {
            carrierName = "CARRIER_NOTSET";
        }
        if (carrierId == null || carrierId.trim().equals(""))
        {
            carrierId = "CARRIER_NOTSET";
        }
        if (simCarrierName == null || simCarrierName.trim().equals(""))
        {
            simCarrierName = "CARRIER_NOTSET";
        }

        config.setNetworkOperatorName(carrierName);
        config.setNetworkOperator(carrierId);
        config.setSimOperatorName(simCarrierName);
        config.setCarrierDescriptor(carrierName + "|" + carrierId + "|" + simCarrierName);

        MapConfig mapConfig = MapConfig.getInstance();

        try
        {
            PackageManager packageManager = getPackageManager();

            hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
            hasGsmTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM);
            hasCdmaTelephony = packageManager.hasSystemFeature("android.hardware.telephony.cdma");
            hasWifi = packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI);

            // Any of the three telephony features counts. The Wi-Fi flag is set only on devices
            // without telephony.
            if (hasTelephony || hasGsmTelephony || hasCdmaTelephony)
            {
                mapConfig.setHasTelephony(true);
            }
            else
            {
                mapConfig.setHasTelephony(false);

                if (hasWifi)
                {
                    mapConfig.setHasWifi(true);
                }
                else
                {
                    mapConfig.setHasWifi(false);
                }
            }
        }
        catch (Exception ex)
        {
            // A failure is logged and startup continues, with the flags keeping their previous
            // values.
            Log.e(logTag, "PackageInfo exception", ex);
        }

        if (!mapConfig.hasDeviceId())
        {
            // generate a new GUID
            mapConfig.setDeviceId(("acd" + UUID.randomUUID().toString().substring(3)));

            // trigger event for first start
            mapConfig.onFirstLaunch();

            // Runs only on first launch, after the new id is stored.
            TransmitService.getInstance().setUploadServerHost(MapConfig.getInstance().getDeviceId());
        }

        BackgroundTasks.start(false);

        SupportManager.init(getApplicationContext());

        DisplayMetricsHelper.init(getWindowManager().getDefaultDisplay());
        
        /*
         * Subscribe to any screen on/off messages.
         */
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStatusReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, so this one is
        // registered in code.
        registerReceiver(screenReceiver, filter);

        // Initialize the data provider database
        SampleStore.updateCache(getApplicationContext(), true);

        /*
         * If the app has been updated since the version last run, then clear the carrier preferences.
         */
        if (mapConfig.isAppUpdated())
        {
            // Runs only after an app update; the flag is cleared right after, so it runs once per
            // update.
            resetCarrierPreferences(mapConfig);
        }
        
        /*
         * Reset the update status.
         */
        MapConfig.getInstance().setAppUpdated(false);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Runs on every resume. If Home returns a result other than RESULT_OK, this activity stays
        // and starts Home again.
        startActivityForResult(new Intent(this, HomeActivity.class), ACTIVITY_RESULT_HOME);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        
        
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        
        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        //unsubscribe from any screen on/off messages
        unregisterReceiver(screenReceiver);

        MapCallbackRegistry.release();

        SupportManager.release();

        BackgroundTasks.stop();

        TransmitControl.getInstance(null).stopMonitorThread();

        // Passes true when the app is not in the foreground.
        SamplePackager.getInstance(getApplicationContext()).stopSampleObservers(!AppModeSwitcher.isInForeground());
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK ends the app. Other results leave this activity open, and onResume brings
        // Home back.
        if (RESULT_OK == resultCode)
        {
            finish();
        }
    }

    private void resetCarrierPreferences(MapConfig config)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Both flags are cleared whichever branch runs below.
        config.setCarrierSet(false);
        config.setCarrierIdSet(false);

        /*
         * If the app was just updated, then clear the stored carrier
         * information.
         */

        if (config.getLastVersion().startsWith("2.3.5"))
        {
            /*
             * Remove all carrier entries.
             */

            SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();

            // Removals are queued on the editor and applied only at commit, after the loop, so the
            // map being iterated is not changed while walking it.
            Map<String, ?> preferences = sharedPreferences.getAll();

            for (Map.Entry<String, ?> preference : preferences.entrySet())
            {
                // Removes every key starting with "Carrier:" plus the single key "carrier".
                if (preference.getKey().startsWith("Carrier:"))
                {
                    preferencesEditor.remove(preference.getKey());
                }
                else if (preference.getKey().equals("carrier"))
                {
                    preferencesEditor.remove(preference.getKey());
                }
            }

            // commit writes synchronously before onCreate continues.
            preferencesEditor.commit();
        }
        else
        {
            /*
            * Clear the stored carrier when it still holds the update placeholder.
            */
            String carrierSet = getResources().getString(R.string.carrier_preference);
            String carrierIDSet = getResources().getString(R.string.carrier_id_preference);

            String CarrierName = sharedPreferences.getString(carrierSet, null);

            // This branch removes the carrier and carrier id only when the stored name matches the
            // update placeholder, ignoring case.
            if (CarrierName != null && CarrierName.equalsIgnoreCase("-App update needed-"))
            {
                SharedPreferences.Editor editPreferences = sharedPreferences.edit();

                editPreferences.remove(carrierSet);
                editPreferences.remove(carrierIDSet);

                editPreferences.commit();
            }
        }
    }
    
    /**
     * Launches the initialize activity, clearing the activities above it.
     */
    public static void relaunch(Activity activity)
    {
        final Intent intent = new Intent(activity, InitializeActivity.class);
        // CLEAR_TOP finishes any activities above an existing InitializeActivity instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
        // Uses the contract animation, the reverse of the expand used when HomeActivity opens
        // screens.
        activity.overridePendingTransition(R.anim.contract_from_xlarge, R.anim.contract_to_center);
    }

    public static void relaunchNewTask(Activity activity)
    {
        final Intent intent = new Intent(activity, InitializeActivity.class);
        // NEW_TASK is added alongside CLEAR_TOP so the activity is launched in its task rather
        // than stacked on the caller's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.contract_from_xlarge, R.anim.contract_to_center);
    }
}
