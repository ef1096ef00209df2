/*
 * Four categories of collected data: network, traffic, app and device.
 */
package unnamed;

public enum DataCategory {
    Network, Traffic, App, Device
}
