/*
 * Click handler that restores one item of a LocationSearchAdapter by working directly on the
 * adapter's pendingRemovals map, handler, deletedItems and items.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class UndoClickListener
  implements View.OnClickListener
{
  final LocationSearchAdapter adapter;
  final LocationPoint item;

  UndoClickListener(LocationSearchAdapter paramLocationSearchAdapter, LocationPoint paramLocationPoint)
  {
    this.adapter = paramLocationSearchAdapter;
    this.item = paramLocationPoint;
  }

  @Override
  public void onClick(View paramView)
  {
    Log.e(LocationSearchAdapter.TAG, "undo onClick() ----------");
    // cancel the pending removal of the item and show it again
    Runnable localRunnable = (Runnable)this.adapter.pendingRemovals.get(this.item);
    this.adapter.pendingRemovals.remove(this.item);
    // The runnable is fetched before its map entry is dropped; it is null when no removal was
    // queued, and then only the list updates run.
    if (localRunnable != null)
      this.adapter.handler.removeCallbacks(localRunnable);
    this.adapter.deletedItems.remove(this.item);
    LocationSearchAdapter localAdapter = this.adapter;
    // The row is redrawn at the item's current position in items.
    localAdapter.notifyItemChanged(localAdapter.items.indexOf(this.item));
  }
}
