package com.dorsalia.videoeditor.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values handed between the editing screens, the job services and the progress screen: the
 * output and input paths, the job's total time (ms) and the crash flag and time. The services
 * run in their own processes, so every get reads the preferences file again.
 */
public class SharedPref {
    public static final String outputfilepath_string = "outputfilepath";
    public static final String inputfilepath_string = "inputfilepath";
    public static final String TotalTime_string = "TotalTime";
    public static final String Crash_Flag = "Crash_Flag";
    public static final String Crash_Time = "Crash_Time";

    private static final String PREFS_NAME = "SharedPref";

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void setPreferences(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static long getPreferences(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void setPreferencesPath(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** "" when the path was never set. */
    public static String getPreferencesPath(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPreferencesCrashFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void setPreferences_Crash_Time(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }
}
