/*
 * Exposes one shared SignalKeyList instance as the interface constant fieldNames.
 */
package unnamed;

import java.util.List;

public interface SampleFieldRegistry {
  public static final List<String> fieldNames = new SignalKeyList();
}
