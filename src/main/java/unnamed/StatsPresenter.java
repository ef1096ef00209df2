package unnamed;

/**
 * Presenter of the hex statistics sheet, attached and detached with its view.
 */
public abstract class StatsPresenter extends ValueHolder2<StatsView> {
}
