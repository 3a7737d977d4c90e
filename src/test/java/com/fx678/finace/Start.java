/*
 * Runs MainA, the launcher, against the stub servers as a demonstration rather than as a check. It
 * pumps the looper and draws the window for about three seconds, prints every visible non-empty
 * text of the "home" tab child and writes the last drawn frame to a PNG. Its output is all
 * printed; it makes no assertions.
 */
package com.fx678.finace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx678.finace.activitys.MainA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServers;

/**
 * The app's start (README): runs MainA, the launcher, under Robolectric against the stub servers,
 * prints what its home tab shows and saves a PNG of the window (-Dstart.png, default
 * target/MainA.png). Not a test: only run by name (-Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The servers must be up before MainA is built, so the home feed can be fetched from them.
        StubServers.start();
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("home");
        View decor = main.getWindow().getDecorView();
        // One bitmap is redrawn every round, so the PNG holds the final frame.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // 30 rounds of 100 ms real sleep plus 100 ms of looper time, about 3 s in all.
        for (int i = 0; i < 30; i++) { // let the home feed arrive from the stub and the views settle
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(bitmap));
        }
        System.out.println("== " + main.getClass().getSimpleName() + ", tab " + main.getTabHost().getCurrentTabTag()
                + " (" + home.getClass().getSimpleName() + ") shows:");
        print(home.getWindow().getDecorView());
        // The path comes from the start.png system property or the default, resolved against the
        // working directory. Its parent folders are created first.
        File png = new File(System.getProperty("start.png", "target/MainA.png"));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Walks the view tree depth first, in child order. isShown is false when the view or any
     * ancestor is hidden, so a hidden subtree is skipped whole. Newlines become spaces so each
     * text prints on one line.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
