package unnamed;

import java.util.ArrayList;

/**
 * The keys of an operator record: country code, network code and name.
 */
final class EntryList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    EntryList() {
        add("mcc");
        add("mnc");
        add("opn");
    }
}
