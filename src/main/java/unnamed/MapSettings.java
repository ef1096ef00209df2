package unnamed;

/**
 * The map's display settings: map type, carrier and layer.
 */
public interface MapSettings {
}
