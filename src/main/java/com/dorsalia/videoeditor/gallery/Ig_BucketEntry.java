package com.dorsalia.videoeditor.gallery;

/**
 * One folder of the gallery: bucket id, name and the path of its newest file, or an ad row holding
 * the ad object when flag is true. Two entries are equal when their bucket ids are, so the folder
 * list keeps one entry per bucket.
 */
public class Ig_BucketEntry {

    public int bucketId;
    public String bucketName;
    public String bucketUrl;
    private boolean flag;
    private Object obj;

    public Ig_BucketEntry(int bucketId, String bucketName, String bucketUrl, boolean flag) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
        this.flag = flag;
    }

    public Ig_BucketEntry(Object obj, boolean flag) {
        this.obj = obj;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ig_BucketEntry && ((Ig_BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
