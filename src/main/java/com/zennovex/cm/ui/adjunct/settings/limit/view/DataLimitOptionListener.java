/*
 * Handles picks in the data limit picker. When isSelected is true it only closes the picker;
 * otherwise it passes the option to presenter.setMobileDataLimit.
 */
package com.zennovex.cm.ui.adjunct.settings.limit.view;

import unnamed.SelectableAdapter;

class DataLimitOptionListener implements SelectableAdapter.SelectionListener<String> {

    final DataLimitContentView contentView;

    DataLimitOptionListener(DataLimitContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onSelected(String option, boolean isSelected) {
        if (isSelected) {
            contentView.hideDataLimitOptions();
        }
        else {
            contentView.presenter.setMobileDataLimit(option);
        }
    }
}
