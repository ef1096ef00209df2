/*
 * Fixed list of six short key strings, added in this order at construction; as an ArrayList it
 * stays modifiable.
 */
package unnamed;

import java.util.ArrayList;

final class NetworkKeyList
        extends ArrayList<String> {

    NetworkKeyList() {

        this.add("dcs");
        this.add("rea");
        this.add("cnc");
        this.add("rm");
        this.add("cif");
        this.add("nst");
    }

    private static final long serialVersionUID = 1L;
}
