package com.zennovex.coveragemap;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zennovex.coveragemap.view.TermsDialog;

/**
 * Back on the terms dialog declines the terms, which closes the app.
 */
class TermsDialogKeyListener implements DialogInterface.OnKeyListener
{
    private final HomeActivity activity;
    private final TermsDialog termsDialog;

    TermsDialogKeyListener(HomeActivity activity, TermsDialog termsDialog)
    {
        this.activity = activity;
        this.termsDialog = termsDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            activity.onTermsDeclined();
        }
        return true;
    }
}
