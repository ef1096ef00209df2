/*
 * Shared TokenList instance exposed to every implementer as the static constant defaultList.
 */
package unnamed;

import java.util.List;

public interface ListHolder {
	List<String> defaultList = new TokenList();
}
