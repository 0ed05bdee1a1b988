package com.dorsalia.videoeditor.gallery;

/**
 * One clip chosen for merging: its file path. Equality stays the object's identity.
 */
public class Ig_CustomListCutInfo {

    private String segmentname;

    public Ig_CustomListCutInfo(String segmentname, int id) {
        this.segmentname = segmentname;
    }

    public String getSegmentname() {
        return segmentname;
    }
}
