/*
 * Sampling settings that extend the device-state source with a rate-limit value and active flag.
 */
package com.zennovex.rme;

import com.zennovex.rme.dtm.DeviceStateSource;

public interface RmeSamplingSettings extends DeviceStateSource {

  boolean isLimitActive();

  void setLimitActive( boolean enabled );

  int getRateLimit();

  void setRateLimit(int value, boolean direct);

}
