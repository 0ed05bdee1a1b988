package com.dorsalia.videoeditor.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.VidSpeedActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The input gallery of a single-clip tool: a tapped clip opens the tool's screen with that clip. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void tapInTheSpeedGalleryOpensTheSpeedScreenWithTheClip() {
        Host.setUp();
        File clip = Host.clip("DCIM/speed", "clip", 2, true);
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btnSpeed).performClick();
        Ig_GalleryActivityNew gallery = Robolectric
                .buildActivity(Ig_GalleryActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Host.idle(0);
        MergeVideoTest.click(grid(gallery).getChildAt(0));
        MergeVideoTest.click(grid(gallery).getChildAt(0));
        Intent tool = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VidSpeedActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(clip.getPath(), tool.getStringExtra("VideoPath"));
    }

    static RecyclerView grid(Ig_GalleryActivityNew gallery) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gridview12);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid;
    }
}
