package unnamed;

/**
 * The session has run all its subtests.
 */
public class TestSessionCompleteEvent {
}
