package unnamed;

/**
 * The hexes selected on the map.
 */
public interface HexSelections {
}
