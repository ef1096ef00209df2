package unnamed;

import java.util.ArrayList;

/**
 * A list that contains the single entry "apl".
 */
final class AplNameList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    /**
     * Every new instance starts with size 1, holding "apl".
     */
    AplNameList() {
        add("apl");
    }
}
