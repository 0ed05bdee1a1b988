/*
 * Runs as a foreground service that changes a video's playback speed with ffmpeg. onStartCommand
 * reads the source path, speed string and output path from the intent, checks whether the source
 * has an audio track, and saves a pid from the running-service list. It then calls
 * slowFastVideoSpeed, which turns the speed string into a setpts factor and an atempo factor kept
 * in static fields. That method starts a worker thread that runs one Videokit command, chosen by
 * the audio check and the speed. The thread reports through sendBroadcast, which broadcasts the
 * result, starts SucessFlagGetService, saves a result flag and ends the process and the service.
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
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.util.List;

public class ChangeSpeedSlowFast extends Service {
    Notification myNotification;
    public static final String NOTIFICATION_CHANNEL_ID = "1212";
    /**
     * Static job state that each onStartCommand overwrites; the worker thread reads pathTextFile
     * and Check_video_have_audio_or_not directly rather than through copies.
     */
    private static String speed_cal, pathTextFile, spd, audio_cal, Check_video_have_audio_or_not, outpupath;
    private static int size;
    NotificationManager mNotificationManager;
    static int id;
    NotificationManager notificationManager;
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means nothing can bind, so the service runs only from start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Intent notificationIntent = new Intent(this,
                progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        mNotificationManager = ( NotificationManager ) getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26, so the channel is created only there,
        // before the notification that uses its id is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "SPEED_NOTIFICATION", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        myNotification = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();
        // Going foreground in onCreate meets the short deadline a service started with
        // startForegroundService has to call startForeground; 2291 is the notification id.
        startForeground(2291, myNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The keys must match the caller's extras exactly. A missing extra gives null, and a null
        // speed makes Double.parseDouble throw in slowFastVideoSpeed.
        final String srcUri = intent.getStringExtra( "videoUri" );
        spd = intent.getStringExtra( "speed" );
        outpupath = intent.getStringExtra( "ouputpath" );
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcUri);
            // METADATA_KEY_HAS_AUDIO gives a value when the retriever reports an audio track and
            // null otherwise. If setDataSource throws, the exception is swallowed and the static
            // field keeps whatever value it already held.
            Check_video_have_audio_or_not = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        } catch (Exception e1) {
        } finally {
            try {
                // release runs in finally so the native retriever is freed even when probing
                // fails, and its own try keeps a release error from escaping.
                retriever.release();
            } catch (Exception e2) {
            }
        }
        // Remember the pid of this service's process so it can be killed when encoding ends
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The loop keeps the pid of the last entry whose process name contains the marker. If
        // nothing matches, processid keeps its earlier value.
        List<ActivityManager.RunningServiceInfo> services = manager
                .getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            String ProcessName = ( services.get( i ) ).process;

            if (ProcessName.contains("videospeedservice1")) {
                processid = services.get(i).pid;
            }

        }
        // The pid has to be saved before this call starts the worker thread, because sendBroadcast
        // kills it when the job ends. START_NOT_STICKY means the system does not recreate the
        // service after killing it unless a new intent arrives.
        slowFastVideoSpeed( srcUri, spd, ChangeSpeedSlowFast.this , outpupath);
        return START_NOT_STICKY;
    }
    private static int processid;
    /**
     * Maps the speed string to a setpts factor and an atempo factor, then runs ffmpeg on a worker
     * thread. That thread uses copies of speed_cal and audio_cal taken before it starts when it
     * builds its arguments.
     */
    public static void slowFastVideoSpeed(final String path, final String speed, final Context context, final String outpupath) {

        // The job's progress file, handed to ffmpeg's -progress option.
        pathTextFile = FFmpegBroadCastReciever.getVideoTextFilePath1();

        // Positive speeds speed the video up, negative ones slow it down
        double speed1 = Double.parseDouble(speed);
        // For speed >= 1, setpts gets 1/speed. For example, "3.0" gives 0.3333333333333333 and
        // audio_cal 1.5, which is later chained as atempo=2.0,atempo=1.5 for a product of 3. The
        // exact string test sends "2" to the else branch: 0.5 and 1.0, chained as 2.0 times 1.0.
        if (speed1 >= 1.0) {
            if (speed.equals("2.0")) {
                speed_cal = "" + 1 / Double.parseDouble(speed);
                audio_cal = "2.0";
            } else {

                speed_cal = "" + 1 / Double.parseDouble(speed);
                audio_cal = "" + Double.parseDouble(speed) / 2;

            }
        } else if (speed1 < 1.0) {
            if (speed.equals("-2.0")) {
                speed_cal = ""
                        + (Double.parseDouble(speed) * -1);
                audio_cal = "" + .5;
            } else {
                speed_cal = ""
                        + (Double.parseDouble(speed) * -1);
                audio_cal = ""
                        + 2 / ((Double.parseDouble(speed)) * -1);
            }

        }
        // Copies of this job's factors for the worker thread.
        final String speedCal = speed_cal, audioCal = audio_cal;
        // A null check result is taken to mean there is no audio, so only the video is retimed and
        // -an drops any audio.
        if (Check_video_have_audio_or_not == null) {

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // -progress writes progress lines to pathTextFile, -q:v 4 sets a fixed video
                    // quality, -shortest ends the output with its shortest stream, and -y
                    // overwrites outpupath.
                    boolean ret = Videokit.getInstance().process(new String[]{
                            "-progress", pathTextFile, "-i", path,
                            "-filter_complex",
                            "setpts=" + speedCal + "*PTS",
                            "-an", "-strict",
                            "experimental", "-q:v", "4", "-shortest", "-y",
                            outpupath});
                    if (ret) {

                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);

                    } else {
                        sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                    }

                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean ret;
                    // The thread parses the captured speed string again and repeats the branch
                    // tests, so the filter it builds matches how speedCal and audioCal were
                    // derived.
                    double speed2 = Double.parseDouble(speed);
                    if (speed2 >= 1.0) {

                        if (speed.equals("2.0")) {
                            // setpts and atempo are joined with ';' in one filter graph, so video
                            // and audio are retimed by the same factor.
                            ret = Videokit.getInstance().process(new String[]{
                                    "-progress", pathTextFile, "-i", path,
                                    "-filter_complex",
                                    "setpts=" + speedCal + "*PTS;"
                                            + "atempo=" + audioCal, "-strict",
                                    "experimental", "-q:v", "4", "-shortest",
                                    "-y", outpupath});

                            if (ret) {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }


                        } else {
                            // audioCal is speed/2 here, so atempo=2.0 followed by atempo=audioCal
                            // multiplies back to the requested speed.
                            ret = Videokit.getInstance().process(new String[]{
                                    "-progress", pathTextFile, "-i", path,
                                    "-filter_complex",
                                    "setpts=" + speedCal + "*PTS;"
                                            + "atempo=2.0,atempo=" + audioCal,
                                    "-strict", "experimental", "-q:v", "4", "-shortest",
                                    "-y", outpupath});
                            if (ret) {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }

                        }

                    } else if (speed2 < 1.0) {
                        if (speed.equals("-2.0")) {
                            ret = Videokit.getInstance().process(new String[]{
                                    "-progress", pathTextFile, "-i", path,
                                    "-filter_complex", "setpts=" + speedCal
                                    + "*PTS;" + "atempo=" + audioCal,
                                    "-strict", "experimental", "-q:v", "4", "-shortest",
                                    "-y", outpupath});
                            if (ret) {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }


                        } else {
                            // audioCal is 2/|speed| here, so atempo=0.5 followed by it multiplies
                            // to 1/|speed|, the inverse of the setpts factor.
                            ret = Videokit.getInstance().process(new String[]{
                                    "-progress",
                                    pathTextFile,
                                    "-i",
                                    path,
                                    "-filter_complex",
                                    "setpts=" + speedCal
                                            + "*PTS;atempo=0.5,atempo="
                                            + audioCal, "-strict", "experimental", "-q:v", "4",
                                    "-shortest", "-y", outpupath});
                            if (ret) {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "success", context);
                            } else {
                                sendBroadcast("com.dorsalia.ffmpeg.videoeditorvideospeed", "fail", context);
                            }

                        }
                    }
                }
            }).start();
        }

    }
    /**
     * Reports one job's outcome. It broadcasts intentName with a "success" extra holding the
     * outcome, starts SucessFlagGetService with flag 2 for success or 3 otherwise, and stores the
     * same number through FFmpegSettings. Any extra other than "success" takes the failure path.
     */
    private static void sendBroadcast(String intentName, String extra, Context context) {
        if (extra.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(intentName);
            intent.putExtra("success", extra);
            context.sendBroadcast(intent);

            /*started second service*/
            Intent intent1 = new Intent(context,
                    SucessFlagGetService.class);

            intent1.putExtra("flag", 2);
            intent1.putExtra("intent", "video");
            // From API 26 a background app must use startForegroundService, and the started
            // service then has to call startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }

            int i = 2;
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(i);

            // processid is the pid saved by the latest onStartCommand. When it is the current
            // process, killProcess ends it.
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context,
                    ChangeSpeedSlowFast.class));}
        else {
            Intent intent = new Intent();
            intent.setAction(intentName);
            intent.putExtra("success", extra);
            context.sendBroadcast(intent);

			/*start second service*/
            Intent intent1 = new Intent(context,
                    SucessFlagGetService.class);
            intent1.putExtra("flag", 3);
            intent1.putExtra("intent", "video");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent1);
            } else {
                context.startService(intent1);
            }

            int i = 3;
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(i);
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context,
                    ChangeSpeedSlowFast.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
