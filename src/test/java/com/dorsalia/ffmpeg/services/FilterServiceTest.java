/*
 * Runs the hue filter service end to end: Host makes a 3-second clip with audio, the test starts
 * the service with hue 90, saturation 1 and brightness 0, and then Host.runServices runs it and
 * waits for its threads.
 */
package com.dorsalia.ffmpeg.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dorsalia.videoeditor.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hue filter service, started by an intent with its extras, writes the filtered clip. */
@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {
    @Test
    public void writesTheFilteredClip() {
        // Resets Host's service list and grants storage permissions before the clip is written to
        // external storage.
        Host.setUp();
        File clip = Host.clip("Movies/filter", "three", 3, true);
        File out = new File(clip.getParentFile(), "hue.mp4");
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, FilterService.class).putExtra("videoUri", clip.getPath())
                .putExtra("outPutPath", out.getPath()).putExtra("hColor", "90").putExtra("sColor", "1")
                .putExtra("bColor", "0"));
        // The output must keep both streams, stay within 0.2 s of 3 s, and have a first frame that
        // differs from the input's.
        assertEquals(FilterService.class, Host.runServices().get(0));
        assertEquals("codec_type=video\ncodec_type=audio\n", Host.probe(out, "stream=codec_type"));
        assertEquals(3.0, Host.duration(out), 0.2);
        assertTrue("the hue turned", !frame(clip).equals(frame(out)));
    }

    /**
     * Hashes the first frame, scaled to 16x16 RGB, with ffmpeg's md5 muxer.
     */
    private static String frame(File f) {
        return Host.output("ffmpeg", "-v", "error", "-i", f.getPath(), "-frames:v", "1", "-s", "16x16", "-pix_fmt",
                "rgb24", "-f", "md5", "-");
    }
}
