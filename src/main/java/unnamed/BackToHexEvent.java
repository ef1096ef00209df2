package unnamed;

/**
 * Asks the map to centre on the selected hex.
 */
public class BackToHexEvent {}
