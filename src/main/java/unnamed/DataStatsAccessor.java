package unnamed;

/**
 * The transfer figures of one carrier in a hex, one a technology.
 */
public interface DataStatsAccessor {
    CellStats.TransferStats getLte();

    CellStats.TransferStats get3gPlus();

    CellStats.TransferStats get2g3g();

    CellStats.TransferStats get5g();
}
