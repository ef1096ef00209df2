package unnamed;

/**
 * The signal figures of one carrier in a hex: LTE and overall.
 */
public interface SignalStatsAccessor {
    CellStats.ThroughputStats getLte();

    CellStats.ThroughputStats getSig();
}
