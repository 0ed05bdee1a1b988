package com.dorsalia.videoeditor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.ffmpeg.services.MergeVideoService;
import com.dorsalia.ffmpeg.services.ser.MergeAudio;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Merge from the home menu: a clip with sound and a silent one become one video of their summed length. */
@RunWith(RobolectricTestRunner.class)
public class MergeVideoTest {
    Ig_GalleryActivityNew gallery;

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void mergesASoundClipAndASilentOneAfterRefusingASingleClip() throws Exception {
        File sound = Host.clip("Movies/merge", "sound", 2, true);
        File silent = Host.clip("Movies/merge", "silent", 3, false);
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btnMerge).performClick();
        gallery = Robolectric.buildActivity(Ig_GalleryActivityNew.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        Host.idle(0);
        assertEquals(1, grid().getChildCount());
        assertTrue(shows(grid().getChildAt(0), "merge"));
        click(grid().getChildAt(0));
        assertEquals(2, grid().getAdapter().getItemCount());

        pick(sound);
        gallery.findViewById(R.id.doneBtn).performClick();
        assertEquals(gallery.getString(R.string.gallery_atleast_two_videos_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gallery.findViewById(R.id.player_layout).getVisibility());

        pick(silent);
        List<Class<?>> ran = Host.runServices();
        assertTrue(ran.contains(TrimSegments.class) && ran.contains(MergeAudio.class));
        assertEquals(2, gallery.selectedVideoPathLocal.size());

        gallery.findViewById(R.id.doneBtn).performClick();
        gallery.findViewById(R.id.mergeDoneBtn).performClick();
        progressShowActivity result = Robolectric
                .buildActivity(progressShowActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertTrue(Host.runServices().contains(MergeVideoService.class));
        View done = result.findViewById(R.id.btnDoneLayout);
        for (int i = 0; i < 200 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            Host.idle(100);
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        File out = new File(SharedPref.getPreferencesPath(result, SharedPref.outputfilepath_string));
        assertTrue(out.getPath().contains("VideoEditors/VideoMerge/"));
        assertEquals(5.0, Host.duration(out), 0.3);
        assertTrue(Host.probe(out, "stream=codec_type").contains("codec_type=audio"));
    }

    RecyclerView grid() {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gridview12);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }

    /** Taps the clip's tile in the open folder. */
    void pick(File clip) {
        RecyclerView grid = grid();
        for (int i = 0; i < Ig_GridViewAdapterVideoNew.mGalleryModelList.size(); i++) {
            if (clip.getPath().equals(Ig_GridViewAdapterVideoNew.mGalleryModelList.get(i).url)) {
                click(grid.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        throw new AssertionError("no tile for " + clip);
    }

    static boolean shows(View v, String text) {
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

    /** Clicks the first view under v that listens for clicks. */
    static boolean click(View v) {
        if (v.hasOnClickListeners()) {
            v.performClick();
            Host.idle(0);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
