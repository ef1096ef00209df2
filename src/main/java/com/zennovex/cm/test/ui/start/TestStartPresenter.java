/*
 * Keeps the test-mode preference and the start screen in step. onUpdate shows the stored mode, the
 * select methods save mode 1 for continuous or 0 for single and update an attached view, and
 * startTesting passes the request on.
 */
package com.zennovex.cm.test.ui.start;

import unnamed.BasePresenter;
import unnamed.Marker;
import unnamed.RecordListener;

public class TestStartPresenter extends BasePresenter<Marker> implements RecordListener {

    @Override
    public void onUpdate(final Marker view) {
        super.onUpdate(view);

        // Any stored value other than 1 is shown as single mode.
        if (preferences.getTestMode() == 1) {
            value.showContinuousMode();
        } else {
            value.showSingleMode();
        }
    }

    public void selectContinuousMode() {
        preferences.setTestMode(1);
        if (hasValue()) {
            value.showContinuousMode();
        }
    }

    public void selectSingleMode() {
        preferences.setTestMode(0);
        if (hasValue()) {
            value.showSingleMode();
        }
    }

    public void startTesting() {
        if (hasValue()) {
            value.startTesting();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRecordTypeChanged(final int recordType) {
        if (hasValue()) {
            // Record type 2 uses labelTwo and every other type uses labelOne. The label fills
            // labelFormat, while the usage value is fixed text.
            final String type = (recordType == 2)? labelTwo : labelOne;
            value.setUsage(String.format(labelFormat, type), "   x of y MB");
        }
    }
}
