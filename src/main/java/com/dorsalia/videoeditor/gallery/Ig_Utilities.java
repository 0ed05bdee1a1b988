package com.dorsalia.videoeditor.gallery;

/**
 * Time text for the merge player's labels.
 */
public class Ig_Utilities {

    /**
     * Milliseconds as [h:]m:ss; 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long millis) {
        String finalTimerString = "";
        String secondsString;
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }
}
