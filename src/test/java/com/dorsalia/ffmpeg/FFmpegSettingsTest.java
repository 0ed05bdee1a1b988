package com.dorsalia.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorsalia.ffmpeg.services.SucessFlagGetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The job status the progress screens poll: a job's result handed to SucessFlagGetService is
 * seen by settings the progress screen got before the job ended, and the service stops.
 */
@RunWith(RobolectricTestRunner.class)
public class FFmpegSettingsTest {
    @Test
    public void statusWrittenByTheServiceReachesTheProgressScreen() {
        Application app = RuntimeEnvironment.getApplication();
        FFmpegSettings progressScreen = FFmpegSettings.getSettings(app);
        progressScreen.SetSuccessFlagVideo(1);

        Intent result = new Intent(app, SucessFlagGetService.class).putExtra("flag", 2).putExtra("intent", "video");
        SucessFlagGetService service = Robolectric.buildService(SucessFlagGetService.class, result)
                .create().startCommand(0, 1).get();

        assertEquals(2, progressScreen.getSuccessFlagVideo());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
