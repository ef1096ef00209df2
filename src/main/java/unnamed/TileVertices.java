package unnamed;

/**
 * The six vertices of one hex tile, as TileMath.tileCorners computes them: vertex n is
 * (latn, lonn), and the outline runs 1-2-3-4-5-6 round to 1.
 */
public class TileVertices {
    public double lat1;
    public double lon1;
    public double lat2;
    public double lon2;
    public double lat3;
    public double lon3;
    public double lat4;
    public double lon4;
    public double lat5;
    public double lon5;
    public double lat6;
    public double lon6;
}
