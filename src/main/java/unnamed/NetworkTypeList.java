/*
 * Fixed list of seven network type labels, added in constructor order starting with "cnt".
 */
package unnamed;

import java.util.ArrayList;

/**
 * List of network type labels.
 */
final class NetworkTypeList extends ArrayList<String> {

	NetworkTypeList() {
		super();
		add("cnt");
		add("rat");
		add("cdma");
		add("evdo");
		add("gsm");
		add("lte");
		add("nr");
	}

	private static final long serialVersionUID = 1L;

}
