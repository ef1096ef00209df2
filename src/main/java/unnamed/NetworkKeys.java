/*
 * Exposes one shared FieldNameList instance as the KEYS constant.
 */
package unnamed;

import java.util.List;

public interface NetworkKeys {
    List<String> KEYS = new FieldNameList();
}
