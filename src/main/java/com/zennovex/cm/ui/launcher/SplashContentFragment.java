/*
 * Plays the startup shutter animation and reports to a SplashListener. onCreate loads three
 * animator sets from resources. onCreateView sizes the shutter to a third of the smaller screen
 * side and starts the zoom-in. The listeners added in startAnimations receive this fragment, and
 * the first two also get the shutter size; the zoom-out and fade-out sets and the listener field
 * are package-private, within reach of those same-package classes. onDetach drops all listeners
 * and cancels every set. Two static helpers crop a centered square from a bitmap and round its
 * corners.
 */
package com.zennovex.cm.ui.launcher;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;
import com.zennovex.cm.ui.launcher.view.ShutterView;

/**
 * The splash animation shown at app startup.
 */
public class SplashContentFragment extends BaseLayoutFragment {
    int cropSize;
    int cropRadius;

    @BindView(R.id.crop_image_view) ImageView mCropImageView;
    @BindView(R.id.dots_image_view) ImageView mDotsImageView;
    @BindView(R.id.title_text_view) TextView mTitleTextView;
    @BindView(R.id.shutter_view) ShutterView mShutterView;

    private AnimatorSet zoomInAnimator;
    AnimatorSet zoomOutAnimator;
    AnimatorSet fadeOutAnimator;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    SplashListener listener;

    public SplashContentFragment() {
        super(R.layout.fragment_splash_content);
    }

    @Override public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof SplashListener) {
            listener = (SplashListener) context;
        } else {
            // When the context does not implement SplashListener, a do-nothing listener is used,
            // so the field is non-null while the fragment is attached.
            listener = new DefaultSplashListener();
        }
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animators are inflated with the application context rather than the attaching
        // activity.
        Context context = RootApplication.getInstance().getApplicationContext();

        zoomInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.shutter_zoom_in);
        zoomOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.shutter_zoom_out);
        fadeOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.shutter_fade_out);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The size needs the activity's display, which is available here because onAttach has run.
        int shutterSize = computeShutterSize();

        startAnimations(shutterSize);

        // The root view must be focusable and focused for the back-key listener to receive key
        // events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));
        return view;
    }

    @Override public void onDetach() {
        // Runs before listener is cleared and the fragment detaches.
        cancelAnimators();

        super.onDetach();
        listener = null;
    }

    final void cancelAnimators() {
        // Listeners are removed before cancel, because cancel would otherwise fire cancel and end
        // callbacks into this detaching fragment.
        zoomInAnimator.removeAllListeners();
        zoomInAnimator.cancel();

        zoomOutAnimator.removeAllListeners();
        zoomOutAnimator.cancel();

        fadeOutAnimator.removeAllListeners();
        fadeOutAnimator.cancel();
    }

    /**
     * cornerDips is used directly as the pixel radius. The output is an ARGB_8888 bitmap the same
     * size as the input.
     */
    static Bitmap makeRoundedCorners(Bitmap bitmap, int cornerDips) {
        // Initialize a new Bitmap to transform the original bitmap into a rounded bitmap
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Prepare the canvas to transform the bitmap
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);

        // Starts from a fully transparent canvas, so pixels outside the rounded rectangle stay
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(new RectF(rect), cornerDips, cornerDips, paint);

        // Puts the bitmap into the rounded area
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, source pixels are kept only where the rounded rectangle was drawn, which
        // clips the corners.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // Return the rounded drawable Bitmap
        return output;
    }

    /**
     * Each call adds a new listener to each set. Only the zoom-in gets its target and starts here.
     */
    private void startAnimations(final int shutterSize) {
        zoomInAnimator.addListener(new TitlePaddingAnimationListener(this, shutterSize));

        zoomOutAnimator.addListener(new ShutterCaptureListener(this, shutterSize));

        fadeOutAnimator.addListener(new ShutterHideListener(this));

        mShutterView.setVisibility(View.VISIBLE);
        // The crop image is hidden and emptied while the shutter is shown.
        mCropImageView.setVisibility(View.GONE);
        mCropImageView.setImageBitmap(null);

        zoomInAnimator.setTarget(mShutterView);
        zoomInAnimator.start();
    }

    /**
     * Takes a size x size square from the center. For example, 1080x1920 with size 360 gives
     * dx=360 and dy=780. size must not exceed either side, or the offsets go negative and
     * createBitmap throws.
     */
    static Bitmap cropCenterSquare(Bitmap bitmap, int size) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final int dx = (width - size) / 2;
        final int dy = (height - size) / 2;

        return Bitmap.createBitmap(bitmap, dx, dy, size, size);
    }

    /**
     * For example, a 1080x1920 display gives min(1080, 1920) / 3 = 360. Needs an attached
     * activity.
     */
    final int computeShutterSize() {
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        int px = size.x;
        int py = size.y;
        return Math.min(px, py) / 3;
    }

    /**
     * Told the logo width and height when the splash finishes; the launcher activity implements
     * it.
     */
    public interface SplashListener {
        void onSplashDone(int width, int height);
    }

    private static class DefaultSplashListener implements SplashListener {
        @Override public void onSplashDone(final int width, final int height) {
            // No listener attached; nothing to do.
        }
    }
}
