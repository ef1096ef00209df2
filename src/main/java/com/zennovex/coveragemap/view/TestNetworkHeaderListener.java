package com.zennovex.coveragemap.view;

/**
 * The screen hosting a TestNetworkHeader: shows the test information when the header's
 * question icon or location quality is tapped.
 */
public interface TestNetworkHeaderListener {
    void showPreflightDialog();
}
