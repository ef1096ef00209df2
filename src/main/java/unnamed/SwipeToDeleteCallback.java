/*
 * An item touch callback that lets search-list rows be swiped away to be marked for deletion. The
 * constructor allows a swipe in one direction only and loads a transparent background and a clear
 * icon; onChildDraw paints both behind the moving row, onSwiped passes the position to the
 * adapter, and getMovementFlags blocks rows the adapter holds as pending deletion. Dragging is
 * never accepted.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zennovex.R;
import com.zennovex.application.RootApplication;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private LocationSearchAdapter adapter;
    private Drawable deleteIcon;
    private Drawable background;
    private int iconMargin;

    public SwipeToDeleteCallback(LocationSearchAdapter adapter) {
        // No drag directions are allowed; swipe direction 4 is ItemTouchHelper.LEFT, so dX is
        // negative while a row is swiped.
        super(0, 4);
        this.adapter = adapter;
        background = new ColorDrawable(Color.TRANSPARENT);
        deleteIcon = ContextCompat.getDrawable(RootApplication.getInstance(), R.drawable.ic_clear);
        iconMargin = RootApplication.getInstance().getResources().getInteger(R.integer.search_item_swipe_delete_icon_margin);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A row with no adapter position draws nothing here, not even the default translation from
        // super.
        if(viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        View itemView = viewHolder.itemView;

        //draw background
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        // The background spans from the row's right edge back by the swipe distance, filling the
        // gap the row leaves.
        background.draw(canvas);

        //calculate icon dimensions and draw icon
        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = deleteIcon.getIntrinsicWidth();
        int intrinsicHeight = deleteIcon.getIntrinsicHeight();
        // The icon sits iconMargin in from the row's right edge and is centred vertically; e.g. a
        // 100 px row with a 24 px icon gives a top of row top + 38.
        int deleteIconRight = itemView.getRight() - iconMargin;
        int deleteIconLeft = deleteIconRight - intrinsicWidth;
        int deleteIconTop = itemView.getTop() + ((itemHeight - intrinsicHeight) / 2);
        int deleteIconBottom = deleteIconTop + intrinsicHeight;
        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
        deleteIcon.draw(canvas);

        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        adapter.markDeleted(position);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Returning 0 disables swiping for rows already pending deletion, so a row cannot be
        // swiped twice.
        if(adapter.isPendingDeletion(position)){
            return 0;
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }
}
