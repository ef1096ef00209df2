/*
 * Holds fourteen short key strings, added in this fixed order when constructed; being an
 * ArrayList, callers can still change it.
 */
package unnamed;

import java.util.ArrayList;

final class DefaultFieldNames extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	DefaultFieldNames() {
		add("fver");
		add("bver");
		add("kver");
		add("bld");
		add("mod");
		add("desc");
		add("prod");
		add("os");
		add("sdk");
		add("bt");
		add("usn");
		add("dsp");
		add("cpu");
		add("didr");
	}
}
