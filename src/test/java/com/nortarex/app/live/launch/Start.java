/*
 * main runs the single test under JUnitCore and exits with 0 on success or 1 on failure. run
 * starts the backend server and publishes its base URL as a system property before building the
 * first activity. Each later screen is built from the intent the previous activity recorded, with
 * at most 10 screens in total.
 */
package com.nortarex.app.live.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host (Robolectric) against the backend stand-in. It launches the
 * manifest's launcher intent, lets the main looper run, follows each activity the app starts and
 * prints its class and visible texts, writing a PNG of each screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.setProperty("nortarex.base_url", BackendServer.start());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/start");
        dir.mkdirs();
        // The loop ends when a screen starts nothing (a null intent) or after the tenth screen, so
        // screens that keep starting each other cannot loop forever.
        for (int n = 1; intent != null && n <= 10; n++) {
            // The class named by the intent's component must be an Activity; otherwise asSubclass
            // throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Gives background work, such as HTTP calls to the server, time to post its results
            // back before the screen is captured.
            run(3000);
            System.out.println("== " + n + " " + type.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // A root that was never laid out reports 0×0, and createBitmap rejects a zero size, so
            // each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + type.getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Takes the earliest activity this screen started; any further starts from the same
            // screen are not followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void run(long millis) throws InterruptedException {
        // For 3000 ms of wall time, each pass advances the main looper by 100 ms and then sleeps
        // 20 ms. That is at most 150 passes, which moves the looper clock forward by up to about
        // 15 s.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
