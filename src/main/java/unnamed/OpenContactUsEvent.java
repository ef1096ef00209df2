package unnamed;

/**
 * Asks the home screen to open the help desk.
 */
public class OpenContactUsEvent {}
