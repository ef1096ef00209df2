/*
 * A mutable list preloaded with twelve short field-name strings in constructor order; each
 * instance holds its own entries, so changing one list leaves others untouched.
 */
package unnamed;

import java.util.ArrayList;

final class CellFieldNames extends ArrayList<String> {
   private static final long serialVersionUID = 1L;

   CellFieldNames() {
      this.add("age");
      this.add("reg");
      this.add("dbm");
      this.add("asu");
      this.add("cid");
      this.add("lac");
      this.add("psc");
      this.add("slv");
      this.add("mcc");
      this.add("mnc");
      this.add("ecno");
      this.add("arfcn");
   }
}
