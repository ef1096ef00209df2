package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Embedded class to handle click events on view holders.
 */
class ViewHolderClickListener implements View.OnClickListener {
    final SelectableAdapter adapter;
    final ViewGroup recyclerView;

    ViewHolderClickListener(SelectableAdapter adapter, ViewGroup recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // This cast assumes recyclerView is a RecyclerView whose holders are SelectableViewHolder.
        SelectableAdapter.SelectableViewHolder vh = (SelectableAdapter.SelectableViewHolder) ((RecyclerView) recyclerView).getChildViewHolder(v);
        int pos = vh.getAdapterPosition();

        // Check if the item is already selected
        boolean isSelected = (pos == adapter.selectedIndex);

        // Update the selected item if necessary
        if (!isSelected) {
            // The old position is notified first so it redraws as unselected, and then the new
            // position redraws as selected.
            adapter.notifyItemChanged(adapter.selectedIndex);
            adapter.selectedIndex = pos;
            adapter.notifyItemChanged(adapter.selectedIndex);
        }

        // Notify the adapter
        adapter.commitValue(vh.getText(), isSelected);
    }
}
