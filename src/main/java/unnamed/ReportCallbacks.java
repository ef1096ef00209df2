package unnamed;

/**
 * Combines the four listener and source interfaces into one type without adding members.
 */
public interface ReportCallbacks extends ConfigListener, SettingsSource, CandleDataProvider, SettingsObserver 
{
	
}
