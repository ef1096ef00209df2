/*
 * Holds a count, bytes sent, and start and end times as package-private longs.
 */
package com.zennovex.rme.dtm;

public class SessionStats {
  long count;
  long bytesSent;
  long startTime;
  long endTime;
}
