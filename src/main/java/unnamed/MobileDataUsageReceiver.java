/*
 * Declares a callback that receives the mobile data usage as a string.
 */
package unnamed;

public interface MobileDataUsageReceiver {
	void setMobileDataUsage(String mbUsage);
}
