/*
 * A JsonRecord of network round-trip and transfer times whose setters store each value in values2
 * under a short key, such as "drt" for the download round trip. The nested factory builds either a
 * default record or one configured by a bit mask.
 */
package unnamed;

public class NetworkTimings extends JsonRecord implements Defaults {

    public static class NetworkTimingsFactory
            implements Provider<NetworkTimings> {
        @Override
        public NetworkTimings get() {
            return new NetworkTimings();
        }

        @Override
        public NetworkTimings getAt(int flags) {
            // Each bit sets one constructor flag: flags 5 (binary 101) gives true, false, true, so
            // the record is created with the name "nts".
            return new NetworkTimings((flags & 1) > 0, (flags & 2) > 0, (flags & 4) > 0);
        }
    }

    protected NetworkTimings() {
        this(false, false, false);
    }

    public void setDownloadRoundTrip(long value) {
        values2.put("drt", value);
    }

    public void setDownloadTransferTime(long value) {
        values2.put("dtt", value);
    }

    public void setMaxRoundTrip(long value) {
        values2.put("mrd", value);
    }

    public void setMaxTransferTime(long value) {
        values2.put("mtd", value);
    }

    public void setTotalRoundTrip(long value) {
        values2.put("trd", value);
    }

    public void setTotalTransferTime(long value) {
        values2.put("ttd", value);
    }

    public void setUploadRoundTrip(long value) {
        values2.put("urd", value);
    }

    public void setUploadTransferTime(long value) {
        values2.put("utd", value);
    }

    protected NetworkTimings(boolean nameLookup, boolean values, boolean emptyString) {
        super(nameLookup, values, emptyString ? "nts" : null);
    }

    @Override
    protected void buildFields() {
        // Both fill from Defaults.defaults; buildFields passes "" and false, initFields passes
        // null and true.
        putValues(Defaults.defaults, "", false);
    }

    @Override
    protected void initFields() {
        putValues(Defaults.defaults, null, true);
    }
}
