/*
 * A fixed list of thirteen short key strings, added in constructor order, so index lookups follow
 * that order.
 */
package unnamed;

import java.util.ArrayList;

final class LocationProviderNames extends ArrayList<String>
{
  private static final long serialVersionUID = 1L;

  LocationProviderNames()
  {
    super();
    add("src");
    add("rlp");
    add("ll");
    add("acc");
    add("fix");
    add("sat");
    add("spd");
    add("sol");
    add("alt");
    add("brn");
    add("sts");
    add("age");
    add("nloc");
  }
}
