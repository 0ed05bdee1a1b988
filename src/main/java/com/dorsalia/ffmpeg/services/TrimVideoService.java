/*
 * Runs a foreground service that cuts a video with the FFmpeg wrapper in Videokit, either keeping
 * one selected span or removing that span and joining the parts on either side. onCreate posts the
 * ongoing notification. onStartCommand reads the intent extras, records the pid of the service's
 * process and hands off to trimVideo or trimVideoNonSelected, each of which runs FFmpeg on its own
 * thread. Each outcome goes through sendBroadcast, which announces the result, starts
 * SucessFlagGetService, stores a result flag in FFmpegSettings, kills the recorded process and
 * stops the service.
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

public class TrimVideoService extends Service {
   /**
    * Channel for this service's notification, registered in onCreate on Android O and later; the
    * audio service uses its own channel ID.
    */
   public static final String NOTIFICATION_CHANNEL_ID = "1210";
   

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
        // Notification channels exist only from API 26; on older versions the builder's channel ID
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "TRIM_VIDEO_NOTIFICATION";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // The notification is ongoing, so the user cannot swipe it away while the service is in
        // the foreground, and tapping it opens progressShowActivity.
        myNotification = new NotificationCompat.Builder (this,NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        // Promotes the service to the foreground in onCreate, before any command arrives; the
        // audio service uses the same notification ID 2291.
        startForeground(2291, myNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String videoUri = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        // Times of the selection in milliseconds, used only when the selection is to be removed; a
        // missing extra reads as 0.
        long stNonSelected=intent.getLongExtra("stNonSelected",0);
        long etNonSelected=intent.getLongExtra("etNonSelected",0);
        String selectFlag = intent.getStringExtra("selectFlag");
        // remember the pid of this service's own process so it can be killed when the work ends
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks through up to 1000 running services and keeps the pid of the last one whose
        // process name contains the service's process tag; sendBroadcast later kills that pid.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i=0; i<services.size(); i++) {
            if (services.get(i).process.contains("trimvideoservice2")) {
                processid=services.get(i).pid;
            }
        }
        // Any selectFlag other than "1" takes the path that deletes the selection.
        if(selectFlag.equals("1")){
        trimVideo(videoUri,startTime,endTime,outputPath, this);

        }
        else {
            // Integer division truncates to whole seconds, so 12500 ms becomes 12 and 30999 ms
            // becomes 30; the sub-second part of each edge is lost.
            int trimStartPoint = (int) (stNonSelected / 1000);
            int trimEndPoint = (int) (etNonSelected / 1000);
            trimVideoNonSelected(videoUri, trimStartPoint + "", trimEndPoint + "", outputPath, this);
        }
        // Once the process is killed the system does not restart the service or redeliver the
        // intent.
        return Service.START_NOT_STICKY;
    }

    NotificationManager mNotificationManager;
    Notification myNotification;
    NotificationManager notificationManager;
    /**
     * Static so that the static sendBroadcast can reach it; it stays 0 if no matching process is
     * found.
     */
    private static int processid;
    /**
     * Keeps the selected part of the video.
     *
     * @param videoUri   source file
     * @param startTime  start of the part to keep
     * @param endTime    duration of the part to keep
     * @param outputPath output file
     * @param context    context used to report the result
     */
    public void trimVideo(final String videoUri, final String startTime,
                          final String endTime, final String outputPath, final Context context) {

        // FFmpeg runs on a separate thread so that onStartCommand, which runs on the main thread,
        // returns at once.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // FFmpeg writes its -progress key=value reports to this file, which other code can
                // read to show progress.
                String filename = FFmpegBroadCastReciever.getVideoTextFilePath1();

                // Both streams are copied without re-encoding, so the cut can only land on
                // existing packet boundaries. -ss before -i seeks the input, so the video keeps
                // the keyframe before startTime instead of losing every packet up to the next one.
                if(Videokit.getInstance().process(
                        new String[] { "-progress", filename, "-ss", startTime, "-i", videoUri,
                               "-t",endTime,"-acodec", "copy", "-vcodec","copy", "-y",
                               outputPath })) {

                    // On either result sendBroadcast ends the process, so this thread does no
                    // further work.
                    sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "fail",context);
                }
            }
        }).start();
    }

    /**
     * Removes the selected part of the video and joins the remaining parts.
     * @param videoUri source file
     * @param startTime length in seconds of the part before the selection
     * @param endTime start in seconds of the part after the selection
     * @param outputPath output file
     * @param context context used to report the result
     */
    public void trimVideoNonSelected(final String videoUri, final String startTime, final String endTime,
                                     final String outputPath, final Context context) {
        // The metadata probe and the FFmpeg run both block, so they run together on a worker
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

           String filename = FFmpegBroadCastReciever.getVideoTextFilePath1();

                // A null codec selects the video-only filter graph below; sourceFailed means the
                // file could not be opened at all.
                String audioCodec=null;
                boolean sourceFailed = false;
                FFmpegMediaMetadataRetriever mediaMetadataRetriever = null;
                try{
                    mediaMetadataRetriever = new FFmpegMediaMetadataRetriever();
                    mediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                    mediaMetadataRetriever.setDataSource(videoUri);
                    audioCodec = mediaMetadataRetriever
                            .extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                }catch (UnsatisfiedLinkError error){

                }catch (RuntimeException e){
                    // setDataSource throws a RuntimeException such as IllegalArgumentException
                    // when it cannot open the source, and that is reported as a failure. An
                    // UnsatisfiedLinkError from the native library leaves audioCodec null, so the
                    // video-only graph is used.
                    sourceFailed = true;
                }finally{
                    // The retriever is released on every path, including after a failure.
                    if (mediaMetadataRetriever != null) {
                        mediaMetadataRetriever.release();
                    }
                }
                if (sourceFailed) {
                    sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "fail", context);
                    return;
                }

                // without an audio stream only the video track is trimmed and joined
                if (audioCodec == null) {
                    // With startTime 12 and endTime 30 the first trim keeps 0 to 12 s and the
                    // second keeps 30 s to the end. setpts shifts the second part to start at
                    // zero, so concat joins them into a clip without the 12 to 30 s span.
                    // Re-encoding at -q:v 3 is needed because filters cannot be applied to copied
                    // streams.
                    if (Videokit.getInstance().process(new String[]{"-progress", filename,
                            "-i", videoUri, "-strict", "experimental", "-filter_complex",
                            "[0:v]trim=duration=" + startTime + "[av];" + "[0:v]trim=start=" + endTime + "," + "setpts=PTS-STARTPTS" +
                                    "[dv];" + "[av][dv]concat[outv]",
                            "-map", "[outv]", "-q:v", "3", "-y", outputPath})) {

                        sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "fail", context);
                    }
                } else {
                    // The audio is cut with atrim at the same points, and asetpts keeps it in step
                    // with the video. The second concat uses v=0:a=1 because its inputs are audio
                    // only.
                    if (Videokit.getInstance().process(new String[]{"-progress", filename, "-i", videoUri, "-strict", "experimental",
                            "-filter_complex", "[0:v]trim=duration=" + startTime + "[av];[0:a]atrim=duration="
                            + startTime + "[aa];[0:v]trim=start=" + endTime + "," + "setpts=PTS-STARTPTS[dv];[0:a]atrim=" +
                            "start=" + endTime + ",asetpts=PTS-STARTPTS[da];[av][dv]concat[outv];[aa][da]" + "concat=v=0:a=1[outa]",
                            "-map", "[outv]", "-map", "[outa]", "-q:v", "3", "-y", outputPath})) {

                        sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "success", context);
                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditortrim", "fail", context);
                    }
                }
            }
        }).start();
    }

    /**
     * The success and fail branches differ only in the flag, 2 or 3, which is sent to
     * SucessFlagGetService and stored in FFmpegSettings. Each branch ends by killing the process
     * recorded in onStartCommand.
     */
    private static void sendBroadcast(String action, String result, Context context) {
        if (result.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", result);
            context.sendBroadcast(intent);

            // Starting with startForegroundService on O and later is needed because from that
            // version the app cannot start a background service while it is itself in the
            // background.
            Intent intent1 = new Intent(context, SucessFlagGetService.class);
            intent1.putExtra("flag",2);
            intent1.putExtra("intent","video");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }
            // The flag is saved before killProcess, so code that reads FFmpegSettings later can
            // find the result even though this process is killed.
            FFmpegSettings settings = FFmpegSettings.getSettings(context);
            settings.SetSuccessFlagVideo(2);
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, TrimVideoService.class));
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
            context.stopService(new Intent(context, TrimVideoService.class));
        }
    }

}
