/*
 * Joins the listener, scatter-provider and candle-provider contracts into one type that adds no
 * members of its own.
 */
package unnamed;

public interface ChartDataProvider extends ConfigListener, ScatterDataProvider, CandleDataProvider {
}
