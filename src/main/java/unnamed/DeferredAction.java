package unnamed;

import android.support.v4.view.ViewCompat;

class DeferredAction implements Runnable {
    final ItemDragHelper owner;

    DeferredAction(ItemDragHelper itemDragHelper) {
        this.owner = itemDragHelper;
    }

    // Re-posts itself on the next animation frame for as long as scrolling goes on.
    public void run() {
        // Stops when nothing is selected or no scroll happened.
        if (this.owner.selected != null && this.owner.scrollIfNeeded()) {
            if (this.owner.selected != null) {
                this.owner.moveIfNeeded(this.owner.selected);
            }

            // Removes any queued scroll callback before posting this one for the next frame.
            this.owner.recyclerView.removeCallbacks(this.owner.scrollRunnable);
            ViewCompat.postOnAnimation(this.owner.recyclerView, this);
        }
    }
}
