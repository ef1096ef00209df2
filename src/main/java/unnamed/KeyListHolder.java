/*
 * Exposes one PhoneStateKeys list as KEYS, shared by every implementing class.
 */
package unnamed;

import java.util.List;

public interface KeyListHolder {
    List<String> KEYS = new PhoneStateKeys();
}
