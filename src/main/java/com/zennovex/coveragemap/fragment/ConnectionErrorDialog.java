package com.zennovex.coveragemap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog telling that the network could not be reached, with an optional button that closes it.
 */
public class ConnectionErrorDialog extends DialogFragment {

  public static ConnectionErrorDialog newInstance(String title, String message, String button1) {
    ConnectionErrorDialog dialog = new ConnectionErrorDialog();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    args.putString("button1", button1);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setTitle(args.getString("title"))
        .setMessage(args.getString("message"));
    if (args.getString("button1") != null) {
      builder.setPositiveButton(args.getString("button1"), null);
    }
    return builder.create();
  }
}
