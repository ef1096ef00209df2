/*
 * RecyclerView adapter for a list of LocationPoint results with delete and undo. markDeleted flags
 * an item, redraws its row in the undo layout and posts a RemoveItemRunnable on the handler three
 * seconds later; removeItem drops an item from the list and tells the listener, but only if it is
 * flagged. items holds what is shown, deletedItems the flagged subset, and pendingRemovals the
 * runnable posted for each flagged item. While anything is flagged, setItems ignores new data.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.ResultViewHolder> {
  final static String TAG = "uj";

  SelectionListener listener;
  /**
   * Handler() binds to the looper of the constructing thread, so the adapter must be created on a
   * thread that has one.
   */
  Handler handler = new Handler();
  HashMap<LocationPoint, Runnable> pendingRemovals = new HashMap<>();
  ArrayList<LocationPoint> items = new ArrayList<>();
  ArrayList<LocationPoint> deletedItems = new ArrayList<>();

  public interface SelectionListener {
    void onItemRemoved(LocationPoint location);
    void onItemClicked(LocationPoint location);
  }

  public LocationSearchAdapter(SelectionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Marking an already flagged item does nothing, so no second runnable is posted; marking
   * position 2 twice posts one callback.
   */
  public void markDeleted(int pos) {
    LocationPoint location = items.get(pos);
    if (!deletedItems.contains(location)) {
      deletedItems.add(location);
      notifyItemChanged(pos);
      RemoveItemRunnable removalCallback = new RemoveItemRunnable(this, location);
      handler.postDelayed(removalCallback, 3000L);
      pendingRemovals.put(location, removalCallback);
    }
  }

  /**
   * pos must be the item's current index; an unflagged item stays in place and the listener is not
   * called.
   */
  public void removeItem(int pos) {
    Log.e(TAG, "remove() ----------");
    LocationPoint location = items.get(pos);
    if (deletedItems.contains(location) && items.contains(location)) {
      items.remove(location);
      notifyItemRemoved(pos);
      if (deletedItems.contains(location)) {
        deletedItems.remove(location);
        listener.onItemRemoved(location);
      }
    }
  }

  /**
   * Clears every callback and message on this adapter's handler; deletedItems and pendingRemovals
   * are left as they are.
   */
  public void cancelPendingRemovals() {
    handler.removeCallbacksAndMessages(null);
  }



  @Override
  public ResultViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_search_view_item_layout, parent, false);
    final ResultViewHolder viewHolder = new ResultViewHolder(view);
    return viewHolder;
  }


  /**
   * Ignored while any deletion is pending, so the flagged rows stay in the list until deletedItems
   * is empty again.
   */
  public void setItems(ArrayList<LocationPoint> locations) {
    if (!hasPendingDeletions()) {
      items.clear();
      items.addAll(locations);
      notifyDataSetChanged();
    }
  }

  @Override
  public void onBindViewHolder(final ResultViewHolder holder, final int position) {
    final LocationPoint location = items.get(position);
    // Each branch sets the visibility of both layouts and the undo listener, since a recycled
    // holder may still carry the other state.
    if (deletedItems.contains(location)) {
      holder.itemLayout.setVisibility(View.GONE);
      holder.deleteLayout.setBackgroundColor(Color.LTGRAY);
      holder.deleteLayout.setVisibility(View.VISIBLE);
      holder.undoButton.setOnClickListener(new UndoClickListener(this, location));
    } else {
      holder.itemLayout.setBackgroundColor(Color.WHITE);
      holder.itemLayout.setVisibility(View.VISIBLE);
      holder.itemText.setText(location.getName());
      holder.deleteLayout.setVisibility(View.GONE);
      holder.undoButton.setOnClickListener(null);
      holder.itemLayout.setOnClickListener(new ItemClickListener(this, location));
    }
  }

  public boolean hasNoItems() {
    return items.isEmpty();
  }

  public boolean hasPendingDeletions() {
    return !deletedItems.isEmpty();
  }

  /**
   * Throws for a position outside items, as ArrayList.get does.
   */
  public boolean isPendingDeletion(int position) {
    LocationPoint location = items.get(position);
    return deletedItems.contains(location);
  }


  public static class ResultViewHolder extends RecyclerView.ViewHolder {
    TextView itemText;
    RelativeLayout itemLayout;
    RelativeLayout deleteLayout;
    Button undoButton;
    TextView deletedText;


    public ResultViewHolder(final View itemView) {
      super(itemView);
      itemLayout = (RelativeLayout) itemView.findViewById(R.id.location_search_result_item_layout);
      deleteLayout = (RelativeLayout) itemView.findViewById(R.id.location_search_result_delete_item_layout);
      itemText = (TextView) itemView.findViewById(R.id.map_search_result_item_text);
      undoButton = (Button) itemView.findViewById(R.id.undo_button);
      deletedText = (TextView) itemView.findViewById(R.id.deleted_text);
    }
  }


}
