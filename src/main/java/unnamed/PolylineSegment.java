/*
 * Represents a map line between two coordinates, rounding each vertex so that nearby inputs become
 * identical segments, and optionally tying the segment to a drawn Polyline. Equality and hashing
 * use only the rounded vertices and ignore the polyline.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.math.BigDecimal;

public class PolylineSegment implements Comparable<PolylineSegment> {

    final LatLng vertexA;
    final LatLng vertexB;
    /**
     * Set from outside after construction; within this class only toString reads it.
     */
    Polyline polyline;

    public PolylineSegment(double p1La, double p1Lo, double p2La, double p2Lo) {
        // Latitude keeps 4 decimals and longitude 5, rounding half to even: latitude 12.34565
        // becomes 12.3456, since the kept digit 6 is already even.
        BigDecimal p1LaRounded = BigDecimal.valueOf(p1La).setScale(4, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal p1LoRounded = BigDecimal.valueOf(p1Lo).setScale(5, BigDecimal.ROUND_HALF_EVEN);
        vertexA = new LatLng(p1LaRounded.doubleValue(), p1LoRounded.doubleValue());

        BigDecimal p2LaRounded = BigDecimal.valueOf(p2La).setScale(4, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal p2LoRounded = BigDecimal.valueOf(p2Lo).setScale(5, BigDecimal.ROUND_HALF_EVEN);
        vertexB = new LatLng(p2LaRounded.doubleValue(), p2LoRounded.doubleValue());
    }

    @Override
    public int compareTo(PolylineSegment other) {
        // Returns 0 for equal segments, 1 when only vertexB differs, and -1 when vertexA differs.
        return equals(other) ? 0 : (vertexA.equals(other.vertexA) ? 1 : -1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PolylineSegment)) {
            return false;
        }

        PolylineSegment ps = (PolylineSegment) o;

        // Compares rounded vertices, so inputs that differ only past the kept decimals are equal.
        if (!vertexA.equals(ps.vertexA)) {
            return false;
        }

        return vertexB.equals(ps.vertexB);
    }

    @Override
    public int hashCode() {
        int result = 1;
        long temp = vertexA.hashCode();
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + vertexB.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(PolylineSegment.class.getSimpleName());
        sb.append(" {");
        sb.append(polyline == null ? "" : "mPolyline[" + polyline.getId() + "] | ");
        sb.append("mVertexA=").append(vertexA.toString());
        sb.append(", mVertexB=").append(vertexB.toString());
        sb.append("}");
        return sb.toString();
    }

}
