/*
 * Screen that lets the user pick a time range of one video, choose a compression level (a low,
 * medium or high preset, or a custom target size in MB) and start the compression. onCreate wires
 * the views and listeners, selects the medium preset and loads the video; once the player is
 * prepared, seekLayout builds the range bar, and each change of preset or range recomputes the
 * expected-size and percentage labels through StaticMethods. Playback of the selected range runs
 * through performVideoViewClick and the StateObserver handler, which polls the position every 50
 * ms and stops at the range end. The compress button leads to
 * intentToService2_dosomething_progressdialog, which checks a custom size against an estimate from
 * the source bitrate, passes type, path and range to StartFfmpegProcess and opens
 * progressShowActivity. The three dialogs reach back into the activity through the static context
 * field and the shared type, tickClickedOneTime and requiredSize fields.
 */
package com.dorsalia.videoeditor.videoutility;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.videoutility.staticthings.StaticMethods;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ActivityCompress extends Activity {
    // Declare Variables
    RelativeLayout btnlow, btnmedium, btnhigh, btncustom, back_custom, back_low,
            back_medium, back_high, progresLayout;
    RelativeLayout btncompress, btnBack;
    LinearLayout ll;
    public ActivityCompress oa;
    public static ActivityCompress context;// activity reference used by the dialogs

    /**
     * Set true in copyCreate and onResume and false in onPause.
     */
    public boolean isInFront = true;
    public boolean CompleteNotificationCreated = false;
    public ProgressBar progBar;
    int LIST_COLUMN_SIZE = 4;

    /**
     * True from onCreate until the first onPause; onPrepared reads it to choose between resetting
     * the range to the whole video and restoring the previous mintime and maxtime.
     */
    boolean activityStarted = true;
    public Button videoPlayBtn;
    Dialog progressdialog, dialog;
    Intent intent = null;
    ProgressBar prog;
    /**
     * Guards the compress button against a second tap while a dialog or a compression start is
     * pending; onResume, the default dialog's cancel and a rejected custom size reset it.
     */
    boolean tickClickedOneTime = false;
    public int type = 0;
    // type=6 low
    // type=7 medium
    // type=8 high
    // type=9 custom

    public int MP_DURATION;
    /**
     * Set by DialogDefault when the user accepts the medium preset without having picked one.
     */
    public boolean nothingWasSelected = false;
    public int totalVideoDuration = 0;
    public static int mProgressStatus;
    Button progressCancelButton;

    /**
     * Range bar the user drags; seekLayout rebuilds it each time it runs, and its selected min and
     * max are the trim range in milliseconds.
     */
    RangeSeekBar<Integer> rb;
    /**
     * Second bar that shows playback progress; it is disabled and visible only while the range
     * plays.
     */
    RangePlaySeekBar<Integer> rbs;
    private String viewSource;
    ViewGroup layout;
    public static String videoPath;
    String rotVideoPath, camVideoFile;
    private VideoView videoViewDialog;

    /**
     * Current trim range in milliseconds, kept in step with rb by its change listener and passed
     * to StartFfmpegProcess.
     */
    int mintime, maxtime;
    TextView textviewVideoSize, textviewVideoFormat, textviewCompressPercentage,
            textviewCompressSize;
    TextView txtStartTime, txtEndTime, txtMidTime;
    public ProgressDialog prgDialog;
    File dir;
    FFmpegSettings settings;
    int p, count;

    /**
     * Target bitrate for a custom compression, computed in
     * intentToService2_dosomething_progressdialog from requiredSize and the range length; being
     * static, it is kept at class level rather than per instance.
     */
    static long bitrateCustomCompress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_compress);
        // Shows an ad through the project's ad helper before the screen is built.
        AdSettingsGoogle.ShowingAd(this, 126, true, "Compress_Activity",
                false);

        tickClickedOneTime = false;
        activityStarted = true;

        // copyCreate runs before context is assigned, but the dialogs that read context open only
        // on later clicks, after onCreate has returned.
        copyCreate();
        setTopFont();
        context = this;
    }

    @Override
    protected void onResume() {
        AdSettingsGoogle.setUnsetBannerAd("onresume", ActivityCompress.this);
        super.onResume();
        isInFront = true;
        tickClickedOneTime = false;

        // Reads the path again from the launching intent, so the static videoPath matches this
        // activity after another instance has changed it.
        viewSource = getIntent().getStringExtra("videouri");
        videoPath = viewSource;
    }

    @Override
    public void onBackPressed() {
        AdSettingsGoogle.ShowingAd(this, 326, false, "Back_Compress_Activity",
                false);

        super.onBackPressed();
        this.finish();
    }

    /**
     * Binds all views, sizes the preview, fills the source size and format labels, selects the
     * medium preset, shows a loading dialog and starts preparing the video, then attaches every
     * click listener.
     */
    public void copyCreate() {
        isInFront = true;

        // Smaller screen side divided by 100, e.g. a 1080 x 1920 screen gives 10.
        LIST_COLUMN_SIZE = getDimension() / 100;

        totalVideoDuration = 0;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewSource = getIntent().getStringExtra("videouri");

        videoPath = viewSource;
        settings = FFmpegSettings.getSettings(ActivityCompress.this);

        videoViewDialog = (VideoView) findViewById(R.id.addcutsvideoview);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);

        btncompress = (RelativeLayout) findViewById(R.id.CompressButton);
        btnBack = (RelativeLayout) findViewById(R.id.backButton);
        btnlow = (RelativeLayout) findViewById(R.id.btnlow);
        btnmedium = (RelativeLayout) findViewById(R.id.btnmedium);
        btnhigh = (RelativeLayout) findViewById(R.id.btnhigh);
        btncustom = (RelativeLayout) findViewById(R.id.btncustom);
        back_low = (RelativeLayout) findViewById(R.id.back_low);
        back_medium = (RelativeLayout) findViewById(R.id.back_medium);
        back_high = (RelativeLayout) findViewById(R.id.back_high);
        back_custom = (RelativeLayout) findViewById(R.id.back_custom);

        textviewVideoFormat = (TextView) findViewById(R.id.textformatValue);
        textviewVideoSize = (TextView) findViewById(R.id.textsizeValue);
        textviewCompressPercentage = (TextView) findViewById(R.id.textCompressPercentage);
        textviewCompressSize = (TextView) findViewById(R.id.textcompressSize);

        LinearLayout m_linear = (LinearLayout) findViewById(R.id.videoview);

        txtStartTime = (TextView) findViewById(R.id.left_pointer);
        txtMidTime = (TextView) findViewById(R.id.mid_pointer);
        txtEndTime = (TextView) findViewById(R.id.right_pointer);

        // Makes the preview as wide as the screen and 100 density-scaled units less tall than that
        // width; convertToDp multiplies by display density, so at density 2.0 a 1080-pixel-wide
        // screen gets a height of 880.
        Display display = getWindowManager().getDefaultDisplay();
        RelativeLayout.LayoutParams paramsss = (RelativeLayout.LayoutParams) m_linear
                .getLayoutParams();
        paramsss.height = display.getWidth() - convertToDp(100);
        paramsss.width = display.getWidth();
        m_linear.setLayoutParams(paramsss);

        // type starts at 0, so a fresh activity always selects the medium preset here; mintime and
        // maxtime are still 0, so the labels reflect a 0-second range until seekLayout
        // recalculates them after the video is prepared.
        InintialSetVideoinformation(videoPath);
        if (type == 0) {
            buttonClickMethod(7);

        }

        // The loading dialog stays up until seekLayout or the player's error listener dismisses
        // it.
        runOnUiThread(new Runnable() {
            public void run() {
                prgDialog = ProgressDialog.show(ActivityCompress.this, "",
                        "Loading...", true);
            }
        });
        VideoSeekBar();// showing Video Seek BAr

        m_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performVideoViewClick();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompress.this.finish();
            }
        });

        btncompress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Pauses the preview before compressing; any exception from the player is
                    // ignored so the compress step still runs.
                    if (videoViewDialog.isPlaying()) {
                        videoPlayBtn
                                .setBackgroundResource(R.drawable.thumb_trim_play);

                        videoViewDialog.pause();
                    }
                } catch (Exception e) {

                }

                if (!tickClickedOneTime) {
                    tickClickedOneTime = true;
                    // type 0 means no preset, so DialogDefault offers medium instead; any other
                    // type goes straight to the compression start.
                    if (type == 0) {
                        final DialogDefault cdd = new DialogDefault(context);

                        cdd.show();

                    } else
                        intentToService2_dosomething_progressdialog();
                }
            }
        });

        btnlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickMethod(6);
            }
        });

        btnmedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickMethod(7);
            }
        });

        btnhigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickMethod(8);
            }
        });

        btncustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the custom option before the dialog opens; the dialog falls back to medium
                // on cancel or on empty input.
                type = 9;
                selectedButton();
                final CustomDialogClassRate cdd = new CustomDialogClassRate(
                        ActivityCompress.context);
                cdd.show();

            }
        });
    }

    /**
     * Stores the chosen preset, updates the highlight and shows the expected output size and the
     * reduction percentage for the current range length in whole seconds.
     */
    private void buttonClickMethod(int type) {
        this.type = type;
        selectedButton();

        textviewCompressSize
                .setText(""
                        + StaticMethods.ExpectedOutputSize(videoPath,
                        timeInSecond(mintime, maxtime), this.type));

        textviewCompressPercentage
                .setText("-"
                        + StaticMethods.SelectedCompressPercentage(
                        videoPath, timeInSecond(mintime, maxtime), this.type)
                        + "%");
    }

    private void InintialSetVideoinformation(String videoPath2) {
        textviewVideoSize.setText(" "
                + StaticMethods.sizeInMBbyFilepath(videoPath2));
        textviewVideoFormat.setText(" "
                + StaticMethods.FormatofVideo(videoPath2));
    }

    /**
     * Integer division drops partial seconds, e.g. a range from 0 to 65500 ms gives 65.
     */
    public int timeInSecond(int startTime, int endTime)// return total time over
    // 1000
    {
        return (endTime - startTime) / 1000;
    }

    /**
     * Tints the background while pressed and clears the tint on release; returning false lets the
     * view's own click handling still run.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xff177CB0,
                                PorterDuff.Mode.SRC_ATOP);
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

    public static void buttonEffectNew(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0x80000000,
                                PorterDuff.Mode.SRC_ATOP);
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

    /**
     * Loads the video; the prepared listener runs once the duration is known and builds the range
     * bar with seekLayout.
     */
    public void VideoSeekBar() {
        videoViewDialog.setVideoURI(Uri.parse(videoPath));
        videoViewDialog.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A first prepare covers the whole video and parks the player at 300 ms; after the
                // activity has been paused, preparing again restores the earlier range and parks
                // at its start.
                if (activityStarted) {

                    mintime = 0;
                    maxtime = mp.getDuration();
                    MP_DURATION = mp.getDuration();
                    seekLayout(0, MP_DURATION);

                    // start followed at once by pause and seekTo leaves the player paused at the
                    // given position.
                    videoViewDialog.start();
                    videoViewDialog.pause();
                    videoViewDialog.seekTo(300);
                } else {

                    seekLayout(mintime, maxtime);

                    videoViewDialog.start();
                    videoViewDialog.pause();
                    videoViewDialog.seekTo(mintime);
                }

            }
        });

        videoViewDialog.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Dismisses the loading dialog because seekLayout, which normally dismisses it,
                // never runs when preparing fails; returning false lets the player apply its
                // default error handling.
                prgDialog.dismiss();
                return false;
            }
        });
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performVideoViewClick();
            }
        });

    }

    /**
     * Formats milliseconds as minutes and seconds, e.g. 125000 gives "02:05" with addZeroToMins
     * and "2:05" without; minutes are not capped at 59.
     */
    public static String getTimeForTrackFormat(int timeInMillis,
                                               boolean addZeroToMins) {
        int minutes = (int) (timeInMillis / (1000 * 60));
        int seconds = (int) ((timeInMillis - (minutes * 1000 * 60)) / 1000);

        String timeStr = "";

        timeStr = addZeroToMins && minutes < 10 ? timeStr + "0" + minutes
                : timeStr + minutes;

        timeStr += ":";
        if (seconds < 10)
            timeStr += "0" + seconds;
        else
            timeStr += seconds;
        return timeStr;
    }

    /**
     * Toggles playback of the selected range; it does nothing until seekLayout has created both
     * bars.
     */
    private void performVideoViewClick() {
        if (rb == null || rbs == null) {
            return;
        }
        if (videoViewDialog.isPlaying()) {
            videoViewDialog.pause();
            // Pausing rewinds to the range start, so the next play always starts from there.
            videoViewDialog
                    .seekTo(rb.getSelectedMinValue());
            videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);

            rbs.setVisibility(View.INVISIBLE);

        } else {
            videoViewDialog
                    .seekTo(rb.getSelectedMinValue());
            videoViewDialog.start();

            // Snaps the progress bar to the current position before StateObserver begins polling
            // it.
            rbs.setSelectedMaxValue(videoViewDialog
                    .getCurrentPosition());
            videoStateObserver.startVideoProgressObserving();

            videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);

            rbs.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Multiplies by display density and rounds half up, e.g. 100 at density 2.0 gives 200.
     */
    private int convertToDp(int pixels) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AdSettingsGoogle.setUnsetBannerAd("ondestroy", ActivityCompress.this);
        totalVideoDuration = 0;
        super.onDestroy();
    }

    /**
     * Updates the time labels, recomputes the preset labels, and replaces any previous bars with
     * new ones spanning the whole duration and preset to min and max. It dismisses the loading
     * dialog, so it needs prgDialog to exist already.
     */
    public void seekLayout(int min, int max) {
        txtStartTime.setText("" + getTimeForTrackFormat(min));
        txtEndTime.setText("" + getTimeForTrackFormat(max));
        txtMidTime.setText("" + getTimeForTrackFormat(max - min));

        // The custom option keeps the user-entered size in the labels, so only presets are
        // recalculated.
        if (type != 9) {
            textviewCompressSize.setText(""
                    + StaticMethods.ExpectedOutputSize(videoPath,
                    timeInSecond(min, max), type));

            textviewCompressPercentage.setText("-"
                    + StaticMethods.SelectedCompressPercentage(videoPath,
                    timeInSecond(min, max), type) + "%");

        }
        // Removing the old bars first prevents a second prepare from stacking duplicate bars in
        // the layout.
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
            rb = null;
            rbs = null;
        }
        layout = (ViewGroup) findViewById(R.id.seekLayout);
        rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
        rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);

        rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(
                    RangeSeekBar<?> bar, Integer minValue, Integer maxValue,
                    boolean isTicClicked) {
                if (videoViewDialog.isPlaying()) {
                    videoViewDialog.pause();
                    videoPlayBtn
                            .setBackgroundResource(R.drawable.thumb_trim_play);
                }

                // Keeps the range at least 1000 ms long: if the max handle is unchanged, the min
                // is pulled back, otherwise the max is pushed forward. E.g. with maxtime 10000,
                // dragging min to 9500 sets min to 9000. If both handles differ from the stored
                // range, no clamp or seek happens.
                if (maxtime == maxValue) {
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    videoViewDialog.seekTo(minValue);
                } else if (mintime == minValue) {
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    videoViewDialog.seekTo(minValue);
                }

                rb.setSelectedMaxValue(maxValue);
                rb.setSelectedMinValue(minValue);

                txtStartTime.setText(getTimeForTrackFormat(minValue));
                txtEndTime.setText(getTimeForTrackFormat(maxValue));
                txtMidTime.setText(getTimeForTrackFormat(maxValue - minValue));

                if (type != 9) {
                    textviewCompressSize.setText(""
                            + StaticMethods.ExpectedOutputSize(
                            videoPath,
                            timeInSecond(minValue, maxValue),
                            type));

                    textviewCompressPercentage
                            .setText("-"
                                    + StaticMethods.SelectedCompressPercentage(
                                    videoPath,
                                    timeInSecond(minValue,
                                            maxValue), type)
                                    + "%");
                }

                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(maxValue);

                // Storing the range last lets the next callback tell which handle moved by
                // comparing against these values.
                mintime = minValue;
                maxtime = maxValue;
            }

        });

        // Add to layout
        layout.addView(rb);
        layout.addView(rbs);
        rb.setSelectedMinValue(min);
        rb.setSelectedMaxValue(max);
        rbs.setSelectedMinValue(min);
        rbs.setSelectedMaxValue(max);
        // The progress bar only displays position; it stays disabled and hidden until playback
        // starts.
        rbs.setEnabled(false);
        rbs.setVisibility(View.INVISIBLE);
        prgDialog.dismiss();
    }

    /**
     * Returns the smaller side of the screen in pixels.
     */
    private int getDimension() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int h = dm.heightPixels;
        int w = dm.widthPixels;

        if (w <= h)
            return w;
        return h;

    }

    /**
     * Scales by the horizontal dpi over the default density of 160, e.g. 10 at 320 xdpi gives 20.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Formats milliseconds as hours, minutes and seconds, e.g. 3725000 gives "01:02:05".
     */
    public static String getTimeForTrackFormat(int timeInMillis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeInMillis),
                TimeUnit.MILLISECONDS.toMinutes(timeInMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillis)),
                TimeUnit.MILLISECONDS.toSeconds(timeInMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis)));
    }

    /**
     * Same as the three-part format without hours, so 3725000 gives "02:05" and whole hours are
     * dropped.
     */
    public static String getTimeForTrackFormat2(int timeInMillis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMillis)),
                TimeUnit.MILLISECONDS.toSeconds(timeInMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the flag is set, it calls intentToPreviewActivity and cancels every notification
        // this app posted; the flag is then cleared either way.
        if (CompleteNotificationCreated) {
            intentToPreviewActivity();

            NotificationManager nMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }
        CompleteNotificationCreated = false;
    }

    public void intentToPreviewActivity() {

    }

    @Override
    public void onPause() {
        AdSettingsGoogle.setUnsetBannerAd("onpause", ActivityCompress.this);
        super.onPause();
        // Makes the next onPrepared restore the saved range instead of resetting it to the whole
        // video.
        activityStarted = false;
        try {
            if (videoViewDialog.isPlaying()) {
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                videoViewDialog.pause();
            }
        } catch (Exception e) {

        }

        isInFront = false;

        if (rbs != null && rbs.getVisibility() == View.VISIBLE)
            rbs.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Estimates the size in MB of the selected seconds at the source bitrate and reports whether
     * the requested size exceeds it. E.g. a bitrate string of "2097152" gives 2048, and 80 seconds
     * gives 80 * 2048 / 8192 = 20; a request of 25 returns true and 10 returns false. A
     * non-numeric bitrate string throws NumberFormatException.
     */
    public boolean comparesize(long sizeOfCompressedVideo,
                               int selectedTimeSeconds) {
        long bitrateCurrent;
        bitrateCurrent = Long.parseLong(StaticMethods
                .bitRate(videoPath)) / 1024;
        long size = (selectedTimeSeconds * bitrateCurrent / 8192);
        if (sizeOfCompressedVideo > size) {
            return true;
        } else
            return false;
    }

    /**
     * Shows only the highlight layout of the current type; type 0 hides all four, and any other
     * value leaves them unchanged.
     */
    public void selectedButton() {
        if (type == 6) {
            back_low.setVisibility(View.VISIBLE);
            back_medium.setVisibility(View.GONE);
            back_high.setVisibility(View.GONE);
            back_custom.setVisibility(View.GONE);
        }

        if (type == 7) {
            back_low.setVisibility(View.GONE);
            back_medium.setVisibility(View.VISIBLE);
            back_high.setVisibility(View.GONE);
            back_custom.setVisibility(View.GONE);

        }
        if (type == 8) {
            back_low.setVisibility(View.GONE);
            back_medium.setVisibility(View.GONE);
            back_high.setVisibility(View.VISIBLE);
            back_custom.setVisibility(View.GONE);
        }

        if (type == 9) {
            back_low.setVisibility(View.GONE);
            back_medium.setVisibility(View.GONE);
            back_high.setVisibility(View.GONE);
            back_custom.setVisibility(View.VISIBLE);
        }

        if (type == 0) {
            back_low.setVisibility(View.GONE);
            back_medium.setVisibility(View.GONE);
            back_high.setVisibility(View.GONE);
            back_custom.setVisibility(View.GONE);
        }

    }

    /**
     * Starts the compression for the current type and range. A custom size is accepted only when
     * it is positive and not larger than the estimate from comparesize; otherwise the tap guard is
     * reset and DialogGotIt is shown.
     */
    void intentToService2_dosomething_progressdialog() {

        settings.SetSuccessFlagVideo(1);
        if (type == 9) {
            // requiredSize is static with a default of "0", so without a confirmed custom size
            // this check fails and the dialog path runs.
            long sizeOfCompressedVideo = Long
                    .parseLong(requiredSize);
            int selectedTimeSeconds = timeInSecond(mintime, maxtime);
            // Converts MB to a per-second rate and then subtracts 128 and multiplies by 1024, e.g.
            // 10 MB over 80 seconds gives 1024, then 896, then 917504.
            bitrateCustomCompress = (sizeOfCompressedVideo * 8192 / selectedTimeSeconds);

            bitrateCustomCompress = bitrateCustomCompress - 128;
            bitrateCustomCompress = bitrateCustomCompress * 1024;
            if (sizeOfCompressedVideo > 0
                    && !(comparesize(sizeOfCompressedVideo, selectedTimeSeconds))) {
                StartFfmpegProcess.flag_complete = true;
                new StartFfmpegProcess().StartFfmpegProcessMethod(this, type,
                        videoPath, mintime, maxtime);
                Intent m_intent = new Intent(this,
                        progressShowActivity.class);
                // NEW_TASK is added while starting from an activity context; the "Conandcom" extra
                // tells progressShowActivity which flow launched it.
                m_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m_intent.putExtra("flag", "Conandcom");
                startActivity(m_intent);

            } else {
                tickClickedOneTime = false;
                DialogGotIt cdd = new DialogGotIt(context);
                cdd.show();
            }
        } else {
            StartFfmpegProcess.flag_complete = true;
            new StartFfmpegProcess().StartFfmpegProcessMethod(this, type,
                    videoPath, mintime, maxtime);
            Intent m_intent = new Intent(this, progressShowActivity.class);
            m_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_intent.putExtra("flag", "Conandcom");
            startActivity(m_intent);
        }

    }

    private Handler nHandler = new Handler();
    int reverseDot = 0;
    String notifyDots = "";
    private Handler progressHanler = new Handler();
    private Handler mHandler = new Handler();
    private EditText result;
    private TextView text;

    Boolean progressDialogCanceledFlag = false;

    /**
     * Notice dialog whose single button only dismisses it; touches outside do not close it.
     */
    public static class DialogGotIt extends Dialog implements
            android.view.View.OnClickListener {
        public Button yes, no;
        Spinner popupSpinner;
        public Dialog d;
        public Context c;

        public DialogGotIt(Context context) {
            super(context);
            this.c = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_gotit);
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);

            yes = (Button) findViewById(R.id.gotit);
            yes.setOnClickListener(this);

            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            dismiss();
        }
    }

    /**
     * Static nested dialog, so it reaches the activity only through the static context field. OK
     * applies the medium preset and starts compression; cancel only releases the tap guard.
     */
    public static class DialogDefault extends Dialog implements
            android.view.View.OnClickListener {
        public Dialog d;
        public Context c;
        public Button no;
        public Button yes;

        public DialogDefault(Context context) {
            super(context);
            this.c = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_default_compress);
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);

            yes = (Button) findViewById(R.id.ok_button);
            no = (Button) findViewById(R.id.cancel_button);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {

                case R.id.ok_button:
                    ActivityCompress.context.type = 7;
                    ActivityCompress.context.nothingWasSelected = true;
                    ActivityCompress.context.intentToService2_dosomething_progressdialog();
                    break;

                case R.id.cancel_button:
                    ActivityCompress.context.tickClickedOneTime = false;
                    break;

            }
            dismiss();
        }
    }

    // Custom Dialog Class starts
    public class CustomDialogClassRate extends Dialog implements
            android.view.View.OnClickListener {
        public Dialog d;
        public Context c;
        public Button no;
        public Button yes;

        public CustomDialogClassRate(Context context) {
            super(context);
            this.c = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.dialog_custom);
            Window window = getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);

            yes = (Button) findViewById(R.id.ok_button);
            no = (Button) findViewById(R.id.cancel_button);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            setCanceledOnTouchOutside(false);

        }

        @Override
        public void onClick(View v) {
            EditText customMb = (EditText) findViewById(R.id.editTextDialogUserInput);
            int id = v.getId();
            switch (id) {
                case R.id.ok_button:
                    try {
                        // Empty input is treated as a cancel and goes back to the medium preset.
                        if (customMb.getText().toString().isEmpty()) {
                            buttonClickMethod(7);
                            dismiss();
                            return;
                        }
                        int value = Integer.valueOf(customMb.getText()
                                .toString());
                        // Zero keeps the dialog open with a hint instead of accepting the value.
                        if (value == 0) {
                            customMb.setText(null);
                            customMb.setHint("Invalid Value");
                        } else {
                            if (comparesize(
                                    Long.parseLong(customMb.getText()
                                            .toString()),
                                    timeInSecond(mintime, maxtime))) {
                                // The oversize notice opens on top while this dialog stays open
                                // for another value.
                                DialogGotIt cdd = new DialogGotIt(context);
                                cdd.show();
                            } else {
                                // Stored in the static requiredSize, which
                                // intentToService2_dosomething_progressdialog parses when
                                // compression starts.
                                requiredSize = customMb.getText().toString();
                                textviewCompressSize.setText(requiredSize
                                        + " MB");
                                textviewCompressPercentage
                                        .setText("-"
                                                + StaticMethods.SelectedCompressPercentageforCustom(
                                                videoPath,
                                                Integer.parseInt(requiredSize))
                                                + "%");
                                dismiss();
                            }
                        }
                    } catch (NumberFormatException e) {

                        // Catches input that does not fit an int as well as a non-numeric source
                        // bitrate from comparesize; the dialog closes and type stays 9.
                        customMb.setText(null);
                        customMb.setHint("Invalid Value");
                        dismiss();
                    }

                    break;

                case R.id.cancel_button:
                    buttonClickMethod(7);
                    dismiss();
                    break;

                default:
                    dismiss();
                    break;

            }

        }
    }

    // Custom Dialog Class ends

    public void setTopFont() {

        // Loads the bold font from assets and shows the title in upper case.
        TextView centerText = (TextView) findViewById(R.id.centerText);
        Typeface font = Typeface.createFromAsset(getAssets(),
                "fonts/OpenSans_Bold.ttf");

        centerText.setTypeface(font);
        centerText
                .setText(centerText.getText().toString().toUpperCase());
    }

    static int time;
    static String requiredSize = "0";

    /**
     * Polls the player on the main thread while the range plays, moving the progress bar to the
     * current position and stopping playback at the range end.
     */
    public class StateObserver extends Handler {
        private boolean alreadyStarted = false;

        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(0);
            }
        };

        /**
         * The flag keeps a second call from queueing a second message chain before handleMessage
         * has run.
         */
        private void startVideoProgressObserving() {
            // this check is necessary in some cases when
            // startVideoProgressObserving is called faster than
            // handleMessage execution
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        public void handleMessage(Message msg) {
            // Clearing the flag first lets a later start call begin a new chain once this one
            // stops reposting.
            alreadyStarted = false;

            rbs.setSelectedMaxValue(videoViewDialog
                    .getCurrentPosition());

            // While playback is before the selected max, reposts itself after 50 ms; otherwise it
            // pauses, rewinds to the range start and hides the progress bar.
            if (videoViewDialog.isPlaying() &&
                    videoViewDialog.getCurrentPosition() < rb.getSelectedMaxValue()) {
                rbs.setVisibility(View.VISIBLE);
                alreadyStarted = true;
                postDelayed(observerWork, 50);
            } else {
                if (videoViewDialog.isPlaying()) {
                    videoViewDialog.pause();
                    videoPlayBtn
                            .setBackgroundResource(R.drawable.thumb_trim_play);
                    videoViewDialog
                            .seekTo(rb.getSelectedMinValue());

                    rbs.setSelectedMinValue(rb.getSelectedMinValue());

                    rbs.setVisibility(View.INVISIBLE);
                }
                if (!videoViewDialog.isPlaying()) {
                    videoPlayBtn
                            .setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Created in a field initializer, so the handler is bound to the looper of the thread that
     * constructs the activity.
     */
    private StateObserver videoStateObserver = new StateObserver();

}
