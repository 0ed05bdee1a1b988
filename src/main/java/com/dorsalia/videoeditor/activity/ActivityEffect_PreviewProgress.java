/*
 * Shows a progress screen while an ffmpeg job runs elsewhere, then opens the preview of the
 * finished file. onCreate picks a broadcast action from the "flag" extra and registers the
 * receiver for it, and dosomething starts a worker thread. Every 100 ms that thread reads the
 * receiver's progress text file, saves the last out_time_ms value and truncates the file, then
 * posts a bar update to the main thread. When the job finishes, fails or is cancelled, the thread
 * finishes this screen and, unless cancelled, starts ActivityEffect_Preview with the saved output
 * path. Cancel deletes the output and kills matching service processes.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

public class ActivityEffect_PreviewProgress extends Activity {
        private Handler progressHanler = new Handler();
        /**
         * Last out_time_ms value read from the progress file, kept as text; stays "00" until a
         * read finds one, and progresscal reads it through Progressing.
         */
        String substring = "00";
        private TextView text;
        /**
         * Set by readFile when the file's last line contains "progress=end"; the polling loop
         * checks it on each pass.
         */
        boolean flag_complete;
        /**
         * Copy of the bar's value after each update, reset to 0 on cancel; static, so it can be
         * read without this instance.
         */
        public static int mProgressStatus;
        public static ProgressBar progBar;
        Button btnCancel;
        FFmpegBroadCastReciever resisterBroadCastReciever;
    public static ActivityEffect_PreviewProgress context;
    FFmpegSettings settings;
    boolean backpressafter;
    RelativeLayout progresLayout;
    public boolean inappandratingcounter=true;
    private Handler mHandler = new Handler();
    NotificationCompat.Builder mBuilder;
    int p=0;
    Button cancelBtn;
    int processid1 = 0;
    int processid2 = 0;
    int processid3 = 0;
    int processid4 = 0;
    int processid5 = 0;
    int processid6 = 0;
    int processid7 = 0;
    int processid8 = 0;
    String checking_flag_merge_or_add_audio="";


        @Override
        protected void onCreate(Bundle saveInstanceState) {
            super.onCreate(saveInstanceState);
            setContentView(R.layout.activity_progress_show_dialog);
            // Static handle to the live screen, cleared again in onDestroy.
            context = this;
            substring = "00";
            flag_complete = false;
            settings = FFmpegSettings.getSettings(this);
            progBar = (ProgressBar) findViewById(R.id.progressBar);
            text = (TextView) findViewById(R.id.textView1);
            resisterBroadCastReciever = new FFmpegBroadCastReciever();
            checking_flag_merge_or_add_audio = getIntent().getStringExtra("flag");

            // Each flag value registers the receiver for one action; if no branch matches, nothing
            // is registered, and onDestroy's unregister is guarded for that case.
            if (checking_flag_merge_or_add_audio.equals("Fragment_TrimVideo")) {
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditortrim");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }
          else if (checking_flag_merge_or_add_audio.equals("filter")) {
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.applygiffilter");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }
            else if (checking_flag_merge_or_add_audio.equals("effect")) {
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.applyeffectfilter");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }

                else if(checking_flag_merge_or_add_audio.equals("audio")){
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.addaudioTovideo");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }
            else if(checking_flag_merge_or_add_audio.equals("videotomp3")){
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditorvideotomp3");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }
            else if(checking_flag_merge_or_add_audio.equals("videospeed")){
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditorvideospeed");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }
            else if(checking_flag_merge_or_add_audio.equals("Mergevideo")){
                IntentFilter screenOnFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditormerge");
                registerReceiver(resisterBroadCastReciever, screenOnFilter);
            }

            // Back is ignored until the worker thread sets this after its loop ends.
            backpressafter = false;
            // Keeps the display awake for the whole encode.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            btnCancel = (Button)findViewById(R.id.nbtnCancel);
            buttonEffect(btnCancel);
            progresLayout=(RelativeLayout)findViewById(R.id.progressLayout);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Cancel only acts while the button still reads "Cancel".
                    if (btnCancel.getText().equals("Cancel")) {
                        inappandratingcounter=false;


                        // Set first so the polling loop stops and the post-loop step does not open
                        // the preview.
                        cancel_click = true;
                        FFmpegBroadCastReciever.flagComplete = true;
                        mHandler.removeCallbacks(null);
                        mProgressStatus = 0;

                        // find the running ffmpeg service processes so they can be killed
                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        // Asks for up to 1000 running services and keeps the pid of each one whose
                        // process name contains a known service tag; a later match overwrites an
                        // earlier one.
                        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(1000);
                        for (int i = 0; i < rs.size(); i++) {
                            ActivityManager.RunningServiceInfo rsi = rs.get(i);
                            if (rsi.process.contains("videospeedservice1")) {
                                processid1 = rsi.pid;
                            }
                            if (rsi.process.contains("trimvideoservice2")) {
                                processid2 = rsi.pid;
                            }
                            if (rsi.process.contains("videotomp3service3")) {
                                processid3 = rsi.pid;
                            }
                            if (rsi.process.contains("videotomergeservice4")) {
                                processid4 = rsi.pid;
                            }
                            if (rsi.process.contains("ApplyGifService2")) {
                                processid5 = rsi.pid;
                            }
                            if (rsi.process.contains("ApplyEffectService2")) {
                                processid6 = rsi.pid;
                            }
                        }

                        try {
                            // The partial output file is deleted before the service processes are
                            // killed.
                            final File file = new File(SharedPref.getPreferencesPath(ActivityEffect_PreviewProgress.this, SharedPref.outputfilepath_string));
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                        }
                        android.os.Process.killProcess(processid1);
                        android.os.Process.killProcess(processid2);
                        android.os.Process.killProcess(processid3);
                        android.os.Process.killProcess(processid4);
                        android.os.Process.killProcess(processid5);
                        android.os.Process.killProcess(processid6);
                        // Truncates the progress file so its old lines are not read again.
                        freeFile();
                        finish();
                    }
                }
            });
            dosomething();






        }
    boolean cancel_click=false;

    public void dosomething() {
        // create a new thread that polls the ffmpeg progress file
        Thread thread = new Thread(new Runnable() {
            // Loop ends when readFile sees progress=end, the receiver's result flag is set, the
            // stored video success flag is 2, or Cancel was pressed.
            public void run() {
                // loop until the flag is set (when progress is complete)

                while (!flag_complete && !resisterBroadCastReciever.FFmpegResultFlag&&settings.getSuccessFlagVideo() != 2&&!cancel_click) {


                    try {
                        // A read that fails leaves substring as it was, so the bar keeps its last
                        // value.
                        readFile(resisterBroadCastReciever.getVideoTextFilePath1());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }


                    // update the progress bar
                    mHandler.post(new Runnable() {
                        public void run() {
                            // Runs on the main thread, as the Handler was created in onCreate. The
                            // bar only moves while both its current value and the new percentage
                            // are at most 99, so this loop never sets it to 100.
                            p = (int)progresscal();
                            if ((progBar.getProgress() <= 99)&&p<=99) {

                                progBar.setProgress(p);
                                mProgressStatus = progBar.getProgress();
                            }
                        }
                    });
                    try {
                        // Sets the 100 ms polling interval.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {


                // Posted to the main thread, since finish and startActivity are called from this
                // worker thread.
                progressHanler.post(new Runnable() {

                        public void run() {
                            boolean x=inappandratingcounter;

                            freeFile();
                            finish();

                            if(!cancel_click){
                                Intent intentpreview=new Intent(ActivityEffect_PreviewProgress.this,ActivityEffect_Preview.class);
                                // The output path is passed as a string extra under "videouri".
                                intentpreview.putExtra("videouri",""+SharedPref.getPreferencesPath(ActivityEffect_PreviewProgress.this,  SharedPref.outputfilepath_string));
                                startActivity(intentpreview);
                            }
                    }
                });
                } catch (Exception e) {
                }

                backpressafter = true;
            }
        });

        // start the new thread
        thread.start();
    }


    /**
     * Depth-first: children are deleted before their directory, because a directory must be empty
     * before delete can succeed.
     */
    static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }
   /**
    * Opening a PrintWriter on the file truncates it to zero length, so the next readFile sees only
    * lines written after this point.
    */
   public void freeFile(){
       try
       {
           PrintWriter writer = new PrintWriter(new File(resisterBroadCastReciever.getVideoTextFilePath1()));
           writer.print("");
           writer.close();
       }
       catch (Exception e){}
    }

    private void scanMediaCard(String filePath) {
        try {
            String[] arrPath = {filePath};
            MediaScannerConnection.scanFile(this, arrPath, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Lists the MergedVideos folder. Before KitKat it uses SECONDARY_STORAGE when that variable is
     * set and its free space exceeds 10 bytes, otherwise primary external storage. The result is
     * null when the folder is missing or cannot be listed.
     */
    public  static File[] scanvideo(){
        File[] files=null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            {
                if (System.getenv("SECONDARY_STORAGE") != null && new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 10) {
                    String selectedPath = System
                            .getenv("SECONDARY_STORAGE")
                            + "/"+"MergedVideos";
                    File mediaStorageDir = new File(selectedPath);

                    files = mediaStorageDir.listFiles();
                } else {
                    String selectedPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/"+"MergedVideos";
                    File mediaStorageDir = new File(selectedPath);
                    files = mediaStorageDir.listFiles();
                }
            }
        } else {
            {
                String selectedPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/"+"MergedVideos";
                File mediaStorageDir = new File(selectedPath);
                files = mediaStorageDir.listFiles();
            }
        }
        return files;
    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps; the completion
     * callback does nothing.
     */
    public static void scanMediaCardClient(Context context, File file) {
        try {
            String[] arrPath = {file.getAbsolutePath()};
            MediaScannerConnection.scanFile(context, arrPath, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {

        }
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Multiplies by the display density and rounds half up, e.g. 3 at density 1.5 gives 4.5 + 0.5
     * = 5.
     */
    public int convertToDp(int i) {
        float density = this.getResources().getDisplayMetrics().density;

        return (int) (i * density + 0.5f);


    }

    @Override
    public void onBackPressed() {
        if (backpressafter) {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because a receiver is only registered for known flag values.
            unregisterReceiver(resisterBroadCastReciever);
        } catch (Exception e) {
        }
        context = null;
    }

    /**
     * Maps the EXIF rotation tag to 90, 180 or 270 degrees. A missing tag, any other orientation
     * value or an unreadable file gives 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        return degree;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Scans the whole file, keeping the value after "=" from the last out_time_ms line, then
     * truncates the file. If the file has no such line, indexing the one-element default array
     * throws, and the catch leaves substring and the file unchanged. sCurrentLine holds the file's
     * last line, so completion is noticed only when "progress=end" ends the file.
     */
    public void readFile(String getActualPathFromUri) {
        String sCurrentLine = "";
        String sLastLine = "";
        String[] sLastStrings={""};
        try {

            File file = new File(getActualPathFromUri);
            Scanner scan = new Scanner(file);
            while (scan.hasNextLine()) {
                sLastLine = "";
                sCurrentLine = scan.nextLine();

                if (sCurrentLine.contains("out_time_ms")) {
                    sLastLine = sCurrentLine.toString();
                    sLastStrings =sLastLine.split("=");
                }
            }
            scan.close();
            substring = sLastStrings[1];
            Progressing(substring);
            freeFile();
            if (sCurrentLine.contains("progress=end")) {
                flag_complete = true;
            }
        } catch (Exception e) {

        }
    }

    // returns the last read out_time_ms value, whatever is passed in
    public String Progressing(String substring) {

        return this.substring;
    }

    /**
     * Percentage from the last out_time_ms and the stored TotalTime, e.g. 5000000 / 10000 * 100 /
     * 1000 = 50. A text that does not parse as a number gives 0. A total of 0 gives Infinity,
     * which the int cast in the caller makes too large to pass the 99 check.
     */
    public double progresscal() {
        double d = 0;
        long tottime = 0;
        double p;
        try {
            String Time = Progressing("return");
            tottime = SharedPref.getPreferences(this, SharedPref.TotalTime_string);
            p = (Double.parseDouble(Time));

        } catch (Exception e) {
            return d;
        }
        d = p / tottime * 100 / 1000;
        return d;
    }
    /**
     * Darkens the background with translucent black on press and clears it on release; returning
     * false lets the click listener still run.
     */
    private void buttonEffect(View button){
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0x4d000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }
    }
