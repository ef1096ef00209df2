package com.zennovex.cm.ui.base;

/**
 * A view that its presenter can hand a message to.
 */
public interface ViewContract {

    void onResult(String message);
}
