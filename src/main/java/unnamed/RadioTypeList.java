/*
 * A fixed list of six lowercase names, added in alphabetical order by the constructor.
 */
package unnamed;

import java.util.ArrayList;

final class RadioTypeList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;

	RadioTypeList() {
		add("cdma");
		add("evdo");
		add("gsm");
		add("lte");
		add("nr");
		add("wcdma");
	}

}
