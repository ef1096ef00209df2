package com.zennovex.coveragemap.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.WindowManager;

import com.zennovex.R;

/**
 * The test information (what a test measures and what suits it), placed from the top of the
 * screen at half the given offset in pixels: the middle of the screen for the display's height,
 * halfway down to the Start button for the button's place.
 */
public class PreflightDialog extends DialogFragment {

  public static PreflightDialog newInstance(int offsetY) {
    PreflightDialog dialog = new PreflightDialog();
    Bundle args = new Bundle();
    args.putInt("offset_y", offsetY);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.test_preflight_title)
        .setMessage(R.string.test_preflight_message)
        .setPositiveButton(android.R.string.ok, null)
        .create();
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.gravity = Gravity.TOP;
    params.y = getArguments().getInt("offset_y") / 2;
    return dialog;
  }
}
