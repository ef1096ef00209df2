package com.zennovex.coveragemap;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zennovex.coveragemap.view.WhatsNewDialog;

import unnamed.MapConfig;

/**
 * Back goes to the previous page of what's new; from the first it closes it as seen.
 */
class WhatsNewKeyListener implements DialogInterface.OnKeyListener
{
    private final HomeActivity activity;
    private final WhatsNewDialog whatsNewDialog;

    WhatsNewKeyListener(HomeActivity activity, WhatsNewDialog whatsNewDialog)
    {
        this.activity = activity;
        this.whatsNewDialog = whatsNewDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
        {
            return false;
        }
        if (!whatsNewDialog.showPreviousPage())
        {
            MapConfig.getInstance().setWhatsNewShown(true);
            dialog.dismiss();
        }
        return true;
    }
}
