package unnamed;

import java.util.ArrayList;

/**
 * The keys of a transfer sample, in the order of its setters.
 */
final class StringList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    StringList() {
        add("ptd");
        add("spt");
        add("tl");
        add("mrb");
        add("mtb");
        add("trb");
        add("ttb");
    }
}
