package unnamed;

import java.util.List;

/**
 * Keys of the data object.
 */
public interface DataKeys
{
	/**
	 * A single list shared by every user of the interface; its entries come from KeyList.
	 */
	public final static List<String> keys = new KeyList();
}
