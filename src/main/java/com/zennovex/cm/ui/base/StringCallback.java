package com.zennovex.cm.ui.base;

/**
 * Simple String-based callback interface
 */
public interface StringCallback {
    /**
     * Single-method callback that delivers one string value.
     */
    void onResult(String value);
}
