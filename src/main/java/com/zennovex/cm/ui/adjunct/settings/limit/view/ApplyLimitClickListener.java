/*
 * Toggles the apply-limit switch when its row is clicked, then passes the new state on to the
 * pickers wrapper and to the presenter.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.view.View;

class ApplyLimitClickListener implements View.OnClickListener {

    final DataLimitContentView contentView;

    ApplyLimitClickListener(DataLimitContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        // The new state is the inverse of the current switch state. For example, a checked switch
        // gives false, so both pickers close and the pickers wrapper goes GONE before the
        // presenter receives false.
        contentView.applyLimitEnabled = !contentView.mApplyLimitControlView.getCheckedState();
        contentView.mApplyLimitControlView.setSwitchChecked(contentView.applyLimitEnabled);
        contentView.setContentVisibility(contentView.applyLimitEnabled);
        contentView.presenter.setRestrictDataAccess(contentView.applyLimitEnabled);
    }
}
