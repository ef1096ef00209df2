/*
 * Provides a fixed list holding the three keywords rqt, rst, sts.
 */
package unnamed;

import java.util.ArrayList;

final class KeywordList2 extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	KeywordList2() { add("rqt");  add("rst");  add("sts");  }
}
