/*
 * Drives the merge tool end to end through the gallery that the home menu's merge button opens.
 * Host.setUp runs before each test. Each test makes clips on storage, picks their tiles with pick,
 * and walks doneBtn then mergeDoneBtn to the result. It then checks the video the merge leaves
 * behind. The first test enters through a single clip that is refused, and the second through a
 * camera recording made across a screen recreation.
 */
package com.dorsalia.videoeditor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsalia.ffmpeg.services.MergeVideoService;
import com.dorsalia.ffmpeg.services.ser.MergeAudio;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.JobFlow;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Merge from the home menu: a clip with sound and a silent one become one video of their summed length. */
@RunWith(RobolectricTestRunner.class)
public class MergeVideoTest {
    /**
     * Shared by the tests and pick: pick reads this field, so each test must assign it before its
     * first pick.
     */
    Ig_GalleryActivityNew gallery;

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void mergesASoundClipAndASilentOneAfterRefusingASingleClip() throws Exception {
        // a quote in a name must not break the list of clips the merge reads
        File sound = Host.clip("Movies/merge", "Bob's sound", 2, true);
        // The false argument and the length of 3 make the silent clip; the final 5.0 check relies
        // on these lengths of 2 and 3.
        File silent = Host.clip("Movies/merge", "silent", 3, false);
        gallery = JobFlow.gallery(R.id.btnMerge);
        // Before the folder is opened the grid has one child; once "merge" is tapped, the adapter
        // holds one item per clip.
        assertEquals(1, JobFlow.grid(gallery).getChildCount());
        JobFlow.tap(gallery, "merge");
        assertEquals(2, JobFlow.grid(gallery).getAdapter().getItemCount());

        pick(sound);
        gallery.findViewById(R.id.doneBtn).performClick();
        // With only one clip picked, done is refused with this toast and the player layout stays
        // hidden.
        assertEquals(gallery.getString(R.string.gallery_atleast_two_videos_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gallery.findViewById(R.id.player_layout).getVisibility());

        pick(silent);
        // Picking the second clip queues work that runServices runs; both TrimSegments and
        // MergeAudio must be among the classes it ran.
        List<Class<?>> ran = Host.runServices();
        assertTrue(ran.contains(TrimSegments.class) && ran.contains(MergeAudio.class));
        assertEquals(2, gallery.selectedVideoPathLocal.size());

        gallery.findViewById(R.id.doneBtn).performClick();
        // The order matters: doneBtn first, then mergeDoneBtn starts the merge and the progress
        // screen.
        gallery.findViewById(R.id.mergeDoneBtn).performClick();
        progressShowActivity result = JobFlow.progress(gallery);
        assertTrue(Host.runServices().contains(MergeVideoService.class));
        File out = JobFlow.done(result);
        assertTrue(out.getPath().contains("VideoEditors/VideoMerge/"));
        // Clip lengths 2 + 3 = 5 seconds, with 0.3 of slack.
        assertEquals(5.0, Host.duration(out), 0.3);
        // The output must keep an audio stream even though one input had none.
        assertTrue(Host.probe(out, "stream=codec_type").contains("codec_type=audio"));
    }

    /**
     * A clip recorded from the merge screen, silent and of another size, while the screen turns; the camera app
     * is not labelled "Camera".
     */
    @Test
    public void mergesASilentRecordingOfAnotherSizeAfterTheScreenTurns() throws Exception {
        File sound = Host.clip("Movies/merge", "sound", 2, true);
        // A controller is kept, not just the activity, so that the screen can be recreated further
        // down.
        ActivityController<Ig_GalleryActivityNew> screen = JobFlow.galleryScreen(R.id.btnMerge);
        gallery = screen.get();
        JobFlow.tap(gallery, "merge");
        pick(sound);
        // A resolvable app for ACTION_VIDEO_CAPTURE whose package and name are not "Camera", so
        // cameraBtn has something to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "org.example.recorder";
        camera.activityInfo.name = "Recorder";
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
                camera);

        gallery.findViewById(R.id.cameraBtn).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(gallery).getNextStartedActivity().getAction());
        // ffmpeg writes a silent 320x240, 3 s video to the path the gallery chose for the
        // recording; exit code 0 means it succeeded.
        assertEquals(0, Host.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30:duration=3",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", gallery.camVideoFile));
        // Recreating mimics the turn. The result goes to the new instance, so the size-2 check
        // relies on it still knowing the earlier pick and camVideoFile.
        gallery = screen.recreate().get();
        shadowOf(gallery).callOnActivityResult(Ig_GalleryActivityNew.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertEquals(2, gallery.selectedVideoPathLocal.size());

        gallery.findViewById(R.id.doneBtn).performClick();
        gallery.findViewById(R.id.mergeDoneBtn).performClick();
        // JobFlow.result takes the place of the progress and done pair used in the first test.
        File out = JobFlow.result(gallery);
        assertEquals(5.0, Host.duration(out), 0.3);
        assertTrue(Host.probe(out, "stream=codec_type").contains("codec_type=audio"));
    }

    /** Taps the clip's tile in the open folder. */
    void pick(File clip) {
        // The index into the static model list is used as the adapter position, so both must be in
        // the same order.
        RecyclerView grid = JobFlow.grid(gallery);
        for (int i = 0; i < Ig_GridViewAdapterVideoNew.mGalleryModelList.size(); i++) {
            if (clip.getPath().equals(Ig_GridViewAdapterVideoNew.mGalleryModelList.get(i).url)) {
                // The tile must be laid out, as a holder is found only for bound positions; the
                // first match wins.
                JobFlow.click(grid.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        // Reached when no model url equals the clip's path.
        throw new AssertionError("no tile for " + clip);
    }
}
