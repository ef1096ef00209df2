package com.zennovex.coveragemap;

import android.app.Dialog;
import android.view.View;

import com.zennovex.coveragemap.view.WhatsNewDialog;

import unnamed.MapConfig;

/**
 * button1 goes to the next page of what's new and, on the last, closes it as seen; button2 goes
 * back a page.
 */
class WhatsNewButtonListener implements View.OnClickListener
{
    private final HomeActivity activity;
    private final WhatsNewDialog whatsNewDialog;
    private final Dialog dialog;

    WhatsNewButtonListener(HomeActivity activity, WhatsNewDialog whatsNewDialog, Dialog dialog)
    {
        this.activity = activity;
        this.whatsNewDialog = whatsNewDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == android.R.id.button2)
        {
            whatsNewDialog.showPreviousPage();
        }
        else if (!whatsNewDialog.showNextPage())
        {
            activity.logEventWithValue("WhatsNew", "Done");
            MapConfig.getInstance().setWhatsNewShown(true);
            dialog.dismiss();
        }
    }
}
