package unnamed;

import java.util.ArrayList;

/**
 * The keys of a data test report, in the order of its setters.
 */
final class ArrayListFactory extends ArrayList<String> {
    private static final long serialVersionUID = 1L;

    ArrayListFactory() {
        add("avg");
        add("nas");
        add("nat");
        add("sct");
        add("ctps");
        add("dnrs");
        add("dtys");
        add("cnd");
        add("max");
        add("min");
        add("dat");
        add("idat");
        add("nts");
        add("tel");
    }
}
