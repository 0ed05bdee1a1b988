/*
 * Runs the video-to-MP3 screen on a 6 s clip with sound: it sets a range twice in the exact-time
 * dialog, presses trim, picks MP3 in the format dialog and checks the file. The output must be one
 * MP3 audio stream as long as the last range.
 */
package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Video to MP3 from the home menu: the chosen range of an AAC clip's sound, as MP3; here one ending at its end. */
@RunWith(RobolectricTestRunner.class)
public class VideoToMp3Test {
    @Test
    public void savesTheLastChosenRangeAsMp3() throws Exception {
        Host.setUp();
        File clip = Host.clip("Movies/mp3", "six", 6, true);
        VideoToMp3Activity mp3 = JobFlow.editor(R.id.btnVideoToMp3, clip, VideoToMp3Activity.class);
        Host.prepare((VideoView) mp3.findViewById(R.id.video_view));

        // Start 1 s both times, end 4 s then 6 s; the 5 s checked below shows the second range
        // replaced the first.
        for (String end : new String[] { "4", "6" }) {
            mp3.findViewById(R.id.accurateBtn).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ((EditText) picker.findViewById(R.id.start_time_ss)).setText("1");
            ((EditText) picker.findViewById(R.id.end_time3)).setText(end);
            picker.findViewById(R.id.pick_ok).performClick();
        }
        mp3.findViewById(R.id.trim_button).performClick();
        // An AAC source asks for the format: MP3.
        ShadowDialog.getLatestDialog().findViewById(R.id.trimNonSelected).performClick();

        File out = JobFlow.result(mp3);
        assertTrue(out.getName().endsWith(".mp3"));
        String streams = Host.probe(out, "stream=codec_name,codec_type");
        // An exact match, so the output has no video stream and no second audio stream.
        assertEquals("codec_name=mp3\ncodec_type=audio\n", streams);
        // The last range is 6 − 1 = 5 s, with 0.2 s tolerance.
        assertEquals(5.0, Host.duration(out), 0.2);
    }
}
