package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsalia.videoeditor.R;

/**
 * Editable sticker frame: a square whose content sits inset from the bounds, with a border, a
 * delete handle at the top left and a resize-and-rotate handle at the bottom right. Dragging the
 * body moves it with setX/setY; the resize handle sets the layout width and height together (it
 * stays square) and the rotation, about the centre. The screens read exactly getWidth,
 * getRotation, getX and getY, and the GIF service draws the frames inside the inset.
 */
public abstract class StickerView extends FrameLayout {

    public interface StickerViewListners {
        /** A move or resize ended; called after the view is laid out at its new size. */
        void SeekBarStop(int progress);

        /** The delete handle was tapped. */
        void SeekBarDelete(int progress);
    }

    private StickerViewListners listener;
    private final int inset;
    private final int touchSlop;
    private float downRawX, downRawY, downX, downY, downRotation, downVecX, downVecY;
    private int downWidth;
    private boolean moved;

    StickerView(Context context, View mainView) {
        super(context);
        inset = getResources().getDimensionPixelSize(R.dimen.sticker_inset);
        int size = getResources().getDimensionPixelSize(R.dimen.sticker_size);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The content fills the frame and keeps the inset as its own padding.
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(getResources().getDimensionPixelSize(R.dimen.sticker_border),
                getResources().getColor(R.color.sticker_border));
        border.setBackgroundDrawable(frame);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(inset, inset, inset, inset);
        addView(border, borderParams);

        ImageView delete = addHandle(R.drawable.sticker_handle_delete, Gravity.TOP | Gravity.LEFT);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.SeekBarDelete(0);
                }
            }
        });

        ImageView resize = addHandle(R.drawable.sticker_handle_resize, Gravity.BOTTOM | Gravity.RIGHT);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startGesture(event);
                        // The handle's centre, from the view's centre: the content corner, turned
                        // by the rotation.
                        double half = downWidth / 2.0 - inset;
                        double angle = Math.toRadians(downRotation);
                        downVecX = (float) (half * (Math.cos(angle) - Math.sin(angle)));
                        downVecY = (float) (half * (Math.sin(angle) + Math.cos(angle)));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float vecX = downVecX + event.getRawX() - downRawX;
                        float vecY = downVecY + event.getRawY() - downRawY;
                        double scale = Math.hypot(vecX, vecY) / Math.hypot(downVecX, downVecY);
                        int width = Math.max(4 * inset, (int) Math.round((downWidth - 2 * inset) * scale) + 2 * inset);
                        getLayoutParams().width = width;
                        getLayoutParams().height = width;
                        requestLayout();
                        // the centre stays where it was
                        setX(downX + (downWidth - width) / 2f);
                        setY(downY + (downWidth - width) / 2f);
                        setRotation(downRotation + (float) Math.toDegrees(
                                Math.atan2(vecY, vecX) - Math.atan2(downVecY, downVecX)));
                        break;
                    case MotionEvent.ACTION_UP:
                        gestureEnded();
                        break;
                }
                return true;
            }
        });
    }

    private ImageView addHandle(int drawable, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(drawable);
        handle.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(handle, new LayoutParams(2 * inset, 2 * inset, gravity));
        return handle;
    }

    public void setStickerViewListners(StickerViewListners listener) {
        this.listener = listener;
    }

    private void startGesture(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        downWidth = getWidth();
        downRotation = getRotation();
        moved = false;
    }

    /** Tells the listener after the next layout, so it reads the new width. */
    private void gestureEnded() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.SeekBarStop(0);
                }
            }
        });
    }

    /** A tap on the body, without a drag. */
    void onBodyTap() {
    }

    /** Drags the body; consumes every touch, so a tap beside the sticker reaches the canvas only. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                    setX(downX + dx);
                    setY(downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    gestureEnded();
                } else {
                    onBodyTap();
                }
                break;
        }
        return true;
    }
}
