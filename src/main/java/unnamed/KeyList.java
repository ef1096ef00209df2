/*
 * List of the twelve keys that DataConnectionInfo's setters write, filled once by the constructor.
 */
package unnamed;

import java.util.ArrayList;

final class KeyList extends ArrayList<String>
{
  private static final long serialVersionUID = 1L;

  KeyList()
  {
    add("ctp");
    add("dty");
    add("dns");
    add("dbm");
    add("das");
    add("dac");
    add("dcc");
    add("stat");
    add("wifi");
    add("wmax");
    add("evdo");
    add("lte");
  }
}
