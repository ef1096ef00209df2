/*
 * Holds one app UID, its package name and named traffic counters, with value-based equality and a
 * readable dump.
 */
package com.zennovex.rme.dtm;

import android.content.pm.PackageManager;

import com.zennovex.rootshare.application.RootApplication;

import java.util.HashMap;

import com.google.common.collect.Maps;

public class UidRecord {
  final int uid;
  final String packageName;
  /**
   * Maps a name to that entry's counters. The map is mutable and takes part in equals and
   * hashCode.
   */
  HashMap<String, TrafficCounters> entries = Maps.newHashMap();

  public UidRecord(final int uid) {
    this.uid = uid;
    PackageManager pm = RootApplication.getInstance().getApplicationContext().getPackageManager();
    // getNameForUid returns null when no package has this UID, and equals, hashCode and toString
    // all handle a null name.
    this.packageName = pm.getNameForUid(uid);
  }

  /**
   * Two records are equal when UID, package name and counter map all match. Because the map can
   * change, a record used as a hash key must not have its entries changed.
   */
  @Override
  public boolean equals(Object obj) {

    if (this == obj)
      return true;
    if ((obj == null) || !(obj instanceof UidRecord))
      return false;
    UidRecord other = (UidRecord) obj;
    if (packageName == null) {
      if (other.packageName != null)
        return false;
    } else if (!packageName.equals(other.packageName))
      return false;
    if (entries == null) {
      if (other.entries != null)
        return false;
    } else if (!entries.equals(other.entries))
      return false;
    if (uid != other.uid)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, combined with the usual multiply-by-31 pattern, so
    // equal records hash alike.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
    result = prime * result + ((entries == null) ? 0 : entries.hashCode());
    result = prime * result + uid;

    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("UID [");
    sb.append(uid);
    sb.append(" - ");
    sb.append(packageName);
    sb.append("] ");
    // Each counter goes on its own tab-indented line, in the map's unspecified iteration order.
    for (String key : entries.keySet()) {
      TrafficCounters counter = entries.get(key);
      sb.append("\n\t");
      sb.append(counter.toString());
    }
    return sb.toString();
  }
}
