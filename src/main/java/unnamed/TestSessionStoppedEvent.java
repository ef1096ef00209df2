package unnamed;

/**
 * The test service has stopped a session on request.
 */
public class TestSessionStoppedEvent {
}
