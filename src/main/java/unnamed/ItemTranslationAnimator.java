/*
 * Moves a list item view by the drag offsets on each draw and resets its translation to zero when
 * it is selected. The draw-over and clear callbacks do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemTranslationAnimator implements ItemTouchUi {

    /**
     * Zeroing here stops an offset left over from earlier drawing from shifting the view when a
     * new selection starts.
     */
    @Override
    public void onSelected(View view) {
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view,
            float dX, float dY, int state, boolean mActive) {
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
            float dX, float dY, int state, boolean mActive) {
    }

    @Override
    public void onClear(View view) {
    }
}
