package com.dorsalia.videoeditor.addaudiotovideo.audio;

/**
 * One row of the song list: a song (title, album, duration in ms, file path) or, when flag is
 * true, an ad whose object the adapter hands to NativeAdsManagerDorsalia.
 */
public class MediaItem {

    private String title;
    private String album;
    private long duration;
    private String path;
    private Object obj;
    private boolean flag;

    public MediaItem(String title, String album, long duration, String path) {
        this.title = title;
        this.album = album;
        this.duration = duration;
        this.path = path;
    }

    /**
     * Ad row.
     */
    public MediaItem(Object obj, boolean flag) {
        this.obj = obj;
        this.flag = flag;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public Object getObj() {
        return obj;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return title;
    }
}
