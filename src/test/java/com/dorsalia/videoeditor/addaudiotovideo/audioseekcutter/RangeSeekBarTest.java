package com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter;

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
 * The song cutter takes its start and end from this bar: a drag of the max thumb moves the end
 * and is reported; setting the values is not.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

    @Test
    public void dragFiresListenerAndSettersDoNot() {
        RangeSeekBar<Integer> bar = new RangeSeekBar<Integer>(0, 40000, RuntimeEnvironment.getApplication());
        // the track runs from x 12 to 412, 100 ms a pixel
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        JobFlow.layout(bar, 424);
        final List<String> calls = new ArrayList<>();
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Integer minVal, Integer maxVal) {
                calls.add(minVal + "-" + maxVal);
            }
        });
        bar.setSelectedMinValue(5000);
        bar.setSelectedMaxValue(30000);
        assertEquals(0, calls.size());

        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 312, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 212, 20, 0));
        assertEquals("[5000-20000]", calls.toString());
        assertEquals(20000, (int) bar.getSelectedMaxValue());
    }
}
