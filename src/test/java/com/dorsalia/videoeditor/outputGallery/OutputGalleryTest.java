/*
 * Checks the output gallery that FirstActivity's btnOutputGallery opens, over two outputs written
 * to two tool folders. The test takes the intent the button started and builds
 * ActivityOutputGallery from it. It then checks page count, tab contents, play and share intents,
 * the list/grid toggle, rename and delete. The helpers chain together: tab selects and
 * instantiates a page, grid finds its RecyclerView, row asks its layout manager for a laid-out
 * view, and names reads each row's videoname text.
 */
package com.dorsalia.videoeditor.outputGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.Host;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.FirstActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The output gallery opened from the home menu over two tools' outputs: tabs, play, share, list and grid,
 * rename and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OutputGalleryTest {
    /**
     * Page positions in the ViewPager; ALL is position 0 and lists every tool's output.
     */
    static final int ALL = 0, SPEED = 4, MP3 = 7;
    ActivityOutputGallery gallery;

    @Before
    public void setUp() {
        Host.setUp();
    }

    @Test
    public void listsPlaysSharesRenamesAndDeletesOutputs() {
        // What a speed job and a video-to-mp3 job leave in their folders.
        File speed = Host.clip("VideoEditors/VideoSpeed", "speed1", 2, true);
        // The mp3 is the speed clip's audio alone (-vn, libmp3lame); exit code 0 means ffmpeg
        // succeeded.
        File mp3 = new File(Environment.getExternalStorageDirectory(), "VideoEditors/VideoTomp3/song1.mp3");
        mp3.getParentFile().mkdirs();
        assertEquals(0, Host.run("ffmpeg", "-v", "error", "-i", speed.getPath(), "-vn", "-c:a", "libmp3lame",
                mp3.getPath()));

        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        home.findViewById(R.id.btnOutputGallery).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Robolectric does not start the activity itself, so the intent the home button started is
        // built into the gallery here.
        gallery = Robolectric.buildActivity(ActivityOutputGallery.class, open).setup().get();

        assertEquals(11, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
        // In All the video comes before the mp3, which puts the mp3 at row 1 there.
        assertEquals("[speed1.mp4, song1.mp3]", names(ALL).toString());
        assertEquals("[speed1.mp4]", names(SPEED).toString());
        assertEquals("[song1.mp3]", names(MP3).toString());
        // Position 1 holds neither output, so its empty view shows.
        assertEquals(View.VISIBLE, tab(1).getView().findViewById(R.id.emptyView).getVisibility());

        // Play: the video opens in the player, the audio in an audio app that may read it, from its tab and All.
        row(SPEED, 0).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityViewVideo.class.getName(), play.getComponent().getClassName());
        assertEquals(speed.getPath(), play.getStringExtra("videofilename"));
        // Plays the mp3 from its own tab at row 0 and from All at row 1, expecting the same intent
        // both times.
        for (int[] tabRow : new int[][] { { MP3, 0 }, { ALL, 1 } }) {
            row(tabRow[0], tabRow[1]).findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
            Intent listen = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, listen.getAction());
            assertEquals("audio/*", listen.getType());
            assertEquals(provided(mp3), listen.getData());
            // The flags must equal the read grant exactly, with no other flag set.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, listen.getFlags());
        }

        // Share sends the file's content.
        row(SPEED, 0).findViewById(R.id.share_img).performClick();
        // The started intent wraps the ACTION_SEND one in EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(provided(speed), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // List, then grid again.
        gallery.findViewById(R.id.btnGridList).performClick();
        // Each toggle is followed by Host.idle(0) before the grid is read.
        Host.idle(0);
        // List mode is a one-span grid; the second click restores gridCol spans.
        assertEquals(1, ((GridLayoutManager) grid(SPEED).getLayoutManager()).getSpanCount());
        assertEquals("[speed1.mp4]", names(SPEED).toString());
        gallery.findViewById(R.id.btnGridList).performClick();
        Host.idle(0);
        assertEquals(ActivityOutputGallery.gridCol, ((GridLayoutManager) grid(SPEED).getLayoutManager()).getSpanCount());

        // Rename changes the file and the lists.
        row(SPEED, 0).findViewById(R.id.rename_img).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("renamed");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        File renamed = new File(speed.getParentFile(), "renamed.mp4");
        assertTrue(renamed.exists());
        // The old file is gone, and both the SPEED and All lists show the new name.
        assertFalse(speed.exists());
        assertEquals("[renamed.mp4]", names(SPEED).toString());
        assertEquals("[renamed.mp4, song1.mp3]", names(ALL).toString());

        // Delete removes the file and its row.
        row(MP3, 0).findViewById(R.id.delete_img).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Host.idle(0);
        assertFalse(mp3.exists());
        // Deleting the only mp3 empties its tab, and All keeps only the renamed video.
        assertEquals(View.VISIBLE, tab(MP3).getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals("[renamed.mp4]", names(ALL).toString());
    }

    /** The tab's fragment, after showing its page. */
    Fragment tab(int position) {
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
        // Switching without smooth scroll; idling then lets the page's fragment be created.
        pager.setCurrentItem(position, false);
        Host.idle(0);
        // instantiateItem is paired with finishUpdate, as the PagerAdapter contract asks, so that
        // any pending fragment work is done.
        Object page = pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return (Fragment) page;
    }

    RecyclerView grid(int position) {
        return (RecyclerView) tab(position).getView().findViewById(R.id.gridview12);
    }

    View row(int position, int index) {
        // findViewByPosition gives null for rows not laid out, so callers can only reach visible
        // rows.
        return grid(position).getLayoutManager().findViewByPosition(index);
    }

    /** The file names the tab shows, in order. */
    List<String> names(int position) {
        RecyclerView grid = grid(position);
        List<String> names = new ArrayList<>();
        // The visibility test makes a hidden grid, as on an empty tab, give an empty list.
        for (int i = 0; grid.getVisibility() == View.VISIBLE && i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(position, i).findViewById(R.id.videoname)).getText().toString());
        }
        return names;
    }

    /** The file's content URI from the app's FileProvider. */
    Uri provided(File f) {
        // The play and share checks compare URIs for equality, so this authority must be the one
        // the app itself uses.
        return FileProvider.getUriForFile(gallery, "com.dorsalia.videoeditor.provider", f);
    }
}
