/*
 * Applies a map of remote sampling settings to the sampling state and asks the service controller
 * to refresh sampling if anything differed. Each recognised key that is present is parsed as an
 * integer, compared with a current value and written back with direct set to true. The rate-limit
 * key also decides, by a random roll, whether the limit becomes active.
 */
package com.zennovex.rme;

import java.util.Map;
import java.util.Random;

public class SamplingConfigApplier {
  public void applyConfig( RmeSamplingSettings samplingState, Map<String, String> settings ) {
    // A null or empty map does nothing, and the controller is not notified.
    if( samplingState == null || settings == null || settings.isEmpty() )
      return;

    // apply each configured value and note whether any of them changed
    boolean requiresUpdate = false;
    String value = settings.get("rme:dtm:sampling[slow]");
    if( value != null ) {
      // Integer.parseInt throws NumberFormatException on a non-numeric value, which stops all keys
      // after this one and skips the update.
      int state = Integer.parseInt(value);
      // Plain assignment is used here because this is the first check; every later check ORs into
      // the flag.
      requiresUpdate = samplingState.getAirplaneState() != state;
      samplingState.setIdleState(state, true);
    }
    value = settings.get( "rme:dtm:sampling[fast]" );
    if( value != null ) {
      int state = Integer.parseInt(value);
      requiresUpdate |= samplingState.getChargingState() != state;
      samplingState.setBatteryState(state,true);
    }
    value = settings.get( "rme:dtm:triggers[bat-lvl]" );
    if( value != null ) {
      int threshold = Integer.parseInt(value);
      requiresUpdate |= samplingState.getNetworkState() != threshold;
      samplingState.setNetworkState(threshold,true);
    }
    value = settings.get( "rme:dtm:triggers[shift-dn]" );
    if( value != null ) {
      int state = Integer.parseInt(value);
      requiresUpdate |= samplingState.getDockState() != state;
      samplingState.setDockState(state,true);
    }
    value = settings.get( "rme:dtm:triggers[shift-up]" );
    if( value != null ) {
      int threshold = Integer.parseInt(value);
      requiresUpdate |= samplingState.getBatteryState() != threshold;
      samplingState.setScreenState(threshold,true);
    }
    value = settings.get( "rme:dtm:sessions[max-data]" );
    if( value != null ) {
      int kbytes = Integer.parseInt(value);
      requiresUpdate |= samplingState.getPowerState() != kbytes;
      samplingState.setPowerState(kbytes,true);
    }
    value = settings.get( "rme:dtm:sessions[time-span]" );
    if( value != null ) {
      int timespan = Integer.parseInt(value);
      requiresUpdate |= samplingState.getScreenState() != timespan;
      samplingState.setChargingState(timespan, true);
    }

    value = settings.get( "rme:dtm:sessions[rate-limit]" );
    if( value != null ) {
      int rate = Integer.parseInt(value);
      // a changed rate re-rolls whether the limit is active
      int prevRate = samplingState.getRateLimit();
      // A new rate always counts as a change, even if the roll leaves the active flag as it was.
      if( prevRate != rate ) {
        // A rate of 100 is always active; any other rate is rolled, so 0 or less is never active.
        samplingState.setLimitActive( rate == 100 || rollSample(rate) );
        samplingState.setRateLimit(rate, true);
        requiresUpdate = true;

      } else if( prevRate == 100 && !samplingState.isLimitActive() ) {
        // wrap 100-value rates back to active state
        samplingState.setLimitActive(true);
        // An unchanged rate of 100 that was switched off is forced back on and counts as a change.
        requiresUpdate = true;

      }
    }

    // The controller sends UPDATE to the service when sampling is fully allowed, and FINISH
    // otherwise.
    if( requiresUpdate ) {
      // notify the controller that the sampling settings changed
      RmeServiceController.getInstance().updateSampling();

    }
  }

  private boolean rollSample(final int percent) {
    Random dynamite = new Random();
    // nextInt(99)+1 yields 1 to 99, so roll < percent gives percent-1 chances in 99. For example,
    // 30 gives 29 in 99, and 1 always fails.
    int roll = dynamite.nextInt(99)+1;
    return roll < percent;
  }
}
