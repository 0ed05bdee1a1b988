package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.videoeditor.R;

/**
 * A placed text sticker: the text, one line per line break, centred and sized to fill the square
 * inside the sticker inset, on a transparent background. The editable TVStickerTextView shows one
 * of these, so its drawing cache (the PNG the text service overlays) is what the user saw.
 */
public class TVStickerTextViewFix extends View {

    private static final float MEASURE_SIZE = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TVStickerTextViewFix(Context context) {
        super(context);
        int inset = getResources().getDimensionPixelSize(R.dimen.sticker_inset);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_size);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        setPadding(inset, inset, inset, inset);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setFontColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFontFace(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxW = getWidth() - getPaddingLeft() - getPaddingRight();
        float boxH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (text == null || text.length() == 0 || boxW <= 0 || boxH <= 0) {
            return;
        }
        String[] lines = text.split("\n");
        paint.setTextSize(MEASURE_SIZE);
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float scale = Math.min(boxW / widest, boxH / ((metrics.descent - metrics.ascent) * lines.length));
        paint.setTextSize(MEASURE_SIZE * scale);
        metrics = paint.getFontMetrics();
        float lineH = metrics.descent - metrics.ascent;
        float y = getPaddingTop() + (boxH - lineH * lines.length) / 2 - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, getPaddingLeft() + boxW / 2, y, paint);
            y += lineH;
        }
    }
}
