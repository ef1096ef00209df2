/*
 * Pre-fills an ArrayList with five string keys, in insertion order, on construction.
 */
package unnamed;

import java.util.ArrayList;

final class SignalFieldList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
	SignalFieldList(){
		super();
		this.add("dbm");
		this.add("ecio");
		this.add("snr");
		this.add("sbar");
		this.add("slv");
	}
}
