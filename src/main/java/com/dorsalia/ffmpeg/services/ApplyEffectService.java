/*
 * Runs as a foreground service that applies a named colour or convolution filter to a time range
 * of a video with ffmpeg through Videokit. onCreate shows an ongoing notification and promotes the
 * service to the foreground. onStartCommand reads the job from intent extras, records the pid of
 * the ApplyEffectService2 process, and starts either the preview path (height 270) or the final
 * path (height 720) on a worker thread. Each path checks for an audio codec to decide whether
 * audio is mapped, runs ffmpeg with progress written to a log file, and reports through
 * sendBroadcast. sendBroadcast announces the result, starts SucessFlagGetService, stores the
 * result flag, kills the recorded process and stops the service.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class ApplyEffectService extends Service {
    NotificationManager mNotificationManager;
    NotificationManager notificationManager;
    /**
     * Used both to create the channel on Android O and later and to build the notification, so the
     * two must match.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "1216";
    Notification myNotification;
    /**
     * Static because the static sendBroadcast reads it to kill the process; it is set by the scan
     * in onStartCommand.
     */
    private static int processid;

    @Override
    public void onCreate() {
        super.onCreate();

        // Tapping the notification opens progressShowActivity; FLAG_ACTIVITY_NEW_TASK is needed
        // because the launch comes from a service rather than an activity.
        Intent notificationIntent = new Intent(this, progressShowActivity.class);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channel ID is ignored for Android 7.1.1
        // (API level 25) and lower.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance shows the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ADD_EFFECT_NOTIFICATION", importance);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // setOngoing(true) keeps the notification in place while the job runs.
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...").setTicker("Notification!")
                .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setOngoing(true).setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).build();
        // Promotes the service to the foreground with this notification, which lets it keep
        // running while the app is in the background.
        startForeground(2291, myNotification);
    }


    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startTime and endTime go unchanged to ffmpeg's -ss and -t, so endTime is used as a
        // duration, not as an end point.
        String videoUri = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        String efectnm = intent.getStringExtra("effectName");
        // A missing previewVal counts as 0, which selects the preview path.
        int previewVal = intent.getIntExtra("previewVal", 0);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Any running process whose name contains ApplyEffectService2 sets processid; if several
        // match, the last one wins.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(1000);
        // loop that cycles through all running services and remembers the
        // process id of the effect service
        for (ActivityManager.RunningServiceInfo service : runningServices)
            if (service.process.contains("ApplyEffectService2")) {
                processid = service.pid;
            }
        if (previewVal == 0) {
            trimVideoEffectPreview(videoUri, startTime, endTime, outputPath, efectnm, ApplyEffectService.this);
        } else {
            trimVideoEffectFinal(videoUri, startTime, endTime, outputPath, efectnm, ApplyEffectService.this);
        }

        // START_NOT_STICKY: the system does not recreate the service after killing it, so an
        // interrupted job is not retried.
        return START_NOT_STICKY;
    }

    String TARGET_BASE_PATH = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";

    /**
     * Applies the color effect to the trimmed part of the video with ffmpeg,
     * scaled down for preview.
     */
    public void trimVideoEffectPreview(final String filepath, final String startMs,
                                       final String endMs, final String trim, final String efectnm,
                                       final Context context) {

        // ffmpeg runs on a new thread so onStartCommand can return at once; the result is reported
        // only through sendBroadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outputFile = trim;
                String logfile = FFmpegBroadCastReciever.getVideoTextFilePath1();

                String effectstyle = ApplyEffectService.this.colorEffect(efectnm);

                String audioCodec = null;
                FFmpegMediaMetadataRetriever mediaMetadataRetriever = null;
                try {

                    mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
                    audioCodec = mediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    mediaMetadataRetriever.setDataSource(filepath);
                    audioCodec = mediaMetadataRetriever
                            .extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    mediaMetadataRetriever.release();

                } catch (UnsatisfiedLinkError e) {
                    audioCodec = null;
                } catch (IllegalArgumentException e) {
                    audioCodec = null;
                    mediaMetadataRetriever.release();
                }
                // Without an audio codec, only the filtered video is mapped, because ffmpeg
                // rejects a -map 0:a that matches no stream.
                if (audioCodec == null) {


                    // scale=-1:270 sets the height to 270 and picks the width that keeps the
                    // aspect ratio. The effect filter follows, and the result is labelled [bg] and
                    // mapped. -progress writes progress lines to the log file, and -y overwrites
                    // an existing output.
                    if (Videokit.getInstance().process(
                            new String[]{"-progress", logfile, "-i", filepath,
                                    "-ss", startMs, "-t", endMs,
                                    "-strict", "experimental",
                                    "-filter_complex", "[0:v]scale=-1:"
                                    + 270 + "," + effectstyle + "[bg]",
                                    "-map", "[bg]", "-q:v", "3", "-y",
                                    outputFile})) {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                } else {
                    // Same command as the video-only case, plus -map 0:a to carry the input's
                    // audio streams into the output.
                    if (Videokit.getInstance().process(
                            new String[]{"-progress", logfile, "-i", filepath,
                                    "-ss", startMs, "-t", endMs,
                                    "-strict", "experimental",
                                    "-filter_complex", "[0:v]scale=-1:"
                                    + 270 + "," + effectstyle + "[bg]",
                                    "-map", "[bg]", "-map", "0:a", "-q:v", "3", "-y",
                                    outputFile})) {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                }

            }
        }).start();

    }

    /**
     * Same as trimVideoEffectPreview except that the video is scaled to a height of 720 instead of
     * 270.
     */
    public void trimVideoEffectFinal(final String filepath, final String startMs,
                                     final String endMs, final String trim, final String efectnm,
                                     final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outputFile = trim;
                String logfile = FFmpegBroadCastReciever.getVideoTextFilePath1();
                String effectstyle = ApplyEffectService.this.colorEffect(efectnm);

                String audioCodec = null;
                FFmpegMediaMetadataRetriever mediaMetadataRetriever = null;
                try {

                    mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
                    audioCodec = mediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    mediaMetadataRetriever.setDataSource(filepath);
                    audioCodec = mediaMetadataRetriever
                            .extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    mediaMetadataRetriever.release();

                } catch (UnsatisfiedLinkError e) {
                    audioCodec = null;
                } catch (IllegalArgumentException e) {
                    audioCodec = null;
                    mediaMetadataRetriever.release();
                }
                if (audioCodec == null) {


                    if (Videokit.getInstance().process(
                            new String[]{"-progress", logfile, "-i", filepath,
                                    "-ss", startMs, "-t", endMs,
                                    "-strict", "experimental",
                                    "-filter_complex", "[0:v]scale=-1:"
                                    + 720 + "," + effectstyle + "[bg]",
                                    "-map", "[bg]", "-q:v", "3", "-y",
                                    outputFile})) {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                } else {
                    if (Videokit.getInstance().process(
                            new String[]{"-progress", logfile, "-i", filepath,
                                    "-ss", startMs, "-t", endMs,
                                    "-strict", "experimental",
                                    "-filter_complex", "[0:v]scale=-1:"
                                    + 720 + "," + effectstyle + "[bg]",
                                    "-map", "[bg]", "-map", "0:a", "-q:v", "3", "-y",
                                    outputFile})) {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.applyeffectfilter", "fail", context);
                    }
                }

            }
        }).start();
    }

    /**
     * Both branches differ only in the flag: 2 for "success" and 3 for anything else. Receivers
     * read the result from the "success" extra under the given action. On Android O and later the
     * flag service must be started with startForegroundService.
     */
    private static void sendBroadcast(String action, String msg, Context context) {
        if (msg.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", msg);
            context.sendBroadcast(intent);
            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 2);
            i.putExtra("intent", "video");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
            // Stores 2 for success in the same setting that FFmpegBrocastReceiver sets to 1 when a
            // job starts.
            FFmpegSettings settings = FFmpegSettings.getSettings(context);
            settings.SetSuccessFlagVideo(2);
            // Kills the process recorded in onStartCommand, then stops this service.
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, ApplyEffectService.class));
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", msg);
            context.sendBroadcast(intent);
            Intent i = new Intent(context, SucessFlagGetService.class);
            i.putExtra("flag", 3);
            i.putExtra("intent", "video");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
            FFmpegSettings settings = FFmpegSettings.getSettings(context);
            // Stores 3 for failure in the same setting.
            settings.SetSuccessFlagVideo(3);
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, ApplyEffectService.class));

        }
    }

    /*
     * Effects strings for filter
     */
    public String colorEffect(String name) {
        String effect = null;
        if (name.equalsIgnoreCase("Sepia")) {
            effect = "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131";

        } else if (name.equalsIgnoreCase("invert_color")) {
            effect = "curves=negative";
        } else if (name.equalsIgnoreCase("gray_scale")) {
            effect = "colorchannelmixer=.33:.59:.11:0:.33:.59:.11:0:.33:.59:.11";
        } else if (name.equalsIgnoreCase("lighter")) {
            effect = "curves=lighter";
        } else if (name.equalsIgnoreCase("Hue")) {
            effect = "hue=h=90:s=1";
        } else if (name.equalsIgnoreCase("sharpen")) {
            effect = "convolution=0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0:0 -1 0 -1 5 -1 0 -1 0";
        } else if (name.equalsIgnoreCase("blur")) {
            effect = "convolution=1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1 1 1 1 1 1 1 1 1:1/9:1/9:1/9:1/9";
        } else if (name.equalsIgnoreCase("edgeenhance")) {
            effect = "convolution=0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:0 0 0 -1 1 0 0 0 0:5:1:1:1:0:128:128:128";
        } else if (name.equalsIgnoreCase("edgedetect")) {
            effect = "convolution=0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:0 1 0 1 -4 1 0 1 0:5:5:5:1:0:128:128:128";
        } else if (name.equalsIgnoreCase("emboss")) {
            effect = "convolution=-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2:-2 -1 0 -1 1 1 0 1 2";
        } else if (name.equalsIgnoreCase("ColorNegative")) {
            effect = "curves=color_negative";
        } else if (name.equalsIgnoreCase("CrossProcess")) {
            effect = "curves=cross_process";
        } else if (name.equalsIgnoreCase("darker")) {
            effect = "curves=darker";
        } else if (name.equalsIgnoreCase("increase_contrast")) {
            effect = "curves=increase_contrast";
        } else if (name.equalsIgnoreCase("linear_contrast")) {
            effect = "curves=linear_contrast";
        } else if (name.equalsIgnoreCase("medium_contrast")) {
            effect = "curves=medium_contrast";
        } else if (name.equalsIgnoreCase("strong_contrast")) {
            effect = "curves=strong_contrast";
        } else if (name.equalsIgnoreCase("Vintage")) {
            effect = "curves=vintage";
        } else if (name.equalsIgnoreCase("Brightness")) {
            effect = "colorlevels=romin=0.5:gomin=0.5:bomin=0.5";
        } else if (name.equalsIgnoreCase("Vignette")) {
            effect = "vignette=PI/4";
        }

        return effect;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }
}
