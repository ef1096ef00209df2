package com.zennovex.coveragemap.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zennovex.clientmetrics.app.config.ConfigSource;

/**
 * Opens the page where the client's update is found (the config's client update URL).
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
  private final UpdateRequiredDialogFragment fragment;

  UpdateClickListener(UpdateRequiredDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigSource.getInstance().getClientUpdateUrl())));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
