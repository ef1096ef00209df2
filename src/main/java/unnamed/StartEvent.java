package unnamed;

/**
 * The user asks to start a test session.
 */
public class StartEvent {
}
