package com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter;

import android.content.Context;

import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;

/**
 * The song cutter's passive playback bar, drawn under its RangeSeekBar: the same as the video
 * screens' RangePlaySeekBar.
 */
public class RangeSeekBarPlay<T extends Number> extends RangePlaySeekBar<T> {

    public RangeSeekBarPlay(T absoluteMin, T absoluteMax, Context context) {
        super(absoluteMin, absoluteMax, context);
    }
}
