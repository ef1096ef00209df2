/*
 * An ArrayList preloaded with eight short metric keys in a fixed order; it stays mutable after
 * construction.
 */
package unnamed;

import java.util.ArrayList;

final class MetricKeyList extends ArrayList<String>
{

    private static final long serialVersionUID = 1L;

    MetricKeyList()
    {

        add("mrd");
        add("mtd");
        add("trd");
        add("ttd");
        add("urd");
        add("utd");
        add("drt");
        add("dtt");

    }

}
