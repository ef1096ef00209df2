/*
 * Fixes the callback's result type to DataUsageSettingsView and declares nothing further.
 */
package unnamed;

public abstract interface HexListener extends ResultCallback<DataUsageSettingsView>
{
}
