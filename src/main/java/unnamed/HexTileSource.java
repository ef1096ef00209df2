package unnamed;

/**
 * The tiles of carriers in the map's view.
 */
public interface HexTileSource {
}
