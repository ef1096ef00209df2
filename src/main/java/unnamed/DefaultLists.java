/*
 * Shares one CoordinateKeys instance as the default key list for every implementer of this
 * interface.
 */
package unnamed;

import java.util.List;

public interface DefaultLists {
  List<String> defaultList = new CoordinateKeys();
}
