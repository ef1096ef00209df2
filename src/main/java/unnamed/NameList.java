package unnamed;

import java.util.ArrayList;

/**
 * The keys of a memory record, in the order of its setters.
 */
final class NameList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    NameList() {
        add("am");
        add("fm");
        add("tb");
        add("fb");
    }
}
