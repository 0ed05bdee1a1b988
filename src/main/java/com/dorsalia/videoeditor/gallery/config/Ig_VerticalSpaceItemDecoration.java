/*
 * An item decoration that adds a fixed vertical gap below each RecyclerView item.
 */
package com.dorsalia.videoeditor.gallery.config;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given number of pixels below each grid item.
 */
public class Ig_VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public Ig_VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so items get no extra space above or to the sides.
        outRect.bottom = verticalSpaceHeight;
    }
}
