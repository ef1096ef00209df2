/*
 * Fixed two-element list, with the longitude key first and latitude second.
 */
package unnamed;

import java.util.ArrayList;

final class CoordinateKeys extends ArrayList<String> {

    private static final long serialVersionUID = 1;

    CoordinateKeys() {
        super();
        add("lon");
        add("lat");
    }

}
