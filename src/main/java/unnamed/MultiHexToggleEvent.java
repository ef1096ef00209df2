package unnamed;

/**
 * Asks the map to switch between single and multiple hex selection.
 */
public class MultiHexToggleEvent {}
