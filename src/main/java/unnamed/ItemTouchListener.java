/*
 * Feeds RecyclerView touch events into a shared ItemDragHelper so that a list item can be picked
 * up and dragged. onInterceptTouchEvent handles the start of a gesture: on ACTION_DOWN it records
 * the pointer and position and, when nothing is selected yet, looks for an item to select. It
 * claims the event stream only while an item is selected. onTouchEvent then moves the selected
 * item on each ACTION_MOVE, runs the scroll step and redraws, and clears the selection on up or
 * cancel. The active pointer id, the last coordinates, the selected holder and the velocity
 * tracker all live on the helper, which both callbacks read and write.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

class ItemTouchListener
        implements RecyclerView.OnItemTouchListener {

    final ItemDragHelper helper;

    ItemTouchListener(ItemDragHelper par) {
        this.helper = par;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int pointerIndex;
        ItemDragHelper.MoveInfo info;
        this.helper.gestureHelper.track(motionEvent);
        int action = motionEvent.getActionMasked();
        // 0 is ACTION_DOWN, the start of a gesture.
        if (action == 0) {
            this.helper.activePointerId = motionEvent.getPointerId(0);
            this.helper.lastX = motionEvent.getX();
            this.helper.lastY = motionEvent.getY();
            this.helper.prepareDrag();
            if (this.helper.selectedHolder == null && (info = this.helper.findMoveInfo(motionEvent)) != null) {
                ItemDragHelper par = this.helper;
                // The found item's dx/dy offset is subtracted from the starting touch, so later
                // position updates measure movement relative to it.
                par.lastX -= info.dx;
                ItemDragHelper par2 = this.helper;
                par2.lastY -= info.dy;
                this.helper.markHolder(info.holder, true);
                // If the item's view was waiting in pendingViews, its running animation is ended
                // before the item is selected.
                if (this.helper.pendingViews.remove(info.holder.itemView)) {
                    this.helper.animations.endAnimation(this.helper.recyclerView, info.holder);
                }
                this.helper.select(info.holder, info.actionState);
                this.helper.updatePosition(motionEvent, this.helper.dragState, 0);
            }
        } else if (action == 3 || action == 1) {
            this.helper.activePointerId = -1;
            this.helper.select(null, 0);
        } else if (this.helper.activePointerId != -1 && (pointerIndex = motionEvent.findPointerIndex(this.helper.activePointerId)) >= 0) {
            this.helper.updateDrag(action, motionEvent, pointerIndex);
        }
        if (this.helper.velocityTracker != null) {
            this.helper.velocityTracker.addMovement(motionEvent);
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the children.
        return this.helper.selectedHolder != null;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int pointerIndex;
        this.helper.gestureHelper.track(motionEvent);
        if (this.helper.velocityTracker != null) {
            this.helper.velocityTracker.addMovement(motionEvent);
        }
        // A pointer id of -1 means no drag is being tracked, so only the gesture and velocity
        // tracking above take place.
        if (this.helper.activePointerId == -1) {
            return;
        }
        int action = motionEvent.getActionMasked();
        int pointerIndex2 = motionEvent.findPointerIndex(this.helper.activePointerId);
        if (pointerIndex2 >= 0) {
            this.helper.updateDrag(action, motionEvent, pointerIndex2);
        }
        RecyclerView.ViewHolder selected = this.helper.selectedHolder;
        if (selected != null) {
            // Up (1) and cancel (3) break out of the switch to clear the selection below; move
            // (2), pointer-up (6) and any other action return early and keep it.
            switch (action) {
                case 1:
                    break;
                case 2:
                    if (pointerIndex2 >= 0) {
                        this.helper.updatePosition(motionEvent, this.helper.dragState, pointerIndex2);
                        this.helper.animateMove(selected);
                        // Removing any posted copy before running scrollRunnable directly performs
                        // the scroll step now, on this move.
                        this.helper.recyclerView.removeCallbacks(this.helper.scrollRunnable);
                        this.helper.scrollRunnable.run();
                        this.helper.recyclerView.invalidate();
                        return;
                    }
                    return;
                case 3:
                    if (this.helper.velocityTracker != null) {
                        this.helper.velocityTracker.clear();
                        break;
                    }
                    break;
                case 6:
                    int actionIndex = motionEvent.getActionIndex();
                    // When the lifted finger is the tracked one, tracking moves to another
                    // pointer: lifting index 0 picks index 1, and lifting any other index picks
                    // index 0.
                    if (motionEvent.getPointerId(actionIndex) == this.helper.activePointerId) {
                        if (actionIndex == 0) {
                            pointerIndex = 1;
                        } else {
                            pointerIndex = 0;
                        }
                        this.helper.activePointerId = motionEvent.getPointerId(pointerIndex);
                        this.helper.updatePosition(motionEvent, this.helper.dragState, actionIndex);
                        return;
                    }
                    return;
                default:
                    return;
            }
            this.helper.select(null, 0);
            this.helper.activePointerId = -1;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
        // When a child asks the RecyclerView not to intercept, any drag in progress is dropped.
        if (z) {
            this.helper.select(null, 0);
        }
    }
}
