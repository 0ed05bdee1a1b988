package com.dorsalia.videoeditor.gallery;

import com.dorsalia.videoeditor.addaudiotovideo.audio.Utilities;

/**
 * Time text for the merge player's labels: the same [h:]m:ss as the song cutter's.
 */
public class Ig_Utilities extends Utilities {
}
