/*
 * A list of twelve short key strings, filled in a fixed order when it is constructed.
 */
package unnamed;

import java.util.ArrayList;

final class ShortKeyList
        extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    ShortKeyList() {
        add("oid");
        add("ses");
        add("nrs");
        add("nrr");
        add("nrfr");
        add("iam");
        add("cs");
        add("ipn");
        add("rm");
        add("ncells");
        add("ti");
        add("obj");
    }
}
