/*
 * Modifiable ArrayList prefilled at construction with five short key strings in a fixed order.
 */
package unnamed;

import java.util.ArrayList;

final class SessionKeyList
        extends ArrayList<String> {

    SessionKeyList() {
        this.add("rtpy");
        this.add("sid");
        this.add("stt");
        this.add("edt");
        this.add("cnt");
    }

    private static final long serialVersionUID = 1L;
}
