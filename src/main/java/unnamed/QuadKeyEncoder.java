/*
 * Turns a LatLng into a long cell key. It clamps the point to the Mercator limits, projects it to
 * pixel coordinates at level 23, and snaps those pixels to a hexagonal grid whose cells are
 * tilesPerAxis pixels wide. The column index is wrapped around the map width, and the column and
 * row indices are bit-interleaved into one Z-order key. The grid geometry is fixed in the fields
 * and matrices built at construction.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public class  QuadKeyEncoder {

    public long encode(LatLng latlng)  {
        return tileKey(wrapHex(latLngToTile(latlng.longitude, latlng.latitude)));
    }

    private class MinMaxRange<rangeType> {
        public final rangeType min;
        public final rangeType max;

        MinMaxRange(rangeType min, rangeType max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public String toString() {
            return String.format("MinMax(min=%s, max=%s)", min.toString(), max.toString());
        }
    }

    private class XYPair<xyType> {
        public final xyType x;
        public final xyType y;

        XYPair(xyType x, xyType y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return String.format("XY(x=%s, y=%s)", x.toString(), y.toString());
        }
    }

    private final MinMaxRange<Double> longitudeRange = new MinMaxRange<>(-180d, 179.999999832362);
    private final MinMaxRange<Double> latitudeRange = new MinMaxRange<>(-85.051128765345, 85.0511287798066);


    private long detail = 9;
    /**
     * With detail 9, the cell width is 1 << 14 = 16384 pixels.
     */
    private long tilesPerAxis = (1 << (int) (23 - detail));

    /**
     * 2147483648 is the level-23 map width (256 << 23), so the maximum is 131072 - 1 = 131071 cell
     * columns.
     */
    private final MinMaxRange<Long> tileIndexRange = new MinMaxRange<>(0L, (2147483648L / tilesPerAxis) - 1);

    private double[][] pixelToHexMatrix;
    private double[][] hexToPixelMatrix;
    /**
     * The half width is 8192, and the height is 16384 / sqrt(3), about 9459.
     */
    private double hexHalfWidth = tilesPerAxis / 2.0;
    private double hexHeight = 2 * hexHalfWidth / Math.sqrt(3);

    public QuadKeyEncoder() {
        pixelToHexMatrix = new double[][]{
                {1 / (2 * hexHalfWidth), -1 / hexHeight},
                {1 / hexHalfWidth, 0}};

        hexToPixelMatrix = new double[][]{
                {1 / (2 * hexHalfWidth), 1 / hexHeight},
                {-1 / (2 * hexHalfWidth), 1 / hexHeight}};
    }

    private XYPair<Long> wrapHex(XYPair<Long> xyBase) {
        XYPair<Double> roundedXYBase = floorPair(transform(pixelToHexMatrix, xyBase));
        // Projects the pixel point onto the hex axes, floors both parts, sums them and divides by
        // 3 with floor to get a column index. The same steps with the second matrix give the row
        // index.
        long xmod = (long) (Math.floor((double) (roundedXYBase.x + roundedXYBase.y + 2) / 3));

        roundedXYBase = floorPair(transform(hexToPixelMatrix, xyBase));
        long ymod = (long) (Math.floor((double) (roundedXYBase.x + roundedXYBase.y + 2) / 3));

        // Half the row index is added to the column so that the column lines up across rows. Only
        // the column wraps, by modulo 131072, so points past the antimeridian reuse the columns.
        long offset = (long) Math.floor((double) (ymod) / 2);

        long wrappedX = positiveMod((xmod + offset), tileIndexRange.max + 1);
        long wrappedY = ymod;

        return new XYPair<Long>(wrappedX, wrappedY);
    }

    private long tileKey(XYPair<Long> tileIndex) {
        return interleave(tileIndex.x, tileIndex.y);
    }

    private XYPair<Long> latLngToTile(double longitude, double latitude) {
        // Latitude is clamped to about ±85.05 degrees, beyond which the Mercator y would be
        // unbounded.
        double clipLongitude = clamp(longitude, longitudeRange.min, longitudeRange.max);
        double clipLatitude = clamp(latitude, latitudeRange.min, latitudeRange.max);

        // x runs from 0 to 1, west to east. y runs from 0 at the north limit to 1 at the south
        // limit.
        double x = (clipLongitude + 180) / 360;
        double y = 0.5 - Math.log((1 + Math.sin((clipLatitude * Math.PI) / 180)) / (1 - Math.sin((clipLatitude * Math.PI) / 180))) / (4 * Math.PI);

        long levelOfDetail = 23;
        long mapSize = mapSize(levelOfDetail);
        return new XYPair<Long>(
                (long) clamp(x * mapSize + 0.5, 0, mapSize - 1),
                (long) clamp(y * mapSize + 0.5, 0, mapSize - 1));
    }

    private double clamp(double value, double min, double max) {
        value = (value < min) ? min : value;
        value = (value > max) ? max : value;
        return value;
    }

    private long mapSize(long levelOfDetail) {
        return 256L << (int) levelOfDetail;
    }


    private long positiveMod(long value, long mod) {
        // Java's % keeps the sign of the dividend, so negatives are shifted up. For example, -3
        // mod 5 becomes -3 + 5 = 2.
        long remainder = value % mod;

        if (remainder < 0) {
            remainder += mod;
        }

        return remainder;
    }

    private XYPair<Double> floorPair(XYPair<Double> pair) {
        return new XYPair<>(Math.floor(pair.x), Math.floor(pair.y));
    }

    /**
     * Multiplies the 2×2 matrix by the (x, y) column vector.
     */
    private XYPair<Double> transform(double[][] matrix, XYPair<Long> xy) {
        return new XYPair<>(
                matrix[0][0] * xy.x + matrix[0][1] * xy.y,
                matrix[1][0] * xy.x + matrix[1][1] * xy.y);
    }

    private long interleave(long x, long y) {
        // x takes the even bit positions and y the odd ones. For example, x = 1 and y = 2 give 1 |
        // (4 << 1) = 9.
        return spreadBits(x) | (spreadBits(y) << 1);
    }

    private long spreadBits(long input) {
        // Keeps the low 32 bits. Each masked step moves bit k to bit 2k, so 3 (binary 11) becomes
        // 5 (binary 101).
        input &= 0xffffffffL;
        input = (input | (input << 16)) & 0x0000ffff0000ffffL;
        input = (input | (input << 8)) & 0x00ff00ff00ff00ffL;
        input = (input | (input << 4)) & 0x0f0f0f0f0f0f0f0fL;
        input = (input | (input << 2)) & 0x3333333333333333L;
        input = (input | (input << 1)) & 0x5555555555555555L;

        return input;
    }
}
