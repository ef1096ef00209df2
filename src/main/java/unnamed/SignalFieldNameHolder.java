package unnamed;

import java.util.List;

/**
 * Holds a shared list of field names.
 */

public interface SignalFieldNameHolder {
	/**
	 * Interface fields are implicitly static final, so every implementer shares this one list
	 * instance.
	 */
	List<String> names = new NetworkTypes();
}
