package com.zennovex.coveragemap.view;

/**
 * Told when the announcement slider's slide ends.
 */
public interface SliderAnimationListener {
   void onAnimationFinished();
}
