/*
 * Handles the end of a single item move animation for DefaultItemAnimator, either reporting the
 * finished move or handing the remaining pendingCount back to the owner.
 */
package unnamed;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class MoveAnimationListener extends DefaultItemAnimator.MoveInfo {

    final DefaultItemAnimator owner;
    final int pendingCount;
    final RecyclerView.ViewHolder holder;

    MoveAnimationListener(DefaultItemAnimator owner, RecyclerView.ViewHolder holder, int fromX, int fromY, float toX, float toY, float ratioX, float ratioY, int pendingCount, RecyclerView.ViewHolder newHolder) {
        super(holder, fromX, fromY, toX, toY, ratioX, ratioY);

        this.owner = owner;
        this.pendingCount = pendingCount;
        this.holder = newHolder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);

        // canceled is inherited; a cancelled move returns here, so none of the steps below run,
        // including the clearView check.
        if (canceled) {
            return;
        }

        // With nothing pending, the listener gets the owner's old holder paired with the new
        // holder; otherwise the new holder's view is tracked as animating, marked started, and the
        // count passed to dispatchPending.
        if (pendingCount <= 0) {
            owner.listener.onMoveFinished(owner.oldHolder, holder);
        } else {
            owner.animatingViews.add(holder.itemView);
            started = true;
            if (pendingCount > 0) {
                owner.dispatchPending(MoveAnimationListener.this, pendingCount);
            }
        }

        // The owner's pendingView is cleared only when it is this holder's view.
        if (owner.pendingView == holder.itemView) {
            owner.clearView(holder.itemView);
        }
    }

}
