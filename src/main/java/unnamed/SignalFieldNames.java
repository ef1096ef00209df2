/*
 * An ordered list of seventeen short field-name strings, filled by the constructor in the order
 * they are added.
 */
package unnamed;

import java.util.ArrayList;

final class SignalFieldNames extends ArrayList<String> {
	private static final long serialVersionUID = 0x01;

	SignalFieldNames() {
		add("age");
		add("reg");
		add("dbm");
		add("asu");
		add("ber");
		add("cid");
		add("lac");
		add("psc");
		add("ecno");
		add("ss");
		add("sbar");
		add("slv");
		add("mcc");
		add("mnc");
		add("ta");
		add("arfcn");
		add("rssi");
	}

}
