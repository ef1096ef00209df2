/*
 * Declares one callback that takes an Android Message; the method does not use the type parameter
 * T.
 */
package unnamed;

import android.os.Message;

public interface MessageHandler<T> {

	public void handleMessage(Message message);
	
}
