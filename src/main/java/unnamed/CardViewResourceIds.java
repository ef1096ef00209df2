/*
 * Holds three int constants named after card-view resources, read by name.
 */
package unnamed;

public final class CardViewResourceIds {
    public static final int cardview_compat_inset_shadow = 2131165267;
    public static final int cardview_default_elevation = 2131165268;
    public static final int cardview_default_radius = 2131165269;
}
