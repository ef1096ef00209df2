/*
 * A Handler on a given Looper that forwards each message to a MessageHandler it holds only weakly,
 * so queued messages do not keep that object alive.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends MessageHandler<T>> extends Handler {

    private final WeakReference<T> reference;

    public WeakHandler(final Looper looper, final T object) {
        super(looper);
        this.reference = new WeakReference<>(object);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final T object = this.reference.get();
        // Once the target has been collected, messages are dropped without notice.
        if (object!= null) {
            object.handleMessage(msg);
        }
    }
}
