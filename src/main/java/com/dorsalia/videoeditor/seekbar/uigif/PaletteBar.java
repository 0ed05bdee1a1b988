/*
 * Draws a horizontal gradient through evenly spaced colour stops and turns each touch into the
 * colour at that x. onSizeChanged builds the shader, and colorAt recomputes the same interpolation
 * in code, so both depend on COLORS keeping even spacing.
 */
package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.videoeditor.R;

/**
 * A colour strip from white through the hues to black; touching or sliding along it reports the
 * colour under the finger (ARGB) to the listener.
 */
public class PaletteBar extends View {

    public interface PaletteBarListener {
        void onColorSelected(int newColor);
    }

    /**
     * The stop order is the strip's left-to-right order; colorAt needs at least two stops.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    private final Paint paint = new Paint();
    private PaletteBarListener listener;

    public PaletteBar(Context context) {
        super(context);
    }

    public void setListener(PaletteBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getResources().getDimensionPixelSize(R.dimen.palette_width);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width,
                resolveSize(getResources().getDimensionPixelSize(R.dimen.palette_height), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Null positions spread the stops evenly from 0 to w, matching colorAt; the shader is
        // rebuilt whenever the size changes.
        paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The width check avoids dividing by zero before layout; every event type, moves included,
        // reports a colour.
        if (listener != null && getWidth() > 0) {
            listener.onColorSelected(colorAt(event.getX() / getWidth()));
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /** The colour the strip draws at a fraction of its width (the stops are evenly spaced). */
    private static int colorAt(float fraction) {
        // Example: fraction 0.5 gives position 3.5, i 3 and t 0.5, blending GREEN into CYAN to
        // rgb(0, 255, 128). Touches outside the strip clamp to its ends.
        float position = Math.max(0f, Math.min(1f, fraction)) * (COLORS.length - 1);
        // Clamping i to the last pair makes fraction 1 give i 6 and t 1, so it returns BLACK
        // instead of reading past the array.
        int i = Math.min((int) position, COLORS.length - 2);
        float t = position - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(from) + t * (Color.red(to) - Color.red(from))),
                Math.round(Color.green(from) + t * (Color.green(to) - Color.green(from))),
                Math.round(Color.blue(from) + t * (Color.blue(to) - Color.blue(from))));
    }
}
