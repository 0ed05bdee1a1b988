package com.dorsalia.videoeditor.activity;

import android.app.Activity;

/**
 * Settings screen. The result screen finishes it through context when a job is done.
 */
public class SettingsActivity extends Activity {
    public static SettingsActivity context;
}
