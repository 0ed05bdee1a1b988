/*
 * Runs the gray-scale effect end to end on a real 6 s clip: the clip is picked through the home
 * menu and gallery, the gray effect is tapped, the test waits for the preview render, and the user
 * confirms in the preview player. ffprobe checks the real outputs. The preview must be about 5 s
 * long, 270 px high and gray, and Done must remove it. The final file must cover the whole 6 s and
 * also be gray.
 */
package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Colour effect from the home menu: a gray 5 s preview, then Done renders the whole clip gray. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEffectTest {
    @Test
    public void grayScalePreviewsThenRendersTheWholeClip() throws Exception {
        Host.setUp();
        File clip = Host.clip("Movies/effect", "six", 6, true);
        // The source must have colour, so that a low saturation later shows the effect was
        // applied.
        assertTrue(saturation(clip) > 20);
        ActivityEffect_Apply apply = JobFlow.editor(R.id.btnEffect, clip, ActivityEffect_Apply.class);
        Host.prepare((VideoView) apply.findViewById(R.id.video_view));

        apply.findViewById(R.id.effectGrayScale).performClick();
        ActivityEffect_PreviewProgress progress = Robolectric.buildActivity(ActivityEffect_PreviewProgress.class,
                shadowOf(apply).getNextStartedActivity()).setup().get();
        Host.runServices();
        Intent next = null;
        // Idles the looper in 50 ms sleeps, for at most 200 rounds, until the progress screen
        // starts its next activity.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            Host.idle(100);
            next = shadowOf(progress).getNextStartedActivity();
        }
        assertTrue(progress.isFinishing());
        File preview = new File(next.getStringExtra("videouri"));
        // Within 0.25 of 5, which means 4.75 to 5.25 s.
        assertEquals(5.0, Host.duration(preview), 0.25);
        assertTrue(Host.probe(preview, "stream=height").contains("height=270"));
        assertTrue(saturation(preview) < 2);

        ActivityEffect_Preview player = Robolectric.buildActivity(ActivityEffect_Preview.class, next).setup().get();
        // a tap on play before the clip is ready does nothing
        player.findViewById(R.id.videoplaybtn).performClick();
        Host.prepare((VideoView) player.findViewById(R.id.video_view));
        player.findViewById(R.id.btnDone).performClick();
        // Done must have deleted the preview file.
        assertFalse(preview.exists());

        File out = JobFlow.result(player);
        assertTrue(out.getPath().contains("VideoEditors/EffectsVideo/"));
        assertEquals(6.0, Host.duration(out), 0.25);
        assertTrue(saturation(out) < 2);
    }

    /** Mean saturation of the first frame (ffmpeg's signalstats SATAVG, 0 for gray). */
    static double saturation(File f) {
        // The lavfi movie source reads f, and signalstats computes frame statistics.
        // read_intervals %+#1 stops after the first frame, and nk=1 prints only the number, which
        // is why just the first line is parsed.
        String out = Host.output("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=" + f.getPath() + ",signalstats",
                "-show_entries", "frame_tags=lavfi.signalstats.SATAVG", "-read_intervals", "%+#1", "-of",
                "default=nw=1:nk=1");
        return Double.parseDouble(out.trim().split("\n")[0]);
    }
}
