/*
 * Performs one read pass for a DtmMonitor. Under the monitor's lock it gets a TrafficReading for
 * the current session, stores a sample and per-uid rows if bytes moved or the reading changed, and
 * advances lastTimestamp. Outside the lock it then reports the byte delta to the sampler.
 */
package com.zennovex.rme.dtm;

class ReadTask implements Runnable {
    final DtmMonitor monitor;

    ReadTask(DtmMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("DTM-Read");
        TrafficReading reading = null;
        ++this.monitor.readCount;
        synchronized(this.monitor.lock) {
            long previousTimestamp = this.monitor.lastTimestamp;
            long sessionId = this.monitor.sessionId;
            reading = this.monitor.uidTracker.accumulateFromFile(sessionId);
            if(reading.bytesDelta > 0L || reading.changed) {
                // timeDelta is the gap since the previous pass; timestamps 3000 then 5000 give
                // 2000.
                this.monitor.recorder.insertSample(sessionId, reading.timestamp, reading.timestamp - previousTimestamp, reading.trigger);
                if(reading.uidStats != null && reading.uidStats.size() > 0) {
                    this.monitor.sampleCount += reading.count;
                    this.monitor.recorder.insertUidSamples(sessionId, reading.timestamp, reading.uidStats);
                }
            }

            this.monitor.lastTimestamp = reading.timestamp;
        }

        // A stopped monitor does not feed the sampler: an interrupted thread or a missing or
        // cancelled task skips the report.
        if(!Thread.currentThread().isInterrupted() && this.monitor.task != null && !this.monitor.task.isCancelled()) {
            this.monitor.sampler.onSample(reading.bytesDelta, this.monitor.sampleCount);
        }

    }
}
