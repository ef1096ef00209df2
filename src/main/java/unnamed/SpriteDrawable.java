package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A picture cut into a grid of rows and columns, of which one cell, the sprite index counted row
 * by row, is drawn into the bounds.
 */
public class SpriteDrawable extends Drawable {
    private final Picture picture;
    private int rows = 1;
    private int columns = 1;
    private int spriteIndex;

    public SpriteDrawable(Picture picture) {
        this.picture = picture;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cellWidth = (float) picture.getWidth() / columns;
        float cellHeight = (float) picture.getHeight() / rows;
        if (bounds.isEmpty() || cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int save = canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / cellWidth, bounds.height() / cellHeight);
        canvas.translate(-(spriteIndex % columns) * cellWidth, -(spriteIndex / columns) * cellHeight);
        canvas.drawPicture(picture);
        canvas.restoreToCount(save);
    }

    @Override
    public int getIntrinsicWidth() {
        return picture.getWidth() / columns;
    }

    @Override
    public int getIntrinsicHeight() {
        return picture.getHeight() / rows;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = Math.max(1, rows);
        invalidateSelf();
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
        invalidateSelf();
    }

    public int getSpriteIndex() {
        return spriteIndex;
    }

    public void setSpriteIndex(int spriteIndex) {
        this.spriteIndex = Math.max(0, Math.min(spriteIndex, rows * columns - 1));
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
