/*
 * Single type joining SettingsB, SettingsC, SettingsD and ConfigListener, adding no members of its
 * own.
 */
package unnamed;

public interface CompositeSettings extends SettingsB, SettingsC, SettingsD, ConfigListener {


}
