/*
 * Setter contract for an event's name, id, carrier, network, region, operator, priority and
 * timestamp.
 */
package unnamed;

import java.util.List;

public interface EventSink {
    /**
     * Interface fields are static and final, so this one HeaderFields list is shared by every
     * implementer.
     */
    List<String> pending = new HeaderFields();
    void setName(final String name);
    void setId(final long id);
    void setCarrier(final String carrier);
    void setNetwork(final String network);
    void setRegion(final String region);
    void setOperator(final String operator);
    void setPriority(final int priority);
    void setTimestamp(final long timestamp);
    void setTimestampAndCode(final long timestamp, final int code);
} // EventSink
