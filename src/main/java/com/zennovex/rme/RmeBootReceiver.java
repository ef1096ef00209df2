/*
 * Starts sampling after the device boots. It ignores any other broadcast, and it goes through the
 * controller, which sends FINISH instead of START unless sampling is fully allowed.
 */
package com.zennovex.rme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RmeBootReceiver extends BroadcastReceiver {
  private static final String TAG = RmeBootReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any other action, or a null context or intent, is ignored, so only boot completion triggers
    // a start.
    if ((context == null) || (intent == null) || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      return;
    }

    Log.d(TAG, "*** >> " + TAG + ".Intent.ACTION_BOOT_COMPLETED - service allowed? " + RmeServiceController.getInstance().isServiceEnabled());

    RmeServiceController.getInstance().startSampling();
  }
}
