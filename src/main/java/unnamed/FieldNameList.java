package unnamed;

import java.util.ArrayList;

/**
 * A {@link java.util.ArrayList} holding the field names "name" and "nid".
 */
final class FieldNameList
        extends ArrayList<String> {

    private static final long serialVersionUID = 1;

    /**
     * The order is fixed: index 0 is "name" and index 1 is "nid".
     */
    FieldNameList() {
        add("name");
        add("nid");
    }
}
