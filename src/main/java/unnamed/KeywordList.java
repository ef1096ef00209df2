/*
 * Mutable ArrayList prefilled with three keyword strings by its constructor.
 */
package unnamed;

import java.util.ArrayList;

final class KeywordList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
    KeywordList(){
        add("act");
        add("ctx");
        add("auto");
    }
}
