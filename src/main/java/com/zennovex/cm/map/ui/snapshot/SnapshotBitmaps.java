/*
 * Static bitmap helpers for the snapshot layout. One floods a whole bitmap with a paint in place;
 * the other scales a bitmap to cover a target size, centers it and crops whatever overflows.
 */
package com.zennovex.cm.map.ui.snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SnapshotBitmaps {

    public static Bitmap paintOnto(Bitmap inputBitmap, Paint mask)
    {
        Canvas imageCanvas = new Canvas(inputBitmap);
        // drawPaint fills the entire canvas with the paint's shader over the existing pixels, so
        // the bitmap must be mutable.
        imageCanvas.drawPaint(mask);
        return inputBitmap;
    }

    public static Bitmap cropToFill(Bitmap inputBitmap , int targetHeight , int targetWidth)
    {
        float originalWidth = inputBitmap.getWidth() ;
        float originalHeight = inputBitmap.getHeight() ;
        float scaleH = ((float) targetWidth) / originalWidth ;
        float scaleV = ((float) targetHeight) / originalHeight ;
        // Taking the larger scale makes the image cover both target sides. Example: a 100x200
        // bitmap into 300x300 gives scales 3 and 1.5, so it is drawn 300x600 at top -150, cropping
        // 150 rows above and below.
        float masterScale = Math.max(scaleH , scaleV) ;
        float scaledWidth = originalWidth * masterScale ;
        float scaledHeight = originalHeight * masterScale ;
        float deltaWidth = ((float) targetWidth) - scaledWidth ;
        float deltaHeight = ((float) targetHeight) - scaledHeight ;
        float left = deltaWidth / 2 ;
        float top = deltaHeight / 2 ;
        RectF targetRect = new RectF(left , top , left + scaledWidth , top + scaledHeight) ;

        Bitmap resultBitmap = Bitmap.createBitmap(targetWidth , targetHeight , inputBitmap.getConfig()) ;
        Canvas imageCanvas = new Canvas(resultBitmap) ;
        imageCanvas.drawBitmap(inputBitmap,null ,targetRect,null) ;
        return resultBitmap;
    }
}
