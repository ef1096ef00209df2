package unnamed;

import android.view.animation.Interpolator;

/**
 * Cubic ease in and out: slow at both ends, fastest at the middle.
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4f * input * input * input;
        }
        float rest = 2f * input - 2f;
        return 1f + rest * rest * rest / 2f;
    }
}
