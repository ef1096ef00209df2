/*
 * Handles picks in the renewal period picker. When isSelected is true it only closes the picker;
 * otherwise it passes the option to presenter.setRenewalPeriod.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import unnamed.SelectableAdapter;

class RenewalPeriodOptionListener implements SelectableAdapter.SelectionListener<String> {

    final DataLimitContentView contentView;

    RenewalPeriodOptionListener(DataLimitContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onSelected(String option, boolean isSelected) {
        if (isSelected) {
            contentView.hideRenewalPeriodOptions();
        }
        else {
            contentView.presenter.setRenewalPeriod(option);
        }
    }
}
