package unnamed;

/**
 * The user asks to pause the test session.
 */
public class PauseEvent {
}
