/*
 * Hosts the test screen in a portrait-locked activity, pairs session start and end with onStart
 * and onStop, and tells the content wrapper when the user leaves.
 */
package com.zennovex.cm.test.ui.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.test.ui.view.CmTestContentWrapper;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;

public class CmMainTestActivity extends CmToolbarCompatActivity {

    @BindView(R.id.test_content_wrapper)
    CmTestContentWrapper mTestContentWrapper;

    @Override
    public void setContentLayout(int layoutResId) {
        // The requested layout id is ignored; this coordinator layout is always inflated.
        setContentView(R.layout.cm_test_coordinator_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void onStart() {
        super.onStart();
        onSessionStart();
    }

    @Override
    public void onStop() {
        // Session end runs before super.onStop, the reverse of the order in onStart.
        onSessionEnd();
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        mTestContentWrapper.onUserLeave();
        super.onUserLeaveHint();
    }
}
