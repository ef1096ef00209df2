/*
 * Supplies an empty HashMap factory and an "=" segment from the shared joiner.
 */
package unnamed;

import java.util.HashMap;

public final class MapUtil {

  static final Path2.Segment EQUALS_KEY = Separators.joiner.segment("=");

  public static <K, V> HashMap<K, V> newHashMap() {
    return new HashMap<K, V>();
  }
}
