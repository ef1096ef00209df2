package com.zennovex.coveragemap.ui;

/**
 * Whether the older test screen has a data connection.
 */
public enum ConnectionState {
    CONNECTED, NONE
}
