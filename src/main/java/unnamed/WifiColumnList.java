/*
 * A fixed list of ten short Wi-Fi column keys, added in this order when the list is constructed,
 * starting with "ssid" and "rssi".
 */
package unnamed;

import java.util.ArrayList;

final class WifiColumnList extends ArrayList<String>
{
    private static final long serialVersionUID = 1L;

    WifiColumnList()
    {
        this.add("ssid");
        this.add("rssi");
        this.add("ssl");
        this.add("fq");
        this.add("lks");
        this.add("bss");
        this.add("netid");
        this.add("spst");
        this.add("wst");
        this.add("dcc");
    }
}
