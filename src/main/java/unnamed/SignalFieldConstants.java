/*
 * Holds one shared List constant, created once from StringList, for implementers.
 */
package unnamed;

import java.util.List;

public interface SignalFieldConstants {
	public static final List<String> signalFields = new unnamed.StringList();
}
