/*
 * An ArrayList that starts with the two keys cv and con and stays mutable afterwards.
 */
package unnamed;

import java.util.ArrayList;

final class DefaultKeyList extends ArrayList<String>
{

    private static final long serialVersionUID = 1L;

    DefaultKeyList()
    {
        add("cv");
        add("con");
    }
}
