package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Text on video: two texts in different colours, each with its own time range, placed from the launcher,
 * render into a video where each shows only in its range. Real drawing, as the texts are saved as PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOnVideoTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void eachTextShowsInItsColourOnlyInItsRange() throws Exception {
        TextPreviewActivity preview = JobFlow.editor(R.id.btnTextOnVideo, darkClip(),
                TextPreviewActivity.class);
        Host.prepare((VideoView) preview.findViewById(R.id.video_view));
        preview.findViewById(R.id.btnAddText).performClick();
        Intent textsIntent = shadowOf(preview).getNextStartedActivity();
        // With no text yet, the screen opens the text dialog at once.
        AddMultyTextActivity texts = Robolectric.buildActivity(AddMultyTextActivity.class, textsIntent).setup().get();
        Host.prepare((VideoView) texts.findViewById(R.id.video_view));
        addText(texts, "RED", 1 / 7f);
        OverlayTest.drag(texts.rb, 1, 2500, texts.MP_DURATION);
        texts.findViewById(R.id.btnFontDone).performClick();
        texts.findViewById(R.id.btnaddSticker).performClick();
        addText(texts, "BLUE", 5 / 7f);
        OverlayTest.drag(texts.rb, 0, 3500, texts.MP_DURATION);
        texts.findViewById(R.id.btnFontDone).performClick();
        OverlayTest.layout(texts);
        Set<Thread> before = Host.threads();
        texts.findViewById(R.id.trim_button).performClick();
        Host.waitFor(before);
        assertTrue(texts.isFinishing());
        shadowOf(preview).receiveResult(textsIntent, Activity.RESULT_CANCELED, null);
        assertEquals(2, ((ViewGroup) preview.findViewById(R.id.gifLayout)).getChildCount());

        preview.findViewById(R.id.trim_button).performClick();
        Host.runServices();
        File out = OverlayTest.only(new File(Environment.getExternalStorageDirectory(), "VideoEditors/TextOnVideo"));
        assertEquals(6, Host.duration(out), 0.3);

        TextListsDetails red = TextListsDetails.stickerLists.get(0);
        assertEquals(Color.RED, red.getTextColor());
        assertEquals(Color.BLUE, TextListsDetails.stickerLists.get(1).getTextColor());
        // Both texts were left where they appear, in the middle of the picture; the mean colour of their box in
        // the middle of the output is the text's, darkened by the black around the letters.
        int[] box = OverlayTest.MIDDLE;
        int size = (int) (red.getStickerWidth() * 540.0 / red.getStickerCanvasH()) / 2;
        assertTint(0, OverlayTest.rgb(out, 1.0, box[0], box[1], size));
        // the red text's range ends at 2.5 s, not at the whole second before it
        assertTint(0, OverlayTest.rgb(out, 2.3, box[0], box[1], size));
        assertTint(-1, OverlayTest.rgb(out, 3.0, box[0], box[1], size));
        assertTint(2, OverlayTest.rgb(out, 4.5, box[0], box[1], size));
    }

    @Test
    public void aSixthTextShowsTheAlert() throws Exception {
        TextPreviewActivity preview = JobFlow.editor(R.id.btnTextOnVideo, darkClip(),
                TextPreviewActivity.class);
        preview.findViewById(R.id.btnAddText).performClick();
        for (int i = 0; i < 5; i++) {
            TextListsDetails.stickerLists.add(new TextListsDetails("T" + i, 1, 0, 150, 150, 0, 0, 0, 1000, 1, 1, 320,
                    320, 0, 0));
        }
        AddMultyTextActivity texts = Robolectric.buildActivity(AddMultyTextActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        texts.findViewById(R.id.btnaddSticker).performClick();
        assertEquals(texts.getString(R.string.text_max_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void discardLeavesAnEditedTextAsItWas() throws Exception {
        TextPreviewActivity preview = JobFlow.editor(R.id.btnTextOnVideo, darkClip(),
                TextPreviewActivity.class);
        TextListsDetails.stickerLists.add(new TextListsDetails("T0", 1, 0, 150, 150, 0, 0, 0, 2500, 1, 1, 320,
                320, 0, 0));
        preview.findViewById(R.id.btnAddText).performClick();
        AddMultyTextActivity texts = Robolectric.buildActivity(AddMultyTextActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        Host.prepare((VideoView) texts.findViewById(R.id.video_view));
        OverlayTest.layout(texts);
        texts.iv_sticker[0].performClick();
        OverlayTest.layout(texts);
        OverlayTest.drag(texts.rb, 1, 4500, texts.MP_DURATION);
        assertEquals(4500, texts.stickerListsLocal.get(0).getStickerEndTime(), 100);
        OverlayTest.discard(texts);
        assertEquals(2500, TextListsDetails.stickerLists.get(0).getStickerEndTime());
    }

    /** Types the text in the open dialog, confirms it, and picks its colour on the strip. */
    static void addText(AddMultyTextActivity texts, String text, float colourAt) {
        OverlayTest.layout(texts);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        OverlayTest.layout(texts);
        View strip = ((ViewGroup) texts.findViewById(R.id.Selficolorpicker)).getChildAt(0);
        float x = strip.getWidth() * colourAt;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** A black 6 s clip, so that only the texts have colour. */
    static File darkClip() {
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/dark.mp4");
        clip.getParentFile().mkdirs();
        assertEquals(0, Host.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=black:s=640x360:r=30:d=6", "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath()));
        return clip;
    }

    /** The colour leans to channel c (0 red, 2 blue), or is black when c is -1. */
    static void assertTint(int c, int[] rgb) {
        String s = Arrays.toString(rgb);
        if (c < 0) {
            assertTrue(s, rgb[0] < 12 && rgb[1] < 12 && rgb[2] < 12);
            return;
        }
        for (int i = 0; i < 3; i++) {
            assertTrue(s, i == c ? rgb[i] > 20 : rgb[i] * 2 < rgb[c]);
        }
    }
}
