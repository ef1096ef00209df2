/*
 * Maps latitude/longitude onto a staggered grid of tiles laid over a Web Mercator world 2^31
 * pixels wide. latLonToTileXY gives pixel coordinates, wrapTileXY turns them into a column and a
 * row through two 2x2 transforms, and tileXYToPixel gives a tile's reference pixel. tileXYToLatLon
 * inverts the projection. Indices pack into one long by bit interleaving, and compactBits undoes
 * spreadBits for values below 2^32, so the quad-key round trip keeps the indices.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class TileMath {
    private static final MinMax<Double> longitudeRange = new MinMax<Double>(-180.0D, 179.999999832362D);
    private static final MinMax<Double> latitudeRange = new MinMax<Double>(-85.051128765345D, 85.0511287798066D);
    /**
     * 131072 columns of 16384 pixels span exactly 2^31 pixels; max + 1 is the modulus used to wrap
     * columns.
     */
    private static final MinMax<Long> tileIndexRange = new MinMax(Long.valueOf(0L), Long.valueOf(131071L));
    /**
     * About 9459.42. tileCorners places its top and bottom points this far above and below the
     * reference pixel, and rows are 1.5 times this apart.
     */
    private static final double mercatorScale = 16384.0D / Math.sqrt(3.0D);
    /**
     * For pixel (px, py) this gives (px/16384 - py/mercatorScale, px/8192), while inverseTransform
     * gives (px/16384 + py/mercatorScale, -px/16384 + py/mercatorScale); wrapTileXY floors and
     * combines each pair.
     */
    private static final double[][] forwardTransform = {
            {
                    2.0D / 32768.0D, -1.0D / mercatorScale}, {1.0D / 8192.0D, 0.0D}};

    private static final double[][] inverseTransform = {
            {
                    2.0D / 32768.0D, 1.0D / mercatorScale}, {-2.0D / 32768.0D, 1.0D / mercatorScale}};

    /**
     * Returns the lat/lon of the tile's reference pixel, the point tileCorners builds its corners
     * around; the quad-key round trip leaves the tile indices unchanged.
     */
    public static Pair3<Double> tileBoundsOf(double lat, double lon) {
        Pair3<Long> tile = latLonToTile(lat, lon);

        long quadKey = tileXYToQuadKey(tile);

        long x = compactBits(quadKey);
        long y = compactBits(quadKey >> 1);

        Pair3<Long> pixel = tileXYToPixel(x, y);

        Pair3<Double> latLon = new Pair3<Double>(Double.valueOf(0.0D), Double.valueOf(0.0D));
        tileXYToLatLon(pixel.first.longValue(), pixel.second.longValue(), latLon);

        return latLon;
    }

    /**
     * Puts x in the even bit positions and y in the odd ones; for example x=3, y=1 gives 0b101 |
     * 0b10 = 7.
     */
    static long interleaveBits(long x, long y) {
        return spreadBits(x) | spreadBits(y) << 1;
    }


    public static Pair3<Long> latLonToTile(double lat, double lon) {
        Pair3<Long> xy = latLonToTileXY(lat, lon);

        return wrapTileXY(xy);
    }

    // Spreads the low 32 bits so that a zero bit sits between each pair of them.
    static long spreadBits(long z) {
        z &= 4294967295L;
        z = (z | z << 16) & 281470681808895L;
        z = (z | z << 8) & 71777214294589695L;
        z = (z | z << 4) & 1085102592571150095L;
        z = (z | z << 2) & 3689348814741910323L;
        z = (z | z << 1) & 6148914691236517205L;
        return z;
    }

    public static TileVertices tileCorners(Pair3<Long> tileXY) {
        Pair3<Long> pixel = tileXYToPixel(tileXY.first.longValue(), tileXY.second.longValue());

        long x = pixel.first.longValue();
        long y = pixel.second.longValue();

        TileVertices quadKeyInfo = new TileVertices();

        Pair3<Double> latLon = new Pair3<Double>(Double.valueOf(0.0D), Double.valueOf(0.0D));
        // Top point, mercatorScale - 1 pixels north, since smaller pixel y lies further north; its
        // longitude also serves corner 4.
        tileXYToLatLon(x, (long) (y - mercatorScale + 1.0D), latLon);
        quadKeyInfo.lat1 = latLon.first;
        quadKeyInfo.lon1 = latLon.second;
        quadKeyInfo.lon4 = latLon.second;


        tileXYToLatLon(x, (long) (y + mercatorScale), latLon);
        quadKeyInfo.lat4 = latLon.first;

        // Right-side point, 8193 pixels east and about mercatorScale/2 + 1 pixels north; it
        // supplies lat2, lat6, lon2 and lon3.
        tileXYToLatLon((long) (x + 8192.0D + 1.0D), (long) (y - mercatorScale / 2.0D) - 1L, latLon);
        quadKeyInfo.lat2 = latLon.first;
        quadKeyInfo.lat6 = latLon.first;
        quadKeyInfo.lon2 = latLon.second;
        quadKeyInfo.lon3 = latLon.second;

        tileXYToLatLon((long) (x - 8192.0D - 1L), (long) (y + mercatorScale / 2.0D + 1.0D), latLon);
        quadKeyInfo.lat5 = latLon.first;
        quadKeyInfo.lat3 = latLon.first;
        quadKeyInfo.lon5 = latLon.second;
        quadKeyInfo.lon6 = latLon.second;

        return quadKeyInfo;
    }

    static Pair3<Long> latLonToTileXY(double lat, double lon) {
        double longitude = clamp(lon, ((Double) longitudeRange.getMin()).doubleValue(), ((Double) longitudeRange.getMax()).doubleValue());

        lat = clamp(lat, ((Double) latitudeRange.getMin()).doubleValue(), ((Double) latitudeRange.getMax()).doubleValue());

        // Web Mercator y in [0, 1]: 0.5 at the equator and smaller towards the north; 12.566... is
        // 4π.
        double mercator = 0.5D - Math.log((1.0D + Math.sin(3.141592653589793D * lat / 180.0D)) / (1.0D - Math.sin(3.141592653589793D * lat / 180.0D))) / 12.566370614359172D;

        // Scales to 2^31 pixels and adds 0.5 so the truncating cast rounds to nearest; lat 0, lon
        // 0 gives pixel (2^30, 2^30).
        long tileX = (long) clamp(Math.pow(2.0D, 31.0D) * ((longitude + 180.0D) / 360.0D) + 0.5D, 0.0D, Math.pow(2.0D, 31.0D) - 1.0D);
        long tileY = (long) clamp(Math.pow(2.0D, 31.0D) * mercator + 0.5D, 0.0D, Math.pow(2.0D, 31.0D) - 1.0D);

        return new Pair3<Long>(Long.valueOf(tileX), Long.valueOf(tileY));
    }

    public static long tileXYToQuadKey(Pair3<Long> tileXY) {
        long x = tileXY.first.longValue();
        long y = tileXY.second.longValue();

        return interleaveBits(x, y);
    }

    public static TileVertices quadKeyToBounds(long quadkey) {
        long x = compactBits(quadkey);
        long y = compactBits(quadkey >> 1);

        return tileCorners(new Pair3(Long.valueOf(x), Long.valueOf(y)));
    }

    static Pair3<Long> wrapTileXY(Pair3<Long> xy) {
        // For pixel (2^30, 2^30) the floors are -47976 and 131072, so factor = floor(83098 / 3) =
        // 27699.
        Pair3<Double> forwardTemp = floorPair(applyMatrix(forwardTransform, xy));
        double factor = Math.floor((forwardTemp.first.doubleValue() + forwardTemp.second.doubleValue() + 2.0D) / 3.0D);

        Pair3<Double> inverseTemp = floorPair(applyMatrix(inverseTransform, xy));
        // The inverse floors 179047 and 47975 give row y = floor(227024 / 3) = 75674, and x =
        // 27699 + 37837 = 65536.
        double y = Math.floor((inverseTemp.first.doubleValue() + inverseTemp.second.doubleValue() + 2.0D) / 3.0D);
        double x = factor + Math.floor(y / 2.0D);

        x = wrapIndex((long) x, tileIndexRange.getMax().longValue() + 1L);

        return new Pair3<Long>(Long.valueOf((long) x), Long.valueOf((long) y));
    }

    public static Pair3<Long> tileXYToPixel(long x, long y) {
        // Odd rows sit 8192 pixels, half a column, further east, since 8192*y - 16384*(y/2) is
        // 8192 for odd y; tile (65536, 75674) gives 16384*27699 + 8192*75674 = 2^30.
        long pixelX = (long) Math.floor(16384.0D * ((x - y / 2L) % (tileIndexRange.getMax().longValue() + 1L))
                + 8192.0D * y) % 2147483649L;

        long pixelY = (long) Math.floor(y * (mercatorScale + mercatorScale / 2.0D));

        return new Pair3<Long>(Long.valueOf(pixelX), Long.valueOf(pixelY));
    }

    static long wrapIndex(long index, long limit) {
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up:
        // wrapIndex(-1, 131072) is 131071.
        long ret = index % limit;

        if (ret < 0L) {
            ret += limit;
        }

        return ret;
    }

    static Pair3<Double> applyMatrix(double[][] matrix, Pair3<Long> pair) {
        return new Pair3<Double>(Double.valueOf(matrix[0][0] * pair.first.longValue() + matrix[0][1] * pair.second.longValue()),
                Double.valueOf(matrix[1][0] * pair.first.longValue() + matrix[1][1] * pair.second.longValue()));
    }

    static void tileXYToLatLon(long pixelX, long pixelY, Pair3<Double> latLon) {
        // The float cast keeps 24 significant bits, so nearby pixelX values can give the same
        // longitude; pixelX 2^30 gives 0.
        latLon.second = Double.valueOf(((float) (pixelX % 2147483649L) / (float) Math.pow(2.0D, 31.0D) - 0.5D) * 360.0D);

        // normY is rounded to 8 significant digits, HALF_DOWN, before the inverse Mercator
        // formula; pixelY 2^30 gives latitude 0.
        BigDecimal normY = new BigDecimal(pixelY / Math.pow(2.0D, 31.0D), new MathContext(8, RoundingMode.HALF_DOWN));

        latLon.first = Double.valueOf((90.0D - 360.0D * Math.atan(Math.exp(-(0.5D - normY.doubleValue()) * 2.0D * 3.141592653589793D)) / 3.141592653589793D));
    }

    static Pair3<Double> floorPair(Pair3<Double> pair) {
        return new Pair3<Double>(Double.valueOf(Math.floor(pair.first.doubleValue())),
                Double.valueOf(Math.floor(pair.second.doubleValue())));
    }

    static double clamp(double val, double mn, double mx) {
        if (val < mn) {
            val = mn;
        } else if (val > mx) {
            val = mx;
        }
        return val;
    }

    // Reverses spreadBits: gathers every second bit back into the low 32 bits.
    static long compactBits(long z) {
        z &= 6148914691236517205L;
        z = (z ^ z >> 1) & 0x3333333333333333L;
        z = (z ^ z >> 2) & 0xF0F0F0F0F0F0F0FL;
        z = (z ^ z >> 4) & 0xFF00FF00FF00FFL;
        z = (z ^ z >> 8) & 0xFFFF0000FFFFL;
        z = (z ^ z >> 16) & 0xFFFFFFFFL;
        return z;
    }
}
