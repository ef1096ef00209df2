package unnamed;

import java.util.List;

/**
 * The traffic of one process within a traffic sample: its package name and its interval samples.
 */
public class PowerSpan extends JsonRecord implements NetworkKeys {
    protected PowerSpan() {
        this(false, false);
    }

    protected PowerSpan(boolean autoBuild, boolean initFields) {
        super(autoBuild, initFields, null);
    }

    public void setInterfaceName(String name) {
        values2.put("name", name);
    }

    /**
     * The samples are copied into a JSON array here, so clearing the list afterwards keeps them.
     */
    public void setSamples(List<SampleInfo> samples) {
        values2.put("nid", JsonUtils.toJsonArray(samples));
    }

    @Override
    protected void initFields() {
        putValues(KEYS, null, true);
    }

    @Override
    protected void buildFields() {
        putValues(KEYS, "", false);
    }

    public static class Factory implements Provider<PowerSpan> {
        @Override
        public PowerSpan get() {
            return new PowerSpan();
        }

        @Override
        public PowerSpan getAt(int flags) {
            return new PowerSpan((flags & 1) > 0, (flags & 2) > 0);
        }
    }
}
