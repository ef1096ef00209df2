/*
 * Shows the on/off control for one background service, RFN or BDE, chosen by the "svc_load" extra,
 * and returns the toggle state as the activity result. onCreate reads the load type and switch
 * state from the launch intent or, after recreation, from the bundle that onSaveInstanceState
 * wrote under the same keys. It then sets up the control view and, on first creation only, places
 * the matching info fragment. setServiceResult runs on back press and on stop, so the result
 * follows the switch as the user last left it.
 */
package com.zennovex.cm.ui.adjunct.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.settings.view.RmeServiceControlView;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;

public class RmeSettingsActivity extends CmToolbarCompatActivity
{
    private static final String TAG = RmeSettingsActivity.class.getSimpleName();

    private RmeServiceControlView serviceControlView;

    /**
     * The resource argument is ignored, and this screen always uses its own layout.
     */
    @Override
    public void setContentLayout(final int layoutResourceId)
    {
        setContentView(R.layout.rme_settings_activity);
    }

    @Override
    public void onBackPressed()
    {
        // The result is set first because the base back handling finishes the activity, and
        // setResult must come before finishing.
        setServiceResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logMessages(Log.INFO, 2, "onCreate()");

        // Handle savedInstanceState restore.
        Bundle extras;
        // The saved bundle uses the same "svc_load" and "svc_status" keys as the launch extras, so
        // one code path reads either source.
        extras = (savedInstanceState == null) ? getIntent().getExtras() : savedInstanceState;

        String backgroundType = extras.getString("svc_load");
        boolean backgroundSwitchStatus = extras.getBoolean("svc_status");
        // Set below: RFN only for the exact "rfn_desc" load type, and BDE for any other value.
        RmeServiceControlView.ServiceType serviceType;

        // Pick the title and service type from the load type.
        if (backgroundType.equals("rfn_desc"))
        {
            super.activityTitle = this.getString(R.string.rfn_label);
            serviceType = RmeServiceControlView.ServiceType.RFN;
        }
        else
        {
            super.activityTitle = this.getString(R.string.bde_label);
            serviceType = RmeServiceControlView.ServiceType.BDE;
        }

        serviceControlView = (RmeServiceControlView) findViewById(R.id.background_collection_view);
        serviceControlView.setInitialStatusAndBackgroundCollectionType(serviceType, backgroundSwitchStatus);

        // On recreation the fragment manager restores the fragment it already held, so a new one
        // is built and placed only on first creation.
        if (null == savedInstanceState)
        {
            // Create and place the appropriate fragment in the activity.
            ServiceCollectionFragment collectionFragment =
                    serviceType.equals(RmeServiceControlView.ServiceType.RFN) ?
                            ServiceCollectionFragment.createForLayout(R.layout.rfn_collection_fragment) :
                            ServiceCollectionFragment.createForLayout(R.layout.bde_collection_fragment);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, collectionFragment)
                    .commit();
        }
    }

    /**
     * The load type is copied from the launch intent, while the switch state is read live from the
     * control, so a recreated screen shows the user's last toggle.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // Save the load-type.
        outState.putString("svc_load",
                this.getIntent().getStringExtra("svc_load"));
        // Save the service toggle state.
        outState.putBoolean("svc_status", serviceControlView.getCheckedState());

        // Always call the base class interceptor.
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        setServiceResult();
        super.onStop();
    }

    /**
     * Gives RESULT_OK with the switch state under "svc_status" only while the container holds a
     * ServiceCollectionFragment. Otherwise it gives RESULT_CANCELED with an empty intent. It reads
     * switch_button, so the content layout must contain that view.
     */
    private void setServiceResult()
    {
        Fragment     myFragment;
        Intent       returnIntent;
        boolean      switchState;
        int          resultCode;
        SwitchCompat svcSwitch;

        myFragment   = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        returnIntent = new Intent();
        resultCode   = RESULT_CANCELED;

        // Discover current state of activity's switch.
        svcSwitch    = (SwitchCompat) findViewById(R.id.switch_button);
        switchState  = svcSwitch.isChecked();

        // Return the service toggle state only when the service fragment is shown.
        if (myFragment instanceof ServiceCollectionFragment)
        {
            resultCode = RESULT_OK;
            returnIntent.putExtra("svc_status", switchState);
        }

        setResult(resultCode, returnIntent);
    }

    @SuppressWarnings("unused")
    private static void logMessages(final int logPriority, final int traceLevel, String... messages)
    {
        // The trace level arg controls whether anything is logged.
        if ((traceLevel & 0) > 0)
        {
            // The thread id becomes the prefix, so an id of 1234 gives "[1234] " before each
            // message.
            int prefix = android.os.Process.myTid();
            String msgPrefix = "[" + prefix + "] ";

            // Each listed priority maps to its matching Log call, and any other value, such as
            // Log.VERBOSE, falls to the verbose call.
            switch (logPriority)
            {
                case Log.INFO:
                {
                    for (String msg : messages)
                    {
                        Log.i(TAG, msgPrefix + msg);
                    }
                    break;
                }

                case Log.DEBUG:
                {
                    for (String msg : messages)
                    {
                        Log.d(TAG, msgPrefix + msg);
                    }
                    break;
                }

                case Log.ERROR:
                {
                    for (String msg : messages)
                    {
                        Log.e(TAG, msgPrefix + msg);
                    }
                    break;
                }

                case Log.WARN:
                {
                    for (String msg : messages)
                    {
                        Log.w(TAG, msgPrefix + msg);
                    }
                    break;
                }

                default:
                {
                    for (String msg : messages)
                    {
                        Log.v(TAG, msgPrefix + msg);
                    }
                    break;
                }
            }
        }
    }
}
