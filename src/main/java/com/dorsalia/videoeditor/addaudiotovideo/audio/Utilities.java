package com.dorsalia.videoeditor.addaudiotovideo.audio;

/**
 * Time labels for the song cutter.
 */
public class Utilities {

    /**
     * Formats ms as [h:]m:ss, so 65,000 gives "1:05" and 3,725,000 gives "1:2:05".
     */
    public String milliSecondsToTimer(long millis) {
        String finalTimerString = "";
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        return finalTimerString + minutes + ":" + secondsString;
    }
}
