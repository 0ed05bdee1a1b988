/*
 * A lazily created, single shared settings object that stores the input type and returns the
 * gallery type.
 */
package com.dorsalia.videoeditor.gallery.config;

import android.content.Context;

/**
 * The gallery's settings, one instance per process.
 */
public class Ig_InputLibraryConfig {

    private static Ig_InputLibraryConfig settings;
    private String inputType;
    private String galleryType;

    public static Ig_InputLibraryConfig getSettings(Context context) {
        // Only the first call creates the instance; later calls return the same one, so values set
        // earlier are kept.
        if (settings == null) {
            settings = new Ig_InputLibraryConfig();
        }
        return settings;
    }

    public void set_Input_Type(String inputType) {
        this.inputType = inputType;
    }

    public String get_GalleryType() {
        return galleryType;
    }
}
