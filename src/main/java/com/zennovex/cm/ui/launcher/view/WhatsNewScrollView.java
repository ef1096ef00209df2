/*
 * Scroll view that fades in intro sections as the user scrolls down. Sections arrive through
 * addView(view, index): their image is recorded and the section is placed in the inner
 * whats_new_outer_layout. Texts arrive through addView(view) and are queued instead of attached.
 * Each downward scroll checks every image that is not fully opaque, and a triggered image animates
 * together with the next two queued texts, so texts must be queued two per image, in section
 * order.
 */
package com.zennovex.cm.ui.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class WhatsNewScrollView extends ScrollView {

    /**
     * Images in the order their sections were added; shown images stay in the list and are skipped
     * by their alpha.
     */
    private List<WhatsNewImageView> imageViews;
    /**
     * FIFO of header and body texts, consumed two at a time.
     */
    private Queue<TextView> textViews;
    private boolean scrolledDown;

    public WhatsNewScrollView(Context context) {
        super(context);

        initLists();
    }
    public WhatsNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLists();
    }
    public WhatsNewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLists();
    }

    private void initLists() {
        imageViews = new ArrayList<>();
        textViews = new LinkedList<>();
    }

    @Override
    public void addView(View child) {
        if (child instanceof TextView) { // Queue text to be animated in.
            textViews.add((TextView) child);
        } else { // Anything else is added to the ScrollView as usual.
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        // Any ViewGroup is treated as a section, so it must have a WhatsNewImageView as a direct
        // child, or findImageView throws before anything is added.
        if (child instanceof ViewGroup) { // Add imageviews to animation queue and add sections to scroll view.
            imageViews.add(findImageView((ViewGroup) child));
            ((LinearLayout) findViewById(R.id.whats_new_outer_layout)).addView(child, index);
        } else { // Other views go straight to the ScrollView.
            // The index is passed on for other views.
            super.addView(child, index);
        }
    }

    private WhatsNewImageView findImageView(ViewGroup layout) {
        // Only direct children are searched, and the first match is returned.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof WhatsNewImageView) {
                return (WhatsNewImageView)v;
            }
        }
        throw new IllegalArgumentException("There must be a WhatsNewImageView in the provided layout.");
    }

    @Override
    protected void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        super.onScrollChanged(currentX, currentY, oldX, oldY);

        // Upward scrolls and horizontal-only scrolls change nothing.
        if (currentY > oldY) { // Scrolling down.
            scrolledDown = true;
            for (WhatsNewImageView imageView : imageViews) {
                // The alpha test skips images already shown or skipped, and checkAnimationTrigger
                // itself fires at most once per image.
                if (imageView.getAlpha() != 1 && imageView.checkAnimationTrigger()) {
                    // Clear any running animation.
                    imageView.clearAnimation();

                    // poll returns null on an empty queue, so two texts must still be queued at
                    // this point.
                    TextView header = textViews.poll();
                    header.setAlpha(1.0f);
                    // Each view gets its own Animation instance, so their timings stay
                    // independent.
                    Animation scrollAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.whats_new_scroll);
                    header.startAnimation(scrollAnim1);

                    TextView body = textViews.poll();
                    body.setAlpha(1.0f);
                    Animation scrollAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.whats_new_scroll);
                    body.startAnimation(scrollAnim2);

                    Animation scrollAnim3 = AnimationUtils.loadAnimation(getContext(), R.anim.whats_new_scroll);
                    imageView.startAnimation(scrollAnim3);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // When shown again after scrolling, reveal the images and texts that have not faded in yet.
        if (scrolledDown && visibility == VISIBLE) {
            // After any downward scroll, becoming visible again shows every remaining image and
            // its two queued texts at full alpha without animation; the null checks cover an empty
            // queue.
            for (WhatsNewImageView imageView : imageViews) {
                if (imageView.getAlpha() != 1) {
                    imageView.clearAnimation();

                    TextView header = textViews.poll();
                    if (header != null) {
                        header.setAlpha(1.0f);
                    }
                    TextView body = textViews.poll();
                    if (body != null) {
                        body.setAlpha(1.0f);
                    }
                    imageView.setAlpha(1.0f);
                }
            }
        }
    }
}
