package com.zennovex.coveragemap.view;

import android.view.View;

/**
 * Asks the header's host for the test information.
 */
class QualityClickListener implements View.OnClickListener {

    private final TestNetworkHeader header;

    QualityClickListener(TestNetworkHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        TestNetworkHeader.onInfoRequest(header);
    }
}
