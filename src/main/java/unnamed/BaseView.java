package unnamed;

/**
 * Marker type with no members for the views a presenter (ResultCallback, ValueHolder2) is bound
 * to.

 * A view that a presenter (a ResultCallback) drives; it declares nothing of its own.
 */
public interface BaseView {
}
