/*
 * Image view that decides, from how much of it is on screen, when the scroll view should fade it
 * in. It reports that decision at most once and keeps its flags, scale and alpha across
 * instance-state saves.
 */
package com.zennovex.cm.ui.launcher.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class WhatsNewImageView extends AppCompatImageView {

    private Rect visibleRect;
    private boolean shouldAnimate;
    private boolean returnedTrue;

    public WhatsNewImageView(Context context) {
        super(context);

        visibleRect = new Rect();
    }
    public WhatsNewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        visibleRect = new Rect();
    }
    public WhatsNewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        visibleRect = new Rect();
    }

    boolean checkAnimationTrigger() {
        // Returns false at once when no part of the view is visible.
        if (!getLocalVisibleRect(visibleRect)) {
            return false;
        }

        // Only begins animating for images displayed at least 30% of it's height.
        int visibleThreshold = (int) (this.getHeight() * .3f);

        int visible = visibleRect.bottom - visibleRect.top;

        // A first call with less than 600 px visible only arms the trigger; a later call showing
        // at least 30% of the height returns true once. For example, a height of 500 gives a
        // threshold of 150: visible 100 arms it, visible 200 then fires, and every later call
        // returns false.
        if (visible < 600 && !shouldAnimate){
            shouldAnimate = true;
        } else if (shouldAnimate && !returnedTrue && visible >= visibleThreshold) {
            returnedTrue = true;
            return true;
        }

        return false;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState is unpacked; any other state goes to the
        // superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            shouldAnimate = bundle.getBoolean("should-animate");
            returnedTrue = bundle.getBoolean("returned-true");
            setScaleX(bundle.getFloat("scale-x"));
            setScaleY(bundle.getFloat("scale-y"));
            setAlpha(bundle.getFloat("alpha"));

            state = bundle.getParcelable("instance-state");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();

        Bundle bundle = new Bundle();

        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("instance-state", parcelable);
        bundle.putBoolean("should-animate", shouldAnimate);
        bundle.putBoolean("returned-true", returnedTrue);
        bundle.putFloat("scale-x", getScaleX());
        bundle.putFloat("scale-y", getScaleY());
        bundle.putFloat("alpha", getAlpha());

        return bundle;
    }

    @Override
    public void startAnimation(Animation animation) {
        // Setting full view alpha first keeps the animation from being dimmed by a lower alpha,
        // and makes the scroll view's alpha check treat the image as shown.
        setAlpha(1.0f);
        super.startAnimation(animation);
    }
}
