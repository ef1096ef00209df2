/*
 * A String list that its constructor fills with two entries, always in the same order.
 */
package unnamed;

import java.util.ArrayList;

final class DefaultNetworkList extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    DefaultNetworkList() {
        add("sim");
        add("net");
    }
}
