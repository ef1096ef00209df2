package com.zennovex.coveragemap.view;

/**
 * Once the announcement is in, it takes taps.
 */
class ShowAnimationListener implements SliderAnimationListener {
   private final AnnouncementSlider slider;

   ShowAnimationListener(AnnouncementSlider slider) {
      this.slider = slider;
   }

   @Override
   public void onAnimationFinished() {
      slider.setEnabled(true);
   }
}
