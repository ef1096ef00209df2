package unnamed;

/**
 * The test service has started a session.
 */
public class TestSessionStartEvent {
}
