package unnamed;

/**
 * Base of the event requests. A subclass fills the header record with the values held here; the
 * event type given to createEvent becomes the header's message type.
 */
public abstract class EventRequest
{
  protected long interval;
  protected String code;
  protected long timestamp;
  protected int timeOffset;

  protected abstract Event fillRequest(EventSink paramEventSink);

  public Event createEvent(EventType paramEventType)
  {
    EventSink localEventSink = (SignalMessage) FlagBuilder.create().build(new SignalMessage.Factory());
    localEventSink.setNetwork(paramEventType.toString());
    return fillRequest(localEventSink);
  }
}
