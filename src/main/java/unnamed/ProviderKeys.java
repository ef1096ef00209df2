/*
 * Shares one list instance, created once at interface initialization, with every implementer.
 */
package unnamed;

import java.util.List;

public interface ProviderKeys
{
  public static final List<String> providerList = new CellFieldNames();
}
