/*
 * Mutable holder for how one map category marker is drawn: its count, label, icon, size, offsets
 * and border color. Every field has a plain setter and getter with no checks, so values are stored
 * exactly as given and read back unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.zennovex.R;

public class MapCategoryStyle {
    private int count;
    private String label;
    private float offsetX;
    private float offsetY;
    private float height;
    private float width;
    private Drawable icon;
    /**
     * Starts as a color resource id from R.color, not a resolved color value, and getBorderColor
     * returns that id until setBorderColor replaces it.
     */
    private int borderColor = R.color.cm_map_category_untested_border;

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setOffsetX(float offset) {
        offsetX = offset;
    }

    public void setOffsetY(float offset) {
        offsetY = offset;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public int getCount() {
        return count;
    }
}
