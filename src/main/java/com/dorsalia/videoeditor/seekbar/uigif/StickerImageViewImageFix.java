package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.videoeditor.R;

/**
 * A placed, not editable image sticker: the picture fills the square inside the same inset as
 * the editable frame, stretched as the GIF service scales the frames (width by width). It also
 * runs an AnimationDrawable set on it.
 */
public class StickerImageViewImageFix extends ImageView {

    public StickerImageViewImageFix(Context context) {
        super(context);
        int inset = getResources().getDimensionPixelSize(R.dimen.sticker_inset);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_size);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setPadding(inset, inset, inset, inset);
        setScaleType(ScaleType.FIT_XY);
    }
}
