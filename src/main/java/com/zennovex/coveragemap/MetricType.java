package com.zennovex.coveragemap;

/**
 * The older map's layers, under the keys the tile server and the current map use for them
 * (MapLegendView.LegendStyle): signal, data speed and technology. The area stats pages show them
 * in that order.
 */
public final class MetricType {
    public static final String CALL = "sig";
    public static final String SPEED = "data";
    public static final String TECH = "tech";
    public static final String FIRST_PAGE_METRIC = CALL;
    public static final String SECOND_PAGE_METRIC = SPEED;

    private MetricType() {
    }
}
