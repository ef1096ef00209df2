/*
 * Toggles the allow-access switch when its row is clicked, then passes the new state on to the
 * content view's visibility logic and to its presenter.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import android.view.View;

class AllowAccessClickListener implements View.OnClickListener {

    final DataLimitContentView contentView;

    AllowAccessClickListener(DataLimitContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        // The new state is the inverse of the switch's current one, read before it is changed. For
        // example, an unchecked switch gives true, so the switch is checked, the controls wrapper
        // shows and the presenter receives true.
        contentView.allowAccessEnabled = !contentView.mAllowAccessControlView.getCheckedState();
        contentView.mAllowAccessControlView.setSwitchChecked(contentView.allowAccessEnabled);
        contentView.setControlsVisibility(contentView.allowAccessEnabled);
        contentView.presenter.setAllowDataAccess(contentView.allowAccessEnabled);
    }
}
