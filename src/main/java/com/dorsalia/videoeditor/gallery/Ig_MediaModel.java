package com.dorsalia.videoeditor.gallery;

/**
 * One row of the gallery grid: a media file (url, and imgId for images), or an ad row holding the
 * ad object when flag is true.
 */
public class Ig_MediaModel {

    public String url;
    public String imgId;
    public boolean flag;
    private Object obj;

    public Ig_MediaModel(String url, boolean flag) {
        this.url = url;
        this.flag = flag;
    }

    public Ig_MediaModel(String url, String imgId, boolean flag) {
        this.url = url;
        this.imgId = imgId;
        this.flag = flag;
    }

    public Ig_MediaModel(Object obj, boolean flag) {
        this.obj = obj;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Object getObj() {
        return obj;
    }
}
