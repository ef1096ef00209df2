/*
 * Common receiver type extended by the sampling event receiver.
 */
package com.zennovex.rme;

import android.content.BroadcastReceiver;

public abstract class RmeBroadcastReceiver extends BroadcastReceiver {
}
