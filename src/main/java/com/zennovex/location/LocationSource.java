/*
 * Supplies a location on request and reports passive-provider and update status.
 */
package com.zennovex.location;

public interface LocationSource {
  boolean isPassiveEnabled();
  RootLocation getLocation( boolean forceUpdate );
  boolean isUpdating();
}
