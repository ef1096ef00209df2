/*
 * Lifts a view above all its siblings while it is being dragged, and restores it afterwards. On
 * the first active onDraw it saves the view's elevation in a view tag and raises it. onSelected
 * puts the saved value back and clears the tag. The tag also acts as a flag, so the elevation is
 * saved and raised only once per drag.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemElevationAnimator
        extends ItemTranslationAnimator
{
    @Override
    public void onDraw( Canvas c,
            RecyclerView parent,
            View view,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive )
    {
        if ( isCurrentlyActive )
        {
            final Object originalElevation = view.getTag( ViewIds2.item_touch_helper_previous_elevation );
            // Later frames of the same drag find the tag set, so the raised elevation is never
            // saved as the original.
            if ( originalElevation == null )
            {
                final Float originalObject = android.support.v4.view.ViewCompat.getElevation( view );
                // Siblings at elevations 2 and 4 give this view 5.
                android.support.v4.view.ViewCompat.setElevation( view, findMaxElevation( parent, view ) + 1 );
                view.setTag( ViewIds2.item_touch_helper_previous_elevation, originalObject );
            }
        }

        super.onDraw( c, parent, view, dX, dY, actionState, isCurrentlyActive );
    }

    private float findMaxElevation( final RecyclerView parent, final View current )
    {
        final int count = parent.getChildCount();
        // Starting at 0 ignores negative elevations, and a view with no siblings ends up at 1.
        float max = 0;
        for ( int i = 0; i < count; i++ )
        {
            final View child = parent.getChildAt( i );
            if ( child == current )
            {
                continue;
            }
            final float elevation = android.support.v4.view.ViewCompat.getElevation( child );

            if ( elevation > max )
            {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void onSelected( final View view )
    {
        final Object tag = view.getTag( ViewIds2.item_touch_helper_previous_elevation );
        // Only a saved Float is written back; any other tag leaves the elevation as it is.
        if ( tag != null && tag instanceof Float )
        {
            android.support.v4.view.ViewCompat.setElevation( view, (Float) tag );
        }

        // Clearing the tag lets the next drag save a fresh original elevation.
        view.setTag( ViewIds2.item_touch_helper_previous_elevation, null );

        super.onSelected( view );
    }

}
