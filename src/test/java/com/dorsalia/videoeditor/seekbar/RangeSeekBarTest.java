package com.dorsalia.videoeditor.seekbar;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorsalia.videoeditor.activity.JobFlow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trim, MP3, compress, convert, sticker and text screens set the bar from inside its listener,
 * so it must fire from touch only; a drag moves the selection and reports done when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

    @Test
    public void dragFiresListenerAndSettersDoNot() {
        final RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(0, 10000, RuntimeEnvironment.getApplication());
        // 12 px thumbs at mdpi: the track runs from x 12 to 412, 25 ms a pixel
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        JobFlow.layout(bar, 424);
        final List<String> calls = new ArrayList<>();
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Integer minValue, Integer maxValue, boolean done) {
                calls.add(minValue + "-" + maxValue + " " + done);
                bar.setSelectedMaxValue(maxValue);
                bar.setSelectedMinValue(minValue);
            }
        });
        bar.setSelectedMinValue(1000);
        bar.setSelectedMaxValue(9000);
        assertEquals(0, calls.size());

        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 52, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 212, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 252, 20, 0));
        assertEquals("[5000-9000 false, 6000-9000 true]", calls.toString());
        assertEquals(6000, (int) bar.getSelectedMinValue());
        assertEquals(9000, (int) bar.getSelectedMaxValue());
    }
}
