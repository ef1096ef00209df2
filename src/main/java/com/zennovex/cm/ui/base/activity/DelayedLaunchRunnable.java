/*
 * Posted by launchAfterClose after a delay, it opens the held intent and animates it with the
 * activity's enterAnimation2 and exitAnimation2 pair.
 */
package com.zennovex.cm.ui.base.activity;

import android.content.Intent;

class DelayedLaunchRunnable implements Runnable {

    final Intent intent;
    final CmNavToolbarCompatActivity activity;

    DelayedLaunchRunnable(CmNavToolbarCompatActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        activity.overridePendingTransition(
                activity.enterAnimation2,
                activity.exitAnimation2
        );
    }
}
