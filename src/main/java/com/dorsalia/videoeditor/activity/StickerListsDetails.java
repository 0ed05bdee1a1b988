package com.dorsalia.videoeditor.activity;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * One animated sticker on the video, the sticker twin of TextListsDetails: its frames, frame
 * count and timing, placement, rotation, size and time span, and the canvas it was placed on.
 */
public class StickerListsDetails {
    /** The stickers of the clip being edited, shared by the sticker screens and the job. */
    public static List<StickerListsDetails> stickerLists = new ArrayList<>();
    public String stickerNm;
    public int stickerPosition;
    public double stickerAngle;
    public int wd;
    public int ht;
    public double stX;
    public double stY;
    public List<BitmapDrawable> bd;
    public int counter;
    public long stTime;
    public long etTime;
    public float scaleX;
    public float scaleY;
    public int canvasH;
    public int canvasW;
    public double stXPreview;
    public double stYPreview;
    public int animPlayTime;

    public StickerListsDetails(String videoPath, String stkNm, int stickerPosition, double stickerAngle, int wd, int ht,
                               double stX, double stY, List<BitmapDrawable> bd, int counter, long stTime, long etTime,
                               float scaleX, float scaleY, int canvasH, int canvasW, double stxp, double styp,
                               int animPlayTime) {
        this.stickerNm = stkNm;
        this.stickerPosition = stickerPosition;
        this.stickerAngle = stickerAngle;
        this.wd = wd;
        this.ht = ht;
        this.stX = stX;
        this.stY = stY;
        this.bd = bd;
        this.counter = counter;
        this.stTime = stTime;
        this.etTime = etTime;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.canvasH = canvasH;
        this.canvasW = canvasW;
        this.stXPreview = stxp;
        this.stYPreview = styp;
        this.animPlayTime = animPlayTime;
    }

    public void setStickerName(String nm) {
        this.stickerNm = nm;
    }

    public String getStickerName() {
        return this.stickerNm;
    }

    /** Number of the sticker's last frame. */
    public void setStickerPostions(int pos) {
        this.stickerPosition = pos;
    }

    public int getStickerPostions() {
        return this.stickerPosition;
    }

    public void setStickerBD(List<BitmapDrawable> bd) {
        this.bd = bd;
    }

    public List<BitmapDrawable> getStickerBD() {
        return this.bd;
    }

    /** Frame step of the animation. */
    public void setStickerCounter(int counter) {
        this.counter = counter;
    }

    public int getStickerCounter() {
        return this.counter;
    }

    /** Time each frame is shown, in ms. */
    public void setStickerAnimPlayTime(int animPlayTime) {
        this.animPlayTime = animPlayTime;
    }

    public int getStickerAnimPlayTime() {
        return this.animPlayTime;
    }

    public void setStickerAngle(double ang) {
        this.stickerAngle = ang;
    }

    public double getStickerAngle() {
        return this.stickerAngle;
    }

    public void setStickerWidth(int wd) {
        this.wd = wd;
    }

    public int getStickerWidth() {
        return this.wd;
    }

    public void setStickerHeight(int ht) {
        this.ht = ht;
    }

    public int getStickerHeight() {
        return this.ht;
    }

    public void setStickerX(double sx) {
        this.stX = sx;
    }

    public double getStickerX() {
        return this.stX;
    }

    public void setStickerY(double sy) {
        this.stY = sy;
    }

    public double getStickerY() {
        return this.stY;
    }

    public void setStickerXPreview(double stXPreview) {
        this.stXPreview = stXPreview;
    }

    public double getStickerXPreview() {
        return this.stXPreview;
    }

    public void setStickerYPreview(double stYPreview) {
        this.stYPreview = stYPreview;
    }

    public double getStickerYPreview() {
        return this.stYPreview;
    }

    public void setStickerStartTime(long stTime) {
        this.stTime = stTime;
    }

    public long getStickerStartTime() {
        return this.stTime;
    }

    public void setStickerEndTime(long etTime) {
        this.etTime = etTime;
    }

    public long getStickerEndTime() {
        return this.etTime;
    }

    public void setStickerScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setStickerScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public int getStickerCanvasH() {
        return this.canvasH;
    }

    public int getStickerCanvasW() {
        return this.canvasW;
    }
}
