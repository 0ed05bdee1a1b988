package com.dorsalia.videoeditor.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.videoeditor.R;

/**
 * Two-thumb range bar over [absoluteMin, absoluteMax]. The listener fires only from the user's
 * touch: while a thumb is dragged with done false, and once more with done true when the drag
 * ends. The setters never fire it, since the screens call them from inside the listener.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean done);
    }

    private static final int NONE = 0, MIN = 1, MAX = 2;

    private final double min, max;
    /** The selection as fractions of the bar, 0 to 1. */
    double normalizedMin = 0d, normalizedMax = 1d;
    private int pressedThumb = NONE;
    private OnRangeSeekBarChangeListener<T> listener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Thumb radius; it is also the bar's side padding, so a thumb at 0 or 1 is fully shown. */
    final float thumbRadius;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.min = absoluteMin.doubleValue();
        this.max = absoluteMax.doubleValue();
        thumbRadius = getResources().getDimension(R.dimen.range_thumb_radius);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    /** Moves the min thumb without notifying the listener. */
    public void setSelectedMinValue(T value) {
        normalizedMin = toNormalized(value);
        invalidate();
    }

    /** Moves the max thumb without notifying the listener. */
    public void setSelectedMaxValue(T value) {
        normalizedMax = toNormalized(value);
        invalidate();
    }

    /** The screens' bars are all Integer bars. */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        return (T) Integer.valueOf((int) Math.round(min + normalized * (max - min)));
    }

    private double toNormalized(T value) {
        if (max == min) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    /** x of a fraction of the bar, in view pixels. */
    float toScreen(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalizedFromScreen(float x) {
        double width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = resolveSize(getResources().getDimensionPixelSize(R.dimen.range_bar_height), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(getResources().getColor(R.color.range_track));
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(getResources().getColor(R.color.range_selected));
        canvas.drawLine(toScreen(normalizedMin), cy, toScreen(normalizedMax), cy, paint);
        drawThumb(canvas, toScreen(normalizedMin), cy, pressedThumb == MIN);
        drawThumb(canvas, toScreen(normalizedMax), cy, pressedThumb == MAX);
    }

    private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
        paint.setColor(getResources().getColor(pressed ? R.color.range_thumb_pressed : R.color.range_thumb));
        canvas.drawCircle(x, cy, thumbRadius * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer the touch is taken, if the touch is within two radii of it.
                float dMin = Math.abs(event.getX() - toScreen(normalizedMin));
                float dMax = Math.abs(event.getX() - toScreen(normalizedMax));
                if (Math.min(dMin, dMax) > 2 * thumbRadius) {
                    return false;
                }
                if (dMin < dMax || (dMin == dMax && event.getX() <= toScreen(normalizedMin))) {
                    pressedThumb = MIN;
                } else {
                    pressedThumb = MAX;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) {
                    dragTo(event.getX());
                    notifyListener(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NONE) {
                    dragTo(event.getX());
                    pressedThumb = NONE;
                    invalidate();
                    notifyListener(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                invalidate();
                return true;
        }
        return false;
    }

    /** The dragged thumb follows x but does not pass the other one. */
    private void dragTo(float x) {
        double value = toNormalizedFromScreen(x);
        if (pressedThumb == MIN) {
            normalizedMin = Math.min(value, normalizedMax);
        } else {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
    }

    private void notifyListener(boolean done) {
        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), done);
    }
}
