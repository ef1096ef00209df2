/*
 * Copies a string, fixed when the listener is built, to the system clipboard as plain text when
 * clicked. If getting or writing the clipboard throws a RuntimeException, it prints the stack
 * trace and shows a short Snackbar on the AboutContentView instead of letting the click crash.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zennovex.R;

class CopyTextClickListener implements View.OnClickListener {

  final AboutContentView view;
  final String copiedText;

  CopyTextClickListener(final AboutContentView view, final String copiedText) {
    this.view = view;
    this.copiedText = copiedText;
  }

  @Override
  public void onClick(final View view) {
    try {
      // The parameter named view shadows the field, so the context comes from the held
      // AboutContentView through this.view.
      final ClipboardManager clipboard = (ClipboardManager) this.view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setPrimaryClip(ClipData.newPlainText(null, copiedText));
    } catch (final RuntimeException exception) {
      exception.printStackTrace();
      Snackbar.make(this.view, "Unable to access the clipboard", Snackbar.LENGTH_SHORT)
              .setActionTextColor(ContextCompat.getColor(
                      this.view.getContext(),R.color.root_metrics_blue_steel)).show();
    }
  }
}
