package com.dorsalia.videoeditor.seekbar.uigif;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorsalia.videoeditor.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The GIF and text services read a sticker's width, rotation, x and y when its listener reports a
 * gesture's end: a drag moves it, the corner handle resizes it square about its centre and turns it.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerGeometryTest {

    @Test
    public void dragResizeAndTurnChangeWhatTheServicesRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout canvas = new RelativeLayout(activity);
        activity.setContentView(canvas);
        final StickerImageViewImage sticker = new StickerImageViewImage(activity);
        final List<String> stops = new ArrayList<>();
        sticker.setStickerViewListners(new StickerView.StickerViewListners() {
            @Override
            public void SeekBarStop(int progress) {
                stops.add(sticker.getWidth() + "x" + sticker.getHeight() + " at " + sticker.getX() + ","
                        + sticker.getY() + " turned " + Math.round(sticker.getRotation()));
            }

            @Override
            public void SeekBarDelete(int progress) {
            }
        });
        canvas.addView(sticker);
        Host.idle(100);
        // mdpi: 150 px square, content inset 15 px, the resize handle centred on (135, 135)
        assertEquals(150, sticker.getWidth());

        touch(sticker, MotionEvent.ACTION_DOWN, 75, 75);
        touch(sticker, MotionEvent.ACTION_MOVE, 105, 115);
        touch(sticker, MotionEvent.ACTION_UP, 105, 115);
        Host.idle(100);

        // the handle pulled 45 px out along the diagonal: content 120 -> 210, centre kept
        touch(sticker, MotionEvent.ACTION_DOWN, 135, 135);
        touch(sticker, MotionEvent.ACTION_MOVE, 180, 180);
        touch(sticker, MotionEvent.ACTION_UP, 180, 180);
        Host.idle(100);

        // the handle, 105 px right and below the centre, taken round to below-left: a quarter turn
        touch(sticker, MotionEvent.ACTION_DOWN, 225, 225);
        touch(sticker, MotionEvent.ACTION_MOVE, 15, 225);
        touch(sticker, MotionEvent.ACTION_UP, 15, 225);
        Host.idle(100);

        assertEquals("[150x150 at 30.0,40.0 turned 0, 240x240 at -15.0,-5.0 turned 0, "
                + "240x240 at -15.0,-5.0 turned 90]", stops.toString());
    }

    private static void touch(StickerView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
