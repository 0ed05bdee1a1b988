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

/**
 * A job as a user runs it: the home menu entry, the clip's folder and the clip in the input gallery open the
 * editing screen; the result screen it starts runs until it shows the result.
 */
final class JobFlow {
    private JobFlow() {
    }

    static <T extends Activity> T editor(int menuId, File clip, Class<T> cls) {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(menuId).performClick();
        Ig_GalleryActivityNew gallery = Robolectric
                .buildActivity(Ig_GalleryActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Host.idle(0);
        tap(gallery, clip.getParentFile().getName());
        tap(gallery, null);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(cls.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(cls, editor).setup().get();
    }

    /** Opens the result screen from, runs the job's services and waits until it shows the result; the output. */
    static File result(Activity from) throws InterruptedException {
        progressShowActivity result = Robolectric
                .buildActivity(progressShowActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Host.runServices();
        View done = result.findViewById(R.id.btnDoneLayout);
        for (int i = 0; i < 200 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            Host.idle(100);
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.progressLayout).getVisibility());
        return new File(SharedPref.getPreferencesPath(result, SharedPref.outputfilepath_string));
    }

    /** Taps the grid row showing text (any row when null). */
    private static void tap(Activity gallery, String text) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gridview12);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (text == null || shows(row, text)) {
                clickable(row).performClick();
                Host.idle(0);
                return;
            }
        }
        fail("no gallery row " + text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
