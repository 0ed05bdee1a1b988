/*
 * Holds the settings for one chosen song: its name, trim duration, and start and end time strings,
 * plus the audio volume and the video start and end positions as ints. The strings can only be set
 * through the full constructor, while the three int fields can also be changed later through
 * setters.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audio;

public class SelectSongList {
    String songName;
    String songTrimDuration;
    String startTime;
    String endTime;
    int audioVolume;
    int videoStartTime;
    int videoEndTime;


    /**
     * Leaves every string null and every int 0 until setters run; the string fields have no
     * setters.
     */
    public SelectSongList() {

    }

    public SelectSongList(String songName,String songTrimDuration,String startTime,String endTime,int audioVolume,int videoStartTime,int videoEndTime) {
        this.songName = songName;
        this.songTrimDuration = songTrimDuration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.audioVolume = audioVolume;
        this.videoStartTime = videoStartTime;
        this.videoEndTime = videoEndTime;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongTrimDuration() {
        return songTrimDuration;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public int getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(int videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public int getVideoEndTime() {
        return videoEndTime;
    }

    public void setVideoEndTime(int videoEndTime) {
        this.videoEndTime = videoEndTime;
    }
}
