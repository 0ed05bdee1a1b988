/*
 * Runs an audio trim as a started service. onStartCommand records the pid of the matching service
 * process, reads the paths and time extras from the intent and passes them to cutAudioSegments,
 * which runs an ffmpeg-style command through Videokit on a new thread. Its boolean result becomes
 * a "trim_sucess" or "trim_fail" status broadcast under the action "com.dorsalia.TrimAudio".
 * sendBroadCast then kills the process stored in process_id and stops this service, so process_id
 * has to be set before the worker thread finishes.
 */
package com.dorsalia.videoeditor.addaudiotovideo.Process;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.Videokit;

import java.util.List;

public class TrimAudioProcess extends Service {

    /**
     * Pid of the running service process whose name contains "trim_audio_process"; it stays 0 when
     * no listed process matches.
     */
    private int process_id;

    public TrimAudioProcess() {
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

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Looks at up to 1000 running services; when several process names match, the last match
        // overwrites the earlier ones.
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(1000);
        for (int i = 0; i < rs.size(); i++) {
            ActivityManager.RunningServiceInfo rsi = rs.get(i);
            String s = rsi.process;
            if (s.contains("trim_audio_process")) {
                process_id = rs.get(i).pid;
            }
        }
        String inputpath = intent.getStringExtra("inputpath");
        String outputpath = intent.getStringExtra("outputpath");
        String trim_start_time = intent.getStringExtra("trim_start_time");
        String trim_end_time = intent.getStringExtra("trim_end_time");
        // The trim_end_time extra is passed as the trim_duration argument and is placed after -t,
        // so ffmpeg reads it as a length from the start point, not as an end position.
        cutAudioSegments(inputpath, trim_start_time, trim_end_time, TrimAudioProcess.this, outputpath, "who r u");
        // The system does not recreate this service after its process is killed.
        return START_NOT_STICKY;
    }

    public void cutAudioSegments(final String inputpath, final String start_time, final String trim_duration, final Context context, final String outputpath, final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A start of exactly "00:00:00.000" leaves out the -ss seek; in both branches -c:a
                // copy copies the audio stream without re-encoding and -y overwrites an existing
                // output file.
                if (start_time.equals("00:00:00.000")) {
                    boolean result = Videokit.getInstance().process(new String[]{"-i", inputpath, "-metadata", "title="+title, "-metadata",
                            "album=AudioTrim", "-t", trim_duration, "-c:a", "copy", "-y", outputpath});
                    if (result) {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_sucess", context);
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_fail", context);
                    }
                } else {
                    Log.e("start process ", "for karoke");
                    String in_putpath = inputpath;
                    // For any other start string, -ss seeks to start_time before -t takes
                    // trim_duration; this branch writes the AudioTrim tag as artist where the
                    // first branch writes it as album.
                    boolean result = Videokit.getInstance().process(new String[]{"-i", inputpath, "-metadata", "title="+title, "-metadata",
                            "artist=AudioTrim", "-ss", start_time, "-t", trim_duration, "-c:a", "copy", "-y", outputpath});
                    if (result) {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_sucess", context);
                        Log.e("start process ", "for karoke success");
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.TrimAudio", "trim_fail", context);
                        Log.e("start process ", "for karoke fail");
                    }

                }

            }
        }).start();
    }

    /**
     * Static, so any context can call it. The status broadcast is sent before killProcess, and the
     * stopService call and toast run only while the calling process is still alive.
     */
    public static void sendBroadCast(int process_id, String action, String status, Context mContext) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("status", status);
        mContext.sendBroadcast(intent);
        int pid = process_id;
        android.os.Process.killProcess(pid);
        mContext.stopService(new Intent(mContext, TrimAudioProcess.class));
        Toast.makeText(mContext, "trim process broadcast calling", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the media scanner to index mPath; the completion callback does nothing and any
     * exception is ignored.
     */
    private void scanMediaCard(String mPath) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
        }

    }
}
