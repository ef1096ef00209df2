package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Yes (button2) goes on testing; No (button1) quits the test status screen.
 */
class DataLossClickListener implements View.OnClickListener {

    private final TestStatusActivity activity;
    private final Dialog dialog;

    DataLossClickListener(TestStatusActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == android.R.id.button1) {
            activity.onClickQuit(view);
        }
    }
}
