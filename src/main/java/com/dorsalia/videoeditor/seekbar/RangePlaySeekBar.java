package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dorsalia.videoeditor.R;

/**
 * The passive bar laid over a RangeSeekBar during playback: it shades the played part from the
 * selected min to the selected max (the screens move the max to the play position) and draws a
 * playhead at the max. It takes no touches, so they reach the range bar under it.
 */
public class RangePlaySeekBar<T extends Number> extends RangeSeekBar<T> {

    public RangePlaySeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(absoluteMin, absoluteMax, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float start = toScreen(normalizedMin);
        float end = toScreen(normalizedMax);
        paint.setColor(getResources().getColor(R.color.range_play));
        canvas.drawRect(start, cy - thumbRadius / 2, end, cy + thumbRadius / 2, paint);
        paint.setColor(getResources().getColor(R.color.range_playhead));
        paint.setStrokeWidth(thumbRadius / 4);
        canvas.drawLine(end, cy - thumbRadius, end, cy + thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
