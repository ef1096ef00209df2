/*
 * Holds a fixed, ordered list of ten signal field names, added at construction in the order shown.
 */
package unnamed;

import java.util.ArrayList;

final class SignalFieldNames4 extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    SignalFieldNames4() {
        add("age");
        add("reg");
        add("dbm");
        add("asu");
        add("ecio");
        add("bsid");
        add("bsloc");
        add("netid");
        add("sysid");
        add("slv");
    }
}
