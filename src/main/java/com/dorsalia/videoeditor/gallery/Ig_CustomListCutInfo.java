package com.dorsalia.videoeditor.gallery;

/**
 * One clip chosen for merging: its file path and an id. Equality stays the object's identity.
 */
public class Ig_CustomListCutInfo {

    private String segmentname;
    private int id;

    public Ig_CustomListCutInfo(String segmentname, int id) {
        this.segmentname = segmentname;
        this.id = id;
    }

    public String getSegmentname() {
        return segmentname;
    }
}
