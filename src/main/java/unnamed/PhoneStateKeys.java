/*
 * A fixed list of three keys, "adbm", "disp" and "dbm", kept in that order.
 */
package unnamed;

import java.util.ArrayList;

final class PhoneStateKeys extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    PhoneStateKeys() {
        add("adbm");
        add("disp");
        add("dbm");
    }

}
