package com.dorsalia.videoeditor.seekbar.uigif;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text screen's colour picker: a touch reports the colour under the finger. */
@RunWith(RobolectricTestRunner.class)
public class PaletteBarTest {

    @Test
    public void touchReportsColour() {
        PaletteBar bar = new PaletteBar(RuntimeEnvironment.getApplication());
        // added with wrap_content, it still takes the width it is offered
        bar.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(350, bar.getMeasuredWidth());
        bar.layout(0, 0, 350, bar.getMeasuredHeight());
        final List<Integer> colours = new ArrayList<>();
        bar.setListener(new PaletteBar.PaletteBarListener() {
            @Override
            public void onColorSelected(int newColor) {
                colours.add(newColor);
            }
        });
        // eight stops, 50 px apart: white, red, ... black
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 350, 10, 0));
        assertEquals(2, colours.size());
        assertEquals(Color.RED, (int) colours.get(0));
        assertEquals(Color.BLACK, (int) colours.get(1));
    }
}
