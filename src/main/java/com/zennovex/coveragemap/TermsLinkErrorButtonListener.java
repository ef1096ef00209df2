package com.zennovex.coveragemap;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the notice that a page of the terms could not be opened.
 */
class TermsLinkErrorButtonListener implements View.OnClickListener
{
    private final HomeActivity activity;
    private final Dialog dialog;

    TermsLinkErrorButtonListener(HomeActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
