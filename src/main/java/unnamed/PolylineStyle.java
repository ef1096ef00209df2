package unnamed;

/**
 * Line width and colour shared by the polylines an overlay draws.
 */
public abstract class PolylineStyle {
    protected final float width;
    protected final int color;

    protected PolylineStyle(float width, int color) {
        this.width = width;
        this.color = color;
    }
}
