package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.charts.RadarChart;

import java.util.ArrayList;
import java.util.List;

public class PieRadarTouchListener extends ChartTouchListener<PieRadarChartBase<?>> {

    private PointF downPoint = new PointF();

    private float startAngle = 0.f;
    private ArrayList<AngularVelocitySample> velocitySamples = new ArrayList<>();
    private long lastFlingTime = 0;
    private float angularVelocity = 0.f;

    public PieRadarTouchListener(PieRadarChartBase<?> pieRadarChartBase) {
        super(pieRadarChartBase);
    }

    /**
     * add a new angular velocity sample
     * @param x
     * @param y
     */
    private void recordSample(float x, float y) {
        // Samples older than one second are dropped from the front. The loop bound always keeps at
        // least the two newest samples, however old.
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        velocitySamples.add(new AngularVelocitySample(currentTime, ((PieRadarChartBase<?>)chart).c(x,y)));

        // Remove samples older than our sample time - 1 seconds
        for (int i = 0, count = velocitySamples.size(); i < count - 2; i++) {
            if (currentTime - velocitySamples.get(0).timestamp > 1000) {
                velocitySamples.remove(0);
                i--;
                count--;
            } else {
                break;
            }
        }
    }

    private void clearSamples() {
        velocitySamples.clear();
    }

    /**
     * Stores the offset between the touch value and the current rotation. updateRotation then
     * subtracts it, so the chart keeps its position relative to the finger.
     */
    public void beginRotation(float x, float y) {
        startAngle = ((PieRadarChartBase<?>)chart).c(x, y) - ((PieRadarChartBase<?>)chart).getRawRotationAngle();
    }

    public void updateRotation (float x, float y) {
        ((PieRadarChartBase<?>)chart).setRotationAngle(((PieRadarChartBase<?>)chart).c(x, y) - startAngle);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;

        OnChartGestureListener l = ((PieRadarChartBase<?>)chart).getOnChartGestureListener();

        if (l != null)
            l.onLongPressed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        lastGesture = ChartGesture.SINGLE_TAP;

        OnChartGestureListener l = ((PieRadarChartBase<?>)chart).getOnChartGestureListener();

        if (l != null)
            l.onSingleTapped(e);

        // When this check fails, no highlighting happens and the tap is not consumed.
        if (!((PieRadarChartBase<?>)chart).j())
            return false;

        else {
            // Get the distance of the touch from the center
            float angle = ((PieRadarChartBase<?>)chart).b(e.getX(), e.getY());

            // Check if a slice was touched
            if (angle > ((PieRadarChartBase<?>)chart).getRadius()) {

                // if no slice was touched, highlight nothing
                if (lastHighlighted == null) {
                    ((PieRadarChartBase<?>)chart).a((Highlight[]) null);
                } else {
                    ((PieRadarChartBase<?>)chart).a((Highlight) null);
                }
                lastHighlighted = null;

            } else {

                float sliceangle = ((PieRadarChartBase<?>)chart).c(e.getX(), e.getY());

                if (chart instanceof PieChart) {
                    sliceangle /= ((PieRadarChartBase<?>)chart).getAnimator().b();
                }

                int index = ((PieRadarChartBase<?>)chart).a(sliceangle);

                // A negative index means nothing was hit, so the highlight is cleared.
                if (index < 0) {
                    ((PieRadarChartBase<?>)chart).a((Highlight[]) null);
                    lastHighlighted = null;
                }

                else {
                    List<?> entries = ((PieRadarChartBase<?>)chart).a(index);

                    // Only RadarChart searches entries for the closest value. Other charts always
                    // use value index 0.
                    int valueIndex = chart instanceof RadarChart ?
                            ChartUtils.findClosestIndex(entries, angle / ((RadarChart)chart).getFactor(), null) :
                            0;

                    if (valueIndex < 0) {
                        ((PieRadarChartBase<?>)chart).a((Highlight[]) null);
                        lastHighlighted = null;
                    }

                    else {
                        performHighlight(new Highlight(index, valueIndex), e);
                    }
                }
            }
        }

        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {

        // The gesture detector sees events first. When it consumes one, no rotation or sampling
        // happens.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        if (((PieRadarChartBase<?>)chart).o()) {
            final float x = event.getX(), y = event.getY();

            switch (event.getAction()) {

                // Order matters: any running fling is stopped and old samples are cleared before
                // the first sample and the rotation start are recorded.
                case MotionEvent.ACTION_DOWN:
                    saveTouchStart(event);

                    // Stop any deceleration
                    stopFling();

                    // Clear previous velocity samples
                    clearSamples();

                    // Record the initial sample
                    if (((PieRadarChartBase<?>)chart).i())
                        recordSample(x, y);

                    // Start rotation
                    beginRotation(x, y);
                    downPoint.x = x;
                    downPoint.y = y;
                    break;

                case MotionEvent.ACTION_UP: {

                    // Record the last movement sample
                    if (((PieRadarChartBase<?>)chart).i()) {
                        stopFling();
                        recordSample(x, y);

                        // Calculate the velocity
                        angularVelocity = calculateVelocity();

                        // A fling starts only with non-zero velocity. The posted invalidate drives
                        // continueFling.
                        if (angularVelocity != 0) {
                            lastFlingTime = AnimationUtils.currentAnimationTimeMillis();
                            ChartUtils.postInvalidate(chart);
                        }
                    }

                    ((PieRadarChartBase<?>)chart).g();
                    // 0: no touch action in progress
                    touchState = 0;
                    handleTouch(event);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    if (((PieRadarChartBase<?>)chart).i())
                        recordSample(x, y);

                    // Rotation begins only once the finger has moved more than 8 dp from the down
                    // point, so small jitter during a tap does not rotate.
                    if (touchState == 0 && ChartTouchListener.distance(x, downPoint.x, y, downPoint.y) > ChartUtils.dpToPixels(8f)) {

                        lastGesture = ChartGesture.ROTATE;
                        // 6: rotating
                        touchState = 6;
                        ((PieRadarChartBase<?>)chart).f();
                    }

                    else if (touchState == 6) {
                        updateRotation(x, y);
                        ((PieRadarChartBase<?>)chart).invalidate();
                    }

                    handleTouch(event);
                    break;
                }
            }
        }

        // Every event is reported as consumed, even when rotation is disabled.
        return true;
    }

    /**
     * Advances the rotation by the decelerating fling velocity and schedules the next step.
     */
    public void continueFling() {

        // Each call multiplies the velocity by the friction coefficient, then rotates by velocity
        // times seconds elapsed. For example, 100 at 0.9 friction after 16 ms rotates 90 * 0.016 =
        // 1.44. The fling stops once the magnitude drops below 0.001.
        if (angularVelocity == 0.f) return; // There's no velocity

        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        // Slow down the current velocity
        angularVelocity *= ((PieRadarChartBase<?>)chart).getDragDecelerationFrictionCoef();

        // Calculate how far to Rotate
        float timeInterval = (float)(currentTime - lastFlingTime) / 1000.f;
        ((PieRadarChartBase<?>)chart).setRotationAngle(((PieRadarChartBase<?>)chart).getRotationAngle() + angularVelocity * timeInterval);

        // Record the last drawing time
        lastFlingTime = currentTime;

        // If the velocity is too low, simple stop
        if (Math.abs(angularVelocity) < 0.001) {
            stopFling();

        } else {
            ChartUtils.postInvalidate(chart); // Continue the deceleration
        }
    }

    public void stopFling() {
        angularVelocity = 0.f;
    }

    /**
     * @return a value indicating how fast a user "let go" of the view, in units of degrees/sec, signed
     * to indicate direction of rotation
     */
    private float calculateVelocity() {

        if (velocitySamples.isEmpty())
            return 0.f;

        AngularVelocitySample firstSample = velocitySamples.get(0);
        AngularVelocitySample lastSample = velocitySamples.get(velocitySamples.size() - 1);

        // Look for a sample that's closest to the latest sample, but not the same, so we can deduce the direction
        AngularVelocitySample beforeLastSample = firstSample;
        // The scan starts at the last sample itself. If every angle equals the last one, it ends
        // on the first sample.
        for (int i = velocitySamples.size() - 1; i >= 0; i--) {
            beforeLastSample = velocitySamples.get(i);
            if (beforeLastSample.angle != lastSample.angle) {
                break;
            }
        }

        // Calculate the sampling time
        float timeDelta = (lastSample.timestamp - firstSample.timestamp) / 1000.f;
        // Identical timestamps would divide by zero, so 0.1 s is used instead.
        if (timeDelta == 0) {
            timeDelta = 0.1f;
        }

        // Calculate clockwise/ccw by choosing two values that should be closest to each other,
        // so if the angles are two far from each other we know they are inverted "direction"
        boolean clockwise = lastSample.angle >= beforeLastSample.angle;
        // A jump of over 270 means the angle wrapped past 360, so the direction is flipped. From
        // 350 to 10: 10 >= 350 is false, the gap is 340, so the result is clockwise.
        if (Math.abs(lastSample.angle - beforeLastSample.angle) > 270.0) {
            clockwise = !clockwise;
        }

        // Now if the "gesture" is over a too big of an angle - then we know the angles are inverted, and we need to move them closer to each other from both sides of the 360.0 wrapping point
        if (lastSample.angle - firstSample.angle > 180.0) {
            firstSample.angle += 360.0;
        } else if (firstSample.angle - lastSample.angle > 180.0) {
            lastSample.angle += 360.0;
        }

        // The velocity
        float velocity = Math.abs((lastSample.angle - firstSample.angle) / timeDelta);

        // Direction?
        return clockwise ? velocity : -velocity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    private class AngularVelocitySample {

        public AngularVelocitySample(long time, float angle) {
            this.timestamp = time;
            this.angle = angle;
        }

        public long timestamp;
        public float angle;

    }

}
