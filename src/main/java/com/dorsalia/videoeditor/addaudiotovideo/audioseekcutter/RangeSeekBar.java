package com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter;

import android.content.Context;

/**
 * The song cutter's range bar: the video range bar with a listener that takes no done flag. It
 * fires from the user's touch only, while dragging and when the drag ends; the setters never fire it.
 */
public class RangeSeekBar<T extends Number> extends com.dorsalia.videoeditor.seekbar.RangeSeekBar<T> {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(absoluteMin, absoluteMax, context);
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListener<T> listener) {
        super.setOnRangeSeekBarChangeListener(new com.dorsalia.videoeditor.seekbar.RangeSeekBar.OnRangeSeekBarChangeListener<T>() {
            @Override
            public void onRangeSeekBarValuesChanged(com.dorsalia.videoeditor.seekbar.RangeSeekBar<?> bar, T minValue, T maxValue, boolean done) {
                listener.onRangeSeekBarValuesChanged(RangeSeekBar.this, minValue, maxValue);
            }
        });
    }
}
