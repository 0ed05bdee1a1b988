/*
 * Runs a foreground Android service that turns one start Intent into one FFmpeg-style encode on a
 * new worker thread. onStartCommand reads the trim window, the output path, an optional full-frame
 * overlay name, the effect name and a list of sticker records. It then calls one of twelve command
 * builders, chosen by whether the overlay is "none" and by how many stickers arrive (zero to
 * five). Each builder parses the "##"-joined sticker records and maps their coordinates onto a
 * frame 540 pixels tall. It then chains scale, rotate and overlay filters over PNG frame sequences
 * under TARGET_BASE_PATH and passes the argument array to Videokit. The outcome goes to the static
 * sendBroadcast, which announces it, records a flag, kills the process whose pid onStartCommand
 * stored and stops this service.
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
 * A started, unbound service: each start command launches one background encode, and the shared
 * state between the callbacks and the worker threads is smallGif, processid and the notification
 * built in onCreate.
 */
public class ApplyGifService extends Service {
    /**
     * Sticker records from the most recent start Intent, replaced on each onStartCommand; the
     * builders receive this list as a parameter and read entries 0..size-1 from it on their own
     * thread.
     */
    List<String> smallGif;
    /**
     * Root folder of the frame sequences: every overlay name and sticker name is used as a
     * subfolder name, and FFmpeg reads the numbered frames in it through the img%4d.png sequence
     * pattern.
     */
    String TARGET_BASE_PATH = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";
    /**
     * Static so that the static sendBroadcast can reach it; onStartCommand sets it from the
     * running-services scan, and it keeps its previous value (0 at first) when no service process
     * matches.
     */
    private static int processid;
    /**
     * The same id registers the channel on API 26+ and is given to the notification builder, so
     * both must stay equal for the foreground notification to post on those versions.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "1215";
    NotificationManager notificationManager;

    /**
     * Built once in onCreate and handed to startForeground; the builders never update it, so its
     * text stays the same during the whole encode.
     */
    Notification myNotification;
    /**
     * Obtained in onCreate only to register the notification channel on API 26 and above.
     */
    NotificationManager mNotificationManager;


    /**
     * Promotes the service to the foreground before any start command is handled, so the
     * notification is already showing while the command is parsed and the encode thread is
     * spawned.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Tapping the notification opens progressShowActivity; FLAG_ACTIVITY_NEW_TASK is required
        // because the activity is launched from a service context, which has no task of its own.
        Intent notificationIntent = new Intent(this, progressShowActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        this.mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The user-visible name of the channel.
        CharSequence name = "ADD_GIF_NOTIFICATION";

        // A low-importance channel shows the notification without sound, which suits a
        // long-running progress notice.
        int importance = NotificationManager.IMPORTANCE_LOW;

        // NotificationChannel exists only from API 26, so older devices skip registration;
        // registering an id that already exists does nothing, so repeated service creation is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // The compat builder takes the channel id on every API level and ignores it below API 26,
        // so one builder chain serves both paths.
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)


                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        // startForeground is called here rather than per command, so the notification with id 2291
        // is up as soon as the service exists and stays until the service stops.
        startForeground(2291,myNotification);

    }


    /**
     * Reads every parameter from string extras; gifName and effectName are compared with equals
     * and allPathStringList is asked for its size, so all three must be present in the Intent. The
     * method returns right after dispatch, because each builder does its work on its own thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // videoUri is passed as the first FFmpeg input (index 0) in every builder.
        String videoUri = intent.getStringExtra("videoUri");
        // startTime and endTime are passed verbatim as the "-ss" and "-t" option values, so they
        // must already be in a time syntax FFmpeg accepts, such as seconds or hh:mm:ss.
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        String outputPath = intent.getStringExtra("outputPath");
        // "none" means no full-frame overlay; any other value names a frame folder under
        // TARGET_BASE_PATH and is also checked by getTransperncyOrNot.
        String gifName = intent.getStringExtra("gifName");
        String effectName = intent.getStringExtra("effectName");
        // Frame rate for the overlay sequence, passed as the "-framerate" value of that input;
        // only the builders that have an overlay use it.
        String spdVal = intent.getStringExtra("spdVal");
        // Each entry holds eight "##"-separated fields: sticker folder name, width, rotation in
        // degrees, x, y, start in milliseconds, end in milliseconds, and the width of the main
        // video that x, y and width were measured against.
        smallGif = intent.getStringArrayListExtra("allPathStringList");
        for (int i = 0; i < smallGif.size(); i++) {
            String[] gifAllValues = smallGif.get(i).split("##");

        }

        // Scans up to 1000 running services and keeps the pid of each one whose process name
        // contains "ApplyGifService2"; when several match, the last one in the list wins.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(1000)) {
            if (service.process.contains("ApplyGifService2")) {
                processid = service.pid;
            }

        }

        // Dispatch table, where each branch requires effectName to be "none". An overlay name
        // together with 0 to 5 stickers picks trimVideoOverlayOnly or trimVideoOverlaySticker1..5,
        // and "none" with 0 to 5 stickers picks trimVideoNone or trimVideoSticker1..5. For
        // example, gifName "overlay_rainfall" with two records reaches trimVideoOverlaySticker2.
        // Any other combination matches no branch, so no encode starts and nothing here stops the
        // service.
        if (gifName.equals("none") && effectName.equals("none") && smallGif.size() <= 0) {
            this.trimVideoNone(videoUri, startTime, endTime, outputPath, this);

        } else if (!gifName.equals("none") && effectName.equals("none") && smallGif.size() <= 0) {
            this.trimVideoOverlayOnly(videoUri, startTime, endTime, outputPath, this, gifName, spdVal);

        } else if (!gifName.equals("none") && effectName.equals("none") && smallGif.size() == 1) {
            // With an overlay present, the stickers become inputs 2 and up, after the video (0)
            // and the overlay sequence (1).
            this.trimVideoOverlaySticker1(videoUri, startTime, endTime, outputPath, this, gifName, smallGif, spdVal);

        } else if (!gifName.equals("none") && effectName.equals("none") && smallGif.size() == 2) {
            this.trimVideoOverlaySticker2(videoUri, startTime, endTime, outputPath, this, gifName, smallGif, spdVal);

        } else if (!gifName.equals("none") && effectName.equals("none") && smallGif.size() == 3) {
            this.trimVideoOverlaySticker3(videoUri, startTime, endTime, outputPath, this, gifName, smallGif, spdVal);

        } else if (!gifName.equals("none") && effectName.equals("none") && smallGif.size() == 4) {
            this.trimVideoOverlaySticker4(videoUri, startTime, endTime, outputPath, this, gifName, smallGif, spdVal);

        } else if (!gifName.equals("none") && effectName.equals("none") && smallGif.size() == 5) {
            this.trimVideoOverlaySticker5(videoUri, startTime, endTime, outputPath, this, gifName, smallGif, spdVal);

        } else if (gifName.equals("none") && effectName.equals("none") && smallGif.size() == 1) {
            // Without an overlay, the stickers start at input 1 and spdVal is not needed; gifName
            // is still passed on although these builders never read it.
            this.trimVideoSticker1(videoUri, startTime, endTime, outputPath, this, gifName, smallGif);

        } else if (gifName.equals("none") && effectName.equals("none") && smallGif.size() == 2) {
            this.trimVideoSticker2(videoUri, startTime, endTime, outputPath, this, gifName, smallGif);

        } else if (gifName.equals("none") && effectName.equals("none") && smallGif.size() == 3) {
            this.trimVideoSticker3(videoUri, startTime, endTime, outputPath, this, gifName, smallGif);

        } else if (gifName.equals("none") && effectName.equals("none") && smallGif.size() == 4) {
            this.trimVideoSticker4(videoUri, startTime, endTime, outputPath, this, gifName, smallGif);

        } else if (gifName.equals("none") && effectName.equals("none") && smallGif.size() == 5) {
            this.trimVideoSticker5(videoUri, startTime, endTime, outputPath, this, gifName, smallGif);

        }


        // START_NOT_STICKY means that if the system kills the process mid-encode, the service is
        // not recreated until something starts it again.
        return Service.START_NOT_STICKY;
    }

    /**
     * Binding is not supported; clients only communicate through start Intents and the result
     * broadcast.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //with out Filter
    public void trimVideoNone(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context) {

        // Plain trim on a worker thread: both streams are copied without re-encoding and no filter
        // runs. Because "-ss" and "-t" follow "-i", they apply to the output, and "-t" is a
        // duration, so FFmpeg reads endTime as the clip length counted from startTime.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // "-progress" makes FFmpeg write periodic key=value progress lines to this file
                // path, which comes from FFmpegBroadCastReciever.
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                // "-y" overwrites an existing file at outputPath without prompting, which matters
                // because nothing else in this service deletes previous output.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-ss", startTime, "-t", endTime, "-acodec", "copy", "-vcodec", "copy", "-y", outputPath};
                Videokit ffmpeg = Videokit.getInstance();
                // process returns only a boolean, which is the sole outcome signal; it decides
                // which sendBroadcast branch runs, and that branch also ends the service.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);

                }
            }

        }).start();

    }

    //with overlay only
    public void trimVideoOverlayOnly(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final String spdVal) {

        // Draws one looping overlay sequence centred over the video. Input 0 is the video and
        // input 1 is the frame folder named by gifName, played at spdVal frames per second and
        // looped forever by "-loop 1".
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // The video is scaled to height 540, keeping its aspect ratio through the -1
                // width. The overlay gets the prefix from getTransperncyOrNot, and both get
                // setpts=PTS-STARTPTS so their timestamps start at zero. The overlay is then
                // centred: a 960x540 frame with a 720-wide overlay gives x=(960-720)/2=120.
                // shortest=1 ends the output with the video, since the looped image input never
                // ends. "-q:v 3" selects a fixed quality level instead of a bitrate.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", spdVal, "-loop", "1", "-i", TARGET_BASE_PATH + gifName + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental", "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]" + getTransperncyOrNot(gifName) + "setpts=PTS-STARTPTS[fg];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1", "-q:v", "3", "-y", outputPath};
                // Same completion path as trimVideoNone: a blocking process call, then one
                // broadcast that also tears the service down.
                Videokit ffmpeg = Videokit.getInstance();
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    // with overlay and sticker1
    public void trimVideoOverlaySticker1(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif, final String spdVal) {

        // Overlay plus one sticker. Input 0 is the video, input 1 the overlay and input 2 the
        // sticker sequence, whose frame rate comes from getstickerFrameRate. The only record read
        // is smallGif.get(0), and each parse call throws on a malformed field on this worker
        // thread, before any command runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                // split("##") must yield at least eight fields, since indices 0 to 7 are read
                // below.
                String[] gifAllValues = smallGif.get(0).split("##");
                String StickerName = gifAllValues[0];
                int Width = Integer.parseInt(gifAllValues[1]);
                double RotationAngle = Double.parseDouble(gifAllValues[2]);
                double x = Double.parseDouble(gifAllValues[3]);
                double y = Double.parseDouble(gifAllValues[4]);
                // Fields 5 and 6 are divided by 1000 with fractional division before becoming
                // between(t,...) bounds in seconds. So 4500 becomes 4.5 and 999 becomes 0.999.
                double StartTime = Long.parseLong(gifAllValues[5])/1000.0;
                double EndingTime = Long.parseLong(gifAllValues[6])/1000.0;
                int MainVideoWidth = Integer.parseInt(gifAllValues[7]);
                // The ratio maps the caller's coordinates onto the 540-pixel size the filters use;
                // for example, MainVideoWidth 1080 gives 0.5. This is float division, so a width
                // of 0 yields Infinity instead of throwing.
                float VideoWidthScale = ((float) 540 / (float) MainVideoWidth);

                // x and y are scaled and then shifted by 20 each; for example, x=300 at scale 0.5
                // becomes 150 and then 170.
                double newXForResize = VideoWidthScale * x;
                double newYForResize = VideoWidthScale * y;
                newXForResize += 20;
                newYForResize += 20;
                // The scaled width is truncated by the int cast and reduced by 44, and the result
                // is used for both width and height, so the sticker is drawn square. For example,
                // Width 400 at scale 0.5 gives 200 and then 156.
                int overlayXForResize = (int) (VideoWidthScale * Width);
                overlayXForResize -= 44;

                // The sticker chain scales input 2 to the square size and rotates it by
                // RotationAngle degrees, converted to radians by *PI/180. The corners the rotation
                // exposes are filled with zero-alpha black so they stay see-through. The overlay
                // result is labelled [bg2], and the sticker is drawn onto it at the shifted x:y
                // only while t lies between StartTime and EndingTime. Doubles are inserted with
                // Java's default formatting, such as 170.0.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", spdVal, "-loop", "1", "-i", TARGET_BASE_PATH + gifName + "/img%4d.png", "-framerate", getstickerFrameRate(StickerName), "-loop", "1", "-i", TARGET_BASE_PATH + StickerName + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental", "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]" + getTransperncyOrNot(gifName) + "setpts=PTS-STARTPTS[fg];[2:v]scale=" + overlayXForResize + ":" + overlayXForResize + ",rotate=" + RotationAngle + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg]" +

                                ";[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]" +
                                "overlay=" + newXForResize + ":" + newYForResize + ":enable='between(t," + StartTime + "," + EndingTime + ")':shortest=1", "-q:v", "3", "-y", outputPath};

                Videokit ffmpeg = Videokit.getInstance();

                // The argument array has 30 entries with one sticker; its layout must keep each
                // "-framerate" and "-loop" pair directly before the "-i" it belongs to, because
                // those options bind to the next input.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with overlay and sticker2
    public void trimVideoOverlaySticker2(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif, final String spdVal) {

        // Overlay plus two stickers. The per-field arrays have two slots, and the loop fills one
        // slot per record, which relies on onStartCommand calling this builder only when the list
        // holds exactly two entries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                // Slots start as empty names and zeros; each is overwritten by the loop before the
                // command string reads it.
                String[] AllNumGifList = new String[]{"", ""};
                int[] AllNumWidthList = new int[]{0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0};
                double[] AllNumxList = new double[]{0, 0};
                double[] AllNumyList = new double[]{0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0};

                for (int i = 0; i < smallGif.size(); i++) {

                    // Same eight-field layout as trimVideoOverlaySticker1, parsed per record; a
                    // record with fewer fields throws ArrayIndexOutOfBoundsException on this
                    // worker thread, so no command runs and no broadcast is sent.
                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    // Each record carries its own MainVideoWidth, so two records measured against
                    // different widths are scaled independently; for example, 720 gives 0.75 and
                    // 1080 gives 0.5.
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    // Coordinates are scaled before the +20 shift below; reversing these steps
                    // would scale the shift too and move the sticker.
                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    // The cast truncates before the 44 is subtracted: 333 at 0.75 is 249.75, which
                    // becomes 249 and then 205.
                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // Inputs are 0 video, 1 overlay, 2 first sticker and 3 second sticker, and the
                // labels follow them: [2:v] feeds [fsg] and [3:v] feeds [fsg2]. Overlays are
                // chained [bg]→[bg2]→[bg3]→output, so the second sticker is drawn on top of the
                // first wherever they overlap and their time windows coincide.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", spdVal, "-loop", "1", "-i", TARGET_BASE_PATH + gifName + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]" + getTransperncyOrNot(gifName) + "setpts=PTS-STARTPTS[fg];[2:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1",
                        "-q:v", "3", "-y", outputPath};

                Videokit ffmpeg = Videokit.getInstance();

                // A failure anywhere in the chain, for example a missing frame folder for one
                // sticker, fails the whole encode and takes the "fail" branch.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with overlay and sticker3
    public void trimVideoOverlaySticker3(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif, final String spdVal) {

        // Overlay plus three stickers; same parsing and scaling as the two-sticker builder, with
        // three-slot arrays that rely on the dispatch sending exactly three records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                String[] AllNumGifList = new String[]{"", "", ""};
                int[] AllNumWidthList = new int[]{0, 0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0, 0};
                double[] AllNumxList = new double[]{0, 0, 0};
                double[] AllNumyList = new double[]{0, 0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0, 0};

                // Record i fills slot i of every array, so the slot order matches the order of the
                // stickers' inputs and overlay steps in the command.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    // Example for one record: MainVideoWidth 1080, x=200, y=400 and Width 300 give
                    // scale 0.5, position 120:220 and size 106.
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // Inputs 2, 3 and 4 carry the stickers and feed [fsg], [fsg2] and [fsg3]; the
                // chain runs [bg2]→[bg3]→[bg4]→output, with record 2 drawn last and therefore on
                // top. Adding a sticker means adding an input block, a scale/rotate chain and an
                // overlay step with the next labels.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", spdVal, "-loop", "1", "-i", TARGET_BASE_PATH + gifName + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[2]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[2] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]" + getTransperncyOrNot(gifName) + "setpts=PTS-STARTPTS[fg];[2:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale=" + AllNumWidthList[2] + ":" + AllNumWidthList[2] + ",rotate=" + AllNumRotationAngleList[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1[bg4];[bg4][fsg3]overlay=" + AllNumxList[2] + ":" + AllNumyList[2] + ":enable='between(t," + AllNumStartTimeList[2] + "," + AllNumEndingTimeList[2] + ")':shortest=1",
                        "-q:v", "3", "-y", outputPath};

                Videokit ffmpeg = Videokit.getInstance();

                // Blocks this worker thread only; the service's main thread returned from
                // onStartCommand long before this call completes.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with overlay and sticker4
    public void trimVideoOverlaySticker4(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif, final String spdVal) {

        // Overlay plus four stickers, with four-slot arrays filled from exactly four records as
        // guaranteed by the dispatch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                String[] AllNumGifList = new String[]{"", "", "", ""};
                int[] AllNumWidthList = new int[]{0, 0, 0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0, 0, 0};
                double[] AllNumxList = new double[]{0, 0, 0, 0};
                double[] AllNumyList = new double[]{0, 0, 0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0, 0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0, 0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0, 0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0, 0, 0};

                // Parsing order and transforms match the other builders, so a record gives the
                // same position and size whichever builder receives it.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // Six inputs: video, overlay and stickers at indices 2 to 5. Each sticker has its
                // own time window, so stickers can appear and disappear independently while the
                // overlay stays visible for the whole clip. The last overlay step has no output
                // label, which makes it the filter graph's output.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", spdVal, "-loop", "1", "-i", TARGET_BASE_PATH + gifName + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[2]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[2] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[3]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[3] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]" + getTransperncyOrNot(gifName) + "setpts=PTS-STARTPTS[fg];[2:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale=" + AllNumWidthList[2] + ":" + AllNumWidthList[2] + ",rotate=" + AllNumRotationAngleList[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[5:v]scale=" + AllNumWidthList[3] + ":" + AllNumWidthList[3] + ",rotate=" + AllNumRotationAngleList[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1[bg4];[bg4][fsg3]overlay=" + AllNumxList[2] + ":" + AllNumyList[2] + ":enable='between(t," + AllNumStartTimeList[2] + "," + AllNumEndingTimeList[2] + ")':shortest=1[bg5];[bg5][fsg4]overlay=" + AllNumxList[3] + ":" + AllNumyList[3] + ":enable='between(t," + AllNumStartTimeList[3] + "," + AllNumEndingTimeList[3] + ")':shortest=1",
                        "-q:v", "3", "-y", outputPath};
                Videokit ffmpeg = Videokit.getInstance();

                // The command string grows with each sticker but is built the same way, so a
                // formatting change must be repeated in all twelve builders to keep them
                // consistent.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with overlay and sticker5
    public void trimVideoOverlaySticker5(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif, final String spdVal) {

        // Overlay plus five stickers, the largest case the dispatch handles; five-slot arrays take
        // exactly five records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                String[] AllNumGifList = new String[]{"", "", "", "", ""};
                int[] AllNumWidthList = new int[]{0, 0, 0, 0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumxList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumyList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0, 0, 0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0, 0, 0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0, 0, 0, 0};

                // For five records the loop reads fields 0 to 7 of each, forty values in all; any
                // one bad number aborts the whole encode before FFmpeg runs.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;

                }

                // Seven inputs: video, overlay and stickers at indices 2 to 6 mapped to [fsg] to
                // [fsg5]. The "," + "rotate=" split yields the same text as in the other chains.
                // The overlays run [bg]→[bg2]→…→[bg6]→output, each with shortest=1, so the looped
                // image inputs never extend the output past the video.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", spdVal, "-loop", "1", "-i", TARGET_BASE_PATH + gifName + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[2]), "-loop", "1", "-i",TARGET_BASE_PATH + AllNumGifList[2] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[3]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[3] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[4]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[4] + "/img%4d.png",
                        "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex",
                        "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]" + getTransperncyOrNot(gifName) + "setpts=PTS-STARTPTS[fg];[2:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[3:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[4:v]scale=" + AllNumWidthList[2] + ":" + AllNumWidthList[2] + ",rotate=" + AllNumRotationAngleList[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[5:v]scale=" + AllNumWidthList[3] + ":" + AllNumWidthList[3] + ",rotate=" + AllNumRotationAngleList[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[6:v]scale=" + AllNumWidthList[4] + ":" + AllNumWidthList[4] + "," + "rotate=" + AllNumRotationAngleList[4] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fg]overlay=(main_w-overlay_w)/2:(main_h-overlay_h)/2:shortest=1[bg2];[bg2][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg3];[bg3][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1[bg4];[bg4][fsg3]overlay=" + AllNumxList[2] + ":" + AllNumyList[2] + ":enable='between(t," + AllNumStartTimeList[2] + "," + AllNumEndingTimeList[2] + ")':shortest=1[bg5];[bg5][fsg4]overlay=" + AllNumxList[3] + ":" + AllNumyList[3] + ":enable='between(t," + AllNumStartTimeList[3] + "," + AllNumEndingTimeList[3] + ")':shortest=1[bg6];[bg6][fsg5]overlay=" + AllNumxList[4] + ":" + AllNumyList[4] + ":enable='between(t," + AllNumStartTimeList[4] + "," + AllNumEndingTimeList[4] + ")':shortest=1", "-q:v", "3", "-y", outputPath
                };
                Videokit ffmpeg = Videokit.getInstance();

                // Same completion path as the other builders: the boolean result picks the
                // broadcast, and sendBroadcast also ends the service.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with only one sticker
    public void trimVideoSticker1(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif) {

        // One sticker with no overlay, so the sticker sequence is input 1 and spdVal is not used;
        // gifName is accepted but no line here reads it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();
                // Only the first record is read; the eight fields are parsed and transformed
                // exactly as in trimVideoOverlaySticker1.
                String[] gifAllValues = smallGif.get(0).split("##");
                String StickerName = gifAllValues[0];
                int Width = Integer.parseInt(gifAllValues[1]);
                double RotationAngle = Double.parseDouble(gifAllValues[2]);
                double x = Double.parseDouble(gifAllValues[3]);
                double y = Double.parseDouble(gifAllValues[4]);
                double StartTime = Long.parseLong(gifAllValues[5])/1000.0;
                double EndingTime = Long.parseLong(gifAllValues[6])/1000.0;
                int MainVideoWidth = Integer.parseInt(gifAllValues[7]);
                // Same mapping as before: MainVideoWidth 720 gives 0.75, so x=100 becomes 75 and
                // then 95.
                float VideoWidthScale = (540.0f / (float) MainVideoWidth);

                double newXForResize = VideoWidthScale * x;
                double newYForResize = VideoWidthScale * y;
                newXForResize += 20;
                newYForResize += 20;
                // Width 200 at 0.75 gives 150, minus 44 is 106, which is used for both width and
                // height.
                int overlayXForResize = (int) (VideoWidthScale * Width);
                overlayXForResize -= 44;

                // The sticker chain is applied directly over [bg] with no [fg] step; the enable
                // window uses the record's milliseconds converted to seconds, for example 1500 and
                // 6000 become between(t,1.5,6.0).
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", getstickerFrameRate(StickerName), "-loop", "1", "-i", TARGET_BASE_PATH + StickerName + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + overlayXForResize + ":" + overlayXForResize + ",rotate=" + RotationAngle + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[bg][fsg]overlay=" + newXForResize + ":" + newYForResize + ":enable='between(t," + StartTime + "," + EndingTime + ")':shortest=1", "-q:v", "3", "-y", outputPath};


                Videokit ffmpeg = Videokit.getInstance();

                // Success or failure of this single call decides the broadcast and, through it,
                // ends the service.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with only two stickers
    public void trimVideoSticker2(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif) {

        // Two stickers without an overlay; the inputs are video 0 and stickers 1 and 2, and the
        // two-slot arrays rely on exactly two records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] AllNumGifList = new String[]{"", ""};
                int[] AllNumWidthList = new int[]{0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0};
                double[] AllNumxList = new double[]{0, 0};
                double[] AllNumyList = new double[]{0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0};

                // Per-record parsing and scaling identical to the overlay builders, so the same
                // record gives the same placement with or without an overlay.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // [1:v] feeds [fsg] and [2:v] feeds [fsg2]; the chain runs [bg]→[bg2]→output, so
                // the second sticker is drawn over the first.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[bg][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1",
                        "-q:v", "3", "-y", outputPath};


                Videokit ffmpeg = Videokit.getInstance();

                // Every exit of this thread after the parse goes through sendBroadcast, which also
                // stops this service.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with only three stickers
    public void trimVideoSticker3(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif) {

        // Three stickers without an overlay; the inputs are 1 to 3, and the three-slot arrays rely
        // on the dispatch guaranteeing three records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();
                String[] AllNumGifList = new String[]{"", "", ""};
                int[] AllNumWidthList = new int[]{0, 0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0, 0};
                double[] AllNumxList = new double[]{0, 0, 0};
                double[] AllNumyList = new double[]{0, 0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0, 0};

                // Fills slots 0 to 2, one per record, in list order, which is also the drawing
                // order.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // Labels [fsg] to [fsg3] come from inputs 1 to 3; the overlays chain
                // [bg]→[bg2]→[bg3]→output, each gated by its own enable window and placed at its
                // shifted coordinates.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[2]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[2] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale=" + AllNumWidthList[2] + ":" + AllNumWidthList[2] + ",rotate=" + AllNumRotationAngleList[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[bg][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1[bg3];[bg3][fsg3]overlay=" + AllNumxList[2] + ":" + AllNumyList[2] + ":enable='between(t," + AllNumStartTimeList[2] + "," + AllNumEndingTimeList[2] + ")':shortest=1", "-q:v", "3", "-y", outputPath};


                Videokit ffmpeg = Videokit.getInstance();

                // Same blocking call and boolean result as in the other builders.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);

                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with only four stickers
    public void trimVideoSticker4(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif) {

        // Four stickers without an overlay; the inputs are 1 to 4, and the four-slot arrays rely
        // on exactly four records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                String[] AllNumGifList = new String[]{"", "", "", ""};
                int[] AllNumWidthList = new int[]{0, 0, 0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0, 0, 0};
                double[] AllNumxList = new double[]{0, 0, 0, 0};
                double[] AllNumyList = new double[]{0, 0, 0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0, 0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0, 0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0, 0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0, 0, 0};

                // Same parse and transforms; an empty sticker name would make the input path point
                // at TARGET_BASE_PATH itself.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // Stickers map to [fsg] to [fsg4] from inputs 1 to 4, and the chain runs
                // [bg2]→[bg3]→[bg4]→output. The index in each [n:v] must stay one less than in the
                // overlay builders, because the overlay input is absent here.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[2]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[2] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[3]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[3] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale=" + AllNumWidthList[2] + ":" + AllNumWidthList[2] + ",rotate=" + AllNumRotationAngleList[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale=" + AllNumWidthList[3] + ":" + AllNumWidthList[3] + ",rotate=" + AllNumRotationAngleList[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[bg][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1[bg3];[bg3][fsg3]overlay=" + AllNumxList[2] + ":" + AllNumyList[2] + ":enable='between(t," + AllNumStartTimeList[2] + "," + AllNumEndingTimeList[2] + ")':shortest=1[bg4];[bg4][fsg4]overlay=" + AllNumxList[3] + ":" + AllNumyList[3] + ":enable='between(t," + AllNumStartTimeList[3] + "," + AllNumEndingTimeList[3] + ")':shortest=1", "-q:v", "3", "-y", outputPath
                };


                Videokit ffmpeg = Videokit.getInstance();

                // The result is handled as in every other builder.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //with only five stickers
    public void trimVideoSticker5(final String videoUri, final String startTime, final String endTime, final String outputPath, final Context context, final String gifName, final List<String> smallGif) {

        // Five stickers without an overlay, the largest no-overlay case; the inputs are 1 to 5,
        // and the five-slot arrays take exactly five records.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MyText = FFmpegBroadCastReciever.getVideoTextFilePath1();

                String[] AllNumGifList = new String[]{"", "", "", "", ""};
                int[] AllNumWidthList = new int[]{0, 0, 0, 0, 0};
                double[] AllNumRotationAngleList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumxList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumyList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumStartTimeList = new double[]{0, 0, 0, 0, 0};
                double[] AllNumEndingTimeList = new double[]{0, 0, 0, 0, 0};
                int[] AllNumMainVideoWidthList = new int[]{0, 0, 0, 0, 0};
                float[] AllVideoWidthScaleList = new float[]{0, 0, 0, 0, 0};

                // Parses five records in list order; slot i drives input i+1 and the i-th overlay
                // step.
                for (int i = 0; i < smallGif.size(); i++) {

                    String[] gifAllValues = smallGif.get(i).split("##");
                    AllNumGifList[i] = gifAllValues[0];
                    AllNumWidthList[i] = Integer.parseInt(gifAllValues[1]);
                    AllNumRotationAngleList[i] = Double.parseDouble(gifAllValues[2]);
                    AllNumxList[i] = Double.parseDouble(gifAllValues[3]);
                    AllNumyList[i] = Double.parseDouble(gifAllValues[4]);
                    AllNumStartTimeList[i] = Long.parseLong(gifAllValues[5])/1000.0;
                    AllNumEndingTimeList[i] = Long.parseLong(gifAllValues[6])/1000.0;
                    AllNumMainVideoWidthList[i] = Integer.parseInt(gifAllValues[7]);
                    AllVideoWidthScaleList[i] = (540.0f / (float) AllNumMainVideoWidthList[i]);

                    AllNumxList[i] = AllVideoWidthScaleList[i] * AllNumxList[i];
                    AllNumyList[i] = AllVideoWidthScaleList[i] * AllNumyList[i];

                    AllNumWidthList[i] = (int) (AllVideoWidthScaleList[i] * AllNumWidthList[i]);

                    AllNumxList[i] += 20;
                    AllNumyList[i] += 20;
                    AllNumWidthList[i] -= 44;
                }

                // Six inputs: the video plus five looped sticker sequences feeding [fsg] to
                // [fsg5]. The chain runs [bg]→[bg2]→…→[bg5]→output, with the last record drawn on
                // top. Every step keeps shortest=1, so the video's length bounds the output.
                String[] commands = {"-progress", MyText, "-i", videoUri, "-framerate", getstickerFrameRate(AllNumGifList[0]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[0] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[1]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[1] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[2]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[2] + "/img%4d.png",
                        "-framerate", getstickerFrameRate(AllNumGifList[3]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[3] + "/img%4d.png", "-framerate", getstickerFrameRate(AllNumGifList[4]), "-loop", "1", "-i", TARGET_BASE_PATH + AllNumGifList[4] + "/img%4d.png", "-ss", startTime, "-t", endTime, "-strict", "experimental",
                        "-filter_complex", "[0:v]scale=-1:540,setpts=PTS-STARTPTS[bg];[1:v]scale=" + AllNumWidthList[0] + ":" + AllNumWidthList[0] + ",rotate=" + AllNumRotationAngleList[0] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg];[2:v]scale=" + AllNumWidthList[1] + ":" + AllNumWidthList[1] + ",rotate=" + AllNumRotationAngleList[1] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg2];[3:v]scale=" + AllNumWidthList[2] + ":" + AllNumWidthList[2] + ",rotate=" + AllNumRotationAngleList[2] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg3];[4:v]scale=" + AllNumWidthList[3] + ":" + AllNumWidthList[3] + ",rotate=" + AllNumRotationAngleList[3] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg4];[5:v]scale=" + AllNumWidthList[4] + ":" + AllNumWidthList[4] + "," + "rotate=" + AllNumRotationAngleList[4] + "*PI/180:c=black@'0x00',setpts=PTS-STARTPTS[fsg5];[bg][fsg]overlay=" + AllNumxList[0] + ":" + AllNumyList[0] + ":enable='between(t," + AllNumStartTimeList[0] + "," + AllNumEndingTimeList[0] + ")':shortest=1[bg2];[bg2][fsg2]overlay=" + AllNumxList[1] + ":" + AllNumyList[1] + ":enable='between(t," + AllNumStartTimeList[1] + "," + AllNumEndingTimeList[1] + ")':shortest=1[bg3];[bg3][fsg3]overlay=" + AllNumxList[2] + ":" + AllNumyList[2] + ":enable='between(t," + AllNumStartTimeList[2] + "," + AllNumEndingTimeList[2] + ")':shortest=1[bg4];[bg4][fsg4]overlay=" + AllNumxList[3] + ":" + AllNumyList[3] + ":enable='between(t," + AllNumStartTimeList[3] + "," + AllNumEndingTimeList[3] + ")':shortest=1[bg5];[bg5][fsg5]overlay=" + AllNumxList[4] + ":" + AllNumyList[4] + ":enable='between(t," + AllNumStartTimeList[4] + "," + AllNumEndingTimeList[4] + ")':shortest=1", "-q:v", "3", "-y", outputPath
                };
                Videokit ffmpeg = Videokit.getInstance();

                // Same completion path: the boolean picks the "success" or "fail" branch of
                // sendBroadcast.
                boolean isSuccess = ffmpeg.process(commands);

                if (isSuccess) {

                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "success", context);
                } else {
                    sendBroadcast("com.dorsalia.ffmpeg.applygiffilter", "fail", context);
                }
            }

        }).start();

    }

    //broad cast after completation of videogeneration
    private static void sendBroadcast(String action, String success, Context context) {
        // Any value other than "success" takes the failure branch. Both branches send an implicit
        // broadcast with the given action and a "success" extra, start SucessFlagGetService with
        // flag 2 on success or 3 on failure plus "intent"="video", and store the same flag through
        // FFmpegSettings. They then kill the stored pid and stop this service. It runs on the
        // worker thread that finished the encode.
        if (success.equals("success")) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", success);
            context.sendBroadcast(intent);

            Intent intents = new Intent(context, SucessFlagGetService.class);
            intents.putExtra("flag", 2);
            intents.putExtra("intent", "video");

            // From API 26, startForegroundService requires the started service to call
            // startForeground shortly after, or the system stops the app.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intents);
            } else {
                context.startService(intents);
            }

            // The flag is saved before the kill below; if processid is this process's own pid,
            // nothing after killProcess runs.
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(2);

            // The kill precedes stopService, so in that case the service is stopped by the process
            // ending rather than by the stopService call.
            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, ApplyGifService.class));
        } else {
            // The failure branch mirrors the success branch step for step; only the "success"
            // extra value and the flag (3 instead of 2) differ.
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("success", success);
            context.sendBroadcast(intent);

            Intent intents = new Intent(context, SucessFlagGetService.class);
            intents.putExtra("flag", 3);
            intents.putExtra("intent", "video");

            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intents);
            } else {
                context.startService(intents);
            }

            // Stores 3 so the outcome is recorded even if the broadcast had no receiver at the
            // time.
            FFmpegSettings.getSettings(context).SetSuccessFlagVideo(3);


            android.os.Process.killProcess(processid);
            context.stopService(new Intent(context, ApplyGifService.class));
        }
    }

    /**
     * Returns the "-framerate" value for a sticker's frame sequence, comparing names
     * case-insensitively. Every listed name maps to "5" except "stkr2_hearta", which gives "8",
     * and "stkr2_loove", which gives "6"; unknown names also get "5". For example, "STKR2_HEARTA"
     * returns "8". The name must not be null, since equalsIgnoreCase is called on it.
     */
    public String getstickerFrameRate(String gifName) {
        String imgRate = "5";
        if (gifName.equalsIgnoreCase("stkr_angrybird")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_bday")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_bdayb")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_bdayc")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_bird")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_dancing")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_dancingbanana")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_ghost")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_giraffdance")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_hello")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_mankeydance")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_peguing")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_staystrong")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_thankyou")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_turtle")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr_twity")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_amazing")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_awesome")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_baloon")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_behappy")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_boys")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_doll")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_femalecap")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_friendsforever")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_friendsforevera")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_gogle")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_hearta")) {
            imgRate = "8";
        } else if (gifName.equalsIgnoreCase("stkr2_hey")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_hurray")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_loove")) {
            imgRate = "6";
        } else if (gifName.equalsIgnoreCase("stkr2_splash")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_summera")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_summertree")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr2_tomato")) {
            imgRate = "5";
        } else if (gifName.equalsIgnoreCase("stkr3_sixteen")) {
            imgRate = "5";
        }


        return imgRate;
    }

    /**
     * Returns the filter prefix placed before setpts for the overlay input, with a trailing comma
     * so the caller can append the next filter. Every overlay is scaled to height 540.
     * "overlay_rainfall", matched case-insensitively, also gets colorchannelmixer=aa=0.5, which
     * halves its alpha so the video shows through. The assembled text is then
     * "[1:v]scale=-1:540,colorchannelmixer=aa=0.5,setpts=PTS-STARTPTS[fg]".
     */
    public String getTransperncyOrNot(String gifName) {

        if (gifName.equalsIgnoreCase("overlay_rainfall")) {

            return "scale=-1:540,colorchannelmixer=aa=0.5,";

        } else {
            return "scale=-1:540,";
        }

    }

}
