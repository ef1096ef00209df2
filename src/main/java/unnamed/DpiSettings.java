package unnamed;

import java.util.List;

public interface DpiSettings {
    /**
     * One list instance, shared by every implementer.
     */
    List<String> KEYS = new ScreenMetricKeys();
}
