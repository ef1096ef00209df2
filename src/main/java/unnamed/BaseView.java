package unnamed;

/**
 * A view that a presenter (a ResultCallback) drives; it declares nothing of its own.
 */
public interface BaseView {
}
