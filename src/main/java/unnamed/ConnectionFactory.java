/*
 * Looks up header (best-tech) and footer totals for an IntStringPair key, alongside
 * ValueConverter.
 */
package unnamed;

public interface ConnectionFactory extends ValueConverter{

  public CellStats.TotalHexBestTechStats getHeaderFor(IntStringPair key);

  public CellStats.TotalHexStats getFooterFor(IntStringPair key);

}
