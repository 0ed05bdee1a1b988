/*
 * Drives one FirstActivity through each tool button and checks the intent each click starts. It
 * then checks the output-gallery button and the silent audio file, and finally the Back and Exit
 * pair. Each click's intent is taken from the shadow's queue of started activities right after the
 * click, so ids and flags must line up by index. FirstActivity.SelectOperation is a static field
 * that is read after each click.
 */
package com.dorsalia.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home menu: each tool entry opens the full input gallery with the flag its tool screen is
 * dispatched on (and the operation number compress and convert rest on), the output entry opens
 * the output gallery, the silent track the merge and add-music jobs need is in place, and Back
 * asks ActivityExitApp, whose Exit closes the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void entriesOpenTheirToolsAndBackExits() {
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // ids and flags pair up by index, so a new button needs its flag at the same position.
        int[] ids = {R.id.btnMerge, R.id.btnTrim, R.id.btnVideoToMp3, R.id.btnSpeed, R.id.btnEffect,
                R.id.btnFilter, R.id.btnTextOnVideo, R.id.btnAddMusic, R.id.btnCompress, R.id.btnConvert};
        String[] flags = {"Mergevideo", "trimvideo", "videotomp3", "videospeed", "Effect", "filter",
                "textonvideo", "AddAudio", "Compressvideo", "Convertvideo"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(Ig_GalleryActivityNew.class.getName(), next.getComponent().getClassName());
            assertEquals(flags[i], next.getStringExtra("flag"));
            assertEquals("video", next.getStringExtra("inputType"));
            // A galleryType extra must not be one of these other gallery modes; a missing extra
            // passes.
            assertFalse(Arrays.asList("AddAudio", "VidSpeed", "VidMp3", "PicsVideo", "VideoPopup")
                    .contains(next.getStringExtra("galleryType")));
            // Compress must leave SelectOperation at 3 and convert at 4. Every other entry must
            // leave neither value, so a stale 3 or 4 from an earlier click would fail.
            if (flags[i].equals("Compressvideo")) {
                assertEquals(3, FirstActivity.SelectOperation);
            } else if (flags[i].equals("Convertvideo")) {
                assertEquals(4, FirstActivity.SelectOperation);
            } else {
                assertTrue(FirstActivity.SelectOperation != 3 && FirstActivity.SelectOperation != 4);
            }
        }
        home.findViewById(R.id.btnOutputGallery).performClick();
        assertEquals(ActivityOutputGallery.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The track getaudiopath names must exist and run at least 5 s, measured on the real file.
        assertTrue(Host.duration(new File(FirstActivity.getaudiopath())) >= 5);

        home.onBackPressed();
        // Back starts ActivityExitApp for a result, so it sits in the for-result queue and not the
        // plain one.
        Intent exitIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ActivityExitApp.class.getName(), exitIntent.getComponent().getClassName());
        ActivityExitApp exit = Robolectric.buildActivity(ActivityExitApp.class, exitIntent).setup().get();
        // Exit must finish both the dialog activity and the home screen.
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(home.isFinishing());
    }
}
