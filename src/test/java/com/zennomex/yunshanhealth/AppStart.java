/*
 * Walks the app's startup chain under Robolectric. From the launch intent, each started screen is
 * built and the main looper is polled until it starts another activity. That intent becomes the
 * next screen, for at most five screens or until MainActivity appears. A first-run intro pager
 * found on the way is advanced and tapped to move on. Between steps, idle() alternates looper
 * passes with short real sleeps so StubServer replies can arrive.
 */
package com.zennomex.yunshanhealth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennomex.yunshanhealth.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as its host would. Starts the server stand-in, lets
 * Robolectric create YShApp from the manifest, launches the launcher activity, follows what it
 * starts until MainActivity shows its tabs, prints the visible texts and writes a screenshot to
 * target/start-screenshot.png. Not picked up by plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The launch intent comes from the manifest, so whatever launcher activity is declared is
     * followed.
     */
    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Pre-granting these permissions lets the screens' permission requests succeed without a
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Stops after five screens even if MainActivity was never reached; activity is then the
        // last one built.
        for (int step = 0; step < 5 && !(activity instanceof MainActivity); step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started: " + cls.getSimpleName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            Intent next = null;
            // Each round lasts at least 300 ms, since idle() sleeps 10 × 30 ms, so one screen gets
            // roughly 30 s before it is treated as final.
            for (int i = 0; i < 100 && next == null; i++) {
                idle();
                next = shadowOf(activity).getNextStartedActivity();
                ViewPager intro = activity.findViewById(R.id.vp_introduce);
                // Only when nothing was started yet and the intro pager has pages.
                if (next == null && intro != null && intro.getAdapter() != null) {
                    // first run: swipe to the last intro page and tap it
                    intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
                    idle();
                    // The last child is assumed to be the page just selected, so its image is
                    // clicked to leave the intro.
                    intro.getChildAt(intro.getChildCount() - 1).findViewById(R.id.iv_introduce).performClick();
                }
            }
            // No new activity means the current screen is the end of the chain.
            if (next == null) break;
            intent = next;
        }
        View root = activity.getWindow().getDecorView();
        idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Visible texts: " + AppTestBase.texts(root));
        // The bitmap takes the decor view's laid-out size, so the screenshot matches what the
        // screen drew.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Ten looper passes with 30 ms sleeps between them give background threads time to post work
     * that the next pass then runs.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }
}
