/*
 * Builds the sound for a silent segment and attaches it. It joins the audio files listed in the
 * shared Audfile.txt into Audio/Aud.mp3, muxes that track onto the segment that TrimSegments cut,
 * and writes the result into the .videoseg folder. onStartCommand copies the intent extras into
 * static fields and records a pid, then calls finalaudiopath. finalaudiopath runs the concat on a
 * worker thread and on success hands off to AddAudio, which muxes on a second thread. Each branch
 * ends in sendBroadcast, which reports the outcome, starts SucessFlagGetService, kills the
 * recorded process and stops this service.
 */
package com.dorsalia.ffmpeg.services.ser;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.ffmpeg.services.SucessFlagGetService;
import com.dorsalia.videoeditor.activity.FirstActivity;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class MergeAudio extends Service {

    /**
     * Static so the worker threads can read them; onStartCommand sets them before any thread
     * starts, and getVideoPath reads extension for the output file.
     */
    public static String extension = "";
    /**
     * Filled from the "songname" extra, which TrimSegments sets to the segment position; AddAudio
     * uses it as the base name of the output file.
     */
    public static String segmentPos = "";
    public static String videopath = "";
    public static String audiopath;
    /**
     * Pid of the running service whose process name contains "service3". If several match, the
     * last one in the list wins; if none match, the previous value is kept. sendBroadcast kills
     * this pid.
     */
    static int id;


    public MergeAudio() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // These must be set before finalaudiopath starts its threads, because the threads read the
        // static copies rather than the intent.
        extension = intent.getStringExtra("extension");
        segmentPos = intent.getStringExtra("songname");
        videopath = intent.getStringExtra("videopath");


        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services for the "service3" process.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(1000);
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).process.contains("service3")) {
                id = procInfos.get(i).pid;
            }
        }
        // Passes this service as the Context that the worker threads later use for broadcasts and
        // stopService.
        finalaudiopath(MergeAudio.this);


        return START_NOT_STICKY;
    }

    /**
     * Starts a worker thread and returns at once. The concat reads
     * TrimSegments.set_flag_in_dir_audio(), so TrimSegments must already have written that list
     * file.
     */
    public static void finalaudiopath(final Context c) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                String geraudiopath = getaudioPath();

                // The concat demuxer reads the list of "file '...'" lines and joins the entries.
                // "-codec copy" joins them without re-encoding, and "-y" overwrites any Aud.mp3
                // left from an earlier run.
                String[] complexCommand = {"-f", "concat", "-i", TrimSegments.set_flag_in_dir_audio(), "-codec", "copy", "-y", geraudiopath};

                if (Videokit.getInstance().process(complexCommand)) {

                    // AddAudio starts its own thread and returns immediately, so the list cleanup
                    // below runs while the mux is still going. The concat has already finished, so
                    // the list is no longer needed.
                    AddAudio(videopath, segmentPos, c, geraudiopath);

                    try {
                        // Empties the list before deleting it, so an empty list remains if the
                        // delete fails.
                        PrintWriter flag_in = new PrintWriter(new File(TrimSegments.set_flag_in_dir_audio()));
                        flag_in.print("");
                        flag_in.close();
                    } catch (Exception e) {
                    }

                    try {
                        File fdelete = new File(TrimSegments.set_flag_in_dir_audio());
                        if (fdelete.exists()) {
                            fdelete.delete();
                        }
                    } catch (Exception e) {
                    }

                } else {

                    // A failed concat is reported straight away; AddAudio is not called.
                    sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", c);

                }
            }
        });
        t.start();


    }


    public static void stop(Context context) {
        context.stopService(new Intent(context, MergeAudio.class));
    }

    /**
     * Muxes the video file at path with the audio at audiopath into getVideoPath(pos). On success
     * it deletes the input video and the Audio folder; each outcome ends in sendBroadcast.
     */
    public static void AddAudio(final String path, final String pos, final Context c, final String audiopath) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String key = path;
                String finalpath = getVideoPath(pos);
                // "-c:v copy" keeps the video stream as it is, while "-c:a aac" re-encodes the
                // sound. "-shortest" stops at the shorter input, so a 12 s video with a 15 s audio
                // track gives a 12 s file.
                String anotherCommand[] = {"-i", key, "-i", audiopath, "-c:v", "copy", "-c:a", "aac", "-strict", "experimental", "-shortest", "-y", finalpath};
                int status;
                if (Videokit.getInstance().process(anotherCommand)) {

                    try {
                        // The input is the "<pos>audio" segment from TrimSegments. It is removed
                        // only after the mux succeeds, so a failure leaves it in place.
                        File od = new File(key);
                        if (od.exists()) {
                            od.delete();
                        }
                    } catch (Exception e) {
                    }

                    // Requests the media scan three times; status is only the loop counter.
                    for (status = 0; status < 3; status++) {

                        try {
                            scanMediaCard(finalpath);
                        } catch (Exception e) {
                            break;
                        }

                    }


                    try {
                        // Deletes the whole Audio folder, including Aud.mp3, once the merged file
                        // exists.
                        String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
                        File fdelete = new File(root_sd + "/Audio");
                        DeleteRecursive(fdelete);
                    } catch (Exception e) {

                    }

                    sendBroadcast("com.dorsalia.ffmpeg.trimve", "success", c);


                } else {

                    sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", c);

                }

            }

        });
        t.start();


    }


    /**
     * Stops this service by class and has the same effect as stop.
     */
    public static void Stopservice1(Context context) {

        context.stopService(new Intent(context, MergeAudio.class));

    }

    public void stop1() {
        stopSelf();
    }


    /**
     * Creates the Audio folder under external storage if it is missing. The fixed file name means
     * each run reuses the same Aud.mp3.
     */
    public static String getaudioPath() {

        String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(root_sd + "/Audio");
        boolean exists = file.exists();

        if (!exists) {
            file.mkdirs();
        }
        String ff = file.getAbsolutePath();

        return (ff + "/Aud.mp3");
    }


    /**
     * Deletes depth-first, removing the children before the parent, because File.delete does not
     * remove a directory that still has entries.
     */
    static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();


    }


    /**
     * Uses FirstActivity.context, not the caller's context. The completion listener is empty and
     * exceptions are swallowed, so the caller gets no result.
     */
    private static void scanMediaCard(String Path) {

        try {
            MediaScannerConnection.scanFile(FirstActivity.context, new String[]{Path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Output path in the dot-prefixed .videoseg folder, e.g. pos "3" and extension "mp4" give
     * ".../.videoseg/3.mp4".
     */
    public static String getVideoPath(String pos) {

        String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(root_sd + "/.videoseg");
        boolean exists = file.exists();

        if (!exists) {
            file.mkdirs();
        }

        String ff = file.getAbsolutePath();

        // If extension is still "" from its initial value, pos "3" gives ".../.videoseg/3." with a
        // trailing dot.
        return (ff + "/" + pos + "." + extension);

    }


    /**
     * Broadcasts the given action with the outcome string in the "success" extra. It then starts
     * SucessFlagGetService, kills the recorded pid and stops this service.
     */
    private static void sendBroadcast(String event_name, String sucess_or_Fail, Context context) {
        if (sucess_or_Fail.equals("success")) {

            Intent mintent = new Intent();
            mintent.setAction(event_name);
            mintent.putExtra("success", sucess_or_Fail);
            context.sendBroadcast(mintent);

            Intent i2 = new Intent(context, SucessFlagGetService.class);
            // Flag 2 marks success and flag 3 (in the else branch) marks failure.
            i2.putExtra("flag", 2);
            i2.putExtra("intent", "video");
            // From Android O, a background caller must use startForegroundService, and the started
            // service has to call startForeground soon after.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(i2);
            } else {
                context.startService(i2);
            }

            // Kills the "service3" process before asking the system to stop this service.
            android.os.Process.killProcess(id);
            Stopservice1(context);

        } else {
            Intent mintent = new Intent();
            mintent.setAction(event_name);
            mintent.putExtra("success", sucess_or_Fail);
            context.sendBroadcast(mintent);


            Intent i1 = new Intent(context, SucessFlagGetService.class);
            i1.putExtra("flag", 3);
            i1.putExtra("intent", "video");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(i1);
            } else {
                context.startService(i1);
            }

            android.os.Process.killProcess(id);
            Stopservice1(context);
        }
    }


}
