/*
 * Runnable that writes the chart point into the inherited pts buffer, converts it to pixels in
 * place and centers the view port there.
 */
package unnamed;

import android.view.View;

public class PointTransformTask extends PointAnimation {

	public PointTransformTask(ViewPortHandler viewPortHandler, float xValue, float yValue,
			ChartTransformer trans, View view) {
		super(viewPortHandler, xValue, yValue, trans, view);
	}

	@Override
	public void run() {

		float[] pts = this.pts;
		pts[0] = xValue;
		pts[1] = yValue;

		transformer.pointValuesToPixel(pts);
		viewPortHandler.centerViewPort(pts, view);
	}
}
