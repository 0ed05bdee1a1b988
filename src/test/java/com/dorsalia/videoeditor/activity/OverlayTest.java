package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Animated overlay and stickers: an overlay and two stickers with their own time ranges, placed from the
 * launcher, render into a video where the overlay shows throughout and each sticker only in its range.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /** Frame colours of the placeholder assets used here. */
    static final int[] SNOW_FALL = {0x8a, 0x47, 0xb2}, BIRD = {0xb2, 0x7e, 0x47}, GHOST = {0xf2, 0xdd, 0x60};
    /** The middle of the 960x540 output of a 16:9 clip. */
    static final int[] MIDDLE = {480, 270};

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void overlayShowsThroughoutAndEachStickerInItsRange() throws Exception {
        BgOverlayActivity overlay = JobFlow.editor(R.id.btnFilter, Host.clip("Movies", "clip", 6, true),
                BgOverlayActivity.class);
        Host.prepare((VideoView) overlay.findViewById(R.id.video_view));
        overlay.findViewById(R.id.overlaySelectBtn).performClick();
        Set<Thread> before = Host.threads();
        overlay.findViewById(R.id.overlaySnowFall).performClick();
        Host.waitFor(before);
        overlay.findViewById(R.id.trim_button_next).performClick();

        overlay.findViewById(R.id.gifSelectBtn).performClick();
        Intent stickersIntent = shadowOf(overlay).getNextStartedActivity();
        AddMultyStickerActivity stickers = Robolectric.buildActivity(AddMultyStickerActivity.class, stickersIntent)
                .setup().get();
        Host.prepare((VideoView) stickers.findViewById(R.id.video_view));
        layout(stickers);
        addSticker(stickers, R.id.btn_stkr_bird);
        drag(stickers.rb, 1, 2500, stickers.MP_DURATION);
        addSticker(stickers, R.id.btn_stkr_ghost);
        drag(stickers.rb, 0, 3500, stickers.MP_DURATION);
        stickers.findViewById(R.id.trim_button).performClick();
        assertTrue(stickers.isFinishing());
        shadowOf(overlay).receiveResult(stickersIntent, Activity.RESULT_CANCELED, null);

        overlay.findViewById(R.id.trim_button).performClick();
        Host.runServices();
        File out = only(new File(Environment.getExternalStorageDirectory(), "VideoEditors/OverlayVideo"));
        assertEquals(6, Host.duration(out), 0.3);

        // Both stickers were left where they appear, in the middle of the picture, and come out in the middle
        // of the 960x540 output; the overlay is its centred 540 high square, whose lower right corner is clear
        // of the stickers.
        assertEquals(2, StickerListsDetails.stickerLists.size());
        int[] stk = MIDDLE;
        int[] plainOverlay = {730, 520};
        assertNear(BIRD, rgb(out, 1.0, stk[0], stk[1]));
        assertNear(SNOW_FALL, rgb(out, 1.0, plainOverlay[0], plainOverlay[1]));
        // the bird's range ends at 2.5 s, not at the whole second before it
        assertNear(BIRD, rgb(out, 2.3, stk[0], stk[1]));
        assertNear(SNOW_FALL, rgb(out, 3.0, stk[0], stk[1]));
        assertNear(SNOW_FALL, rgb(out, 3.0, plainOverlay[0], plainOverlay[1]));
        assertNear(GHOST, rgb(out, 4.5, stk[0], stk[1]));
        assertNear(SNOW_FALL, rgb(out, 4.5, plainOverlay[0], plainOverlay[1]));
    }

    @Test
    public void aSixthStickerShowsTheAlert() {
        BgOverlayActivity overlay = JobFlow.editor(R.id.btnFilter, Host.clip("Movies", "clip", 2, false),
                BgOverlayActivity.class);
        overlay.findViewById(R.id.gifSelectBtn).performClick();
        for (int i = 0; i < 5; i++) {
            StickerListsDetails.stickerLists.add(new StickerListsDetails("", "stkr_bird", 5, 0, 150, 150, 0, 0,
                    null, 1, 0, 1000, 1, 1, 320, 320, 0, 0, 200));
        }
        AddMultyStickerActivity stickers = Robolectric.buildActivity(AddMultyStickerActivity.class,
                shadowOf(overlay).getNextStartedActivity()).setup().get();
        stickers.findViewById(R.id.btnaddSticker).performClick();
        assertEquals(stickers.getString(R.string.sticker_max_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, stickers.findViewById(R.id.btnaddSticker).getVisibility());
    }

    @Test
    public void discardLeavesAnEditedStickerAsItWas() {
        BgOverlayActivity overlay = JobFlow.editor(R.id.btnFilter, Host.clip("Movies", "clip", 6, false),
                BgOverlayActivity.class);
        StickerListsDetails.stickerLists.add(new StickerListsDetails("", "stkr_bird", 5, 0, 150, 150, 0, 0,
                null, 1, 0, 2500, 1, 1, 320, 320, 0, 0, 200));
        overlay.findViewById(R.id.gifSelectBtn).performClick();
        AddMultyStickerActivity stickers = Robolectric.buildActivity(AddMultyStickerActivity.class,
                shadowOf(overlay).getNextStartedActivity()).setup().get();
        Host.prepare((VideoView) stickers.findViewById(R.id.video_view));
        layout(stickers);
        Set<Thread> before = Host.threads();
        stickers.iv_sticker[0].performClick();
        layout(stickers);
        Host.waitFor(before);
        layout(stickers);
        drag(stickers.rb, 1, 4500, stickers.MP_DURATION);
        assertEquals(4500, stickers.stickerListsLocal.get(0).getStickerEndTime(), 100);
        discard(stickers);
        assertEquals(2500, StickerListsDetails.stickerLists.get(0).getStickerEndTime());
    }

    /** Opens the picker, picks a sticker and waits until its frames are loaded and it is in the list. */
    static void addSticker(AddMultyStickerActivity stickers, int button) {
        stickers.findViewById(R.id.btnaddSticker).performClick();
        Set<Thread> before = Host.threads();
        stickers.findViewById(button).performClick();
        // a device lays the new sticker out while its frames load
        layout(stickers);
        Host.waitFor(before);
        layout(stickers);
    }

    /** Goes back and chooses Discard, and the screen closes. */
    static void discard(Activity screen) {
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertTrue(screen.isFinishing());
    }

    /** Lays the screen out now, as the next frame on a device would. */
    static void layout(Activity activity) {
        Host.layout(activity.getWindow().getDecorView());
    }

    /** Drags a thumb of the range bar over 0..maxMs (0 min, 1 max) to the given time, as a finger would. */
    static void drag(RangeSeekBar<Integer> bar, int thumb, int toMs, int maxMs) {
        float radius = bar.getResources().getDimension(R.dimen.range_thumb_radius);
        float span = bar.getWidth() - 2 * radius;
        int fromMs = thumb == 0 ? bar.getSelectedMinValue() : bar.getSelectedMaxValue();
        float from = radius + span * fromMs / maxMs;
        float to = radius + span * toMs / maxMs;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 5, 0));
    }

    /** The only file in a folder. */
    static File only(File dir) {
        File[] files = dir.listFiles();
        assertEquals(Arrays.toString(files), 1, files.length);
        return files[0];
    }

    /** The mean colour of the 8x8 block around (x, y) of the frame at t seconds. */
    static int[] rgb(File video, double t, int x, int y) throws Exception {
        return rgb(video, t, x, y, 8);
    }

    /** The mean colour of the size x size block around (x, y) of the frame at t seconds. */
    static int[] rgb(File video, double t, int x, int y, int size) throws Exception {
        File raw = File.createTempFile("pixel", ".rgb");
        String crop = "crop=" + size + ":" + size + ":" + (x - size / 2) + ":" + (y - size / 2);
        assertEquals(0, Host.run("ffmpeg", "-v", "error", "-y", "-ss", "" + t, "-i", video.getPath(), "-frames:v", "1",
                "-vf", crop + ",scale=1:1:flags=area", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getPath()));
        byte[] b = Files.readAllBytes(raw.toPath());
        raw.delete();
        return new int[] {b[0] & 0xff, b[1] & 0xff, b[2] & 0xff};
    }

    static void assertNear(int[] expected, int[] actual) {
        for (int i = 0; i < 3; i++) {
            assertTrue(Arrays.toString(expected) + " vs " + Arrays.toString(actual),
                    Math.abs(expected[i] - actual[i]) < 30);
        }
    }
}
