/*
 * Merges six interfaces into one type that adds no members.
 */
package unnamed;

public interface CellularResultSet extends ConfigListener, ResultSource, DataSink, StatusProvider, EventSource, Closeable2 {
}
