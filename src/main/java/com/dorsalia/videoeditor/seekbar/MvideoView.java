package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The editing screens' video player, inflated from their layouts; it is a plain VideoView.
 */
public class MvideoView extends VideoView {

    public MvideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
