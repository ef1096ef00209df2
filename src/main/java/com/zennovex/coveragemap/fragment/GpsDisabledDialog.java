package com.zennovex.coveragemap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zennovex.R;

/**
 * Asks, before a test starts with GPS off, whether to open the location settings; the answer goes
 * to the hosting PreflightListener.
 */
public class GpsDisabledDialog extends DialogFragment implements DialogInterface.OnClickListener {

  public static GpsDisabledDialog newInstance() {
    return new GpsDisabledDialog();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.test_gps_disabled_title)
        .setMessage(R.string.test_gps_disabled_message)
        .setPositiveButton(R.string.test_gps_disabled_enable, this)
        .setNegativeButton(R.string.test_gps_disabled_continue, this)
        .create();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ((PreflightListener) getActivity()).onGpsDialogResult(which == DialogInterface.BUTTON_POSITIVE);
  }
}
