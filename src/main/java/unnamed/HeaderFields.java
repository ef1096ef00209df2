package unnamed;

import java.util.ArrayList;

final class HeaderFields extends ArrayList<String> {
    private static final long serialVersionUID = 1;

    /**
     * Insertion order fixes each name's index in the list.
     */
    HeaderFields()
    {
        // standard header field names, in order
        add("v");
        add("did");
        add("seq");
        add("msgt");
        add("ver");
        add("ugc");
        add("uid");
        add("time");
        add("loc");
    }
}
