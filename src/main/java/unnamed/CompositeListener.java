package unnamed;

/**
 * Combines both signal listener interfaces.
 */
public interface CompositeListener extends SignalStrengthListener, WifiQualityListener
{

}
