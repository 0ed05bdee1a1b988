/*
 * Drives a finished trim job's result screen, and two cancelled trim jobs, under Robolectric.
 * setUp gives each test a fresh host and a FirstActivity, which start uses as the context for
 * FFmpegBroadCastReciever; start then builds progressShowActivity from the intent that call
 * started. The test first completes a 0–2000 ms trim into res1.mp4 and checks the share, Home,
 * Play and List buttons against that file. It then starts two jobs on a 40 s clip, cancels one
 * before and one after its output appears, and checks that neither output nor any ffmpeg process
 * is left.
 */
package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;

import java.io.File;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The result screen after a trim job: share, Home, Play and List act on the output; Cancel on a long trim job,
 * at once or while ffmpeg writes, leaves no output and no ffmpeg running.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    Application app;
    FirstActivity home;

    @Before
    public void setUp() {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        // Built after Host.setUp, so the home screen sees the prepared host.
        home = Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    @Test
    public void actionsActOnTheOutputAndCancelLeavesNone() throws Exception {
        File clip = Host.clip("Movies", "in", 4, true);
        // Each button check below compares against this exact path, so the trim must write here.
        File out = new File(Environment.getExternalStorageDirectory(), "VideoEditors/TrimVideo/res1.mp4");
        out.getParentFile().mkdirs();
        progressShowActivity result = start(new String[] { clip.getPath(), "0", "2000", out.getPath(), "1" },
                "trimvideo");
        Host.runServices();
        JobFlow.done(result);

        int[] shares = { R.id.btnShareFacebook, R.id.btnShareTwiter, R.id.btnShareinstagram, R.id.btnShareWhatsapp };
        String[] apps = { "com.facebook.katana", "com.twitter.android", "com.instagram.android", "com.whatsapp" };
        for (int i = 0; i < shares.length; i++) {
            result.findViewById(shares[i]).performClick();
            Intent send = shadowOf(result).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            // The URI is compared with equals, so the app must build it with this provider
            // authority and this same file.
            assertEquals(FileProvider.getUriForFile(app, "com.dorsalia.videoeditor.provider", out),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        result.findViewById(R.id.btnHome).performClick();
        assertTrue(result.isFinishing());
        // getNextStartedActivity removes each intent it returns, and the share loop has taken all
        // four, so anything left here could only come from Home.
        assertNull(shadowOf(result).getNextStartedActivity());

        result.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(result).getNextStartedActivity();
        VideoView player = (VideoView) Robolectric.buildActivity(ActivityViewVideo.class, play).setup().get()
                .findViewById(R.id.surface_view);
        assertEquals(out.getPath(), shadowOf(player).getVideoPath());

        result.findViewById(R.id.btnList).performClick();
        Intent list = shadowOf(result).getNextStartedActivity();
        ActivityOutputGallery gallery = Robolectric.buildActivity(ActivityOutputGallery.class, list).setup().get();
        // Runs before the lookup, since findViewByPosition returns null for a position that has
        // not been laid out.
        Host.idle(0);
        android.support.v7.widget.RecyclerView all = (android.support.v7.widget.RecyclerView) gallery
                .getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gridview12);
        assertEquals("res1.mp4", ((TextView) all.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.videoname)).getText().toString());

        // Cancel on a long trim job that cuts out 5-10 s: at once, and again while ffmpeg writes the output.
        File clip2 = Host.clip("Movies", "long", 40, true);
        // Each pass writes its own file, cancelfalse.mp4 or canceltrue.mp4, so the first pass
        // cannot leave a file that the second then sees.
        for (boolean writing : new boolean[] { false, true }) {
            File out2 = new File(out.getParentFile(), "cancel" + writing + ".mp4");
            progressShowActivity running = start(
                    new String[] { clip2.getPath(), "5000", "10000", out2.getPath(), "0" }, "trimvideo");
            // Threads are recorded before the service starts, so waitFor can wait for the threads
            // the job starts.
            Set<Thread> before = Host.threads();
            Host.start(shadowOf(app).getNextStartedService());
            // Polls every 25 ms for at most 400 rounds, about 10 s, and only in the writing pass.
            for (int i = 0; writing && i < 400 && !out2.exists(); i++) {
                Thread.sleep(25);
            }
            // Proves each pass hit its case: without polling the file must not exist yet, and with
            // polling it must have appeared within the limit.
            assertEquals(writing, out2.exists());
            running.findViewById(R.id.nbtnCancel).performClick();
            Host.waitFor(before);
            assertTrue(running.isFinishing());
            assertFalse(out2.exists());
            // Checked after waitFor, once the job's threads have ended.
            assertEquals(0, Host.ffmpegs().count());
        }
    }

    /** Starts a job as its editing screen does and opens the result screen it asks for. */
    progressShowActivity start(String[] args, String operation) {
        // A new receiver for each job, started with the home screen as the context, just as the
        // editing screen's activity would start it.
        new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(args, operation, home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(progressShowActivity.class, intent).setup().get();
    }
}
