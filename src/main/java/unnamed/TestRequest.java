/*
 * Builds an event whose "hdr" entry is an EventSink filled from a request's fields plus global
 * settings. The static build methods and Builder write name and the inherited timestamp,
 * timeOffset, interval and code fields directly on one TestRequest. Builder.create then hands that
 * request, with the event type, to the inherited createEvent.
 */
package unnamed;

import com.zennovex.clientmetrics.app.config.ClientConfig;

public class TestRequest extends EventRequest
{
  protected String name;

  protected TestRequest()
  {
  }

  public static Event build(EventType paramEventType, String paramString, long paramLong1, long paramLong2, int paramInt)
  {
    TestRequest.Builder localBuilder = new TestRequest.Builder(paramEventType);
    localBuilder.setName(paramString);
    localBuilder.setInterval(paramLong1);
    localBuilder.setTimestamp(paramLong2, paramInt);
    return localBuilder.create();
  }

  /**
   * Same as build but also sets code, which fillRequest forwards with setOperator.
   */
  public static Event buildWithType(EventType paramEventType, String paramString1, String paramString2, long paramLong1, long paramLong2, int paramInt)
  {
    TestRequest.Builder localBuilder = new TestRequest.Builder(paramEventType);
    localBuilder.setCode(paramString1);
    localBuilder.setName(paramString2);
    localBuilder.setInterval(paramLong1);
    localBuilder.setTimestamp(paramLong2, paramInt);
    return localBuilder.create();
  }

  @Override
  protected Event fillRequest(EventSink paramEventSink)
  {
    paramEventSink.setPriority(1);
    ClientConfig localClientConfig = ClientConfig.getInstance();
    // A set name takes the place of the device UUID; when there is neither a name nor a config, no
    // carrier is set.
    String localName = this.name;
    if (localName != null)
      paramEventSink.setCarrier(localName);
    else if (localClientConfig != null)
      paramEventSink.setCarrier(localClientConfig.getDeviceUuid());
    if (localClientConfig != null)
      paramEventSink.setName(localClientConfig.getClientVersion());
    if (UserGroupStore.ACCESSOR.getInstance().hasPrimaryUserGroup())
      paramEventSink.setRegion(UserGroupStore.ACCESSOR.getInstance().getPrimaryUserGroup());
    // A timestamp of zero or below counts as unset and the current time is used instead.
    long l = this.timestamp;
    if (l <= 0L)
      l = System.currentTimeMillis();
    if (SettingsStore.INSTANCE.isCachingDisabled())
      l = LocationObfuscator.roundToHour(l);
    // 50400000 ms = 14 hours
    int localOffset = this.timeOffset;
    // For example an offset of 3600000 is sent with the timestamp, while 50400000 or more is
    // dropped; negative offsets also pass this test.
    if (localOffset < 50400000)
      paramEventSink.setTimestampAndCode(l, localOffset);
    else
      paramEventSink.setTimestamp(l);
    long localInterval = this.interval;
    // Only a positive interval is sent.
    if (localInterval > 0L)
      paramEventSink.setId(localInterval);
    String localCode = this.code;
    if (localCode != null)
      paramEventSink.setOperator(localCode);
    Event localEvent = new Event();
    localEvent.put("hdr", paramEventSink);
    return localEvent;
  }

  public static class Builder
  {
    /**
     * Each Builder owns a single request object, so setters called after create still change that
     * same object.
     */
    private TestRequest request = new TestRequest();
    private EventType context;

    public Builder(EventType paramEventType)
    {
      this.context = paramEventType;
    }

    public Builder setInterval(long paramLong)
    {
      this.request.interval = paramLong;
      return this;
    }

    public Builder setCode(String paramString)
    {
      this.request.code = paramString;
      return this;
    }

    public Builder setTimestamp(long paramLong, int paramInt)
    {
      this.request.timestamp = paramLong;
      this.request.timeOffset = paramInt;
      return this;
    }

    public Builder setName(String paramString)
    {
      this.request.name = paramString;
      return this;
    }

    public Event create()
    {
      return this.request.createEvent(this.context);
    }
  }
}
