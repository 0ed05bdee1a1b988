package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A job as a user runs it: the home menu entry, the clip's folder and the clip in the input gallery open the
 * editing screen; the result screen it starts runs until it shows the result.
 */
public final class JobFlow {
    private JobFlow() {
    }

    public static <T extends Activity> T editor(int menuId, File clip, Class<T> cls) {
        return Robolectric.buildActivity(cls, pick(menuId, clip, cls)).setup().get();
    }

    /** The intent for cls the input gallery starts when the clip's folder and the clip are tapped. */
    public static Intent pick(int menuId, File clip, Class<?> cls) {
        Ig_GalleryActivityNew gallery = gallery(menuId);
        tap(gallery, clip.getParentFile().getName());
        tap(gallery, null);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(cls.getName(), editor.getComponent().getClassName());
        assertEquals(clip.getPath(), editor.getStringExtra(editor.hasExtra("VideoPath") ? "VideoPath" : "videouri"));
        return editor;
    }

    /** The input gallery the home menu entry opens. */
    public static Ig_GalleryActivityNew gallery(int menuId) {
        return galleryScreen(menuId).get();
    }

    /** The controller of the input gallery the home menu entry opens. */
    public static ActivityController<Ig_GalleryActivityNew> galleryScreen(int menuId) {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(menuId).performClick();
        ActivityController<Ig_GalleryActivityNew> screen = Robolectric
                .buildActivity(Ig_GalleryActivityNew.class, shadowOf(home).getNextStartedActivity()).setup();
        Host.idle(0);
        return screen;
    }

    /** Opens the result screen from, runs the job's services and waits until it shows the result; the output. */
    public static File result(Activity from) throws InterruptedException {
        progressShowActivity result = progress(from);
        Host.runServices();
        return done(result);
    }

    /** The result screen from started. */
    public static progressShowActivity progress(Activity from) {
        return Robolectric.buildActivity(progressShowActivity.class, shadowOf(from).getNextStartedActivity()).setup()
                .get();
    }

    /** Waits until the result screen shows the result; the output. */
    public static File done(progressShowActivity result) throws InterruptedException {
        View done = result.findViewById(R.id.btnDoneLayout);
        for (int i = 0; i < 200 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            Host.idle(100);
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.progressLayout).getVisibility());
        return new File(SharedPref.getPreferencesPath(result, SharedPref.outputfilepath_string));
    }

    /** Taps the gallery row showing text (any row when null). */
    public static void tap(Activity gallery, String text) {
        RecyclerView grid = grid(gallery);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (text == null || shows(row, text)) {
                click(row);
                return;
            }
        }
        fail("no gallery row " + text);
    }

    /** The gallery's grid, laid out on a 720x1280 screen. */
    public static RecyclerView grid(Activity gallery) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gridview12);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    /** Lays a bar out width px wide, as its screen does. */
    public static void layout(View bar, int width) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        bar.layout(0, 0, width, bar.getMeasuredHeight());
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the first view under v that listens for clicks. */
    public static void click(View v) {
        clickable(v).performClick();
        Host.idle(0);
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
