/*
 * Orders strings ignoring case through compareToIgnoreCase; the stored owner plays no part in the
 * comparison.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator<String> {
   final SessionData owner;

   CaseInsensitiveComparator(SessionData owner) {
      this.owner = owner;
   }

   @Override
   public int compare(String first, String second) {
      return first.compareToIgnoreCase(second);
   }
}
