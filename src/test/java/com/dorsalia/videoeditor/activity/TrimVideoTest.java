package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Trim from the home menu: keep a range of a 6 s clip, or cut it out and join the rest. The clip has one keyframe,
 * as libx264 makes by default, so a part that starts later must still keep its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimVideoTest {
    TrimVideoActivity trim;
    File clip;

    @Before
    public void setUp() {
        Host.setUp();
        clip = Host.clip("Movies/trim", "six", 6, true);
        trim = JobFlow.editor(R.id.btnTrim, clip, TrimVideoActivity.class);
        Host.prepare((VideoView) trim.findViewById(R.id.video_view));
    }

    @Test
    public void keepsARangeEndingAtTheClipsEndAfterAReversedAndAShorterOne() throws Exception {
        Dialog picker = range(4, 2);
        assertEquals(trim.getString(R.string.trimStartTimeSet_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        set(picker, 1, 3);
        range(2, 6);
        done(false);
        File out = JobFlow.result(trim);
        assertTrue(out.getPath().contains("VideoEditors/TrimVideo/"));
        String video = Host.probe(out, "stream=codec_type,duration").split("codec_type=audio")[0];
        assertTrue(video, video.startsWith("codec_type=video\nduration=4.0"));
        assertEquals(frame(clip, 2), frame(out, 0));
    }

    @Test
    public void cutOutModeLeavesTheOtherFourSeconds() throws Exception {
        range(2, 4);
        // back on the screen, the clip is prepared again and keeps the range
        Host.prepare((VideoView) trim.findViewById(R.id.video_view));
        done(true);
        File out = JobFlow.result(trim);
        assertEquals(4.0, Host.duration(out), 0.25);
        assertEquals("codec_type=video\ncodec_type=audio\n", Host.probe(out, "stream=codec_type"));
    }

    /** The MD5 of the grey picture that f shows at the given second. */
    static String frame(File f, int second) {
        return Host.output("ffmpeg", "-v", "error", "-ss", "" + second, "-i", f.getPath(), "-an", "-frames:v", "1",
                "-pix_fmt", "gray", "-f", "md5", "-");
    }

    /** Types a range in seconds into the exact-time dialog and presses OK; the dialog. */
    Dialog range(int start, int end) {
        trim.findViewById(R.id.accurateBtn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        set(picker, start, end);
        return picker;
    }

    void set(Dialog picker, int start, int end) {
        ((EditText) picker.findViewById(R.id.start_time_ss)).setText("" + start);
        ((EditText) picker.findViewById(R.id.end_time3)).setText("" + end);
        picker.findViewById(R.id.pick_ok).performClick();
    }

    /** Done, then keep the range or remove it in the trim dialog. */
    void done(boolean cutOut) {
        trim.findViewById(R.id.trim_button).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        if (cutOut) {
            choice.findViewById(R.id.trimNonSelected).performClick();
        }
        choice.findViewById(R.id.btnDone).performClick();
    }
}
