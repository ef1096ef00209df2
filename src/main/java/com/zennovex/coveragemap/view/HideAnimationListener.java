package com.zennovex.coveragemap.view;

import android.view.View;

/**
 * Once the announcement is out, hides the slider and shows the next announcement if one waits.
 */
class HideAnimationListener implements SliderAnimationListener {
   private final AnnouncementSlider slider;
   private final boolean scheduleAnother;
   private final String nextMessage;
   private final int nextIconId;
   private final View.OnClickListener nextListener;
   private final int nextDuration;

   HideAnimationListener(AnnouncementSlider slider, boolean scheduleAnother, String nextMessage, int nextIconId,
         View.OnClickListener nextListener, int nextDuration) {
      this.slider = slider;
      this.scheduleAnother = scheduleAnother;
      this.nextMessage = nextMessage;
      this.nextIconId = nextIconId;
      this.nextListener = nextListener;
      this.nextDuration = nextDuration;
   }

   @Override
   public void onAnimationFinished() {
      slider.setVisibility(View.INVISIBLE);
      AnnouncementSlider.resetAnimationState(slider);
      AnnouncementSlider.clearAnimating(slider);
      if (scheduleAnother) {
         slider.showAnnouncementTimed(nextMessage, nextIconId, nextListener, nextDuration);
      }
   }
}
