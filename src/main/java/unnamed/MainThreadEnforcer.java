/*
 * A ThreadEnforcer that throws IllegalStateException unless it is called on the main looper's
 * thread.
 */
package unnamed;

import android.os.Looper;

final class MainThreadEnforcer implements ThreadEnforcer {
    MainThreadEnforcer() {
    }

    @Override public void enforce(EventBus bus) {
        // A thread with no looper gets null from myLooper(), which also differs from the main
        // looper and so throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " +
                    Looper.myLooper());
        }
    }
}
