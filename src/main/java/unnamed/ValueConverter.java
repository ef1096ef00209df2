package unnamed;

/**
 * Extracts header and footer values from a cell.
 */
public interface ValueConverter
{
    /**
     * Extractor for header values
     */
    CellStats.BestTechStats getHeaderFor(IntStringPair cellStats);

    /**
     * Extractor for footer values
     */
    CellStats.TotalSampleStats getFooterFor(IntStringPair cellStats);
}
