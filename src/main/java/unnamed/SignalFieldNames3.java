/*
 * Seventeen short field-name strings, added in a fixed order by the constructor, so list positions
 * depend on that order.
 */
package unnamed;

import java.util.ArrayList;

/*package*/ final class SignalFieldNames3 extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    SignalFieldNames3() {
        add("age");
        add("reg");
        add("ci");
        add("pci");
        add("mcc");
        add("mnc");

        add("ssrsrp");
        add("ssrsrq");
        add("sssinr");

        add("csirsrp");
        add("csirsrq");
        add("csisinr");

        add("asu");
        add("dbm");
        add("slv");

        add("tac");
        add("arfcn");
    }

}
