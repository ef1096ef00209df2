/*
 * Adapts ItemGroup.Item to TypefaceLoader.Weighted by passing size and expanded-state queries
 * straight through to the item.
 */
package unnamed;

class ItemCallbackAdapter
	implements unnamed.TypefaceLoader.Weighted<ItemGroup.Item> {

    final unnamed.TypefaceLoader owner;

    ItemCallbackAdapter(unnamed.TypefaceLoader owner) {
        this.owner = owner;
    }

    @Override
    public int getSize(ItemGroup.Item i) {
        return i.getSize();
    }

    @Override
    public boolean isExpanded(ItemGroup.Item i) {
        return i.isExpanded();
    }
}
