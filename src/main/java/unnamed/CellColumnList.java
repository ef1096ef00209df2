/*
 * List pre-filled with eleven fixed short column keys in a set order.
 */
package unnamed;

import java.util.ArrayList;

final class CellColumnList extends ArrayList<String>{

    private static final long serialVersionUID = 1L;

    /**
     * Every instance starts with the same eleven keys in this order; being an ArrayList, it can
     * still be changed afterwards.
     */
    CellColumnList() {
        add("typ");
        add("stt");
        add("edt");
        add("ls");
        add("le");
        add("sid");
        add("tsq");
        add("sts");
        add("tcst");
        add("tes");
        add("tss");
    }

}
