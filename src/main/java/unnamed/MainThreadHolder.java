/*
 * Shares one result dispatcher that runs each dispatch on the Android main thread, directly when
 * already there and otherwise by posting to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.ThreadEnforcer;

public class MainThreadHolder {
    private static final MainThreadResult INSTANCE = new MainThreadResult();

    public static MainThreadResult getInstance(){
        return INSTANCE;
    }

    public static class MainThreadResult extends ResultDispatcher {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        public MainThreadResult() {
            // ThreadEnforcer.ANY leaves the base without a thread check, since this class chooses
            // the thread itself.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void dispatchResult(final Object result) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.dispatchResult(result);
            } else {
                // Posts to message queue
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The qualified super call reaches the base dispatch, not this override,
                        // so the posted task does not post again.
                        MainThreadResult.super.dispatchResult(result);
                    }
                });
            }
        }
    }
}
