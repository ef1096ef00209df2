/*
 * Fills the intro screen once its host view has been measured. It stretches the welcome block to
 * the host's full height and shows the scroll controls, skip link and start button when the
 * fragment has arguments. It then inflates one section per image, each with a rounded image, a
 * header and a body. Sections reach the host through addView(view, index) and texts through
 * addView(view); on a WhatsNewScrollView these calls register the image and queue the texts for
 * scroll animation. The fragment's skipAnimation flag makes every image and text fully opaque at
 * once.
 */
package com.zennovex.cm.ui.launcher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;
import java.util.List;


/**
 *
 * This task sizes the welcome view and adds the intro info sections.
 *
 * Uses LayoutInflater.inflate() to instantiate whats_new_section.xml for each section of the what's new screen,
 * then fills in its image, header and text.
 *
 */
class WhatsNewIntroSectionsTask implements Runnable {
    final WhatsNewIntroFragment fragment;
    final View view;
    final LayoutInflater inflater;

    WhatsNewIntroSectionsTask(WhatsNewIntroFragment fragment, View view, LayoutInflater inflater) {
        this.fragment = fragment;
        this.view = view;
        this.inflater = inflater;
    }

    @Override
    public void run() {
        // Posted work can run after the fragment is detached, and its context and resources are
        // needed below, so run stops here in that case.
        if (!fragment.isAdded() || fragment.getContext() == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup)view;

        // Change height of the welcome view.
        LinearLayout welcomeText = (LinearLayout) view.findViewById(R.id.whats_new_welcome_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measured height exists only after a measure pass, so run must execute after the view is
        // laid out; the welcome block then becomes exactly as tall as the host.
        layoutParams.height = view.getMeasuredHeight();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        welcomeText.setLayoutParams(layoutParams);

        welcomeText.setVisibility(View.VISIBLE);

        // Reveal scroll view if needed.
        if (fragment.hasArguments) {
            view.findViewById(R.id.whats_new_scroll_group).setVisibility(View.VISIBLE);
            view.findViewById(R.id.whats_new_skip).setVisibility(View.VISIBLE);
            view.findViewById(R.id.whats_new_get_started_button).setVisibility(View.VISIBLE);
        }

        // Add the sections.
        List<Integer> imageIds = new ArrayList<>();
        imageIds.add(R.drawable.ex1);
        imageIds.add(R.drawable.ex2);
        imageIds.add(R.drawable.ex3);
        imageIds.add(R.drawable.ex4);

        // The loop count comes from imageIds, so this table needs at least as many rows; row i
        // holds the header and body string ids for image i.
        int[][] contentIds = {
                { R.string.whats_new_second_section_header, R.string.whats_new_second_section_text },
                { R.string.whats_new_third_section_header, R.string.whats_new_third_section_text },
                { R.string.whats_new_fourth_section_header, R.string.whats_new_fourth_section_text },
                { R.string.whats_new_fifth_section_header, R.string.whats_new_fifth_section_text }
        };

        // Fix width and height for ImageViews.
        ViewGroup.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams)layoutParams2).width = fragment.getResources().getDimensionPixelSize(R.dimen.onboarding_whats_new_image_width);
        ((LinearLayout.LayoutParams)layoutParams2).height = fragment.getResources().getDimensionPixelSize(R.dimen.onboarding_whats_new_image_height);
        ((LinearLayout.LayoutParams)layoutParams2).gravity = Gravity.CENTER_HORIZONTAL;

        // Inflate one section per image.
        for (int i = 0; i < imageIds.size(); i++) {
            // Inflating with a null parent returns the unattached section root, so it can be
            // inserted at a chosen index below.
            LinearLayout section = (LinearLayout) inflater.inflate(R.layout.whats_new_section, null);

            // Give the section image its layout params and a rounded-corner drawable.
            ImageView image = (ImageView) section.findViewById(R.id.whats_new_section_image);
            // Every image shares this single LayoutParams object, sized from the dimension
            // resources and centred horizontally.
            image.setLayoutParams(layoutParams2);
            Resources resources = fragment.getContext().getResources();
            Bitmap imageBitmap = BitmapFactory.decodeResource(resources, imageIds.get(i));
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(fragment.getContext().getResources(), imageBitmap);
            roundedBitmapDrawable.setCornerRadius(fragment.getResources().getDimensionPixelSize(R.dimen.onboarding_whats_new_image_corner_radius));
            image.setImageDrawable(roundedBitmapDrawable);
            // A fully opaque image counts as already shown to WhatsNewScrollView, which then never
            // animates it.
            if (fragment.skipAnimation) {
                image.setAlpha(1.0f);
            }
            if (i == 0) {
                section.findViewById(R.id.whats_new_section_image).setTag("");
                section.setTag("top");
            }
            // Index i + 1 leaves whatever is at index 0 of the target in front and keeps the
            // sections in order. The section goes in before its texts, so the registered images
            // and queued texts line up at two texts per image.
            viewGroup.addView(section, i + 1);

            // Set the section texts and hand them to the parent view.
            TextView headerText = (TextView) section.findViewById(R.id.whats_new_section_header);
            headerText.setText(contentIds[i][0]);
            if (fragment.skipAnimation) {
                headerText.setAlpha(1.0f);
            }
            // The header is passed while it is still inside the section. A WhatsNewScrollView
            // queues TextViews given to addView(View) instead of attaching them, then polls them
            // in pairs, header first, then body.
            viewGroup.addView(headerText);
            TextView bodyText = (TextView) section.findViewById(R.id.whats_new_section_text);
            bodyText.setText(contentIds[i][1]);
            if (fragment.skipAnimation) {
                bodyText.setAlpha(1.0f);
            }
            viewGroup.addView(bodyText);
        }
    }
}
