package com.dorsalia.videoeditor.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One animated sticker on the video: the placement, rotation, size, time span and canvas of a
 * TextListsDetails, plus its frames, frame count and frame timing.
 */
public class StickerListsDetails extends TextListsDetails {
    /** The stickers of the clip being edited, shared by the sticker screens and the job. */
    public static List<StickerListsDetails> stickerLists = new ArrayList<>();
    public List<BitmapDrawable> bd;
    public int counter;
    public int animPlayTime;

    public StickerListsDetails(String videoPath, String stkNm, int stickerPosition, double stickerAngle, int wd, int ht,
                               double stX, double stY, List<BitmapDrawable> bd, int counter, long stTime, long etTime,
                               float scaleX, float scaleY, int canvasH, int canvasW, double stxp, double styp,
                               int animPlayTime) {
        super(stkNm, stickerPosition, stickerAngle, wd, ht, stX, stY, stTime, etTime, scaleX, scaleY, canvasH, canvasW,
                stxp, styp);
        this.bd = bd;
        this.counter = counter;
        this.animPlayTime = animPlayTime;
    }

    public void setStickerBD(List<BitmapDrawable> bd) {
        this.bd = bd;
    }

    public List<BitmapDrawable> getStickerBD() {
        return bd;
    }

    public void setStickerCounter(int counter) {
        this.counter = counter;
    }

    public int getStickerCounter() {
        return counter;
    }

    public void setStickerAnimPlayTime(int animPlayTime) {
        this.animPlayTime = animPlayTime;
    }

    public int getStickerAnimPlayTime() {
        return animPlayTime;
    }

    public void setStickerScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setStickerScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
