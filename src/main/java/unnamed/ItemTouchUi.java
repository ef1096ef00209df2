package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Changes the appearance of RecyclerView items while the user interacts with them.
 */
public interface ItemTouchUi {
    /**
     * Called when the given view becomes the one being used by the user.
     *
     * @param view The selected view.
     */
    void onSelected(View view);

    /**
     * Called when the given view is released.
     *
     * @param view The view to clear.
     */
    void onClear(View view);

    /**
     * Draws the given view while it is being moved.
     *
     * @param c The canvas which RecyclerView is drawing its children
     * @param recyclerView The RecyclerView being drawn.
     * @param view The View being drawn.
     * @param dX The horizontal displacement
     * @param dY The vertical displacement
     * @param actionState The type of interaction on the View.
     * @param isCurrentlyActive {@code true} if the user is still interacting with the view.
     */
    void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Draws over the given view while it is being moved.
     *
     * @param c The canvas which RecyclerView is drawing its children
     * @param recyclerView The RecyclerView being drawn.
     * @param view The View being drawn.
     * @param dX The horizontal displacement
     * @param dY The vertical displacement
     * @param actionState The type of interaction on the View.
     * @param isCurrentlyActive {@code true} if the user is still interacting with the view.
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive);
}
