/*
 * Runnable bound to one location item of a LocationSearchAdapter. When run, it asks the adapter to
 * remove that item.
 */
package unnamed;

class RemoveItemRunnable implements Runnable {
    final LocationSearchAdapter owner;
    final LocationPoint item;

    RemoveItemRunnable(LocationSearchAdapter paramLocationSearchAdapter, LocationPoint paramLocationPoint) {
        this.owner = paramLocationSearchAdapter;
        this.item = paramLocationPoint;
    }

    @Override
    public void run() {
        LocationSearchAdapter owner = this.owner;
        // The position comes from the adapter's current items when the runnable runs, not when it
        // was created.
        owner.removeItem(owner.items.indexOf(this.item));
    }
}
