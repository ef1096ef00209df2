package com.zennovex.coveragemap.ui;

/**
 * The kind of data connection the older test screen last saw; INIT until the first one.
 */
public enum ConnectionType {
    INIT, NONE, MOBILE, WIMAX, WIFI
}
