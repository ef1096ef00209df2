/*
 * Holds one interface and counter-set line of per-uid traffic: rx and tx bytes and packets, each
 * with TCP and UDP parts. UidTrafficTracker first stores absolute totals here and later rewrites
 * them into deltas. Equality and hashing use only the tag, the set flag and the four overall byte
 * and packet counters.
 */
package com.zennovex.rme.dtm;

public class TrafficCounters {
    /**
     * Filled with the interface name from the stats line. The map key that UidTrafficTracker uses
     * adds the set number to it.
     */
    final String appTag;
    /**
     * True when the set column is 1.
     */
    final boolean foreground;
    long rxBytes;
    long rxPackets;
    long rxTcpBytes;
    long rxTcpPackets;
    long rxUdpBytes;
    long rxUdpPackets;
    long txBytes;
    long txPackets;
    long txTcpBytes;
    long txTcpPackets;
    long txUdpBytes;
    long txUdpPackets;

    public TrafficCounters(String appTag, boolean foreground) {
        this.appTag = appTag;
        this.foreground = foreground;
    }

    public boolean hasTraffic() {
        // Counts as traffic only if a byte total is positive. Packets alone are not enough, and a
        // delta of zero or less in both directions counts as none.
        return this.rxBytes > 0 || this.txBytes > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof TrafficCounters)) {
            return false;
        }
        TrafficCounters other = (TrafficCounters) obj;
        // The TCP and UDP splits are ignored, so two objects that differ only there are equal.
        return (this.appTag == null ? other.appTag == null : this.appTag.equals(other.appTag)) && this.foreground == other.foreground && this.rxBytes == other.rxBytes && this.txBytes == other.txBytes && this.rxPackets == other.rxPackets && this.txPackets == other.txPackets;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiplier of 31. Booleans map to 1231 or 1237 as Boolean.hashCode does,
        // and each long is folded by XOR-ing its high and low halves.
        int result = ((this.appTag == null ? 0 : this.appTag.hashCode()) + 31) * 31;
        int i = this.foreground ? 1231 : 1237;
        return ((((result + i) * 31 + ((int) (this.rxBytes ^ (this.rxBytes >>> 32)))) * 31 + ((int) (this.rxPackets ^ (this.rxPackets >>> 32)))) * 31 + ((int) (this.txBytes ^ (this.txBytes >>> 32)))) * 31 + ((int) (this.txPackets ^ (this.txPackets >>> 32)));
    }

    @Override
    public String toString() {
        // StringBuilder(String) throws NullPointerException on null, so this method needs a
        // non-null appTag, unlike equals and hashCode.
        StringBuilder builder = new StringBuilder(this.appTag).append(": Set [").append(this.foreground ? "FG" : "BG").append("]");
        builder.append("\nRX stats: b [").append(this.rxBytes).append("]");
        builder.append(" - p [").append(this.rxPackets).append("]");
        builder.append(" - TCPb [").append(this.rxTcpBytes).append("]");
        builder.append(" - TCPp [").append(this.rxTcpPackets).append("]");
        builder.append(" - UDPb [").append(this.rxUdpBytes).append("]");
        builder.append(" - UDPp [").append(this.rxUdpPackets).append("]");
        builder.append("\nTX stats: b [").append(this.txBytes).append("]");
        builder.append(" - p [").append(this.txPackets).append("]");
        builder.append(" - TCPb [").append(this.txTcpBytes).append("]");
        builder.append(" - TCPp [").append(this.txTcpPackets).append("]");
        builder.append(" - UDPb [").append(this.txUdpBytes).append("]");
        builder.append(" - UDPp [").append(this.txUdpPackets).append("]");
        return builder.toString();
    }
}
