package com.zennovex.coveragemap.view;

/**
 * Quality of the location fix the test header shows, in sprite order.
 */
public enum LocationQuality {
    NA, NONE, POOR, GOOD
}
