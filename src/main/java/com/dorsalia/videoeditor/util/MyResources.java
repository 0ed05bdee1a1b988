package com.dorsalia.videoeditor.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared values: the effect job's arguments kept between the effect screens, and the other apps
 * the result screen lists.
 */
public class MyResources {
    /** {video, startMs, endMs, outputPath, effectName, "1"} of the effect job to render. */
    public static String[] arrFinal;

    /**
     * Names of the other apps, in the order of the store links the result screen opens for
     * positions 0 to 12.
     */
    public static ArrayList<String> listItems() {
        return new ArrayList<>(Arrays.asList("Audio Editor", "Add Music to Video", "Video Speed",
                "Popup Video", "Photos to Video", "Video to MP3", "File Transfer",
                "Video Player", "Color SMS", "Photo Text", "Reverse Video", "Trim Video Text", "Share Media"));
    }
}
