package com.zennovex.coveragemap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zennovex.R;

/**
 * Tells that the map needs a newer version of the app, with a button to get it.
 */
public class UpdateRequiredDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.update_required_title)
        .setMessage(R.string.update_required_message)
        .setPositiveButton(R.string.update_required_button, new UpdateClickListener(this))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
