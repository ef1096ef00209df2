/*
 * Snackbar action for the upload warning; calls the presenter's onToggleUpload(true).
 */
package com.zennovex.cm.ui.adjunct.settings.view;

import android.view.View;

class UploadEnableListener implements View.OnClickListener {
    final SettingsContentView view;

    UploadEnableListener(SettingsContentView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.onToggleUpload(true);
    }
}
