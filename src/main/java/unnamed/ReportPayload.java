package unnamed;

/**
 * Payload fields for the "rpt" value section.
 */
public class ReportPayload extends JsonRecord implements ListConstants {
  /**
   * Constructor with all flags set to false.
   */
  protected ReportPayload() {
    this(false, false, false);
  }

  /**
   * Constructor.
   * @param base if true the "rpt" section name is used
   */
  protected ReportPayload(boolean init, boolean useDefaults, boolean base) {
    // Only base selects the "rpt" section name; otherwise null is passed.
    super(init, useDefaults, base ? "rpt" : null);
  }

  /**
   * @see JsonRecord#initFields()
   */
  @Override
  protected void initFields() {
    putValues(defaultList, null, true);
  }

  /**
   * @see JsonRecord#buildFields()
   */
  @Override
  protected void buildFields() {
    putValues(defaultList, "", false);
  }

  /**
   * @param pcid value stored under "pcid"
   */
  public void setPcid(String pcid) {
    values2.put("pcid", pcid);
  }

  /**
   * @param appInfo appInfo
   */
  public void setAppInfo(AppInfoParams appInfo) {
    values2.put("app", appInfo);
  }

  /**
   * @param note note
   */
  public void setNote(String note) {
    values2.put("note", note);
  }

  /**
   * @param t timestamp
   */
  public void setTimestamp(long t) {
    values2.put("t", t);
  }

  /**
   * @param title value stored under "tt"
   */
  public void setTrackingTitle(String title) {
    values2.put("tt", title);
  }

  /**
   * @param pid value stored under "pid"
   */
  public void setPid(String pid) {
    values2.put("pid", pid);
  }

  /**
   * @param latitude geolocation latitude
   * @param longitude geolocation longitude
   */
  public void setLatLng(double latitude, double longitude) {
    FlagBuilder flags = FlagBuilder.create();
    flags.withFlagTwo(true);
    // The cast relies on the factory returning a LatLng2.
    LatLng2 latLng = (LatLng2) flags.build(new LatLng2.Factory());
    latLng.setLongitude(longitude);
    latLng.setLatitude(latitude);
    this.values2.put("ll", latLng);
  }

  public static class ReportPayloadFactory implements Provider<ReportPayload> {
    @Override
    public ReportPayload get() {
      // Same result as getAt(0): all three flags are false.
      return new ReportPayload();
    }

    @Override
    public ReportPayload getAt(int flags) {
      // Bit 0x01 sets init, 0x02 useDefaults and 0x04 base; for example, flags 5 gives true,
      // false, true.
      return new ReportPayload((flags & 0x01) > 0, (flags & 0x02) > 0, (flags & 0x04) > 0);
    }
  }
}
