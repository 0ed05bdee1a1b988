package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The editable text sticker: a TVStickerView frame around a TVStickerTextViewFix, so it shows the
 * text exactly as the placed sticker and its PNG will.
 */
public class TVStickerTextView extends TVStickerView {

    private final TVStickerTextViewFix text;

    public TVStickerTextView(Context context) {
        this(context, new TVStickerTextViewFix(context));
    }

    private TVStickerTextView(Context context, TVStickerTextViewFix text) {
        super(context, text);
        this.text = text;
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setFontColor(int color) {
        text.setFontColor(color);
    }

    public void setFontFace(Typeface typeface) {
        text.setFontFace(typeface);
    }
}
