/*
 * Record of dpi and pixel-size values: setters store x and y dpi and pixel width and height in
 * values2 under short keys, and the nested factory builds instances either with all flags off or
 * from a bit mask.
 */
package unnamed;

public class ProfileSettings extends JsonRecord implements DpiSettings{

    public static class ProfileSettingsFactory implements Provider<ProfileSettings> {

        @Override
        public ProfileSettings get() {
            return new ProfileSettings();
        }

        @Override
        public ProfileSettings getAt(int params) {
            // Bit 1 sets isInBlock, bit 2 isInReserved, bit 4 isInPartialTrust; params 5 gives
            // (true, false, true).
            return new ProfileSettings((params & 1) > 0, (params & 2) > 0, (params & 4) > 0);
        }
    }

    protected ProfileSettings() {
        this(false, false, false);
    }

    public void setXDpi(float xdpi) {
        values2.put("xdpi",xdpi);
    }

    public void setWidthPx(int widthPx) {
        values2.put("wp",widthPx);
    }

    @Override
    protected void buildFields() {
        putValues(DpiSettings.KEYS,"", false);
    }

    @Override
    protected void initFields() {
        putValues(DpiSettings.KEYS,null, true);
    }

    protected ProfileSettings(boolean isInBlock, boolean isInReserved, boolean isInPartialTrust) {
        // Only the third flag reaches the parent as a value: "dsp" when true, otherwise null.
        super(isInBlock, isInReserved, isInPartialTrust == true ? "dsp" : null);
    }

    public void setYDpi(float ydpi) {
        values2.put("ydpi",ydpi);
    }

    public void setHeightPx(int heightPx) {
        values2.put("hp",heightPx);
    }


}
