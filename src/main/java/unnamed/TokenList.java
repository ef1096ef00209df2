package unnamed;

import java.util.ArrayList;

/**
 * A fixed list of field keys.
 */
final class TokenList extends ArrayList<String> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Insertion order is kept, so the keys appear in exactly this order.
	 */
	TokenList() {
		add("t");
		add("zo");
		add("sc");
		add("ut");
		add("et");
		add("gdt");
		add("st");
		add("dt");
	}
}
