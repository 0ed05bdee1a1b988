/*
 * Joins video clips into one mp4 in a foreground service by running ffmpeg on a worker thread.
 * onCreate posts an ongoing notification, and onStartCommand records the pid of the process
 * running videotomergeservice4, then calls mergeTextList for flag "txt" or mergeDifferentSizes
 * otherwise. Both build an ffmpeg command that writes progress to the file from
 * FFmpegBroadCastReciever.getVideoTextFilePath1 and pass it to Videokit. The exit result goes to
 * sendBroadcast, which announces it, stores flag 2 or 3, kills the recorded process and stops the
 * service. The static processid is the state these steps share.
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
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins the gallery's clips, in order, into one mp4. Flag "txt" (all clips the same size) reads
 * the concat list file; "diffrent" scales and pads every clip to the first one's size first.
 */
public class MergeVideoService extends Service {
    /**
     * Channel id for this service's notification on Android O and later; SucessFlagGetService uses
     * its own id.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "1213";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Intent i = new Intent(this, progressShowActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens progressShowActivity in a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "MERGE_VIDEO_NOTIFICATION";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        // Keeps the service, and with it the ffmpeg run, in the foreground under notification id
        // 2291 while the job lasts.
        startForeground(2291, myNotification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Flag "txt" needs inputTextUri, and any other flag needs allPathStringList; the output
        // path is read from the key outpuPath.
        String flag = intent.getStringExtra("flag");
        String outputPath = intent.getStringExtra("outpuPath");
        String inputTextUri = intent.getStringExtra("inputTextUri");
        ArrayList<String> allPathStringList = intent.getStringArrayListExtra("allPathStringList");
        // remember the pid of this service's own process so it can be killed when the work ends
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Up to 1000 running services are scanned, and if several match, the last one's pid is
        // kept.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("videotomergeservice4")) {
                processid = services.get(i).pid;
            }
        }
        // Every flag except "txt" takes the scale-and-pad path.
        if (flag.equals("txt")) {
            mergeTextList(inputTextUri, outputPath, this);
        } else {
            mergeDifferentSizes(allPathStringList, outputPath, this);
        }
        // Not sticky, so the system does not recreate the service after the process is killed at
        // the end of the job.
        return Service.START_NOT_STICKY;
    }

    NotificationManager mNotificationManager;
    Notification myNotification;
    /**
     * Read by the static sendBroadcast, which kills this pid after reporting; onStartCommand sets
     * it before either merge thread starts.
     */
    private static int processid;

    /**
     * Joins the clips named in the concat list file (lines "file '<path>'").
     */
    public void mergeTextList(final String inputTextUri, final String outputPath, final Context context) {
        // ffmpeg blocks until it exits, so it runs off the main thread, and the result is reported
        // from that same thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String filename = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // ok is true only when ffmpeg exits with 0; -y lets it replace an older file at
                // outputPath.
                boolean ok = Videokit.getInstance().process(new String[]{"-progress", filename,
                        "-f", "concat", "-i", inputTextUri, "-strict", "experimental",
                        "-q:v", "3", "-y", outputPath});
                sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge", ok ? "success" : "fail", context);
            }
        }).start();
    }

    /**
     * Each clip is scaled to fit the first clip's frame, padded to it and set to 30 fps, then
     * the clips' video and audio are joined in order.
     */
    public void mergeDifferentSizes(final ArrayList<String> paths, final String outputPath, final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String filename = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // The size is the first clip's decoded frame, rounded down to even numbers.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(paths.get(0));
                Bitmap bmp = retriever.getFrameAtTime();
                // Without a decodable first frame there is no target size, so failure is reported
                // without running ffmpeg.
                if (bmp == null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                    sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge", "fail", context);
                    return;
                }
                // Halving with integer division and then doubling drops an odd pixel: a 1281 x 721
                // frame gives 1280 x 720.
                int w = bmp.getWidth() / 2 * 2;
                int h = bmp.getHeight() / 2 * 2;
                try {
                    retriever.release();
                } catch (Exception e) {
                }
                List<String> command = new ArrayList<>();
                command.add("-progress");
                command.add(filename);
                String graph = "";
                String pads = "";
                // Input i is referred to as [i:v] and [i:a] in the graph, so the order of the -i
                // arguments sets both the labels and the join order.
                for (int i = 0; i < paths.size(); i++) {
                    command.add("-i");
                    command.add(paths.get(i));
                    // For i = 0 and a 1280 x 720 target this adds
                    // [0:v]scale=1280:720:...,fps=30[v0]; scaling with decrease keeps the aspect
                    // ratio and the pad centres the picture, so every segment reaches concat with
                    // the same size, sample aspect and frame rate.
                    graph += "[" + i + ":v]scale=" + w + ":" + h + ":force_original_aspect_ratio=decrease,pad="
                            + w + ":" + h + ":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30[v" + i + "];";
                    MediaMetadataRetriever clip = new MediaMetadataRetriever();
                    clip.setDataSource(paths.get(i));
                    String hasAudio = clip.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                    String duration = clip.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        clip.release();
                    } catch (Exception e) {
                    }
                    // A clip whose audio key is set, or whose duration is unknown, uses its own
                    // audio stream; otherwise a silent source trimmed to the clip's length is
                    // used, because concat with a=1 takes one audio pad per segment.
                    if (hasAudio != null || duration == null) {
                        pads += "[v" + i + "][" + i + ":a]";
                    } else {
                        // The duration is in milliseconds: "4500" gives atrim=duration=4.5,
                        // labelled [s i].
                        graph += "anullsrc,atrim=duration=" + (Long.parseLong(duration) / 1000.0) + "[s" + i + "];";
                        pads += "[v" + i + "][s" + i + "]";
                    }
                }
                // For two clips where only the first has sound, pads is [v0][0:a][v1][s1], and the
                // graph ends with concat=n=2:v=1:a=1[v][a].
                graph += pads + "concat=n=" + paths.size() + ":v=1:a=1[v][a]";
                // Only the joined [v] and [a] streams are mapped to the output file.
                command.addAll(Arrays.asList("-strict", "experimental", "-filter_complex", graph,
                        "-map", "[v]", "-map", "[a]", "-q:v", "3", "-y", outputPath));
                boolean ok = Videokit.getInstance().process(command.toArray(new String[0]));
                sendBroadcast("com.dorsalia.ffmpeg.videoeditormerge", ok ? "success" : "fail", context);
            }
        }).start();
    }

    /**
     * The broadcast carries "success" or "fail" under the extra success, for receivers registered
     * on the given action.
     */
    private static void sendBroadcast(String action, String result, Context context) {
        // Success is recorded as flag 2 and failure as flag 3, both in SucessFlagGetService and in
        // FFmpegSettings, before this process is killed.
        int flag = result.equals("success") ? 2 : 3;
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("success", result);
        context.sendBroadcast(intent);

        // On Android O and later this service is started with startForegroundService, and
        // SucessFlagGetService answers that by going to the foreground in its onCreate.
        Intent intent1 = new Intent(context, SucessFlagGetService.class);
        intent1.putExtra("flag", flag);
        intent1.putExtra("intent", "video");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(intent1);
        } else {
            context.startService(intent1);
        }
        FFmpegSettings settings = FFmpegSettings.getSettings(context);
        settings.SetSuccessFlagVideo(flag);
        // The reports above are sent first because nothing after this line runs when the killed
        // pid is the calling process.
        android.os.Process.killProcess(processid);
        context.stopService(new Intent(context, MergeVideoService.class));
    }

}
