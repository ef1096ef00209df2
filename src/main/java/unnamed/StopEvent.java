package unnamed;

/**
 * The user asks to stop the test session.
 */
public class StopEvent {
}
