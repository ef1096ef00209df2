/*
 * A fixed list of the two names "name" and "proc", in that order.
 */
package unnamed;

import java.util.ArrayList;

final class ProcessNames extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    ProcessNames() {
        add("name");
        add("proc");
    }

}
