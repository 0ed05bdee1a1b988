package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The editable image sticker: a StickerView frame around the same picture a placed
 * StickerImageViewImageFix shows.
 */
public class StickerImageViewImage extends StickerView {

    private final StickerImageViewImageFix image;

    public StickerImageViewImage(Context context) {
        this(context, new StickerImageViewImageFix(context));
    }

    private StickerImageViewImage(Context context, StickerImageViewImageFix image) {
        super(context, image);
        this.image = image;
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }
}
