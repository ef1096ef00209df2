/*
 * Merges five listener and provider interfaces into one type and adds no members of its own.
 */
package unnamed;

public interface DataSource extends
		ConfigListener, CandleDataProvider, SettingsD, ScatterDataProvider, LineDataProvider {
}
