package com.dorsalia.ffmpeg.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;

/**
 * Runs in the main process. A job service starts it with its result (extra "flag": 2 done,
 * 3 failed) just before killing its own process, so the result is stored through FFmpegSettings
 * from the main process too. Then it stops.
 */
public class SucessFlagGetService extends Service {
    public static final String NOTIFICATION_CHANNEL_ID = "1211";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService on O+, so it must go to the foreground at once.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "SUCCESS_FLAG_NOTIFICATION", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(2292, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setSmallIcon(R.mipmap.ic_launcher).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FFmpegSettings.getSettings(this).SetSuccessFlagVideo(intent.getIntExtra("flag", 0));
        stopForeground(true);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
