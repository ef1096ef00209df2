/*
 * Drawable.Callback that forwards invalidate, schedule and unschedule requests from any drawable
 * it is set on to its owner's invalidateSelf, scheduleSelf and unscheduleSelf, ignoring which
 * drawable asked.
 */
package unnamed;

import android.graphics.drawable.Drawable;

class DrawableCallbackRelay implements Drawable.Callback {
    final RelayDrawable owner;

    DrawableCallbackRelay(RelayDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        owner.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        owner.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        owner.unscheduleSelf(what);
    }
}
