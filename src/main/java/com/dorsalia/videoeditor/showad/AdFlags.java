package com.dorsalia.videoeditor.showad;

/**
 * Preference keys of the ad settings.
 */
public class AdFlags {
    /** "true" in the "InApp" preferences once the ad-free purchase is made. */
    public static String purchaseFlag = "purchaseFlag";
}
