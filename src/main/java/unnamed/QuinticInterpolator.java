package unnamed;

import android.view.animation.Interpolator;

/**
 * Interpolator that returns the input raised to the fifth power.
 */
final class QuinticInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // 0.5 maps to 0.03125. Inputs in 0..1 stay in 0..1.
        return input * input * input * input * input;
    }
}
