/*
 * Polls ClientConfig after a refresh is scheduled. It compares the current config version,
 * last-modified value and update time with the copies held by the MetaDataView. If all three
 * match, it reposts itself on the view's handler to run again 5 seconds later. Otherwise it stores
 * the new values, restores the normal version text color, redraws the display and clears
 * checkScheduled so that a later request can start a new poll.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.support.v4.content.ContextCompat;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;

class MetaDataRefreshTask implements Runnable {

  final MetaDataView dialog;

  MetaDataRefreshTask(MetaDataView dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.handler != null) {
      ClientConfig config = ClientConfig.getInstance();

      String version = config.getConfigVersion();
      String serverKey = config.getConfigLastModified();
      long uploadTime = config.getConfigUpdateTime();

      // For example, if the held version is "3" and the config still reports "3" with the same two
      // timestamps, nothing has changed and the task repeats.
      if (dialog.configVersion.equalsIgnoreCase(version)
              && dialog.configLastModified.equalsIgnoreCase(serverKey)
              && (dialog.configLastUpdated == uploadTime)) {

        // recheck in another 5 seconds
        dialog.handler.postDelayed(dialog.refreshRunnable, 5000);
      } else {
        dialog.configVersion = version;
        dialog.configLastModified = serverKey;
        dialog.configLastUpdated = uploadTime;
        dialog.mConfigFileVersion.setTextColor(ContextCompat.getColor(RootApplication.getInstance().getApplicationContext(),
                R.color.secondary_root_text));
        dialog.refreshDisplay();

        // the config changed, so polling may be started again
        dialog.checkScheduled.set(false);
      }
    }
  }
}
