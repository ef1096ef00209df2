/*
 * Copies a fixed text to the system clipboard when a snackbar action is clicked. If the clipboard
 * call throws, a short error snackbar is shown on the same content view.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.zennovex.R;

class ClipboardCopyListener implements View.OnClickListener {
    final SupportContentView contentView;
    final String text;

    ClipboardCopyListener(SupportContentView supportContentView, String textContent) {
        this.contentView = supportContentView;
        this.text = textContent;
    }

    @Override
    public void onClick(View view) {
        try {
            // The clip has no label. Any runtime failure falls into the catch, including a missing
            // clipboard service, which fails on the cast result.
            ClipboardManager clipboardManager = (ClipboardManager)this.contentView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, this.text));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Snackbar.make(this.contentView, "Unable to access the clipboard", Snackbar.LENGTH_SHORT)
                    .setActionTextColor(this.contentView.getResources().getColor(R.color.root_metrics_blue_steel))
                    .show();
        }

    }
}
