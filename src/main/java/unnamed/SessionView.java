/*
 * View contract for session results: refresh, show a result list, show an error message, or show
 * the empty state.
 */
package unnamed;

import java.util.List;

public abstract interface SessionView extends BaseView
{
    public abstract void refresh();

    public abstract void showResults(List<SeriesData> paramList);

    public abstract void showErrorMessage(String paramString);

    public abstract void showEmpty();
}
