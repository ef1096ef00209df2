/*
 * Combines seven interfaces into a single type without adding any members of its own.
 */
package unnamed;

public interface DataTables extends ConfigListener, ResultSource,
        Closeable2, LocationSource, SignalSource, EventSource, KeySource
{
}
