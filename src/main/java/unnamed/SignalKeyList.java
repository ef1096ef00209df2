/*
 * An ArrayList that starts out holding "rssi" then "ssl".
 */
package unnamed;

import java.util.ArrayList;

final class SignalKeyList
extends ArrayList<String> {
  private static final long serialVersionUID = 1L;

  SignalKeyList() {
    this.add("rssi");
    this.add("ssl");
  }
}
