package unnamed;

/**
 * Marker type with no members for the views a presenter (ResultCallback, ValueHolder2) is bound
 * to.
 */
public interface BaseView {
}
