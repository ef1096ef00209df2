package unnamed;

/**
 * Defines the different threshold levels.
 */
public class Thresholds {

	/** A low threshold level.	 */
	public static int lowBound = 100;
	
	/** A threshold level between low and mid thresholds. */
	public static int midLowBound = 500;
	
	/** A mid threshold level. */
	public static int midBound = 1000;
	
	/** A threshold level between mid and high thresholds. */
	public static int midHighBound = 1200;
	
	/** A high threshold level. */
	public static int highBound = 1500;

}
