/*
 * Runs as a foreground Android service that puts a separate audio track onto a video, or only
 * changes a video's own volume, by passing FFmpeg command lines to Videokit. onStartCommand reads
 * a HashMap of string inputs from the intent, probes both files for their durations and for
 * whether the video carries audio, and builds a concat list that repeats a short audio file to
 * cover the video. It then converts percentage volumes to gain factors and millisecond times to
 * whole seconds before picking one of three job methods. Each job runs its FFmpeg work on a new
 * thread, starting and joining the shared merge thread first when the audio is shorter than the
 * video, and also the trim thread for the selected-part job. Each job thread finishes by calling
 * sendBroadCast, which records the result in FFmpegSettings, broadcasts the status, kills the
 * process found at start-up and stops the service.
 */
package com.dorsalia.videoeditor.addaudiotovideo.Process;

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
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.util.AddAudioStaticMember;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one job's inputs in instance fields that the worker threads read. Because
 * merge_audio_thread and trim_video_thread are single Thread objects, and a Java Thread can be
 * started only once, each instance can run each of them a single time.
 */
public class AddAudioWithVideoProcess extends Service {

    /**
     * Pid of a running service whose process name contains "add_audio_with_video_process", found
     * in onStartCommand and passed to killProcess in sendBroadCast; it keeps its default of 0 if
     * no service matches.
     */
    private int process_id;
    /**
     * Channel id for the foreground notification, created in onCreate on API 26 and above.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "1214";
    /**
     * Durations in milliseconds from MediaMetadataRetriever; both stay 0 when probing fails. The
     * job methods compare them to decide whether the repeated audio must be merged first.
     */
    private long video_duration_long = 0;
    private long audio_duration_long = 0;
    /**
     * Running total of the repeated audio length while the concat list grows, starting at one
     * copy's length.
     */
    private long temp_audio_duration_long = 0;
    /**
     * First collects the concat list text, then is replaced by the path of the list file, which is
     * what merge_audio_thread passes to FFmpeg as its input.
     */
    private String merged_path_string = "";
    /**
     * Output of the merge, or the audio input itself when the audio is at least as long as the
     * video; the job threads read it only after the merge thread has been joined.
     */
    private String merge_audio_path = null;
    /**
     * Set by the selected-part job just before trim_video_thread starts, because that thread reads
     * it as its output path.
     */
    private String trim_video_path = null;
    private String audio_inputpath = null;
    private String video_inputpath = null;
    /**
     * Raw start and end values from the input map, kept before onStartCommand converts its local
     * copies to seconds; trim_video_thread treats them as milliseconds.
     */
    private String audio_start_time_trim = null;
    private String audio_end_time_trim = null;
    private HashMap<String, String> input_data = null;
    /**
     * Video length in whole seconds, set in onStartCommand.
     */
    private String video_duration_trim;
    /**
     * The value "trim" sends an audio job to addAudioToVideoSelectedPart; any other value uses
     * addAudioToVideo.
     */
    private String flag = "";
    Notification myNotification;
    NotificationManager mNotificationManager;



    //thread to concatenate the listed audio copies into one audio track
    Thread merge_audio_thread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d("merging", "start");
            // Reads the list file named by merged_path_string and copies the listed audio streams,
            // without re-encoding, into merge_audio_path, overwriting it. The outcome is only
            // logged; callers join this thread and then use merge_audio_path either way.
            boolean check = Videokit.getInstance().process(new String[]{"-f", "concat", "-i",
                    merged_path_string, "-codec", "copy", "-y", merge_audio_path});
            if (check) {
                Log.d("merging", "start");
                Log.e("Audio Cut Process", "success");
            } else {
                Log.d("merging", "start");
                Log.e("Audio Cut Process", "fail");
            }
        }
    });
    //thread to cut the selected part out of the video
    Thread trim_video_thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // audio_start_time_trim is in milliseconds, so getTimeForTrackFormat turns it into
            // HH:MM:SS and drops any fraction of a second. Example: start 12500 and end 30000 give
            // a start of "00:00:12" and a length of 17500 ms, which becomes "00:00:17".
            String start_time = getTimeForTrackFormat((int) Float
                    .parseFloat(audio_start_time_trim));
            String video_cut_final_duration = (int) (Float
                    .parseFloat(audio_end_time_trim) - Float
                    .parseFloat(audio_start_time_trim)) + "";
            String end_time = getTimeForTrackFormat((int) Float
                    .parseFloat(video_cut_final_duration));
            Log.e("Audio Cut Process", "" + start_time);
            // -t takes a length, so end_time holds the segment length rather than an end point.
            // Both streams are copied into trim_video_path.
            boolean check = Videokit.getInstance().process(new String[]{
                    "-i",
                    video_inputpath,
                    "-ss",
                    start_time,
                    "-t",
                    end_time,
                    "-acodec",
                    "copy",
                    "-vcodec",
                    "copy",
                    "-y",
                    trim_video_path});
            if (check) {
                Log.e("Audio Cut Process", "video trim success");
            } else {
                Log.e("Audio Cut Process", "video trim fail");
            }
        }
    });

    @Override
    public void onCreate() {
        // Tapping the notification opens progressShowActivity. FLAG_UPDATE_CURRENT reuses an
        // existing matching PendingIntent and updates its extras.
        Intent intentUpdate = new Intent(this, progressShowActivity.class);
        PendingIntent pendingIntentUpdate = PendingIntent.getActivity(this, 0, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ADD_AUDIO_NOTIFICATION", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // setOngoing keeps the notification from being swiped away while the job runs.
        myNotification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Videos Editor Notification")
                .setContentText("Video generation in Progress...")
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntentUpdate)
                .setOngoing(true)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // startForeground with id 2291 makes this a foreground service showing the notification,
        // while the FFmpeg work runs on other threads.
        startForeground(2291, myNotification);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String video_extension;
        String audio_volume = null;
        String video_volume = null;
        String selected_video_volume = null;
        String audio_start_time = null;
        String audio_end_time = null;
        String progress = null;
        boolean is_rotation = false;
        String video_outputpath = null;
        // Scans up to 1000 running services; if several processes match the name, the last one in
        // the list wins.
        List<ActivityManager.RunningServiceInfo> l = manager.getRunningServices(1000);
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i).process.contains("add_audio_with_video_process")) {
                process_id = l.get(i).pid;
            }
        }
        if (intent != null) {
            // Every input arrives as a String in the serializable HashMap extra; keys absent from
            // the map leave their values null. A null audio_inputpath means the job only changes
            // the video's volume.
            input_data = (HashMap<String, String>) intent
                    .getSerializableExtra("input_data");
            audio_inputpath = input_data.get("audio_inputpath");
            video_inputpath = input_data.get("video_inputpath");
            audio_volume = input_data.get("audio_volume");
            video_volume = input_data.get("video_volume");
            selected_video_volume = input_data.get("selected_video_volume");
            audio_start_time = input_data.get("audio_start_time");
            audio_end_time = input_data.get("audio_end_time");
            progress = input_data.get("progress");
            flag = input_data.get("flag");
            video_outputpath = input_data.get("video_outputpath");
            audio_start_time_trim = audio_start_time;
            audio_end_time_trim = audio_end_time;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video_inputpath);
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // METADATA_KEY_HAS_AUDIO is non-null only when the video has an audio track. So
            // is_rotation is true when there is original sound to mix with or to adjust.
            is_rotation = hasAudio != null;
            String video_duration_first = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // If the duration is missing, parseLong throws. The catch then sets is_rotation to
            // true and leaves the durations at 0.
            video_duration_long = Long.parseLong(video_duration_first);
            if (audio_inputpath != null) {
                retriever.setDataSource(audio_inputpath);
                String audio_duration_first = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                audio_duration_long = Long.parseLong(audio_duration_first);
                // The running total starts at one copy, matching the first list line added below.
                temp_audio_duration_long = audio_duration_long;
            }
        } catch (Exception e) {
            is_rotation = true;
        } finally {
            try {
                // release runs in finally so the retriever is freed after either outcome; its own
                // exceptions are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // Without an audio input no list is built and merge_audio_path stays null.
        if (audio_inputpath != null) {
            // list the audio file as often as needed to cover the video length
            while (true) {
                // Each pass adds one concat-list line naming the same audio file, until the summed
                // length reaches the video length. Example: audio 40000 ms and video 100000 ms
                // give three lines (40000, 80000, 120000). A single quote in the path is escaped
                // for the concat list.
                merged_path_string = merged_path_string + "file " + "'"
                        + audio_inputpath.replace("'", "'\\''") + "'" + "\n";
                // An audio length of 0 or less (an unknown length) ends the loop after one line,
                // since the total could otherwise never reach the video length.
                if (temp_audio_duration_long >= video_duration_long || audio_duration_long <= 0) {
                    // The list goes to the fixed mergefile.txt, merged_path_string switches to
                    // that file's path, and the merge output takes the audio's extension: for
                    // "song.mp3" the text after the last dot is "mp3".
                    write_data_in_file_audio_file(merged_path_string);
                    merged_path_string = mergeAudioPath();
                    merge_audio_path = AddAudioStaticMember.getTempPath("merge",
                            audio_inputpath.trim().substring(audio_inputpath.trim().lastIndexOf(".") + 1, audio_inputpath.trim().length()));
                    break;
                } else {
                    temp_audio_duration_long = temp_audio_duration_long
                            + audio_duration_long;
                }
            }
        }
        if (video_inputpath != null) {
            // The extension is the text after the last dot. With no dot, lastIndexOf gives -1, so
            // the whole trimmed path is used.
            video_extension = video_inputpath.trim().substring(video_inputpath.trim().lastIndexOf(".") + 1, video_inputpath.trim().length());
        } else {
            video_extension = null;
        }
        try {
            if (video_volume != null) {
                int video_volume_decrease = (int) Float
                        .parseFloat(video_volume);
                // 100 is lowered to 99 so the logarithm below gets 1 instead of 0, since log(0) is
                // negative infinity.
                video_volume_decrease = (video_volume_decrease == 100) ? 99
                        : video_volume_decrease;
                // Maps a percentage p to the gain 1 - ln(100 - p) / ln(100): p = 0 gives 0, p = 90
                // gives 1 - 0.5 = 0.5 and p = 99 gives 1. The gain is passed to FFmpeg's volume
                // filter as a string.
                float vol = (float) (1 - (Math.log(100 - video_volume_decrease) / Math
                        .log(100)));
                video_volume = vol + "";
            }
            // The same mapping turns the audio volume and the selected-segment volume into gains.
            if (audio_volume != null) {
                int audio_volume_decrease = (int) Float
                        .parseFloat(audio_volume);
                audio_volume_decrease = (audio_volume_decrease == 100) ? 99
                        : audio_volume_decrease;
                float vol = (float) (1 - (Math.log(100 - audio_volume_decrease) / Math
                        .log(100)));
                audio_volume = vol + "";
            }
            if (selected_video_volume != null) {
                int video_selected_volume_decrease = (int) Float
                        .parseFloat(selected_video_volume);
                video_selected_volume_decrease = (video_selected_volume_decrease == 100) ? 99
                        : video_selected_volume_decrease;
                float vol = (float) (1 - (Math.log(100 - video_selected_volume_decrease) / Math
                        .log(100)));
                selected_video_volume = vol + "";
            }
            // Milliseconds become whole seconds by truncation, so 12500 becomes "12"; the FFmpeg
            // filters use these values. If any parse in this block throws, the steps after it are
            // skipped and those values keep their received form.
            audio_start_time = (int) (Float.parseFloat(audio_start_time) / 1000) + "";
            audio_end_time = (int) (Float.parseFloat(audio_end_time) / 1000) + "";
            video_duration_trim = (video_duration_long / 1000) + "";
        } catch (Exception e) {

        }

        // Each FFmpeg call writes its progress to this file through -progress.
        String path_progress = FFmpegBroadCastReciever.getVideoTextFilePath1();
        if (audio_inputpath != null) {
            if (flag.equals("trim")) {
                addAudioToVideoSelectedPart(audio_inputpath, video_inputpath, audio_volume,
                        video_volume, selected_video_volume, audio_start_time, audio_end_time,
                        path_progress, video_extension, is_rotation, video_outputpath, this);
            } else {
                addAudioToVideo(audio_inputpath, video_inputpath, audio_volume, video_volume,
                        selected_video_volume, audio_start_time, audio_end_time, path_progress,
                        video_extension, is_rotation, video_outputpath, this);
            }
        } else {
            // With no separate audio, only the video's own sound can change. That needs
            // is_rotation, meaning an audio track or a failed probe; otherwise the failure
            // broadcast is sent at once.
            if (is_rotation) {
                volumeControlOfVideo(video_inputpath, video_volume, is_rotation, path_progress,
                        video_outputpath, video_extension, this);
            } else {
                sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_fail", this);
            }
        }
        // START_NOT_STICKY: if the system kills the process, the service is not recreated unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Adds audio across the whole video. When the video has its own audio (is_rotation), the new
     * audio is mixed into the start-to-end segment only; otherwise the new audio becomes the
     * output's sound. Times arrive as whole seconds.
     */
    public void addAudioToVideo(final String audio_inputpath, final String video_inputpath, final String audio_volume, final String video_volume, final String video_segment_volume, final String audio_start_time, final String audio_end_time, final String progress, final String video_extension, final boolean is_rotation, final String video_outputpath, final Context context) {
        if (is_rotation) {
            // Segment length in seconds: start 10 and end 25 give "15", so only the first 15
            // seconds of the new audio are used.
            float audio_duration_of_segment_add = Float
                    .parseFloat(audio_start_time);
            final String audio_duration = ""
                    + (int) (Float.parseFloat(audio_end_time) - audio_duration_of_segment_add);
            // The comparison is case-sensitive, so "MP4" takes the other branch, which also sets a
            // 32k audio bitrate.
            if (video_extension.equals("mp4")) {
                // The work runs on a new thread so onStartCommand returns at once; the join below
                // waits for the merge inside this thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Repeated audio is needed only when the audio is shorter than the
                            // video; otherwise the input file is used directly.
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        // The graph cuts the video's audio into 0 to start, start to end, and end
                        // onward. It scales the outer parts by video_volume and the middle by the
                        // segment volume, then mixes the middle with the new audio scaled by
                        // audio_volume; amix stops at the shorter input. Finally it concatenates
                        // the three parts, so with start 10 and end 25 the new audio plays over
                        // the original from 10 s to 25 s.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", video_inputpath, "-i",
                                merge_audio_path, "-strict", "experimental", "-filter_complex",

                                "[0:a]atrim=0:" + audio_start_time + ",asetpts=PTS-STARTPTS[v_aud1];[0:a]atrim="
                                        + audio_start_time + ":" + audio_end_time + ",asetpts=PTS-STARTPTS[v_aud2];" +
                                        "[0:a]atrim=start=" + audio_end_time + ",asetpts=PTS-STARTPTS[v_aud3];" +
                                        "[1:a]atrim=0:" + audio_duration + ",asetpts=PTS-STARTPTS[aud1];" +
                                        "[v_aud1]volume=" + video_volume + "[vv_aud1];[v_aud2]volume=" + video_segment_volume + "[vv_aud2];" +
                                        "[v_aud3]volume=" + video_volume + "[vv_aud3];" +
                                        "[aud1]volume=" + audio_volume + "[av_aud1];" +
                                        "[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out];" +
                                        "[vv_aud1][m_out][vv_aud3]concat=n=3:v=0:a=1[aout]",

                                "-map", "0:v",
                                "-map", "[aout]",
                                "-q:v", "5",
                                "-shortest", "-y", video_outputpath});
                        // Success and failure both go through sendBroadCast, which also ends the
                        // service.
                        if (is_success) {
                            Log.e("process", "success mp4");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        // Same graph as the mp4 branch; this call adds a 32k audio bitrate.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", video_inputpath, "-i",
                                merge_audio_path, "-strict", "experimental", "-filter_complex",

                                "[0:a]atrim=0:" + audio_start_time + ",asetpts=PTS-STARTPTS[v_aud1];[0:a]atrim="
                                        + audio_start_time + ":" + audio_end_time + ",asetpts=PTS-STARTPTS[v_aud2];" +
                                        "[0:a]atrim=start=" + audio_end_time + ",asetpts=PTS-STARTPTS[v_aud3];" +
                                        "[1:a]atrim=0:" + audio_duration + ",asetpts=PTS-STARTPTS[aud1];" +
                                        "[v_aud1]volume=" + video_volume + "[vv_aud1];[v_aud2]volume=" + video_segment_volume + "[vv_aud2];" +
                                        "[v_aud3]volume=" + video_volume + "[vv_aud3];" +
                                        "[aud1]volume=" + audio_volume + "[av_aud1];" +
                                        "[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out];" +
                                        "[vv_aud1][m_out][vv_aud3]concat=n=3:v=0:a=1[aout]",


                                "-map", "0:v", "-map",
                                "[aout]",
                                "-q:v", "5",
                                "-b:a", "32k", "-shortest", "-y",
                                video_outputpath});
                        if (is_success) {
                            Log.e("process", "success excuding mp4");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            }
        } else {
            // No original audio: the new audio is mapped as the output's only sound, and the
            // volume values are not applied on this path.
            if (video_extension.equals("mp4")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        // The video stream is copied without re-encoding; -shortest ends the
                        // output with the shorter of video and audio.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", video_inputpath, "-i",
                                merge_audio_path, "-strict", "experimental", "-c:v", "copy", "-map", "0:v:0", "-map", "1:a:0", "-shortest", "-y",
                                video_outputpath});
                        if (is_success) {
                            Log.e("process", "success");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        // Here the video is re-encoded at quality scale 5, and the new audio, with
                        // apad in the graph, is written at 32k.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i",
                                video_inputpath, "-i", merge_audio_path, "-filter_complex",
                                "[1:a]apad", "-strict", "experimental", "-map", "0:v:0", "-map",
                                "1:a:0", "-b:a", "32k", "-qscale:v", "5", "-shortest", "-y",
                                video_outputpath});
                        if (is_success) {
                            Log.e("process", "success");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();


            }
        }

    }

    /**
     * Puts the new audio onto the selected range only. The video is first cut to that range by
     * trim_video_thread, so the output is just the selected part, not the whole video.
     */
    public void addAudioToVideoSelectedPart(final String audio_inputpath, final String video_inputpath, final String audio_volume, final String video_volume, final String video_segment_volume, final String audio_start_time, final String audio_end_time, final String progress, final String video_extension, final boolean is_rotation, final String video_outputpath, final Context context) {
        if (is_rotation) {
            float audio_duration_of_segment_add = Float
                    .parseFloat(audio_start_time);
            // Segment length in seconds, e.g. start 5 and end 20 give "15".
            final String audio_duration = (int) (Float.parseFloat(audio_end_time) - audio_duration_of_segment_add) + "";
            // Unlike addAudioToVideo, this branch compares the extension ignoring case.
            if (video_extension.equalsIgnoreCase("mp4")) {
                Log.e("addelectedPart", "111111");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        String video_current_part_extension = video_inputpath.trim().substring(video_inputpath.trim().lastIndexOf(".") + 1, video_inputpath.trim().length());
                        // The temporary name includes the current time in milliseconds, so each
                        // trim gets its own file with the input's extension.
                        trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), video_current_part_extension);
                        // trim_video_path must be assigned before start because the trim thread
                        // reads the field; the join makes sure the trimmed file is complete before
                        // FFmpeg opens it.
                        trim_video_thread.start();
                        try {
                            trim_video_thread.join();
                        } catch (InterruptedException ignored) {

                        }

                        Log.e("addVideoSelectedPart", "1111112222");

                        // The trimmed clip's audio, scaled by the segment volume, is mixed with
                        // the first audio_duration seconds of the new audio scaled by
                        // audio_volume. The clip's video is mapped unchanged.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", trim_video_path, "-i",
                                merge_audio_path, "-strict", "experimental", "-filter_complex",


                                "[1:a]atrim=0:" + audio_duration + ",asetpts=PTS-STARTPTS[aud1];" +
                                        "[0:a]volume=" + video_segment_volume + "[vv_aud2];" +
                                        "[aud1]volume=" + audio_volume + "[av_aud1];" +
                                        "[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out]",

                                "-map", "0:v", "-map", "[m_out]", "-q:v", "5", "-shortest", "-y", video_outputpath
                        });
                        if (is_success) {
                            Log.e("process", "success mp4");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail mp4");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        String video_current_part_extension = video_inputpath.trim().substring(video_inputpath.trim().lastIndexOf(".") + 1, video_inputpath.trim().length());
                        trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), video_current_part_extension);
                        trim_video_thread.start();
                        try {
                            trim_video_thread.join();
                        } catch (InterruptedException ignored) {

                        }
                        // Same mixing as the mp4 branch, with a 32k audio bitrate.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", trim_video_path, "-i",
                                merge_audio_path, "-strict", "experimental",

                                "-filter_complex",

                                "[1:a]atrim=0:" + audio_duration + ",asetpts=PTS-STARTPTS[aud1];" +
                                        "[0:a]volume=" + video_segment_volume + "[vv_aud2];" +
                                        "[aud1]volume=" + audio_volume + "[av_aud1];" +
                                        "[vv_aud2][av_aud1]amix=inputs=2:duration=shortest[m_out]",

                                "-map", "0:v", "-map",
                                "[m_out]", "-q:v", "5", "-b:a", "32k", "-shortest",
                                "-y", video_outputpath
                        });
                        if (is_success) {
                            Log.e("process", "success excuding mp4");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);

                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            }
        } else {
            // Case-sensitive comparison here, as in addAudioToVideo.
            if (video_extension.equals("mp4")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        String video_current_part_extension = video_inputpath.trim().substring(video_inputpath.trim().lastIndexOf(".") + 1, video_inputpath.trim().length());
                        trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), video_current_part_extension);
                        trim_video_thread.start();
                        try {
                            trim_video_thread.join();
                        } catch (InterruptedException ignored) {

                        }

                        // The trimmed clip's video is copied and the new audio replaces its sound,
                        // ending with the shorter stream.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", trim_video_path, "-i",
                                merge_audio_path, "-strict", "experimental", "-c:v", "copy", "-map", "0:v:0", "-map", "1:a:0", "-shortest", "-y",
                                video_outputpath});
                        if (is_success) {
                            Log.e("process", "success");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (audio_duration_long < video_duration_long) {
                                merge_audio_thread.start();
                                merge_audio_thread.join();
                            } else {
                                merge_audio_path = audio_inputpath;
                            }
                        } catch (InterruptedException ignored) {

                        }
                        String video_current_part_extension = video_inputpath.trim().substring(video_inputpath.trim().lastIndexOf(".") + 1, video_inputpath.trim().length());
                        trim_video_path = AddAudioStaticMember.getTempPath("trimvideotest" + System.currentTimeMillis(), video_current_part_extension);
                        trim_video_thread.start();
                        try {
                            trim_video_thread.join();
                        } catch (InterruptedException ignored) {

                        }

                        // Re-encodes the trimmed clip at quality scale 5 and writes the new audio
                        // at 32k.
                        boolean is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i", trim_video_path, "-i",
                                merge_audio_path, "-filter_complex",
                                "[1:a]apad", "-strict", "experimental", "-map", "0:v:0", "-map",
                                "1:a:0", "-b:a", "32k", "-qscale:v", "5", "-shortest", "-y",
                                video_outputpath});
                        if (is_success) {
                            Log.e("process", "success");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                        } else {
                            Log.e("process", "fail");
                            sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                    "add_audio_fail", context);
                        }
                    }
                }).start();

            }
        }

    }

    /**
     * Changes only the video's own volume by the gain in video_volume; it is used when no separate
     * audio is given.
     */
    public void volumeControlOfVideo(final String video_inputpath, final String video_volume, boolean is_rotation, final String progress, final String video_outputpath, final String extension, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean is_success = false;
                Log.e("volume_control_video", " " + progress);
                Log.e("volume_control_video", " " + video_inputpath);
                Log.e("volume_control_video", " " + video_outputpath);
                // For mp4 the video stream is copied and the audio passes through the volume
                // filter.
                if (extension.equalsIgnoreCase("mp4")) {
                    is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i",
                            video_inputpath, "-strict",
                            "experimental", "-vcodec", "copy", "-af",
                            "volume=" + video_volume, "-q:v",
                            "5",
                            "-y", video_outputpath});
                    if (is_success) {
                        Log.e("process", "successsssssss");
                        sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                "add_audio_fail", context);
                        Log.e("process", "fail");
                    }

                } else {
                    // Otherwise the video's audio is taken twice, each copy scaled by
                    // video_volume, and amix combines them. The output audio is 32k and ends with
                    // the shorter stream.
                    is_success = Videokit.getInstance().process(new String[]{"-progress", progress, "-i",
                            video_inputpath, "-strict", "experimental", "-filter_complex",

                            "[0:a]volume=" + video_volume + "[vv_aud2];[0:a]volume=" + video_volume + "[av_aud1];[vv_aud2]" +
                                    "[av_aud1]amix=inputs=2:duration=shortest[m_out]",

                            "-map", "0:v", "-map",
                            "[m_out]",
                            "-q:v", "5", "-b:a", "32k", "-shortest",
                            video_outputpath});
                    if (is_success) {
                        Log.e("process", "successsssssss");
                        sendBroadCast(process_id, "com.dorsalia.AddAudio", "add_audio_sucess", context);
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.AddAudio",
                                "add_audio_fail", context);
                        Log.e("process", "fail");
                    }
                }
            }
        }).start();


    }

    /**
     * Reports a job's result and ends the service. Only the exact message "add_audio_sucess"
     * counts as success; any other value records failure.
     */
    public void sendBroadCast(int process_id, String broadCastIntent,
                              String msg, Context context) {
        FFmpegSettings setting = FFmpegSettings.getSettings(context);
        if (msg.equals("add_audio_sucess")) {
            // The settings flag stores 2 for success and 3 for failure, so FFmpegSettings holds
            // the outcome alongside the broadcast.
            setting.SetSuccessFlagVideo(2);
        } else {
            setting.SetSuccessFlagVideo(3);

        }
        Log.e("sedn", "broadcast method calling" + msg);
        // The action is the given string and the outcome is carried in the "status" extra. The
        // broadcast is sent before killProcess below.
        Intent i = new Intent();
        i.setAction(broadCastIntent);
        i.putExtra("status", msg);
        context.sendBroadcast(i);
        // killProcess targets the pid found in onStartCommand; stopService then asks the system to
        // stop this service.
        android.os.Process.killProcess(process_id);
        Intent intent = new Intent(context, AddAudioWithVideoProcess.class);
        context.stopService(intent);
        Toast.makeText(context, "trim process broadcast calling", Toast.LENGTH_SHORT).show();

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Writes the concat list text to mergefile.txt, replacing any earlier content.
     */
    private void write_data_in_file_audio_file(String merged_path_string) {
        FileOutputStream out = null;
        try {
            File segmentfeedfile = new File(mergeAudioPath());
            // Opening the stream creates or truncates the file, so createNewFile below finds it
            // already present.
            out = new FileOutputStream(segmentfeedfile);
            {
                segmentfeedfile.createNewFile();
            }
            // getBytes uses the platform default charset, so the paths in the list are written in
            // that encoding.
            out.write(merged_path_string.getBytes());
            out.flush();
        } catch (Exception e) {
            // A list that could not be written must not leave an earlier job's list behind.
            new File(mergeAudioPath()).delete();
        } finally {
            if (out != null) {
                try {
                    // Closing in finally releases the file on both success and failure.
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Fixed location at the external storage root, shared by the list writer and onStartCommand;
     * every job overwrites this same file.
     */
    private String mergeAudioPath() {
        return Environment.getExternalStorageDirectory()
                + "/mergefile.txt";
    }


    /**
     * Formats milliseconds as HH:MM:SS, padding each part to two digits. Hours are not capped, so
     * 100 hours print as "100". Example: 3725000 ms gives 1 h, 2 min and 5 s, which is "01:02:05".
     */
    public static String getTimeForTrackFormat(long timeInMilliSeconds) {

        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) (timeInMilliSeconds / (1000 * 60 * 60));
        // The remainders drop whole hours and then whole minutes. Milliseconds under a full second
        // are discarded, so 1999 ms gives "00:00:01".
        int minutes = (int) ((timeInMilliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMilliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Prepending 0 to hours if it is one digit
        if (hours < 10) {
            finalTimerString = "0" + hours;
        } else {
            finalTimerString = "" + hours;
        }

        // Prepending 0 to minutes if it is one digit
        if (minutes < 10) {
            finalTimerString = finalTimerString + ":0" + minutes;
        } else {
            finalTimerString = finalTimerString + ":" + minutes;
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
}
