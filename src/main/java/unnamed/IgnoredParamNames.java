package unnamed;

import java.util.ArrayList;

/**
 * Fixed list of parameter names.
 */
final class IgnoredParamNames extends ArrayList<String> {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new list of parameter names with the following names:
   * <ul>
   * <li>t</li>
   * <li>tt</li>
   * <li>pid</li>
   * <li>pcid</li>
   * <li>app</li>
   * <li>note</li>
   * </ul>
   */
  IgnoredParamNames() {
    super();

    // Insertion order is list order. contains() matching is exact and case-sensitive.
    add("t");
    add("tt");
    add("pid");
    add("pcid");
    add("app");
    add("note");
  }
}
