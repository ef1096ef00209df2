package unnamed;

/**
 * Asks the map to show and centre on the device's location.
 */
public class LocationUpdateEvent {}
