package com.dorsalia.videoeditor.applicationclass;

import android.app.Application;

/**
 * The application. currentprocessid is the pid of the running job's service process, kept by
 * the progress screen.
 */
public class Applicationclass extends Application {
    public static int currentprocessid;
}
