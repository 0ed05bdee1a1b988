/*
 * Holds the placement, size, timing, scale and font settings of one overlay item as public mutable
 * fields, with getters and setters for most of them and a static list where items can be gathered.
 * The constructor fills every field except the font pair, and copy() yields an independent
 * duplicate.
 */
package com.dorsalia.videoeditor.activity;

import java.util.ArrayList;
import java.util.List;

public class TextListsDetails implements Cloneable {
    /**
     * Static and public, so one list is shared by all callers; it stores references, so later
     * edits to a stored item show through the list unless a copy() was stored instead.
     */
    public static List<TextListsDetails> stickerLists = new ArrayList<>();
    public String stickerNm = null;
    public int stickerPosition = 0;
    public double stickerAngle = 0;
    public int wd = 10;
    public int ht = 10;
    public double stX = 0.0;
    public double stY = 0.0;
    public double stXPreview = 0.0;
    public double stYPreview = 0.0;
    public long stTime = 0;
    public long etTime = 0;
    /**
     * scaleX and scaleY have no getter or setter; they are read and written through the fields
     * themselves.
     */
    public float scaleX = 0;
    public float scaleY = 0;
    public int canvasH = 0;
    public int canvasW = 0;
    public int fontColor;
    public String fontFace = null;

    /**
     * Argument order differs from field order: canvas height comes before canvas width, and the
     * preview coordinates stxp and styp come last, after the canvas size.
     */
    public TextListsDetails(String stkNm, int stickerPosition, double stickerAngle, int wd, int ht, double stX, double stY, long stTime, long etTime, float scaleX, float scaleY, int canvasH, int canvasW, double stxp, double styp) {
        this.stickerNm = stkNm;
        this.stickerPosition = stickerPosition;
        this.stickerAngle = stickerAngle;
        this.wd = wd;
        this.ht = ht;
        this.stX = stX;
        this.stY = stY;
        this.stXPreview = stxp;
        this.stYPreview = styp;
        this.stTime = stTime;
        this.etTime = etTime;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.canvasH = canvasH;
        this.canvasW = canvasW;
        // -1 sets every bit (0xFFFFFFFF), which is opaque white when read as an ARGB color int;
        // fontFace stays null until setTextFace is called.
        this.fontColor = -1;
        this.fontFace = null;
    }

    public void setStickerName(String nm2) {
        this.stickerNm = nm2;
    }

    public String getStickerName() {
        return this.stickerNm;
    }

    public void setStickerPostions(int pos) {
        this.stickerPosition = pos;
    }

    public int getStickerPostions() {
        return this.stickerPosition;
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

    public void setStickerHeight(int hd) {
        this.ht = hd;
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

    public void setStickerY(double stY) {
        this.stY = stY;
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

    public void setStickerEndTime(long endTime) {
        this.etTime = endTime;
    }

    public long getStickerEndTime() {
        return this.etTime;
    }

    public void setStickerCanvasH(int canH) {
        this.canvasH = canH;
    }

    public int getStickerCanvasH() {
        return this.canvasH;
    }

    public void setStickerCanvasW(int canW) {
        this.canvasW = canW;
    }

    public int getStickerCanvasW() {
        return this.canvasW;
    }

    public void setTextColor(int textColor) {
        this.fontColor = textColor;
    }

    public int getTextColor() {
        return this.fontColor;
    }

    public void setTextFace(String fontFace) {
        this.fontFace = fontFace;
    }

    public String getTextFace() {
        return this.fontFace;
    }

    /** A separate entry with the same values, so that a screen can edit it and still discard the edits. */
    public TextListsDetails copy() {
        // The class implements Cloneable, so Object.clone does not throw here and the catch only
        // satisfies the checked exception. The clone copies field by field, and every field is a
        // primitive or an immutable String, so editing the copy never changes the original.
        try {
            return (TextListsDetails) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
