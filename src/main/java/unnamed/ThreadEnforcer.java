package unnamed;

/**
 * Decides which threads may use an event bus; MAIN throws away from the main looper.
 */
public interface ThreadEnforcer {
    /**
     * Validate that the current thread may access the given event bus.
     *
     * @param bus Bus instance attempting to access.
     */
    void enforce(EventBus bus);

    ThreadEnforcer ANY = new NoOpListener();

    /**
     * Validate that only the main application thread is allowed access.
     * <p>
     * Any access from a non-UI thread will throw an {@link IllegalStateException}.
     */
    ThreadEnforcer MAIN = new MainThreadEnforcer();
}
