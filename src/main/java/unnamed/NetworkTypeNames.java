/*
 * Lists seven network type name strings in a fixed order, added in the constructor so their
 * positions stay the same for every instance.
 */
package unnamed;

import java.util.ArrayList;

final class NetworkTypeNames extends ArrayList<String> {

	private static final long serialVersionUID = 1;

	NetworkTypeNames() {
		add("cnt");
		add("cdma");
		add("evdo");
		add("gsm");
		add("lte");
		add("nr");
		add("ssa");
	}
}
