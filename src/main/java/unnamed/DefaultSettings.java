package unnamed;

/**
 * Default implementation of the Settings interface.
 */

public class DefaultSettings implements Settings {
}
