/*
 * Runs a foreground service that extracts the audio track of a video over a time range with the
 * FFmpeg wrapper in Videokit. onCreate posts the ongoing notification, and onStartCommand reads
 * the extras, records the service process's pid and calls VideoToMp3. VideoToMp3 stores the output
 * path in static state and in SharedPref, then runs FFmpeg on a new thread. Either the audio is
 * re-encoded to mp3 or the existing stream is copied. sendBroadcast then reports the result, saves
 * a flag, kills the process and stops the service.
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
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.util.List;

public class VideoToMp3Service extends Service {
    public static final String NOTIFICATION_CHANNEL_ID = "1218";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "VIDEO_MP3_NOTIFICATION";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        myNotification = new NotificationCompat.Builder (this,NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        // Uses the same notification ID 2291 as the trim service, on a separate channel.
        startForeground(2291, myNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoUri = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        // The requested audio format decides later whether FFmpeg encodes or copies; a missing
        // extra is replaced by "mp3" in VideoToMp3.
        extension = intent.getStringExtra("audiocodec");

        // remember the pid of this service's own process so it can be killed when the work ends
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i=0; i<services.size(); i++) {
            // Keeps the pid of the last running service whose process name contains this service's
            // process tag. sendBroadcast kills that pid when the job ends.
            if (services.get(i).process.contains("videotomp3service3")) {
                processid=services.get(i).pid;
            }
        }

        VideoToMp3(videoUri,startTime,endTime,outputPath, this);

        // Not sticky: after the process is killed the system does not restart the service with the
        // old intent.
        return Service.START_NOT_STICKY;
    }

    NotificationManager mNotificationManager;
    /**
     * Static fields so the anonymous worker thread and the static sendBroadcast share the current
     * job's output path and format. A second job started in the same process would overwrite them.
     */
    static String outputPathString;
    static String extension;
    Notification myNotification;
    NotificationManager notificationManager;
    private static int processid;

    /**
     * startTime is passed to -ss and endTime to -t, so endTime is a duration from startTime, not
     * an end position. For example, "10" and "5" give the audio from 10 s to 15 s.
     */
    public void VideoToMp3(final String videoUri, final String startTime, final String endTime, String outputPathString, final Context context) {

        if(extension == null){
            extension = "mp3";
        }
        // The parameter has the same name as the static field, so the class name is needed to
        // assign the field.
        VideoToMp3Service.outputPathString = outputPathString;

        Log.e("VIDEO TO AUDIO","\n"+videoUri+ "\n"+ VideoToMp3Service.outputPathString+"\n"+extension);

        // The output path is saved in SharedPref under outputfilepath_string so that it can be
        // read after this process is killed.
        SharedPref.setPreferencesPath(VideoToMp3Service.this, SharedPref.outputfilepath_string,
                VideoToMp3Service.outputPathString);

        // FFmpeg blocks until it finishes, so it runs off the main thread that called
        // onStartCommand.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // FFmpeg's -progress reports go to this file. -ss comes after -i, so FFmpeg
                // decodes from the start and discards audio before startTime, which gives an exact
                // cut.
                String filename = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // mp3 is re-encoded, any other audio format is copied as is
                if(extension.equals("mp3")){
                    if (Videokit.getInstance().process(
                            new String[] { "-progress", filename,"-i", videoUri,"-ss", startTime,"-t",endTime,
                                    "-vn", "-acodec", "mp3","-q:a","9","-y",VideoToMp3Service.outputPathString })) {

                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3","fail",context);
                    }
                }

                else {

                    // -acodec copy keeps the source audio stream unchanged. The output therefore
                    // has the source's codec, and outputPathString needs a matching extension.
                    if (Videokit.getInstance().process(
                            new String[] { "-progress", filename,"-i", videoUri,"-ss", startTime,"-t",endTime,
                                    "-vn", "-acodec", "copy","-y",VideoToMp3Service.outputPathString })) {

                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideotomp3","fail",context);
                    }

                }
            }
        }).start();
    }

    /**
     * Same steps as the trim service: broadcast the result, start SucessFlagGetService with flag 2
     * for success or 3 for failure, save the flag, kill the recorded process and stop this
     * service.
     */
    private static void sendBroadcast(String action, String result, Context context) {
        if (result.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag",2);
            intent1.putExtra("intent","video");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }

            // The flag is written before killProcess, so it is saved before the process ends.
            FFmpegSettings settings = FFmpegSettings.getSettings(context);
            settings.SetSuccessFlagVideo(2);
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, VideoToMp3Service.class));
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag",3);
            intent1.putExtra("intent","video");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }

            FFmpegSettings settings = FFmpegSettings.getSettings(context);
            settings.SetSuccessFlagVideo(3);
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, VideoToMp3Service.class));
        }
    }
}
