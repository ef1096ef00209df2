package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Writes the store's selections back a short while after they change, so that a burst of changes
 * is saved once.
 */
final class SelectionPersistor {
    private static final long DELAY_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable save = new Runnable() {
        @Override
        public void run() {
            HexSelectionStore.getInstance().saveIfDirty();
        }
    };

    void persist(Set<Long> selectionIds) {
        handler.removeCallbacks(save);
        handler.postDelayed(save, DELAY_MS);
    }
}
