/*
 * Exposes two shared list constants, networkTypes and defaultKeys, each built once when the
 * interface is initialized.
 */
package unnamed;

import java.util.List;

public interface NetworkTypeConstants {
    public static final List<String> networkTypes = new NetworkTypeList();

    List<String> defaultKeys = new NetworkTypeNames();
}
