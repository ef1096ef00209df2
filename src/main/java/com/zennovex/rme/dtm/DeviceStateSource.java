/*
 * Declares int-coded device states (screen, power, battery, dock, charging, idle, network) with
 * getters and setters. Airplane state can only be read and idle state can only be written, and
 * each setter takes an extra withObservers flag.
 */
package com.zennovex.rme.dtm;

public interface DeviceStateSource {
    int getScreenState();

    void setScreenState(int screenState, boolean withObservers);

    int getPowerState();

    void setPowerState(int powerState, boolean withObservers);

    int getBatteryState();

    void setBatteryState(int batteryState, boolean withObservers);

    int getDockState();

    void setDockState(int dockState, boolean withObservers);

    int getAirplaneState();

    int getChargingState();

    void setChargingState(int chargingState, boolean withObservers);

    void setIdleState(int idleState, boolean withObservers);

    int getNetworkState();
    void setNetworkState(int networkState, boolean withObservers);
}
