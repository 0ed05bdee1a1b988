/*
 * Drives the convert screen, opened from the home menu, through its format, video and audio
 * dialogs for three containers in turn. It runs the conversion job for each container and checks
 * the output file with a probe. The screen is cycled from pause back to resume between passes, so
 * one activity instance serves every case.
 */
package com.dorsalia.videoeditor.videoutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Convert from the home menu to mkv, 3gp and mov, each with a chosen frame rate and resolution; the codecs are
 * the container's (3gp's H.264 and AAC) unless the dialogs choose them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Test
    public void containersGetTheChosenFrameRateResolutionAndCodecs() throws Exception {
        Host.setUp();
        File clip = Host.clip("Movies", "clip", 4, true);
        ActivityController<ActivityConvert> screen = CompressTest.open(R.id.btnConvert, clip, ActivityConvert.class);
        ActivityConvert convert = screen.get();

        // Columns are extension, frame rate, width:height, container marker, video codec choice,
        // audio codec choice, expected video codec and expected audio codec. For example, the .mov
        // row picks MPEG-4 and AAC, so the probe must report mpeg4 and aac. The Auto Select rows
        // expect whatever codecs the container gives.
        String[][] cases = { { ".mkv", "25", "480:360", "format_name=matroska", "Auto Select", "Auto Select", "h264", "vorbis" },
                { ".3gp", "24", "176:144", "major_brand=3gp", "Auto Select", "Auto Select", "h264", "aac" },
                { ".mov", "25", "480:360", "major_brand=qt", "MPEG-4", "AAC", "mpeg4", "aac" } };
        for (String[] c : cases) {
            convert.findViewById(R.id.btnformat).performClick();
            Dialog format = ShadowDialog.getLatestDialog();
            choose(format, R.id.spinner, c[0]);
            format.findViewById(R.id.ok_button).performClick();
            convert.findViewById(R.id.btnvideo).performClick();
            Dialog video = ShadowDialog.getLatestDialog();
            choose(video, R.id.spinner1, c[1]);
            choose(video, R.id.spinner2, c[2]);
            // The video codec choice is column 4; column 3 is used only in the probe check further
            // down.
            choose(video, R.id.spinner4, c[4]);
            video.findViewById(R.id.ok_button).performClick();
            convert.findViewById(R.id.btnaudio).performClick();
            Dialog audio = ShadowDialog.getLatestDialog();
            choose(audio, R.id.spinner4, c[5]);
            audio.findViewById(R.id.ok_button).performClick();

            convert.findViewById(R.id.ConvertButton).performClick();
            // The probe checks below read this job's output, so they must follow this call.
            CompressTest.runJob(convert);

            File out = new File(CompletionReciever.rotVideoPath);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoEditors/ConvertVideo"),
                    out.getParentFile());
            assertTrue(out.getName().endsWith(c[0]));
            String probe = Host.probe(out,
                    "stream=codec_name,width,height,r_frame_rate:format=format_name:format_tags=major_brand");
            String[] size = c[2].split(":");
            // For the .3gp row, the probe output must contain
            // "codec_name=h264\nwidth=176\nheight=144\nr_frame_rate=24/1". The check depends on
            // the probe printing key=value lines in the order the fields were asked for.
            assertTrue(probe, probe.contains("codec_name=" + c[6] + "\nwidth=" + size[0] + "\nheight=" + size[1]
                    + "\nr_frame_rate=" + c[1] + "/1"));
            // The audio stream's frame rate prints as 0/0, and it must come right after that
            // stream's codec name.
            assertTrue(probe, probe.contains("codec_name=" + c[7] + "\nr_frame_rate=0/0"));
            assertTrue(probe, probe.contains(c[3]));
            assertTrue(Host.duration(out) > 3.5);
            // Back from the result screen; leaving the screen resets the choices.
            screen.pause().stop().restart().start().resume();
        }
    }

    static void choose(Dialog dialog, int spinner, String value) {
        Spinner s = (Spinner) dialog.findViewById(spinner);
        // The value must equal an adapter entry exactly, since ArrayAdapter.getPosition compares
        // with equals. A value not in the adapter gives position -1.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(value));
    }
}
