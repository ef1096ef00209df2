/*
 * Click listener bound to one location item of a LocationSearchAdapter. On click it passes that
 * item to the adapter's listener.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final LocationSearchAdapter owner;
    final LocationPoint item;

    ItemClickListener(LocationSearchAdapter paramLocationSearchAdapter, LocationPoint paramLocationPoint) {
        this.owner = paramLocationSearchAdapter;
        this.item = paramLocationPoint;
    }

    @Override
    public void onClick(View paramView) {
        // The listener is read from the adapter at click time, not at construction.
        owner.listener.onItemClicked(this.item);
    }
}
