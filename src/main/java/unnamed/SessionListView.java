/*
 * View contract that shows session items at a position, or a loading, empty or error state.
 */
package unnamed;

import java.util.List;

public interface SessionListView extends ResultCallback<SessionView> {
        void showItems(List<SeriesData> data, int position, boolean canExpand);
        void showLoading();
        void hideLoading();
        void showEmpty();
        void showError();
    }
