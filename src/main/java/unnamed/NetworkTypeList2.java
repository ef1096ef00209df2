/*
 * A list preloaded in the constructor with five radio technology names, in the fixed order cdma,
 * evdo, gsm, lte, wcdma.
 */
package unnamed;

import java.util.ArrayList;

final class NetworkTypeList2 extends ArrayList<String> {

    private static final long serialVersionUID = 1L;

    NetworkTypeList2() {
        add("cdma"); //$NON-NLS-1$
        add("evdo"); //$NON-NLS-1$
        add("gsm"); //$NON-NLS-1$
        add("lte"); //$NON-NLS-1$
        add("wcdma"); //$NON-NLS-1$
    }

}
