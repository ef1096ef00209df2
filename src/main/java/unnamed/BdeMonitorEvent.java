package unnamed;

/**
 * Posted by the BDE monitor when a session starts: the session id, the sampling pattern ("fast" or
 * "slow") and the read period in milliseconds.
 */
public class BdeMonitorEvent {

    private final long sessionId;
    private final String pattern;
    private final long frequency;

    public BdeMonitorEvent(long sessionId, String pattern, long frequency) {
        this.sessionId = sessionId;
        this.pattern = pattern;
        this.frequency = frequency;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getPattern() {
        return pattern;
    }

    public long getFrequency() {
        return frequency;
    }
}
