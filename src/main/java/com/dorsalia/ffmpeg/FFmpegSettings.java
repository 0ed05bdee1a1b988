package com.dorsalia.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings: the status of the running FFmpeg job and the output gallery's view type, kept in
 * SharedPreferences, and the ad switches. The job services run in their own processes, so every
 * get reads the preferences file again and every set writes it at once.
 */
public class FFmpegSettings {
    private static final String PREFS_NAME = "FFmpegSettings";
    private static final String KEY_SUCCESS_FLAG = "successFlagVideo";
    private static final String KEY_VIEW_TYPE = "viewType";

    private final Context context;

    private FFmpegSettings(Context context) {
        this.context = context;
    }

    public static FFmpegSettings getSettings(Context context) {
        return new FFmpegSettings(context.getApplicationContext());
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Job status: 1 started, 2 done, 3 failed (compress and convert use the key their own way).
     */
    public void SetSuccessFlagVideo(int flag) {
        prefs().edit().putInt(KEY_SUCCESS_FLAG, flag).commit();
    }

    public int getSuccessFlagVideo() {
        return prefs().getInt(KEY_SUCCESS_FLAG, 0);
    }

    /**
     * Output gallery layout: 1 = list, anything else = grid (2 by default).
     */
    public int getViewType() {
        return prefs().getInt(KEY_VIEW_TYPE, 2);
    }

    public void setViewType(int viewType) {
        prefs().edit().putInt(KEY_VIEW_TYPE, viewType).commit();
    }

    /** Ad switches: no screen shows a native ad. */
    public boolean get_Gallery_activity_native() {
        return false;
    }

    public boolean get_Gallery_Inside_activity_native() {
        return false;
    }

    public boolean get_Progress_activity_native() {
        return false;
    }

    public boolean get_Output_activity_native() {
        return false;
    }

    public boolean get_Exit_activity_native() {
        return false;
    }

    public boolean get_AudioList_activity_native() {
        return false;
    }

    /** One ad per list (false) rather than one every counter rows. */
    public boolean get_Multy_ads_AudioList() {
        return false;
    }

    public boolean get_Multy_ads_Output() {
        return false;
    }

    /** Rows between two ads when several are shown. */
    public int get_Multy_ads_counter_parse_AudioList() {
        return 20;
    }

    public int get_Multy_ads_counter_parse_Output() {
        return 20;
    }
}
