package unnamed;

/**
 * Marker type with no members for the usage summary presenter.
 */
public interface EventConsumer {
}
