package unnamed;

/**
 * The user asks to resume the paused test session.
 */
public class ResumeEvent {
}
