/*
 * Drives the add-music screen from the home menu's gallery through the song list to the finished
 * video, and checks the mix by measuring sound levels. open taps the clip's folder and the clip,
 * runs services first when the clip is silent, then builds the music screen; songList opens the
 * song list and pick taps a title and returns the dialog it shows. result presses Done and waits
 * for the job through JobFlow. level reads one frequency band's RMS level from a file with
 * ffprobe, and write fills a file with text that no decoder can read.
 */
package com.dorsalia.videoeditor.addaudiotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.JobFlow;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.Process.TrimAudioProcess;
import com.dorsalia.videoeditor.addaudiotovideo.audio.ActivityAudioGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Add music from the home menu: a song from the list goes over the whole clip at the chosen
 * volumes, or a part of it cut by TrimAudioProcess, looped to the clip's length.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMusicActivityTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void wholeSongMixedOverClipWithSound() throws Exception {
        File clip = Host.clip("Movies/music", "talk", 3, true);
        File song = Host.song("tune", 2);
        // looped through a list of files, which a quote in the name must not break
        Files.copy(song.toPath(), new File(song.getParentFile(), "Don't stop.mp3").toPath());
        AddMusicActivity music = open(clip, false);
        ActivityAudioGallery songs = songList(music);
        // Done on the cutter without moving a thumb takes the whole song.
        pick(songs, "Don't stop").findViewById(R.id.btnDone).performClick();
        assertTrue(songs.isFinishing());
        // Hands the song list's result intent back to the music screen as if that screen had
        // returned OK.
        shadowOf(music).receiveResult(new Intent(music, ActivityAudioGallery.class), Activity.RESULT_OK,
                shadowOf(songs).getResultIntent());
        // video gain 1 - ln 10 / ln 100 = 0.5, song gain 1; amix halves both
        ((SeekBar) music.findViewById(R.id.video_volume_seekbar)).setProgress(90);
        ((SeekBar) music.findViewById(R.id.music_volume_seekbar)).setProgress(100);

        File out = result(music);
        assertTrue(out.getPath().contains("/VideoEditors/AddAudio/"));
        // The song lasts 2 s and the clip 3 s, yet the output must last as long as the clip,
        // within 0.15 s.
        assertEquals(Host.duration(clip), Host.duration(out), 0.15);
        // Gain 0.5 is about −6 dB, and amix halving is another −6 dB, so the clip's band drops 12
        // dB, within 2 dB.
        assertEquals(level(clip, 440) - 12, level(out, 440), 2);
        // Gain 1 leaves only amix's halving, −6 dB.
        assertEquals(level(song, 880) - 6, level(out, 880), 2);
    }

    @Test
    public void lastHalfOfSongLoopedOverSilentClip() throws Exception {
        File clip = Host.clip("Movies/music", "quiet", 3, false);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/two.mp3");
        song.getParentFile().mkdirs();
        // 880 Hz for 2 s, then 660 Hz for 2 s
        assertEquals(0, Host.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=880:duration=2",
                "-f", "lavfi", "-i", "sine=frequency=660:duration=2", "-filter_complex", "concat=n=2:v=0:a=1",
                "-c:a", "libmp3lame", song.getPath()));
        AddMusicActivity music = open(clip, true);
        ActivityAudioGallery songs = songList(music);
        Dialog cutter = pick(songs, "two");
        // drag the start thumb to the middle of the bar
        View bar = ((ViewGroup) cutter.findViewById(R.id.seekLayout)).getChildAt(1);
        // With a width of 424 px and a thumb radius r on each side, the middle of the value span
        // is r + (424 − 2r) / 2 = 212 px, whatever r is. On this 4 s song that is 2 s, the start
        // of the 660 Hz half.
        JobFlow.layout(bar, 424);
        float r = bar.getResources().getDimension(R.dimen.range_thumb_radius);
        // Pressed at x = r, where the start thumb sits at value 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 212, 10, 0));
        cutter.findViewById(R.id.btnDone).performClick();
        // The cut is made by a service of its own, which must be the first to run.
        assertEquals(TrimAudioProcess.class, Host.runServices().get(0));
        assertTrue(songs.isFinishing());
        shadowOf(music).receiveResult(new Intent(music, ActivityAudioGallery.class), Activity.RESULT_OK,
                shadowOf(songs).getResultIntent());

        File out = result(music);
        assertEquals(Host.duration(clip), Host.duration(out), 0.15);
        // the chosen 660 Hz half, none of the 880 Hz one
        assertTrue(level(out, 660) > -36);
        assertTrue(level(out, 880) < -45);
    }

    @Test
    public void unreadableSongAlertAndFailedJobToast() throws Exception {
        File clip = Host.clip("Movies/music", "bad", 2, true);
        File noise = new File(Environment.getExternalStorageDirectory(), "Music/noise.mp3");
        noise.getParentFile().mkdirs();
        write(noise);
        AddMusicActivity music = open(clip, false);
        ActivityAudioGallery songs = songList(music);
        // The returned dialog is not needed; picking this file should only show the toast.
        pick(songs, "noise");
        assertTrue(ShadowToast.showedToast(music.getString(R.string.audio_notsupport_alert)));

        // ffmpeg cannot write into VideoEditors/AddAudio when it is a file
        File outDir = new File(Environment.getExternalStorageDirectory(), "VideoEditors/AddAudio");
        // delete only removes the folder if it is empty; the write below then puts a file at that
        // path so that ffmpeg cannot use it as a folder.
        outDir.delete();
        outDir.getParentFile().mkdirs();
        write(outDir);
        music.findViewById(R.id.add_music_done).performClick();
        progressShowActivity progress = JobFlow.progress(music);
        Host.runServices();
        // The failure toast comes from the music screen, and the progress screen must close, not
        // wait.
        assertTrue(ShadowToast.showedToast(music.getString(R.string.video_failed_toast)));
        assertTrue(progress.isFinishing());
    }

    /** Home menu, the clip's folder and the clip; a silent clip first gets a silent track. */
    private static AddMusicActivity open(File clip, boolean silent) {
        Activity gallery = JobFlow.gallery(R.id.btnAddMusic);
        JobFlow.tap(gallery, clip.getParentFile().getName());
        JobFlow.tap(gallery, null);
        if (silent) {
            Host.runServices();
        }
        AddMusicActivity music = Robolectric
                .buildActivity(AddMusicActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        Host.prepare((VideoView) music.findViewById(R.id.add_music_video_view));
        return music;
    }

    private static ActivityAudioGallery songList(AddMusicActivity music) {
        music.findViewById(R.id.add_music_button).performClick();
        return Robolectric.buildActivity(ActivityAudioGallery.class, shadowOf(music).getNextStartedActivity())
                .setup().get();
    }

    /** Taps the song titled title; the song cutter it opens. */
    private static Dialog pick(ActivityAudioGallery songs, String title) {
        ListView list = (ListView) songs.findViewById(R.id.galleryListview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                // Clicks the row's own view at position i, with i also as its id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return ShadowDialog.getLatestDialog();
            }
        }
        // Fails outright when no title matches, instead of returning whatever dialog was shown
        // last.
        throw new AssertionError("no song " + title);
    }

    /** Opens the result screen, runs the job and waits for the result; the output. */
    private static File result(AddMusicActivity music) throws InterruptedException {
        music.findViewById(R.id.add_music_done).performClick();
        return JobFlow.result(music);
    }

    /** RMS level (dB) of the band around freq Hz over the whole file. */
    private static double level(File f, int freq) {
        // astats with reset=0 keeps adding up over the whole file, so the last frame's Overall RMS
        // level is the file's level. The band-pass has Q 20, so it keeps only frequencies near
        // freq.
        String[] lines = Host.output("ffprobe", "-v", "error", "-f", "lavfi", "-i", "amovie=" + f.getPath()
                + ",bandpass=f=" + freq + ":width_type=q:width=20,astats=metadata=1:reset=0", "-show_entries",
                "frame_tags=lavfi.astats.Overall.RMS_level", "-of", "csv=p=0").trim().split("\n");
        // Takes the last line, the running total over the whole file.
        return Double.parseDouble(lines[lines.length - 1]);
    }

    private static void write(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Plain text in a file named .mp3, which no decoder reads as audio.
            out.write("not media".getBytes());
        }
    }
}
