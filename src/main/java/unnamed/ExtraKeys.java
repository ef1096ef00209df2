/*
 * Extends ProviderKeys with a shared constant list, EMPTY, built as SignalFieldNames.
 */
package unnamed;

import java.util.List;

public interface ExtraKeys extends ProviderKeys
{
	List<String> EMPTY = new SignalFieldNames();
}
