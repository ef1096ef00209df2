/*
 * Shows a list of saved history locations or search suggestions, with swipe-to-delete, tap
 * selection and an empty-state text and header. The adapter and swipe helper are built once the
 * layout is inflated. The view registers itself with LocationSearchPresenter when attached and
 * gets lists back through the two LocationBatchCallback methods, which also set state.
 * updateEmptyState reads that state to choose the empty text and header, and SearchItemCallback
 * reads it to decide whether a swipe reaches the presenter.
 */
package com.zennovex.cm.map.ui.search.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationBatchCallback;
import unnamed.LocationPoint;
import unnamed.LocationSearchAdapter;
import unnamed.LocationSearchPresenter;
import unnamed.SwipeToDeleteCallback;

public class MapSearchView extends CmRelativeContentView implements LocationBatchCallback {
    @BindView(R.id.map_search_items_header)
    TextView mMapSearchItemsHeader;

    @BindView(R.id.map_search_items_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.map_search_items_default_text)
    TextView mDefaultText;

    LocationSearchAdapter searchAdapter;
    LocationSearchPresenter presenter = new LocationSearchPresenter();

    /**
     * Built in a field initializer that passes this, so it exists before any constructor body runs
     * and before onFinishInflate hands it to the adapter.
     */
    private LocationSearchAdapter.SelectionListener itemCallback = new SearchItemCallback(this);
    /**
     * Set by whichever callback last delivered a list; SearchItemCallback and updateEmptyState
     * both branch on it.
     */
    int state = 0; // 0: history items, 1: suggestions

    public MapSearchView(Context context) {
        super(context);
    }

    public MapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onUpdate(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // searchAdapter is only created in onFinishInflate, so detaching assumes inflation already
        // ran; pending swipe removals are cancelled before presenter.onStart() is called.
        searchAdapter.cancelPendingRemovals();
        presenter.onStart();
        super.onDetachedFromWindow();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // The bound views must already be set once super.onFinishInflate() returns, because
        // mRecyclerView is used right below.
        searchAdapter = new LocationSearchAdapter(itemCallback);

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(searchAdapter);

        SwipeToDeleteCallback callback = new SwipeToDeleteCallback(searchAdapter);
        // Swipe gestures on rows go to SwipeToDeleteCallback, which works on the same adapter the
        // list shows.
        new ItemTouchHelper(callback).attachToRecyclerView(mRecyclerView);

        mRecyclerView.setOnTouchListener(new KeyboardDismissTouchListener(this));
    }

    @Override
    public void onItemsAdded(List<LocationPoint> itemList) {
        state = 0;
        // While swipe deletions are pending, the new list is not applied, but the scroll and empty
        // state below still follow itemList.
        if (!searchAdapter.hasPendingDeletions()) {
            // Callers must pass an ArrayList; any other List type makes this cast throw
            // ClassCastException.
            searchAdapter.setItems((ArrayList<LocationPoint>) itemList);
        }

        mRecyclerView.smoothScrollToPosition(0);
        updateEmptyState(!itemList.isEmpty());
    }

    @Override
    public void onItemsRemoved(List<LocationPoint> itemList) {
        state = 1;
        searchAdapter.setItems((ArrayList<LocationPoint>) itemList);
        updateEmptyState(!itemList.isEmpty());
    }

    final void updateEmptyState(boolean hasItems) {
        // Example: state 1 with hasItems false shows the no-suggestions text and hides the header;
        // state 0 with hasItems true hides the text and shows the header.
        String defaultText = state == 0 ?
                getContext().getString(R.string.map_search_no_history_text) :
                getContext().getString(R.string.map_search_no_suggestions_text);
        mDefaultText.setVisibility(hasItems ? GONE : VISIBLE);
        mDefaultText.setText(defaultText);
        mMapSearchItemsHeader.setVisibility(hasItems && state == 0 ? VISIBLE : GONE);
    }
}
