package com.dorsalia.videoeditor.videoutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.JobFlow;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Compress from the home menu: low, medium, high and a custom size each make a smaller, narrower
 * mp4 and the result screen compares the sizes; a custom size of 0 or above the estimate is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    @Test
    public void levelsAndCustomSizeMakeSmallerVideos() throws Exception {
        Host.setUp();
        // 8 s at about 2.5 Mbit/s, so whole-MB custom sizes up to 2 MB are below the estimate.
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/noisy.mp4");
        clip.getParentFile().mkdirs();
        assertEquals(0, Host.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=640x360:rate=30:duration=8", "-f", "lavfi", "-i", "sine=duration=8",
                "-vf", "noise=alls=30:allf=t", "-c:v", "libx264", "-preset", "ultrafast", "-b:v", "2M",
                "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath()));

        ActivityController<ActivityCompress> screen = open(R.id.btnCompress, clip, ActivityCompress.class);
        ActivityCompress compress = screen.get();
        int[] levels = { R.id.btnlow, R.id.btnmedium, R.id.btnhigh, R.id.btncustom };
        String[] widths = { "480", "320", "160", "480" };
        for (int i = 0; i < levels.length; i++) {
            compress.findViewById(levels[i]).performClick();
            if (levels[i] == R.id.btncustom) {
                Dialog custom = ShadowDialog.getLatestDialog();
                EditText mb = (EditText) custom.findViewById(R.id.editTextDialogUserInput);
                mb.setText("3");
                custom.findViewById(R.id.ok_button).performClick();
                Dialog gotIt = ShadowDialog.getLatestDialog();
                assertTrue(gotIt instanceof ActivityCompress.DialogGotIt);
                gotIt.findViewById(R.id.gotit).performClick();
                mb.setText("0");
                custom.findViewById(R.id.ok_button).performClick();
                assertEquals("Invalid Value", mb.getHint().toString());
                assertTrue(custom.isShowing());
                mb.setText("1");
                custom.findViewById(R.id.ok_button).performClick();
                assertEquals("1 MB", ((TextView) compress.findViewById(R.id.textcompressSize)).getText().toString());
            }
            compress.findViewById(R.id.CompressButton).performClick();
            progressShowActivity result = runJob(compress);

            File out = new File(CompletionReciever.rotVideoPath);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoEditors/CompressVideo"),
                    out.getParentFile());
            assertTrue(out.length() > 0 && out.length() < clip.length());
            assertTrue(Host.probe(out, "stream=width").contains("width=" + widths[i]));
            assertEquals(View.VISIBLE, result.findViewById(R.id.deleteLayout).getVisibility());
            int full = 5 * result.getWindowManager().getDefaultDisplay().getWidth() / 13;
            int bar = result.findViewById(R.id.CreatedVideoSizeBar).getLayoutParams().width;
            assertTrue(bar > 0 && bar < full);
            // Back from the result screen to the compress screen.
            screen.pause().resume();
        }
    }

    /** A compress that fails shows the failure, and its progress is no longer polled. */
    @Test
    public void aFailedCompressStopsPolling() throws Exception {
        Host.setUp();
        File clip = Host.clip("Movies", "clip", 2, true);
        // ffmpeg cannot write into VideoEditors/CompressVideo when it is a file
        File outDir = new File(Environment.getExternalStorageDirectory(), "VideoEditors/CompressVideo");
        outDir.getParentFile().mkdirs();
        assertTrue(outDir.createNewFile());
        ActivityCompress compress = open(R.id.btnCompress, clip, ActivityCompress.class).get();
        compress.findViewById(R.id.btnlow).performClick();
        compress.findViewById(R.id.CompressButton).performClick();
        JobFlow.progress(compress);
        Host.runServices();
        for (int i = 0; i < 40 && polling(); i++) {
            Thread.sleep(100);
            Host.idle(100);
        }
        assertTrue(ShadowToast.showedToast(compress.getString(R.string.video_failed_toast)));
        assertFalse(polling());
    }

    static boolean polling() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(StartFfmpegProcess.class.getName())));
    }

    /** Picks the clip in the gallery that the home menu button opens; returns the tool's screen, prepared. */
    static <T extends Activity> ActivityController<T> open(int button, File clip, Class<T> cls) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, JobFlow.pick(button, clip, cls)).setup();
        Host.prepare((VideoView) screen.get().findViewById(R.id.addcutsvideoview));
        Host.idle(0);
        return screen;
    }

    /** Opens the result screen the tool asked for, runs the job and waits for the done buttons. */
    static progressShowActivity runJob(Activity tool) throws Exception {
        progressShowActivity result = JobFlow.progress(tool);
        assertEquals("Conandcom", result.getIntent().getStringExtra("flag"));
        assertEquals(Service3.class, Host.runServices().get(0));
        JobFlow.done(result);
        return result;
    }
}
