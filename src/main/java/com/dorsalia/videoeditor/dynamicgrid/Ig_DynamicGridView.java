package com.dorsalia.videoeditor.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Grid of the clips chosen for merging. startEditMode(position) picks a cell up; while the
 * finger moves, each cell it passes is reported to the OnDragListener as a move from the
 * picked-up position, whose listener reorders the list; lifting the finger reports the drop.
 */
public class Ig_DynamicGridView extends GridView {

    /**
     * Told once the dragged cell is let go.
     */
    public interface OnDropListener {
        void onActionDrop();
    }

    /**
     * Told when a drag starts and each time the dragged cell takes another cell's place.
     */
    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDropListener onDropListener;
    private OnDragListener onDragListener;
    /**
     * Position of the dragged cell, -1 when nothing is dragged.
     */
    private int dragPosition = -1;

    public Ig_DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener onDropListener) {
        this.onDropListener = onDropListener;
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    public void startEditMode(int position) {
        dragPosition = position;
        onDragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        dragPosition = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == -1) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    onDragListener.onDragPositionsChanged(dragPosition, position);
                    dragPosition = position;
                    ((BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                onDropListener.onActionDrop();
                return true;
        }
        return true;
    }
}
