/*
 * Fixed list of four string keys, wp, hp, xdpi, ydpi, added at construction.
 */
package unnamed;

import java.util.ArrayList;

final class ScreenMetricKeys extends ArrayList<String> {

  private static final long serialVersionUID = 1L;

  ScreenMetricKeys() {
    add("wp");
    add("hp");
    add("xdpi");
    add("ydpi");
  }
}
