package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Speed from the home menu: 2x makes a 6 s clip 3 s long, sound included. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VidSpeedTest.ShadowSpeedPlayer.class)
public class VidSpeedTest {
    @Test
    public void twiceTheSpeedHalvesTheLength() throws Exception {
        Host.setUp();
        File clip = Host.clip("Movies/speed", "six", 6, true);
        VidSpeedActivity speed = JobFlow.editor(R.id.btnSpeed, clip, VidSpeedActivity.class);
        VideoView video = (VideoView) speed.findViewById(R.id.video_view);
        Host.prepare(video);

        // Drag the speed bar to 50 (2.0x); on release the screen reloads the clip at that speed.
        SeekBar bar = (SeekBar) speed.findViewById(R.id.speed_seek);
        assertEquals(25, bar.getProgress());
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Host.prepare(video);
        speed.findViewById(R.id.vidspeed_btn).performClick();

        File out = JobFlow.result(speed);
        assertTrue(out.getPath().contains("VideoEditors/VideoSpeed/"));
        assertEquals(3.0, Host.duration(out), 0.25);
        assertTrue(Host.probe(out, "stream=codec_type").contains("codec_type=audio"));
    }

    /** The host's part: a device's player has playback params (Robolectric's native stub gives null). */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedPlayer extends ShadowMediaPlayer {
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }
}
