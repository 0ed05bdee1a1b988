/*
 * Starts one video-processing job at a time and handles its single result broadcast.
 * startAllProcessAndRegisterBroadcast resets the shared static state and kills service processes
 * whose names match known markers. It then sends to one helper by operation name; each helper
 * packs its arguments into an Intent for a processing service, opens a progress screen and stores
 * the input and output paths in SharedPref. onReceive later reads the "success" extra once per
 * job, guarded by recieverCallOnce. On success it scans the stored output path into the media
 * store; on failure it closes the progress screens and deletes that output. Either way freeFile
 * empties the two helper text files.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalia.ffmpeg.services.ApplyEffectService;
import com.dorsalia.ffmpeg.services.ApplyGifService;
import com.dorsalia.ffmpeg.services.ApplyTextService;
import com.dorsalia.ffmpeg.services.ChangeSpeedSlowFast;
import com.dorsalia.ffmpeg.services.MergeVideoService;
import com.dorsalia.ffmpeg.services.TrimVideoService;
import com.dorsalia.ffmpeg.services.VideoToMp3Service;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.ActivityEffect_Preview;
import com.dorsalia.videoeditor.activity.ActivityEffect_PreviewProgress;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.activity.StickerListsDetails;
import com.dorsalia.videoeditor.activity.TextListsDetails;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.gallery.Ig_GridViewAdapterVideoNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;
import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Broad cast receiver to handle all the video processing actions
 */
public class FFmpegBroadCastReciever extends BroadcastReceiver {

    /**
     * Set to true by onReceive once the current job's result has been handled, whichever way it
     * ended, and cleared when a job starts.
     */
    public static boolean FFmpegResultFlag;
    /**
     * Static, so the operation name written by the start method is shared by every instance,
     * including the one the system creates to deliver a broadcast.
     */
    public static String operarionFlag;
    public static boolean copyFlag;
    public static long TotalTime;
    public static String extension = "mp4";
    /**
     * Duration in milliseconds of the segment being trimmed; reset to 0 per job and set only on
     * the "trimwithblankaudio" route, e.g. 125000 - 65000 = 60000.
     */
    public static long totalTimeSegVise;
    public static boolean flagComplete;
    /**
     * 0 means the current job's result is still pending; the start method sets it to 0 and
     * onReceive raises it on the first broadcast, so later broadcasts for the same job are
     * ignored.
     */
    static int recieverCallOnce;
    /**
     * Static so that broadcast-delivery instances and the static scanMediaCard can reach the
     * context passed to the most recent start call.
     */
    private static Context activityContext;
    FFmpegSettings settings;
    /**
     * Pending arguments for an audio extraction that waits on the codec dialog; the click
     * listeners read them here because they run after the start method has returned.
     */
    String videoUriMp3, startTimeMp3, endTimeMp3, outputPathMp3, audiocodecMp3;
    int counter = 0;
    String LocalPath = "";
    public boolean stopservice = false;
    /**
     * Accumulates one concat-list line per merged video; it is an instance field and is never
     * reset here, so each mergeVideo call on the same instance appends to the previous lines.
     */
    public String finalvideopath = "";
    /**
     * Set when writing the concat list throws; mergeVideo then takes the route that does not pass
     * the list file.
     */
    boolean videolistfailed;
    /**
     * Trim start and end in milliseconds for the "trimwithblankaudio" route; startTriming sends
     * them on as the sttime and endt extras.
     */
    long time, time1;
    /**
     * Pids of running service processes found by name match; each starts at 0 and holds the pid of
     * the last matching entry.
     */
    int processid1 = 0, processid2 = 0, processid3 = 0, processid4 = 0,
            processid5 = 0, processid6 = 0, processid7 = 0, processid8 = 0,
            processidtrim = 0, processidmergeaudio = 0,
            processidtext = 0;

    /**
     * Runs for every instance, including those the system creates to deliver a broadcast, and
     * clears FFmpegResultFlag unless the current job's result has already been handled.
     */
    public FFmpegBroadCastReciever() {
        if (recieverCallOnce == 0) {
            FFmpegResultFlag = false;
        }
        // Default codec for the dialog-driven audio path until a codec is read from the video.
        audiocodecMp3 = "mp3";
    }

    /**
     * Entry point for a job: resets static state, creates vidEditors.txt, kills matching service
     * processes, then sends to a helper chosen by operationFlag with positional arguments.
     * Expected counts are trimvideo 5, filter 7, effect 6, textonvideo 4, videoTomp3 3, videospeed
     * 3, trimwithblankaudio 5, and Mergevideo none, since it reads the gallery selection; fewer
     * arguments throw ArrayIndexOutOfBoundsException. An unrecognised name still runs the reset
     * and kill steps but starts no service.
     */
    public void startAllProcessAndRegisterBroadcast(String[] arguments,
                                                    String operationFlag, Context context) {

        recieverCallOnce = 0;
        copyFlag = false;
        FFmpegResultFlag = false;
        stopservice = false;
        totalTimeSegVise = 0;
        activityContext = context;
        // A failure to create the file is only printed, so the job still starts.
        try {
            createfile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Up to 1000 running services are listed and matched by substring of their process name.
        ActivityManager manager = (ActivityManager) activityContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager
                .getRunningServices(1000);
        // Matches use contains, so one process can set several ids: a name containing
        // "videospeedservice1" also contains "service1", so processidtrim can end up with the same
        // pid as processid1.
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).process
                    .contains("videospeedservice1")) {
                processid1 = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process
                    .contains("trimvideoservice2")) {
                processid2 = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process
                    .contains("videotomp3service3")) {
                processid3 = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process
                    .contains("videotomergeservice4")) {
                processid4 = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process.contains("ApplyGifService2")) {
                processid5 = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process
                    .contains("ApplyEffectService2")) {
                processid6 = runningServices.get(i).pid;
            }
            // A name containing "videotomp3service3" also contains "service3" two checks below, so
            // processidmergeaudio can take that pid too.
            if (runningServices.get(i).process.contains("service1")) {
                processidtrim = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process.contains("service3")) {
                processidmergeaudio = runningServices.get(i).pid;
            }
            if (runningServices.get(i).process.contains("ApplyTextService")) {
                processidtext = runningServices.get(i).pid;
            }
        }
        // Each collected pid is killed before the new service is started, so a service left over
        // from an earlier job does not run alongside it.
        android.os.Process.killProcess(processid1);
        android.os.Process.killProcess(processid2);
        android.os.Process.killProcess(processid3);
        android.os.Process.killProcess(processid4);
        android.os.Process.killProcess(processid5);
        android.os.Process.killProcess(processid6);
        android.os.Process.killProcess(processidtrim);
        android.os.Process.killProcess(processidmergeaudio);
        android.os.Process.killProcess(processidtext);
        settings = FFmpegSettings.getSettings(activityContext);
        copyFlag = false;
        settings.SetSuccessFlagVideo(1);

        this.operarionFlag = operationFlag;
        // Progress is reset to 0 before any progress screen for this job is opened.
        progressShowActivity.mProgressStatus = 0;
        // Names are compared with equals and are case-sensitive, e.g. "Mergevideo" and
        // "videoTomp3" must be spelled exactly so.
        if (operationFlag.equals("trimvideo")) {
            trimVideo(arguments[0], arguments[1], arguments[2], arguments[3],
                    arguments[4]);

        } else if (operationFlag.equals("filter")) {
            applyFilterVideo(arguments[0], arguments[1], arguments[2],
                    arguments[3], arguments[4], arguments[5], arguments[6]);

        } else if (operationFlag.equals("effect")) {
            applyEffectVideo(arguments[0], arguments[1], arguments[2],
                    arguments[3], arguments[4], arguments[5]);

        } else if (operationFlag.equals("textonvideo")) {
            applyTextOnVideo(arguments[0], arguments[1], arguments[2],
                    arguments[3]);

        } else if (operationFlag.equals("videoTomp3")) {
            // Start and end are millisecond strings; videoToMp3 converts them to hh:mm:ss itself.
            String videoUri = arguments[0];
            String startTime = arguments[1];
            String endTime = arguments[2];

            String audiocodec = "mp3";
            // If the native library is missing or the source is rejected, the exception is dropped
            // and audiocodec keeps its "mp3" default, so extraction still goes ahead as MP3.
            try{
                FFmpegMediaMetadataRetriever retriever1 = new FFmpegMediaMetadataRetriever();
                retriever1
                        .extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                retriever1.setDataSource(videoUri.toString());
                audiocodec = retriever1
                        .extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                retriever1.release();
            }catch (UnsatisfiedLinkError | IllegalArgumentException e){

            }


            // A null codec from the retriever is treated as "no audio track": only a toast is
            // shown and no service or progress screen starts.
            if(audiocodec==null){
                Toast.makeText(context,context.getResources().getString(R.string.no_audio_toast),Toast.LENGTH_LONG).show();
            }else {
                // Any codec other than aac, m4a or mp3 becomes mp3; for example "opus" goes
                // straight to MP3, while "aac" opens the choice dialog below.
                if (!(audiocodec.equals("aac") || audiocodec.equals("m4a") || audiocodec.equals("mp3"))) {
                    audiocodec = "mp3";
                }
                if (audiocodec.equals("mp3")) {
                    String outPut = getAudioOutputPath("mp3");
                    videoToMp3(videoUri, startTime, endTime, outPut, audiocodec);
                } else {
                    // Copied into fields because the click listeners below run later and read
                    // these fields rather than the locals.
                    videoUriMp3 = videoUri;
                    startTimeMp3 = startTime;
                    endTimeMp3 = endTime;
                    audiocodecMp3 = audiocodec;
                    final Dialog dialog = new Dialog(activityContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_trim_options);
                    // Attributes are copied from the dialog window and applied after show() so the
                    // dialog spans the full width.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                    dialog.show();
                    dialog.getWindow().setAttributes(lp);
                    Button trimSelected = (Button) dialog
                            .findViewById(R.id.trimSelected);
                    Button trimNonSelected = (Button) dialog
                            .findViewById(R.id.trimNonSelected);
                    // The first button offers the source codec, e.g. "AAC(Recommended)", the
                    // second forces MP3.
                    trimSelected.setText(audiocodec.toUpperCase() + "(Recommended)");
                    trimSelected.setTextColor(Color.parseColor("#4fa2f2"));
                    trimNonSelected.setText("MP3");
                    trimSelected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen codec is also the file extension, e.g.
                            // ".../VideoTomp3/VideoEditor<millis>.aac".
                            outputPathMp3 = getAudioOutputPath(audiocodecMp3);
                            videoToMp3(videoUriMp3, startTimeMp3, endTimeMp3, outputPathMp3, audiocodecMp3);
                            dialog.dismiss();
                        }
                    });
                    trimNonSelected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Overwrites the stored codec so both the extension and the service
                            // extra become mp3.
                            audiocodecMp3 = "mp3";
                            outputPathMp3 = getAudioOutputPath(audiocodecMp3);
                            videoToMp3(videoUriMp3, startTimeMp3, endTimeMp3, outputPathMp3, audiocodecMp3);
                            dialog.dismiss();
                        }
                    });
                }
            }

        } else if (operationFlag.equals("videospeed")) {

            videoSpeed(arguments[0], arguments[1], arguments[2]);

        } else if (operationFlag.equals("Mergevideo")) {
            mergeVideo();
        } else if (operationFlag.equals("trimwithblankaudio")) {
            String starttrimtime = arguments[0];
            String endtrimtime = arguments[1];
            String outputfilepath = arguments[2];
            // Non-numeric input throws NumberFormatException here before any service is started.
            time = Long.parseLong(starttrimtime);
            time1 = Long.parseLong(endtrimtime);
            totalTimeSegVise = time1 - time;
            String min = getTimeForTrackFormat(time);
            // max is the duration, not the end: for 65000 and 125000 ms, min is "00:01:05" and max
            // is "00:01:00".
            String max = getTimeForTrackFormat((time1 - time));
            String videopath = arguments[3];
            String pos = arguments[4];
            LocalPath = videopath;
            // time and time1 are set before this call because startTriming reads them from the
            // fields.
            startTriming(min, max, outputfilepath, videopath, pos);
        }
    }

    @SneakyThrows
    public void mergeVideo() {
        // An empty selection skips the loop and reaches allPathStringList.get(0) below, which
        // throws.
        ArrayList<String> allPathStringList = Ig_GalleryActivityNew.selectedVideoPath;
        boolean dimes = false;
        int leng = allPathStringList.size();
        List<Integer> dimen1 = new ArrayList<>();
        List<Integer> dimen2 = new ArrayList<>();
        // One retriever is reused for every path and released once after the loop.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        for (int i = 0; i < leng; i++) {
            // An unreadable path makes setDataSource throw, which ends the merge before any
            // service starts.
            retriever.setDataSource(allPathStringList.get(i).toString());
            Bitmap bmp = retriever.getFrameAtTime();
            if (bmp != null) {
                dimen1.add(bmp.getHeight());
                dimen2.add(bmp.getWidth());
            } else {
                // An unknown size never matches a neighbour, so the differing-size route is taken.
                dimen1.add(-1 - i);
                dimen2.add(-1 - i);
            }
            // Each path becomes a concat-list line with every single quote written as '\'', e.g. a
            // path a'b.mp4 becomes file 'a'\''b.mp4'.
            finalvideopath += "file '" + allPathStringList.get(i).toString()
                    .replace("'", "'\\''") + "'\n";
            // The whole accumulated text is written each time and replaces the file, so after the
            // last pass the file holds every line.
            write_data_in_file_video_file(finalvideopath);
            // dimes is set from the first pair at i == 1 and afterwards can stay true only if it
            // already was; with sizes 1920x1080, 1920x1080, 1280x720 it becomes true at i == 1 and
            // false at i == 2, and a single video leaves it false.
            if (i != 0) {
                // all videos must share the same dimensions
                if ((i == 1 || dimes)
                        && (dimen1.get(i - 1).equals(dimen1.get(i)))
                        && (dimen2.get(i - 1).equals(dimen2.get(i)))) {
                    dimes = true;
                } else {
                    dimes = false;
                }
            }
        }
        retriever.release();
        // Same-size videos go to the service with flag "txt" and the concat list file. Differing
        // sizes, or a list that could not be written, use "diffrent" without the list, and
        // videos.txt is then emptied.
        if (dimes && !videolistfailed) {

            // On O and later a service must be started in the foreground to be allowed to run
            // while the app is in the background.
            Intent intentservice = new Intent(activityContext,
                    MergeVideoService.class);
            intentservice.putExtra("flag", "txt");
            final String outPut = getVideoMergeOutputPath("mp4");
            intentservice.putExtra("outpuPath", outPut);
            // The list file path is passed rather than its contents, so videos.txt must stay
            // intact until the service has read it; this branch does not empty it.
            intentservice.putExtra("inputTextUri", set_flag_in_dir_video());
            intentservice.putStringArrayListExtra("allPathStringList",
                    allPathStringList);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activityContext.startForegroundService(intentservice);
            } else {
                activityContext.startService(intentservice);
            }

            final Intent intent = new Intent(activityContext,
                    progressShowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag", "Mergevideo");
            activityContext.startActivity(intent);
            // The first selected video stands in as the job's input path.
            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.inputfilepath_string, allPathStringList.get(0));
            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.outputfilepath_string, outPut);

        } else {

            Intent intentservice = new Intent(activityContext,
                    MergeVideoService.class);
            intentservice.putExtra("flag", "diffrent");
            final String outPut = getVideoMergeOutputPath("mp4");
            intentservice.putExtra("outpuPath", outPut);
            intentservice.putStringArrayListExtra("allPathStringList",
                    allPathStringList);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activityContext.startForegroundService(intentservice);
            } else {
                activityContext.startService(intentservice);
            }

            final Intent intent = new Intent(activityContext,
                    progressShowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag", "Mergevideo");
            activityContext.startActivity(intent);
            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.inputfilepath_string, allPathStringList.get(0));
            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.outputfilepath_string, outPut);

            try {
                PrintWriter pw = new PrintWriter(new File(
                        set_flag_in_dir_video()));
                pw.print("");
                pw.close();
            } catch (Exception e) {

            }

        }
    }

    /**
     * Handles the result broadcast of the current job; the result is "success" only when the extra
     * equals that string, and anything else, including a missing extra, counts as failure.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String result = intent.getStringExtra("success");

        // Only the first broadcast after a job start is acted on, because the counter goes to 1
        // here and returns to 0 only in the next start call.
        if (recieverCallOnce == 0) {
            recieverCallOnce++;

            if (result != null && result.equals("success")) {

                FFmpegResultFlag = true;
                freeFile();
                try {

                    // The same output path is handed to the media scanner three times in a row.
                    for (int i = 0; i <= 2; i++) {
                        scanMediaCard(SharedPref.getPreferencesPath(
                                activityContext,
                                SharedPref.outputfilepath_string));
                    }

                    // Dismisses the progress dialog held by the gallery adapter if one is showing.
                    if(Ig_GridViewAdapterVideoNew.progressdialog!=null){
                        Ig_GridViewAdapterVideoNew.progressdialog.dismiss();
                    }

                } catch (Exception e) {
                    // TODO: handle exception
                }

            } else {
                // Each progress or preview screen that has a static context set is finished so the
                // user is not left on a stalled screen.
                Toast.makeText(context,
                        context.getResources().getString(R.string.video_failed_toast),
                        Toast.LENGTH_SHORT).show();
                if (progressShowActivity.context != null) {
                    progressShowActivity.context.finish();
                }
                if (ActivityEffect_PreviewProgress.context != null) {
                    ActivityEffect_PreviewProgress.context.finish();
                }
                if (ActivityEffect_Preview.context != null) {
                    ActivityEffect_Preview.context.finish();
                }

                // Marked handled even on failure so waiting code does not treat the job as still
                // running.
                FFmpegResultFlag = true;
                freeFile();
                try {

                    // A partial output at the stored path is deleted; errors reading the path or
                    // deleting are ignored.
                    File out = new File(SharedPref.getPreferencesPath(
                            activityContext,
                            SharedPref.outputfilepath_string));
                    if (out.exists()) {
                        out.delete();
                    }
                } catch (Exception e) {
                    // TODO: handle exception
                }

            }
        }
    }

    /**
     * Converts millisecond start and end strings to the start and duration timestamps the trim
     * service expects, and also sends the raw milliseconds and the selection mode. For "5000" and
     * "20000" it sends startTime "00:00:05" and endTime "00:00:15" (a duration, not the end).
     */
    public void trimVideo(String videoUri, String stTrimTime, String etTrimTime,
                          String outputPath, String selectTrimOption) {
        long stVideo1 = Long.parseLong(stTrimTime);
        String startTime1 = getTimeForTrackFormat(stVideo1);
        long total1 = Long.parseLong(etTrimTime) - stVideo1;
        String endTime1 = getTimeForTrackFormat(total1);

        Intent intentservice = new Intent(activityContext,
                TrimVideoService.class);
        intentservice.putExtra("videoUri", videoUri);
        intentservice.putExtra("startTime", startTime1);
        intentservice.putExtra("endTime", endTime1);
        intentservice.putExtra("outputPath", outputPath);
        // The raw values are parsed again so the service gets them as longs alongside the
        // formatted strings.
        intentservice.putExtra("stNonSelected", Long.parseLong(stTrimTime));
        intentservice.putExtra("etNonSelected", Long.parseLong(etTrimTime));
        intentservice.putExtra("selectFlag", selectTrimOption);

        // The service is started before the progress screen opens and before the paths are stored
        // in SharedPref.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intentservice);
        } else {
            activityContext.startService(intentservice);
        }

        final Intent intent1 = new Intent(activityContext,
                progressShowActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("flag", "Fragment_TrimVideo");
        activityContext.startActivity(intent1);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.outputfilepath_string, outputPath);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.inputfilepath_string, videoUri);
    }

    /**
     * Same time conversion as trimVideo, then starts the audio extraction service with the codec
     * that also decides the output's extension.
     */
    public void videoToMp3(String videoUri, String stTrimTime, String etTrimTime,
                           String outputPath, String audiocodec) {
        long stVideo = Long.parseLong(stTrimTime);
        String startTime = getTimeForTrackFormat(stVideo);
        long total = Long.parseLong(etTrimTime) - stVideo;
        String endTime = getTimeForTrackFormat(total);

        Intent intentservice = new Intent(activityContext,
                VideoToMp3Service.class);
        intentservice.putExtra("videoUri", videoUri);
        intentservice.putExtra("startTime", startTime);
        intentservice.putExtra("endTime", endTime);
        intentservice.putExtra("outputPath", outputPath);
        intentservice.putExtra("audiocodec", audiocodec);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intentservice);
        } else {
            activityContext.startService(intentservice);
        }

        final Intent intent = new Intent(activityContext,
                progressShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", "videotomp3");
        activityContext.startActivity(intent);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.outputfilepath_string, outputPath);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.inputfilepath_string, videoUri);

    }

    /**
     * Serialises every entry of the static StickerListsDetails.stickerLists and starts
     * ApplyGifService with the trimmed range, the entries, the gif and effect names and the speed
     * value.
     */
    public void applyFilterVideo(String videoUri, String stTrimTime,
                                 String etTrimTime, String outputPath, String gifName,
                                 String effectName, String spdVal) {
        long stVideo = Long.parseLong(stTrimTime);
        String startTime = getTimeForTrackFormat(stVideo);
        long total = Long.parseLong(etTrimTime) - stVideo;
        String endTime = getTimeForTrackFormat(total);
        // Built as an ArrayList, which is what makes the cast to ArrayList in
        // putStringArrayListExtra succeed.
        List<String> slideAllPathStringList = new ArrayList<>();
        List<StickerListsDetails> stickerLists;
        stickerLists = StickerListsDetails.stickerLists;
        for (int i = 0; i < stickerLists.size(); i++) {
            String stickerPath = stickerLists.get(i).getStickerName();
            int stickerWidth = stickerLists.get(i).getStickerWidth();
            double stickerAngle = stickerLists.get(i).getStickerAngle();
            double stickerX = stickerLists.get(i).getStickerX();
            double stickerY = stickerLists.get(i).getStickerY();
            long stickerStartTime = stickerLists.get(i).getStickerStartTime();
            long stickerEndTime = stickerLists.get(i).getStickerEndTime();
            int stickerCanvasH = stickerLists.get(i).getStickerCanvasH();
            // Eight fields in a fixed order joined by "##": name, width, angle, x, y, start, end,
            // canvas height, e.g. "a.gif##200##0.0##10.5##30.0##0##5000##1080". The receiving side
            // must split in this order.
            slideAllPathStringList.add(stickerPath + "##" + stickerWidth + "##"
                    + stickerAngle + "##" + stickerX + "##" + stickerY + "##"
                    + stickerStartTime + "##" + stickerEndTime + "##"
                    + stickerCanvasH);
        }

        Intent intentservice = new Intent(activityContext,
                ApplyGifService.class);
        intentservice.putExtra("videoUri", videoUri);
        intentservice.putExtra("startTime", startTime);
        intentservice.putExtra("endTime", endTime);
        intentservice.putStringArrayListExtra("allPathStringList",
                (ArrayList<String>) slideAllPathStringList);
        intentservice.putExtra("outputPath", outputPath);
        intentservice.putExtra("gifName", gifName);
        intentservice.putExtra("effectName", effectName);
        intentservice.putExtra("spdVal", spdVal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intentservice);
        } else {
            activityContext.startService(intentservice);
        }

        final Intent intent = new Intent(activityContext,
                progressShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", "filter");
        activityContext.startActivity(intent);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.outputfilepath_string, outputPath);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.inputfilepath_string, videoUri);
    }

    /**
     * Same serialisation as applyFilterVideo, but reads TextListsDetails.stickerLists and starts
     * ApplyTextService without gif, effect or speed values.
     */
    public void applyTextOnVideo(String videoUri, String stTrimTime,
                                 String etTrimTime, String outputPath) {
        long stVideo = Long.parseLong(stTrimTime);
        String startTime = getTimeForTrackFormat(stVideo);
        long total = Long.parseLong(etTrimTime) - stVideo;
        String endTime = getTimeForTrackFormat(total);
        // An empty text list still starts the service, with an empty list extra.
        List<String> slideAllPathStringList = new ArrayList<>();
        List<TextListsDetails> stickerLists;
        stickerLists = TextListsDetails.stickerLists;
        for (int i = 0; i < stickerLists.size(); i++) {
            String stickerPath = stickerLists.get(i).getStickerName();
            int stickerWidth = stickerLists.get(i).getStickerWidth();
            double stickerAngle = stickerLists.get(i).getStickerAngle();
            double stickerX = stickerLists.get(i).getStickerX();
            double stickerY = stickerLists.get(i).getStickerY();
            long stickerStartTime = stickerLists.get(i).getStickerStartTime();
            long stickerEndTime = stickerLists.get(i).getStickerEndTime();
            int stickerCanvasH = stickerLists.get(i).getStickerCanvasH();
            slideAllPathStringList.add(stickerPath + "##" + stickerWidth + "##"
                    + stickerAngle + "##" + stickerX + "##" + stickerY + "##"
                    + stickerStartTime + "##" + stickerEndTime + "##"
                    + stickerCanvasH);
        }

        Intent intentservice = new Intent(activityContext,
                ApplyTextService.class);
        intentservice.putExtra("videoUri", videoUri);
        intentservice.putExtra("startTime", startTime);
        intentservice.putExtra("endTime", endTime);
        intentservice.putStringArrayListExtra("allPathStringList",
                (ArrayList<String>) slideAllPathStringList);
        intentservice.putExtra("outputPath", outputPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intentservice);
        } else {
            activityContext.startService(intentservice);
        }

        final Intent intent = new Intent(activityContext,
                progressShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", "textonvideo");
        activityContext.startActivity(intent);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.outputfilepath_string, outputPath);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.inputfilepath_string, videoUri);
    }

    /**
     * Passes the speed string unchanged, without time conversion, to ChangeSpeedSlowFast.
     */
    public void videoSpeed(String videoUri, String speed, String outputPath) {
        Intent intentservice = new Intent(activityContext,
                ChangeSpeedSlowFast.class);
        intentservice.putExtra("videoUri", videoUri);
        intentservice.putExtra("speed", speed);
        // Extra keys are matched by exact string, so "ouputpath" has to stay as written for the
        // reader of this Intent.
        intentservice.putExtra("ouputpath", outputPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intentservice);
        } else {
            activityContext.startService(intentservice);
        }

        final Intent intent = new Intent(activityContext,
                progressShowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("flag", "videospeed");
        activityContext.startActivity(intent);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.outputfilepath_string, outputPath);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.inputfilepath_string, videoUri);
    }

    /**
     * Starts ApplyEffectService and picks the progress screen from previewVal, which must parse as
     * an int.
     */
    public void applyEffectVideo(String videoUri, String stTrimTime,
                                 String etTrimTime, String outputPath, String effectName,
                                 String previewValStr) {
        int previewVal = Integer.parseInt(previewValStr);
        long stVideo = Long.parseLong(stTrimTime);
        String startTime = getTimeForTrackFormat(stVideo);
        long total = Long.parseLong(etTrimTime) - stVideo;
        String endTime = getTimeForTrackFormat(total);

        Intent intentservice = new Intent(activityContext,
                ApplyEffectService.class);
        intentservice.putExtra("videoUri", videoUri);
        intentservice.putExtra("startTime", startTime);
        intentservice.putExtra("endTime", endTime);
        intentservice.putExtra("outputPath", outputPath);
        intentservice.putExtra("effectName", effectName);
        intentservice.putExtra("previewVal", previewVal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activityContext.startForegroundService(intentservice);
        } else {
            activityContext.startService(intentservice);
        }
        // 0 opens the preview-progress screen; 1 opens the standard progress screen and closes the
        // effect preview. Any other value starts the service but opens no screen and leaves the
        // stored paths from the previous job in place.
        if (previewVal == 0) {
            final Intent intent = new Intent(activityContext,
                    ActivityEffect_PreviewProgress.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag", "effect");
            activityContext.startActivity(intent);

            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.outputfilepath_string, outputPath);
            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.inputfilepath_string, videoUri);

        } else if (previewVal == 1) {
            final Intent intent = new Intent(activityContext,
                    progressShowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flag", "effect");
            activityContext.startActivity(intent);

            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.outputfilepath_string, outputPath);
            SharedPref.setPreferencesPath(activityContext,
                    SharedPref.inputfilepath_string, videoUri);

            if (ActivityEffect_Preview.context != null)
                ActivityEffect_Preview.context.finish();
        }
    }

    /**
     * createNewFile leaves an existing file untouched; it throws IOException if the folder is
     * missing, which the caller only prints.
     */
    public void createfile() throws IOException {
        File f4 = new File(getVideoTextFilePath1());
        f4.createNewFile();
    }

    /**
     * Below KitKat with SECONDARY_STORAGE set, the folder is SECONDARY_STORAGE/MergedVideos,
     * unless that volume has under 150000000 bytes free or the folder cannot be created. In every
     * other case it is VideoEditors on primary external storage. The returned path always ends in
     * /vidEditors.txt.
     */
    public static String getVideoTextFilePath1() {
        File folder = null;
        // From KitKat on, SECONDARY_STORAGE is never consulted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                folder = new File(System.getenv("SECONDARY_STORAGE")
                        + "/MergedVideos");
                File debug = new File((System.getenv("SECONDARY_STORAGE")));
                long byteAvail = debug.getFreeSpace();
                // The free space is checked on the volume root, not on the folder, and a failure
                // of mkdirs on this route is not checked.
                if (byteAvail < (long) 150000000) {
                    folder = new File(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/"
                                    + "VideoEditors");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if (!success) {
                        folder = new File(
                                Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/"
                                        + "VideoEditors");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                }
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "VideoEditors");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } else {
            folder = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "VideoEditors");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        // The file name is appended whether or not mkdirs succeeded.
        return folder.getAbsolutePath() + "/vidEditors.txt";
    }

    /**
     * Formats milliseconds as hh:mm:ss, dropping the millisecond remainder: 3723999 ms gives
     * "01:02:03". Hours do not wrap, so 90000000 ms gives "25:00:00". A negative value such as
     * -5000 gives "00:00:-5", because each part truncates toward zero.
     */
    public static String getTimeForTrackFormat(long timeInMillis) {
        return String
                .format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(timeInMillis),
                        TimeUnit.MILLISECONDS.toMinutes(timeInMillis)
                                - TimeUnit.HOURS
                                .toMinutes(TimeUnit.MILLISECONDS
                                        .toHours(timeInMillis)),
                        TimeUnit.MILLISECONDS.toSeconds(timeInMillis)
                                - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(timeInMillis)));
    }

    /**
     * Empties videos.txt and vidEditors.txt; PrintWriter creates or truncates each file, and a
     * failure on one, such as a missing folder, is ignored and does not stop the other.
     */
    public static void freeFile() {
        try {
            PrintWriter pw = new PrintWriter(new File(set_flag_in_dir_video()));
            pw.print("");
            pw.close();
        } catch (Exception e) {

        }
        try {
            PrintWriter pw1 = new PrintWriter(new File(getVideoTextFilePath1()));
            pw1.print("");
            pw1.close();
        } catch (Exception e) {

        }
    }

    /**
     * Same folder choice as getVideoTextFilePath1 but under VideoEditors/VideoMerge, returning a
     * new file name rather than a fixed one.
     */
    public String getVideoMergeOutputPath(String extensionType) {
        File folder = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                folder = new File(System.getenv("SECONDARY_STORAGE")
                        + "/" + "VideoEditors" + "/VideoMerge");
                File debug = new File((System.getenv("SECONDARY_STORAGE")));
                long byteAvail = debug.getFreeSpace();
                if (byteAvail < (long) 150000000) {
                    folder = new File(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/"
                                    + "VideoEditors" + "/VideoMerge");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if (!success) {
                        folder = new File(
                                Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/"
                                        + "VideoEditors" + "/VideoMerge");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                }
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "VideoEditors" + "/VideoMerge");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } else {
            folder = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "VideoEditors" + "/VideoMerge");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        // The name is VideoEditor followed by the current time in ms, e.g.
        // VideoEditor1700000000000.mp4; two calls in the same millisecond return the same path.
        long tsLong = System.currentTimeMillis();
        return folder.getAbsolutePath() + "/" + "VideoEditor" + tsLong
                + "." + extensionType;
    }

    /**
     * Writes str as the whole content of videos.txt, replacing what was there; any exception sets
     * videolistfailed so mergeVideo avoids the list route.
     */
    public void write_data_in_file_video_file(String str) {
        FileOutputStream fos = null;
        try {
            File newFile = new File(set_flag_in_dir_video());
            // FileOutputStream creates or truncates the file on open, so by the exists check the
            // file is already there and both branches write the same bytes.
            fos = new FileOutputStream(newFile);
            boolean res = false;
            if (!newFile.exists())
                res = newFile.createNewFile();
            if (res) {
                fos.write(str.getBytes());
                fos.flush();
            } else {
                fos.write(str.getBytes());
                fos.flush();
            }
        } catch (Exception e) {
            // Covers both a failed open and a failed write.
            videolistfailed = true;
        } finally {
            // If the open failed, fos is null and close throws, which is caught and printed here.
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The concat list is always on primary external storage, even when other paths resolve to
     * SECONDARY_STORAGE, and its folder is not created here.
     */
    public static String set_flag_in_dir_video() {
        return Environment.getExternalStorageDirectory()
                + "/VideoEditors/videos.txt";
    }

    /**
     * Asks the media scanner to index the file so it shows up in galleries; a null MIME type lets
     * the scanner infer one from the path, and the completion callback does nothing.
     */
    private static void scanMediaCard(String videoPath) {
        try {
            MediaScannerConnection.scanFile(activityContext,
                    new String[]{videoPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Starts TrimSegments with the formatted start and duration plus the raw millisecond bounds
     * from time and time1, which must be set before this call.
     */
    public void startTriming(String min, String max, String outputfilepath,
                             String videopath, String pos) {
        // Any running TrimSegments is stopped first so the new Intent starts a fresh run.
        try {
            activityContext.stopService(new Intent(activityContext,
                    TrimSegments.class));
        } catch (Exception e) {

        }
        Intent i = new Intent(activityContext, TrimSegments.class);

        i.putExtra("mintime", "" + min);
        i.putExtra("maxtime", "" + max);
        i.putExtra("sttime", "" + time);
        i.putExtra("endt", "" + time1);
        i.putExtra("counter", "0");
        i.putExtra("videopath", videopath);
        // The output path travels under the key "totalduration"; the receiving side reads it by
        // that exact key.
        i.putExtra("totalduration", outputfilepath);
        i.putExtra("pos", pos);

        SharedPref.setPreferencesPath(activityContext,
                SharedPref.outputfilepath_string, outputfilepath);
        SharedPref.setPreferencesPath(activityContext,
                SharedPref.inputfilepath_string, videopath);
        // Unlike the other launches this uses startService on every API level, and it opens no
        // progress screen.
        activityContext.startService(i);
    }

    /**
     * Same folder choice as the other path helpers but under VideoEditors/VideoTomp3; a null
     * extension becomes "mp3", and the name is VideoEditor plus the current time in milliseconds.
     */
    public static String getAudioOutputPath(String extensionType) {
        if(extensionType==null){
            extensionType="mp3";
        }
        File folder = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                folder = new File(System.getenv("SECONDARY_STORAGE")
                        + "/" + "VideoEditors" + "/VideoTomp3");
                File debug = new File((System.getenv("SECONDARY_STORAGE")));
                long byteAvail = debug.getFreeSpace();
                if (byteAvail < (long) 150000000) {
                    folder = new File(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/"
                                    + "VideoEditors" + "/VideoTomp3");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                    if (!success) {
                        folder = new File(
                                Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/"
                                        + "VideoEditors" + "/VideoTomp3");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                    }
                }
            } else {
                folder = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "VideoEditors" + "/VideoTomp3");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        } else {
            folder = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "VideoEditors" + "/VideoTomp3");
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        long tsLong = System.currentTimeMillis();
        return folder.getAbsolutePath() + "/" + "VideoEditor" + tsLong + "."
                + extensionType;
    }

}
