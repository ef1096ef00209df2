package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** How the remote config's data keys reach the Meta.db settings through ConfigSettings. */
public class RemoteConfigApplierTest {

    /** Records each setting call as "name=value". */
    private static class Recorder implements ConfigSettings {
        final List<String> calls = new ArrayList<>();
        public void setUploadHost(String host) { calls.add("host=" + host); }
        public void setUploadPathFormat(String pathFormat) { calls.add("path=" + pathFormat); }
        public void setMinPayload(int count) { calls.add("min=" + count); }
        public void setMaxPayload(int count) { calls.add("max=" + count); }
        public void setPayloadInactivity(int count) { calls.add("inactivity=" + count); }
        public void setForceAnonymous(boolean forceAnon) { calls.add("anon=" + forceAnon); }
        public void setDidMorphFrequency(long frequency) { calls.add("morph=" + frequency); }
        public void setFilterLocationsByAge(boolean enabled) { calls.add("byAge=" + enabled); }
        public void setMaxLocationAge(long maxAge) { calls.add("maxAge=" + maxAge); }
        public void setExcludeSol(boolean excludeSol) { calls.add("sol=" + excludeSol); }
    }

    @Test
    public void eachKeyGoesToItsSettingAndBadNumbersAreSkipped() {
        Map<String, String> config = new HashMap<>();
        config.put("data:uploads:host", "127.0.0.1:8080");
        config.put("data:uploads:path-format", "/up/%s/%s/%s/");
        config.put("data:uploads:payload[min]", "20");
        config.put("data:uploads:payload[max]", "1.5");
        config.put("data:uploads:payload[inactivity]", "1800000");
        config.put("data:meta:anon[force]", "TRUE");
        config.put("data:meta:did-morph[freq]", "7200000");
        config.put("data:filters:loc[filter-by-age]", "yes");
        config.put("data:filters:loc[max-age]", "abc");
        Recorder settings = new Recorder();

        new RemoteConfigApplier().applyRemoteConfig(settings, config);

        List<String> expected = new ArrayList<>();
        expected.add("host=127.0.0.1:8080");
        expected.add("path=/up/%s/%s/%s/");
        expected.add("min=20");
        expected.add("inactivity=1800000");
        expected.add("anon=true");
        expected.add("morph=7200000");
        expected.add("byAge=false");
        assertEquals(expected, settings.calls);
    }
}
