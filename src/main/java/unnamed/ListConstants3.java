/*
 * Shares one SessionKeyList instance as the interface's default string list.
 */
package unnamed;

import java.util.List;

public interface ListConstants3 { public static final List<String> defaultList = new SessionKeyList(); }
