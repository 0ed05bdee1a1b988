/*
 * Starts a video trim in a separate TrimSegments service and handles the single result broadcast
 * that comes back. startAllProcessAndRegisterBroadcast resets the shared static flags and creates
 * the progress text file. It sets the stored video success flag to 1 and kills the processes
 * recorded for service1 to service4. For "trim" it turns the millisecond bounds into HH:MM:SS
 * strings and hands them to startTriming. onReceive acts only on the first broadcast after each
 * reset: it records whether the extra said "success", stops TrimSegments and dismisses the gallery
 * progress dialog. Most state is static, so the values set when a job starts can be read by
 * whichever receiver instance gets the broadcast.
 */
package com.dorsalia.ffmpeg;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;

import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.gallery.Ig_GridViewAdapterVideoNew;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FFmpegBrocastReceiver extends BroadcastReceiver {
    /**
     * Captured by startAllProcessAndRegisterBroadcast and used by startTriming to stop and start
     * TrimSegments, so startTriming depends on that call having run first.
     */
    private static Context activityContext;
    /**
     * Compared with "trim" in onReceive to decide whether the success path stops the service.
     */
    public static String operarionFlag;
    /**
     * Used by getVideoPath only while copyFlag is true; otherwise the name ends in ".mp4".
     */
    public static String extension = "mp4";
    /**
     * Length of the trimmed range in milliseconds, end minus start, e.g. start 5000 and end 12000
     * give 7000.
     */
    public static long totalTimeSegVise;
    static int id;
    static int id1;
    /**
     * Gate for onReceive: reset to 0 at each start and raised to 1 by the first broadcast, so
     * later broadcasts are ignored until the next start.
     */
    static int recieverCallOnce;
    /**
     * Process ids of running services whose process name contains service1 to service4; a name
     * that is not found leaves the value from an earlier scan in place.
     */
    static int idk, idk1, idk2, idk3;
    /**
     * Start and end in milliseconds parsed from the trim arguments; startTriming also forwards
     * them unformatted as the "sttime" and "endt" extras.
     */
    long time1, time;
    int counter = 0;
    String LocalPath = "";
    public static boolean copyFlag;
    /**
     * False after construction and after each start; set to true only when the first result
     * broadcast carries "success".
     */
    public static boolean FFmpegResultFlag;
    public static boolean flagComplete;
    public boolean stopservice = false;
    FFmpegSettings settings;

    /**
     * Resets the static result flag, which affects every instance, not just this one.
     */
    public FFmpegBrocastReceiver() {
        FFmpegResultFlag = false;
    }

    /**
     * For "trim", arrAlignmentStart must hold at least five entries: start ms, end ms, total
     * duration, video path and position. Non-numeric entries at index 0 or 1 make Long.parseLong
     * throw NumberFormatException.
     */
    @SuppressWarnings("deprecation")
    public void startAllProcessAndRegisterBroadcast(String[] arrAlignmentStart,
                                                    String operationpram, Context context) {
        recieverCallOnce = 0;
        copyFlag = false;
        FFmpegResultFlag = false;
        stopservice = false;
        totalTimeSegVise = 0;

        // A failure to create the progress file is only printed, and the job still starts.
        try {
            createfile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        activityContext = context;
        settings = FFmpegSettings.getSettings(activityContext);
        // Stored flag 1 here; ApplyEffectService writes 2 on success and 3 on failure to the same
        // setting.
        settings.SetSuccessFlagVideo(1);
        copyFlag = false;
        operarionFlag = operationpram;
        progressShowActivity.mProgressStatus = 0;

        // getRunningServices is deprecated, which is why the method suppresses deprecation
        // warnings.
        ActivityManager manager = (ActivityManager) activityContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager
                .getRunningServices(1000);
        // loop that cycles through all running services and remembers the
        // process ids of the segment services
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.process.contains("service1")) {
                idk = service.pid;
            }
            if (service.process.contains("service2")) {
                idk1 = service.pid;
            }
            if (service.process.contains("service3")) {
                idk2 = service.pid;
            }
            if (service.process.contains("service4")) {
                idk3 = service.pid;
            }
        }

        android.os.Process.killProcess(idk);
        android.os.Process.killProcess(idk1);
        android.os.Process.killProcess(idk2);
        android.os.Process.killProcess(idk3);
        System.gc();

        // Any other operation value only resets the state and kills the recorded processes; no
        // work is started.
        if (operationpram.equals("trim")) {
            String sttime, endt, totaldur, videopath, pos;
            sttime = arrAlignmentStart[0];
            endt = arrAlignmentStart[1];
            totaldur = arrAlignmentStart[2];
            videopath = arrAlignmentStart[3];
            pos = arrAlignmentStart[4];
            // Example: "65000" and "125500" give startTime "00:01:05" and a 60500 ms duration
            // formatted as "00:01:00". The leftover milliseconds are dropped from both strings.
            time = Long.parseLong(sttime);
            time1 = Long.parseLong(endt);
            totalTimeSegVise = time1 - time;
            String startTime = getTimeForTrackFormat(time);
            String duration = getTimeForTrackFormat(time1 - time);
            LocalPath = videopath;
            startTriming(startTime, duration, totaldur, videopath, pos);
        }
    }

    /**
     * createNewFile returns false and leaves the content untouched when the file already exists;
     * getVideoTextFilePath1 creates the parent directory first.
     */
    public void createfile() throws IOException {
        File myFile = new File(getVideoTextFilePath1());
        myFile.createNewFile();
    }

    /**
     * Creates the MergedVideos folder under external storage if it is missing, then returns the
     * fixed path of VidMerge.txt inside it.
     */
    public static String getVideoTextFilePath1() {
        String directory_path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
        File mediaStorage = new File(directory_path);
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }
        return mediaStorage.getAbsolutePath() + "/VidMerge.txt";
    }

    /**
     * Example: 3725000 ms is 3725 s, so hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5,
     * giving "01:02:05". Hours do not wrap at 24.
     */
    public static String getTimeForTrackFormat(long timeInMilliSeconds) {
        String finalTimerString = "";

        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                .toMinutes(timeInMilliSeconds));
        long hours = TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                .toHours(timeInMilliSeconds));

        finalTimerString = String.format("%02d:%02d:%02d", hours, minutes,
                seconds);
        return finalTimerString;
    }

    public static void freeFile() {
        try {
            String segment_path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/.videoseg";
            new File(segment_path);
        } catch (Exception e) {
        }
        try {
            String segment_path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Audio";
            new File(segment_path);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, so children go before their parent, because File.delete cannot remove a
     * directory that still has entries.
     */
    static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Each call builds a new name from the current millisecond clock, in the form
     * VidMerge<millis>.mp4, or with the configured extension while copyFlag is set.
     */
    public static String getVideoPath() {
        String directory_path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/MergedVideos";
        File file = new File(directory_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String path;
        if (copyFlag)
            path = file.getAbsolutePath() + "/VidMerge"
                    + System.currentTimeMillis() + "." + extension;
        else
            path = file.getAbsolutePath() + "/VidMerge"
                    + System.currentTimeMillis() + ".mp4";
        return path;
    }



    /**
     * Stops any running TrimSegments first, then starts it with a fresh intent. All extras are
     * strings, including the raw millisecond bounds and a counter of "0".
     */
    public void startTriming(String startTime, String duration, String totaldurr,
                             String videopath, String pos) {
        try {
            activityContext.stopService(new Intent(activityContext,
                    TrimSegments.class));
        } catch (Exception e) {
        }
        Intent i = new Intent(activityContext, TrimSegments.class);
        i.putExtra("mintime", "" + startTime);
        i.putExtra("maxtime", "" + duration);
        i.putExtra("sttime", "" + time);
        i.putExtra("endt", "" + time1);
        i.putExtra("counter", "" + 0);
        i.putExtra("videopath", videopath);
        i.putExtra("totalduration", totaldurr);
        i.putExtra("pos", pos);
        activityContext.startService(i);
    }

    @TargetApi(17)
    public int getRotationresposeCodeForList(String strPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String degreesS;
        int WidthVal = 0, HeightVal = 0;
        Bitmap bm1;
        try {
            retriever.setDataSource(strPath);
            degreesS = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            bm1 = retriever.getFrameAtTime();
            HeightVal = bm1.getHeight();
            WidthVal = bm1.getWidth();
        } finally {
            retriever.release();
        }
        bm1 = null;

        if (Build.VERSION.SDK_INT >= 17) {
            if (degreesS.equals("90"))
                return 1;
            else if (degreesS.equals("180"))
                return 1;
            else if (degreesS.equals("270"))
                return 1;
            else
                return 0;

        } else {
            if (WidthVal <= HeightVal) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /**
     * Decodes one frame and returns 1 when it is not wider than it is tall: 720x1280 gives 1 and
     * 1920x1080 gives 0.
     */
    public int getRotationResponse(String strPath) throws IOException {
        int WidthVal, HeightVal;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bm1;
        try {
            retriever.setDataSource(strPath);
            bm1 = retriever.getFrameAtTime();

            WidthVal = bm1.getWidth();
            HeightVal = bm1.getHeight();
        } finally {
            retriever.release();
        }
        bm1 = null;
        if (WidthVal <= HeightVal) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The success branch stops TrimSegments and dismisses the dialog only when the operation is
     * "trim"; the failure branch does both for any operation.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String finaldata = intent.getStringExtra("success");
        if (recieverCallOnce == 0) {
            recieverCallOnce = recieverCallOnce + 1;
            if (finaldata.equals("success")) {
                FFmpegResultFlag = true;
                if (FFmpegBrocastReceiver.operarionFlag.equals("trim")) {

                    try {
                        counter = 0;
                        android.os.Process.killProcess(id);

                        context.stopService(new Intent(context,
                                TrimSegments.class));
                        try {
                            if (Ig_GridViewAdapterVideoNew.progressdialog != null)
                                Ig_GridViewAdapterVideoNew.progressdialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    } catch (Exception e) {
                    }

                    freeFile();

                }
            } else {
                FFmpegResultFlag = false;
                try {
                    counter = 0;
                    android.os.Process.killProcess(id);

                    context.stopService(new Intent(context, TrimSegments.class));
                    try {
                        if (Ig_GridViewAdapterVideoNew.progressdialog != null)
                            Ig_GridViewAdapterVideoNew.progressdialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                } catch (Exception e) {
                }
                freeFile();

                freeFile();
            }

        }
    }

    private void scanMediaCard(final String MSGSEND) {
    }
}
