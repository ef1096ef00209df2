/*
 * Shared constant list created once from a new WifiColumnList.
 */
package unnamed;

import java.util.List;

public interface ListConstants2 {

    public static final List<String> items = new WifiColumnList();

}
