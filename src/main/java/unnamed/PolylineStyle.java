package unnamed;

/**
 * Line width and colour shared by the polylines an overlay draws. The width is in pixels; a width
 * under one pixel, such as Float.MIN_VALUE, asks for the thinnest line, which the map draws one
 * pixel wide.
 */
public abstract class PolylineStyle {
    protected final float width;
    protected final int color;

    protected PolylineStyle(float width, int color) {
        this.width = Math.max(width, 1f);
        this.color = color;
    }
}
