/*
 * Attribute id arrays for font families and their font entries, plus index constants giving each
 * attribute's position within its array.
 */
package unnamed;

    public final class FontFamilyAttrs {

    /**
     * Each FontFamilyFont_ constant indexes FontFamilyFont; for example, fontWeight at 1 selects
     * the second entry, so reordering the array requires renumbering these constants.
     */
    public static final int FontFamilyFont_android_font = 0x00000000;
    public static final int FontFamilyFont_android_fontStyle = 0x00000002;
    public static final int FontFamilyFont_android_fontWeight = 0x00000001;
    public static final int FontFamilyFont_font = 0x00000003;
    public static final int FontFamilyFont_fontStyle = 0x00000004;
    public static final int FontFamilyFont_fontWeight = 0x00000005;

    /**
     * The FontFamily_ constants index the FontFamily array the same way, running 0 through 5 over
     * its six entries.
     */
    public static final int FontFamily_fontProviderAuthority = 0x00000000;
    public static final int FontFamily_fontProviderCerts = 0x00000001;
    public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
    public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
    public static final int FontFamily_fontProviderPackage = 0x00000004;
    public static final int FontFamily_fontProviderQuery = 0x00000005;

    public static final int[] FontFamily = new int[]{
    2130968765, 2130968766,
    2130968767, 2130968768,
    2130968769, 2130968770};

    public static final int[] FontFamilyFont = new int[]{
    16844082, 16844083, 16844095,
    2130968763, 2130968771, 2130968772};

}
