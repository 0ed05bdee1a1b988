/*
 * Finds the launcher activity for the app's package, starts it through Robolectric with native
 * graphics, and renders its window into a 720x1280 bitmap saved as target/start.png. The test
 * requires exactly one matching launcher and a PNG of more than 1000 bytes.
 */
package com.dorsalia.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the README's start command runs it: the launcher activity the manifest names, started on the host
 * with its real drawing, its screen saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsTheHomeMenu() throws Exception {
        Host.setUp();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // None or several matching launcher entries fail here.
        assertEquals(1, launchers.size());
        // The class is loaded by the name the manifest resolves to, so the test follows whichever
        // activity is marked as launcher.
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(cls, main).setup().get();

        View screen = home.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly 720x1280, the bitmap's size,
        // before it is drawn into it.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // More than 1000 bytes is taken to mean real content was drawn.
        assertTrue(png.length() > 1000);
    }
}
