/*
 * Launches the app through the launch intent the package manager resolves from the manifest,
 * builds the main activity with it and checks the first-run header texts. It then prints every
 * visible text on the screen and draws the decor view into a PNG under target, with native
 * graphics mode doing the real drawing.
 */
package com.anti.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import an.sc.clean.act.smmain;

/** Starts the app as the host does: the launcher activity of the manifest, then prints and draws its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenWithFirstRunHeader() throws Exception {
        // The manifest's application class must be the one in use, so its start-up code has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(smmain.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(smmain.class, launch).setup().get();
        // Idles once so start-up work posted to the main looper lands before the texts are read.
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.message_title_risky), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(main.getString(R.string.message_never), ((TextView) main.findViewById(R.id.tv_message)).getText().toString());

        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen texts of " + main.getClass().getName() + ":" + texts);
        // Width and height are at least 1, because createBitmap rejects a zero size when the view
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 makes no difference for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, skips a hidden view together with all its children, and appends
     * each non-empty text on its own indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
