package com.zennovex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.LocalServer;

/**
 * Starts the app as Android does, under Robolectric, and shows what the screen holds: run with
 * {@code mvn -q test -Dtest=AppStart}. The manifest's Application starts first; the local server
 * runs and the app's config URL points at it; then the activity the LAUNCHER intent resolves to
 * starts. Each screen is printed and saved as target/screen-N.png. {@code -Dclicks=id,id,...}
 * taps those views (by id name) one after the other, on whichever activity is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private int screens;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        // Frames come every 16 ms of the clock, so the animations play at their own pace.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        LocalServer server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Android makes the manifest's provider before the application starts; Robolectric only on first use.
            app.getContentResolver().getType(android.net.Uri.parse("content://"
                    + app.getString(R.string.data_provider_authority) + "/Sequence"));

            ClientConfig.getInstance().setNdpConfigUrl(
                    "http://" + server.getAddress() + "/configs/android-config-v2.xml", true);
            // The device is on Wi-Fi (network state is granted at install), so the config loader
            // fetches; the app fetches its config from the local server before the launcher shows.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.CONNECTED));
            ConfigLoader.requestUpdate(true);
            Object loader = ReflectionHelpers.getStaticField(ConfigLoader.class, "instance");
            long end = System.currentTimeMillis() + 30000;
            while (ReflectionHelpers.getField(loader, "loaderThread") != null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            System.out.println("config from " + ClientConfig.getInstance().getNdpConfigUrl());

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(launch);
            show(activity);

            String clicks = System.getProperty("clicks", "");
            for (String name : clicks.split(",")) {
                if (name.isEmpty()) continue;
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View view = activity.findViewById(id);
                System.out.println("> tap " + name + (view == null ? ": not on this screen" : ""));
                if (view == null) break;
                if (view.isClickable()) {
                    view.performClick();
                } else {
                    // A view that takes no clicks, as the map, gets a finger's tap at its centre.
                    long now = SystemClock.uptimeMillis();
                    float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
                idle(3000);
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    answered = asked;
                    // The user grants what the screen asks for.
                    int[] granted = new int[asked.requestedPermissions.length];
                    java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    shadowOf(activity).grantPermissions(asked.requestedPermissions);
                    // The request's own intent, to the permission controller, is answered here.
                    shadowOf(activity).getNextStartedActivity();
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                    idle(1000);
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("> started " + next);
                    try {
                        activity = start(next);
                    } catch (ClassNotFoundException | RuntimeException | LinkageError e) {
                        System.out.println("> " + next.getComponent() + " can't start here: " + e);
                        break;
                    }
                }
                show(activity);
            }
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The first look, then the screen once its opening animations have run.
        idle(600);
        show(activity);
        idle(5000);
        return activity;
    }

    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Prints the visible texts and saves the window as a PNG. */
    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        android.util.DisplayMetrics size = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, size.widthPixels, size.heightPixels);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + (++screens) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + png + ")");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? ""
                    : " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
            System.out.println("  " + ((TextView) view).getText() + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
