/*
 * Combines five interfaces into one type with no members of its own.
 */
package unnamed;

public interface CombinedListener extends ConfigListener, ResultSource, EventSource, Bindable, Closeable2 {
}
