/*
 * Shows a list of strings in a RecyclerView and marks the row whose text equals the current value,
 * which may be an Integer or a String. Each inflated row gets a ViewHolderClickListener built from
 * this adapter and the parent. commitValue stores a chosen item as the new value and reports it to
 * a listener held only weakly, so the caller must keep its own reference to that listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectableAdapter<T> extends RecyclerView.Adapter<SelectableAdapter.SelectableViewHolder> {
    final int layoutId;
    WeakReference<SelectionListener> listener;
    List<String> items;
    /**
     * Index of the matching item, or -1 when none matches; binding may set it but never clears it.
     */
    int selectedIndex;
    T value;

    public interface SelectionListener<T> {
        void onSelected(T value, boolean newValue);
    }

    static public class SelectableViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with the id android.R.id.text1, or binding
            // fails on a null view.
            this.textView = (TextView) itemView.findViewById(android.R.id.text1);
        }

        public String getText() {
            return this.textView.getText().toString();
        }
    }

    public SelectableAdapter(SelectionListener<T> listener, List<String> items, T currentValue, int layoutId) {
        this.layoutId = layoutId;
        this.listener = new WeakReference<>(listener);
        this.items = new ArrayList<>();
        if (items != null)
            this.items.addAll(items);

        this.value = currentValue;
        updateSelection(currentValue);
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItems(List<String> items, T currentValue) {
        this.items.clear();
        notifyDataSetChanged();
        // This reset is overwritten at once by updateSelection, which sets -1 or the matching
        // index; unlike in the constructor, items must not be null here.
        selectedIndex = 0;
        this.items.addAll(items);
        this.value = currentValue;
        updateSelection(currentValue);
        notifyItemRangeChanged(0, items.size());
    }

    @Override
    public SelectableAdapter.SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, parent, false);
        view.setOnClickListener(new ViewHolderClickListener(this, parent));

        return new SelectableViewHolder(view);
    }

    void updateSelection(T currentValue) {
        selectedIndex = -1;
        if (items != null && !items.isEmpty()) {
            int size = items.size();
            // Matching is by text: a currentValue of 5 becomes "5", and a null value becomes
            // "null".
            String valueText = String.valueOf(currentValue);

            for (int i = 0; i < size; i++) {
                if (valueText.equals(items.get(i))) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    boolean matchesValue(String ans) {
        // With an Integer value, a non-numeric item throws NumberFormatException; a value of any
        // other non-String type never matches here, even where updateSelection found it.
        return value instanceof Integer ? Integer.valueOf(ans).equals(value) : ans.equals(value);
    }

    void commitValue(String ans, boolean newValue) {
        // When the flag is true the value stays unchanged, and the listener receives the old
        // value.
        if (!newValue) {
            if (value instanceof Integer)
                value = (T) Integer.valueOf(Integer.parseInt(ans));
            else
                value = (T) ans;
        }

        SelectionListener l = listener.get();
        if (l != null)
            l.onSelected(value, newValue);
    }

    @Override
    public void onBindViewHolder(final SelectableAdapter.SelectableViewHolder holder,
        @SuppressLint("RecyclerView") final int position) {
        String ans = items.get(position);
        holder.textView.setText(ans);
        // Cleared first because recycled rows keep the state of the item they showed before.
        holder.textView.setSelected(false);

        // Null or empty items are shown but never selected, which also keeps them away from
        // Integer parsing.
        if (ans == null || ans.isEmpty())
            return;

        boolean selected = matchesValue(ans);

        holder.textView.setSelected(selected);
        if (selected) {
            selectedIndex = position;
        }
    }
}
