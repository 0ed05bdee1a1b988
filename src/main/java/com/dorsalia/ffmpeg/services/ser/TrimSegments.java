/*
 * Cuts one segment out of a video with an ffmpeg stream copy into the .videoseg folder.
 * onStartCommand reads the times, position and counter from the intent, records a pid and the
 * source extension in static fields, then calls CutVideoSegments. CutVideoSegments checks whether
 * the source has an audio track and starts a worker thread. If the source has audio, the cut file
 * is the finished segment and the thread reports success or failure. If it has none, the thread
 * first writes an ffmpeg concat list of repeated audio entries to Audfile.txt, cuts to a
 * "<pos>audio" file and starts MergeAudio to add the sound. The static fields carry state between
 * onStartCommand, the thread and MergeAudio.
 */
package com.dorsalia.ffmpeg.services.ser;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.ffmpeg.services.SucessFlagGetService;
import com.dorsalia.videoeditor.activity.FirstActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TrimSegments extends Service {


    public static String getvideopath;
    public static String previousurl;
    public static String audioname;
    /**
     * Set from the "sttime" extra. The worker thread parses it as milliseconds, which is why the
     * local min in onStartCommand does not replace it.
     */
    public static String max;
    public static String min;
    /**
     * Set from the "endt" extra and parsed as milliseconds alongside min.
     */
    public static String mx;
    /**
     * The list loop treats this as the seconds that each audio entry covers, for example 5.
     */
    public static long audiotime = 5;
    /**
     * Text of the concat list. It is only ever appended to here, and the whole accumulated text is
     * rewritten to the list file on each append.
     */
    public static String finalaudiopath = "";
    public static String extension = "";
    public  static String startaudio;
    /**
     * Holds the METADATA_KEY_HAS_AUDIO result; null means no audio track. It starts as "" and
     * Stopservice1 resets it to "", so a source whose metadata read throws keeps a non-null value
     * and is treated as having audio.
     */
    static String audionull = "";
    /**
     * Starting multiplier for the list loop, taken from the intent and incremented once per
     * appended entry.
     */
    static int counter;
    /**
     * Pid of the running service whose process name contains "service1"; the last match wins. It
     * is killed after each outcome.
     */
    static int id;
    static long maxtime;
    /**
     * Set by write_data_in_file_audio_file when the list cannot be written; the thread then
     * reports failure and skips ffmpeg.
     */
    private static boolean audiolistfailed;
    long checkaudio;
    long start;
    long end;

    public TrimSegments() {


    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        final String videopath = intent.getStringExtra("videopath");
        // mintime and maxtime go to ffmpeg as time strings, while sttime and endt below are
        // millisecond numbers used only to size the audio list.
        final String min = intent.getStringExtra("mintime");
        final String max = intent.getStringExtra("maxtime");
        final String pos = intent.getStringExtra("pos");
        // The "counter" extra must be a decimal integer string, otherwise Integer.parseInt throws
        // here.
        counter = Integer.parseInt(intent.getStringExtra("counter"));

        TrimSegments.min = intent.getStringExtra("sttime");
        TrimSegments.mx = intent.getStringExtra("endt");


        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services for the "service1" process.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(1000);
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).process.contains("service1")) {
                id = procInfos.get(i).pid;
            }
        }
        // Takes the text after the last dot, so "/x/clip.mp4" gives "mp4". With no dot,
        // lastIndexOf returns -1 and the whole trimmed path is used.
        extension = videopath.trim().substring(videopath.trim().lastIndexOf(".") + 1, videopath.trim().length());

        CutVideoSegments(videopath, min, max, TrimSegments.this, pos);
        return START_NOT_STICKY;
    }

    /**
     * Reads the audio flag on the calling thread, then does the cutting on a new thread.
     * start_time and end_time are the ffmpeg time strings, and pos names the output file.
     */
    public static void CutVideoSegments(final String path, final String start_time, final String end_time, final Context c, final String pos) {


        audiolistfailed = false;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);

            // Android returns "yes" for this key when the source has an audio track and null
            // otherwise; any exception leaves audionull unchanged.
            audionull = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);


        } catch (Exception e) {
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                // Both fields must parse as longs. Integer division gives whole seconds, so sttime
                // 2000 and endt 17500 give diff 15.
                Long stringstarttime = Long.parseLong(min);
                Long stringendime = Long.parseLong(mx);
                Long diff = (stringendime - stringstarttime) / 1000;
                Long audio = audiotime;

                // A start of "00:00:00" takes the branch that cuts from the beginning without a
                // seek.
                if (start_time.equals("00:00:00")) {

                    //No Audio File
                    if (audionull == null) {

                        // A silent source is cut to "<pos>audio" so that MergeAudio can write the
                        // final "<pos>" file and delete this intermediate one.
                        getvideopath = getVideoPath(pos + "audio");

                        if (audio < diff) {
                            // Adds entries until audio*counter reaches diff. With audio 5, diff 15
                            // and counter 1: 5<15 adds an entry (counter 2), 10<15 adds another
                            // (counter 3), then 15<15 stops, leaving two entries.
                            while (audio * counter < diff) {

                                counter++;

                                finalaudiopath = finalaudiopath + "file '" + FirstActivity.getaudiopath() + "'\n";
                                if (finalaudiopath == null) {

                                } else {
                                    write_data_in_file_audio_file(finalaudiopath);
                                }
                            }

                        } else {
                            // A window no longer than audiotime gets a single entry.
                            finalaudiopath = finalaudiopath + "file '" + FirstActivity.getaudiopath() + "'\n";
                            write_data_in_file_audio_file(finalaudiopath);

                        }

                        try {

                            // Requests a media scan of the list file at this fixed path.
                            String dir = "/storage/emulated/0/Audfile.txt";
                            File f = new File(dir);
                            scanMediaCardClient(c, f);


                        } catch (Exception e) {
                        }
                    } else {
                        getvideopath = getVideoPath(pos);
                    }

                    // Stops before cutting if the list could not be written, because MergeAudio's
                    // concat would depend on it.
                    if (audiolistfailed) {
                        sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", c);
                        android.os.Process.killProcess(id);
                        return;
                    }
                    // "-t" gives an output duration, so end_time is read as the length from the
                    // start of the file. Stream copy avoids re-encoding.
                    String command[] = {"-t", end_time, "-i", path, "-c:v", "copy", "-c:a", "copy", "-y", getvideopath};


                    if (Videokit.getInstance().process(command)) {

                        //Audio present :
                        if (audionull != null) {
                            for (int i = 0; i < 3; i++) {
                                try {
                                    scanMediaCard(getvideopath);
                                } catch (Exception e) {
                                    break;
                                }

                            }


                            sendBroadcast("com.dorsalia.ffmpeg.trimve", "success", c);
                            Stopservice1(c);
                            android.os.Process.killProcess(id);

                        } else {

                            // Hands the silent segment to MergeAudio with the extension and
                            // position it needs to name the final file; MergeAudio then reads the
                            // list written above.
                            Intent i1 = new Intent(c, MergeAudio.class);
                            i1.putExtra("extension", extension);
                            i1.putExtra("videopath", getvideopath);
                            i1.putExtra("songname", pos);
                            c.startService(i1);
                            android.os.Process.killProcess(id);
                            Stopservice1(c);
                        }

                    } else {

                        sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", c);
                        android.os.Process.killProcess(id);

                    }

                } else {

                    //Audio Not present :
                    if (audionull == null) {
                        // Same list building as the "00:00:00" branch; the only difference is the
                        // ffmpeg command below.
                        getvideopath = getVideoPath(pos + "audio");

                        if (audio < diff) {

                            while (audio * counter < diff) {

                                counter++;
                                finalaudiopath = finalaudiopath + "file '" + FirstActivity.getaudiopath() + "'\n";
                                if (finalaudiopath == null) {

                                } else {
                                    write_data_in_file_audio_file(finalaudiopath);
                                }
                            }

                        } else {
                            finalaudiopath = finalaudiopath + "file '" + FirstActivity.getaudiopath() + "'\n";
                            write_data_in_file_audio_file(finalaudiopath);

                        }
                        try {
                            String dir = "/storage/emulated/0/Audfile.txt";
                            File f = new File(dir);
                            scanMediaCardClient(c, f);
                        } catch (Exception e) {
                        }
                    } else {
                        getvideopath = getVideoPath(pos);
                    }

                    if (audiolistfailed) {
                        sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", c);
                        android.os.Process.killProcess(id);
                        return;
                    }
                    // "-ss" placed before "-i" seeks the input to start_time, and "-t" then limits
                    // the output to end_time of duration from that point.
                    String command2[] = {"-ss", start_time, "-i", path, "-t", end_time, "-c:v", "copy", "-c:a", "copy", "-y", getvideopath};


                    if (Videokit.getInstance().process(command2)) {


                        //Intialize if audio not present :
                        if (audionull == null) {

                            // A silent source goes to MergeAudio instead of being reported here.
                            Intent i1 = new Intent(c, MergeAudio.class);
                            i1.putExtra("extension", extension);
                            i1.putExtra("videopath", getvideopath);
                            i1.putExtra("songname", pos);
                            c.startService(i1);
                            android.os.Process.killProcess(id);
                            Stopservice1(c);

                        } else {
                            // Requests the media scan three times before reporting success.
                            for (int i = 0; i < 3; i++) {
                                scanMediaCard(getvideopath);
                            }

                            sendBroadcast("com.dorsalia.ffmpeg.trimve", "success", c);
                            android.os.Process.killProcess(id);
                            Stopservice1(c);

                        }

                    } else {

                        sendBroadcast("com.dorsalia.ffmpeg.trimve", "fail", c);
                        android.os.Process.killProcess(id);

                    }


                }
            }
        });
        // The worker thread uses the static fields set by onStartCommand and this method, so a
        // second start while it runs would change them.
        t.

                start();


    }


    /**
     * Same naming as MergeAudio.getVideoPath, but it uses this class's extension, so both stages
     * write into the same .videoseg folder.
     */
    public static String getVideoPath(String pos) {

        String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(root_sd + "/.videoseg");
        boolean exists = file.exists();

        if (!exists) {
            file.mkdirs();
        }

        String ff = file.getAbsolutePath();

        return (ff + "/" + pos + "." + extension);

    }


    /**
     * Resets counter and audionull so that the next run starts from their initial values;
     * finalaudiopath is not reset here.
     */
    public static void Stopservice1(Context context) {

        context.stopService(new Intent(context, TrimSegments.class));
        counter = 0;
        audionull = "";
    }

    public void stop1() {
        stopSelf();
    }


    /**
     * Returns 1 if a representative frame from getFrameAtTime is taller than it is wide, otherwise
     * 0. The retriever is released in every case.
     */
    public static int getRotationResponse(String f) {

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(f);
            Bitmap thumb = media.getFrameAtTime();
            if (thumb.getWidth() < thumb.getHeight()) {
                return 1;
            }
            return 0;
        } finally {
            try {
                media.release();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Scans with the caller's context; the listener is empty and exceptions are swallowed.
     */
    public static void scanMediaCardClient(Context context, File f) {

        try {
            MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * FileOutputStream opened without append truncates the file, so each call replaces the whole
     * list. Write errors are caught here and recorded in audiolistfailed.
     */
    public static void write_data_in_file_audio_file(String finalcommand) {
        FileOutputStream fout = null;
        try {

            File f = new File(set_flag_in_dir_audio());
            // Opening the stream creates the file, so createNewFile on the next line finds it
            // already present.
            fout = new FileOutputStream(f);
            f.createNewFile();

            fout.write(finalcommand.getBytes());
            fout.flush();

        } catch (Exception e) {
            audiolistfailed = true;
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Uses FirstActivity.context; the listener is empty and exceptions are swallowed.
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
     * Path of the concat list that this class writes and that MergeAudio reads, empties and
     * deletes.
     */
    public static String set_flag_in_dir_audio() {
        Environment.getExternalStorageDirectory().getAbsolutePath();
        String path_audio = Environment.getExternalStorageDirectory() + "/Audfile.txt";
        return path_audio;
    }


    /**
     * Same reporting as MergeAudio.sendBroadcast: flag 2 for success and 3 for failure. Here id is
     * the "service1" pid and Stopservice1 also resets counter and audionull.
     */
    private static void sendBroadcast(String event_name, String sucess_or_fail, Context context) {
        if (sucess_or_fail.equals("success")) {

            Intent mintent = new Intent();
            mintent.setAction(event_name);
            mintent.putExtra("success", sucess_or_fail);
            context.sendBroadcast(mintent);

            Intent i2 = new Intent(context, SucessFlagGetService.class);
            i2.putExtra("flag", 2);
            i2.putExtra("intent", "video");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(i2);
            } else {
                context.startService(i2);
            }

            android.os.Process.killProcess(id);
            Stopservice1(context);

        } else {
            Intent mintent = new Intent();
            mintent.setAction(event_name);
            mintent.putExtra("success", sucess_or_fail);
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
