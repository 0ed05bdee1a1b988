package com.dorsalia.videoeditor.seekbar.uigif;

import android.content.Context;
import android.view.View;

/**
 * The editable text frame: a StickerView whose body, tapped without a drag, asks for the text
 * to be edited.
 */
public abstract class TVStickerView extends StickerView {

    public interface TVStickerViewListners extends StickerViewListners {
        /** The text was tapped. */
        void SeekBarTextChange(int oldStickerPos);
    }

    private TVStickerViewListners textListener;

    TVStickerView(Context context, View mainView) {
        super(context, mainView);
    }

    public void setStickerViewListners(TVStickerViewListners listener) {
        super.setStickerViewListners(listener);
        textListener = listener;
    }

    @Override
    void onBodyTap() {
        if (textListener != null) {
            textListener.SeekBarTextChange(0);
        }
    }
}
