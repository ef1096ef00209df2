/*
 * Gesture listener that accepts every touch sequence and, on a fling, logs the screen metrics, the
 * scaled edge slop, the two edge boundaries and the direction from the fling's start point to its
 * end point. The boundaries are fixed once at construction from the screen width, and here they
 * are only read for logging.
 */
package unnamed;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.util.ScreenMetrics;

public class EdgeSwipeListener extends GestureDetector.SimpleOnGestureListener {
    protected int rightBoundary;
    protected int leftBoundary;

    private static final String TAG = "Cl";

    /**
     * Refreshes the metrics first so the width is current; on a 1080 px wide screen the left
     * boundary is 216 and the right 972, the casts truncating toward zero.
     */
    public EdgeSwipeListener() {
        ScreenMetrics.getInstance().refresh();
        double x = ScreenMetrics.getInstance().getScreenWidth();
        double minLeft = x * 0.2;
        leftBoundary = (int) minLeft;
        double maxRight = x * 0.9;
        rightBoundary = (int) maxRight;
    }

    /**
     * y1 - y2 flips screen coordinates, where y grows downward, so an upward swipe gives a
     * positive angle: from (0,100) to (0,0), atan2(100, 0) is 90 degrees, TOP. Exactly 135 is TOP,
     * exactly 45 and -45 fall to RIGHT, and -135 is BOTTOM.
     */
    protected SwipeDirection getDirection(float x1, float y1, float x2, float y2) {
        double angle = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        if (angle > 45 && angle <= 135) {
            return SwipeDirection.TOP;
        } else if (angle >= 135 && angle <= 180 || angle < -135 && angle >= -180) {
            return SwipeDirection.LEFT;
        } else if (angle < -45 && angle >= -135) {
            return SwipeDirection.BOTTOM;
        } else {
            return SwipeDirection.RIGHT;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Log.d (TAG, ScreenMetrics.getInstance().toString() + "\n" +
            "ScaledEdgeSlop: "
                + ViewConfiguration.get(RootApplication.getInstance().getApplicationContext()).getScaledEdgeSlop()
                + "\n" +
                " -mLeftEdgeBoundary [" + leftBoundary + "] " +
                "-mRightEdgeBoundary [" + rightBoundary + "]");
        // e1 is null when the start of the gesture never reached the detector; the fling is
        // consumed either way.
        if (e1 != null) {
            Log.d(TAG, "swipe slope direction: " + getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY()).name());
            return true;
        }

        Log.e(TAG, "swipe slope direction: start is null");
        return true;
    }

    public enum SwipeDirection {
        TOP,
        RIGHT,
        BOTTOM,
        LEFT
    }
}
