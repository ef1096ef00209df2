/*
 * Interface fields are implicitly public static final, so this is one shared MetricKeyList.
 */
package unnamed;

import java.util.List;

public interface Defaults {
    List<String> defaults = new MetricKeyList();
}
