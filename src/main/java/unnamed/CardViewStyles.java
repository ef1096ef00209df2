/*
 * Holds fixed int identifiers for the CardView style names as static constants.
 */
package unnamed;

public final class CardViewStyles {
    public static final int Base_CardView = 2131820558;
    public static final int CardView = 2131820712;
    public static final int CardView_Dark = 2131820713;
    public static final int CardView_Light = 2131820714;
}
