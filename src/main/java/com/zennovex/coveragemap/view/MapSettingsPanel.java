/*
 * A LinearLayout that paints its own rounded background, a white fill with a 2 px black border,
 * before drawing its children. The paints can be replaced through the two setters, and each draw
 * uses whichever paints are current then.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapSettingsPanel extends LinearLayout {
   
   private Paint borderPaint;
   private Paint fillPaint; 
   
   public MapSettingsPanel(Context context, AttributeSet attrs) {
      super(context, attrs);
      initPaints();
   }
   
   public MapSettingsPanel(Context context) {
      super(context);
      initPaints();
   }
   
   private void initPaints() {
      // Set up fill paint
      this.fillPaint = new Paint();
      this.fillPaint.setARGB(255, 255, 255, 255);
      this.fillPaint.setAntiAlias(true); 
      
      // Set up the border paint
      this.borderPaint  = new Paint();
      this.borderPaint.setARGB(255, 0, 0, 0);
      this.borderPaint.setAntiAlias(true); 
      this.borderPaint.setStyle(Paint.Style.STROKE);
      this.borderPaint.setStrokeWidth(2);
   }
   
   public void setInnerPaint(Paint paint) {
      this.fillPaint = paint;
   }
   
   public void setBorderPaint(Paint paint) {
      this.borderPaint = paint;
   }
   
   /**
    * Runs before super.dispatchDraw so that the rectangle lies under the children; it covers the
    * measured size with 5 px corner radii.
    */
   @Override
   protected void dispatchDraw(Canvas canvas) {
      RectF rect = new RectF();
      rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
      
      // Draw the rounded inner rectangle and its border
      canvas.drawRoundRect(rect, 5.0f, 5.0f, this.fillPaint);
      canvas.drawRoundRect(rect, 5.0f, 5.0f, this.borderPaint);
      
      super.dispatchDraw(canvas);
   }
}
