package com.dorsalia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorsalia.videoeditor.Host;

import java.io.File;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Videokit runs the real ffmpeg: a concat list of absolute paths (as the merge and silent-track
 * jobs write) joins, and a command that fails reports false.
 */
@RunWith(RobolectricTestRunner.class)
public class VideokitTest {
    @Test
    public void concatOfAbsolutePathsRunsAndFailureIsFalse() throws Exception {
        Host.setUp();
        File a = Host.clip("Movies", "a", 1, true);
        File b = Host.clip("Movies", "b", 2, true);
        File list = new File(Environment.getExternalStorageDirectory(), "list.txt");
        try (PrintWriter w = new PrintWriter(list)) {
            w.println("file '" + a.getAbsolutePath() + "'");
            w.println("file '" + b.getAbsolutePath() + "'");
        }
        File out = new File(Environment.getExternalStorageDirectory(), "joined.mp4");

        assertTrue(Videokit.getInstance().process(new String[]{"-f", "concat", "-i", list.getPath(),
                "-c", "copy", "-y", out.getPath()}));
        assertEquals(3.0, Host.duration(out), 0.2);

        assertFalse(Videokit.getInstance().process(new String[]{"-i", "/nonexistent.mp4", "-y", out.getPath()}));
    }
}
