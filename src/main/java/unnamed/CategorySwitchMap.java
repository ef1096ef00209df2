/*
 * Maps each MergedSourceCursor.DataCategory ordinal to a small case number for switch statements:
 * COVERAGE 1, NETWORK 2, SIGNAL 3, LOCATION 4. Any other constant stays 0, and a NoSuchFieldError
 * for a missing constant is swallowed so the remaining constants are still mapped.
 */
package unnamed;

class CategorySwitchMap
{
  static final int[] $SwitchMap$unnamed$MapCategories$Category = new int[MergedSourceCursor.DataCategory.values().length];

  static {
    try {
      $SwitchMap$unnamed$MapCategories$Category[MergedSourceCursor.DataCategory.COVERAGE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MapCategories$Category[MergedSourceCursor.DataCategory.NETWORK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MapCategories$Category[MergedSourceCursor.DataCategory.SIGNAL.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$MapCategories$Category[MergedSourceCursor.DataCategory.LOCATION.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
  }
}
