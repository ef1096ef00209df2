package unnamed;

import java.util.ArrayList;

final class NetworkTypes extends ArrayList<String> {
    private static final long serialVersionUID = 0x1L;
    NetworkTypes() {
        super();
        // Insertion order is kept, so these entries sit at indexes 0 to 7 in this order.
        this.add("cnt");
        this.add("cdma");
        this.add("evdo");
        this.add("gsm");
        this.add("lte");
        this.add("wcdma");
        this.add("nr");
        this.add("cia");
    }
}
