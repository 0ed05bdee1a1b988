/*
 * Runs as a foreground Android service that takes a video and up to five sticker descriptors from
 * its starting intent, then builds an ffmpeg command line for Videokit. onCreate posts an ongoing
 * notification and enters the foreground. onStartCommand reads the extras, records a process id in
 * a static field and picks a builder by the number of descriptors. Each builder runs ffmpeg on its
 * own thread: with no descriptors it trims by stream copy; otherwise it loops PNGs from a fixed
 * directory, scales and rotates them, and chains overlays on the video scaled to 540 pixels high.
 * sendBroadcast then reports the result, starts SucessFlagGetService with a flag, stores that
 * flag, kills the recorded process and stops this service.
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

/**
 * The service is started only, never bound, and its jobs run on worker threads. The fields below
 * are shared across starts, and smallGif is overwritten by each new start.
 */
public class ApplyTextService extends Service {
    public ApplyTextService() {
    }

    /**
     * Static so that the static sendBroadcast can read it. It holds the pid found in
     * onStartCommand, keeps its previous value when no service matches, and is 0 until a match is
     * found.
     */
    private static int processid;
    /**
     * Directory holding image0.png to image4.png. The builders use image<i>.png as ffmpeg input
     * i+1, so the file order has to follow the order of entries in allPathStringList.
     */
    String TARGET_BASE_PATH = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/textdir";
    /**
     * The same id is used to create the channel on Android O and later and to build the
     * notification, so both refer to one channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "1219";
    NotificationManager mNotificationManager;
    /**
     * Built in onCreate and handed to startForeground.
     */
    Notification myNotification;
    /**
     * Sticker descriptors from the latest start; each entry is a ##-separated record that the
     * trimVideoSticker methods parse.
     */
    List<String> smallGif;
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Tapping the notification opens progressShowActivity. FLAG_ACTIVITY_NEW_TASK is needed
        // because the activity is started from a service rather than an activity.
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new
                    NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "ADD_TEXT_NOTIFICATION",
                    NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // setOngoing keeps the notification from being swiped away while the job runs.
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true).setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher).build();

        // Enters the foreground with notification id 2291 before any command is handled. A service
        // launched through startForegroundService must call startForeground soon after it starts,
        // and doing so in onCreate meets that.
        startForeground(2291, myNotification);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // These four extras go straight into ffmpeg arguments without checks, so startTime and
        // endTime must already be in a form ffmpeg accepts for -ss and -t.
        String videopath = intent.getStringExtra("videoUri");
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        // Each entry describes one sticker. The size of the list alone decides which builder runs
        // below.
        smallGif = intent.getStringArrayListExtra("allPathStringList");

        // Scans up to 1000 running services for a process name containing ApplyTextService and
        // keeps its pid. When several match, the last one wins; when none match, processid keeps
        // its earlier value. sendBroadcast later kills this pid.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(1000);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).process.contains("ApplyTextService")) {
                processid = list.get(i).pid;
            }
        }

        // Zero entries only trims. One to five entries pick the builder with that many inputs,
        // because each builder hardcodes its input count and filter graph. A list of six or more
        // matches no branch, so no job starts and the service stays in the foreground.
        if (smallGif.size() <= 0) {
            trimVideoNone(videopath, startTime, endTime, outputPath, ApplyTextService.this);
        } else if (smallGif.size() == 1) {
            //one gif trim
            trimVideoSticker1(videopath, startTime, endTime, outputPath, ApplyTextService.this, smallGif);

        } else if (smallGif.size() == 2) {
            //two gif trim
            trimVideoSticker2(videopath, startTime, endTime, outputPath, ApplyTextService.this, smallGif);

        } else if (smallGif.size() == 3) {
            //three gif trim
            trimVideoSticker3(videopath, startTime, endTime, outputPath, ApplyTextService.this, smallGif);
        } else if (smallGif.size() == 4) {
            //four gif trim
            trimVideoSticker4(videopath, startTime, endTime, outputPath, ApplyTextService.this, smallGif);
        } else if (smallGif.size() == 5) {
            //five gif trim
            trimVideoSticker5(videopath, startTime, endTime, outputPath, ApplyTextService.this, smallGif);
        }
        // The system will not recreate the service after killing it, so it never receives a start
        // without the extras every job needs.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through
        // onStartCommand.
        return null;
    }


    /**
     * Trims without stickers. The work runs on a new thread so onStartCommand returns at once, and
     * the outcome is reported through sendBroadcast with the applytextfilter action.
     */
    public void trimVideoNone(final String videopath, final String startTime, final String endTime, final String outputPath,
                              final Context context) {
        new Thread(new Runnable() {
            public void run() {


                // Path given to ffmpeg -progress, where ffmpeg writes periodic key=value progress
                // reports while the job runs.
                String videoTextFilePath1 = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // -ss and -t come after the input, so they apply to the output: ffmpeg seeks to
                // startTime and writes the duration given after -t, measured from that point.
                // Audio and video are stream-copied without re-encoding, so the cut can only fall
                // where the copied streams allow. -y overwrites an existing file, and the boolean
                // from process picks the branch.
                if (
                        Videokit.getInstance().process(
                                new String[]{

                                        "-progress", videoTextFilePath1,
                                        "-i", videopath,
                                        "-ss", startTime,
                                        "-t", endTime,

                                        "-acodec", "copy",
                                        "-vcodec", "copy",

                                        "-y",
                                        outputPath
                                }
                        )
                ) {
                    // Success and failure use the same action; receivers tell them apart by the
                    // success extra.
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Handles exactly one descriptor; only element 0 of the list is read.
     */
    public void trimVideoSticker1(final String videopath, final String startTime, final String endTime, final String outputPath, final Context context,
                                  final List<String> smallGif) {
        new Thread(new Runnable() {
            public void run() {

                // name##width##angle##x##y##startMs##endMs##originalWidth

                String videoTextFilePath1 = FFmpegBroadCastReciever.getVideoTextFilePath1();
                //gif1
                int originalVideoHeight = 540;

                // Fields by index: 0 name, 1 width, 2 angle in degrees, 3 x, 4 y, 5 start ms, 6
                // end ms, 7 reference width. With fewer than eight fields the thread throws
                // ArrayIndexOutOfBoundsException, and a non-numeric field throws
                // NumberFormatException; either way no broadcast is sent.
                String firstsplit[] = smallGif.get(0).split("##");
                // The name only feeds getstickerFrameRate; the pixels come from image0.png.
                String gifname1 = firstsplit[0];
                int sticerwidth = Integer.parseInt(firstsplit[1]);
                double sticerAngle = Double.parseDouble(firstsplit[2]);
                double sticerx = Double.parseDouble(firstsplit[3]);
                double sticeery = Double.parseDouble(firstsplit[4]);
                // Milliseconds become fractional seconds, so 2500 ms becomes 2.5 in the enable
                // window below.
                double startTime1 = (Long.parseLong(firstsplit[5])) / 1000.0;
                double endTime1 = (Long.parseLong(firstsplit[6])) / 1000.0;
                int orignalStickerwidth = Integer.parseInt(firstsplit[7]);

                // The background is scaled to 540 pixels high, so every sticker value is
                // multiplied by 540 divided by the reference width. With reference 1080 the factor
                // is 0.5: x 400 and y 120 become 200.0 and 60.0, and width 301 becomes 150 after
                // the int cast truncates 150.5.
                float sticerscale = (float) ((double) originalVideoHeight / orignalStickerwidth);
                sticerx = sticerx * sticerscale;
                sticeery = sticeery * sticerscale;
                sticerwidth = (int) (sticerwidth * sticerscale);
                // Input 1 is image0.png looped without end at the sticker frame rate. In the
                // graph, the video is scaled to 540 high with its width taken from the aspect
                // ratio. The sticker is scaled to a square of the computed width and rotated by
                // the angle in radians, with c setting the fill of the area the rotation uncovers;
                // both streams have their timestamps reset to zero. overlay shows the sticker at
                // x:y only while t is inside the window, and shortest=1 ends the output with the
                // video because the looped image never ends.
                if (
                        Videokit.getInstance().process(
                                new String[]{

                                        "-progress", videoTextFilePath1,
                                        "-i", videopath,


                                        "-framerate", getstickerFrameRate(gifname1),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image0.png",


                                        "-ss", startTime,
                                        "-t", endTime,
                                        "-strict", "experimental",

                                        "-filter_complex",
                                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg]" + ";" +
                                                "" +
                                                "[1:v]scale=" + sticerwidth + ":" + sticerwidth + "," + "rotate=" + sticerAngle + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg]" + ";" +
                                                "[bg][fsg]overlay=" + sticerx + ":" + sticeery + ":enable='between(t," + startTime1 + "," + endTime1 + ")':shortest=1",
                                        "-q:v", "3",
                                        "-y",
                                        outputPath
                                }
                        )

                ) {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Same command as the one-sticker version but with two looped inputs. The overlays are
     * chained: the first writes [bg2], which the second takes as its background, so later list
     * entries are drawn over earlier ones.
     */
    public void trimVideoSticker2(final String videopath, final String startTime, final String endTime, final String outputPath, final Context context,
                                  final List<String> smallGif) {
        new Thread(new Runnable() {
            public void run() {

                // name##width##angle##x##y##startMs##endMs##originalWidth

                String videoTextFilePath1 = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // This is the same 540 that the filter graph scales the background to; changing
                // one without the other misplaces the stickers.
                int originalVideoHeight = 540;
                // The arrays hold exactly two entries. The loop below runs to smallGif.size(),
                // which is 2 when this method is called from onStartCommand; a longer list would
                // overrun the arrays.
                String[] gifname = new String[2];
                int[] sticerwidth = new int[2];
                double[] sticerAngle = new double[2];
                double[] sticerx = new double[2];
                double[] sticeery = new double[2];
                double[] startTime1 = new double[2];
                double[] endTime1 = new double[2];
                int[] orignalStickerwidth = new int[2];


                // Parses each descriptor as trimVideoSticker1 does and scales it by its own
                // reference width, so entries may come from different reference sizes.
                for (int i = 0; i < smallGif.size(); i++) {
                    String gifsplit[] = smallGif.get(i).split("##");

                    gifname[i] = gifsplit[0];
                    sticerwidth[i] = Integer.parseInt(gifsplit[1]);
                    sticerAngle[i] = Double.parseDouble(gifsplit[2]);
                    sticerx[i] = Double.parseDouble(gifsplit[3]);
                    sticeery[i] = Double.parseDouble(gifsplit[4]);
                    startTime1[i] = (Long.parseLong(gifsplit[5])) / 1000.0;
                    endTime1[i] = (Long.parseLong(gifsplit[6])) / 1000.0;
                    orignalStickerwidth[i] = Integer.parseInt(gifsplit[7]);

                    float sticerscale = (float) ((double) originalVideoHeight / orignalStickerwidth[i]);
                    sticerx[i] = sticerx[i] * sticerscale;
                    sticeery[i] = sticeery[i] * sticerscale;
                    sticerwidth[i] = (int) (sticerwidth[i] * sticerscale);
                }

                // Input i+1 is image<i>.png, and the labels [1:v] and [2:v] follow that input
                // order, so descriptor i's size, angle, position and window apply to image<i>.png.
                // The last overlay has no output label, so it becomes the encoded video stream.
                if (
                        Videokit.getInstance().process(
                                new String[]{

                                        "-progress", videoTextFilePath1,
                                        "-i", videopath,


                                        "-framerate", getstickerFrameRate(gifname[0]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image0.png",
                                        "-framerate", getstickerFrameRate(gifname[1]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image1.png",


                                        "-ss", startTime,
                                        "-t", endTime,
                                        "-strict", "experimental",

                                        "-filter_complex",
                                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg]" + ";" +
                                                "" +
                                                "[1:v]scale=" + sticerwidth[0] + ":" + sticerwidth[0] + "," + "rotate=" + sticerAngle[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg]" + ";" +
                                                "[2:v]scale=" + sticerwidth[1] + ":" + sticerwidth[1] + "," + "rotate=" + sticerAngle[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2]" + ";" +
                                                "[bg][fsg]overlay=" + sticerx[0] + ":" + sticeery[0] + ":enable='between(t," + startTime1[0] + "," + endTime1[0] + ")':shortest=1[bg2]" + ";" +
                                                "[bg2][fsg2]overlay=" + sticerx[1] + ":" + sticeery[1] + ":enable='between(t," + startTime1[1] + "," + endTime1[1] + ")':shortest=1",
                                        "-q:v", "3",
                                        "-y",
                                        outputPath
                                }
                        )

                ) {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Three-sticker variant: three looped PNG inputs and three overlays chained through [bg2] and
     * [bg3].
     */
    public void trimVideoSticker3(final String videopath, final String startTime, final String endTime, final String outputPath, final Context context,
                                  final List<String> smallGif) {
        new Thread(new Runnable() {
            public void run() {

                // name##width##angle##x##y##startMs##endMs##originalWidth

                String videoTextFilePath1 = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int originalVideoHeight = 540;
                String[] gifname = new String[3];
                int[] sticerwidth = new int[3];
                double[] sticerAngle = new double[3];
                double[] sticerx = new double[3];
                double[] sticeery = new double[3];
                double[] startTime1 = new double[3];
                double[] endTime1 = new double[3];
                int[] orignalStickerwidth = new int[3];


                // Fills indexes 0 to 2, which fits arrays of length 3 when onStartCommand
                // dispatches a list of size 3.
                for (int i = 0; i < smallGif.size(); i++) {
                    String gifsplit[] = smallGif.get(i).split("##");

                    gifname[i] = gifsplit[0];
                    sticerwidth[i] = Integer.parseInt(gifsplit[1]);
                    sticerAngle[i] = Double.parseDouble(gifsplit[2]);
                    sticerx[i] = Double.parseDouble(gifsplit[3]);
                    sticeery[i] = Double.parseDouble(gifsplit[4]);
                    startTime1[i] = (Long.parseLong(gifsplit[5])) / 1000.0;
                    endTime1[i] = (Long.parseLong(gifsplit[6])) / 1000.0;
                    orignalStickerwidth[i] = Integer.parseInt(gifsplit[7]);

                    float sticerscale = (float) ((double) originalVideoHeight / orignalStickerwidth[i]);
                    sticerx[i] = sticerx[i] * sticerscale;
                    sticeery[i] = sticeery[i] * sticerscale;
                    sticerwidth[i] = (int) (sticerwidth[i] * sticerscale);
                }

                // -ss and -t come after all inputs, so they cut the output rather than any single
                // input, and the looped images need no trimming of their own. -q:v 3 sets the
                // encoder's quality scale, and -strict experimental allows encoders that ffmpeg
                // marks as experimental.
                if (
                        Videokit.getInstance().process(
                                new String[]{

                                        "-progress", videoTextFilePath1,
                                        "-i", videopath,


                                        "-framerate", getstickerFrameRate(gifname[0]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image0.png",
                                        "-framerate", getstickerFrameRate(gifname[1]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image1.png",
                                        "-framerate", getstickerFrameRate(gifname[2]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image2.png",


                                        "-ss", startTime,
                                        "-t", endTime,
                                        "-strict", "experimental",

                                        "-filter_complex",
                                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg]" + ";" +
                                                "" +
                                                "[1:v]scale=" + sticerwidth[0] + ":" + sticerwidth[0] + "," + "rotate=" + sticerAngle[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg]" + ";" +
                                                "[2:v]scale=" + sticerwidth[1] + ":" + sticerwidth[1] + "," + "rotate=" + sticerAngle[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2]" + ";" +
                                                "[3:v]scale=" + sticerwidth[2] + ":" + sticerwidth[2] + "," + "rotate=" + sticerAngle[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3]" + ";" +
                                                "[bg][fsg]overlay=" + sticerx[0] + ":" + sticeery[0] + ":enable='between(t," + startTime1[0] + "," + endTime1[0] + ")':shortest=1[bg2]" + ";" +
                                                "[bg2][fsg2]overlay=" + sticerx[1] + ":" + sticeery[1] + ":enable='between(t," + startTime1[1] + "," + endTime1[1] + ")':shortest=1[bg3]" + ";" +
                                                "[bg3][fsg3]overlay=" + sticerx[2] + ":" + sticeery[2] + ":enable='between(t," + startTime1[2] + "," + endTime1[2] + ")':shortest=1",
                                        "-q:v", "3",
                                        "-y",
                                        outputPath
                                }
                        )

                ) {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Four-sticker variant; the overlays chain through [bg2], [bg3] and [bg4].
     */
    public void trimVideoSticker4(final String videopath, final String startTime, final String endTime, final String outputPath, final Context context,
                                  final List<String> smallGif) {
        new Thread(new Runnable() {
            public void run() {

                // name##width##angle##x##y##startMs##endMs##originalWidth

                String videoTextFilePath1 = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int originalVideoHeight = 540;
                String[] gifname = new String[4];
                int[] sticerwidth = new int[4];
                double[] sticerAngle = new double[4];
                double[] sticerx = new double[4];
                double[] sticeery = new double[4];
                double[] startTime1 = new double[4];
                double[] endTime1 = new double[4];
                int[] orignalStickerwidth = new int[4];


                // Fills indexes 0 to 3, which matches arrays of length 4 for the size-4 list
                // dispatched from onStartCommand.
                for (int i = 0; i < smallGif.size(); i++) {
                    String gifsplit[] = smallGif.get(i).split("##");

                    gifname[i] = gifsplit[0];
                    sticerwidth[i] = Integer.parseInt(gifsplit[1]);
                    sticerAngle[i] = Double.parseDouble(gifsplit[2]);
                    sticerx[i] = Double.parseDouble(gifsplit[3]);
                    sticeery[i] = Double.parseDouble(gifsplit[4]);
                    startTime1[i] = (Long.parseLong(gifsplit[5])) / 1000.0;
                    endTime1[i] = (Long.parseLong(gifsplit[6])) / 1000.0;
                    orignalStickerwidth[i] = Integer.parseInt(gifsplit[7]);

                    float sticerscale = (float) ((double) originalVideoHeight / orignalStickerwidth[i]);
                    sticerx[i] = sticerx[i] * sticerscale;
                    sticeery[i] = sticeery[i] * sticerscale;
                    sticerwidth[i] = (int) (sticerwidth[i] * sticerscale);
                }

                // Adding a sticker takes a new -framerate/-loop/-i triple, a new [n:v] scale and
                // rotate chain, and one more overlay whose background label is the previous
                // overlay's output; the final overlay must stay unlabelled.
                if (
                        Videokit.getInstance().process(
                                new String[]{

                                        "-progress", videoTextFilePath1,
                                        "-i", videopath,


                                        "-framerate", getstickerFrameRate(gifname[0]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image0.png",
                                        "-framerate", getstickerFrameRate(gifname[1]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image1.png",
                                        "-framerate", getstickerFrameRate(gifname[2]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image2.png",
                                        "-framerate", getstickerFrameRate(gifname[3]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image3.png",


                                        "-ss", startTime,
                                        "-t", endTime,
                                        "-strict", "experimental",

                                        "-filter_complex",
                                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg]" + ";" +
                                                "" +
                                                "[1:v]scale=" + sticerwidth[0] + ":" + sticerwidth[0] + "," + "rotate=" + sticerAngle[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg]" + ";" +
                                                "[2:v]scale=" + sticerwidth[1] + ":" + sticerwidth[1] + "," + "rotate=" + sticerAngle[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2]" + ";" +
                                                "[3:v]scale=" + sticerwidth[2] + ":" + sticerwidth[2] + "," + "rotate=" + sticerAngle[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3]" + ";" +
                                                "[4:v]scale=" + sticerwidth[3] + ":" + sticerwidth[3] + "," + "rotate=" + sticerAngle[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4]" + ";" +
                                                "[bg][fsg]overlay=" + sticerx[0] + ":" + sticeery[0] + ":enable='between(t," + startTime1[0] + "," + endTime1[0] + ")':shortest=1[bg2]" + ";" +
                                                "[bg2][fsg2]overlay=" + sticerx[1] + ":" + sticeery[1] + ":enable='between(t," + startTime1[1] + "," + endTime1[1] + ")':shortest=1[bg3]" + ";" +
                                                "[bg3][fsg3]overlay=" + sticerx[2] + ":" + sticeery[2] + ":enable='between(t," + startTime1[2] + "," + endTime1[2] + ")':shortest=1[bg4]" + ";" +
                                                "[bg4][fsg4]overlay=" + sticerx[3] + ":" + sticeery[3] + ":enable='between(t," + startTime1[3] + "," + endTime1[3] + ")':shortest=1",
                                        "-q:v", "3",
                                        "-y",
                                        outputPath
                                }
                        )

                ) {

                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", context);
                }
            }
        }).start();
    }

    /**
     * Five-sticker variant, the largest count that onStartCommand dispatches; the overlays chain
     * through [bg2] to [bg5].
     */
    public void trimVideoSticker5(final String videopath, final String startTime, final String endTime, final String outputPath, final Context context,
                                  final List<String> smallGif) {
        new Thread(new Runnable() {
            public void run() {

                // name##width##angle##x##y##startMs##endMs##originalWidth

                String videoTextFilePath1 = FFmpegBroadCastReciever.getVideoTextFilePath1();
                int originalVideoHeight = 540;
                String[] gifname = new String[5];
                int[] sticerwidth = new int[5];
                double[] sticerAngle = new double[5];
                double[] sticerx = new double[5];
                double[] sticeery = new double[5];
                double[] startTime1 = new double[5];
                double[] endTime1 = new double[5];
                int[] orignalStickerwidth = new int[5];


                // Fills indexes 0 to 4, which matches arrays of length 5 for the size-5 list.
                for (int i = 0; i < smallGif.size(); i++) {
                    String gifsplit[] = smallGif.get(i).split("##");

                    gifname[i] = gifsplit[0];
                    sticerwidth[i] = Integer.parseInt(gifsplit[1]);
                    sticerAngle[i] = Double.parseDouble(gifsplit[2]);
                    sticerx[i] = Double.parseDouble(gifsplit[3]);
                    sticeery[i] = Double.parseDouble(gifsplit[4]);
                    startTime1[i] = (Long.parseLong(gifsplit[5])) / 1000.0;
                    endTime1[i] = (Long.parseLong(gifsplit[6])) / 1000.0;
                    orignalStickerwidth[i] = Integer.parseInt(gifsplit[7]);

                    float sticerscale = (float) ((double) originalVideoHeight / orignalStickerwidth[i]);
                    sticerx[i] = sticerx[i] * sticerscale;
                    sticeery[i] = sticeery[i] * sticerscale;
                    sticerwidth[i] = (int) (sticerwidth[i] * sticerscale);
                }

                // between(t,a,b) includes both ends: descriptor start 2500 and end 6000 show the
                // sticker from 2.5 s through 6.0 s of the timeline reset by setpts.
                if (
                        Videokit.getInstance().process(
                                new String[]{

                                        "-progress", videoTextFilePath1,
                                        "-i", videopath,


                                        "-framerate", getstickerFrameRate(gifname[0]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image0.png",
                                        "-framerate", getstickerFrameRate(gifname[1]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image1.png",
                                        "-framerate", getstickerFrameRate(gifname[2]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image2.png",
                                        "-framerate", getstickerFrameRate(gifname[3]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image3.png",
                                        "-framerate", getstickerFrameRate(gifname[4]),
                                        "-loop", "1",
                                        "-i", TARGET_BASE_PATH + "/image4.png",


                                        "-ss", startTime,
                                        "-t", endTime,
                                        "-strict", "experimental",

                                        "-filter_complex",
                                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg]" + ";" +
                                                "" +
                                                "[1:v]scale=" + sticerwidth[0] + ":" + sticerwidth[0] + "," + "rotate=" + sticerAngle[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg]" + ";" +
                                                "[2:v]scale=" + sticerwidth[1] + ":" + sticerwidth[1] + "," + "rotate=" + sticerAngle[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2]" + ";" +
                                                "[3:v]scale=" + sticerwidth[2] + ":" + sticerwidth[2] + "," + "rotate=" + sticerAngle[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3]" + ";" +
                                                "[4:v]scale=" + sticerwidth[3] + ":" + sticerwidth[3] + "," + "rotate=" + sticerAngle[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4]" + ";" +
                                                "[5:v]scale=" + sticerwidth[4] + ":" + sticerwidth[4] + "," + "rotate=" + sticerAngle[4] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5]" + ";" +
                                                "[bg][fsg]overlay=" + sticerx[0] + ":" + sticeery[0] + ":enable='between(t," + startTime1[0] + "," + endTime1[0] + ")':shortest=1[bg2]" + ";" +
                                                "[bg2][fsg2]overlay=" + sticerx[1] + ":" + sticeery[1] + ":enable='between(t," + startTime1[1] + "," + endTime1[1] + ")':shortest=1[bg3]" + ";" +
                                                "[bg3][fsg3]overlay=" + sticerx[2] + ":" + sticeery[2] + ":enable='between(t," + startTime1[2] + "," + endTime1[2] + ")':shortest=1[bg4]" + ";" +
                                                "[bg4][fsg4]overlay=" + sticerx[3] + ":" + sticeery[3] + ":enable='between(t," + startTime1[3] + "," + endTime1[3] + ")':shortest=1[bg5]" + ";" +
                                                "[bg5][fsg5]overlay=" + sticerx[4] + ":" + sticeery[4] + ":enable='between(t," + startTime1[4] + "," + endTime1[4] + ")':shortest=1",
                                        "-q:v", "3",
                                        "-y",
                                        outputPath
                                }
                        )

                ) {
                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "success", context);
                } else {

                    sendBroadcast("com.dorsalia.ffmpeg.applytextfilter", "fail", context);

                }
            }
        }).start();
    }

    /**
     * Reports the result and tears down. It broadcasts the action with the success extra, starts
     * SucessFlagGetService with flag 2 for success or 3 otherwise plus intent=video, and stores
     * the same flag through FFmpegSettings. It then kills processid and asks to stop this service.
     */
    private static void sendBroadcast(String action, String successResult, Context context) {
        // Only the exact string success takes this branch; any other value, including the fail the
        // builders pass, is treated as failure.
        if (successResult.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", successResult);
            context.sendBroadcast(intent);
            // On Android O and later, background starts of ordinary services are restricted, so
            // startForegroundService is used; the started service then has to call startForeground
            // itself.
            Intent intent2 = new Intent(context, SucessFlagGetService.class);
            intent2.putExtra("flag", 2);
            intent2.putExtra("intent", "video");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent2);
            }else {
                context.startService(intent2);
            }

            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);
            // The broadcast, the service start and the stored flag are all issued before this
            // call. If processid is the current process, the process ends here and the stopService
            // call below is not reached.
            android.os.Process.killProcess(processid);
        } else {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", successResult);
            context.sendBroadcast(intent);
            Intent intent2 = new Intent(context, SucessFlagGetService.class);
            intent2.putExtra("flag", 3);
            intent2.putExtra("intent", "video");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent2);
            }else {
                context.startService(intent2);
            }
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);
            // Same ordering as the success branch: the failure broadcast, the flag-3 service start
            // and the stored flag come before the kill.
            android.os.Process.killProcess(processid);
        }

        // Runs only when the process survived the kill; stopping the service also removes its
        // foreground notification.
        context.stopService(new Intent(context, ApplyTextService.class));
    }

    /**
     * Returns the start of a filter chain for a text mode. overlay_rainfall, matched ignoring
     * case, also halves the alpha channel with colorchannelmixer aa=0.5; any other mode only
     * scales to 540 high. The trailing comma lets the caller append the next filter directly, and
     * a null mode throws NullPointerException.
     */
    public String getTransperncyOrNot(String textmode) {
        String textmodename = null;
        if (textmode.equalsIgnoreCase("overlay_rainfall")) {
            textmodename = "scale=-1:540,colorchannelmixer=aa=0.5,";
        } else {
            textmodename = "scale=-1:540,";
        }
        return textmodename;
    }

    /**
     * Returns the -framerate value for a looped sticker image. The name is ignored and every
     * sticker gets 5, so each single-image input produces five identical frames per second.
     */
    public String getstickerFrameRate(String stickerName) {

        // All stickers use the same frame rate
        return "5";
    }
}
