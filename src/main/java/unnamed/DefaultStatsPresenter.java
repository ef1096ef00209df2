package unnamed;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the hex selection and the sheet's state on the bus, fetches the statistics of each
 * selected hex through RenderCache, and shows them merged for the saved carrier and layer.
 */
public class DefaultStatsPresenter extends StatsPresenter {

    /** Bumped on each fetch, so answers for an earlier selection are dropped. */
    private int generation;

    @Override
    public void attachView(StatsView view) {
        super.attachView(view);
        MainThreadHolder.getInstance().register(this);
        onHexSelectionEvent(new StatusHolder(HexSelectionStore.getInstance().getSelectionCount() > 0 ? 2 : 0));
    }

    @Override
    public void detachView() {
        MainThreadHolder.getInstance().unregister(this);
        super.detachView();
    }

    /** State 0: nothing selected; 1: hexes pending; 2: the selection changed. */
    @Subscribe
    public void onHexSelectionEvent(StatusHolder event) {
        if (!hasValue()) return;
        HexSelectionStore store = HexSelectionStore.getInstance();
        value.showState(event.getPriority(), true, 0);
        if (store.getSelectionCount() > 0) {
            fetch(new ArrayList<Long>(store.getSelectionIds()));
        }
    }

    /** The sheet collapsed (true) or opened (false). */
    @Subscribe
    public void onSheetCollapsed(FlagHolder.EnabledFlag flag) {
        if (hasValue()) value.updateLabels(!flag.enabled);
    }

    /** The sheet fully expanded or not. */
    @Subscribe
    public void onSheetExpanded(FlagHolder.DisabledFlag flag) {
        if (hasValue()) value.updateGripperBackground(flag.enabled);
    }

    private void fetch(final List<Long> hexIds) {
        final int current = ++generation;
        final HexStatsDownloader.HexStats merged = new HexStatsDownloader.HexStats();
        final int[] answered = { 0 };
        final boolean[] failed = { false };
        for (Long hexId : hexIds) {
            RenderCache.fetch(hexId.longValue(), new MemoryAccessor() {
                @Override
                public void onDownloadComplete(Object result, long a, long b) {
                    answer(current, hexIds.size(), merged, (CellStats) result, answered, failed, false);
                }

                @Override
                public void onDownloadError(ConnectionTask.ErrorType error, Object result, long a, long b) {
                    answer(current, hexIds.size(), merged, null, answered, failed, true);
                }
            });
        }
    }

    /** Answers arrive on the download threads; the last one is shown on the main thread. */
    private void answer(final int current, final int total, final HexStatsDownloader.HexStats merged,
                        CellStats result, final int[] answered, final boolean[] failed, boolean error) {
        synchronized (merged) {
            merged.mergeFrom(result);
            failed[0] |= error;
            if (++answered[0] < total) return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!hasValue() || current != generation) return;
                HexSelectionStore store = HexSelectionStore.getInstance();
                SessionData data = new SessionData(merged, total);
                // Hexes with no statistics for the carrier show its metric in the no-data state.
                if (failed[0]) {
                    value.showErrorState(store.getCarrierSelection(), store.getMetricKey(), data);
                } else {
                    value.showData(store.getCarrierSelection(), store.getMetricKey(), data);
                }
            }
        });
    }
}
