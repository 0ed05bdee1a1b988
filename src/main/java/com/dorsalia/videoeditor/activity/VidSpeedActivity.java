/*
 * Previews the video named by the "VideoPath" intent extra and turns a seek bar position into a
 * speed value. That value drives the preview's playback rate and is sent to
 * FFmpegBroadCastReciever to render a new file. Releasing the seek bar snaps it to a step of 5 and
 * maps it to seekValue, plus seekValueSlow for slow speeds, then calls VideoSeekBar to reload the
 * video so its prepared listener applies the rate. That listener also records MP_DURATION, which
 * the export button divides or multiplies by the speed to publish the expected output length
 * before starting the job. Preview speed changes need API 23 or later.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

import java.io.File;

public class VidSpeedActivity extends Activity {
    /**
     * Points at the running instance from onCreate until onDestroy sets it back to null, so static
     * access sees null outside that span.
     */
    public static VidSpeedActivity context;
    static long END_TIME;
    static long Start_TIME;
    /**
     * Duration in milliseconds from the prepared player; it stays 0 until onPrepared has run, so
     * an export started before then publishes a total time of 0.
     */
    public int MP_DURATION;
    Button backbtn;
    int didplayWidth;
    int displayHeight;
    /**
     * Values of 1 or more are a speed-up factor; negative values from -1.5 to -4.0 encode slow
     * motion, with the matching preview rate kept in seekValueSlow. It starts at 1, which the
     * export button treats as no speed chosen.
     */
    float seekValue = 1.0f;
    Button vidspeedbtn;
    MvideoView mvideoView;
    Uri myUri;
    FrameLayout frmLayout;

    Button videoPlayBtn;
    SeekBar mVidspeedvalue;
    TextView tvPreviewMsg;
    float seekValueSlow;
    int mintime, maxtime;
    MediaController controller = null;
    boolean activityStarted = false;

    String videoSource;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdSettingsGoogle.ShowingAd(this, 320, false, "Back_VidSpeed_Activity", false);
    }
    /**
     * Below API 19 the SECONDARY_STORAGE directory is preferred when that variable is set. If that
     * root has under 150,000,000 bytes free, or the folder there neither exists nor can be
     * created, primary external storage is used; from API 19 on, primary storage is always used.
     * The path is returned even if mkdirs fails, and the millisecond suffix keeps names from calls
     * in different milliseconds apart.
     */
    public static String getVideoOutputPath() {
        File result = null;
        if (Build.VERSION.SDK_INT < 19) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                result = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/VideoSpeed");
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    result = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/VideoSpeed");
                    if (!result.exists()) {
                        result.mkdirs();
                    }
                }else {
                    if (!result.exists() && !result.mkdirs()) {
                        result = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/VideoSpeed");
                        if (!result.exists()) {
                            result.mkdirs();
                        }
                    }
                }
            } else {
                result = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/VideoSpeed");
                if (!result.exists()) {
                    result.mkdirs();
                }
            }
        } else {
            result = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/VideoSpeed");
            if (!result.exists()) {
                result.mkdirs();
            }
        }

        return result.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_vidspeed);

        context = this;

        setTopFont();
        AdSettingsGoogle.ShowingAd(this, 120, true, "VidSpeed_Activity", false);

        mvideoView = (MvideoView) findViewById(R.id.video_view);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
        tvPreviewMsg = (TextView) findViewById(R.id.previewMsg);

        // PlaybackParams, used to change the preview speed, exists from API 23, so older devices
        // get a notice instead of a play button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoPlayBtn.setVisibility(View.VISIBLE);
            tvPreviewMsg.setVisibility(View.GONE);
        } else {
            videoPlayBtn.setVisibility(View.GONE);
            tvPreviewMsg.setVisibility(View.VISIBLE);
        }
        activityStarted = true;
        videoSource = getIntent().getStringExtra("VideoPath");

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Find device height and width and accordingly set height of video view
        Display display = getWindowManager().getDefaultDisplay();
        didplayWidth = display.getWidth();
        displayHeight = display.getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.vidViewll)).getLayoutParams();
        // The video container is made square, both sides equal to the screen width in pixels.
        layoutParams.height = didplayWidth;
        layoutParams.width = didplayWidth;
        ((LinearLayout) findViewById(R.id.vidViewll)).setLayoutParams(layoutParams);

        myUri = Uri.parse(videoSource);
        frmLayout = (FrameLayout) findViewById(R.id.frmLayout);
        // Must run after videoPlayBtn is looked up, because VideoSeekBar attaches a click listener
        // to it.
        VideoSeekBar();

        mVidspeedvalue = (SeekBar) findViewById(R.id.speed_seek);

        backbtn = (Button) findViewById(R.id.backButton);
        vidspeedbtn = (Button) findViewById(R.id.vidspeed_btn);


        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVidspeedvalue.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int
                            progress, boolean fromUser) {
                        Log.e("progrss valuee", "prog " + progress);
                        Log.e("progrss valuee running", "prog " + progress + "   " + seekValue + "    " + seekValueSlow);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // On API 23 and up, a running preview is paused when dragging starts (both
                        // branches do the same), and performVideoViewClick also switches the
                        // button to its play icon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (seekValue >= 1) {
                                if (mvideoView.isPlaying()) {
                                    performVideoViewClick();
                                }
                            } else {
                                if (mvideoView.isPlaying()) {
                                    performVideoViewClick();
                                }
                            }
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Snap the progress to the nearest multiple of 5
                        if ((seekBar.getProgress() % 5) >= 3) {
                            mVidspeedvalue.setProgress((int) (seekBar.getProgress() - seekBar.getProgress() % 5) + 5);
                        } else {
                            mVidspeedvalue.setProgress((int) (seekBar.getProgress() - seekBar.getProgress() % 5));
                        }
                        // From 25 up the factor is progress × 0.04, so 25 gives 1.0 (normal speed)
                        // and 50 gives 2.0. Below 25 each band of 5 sets a negative code and a
                        // preview rate: 20 gives -1.5 and 0.9, down to 0, which gives -4.0 and
                        // 0.5.
                        if (seekBar.getProgress() >= 25) {
                            seekValue = (float) seekBar.getProgress() * 0.04f;
                        }
                        if (seekBar.getProgress() < 25 && seekBar.getProgress() >= 20) {
                            seekValue = -1.5f;
                            seekValueSlow = 0.9f;
                        }
                        if (seekBar.getProgress() < 20 && seekBar.getProgress() >= 15) {
                            seekValue = -2.0f;
                            seekValueSlow = 0.8f;
                        }
                        if (seekBar.getProgress() < 15 && seekBar.getProgress() >= 10) {
                            seekValue = -2.5f;
                            seekValueSlow = 0.7f;
                        }
                        if (seekBar.getProgress() < 10 && seekBar.getProgress() >= 5) {
                            seekValue = -3.0f;
                            seekValueSlow = 0.6f;
                        }
                        if (seekBar.getProgress() < 5 && seekBar.getProgress() >= 0) {
                            seekValue = -4.0f;
                            seekValueSlow = 0.5f;
                        }

                        Log.e("progrss valuee stop", "prog " + seekBar.getProgress() + "   " + seekValue);

                        // Reloading through VideoSeekBar re-prepares the player, and the prepared
                        // listener is where the new rate is applied.
                        if (mvideoView.isPlaying()) {
                            mvideoView.pause();
                        }
                        VideoSeekBar();
                    }
                });

        vidspeedbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A seekValue of exactly 1 means normal speed, so no job is started and the info
                // dialog is shown.
                if (seekValue != 1) {
                    if (new MethodsClass().checkMemory(VidSpeedActivity.this)) {
                        // Expected output length: a speed-up divides the duration, so 10000 ms at
                        // 2.0 gives 5000 ms; a slow code multiplies it by its magnitude, so 10000
                        // ms at -2.5 gives 25000 ms. The result goes to both the static TotalTime
                        // field and shared preferences.
                        if (seekValue > 1) {
                            FFmpegBroadCastReciever.TotalTime = (long) (MP_DURATION / seekValue);
                            SharedPref.setPreferences(VidSpeedActivity.this, SharedPref.TotalTime_string, (long) (MP_DURATION / seekValue));
                        } else if (seekValue < 1) {
                            FFmpegBroadCastReciever.TotalTime = (long) (MP_DURATION * (seekValue * -1f));
                            SharedPref.setPreferences(VidSpeedActivity.this, SharedPref.TotalTime_string, (long) (MP_DURATION * (seekValue * -1f)));
                        } else {
                            FFmpegBroadCastReciever.TotalTime = MP_DURATION;
                            SharedPref.setPreferences(VidSpeedActivity.this, SharedPref.TotalTime_string, (long) MP_DURATION);
                        }
                        String fin = getVideoOutputPath();

                        // Job arguments: the source URI as text, the speed as text (for example
                        // "2.0" or "-2.5", so the sign carries the slow-motion case), and a new
                        // output file path.
                        String[] com = new String[3];
                        com[0] = "" + myUri;
                        com[1] = seekValue + "";

                        com[2] = fin;
                        new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(com, "videospeed", VidSpeedActivity.this);
                    } else {
                        new MethodsClass().memoryAlert(VidSpeedActivity.this);
                    }
                } else {
                    alertDialog();
                }
            }
        });

    }


    /**
     * Each call sets the URI again, so the player re-prepares and the listeners below are
     * replaced; this is how a new speed reaches the preview.
     */
    public void VideoSeekBar() {

        mvideoView.setVideoURI(myUri);

        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(android.media.MediaPlayer mp) {

                // The rate is seekValue for speed-ups and seekValueSlow for the negative slow
                // codes; for example, progress 10 plays at 0.7.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (seekValue >= 1) {
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(seekValue));
                    } else {
                        mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(seekValueSlow));
                    }
                }
                // activityStarted is set true in onCreate before the first call, so that call
                // records the duration and leaves the player paused 600 ms into the video.
                if (activityStarted) {

                    mintime = 0;
                    maxtime = mp.getDuration();
                    MP_DURATION = mp.getDuration();
                    END_TIME = MP_DURATION;
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(600);
                } else {
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(mintime);
                }
            }
        });


        mvideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as unhandled, which under MediaPlayer's
                // contract leads on to the completion listener, so the button is reset to its play
                // icon.
                return false;
            }
        });

        videoPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                performVideoViewClick();
            }
        });

        mvideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
            }
        });
    }

    /**
     * Toggles playback and keeps the button icon in step: pausing shows the play icon and starting
     * shows the pause icon.
     */
    private void performVideoViewClick() {
        if (mvideoView.isPlaying()) {
            mvideoView.pause();
            videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
        } else {
            mvideoView.start();
            videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
        }
    }

    /**
     * Tints the view's background with a fixed color on press and clears it on release. Returning
     * false leaves the event to the view's own handling, so clicks still fire. The view must have
     * a background.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        AdSettingsGoogle.setUnsetBannerAd("ondestroy", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSettingsGoogle.setUnsetBannerAd("onpause", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSettingsGoogle.setUnsetBannerAd("onresume", this);
    }

    /**
     * Not cancelable, so only the Ok button closes it.
     */
    public void alertDialog() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setMessage("You have not select any Speed.");

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Loads the bold font from assets on each call and shows the title text in upper case.
     */
    public void setTopFont() {
        TextView txt = (TextView) findViewById(R.id.txt);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        txt.setTypeface(type);
        txt.setText(txt.getText().toString().toUpperCase());
    }

}
