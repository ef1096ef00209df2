/*
 * A JsonRecord of network test parameters whose fields come from NetworkConstants.DEFAULT_TYPES;
 * network and SIM collectors are stored under "net" and "sim". Factory.getAt decodes three flag
 * bits: 1 sets printable, 2 sets keyword, and 4 passes "oid" as the id name. For example, h = 5
 * gives printable and id but not keyword.
 */
package unnamed;

public class NetworkTestParams extends JsonRecord
        implements NetworkConstants {
    protected NetworkTestParams() {
        this(false, false, false);
    }

    public void setNetwork(Collector coll) {
        this.values2.put("net", coll);
    }

    public void setSim(Collector coll) {
        this.values2.put("sim", coll);
    }

    @Override
    protected void buildFields() {
        putValues(NetworkConstants.DEFAULT_TYPES, "", false);
    }

    @Override
    protected void initFields() {
        putValues(NetworkConstants.DEFAULT_TYPES, null, true);
    }


    protected NetworkTestParams(boolean isPrintable, boolean isKeyword, boolean isId) {
        super(isPrintable, isKeyword, isId ? "oid" : null);
    }

    public static class Factory implements Provider<NetworkTestParams> {
        @Override
        public NetworkTestParams get() {
            return new NetworkTestParams();
        }

        @Override
        public NetworkTestParams getAt(int h) {
            return new NetworkTestParams((h & 1) > 0, (h & 2) > 0, (h & 4) > 0);
        }
    }
}
