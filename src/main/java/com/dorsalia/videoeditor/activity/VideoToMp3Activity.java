/*
 * Lets the user pick a time range of a video and passes the source URI and the range's start and
 * end milliseconds, tagged "videoTomp3", to FFmpegBroadCastReciever. onCreate reads the "videouri"
 * extra, makes the video area square, and calls VideoSeekBar. Once the player is prepared,
 * seekLayout builds the range bars. Dragging a thumb or confirming the accurateTrim dialog updates
 * mintime/maxtime and the static Start_TIME/END_TIME that the trim button sends. Playback runs
 * from the selected start, and StateObserver polls every 50 ms to draw progress and stop at the
 * selected end.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.InputFilterMinMax;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The static context field is set in onCreate and cleared in onDestroy, so it points at the live
 * instance only between those two calls.
 */
public class VideoToMp3Activity extends Activity {

    public static int mProgressStatus = 0;
    public static String videoPath;
    /**
     * Read, and capped at 150, by inflateAd_new when sizing the ad icon.
     */
    static float height;

    MediaController controller = null;
    ProgressBar prog;
    Button progressCancelButton;
    static boolean flag = true;
    Button ok;
    String rotVideoPath;
    Dialog progressdialog;
    FrameLayout frmLayout;
    ImageButton backbtn, trimbtndone;
    boolean activityStarted = false;
    MvideoView mvideoView;
    Button videoPlayBtn;

    EditText endTime1, endTime2, endTime3, endTime4;

    /**
     * Clip length in ms, taken from MediaPlayer on the first prepare. It is the upper bound of
     * both bars and of the dialog's end-time check, so it must be set before seekLayout runs.
     */
    public int MP_DURATION;
    private TextView text;
    /**
     * The selected range in ms that the trim button sends. Being static, every instance of the
     * activity shares them.
     */
    static long Start_TIME, END_TIME;
    /**
     * The range the bar last held. The bar listener compares new values with these to tell which
     * thumb moved, and a later prepare restores them.
     */
    int maxtime, mintime;

    int p;
    int type = 11;

    /**
     * Scratch values for the dialog's OK handler. second and secondEnd are reused there to hold
     * total seconds.
     */
    long second, minut, hours, secondEnd, minutEnd, hoursEnd;

    /**
     * Stays false until onPrepared runs. performVideoViewClick checks it because rb exists only
     * after seekLayout has been called from onPrepared.
     */
    private boolean prepared;
    String videoSource;
    Uri myUri;

    public static VideoToMp3Activity context;
    Editable sTime, eTime;
    RangeSeekBar<Integer> rb;
    RangePlaySeekBar<Integer> rbs;
    Button accurateButton;

    Button btnCancel, btnResetStartTime, btnResetEndTime;
    EditText sMinut, sSecond, sHours, sMiliSecond;
    int didplayWidth, displayHeight;
    ViewGroup layout;
    LinearLayout ll;
    PopupWindow popUpWindow;
    private Handler mHandler = new Handler();
    Boolean progressDialogCanceledFlag = false;
    public static LinearLayout nativeAdContainer;
    TextView txtStartTime, txtMidTime, txtEndTime;
    private static View adViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videotomp3);
        context = this;
        final Display display = getWindowManager().getDefaultDisplay();
        // Only the width is used, to make the video area a square of width by width pixels.
        didplayWidth = display.getWidth();
        displayHeight = display.getHeight();
        AdSettingsGoogle.ShowingAd(this, 118, true,
                "Videotomp3_Activity", false);

        setTopFont();

        mvideoView = (MvideoView) findViewById(R.id.video_view);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        txtStartTime = (TextView) findViewById(R.id.left_pointer);
        txtMidTime = (TextView) findViewById(R.id.mid_pointer);

        txtEndTime = (TextView) findViewById(R.id.right_pointer);
        // Marks the first prepare. onPrepared then resets the range to the whole clip and clears
        // this flag.
        activityStarted = true;
        videoSource = getIntent().getStringExtra("videouri");

        // Keeps the screen awake while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        myUri = Uri.parse(videoSource);

        RelativeLayout ll = (RelativeLayout) findViewById(R.id.vidViewll);


        // The cast requires vidViewll's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams lcam = (LinearLayout.LayoutParams) ll.getLayoutParams();
        lcam.width = didplayWidth;
        lcam.height = didplayWidth;

        ll.setLayoutParams(lcam);

        // Must run after videoPlayBtn is looked up, because VideoSeekBar attaches the play
        // listener to it.
        VideoSeekBar();

        backbtn = (ImageButton) findViewById(R.id.backButton);
        backbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                finish();

            }
        });

        trimbtndone = (ImageButton) findViewById(R.id.trim_button);
        trimbtndone.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // The duration is stored both in a static field and in preferences before the job
                // starts; otherwise a memory alert is shown.
                if (new MethodsClass().checkMemory(VideoToMp3Activity.this)) {
                    FFmpegBroadCastReciever.TotalTime = MP_DURATION;
                    SharedPref.setPreferences(VideoToMp3Activity.this, SharedPref.TotalTime_string, (long) MP_DURATION);


                    // Example: with a 5000–65000 ms range the array is the URI string, "5000" and
                    // "65000".
                    String cmd[] = {myUri + "", Start_TIME + "", END_TIME + ""};

                    FFmpegBroadCastReciever videototmp3 = new FFmpegBroadCastReciever();
                    videototmp3.startAllProcessAndRegisterBroadcast(cmd, "videoTomp3", VideoToMp3Activity.this);

                } else {

                    new MethodsClass().memoryAlert(VideoToMp3Activity.this);
                }

            }
        });
        ((TextView) findViewById(R.id.centerText)).setText(getResources().getString(R.string.VideoToMp3));


        accurateButton = (Button) findViewById(R.id.accurateBtn);
        accurateButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                // Pausing first means the observer's next tick finds the player stopped, resets
                // the play icon and hides the progress bar.
                if (mvideoView.isPlaying()) mvideoView.pause();

                accurateTrim();

            }
        });

        frmLayout = (FrameLayout) findViewById(R.id.frmLayout);
        frmLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                performVideoViewClick();

            }
        });
    }

    /**
     * Discards any earlier bars and builds new ones spanning 0 to MP_DURATION. rb is the draggable
     * range. rbs is a disabled overlay that shows playback progress and stays invisible until
     * playback starts.
     */
    public void seekLayout(int min, int max) {
        txtStartTime.setText(getTimeForTrackFormat(min) + "");
        txtEndTime.setText(getTimeForTrackFormat(max) + "");
        txtMidTime.setText(getTimeForTrackFormat((max - min)) + "");
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
            rb = null;
            rbs = null;
        }

        layout = (ViewGroup) findViewById(R.id.seekLayout);
        rb = new RangeSeekBar<Integer>(0, (MP_DURATION), this);
        rbs = new RangePlaySeekBar<Integer>(0, (MP_DURATION), this);

        rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
                                                    Integer minValue, Integer maxValue, boolean fromUser) {
                // Any thumb move stops playback so the preview frame follows the thumb.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                }


                // An unchanged max means the min thumb moved. The range is kept at least 1000 ms
                // wide by pulling min back, e.g. max 10000 with min dragged to 9500 becomes min
                // 9000, and the preview seeks to min. If both values changed, neither branch runs.
                if (maxtime == maxValue) {

                    if ((maxValue - minValue) <= 1000) {
                        minValue = (maxValue - 1000);

                        mvideoView.seekTo(minValue);
                    } else {

                        mvideoView.seekTo(minValue);
                    }
                } else if (mintime == minValue) {
                    if ((maxValue - minValue) <= 1000) {
                        maxValue = (minValue + 1000);


                        mvideoView.seekTo(maxValue);
                    } else {

                        mvideoView.seekTo(maxValue);
                    }
                }

                // Writes the adjusted values back to both bars and the labels, so the thumbs
                // cannot rest closer than the enforced gap.
                rb.setSelectedMaxValue(maxValue);
                rb.setSelectedMinValue(minValue);
                txtStartTime.setText(getTimeForTrackFormat(minValue) + "");
                txtEndTime.setText(getTimeForTrackFormat(maxValue) + "");
                txtMidTime.setText(getTimeForTrackFormat((maxValue - minValue)) + "");
                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(maxValue);

                mintime = minValue;
                maxtime = maxValue;

                // Static copies read by the trim button and by the accurateTrim dialog.
                Start_TIME = mintime;
                END_TIME = maxtime;


            }
        });


        rb.setSelectedMinValue(min);
        rb.setSelectedMaxValue(max);
        rbs.setSelectedMinValue(min);
        rbs.setSelectedMaxValue(max);

        layout.addView(rb);
        layout.addView(rbs);

        // The overlay stays disabled so touches reach rb; performVideoViewClick shows it when
        // playback starts.
        rbs.setEnabled(false);
        rbs.setVisibility(View.INVISIBLE);


    }


    /**
     * Truncates to whole seconds and wraps minutes and seconds at 60. Example: 3725400 ms gives 1
     * h, 62−60=2 min and 3725−3720=5 s, so "01:02:05".
     */
    public static String getTimeForTrackFormat(int time) {
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time),
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );

    }


    /**
     * Minutes are not wrapped into hours, and forceHours only zero-pads minutes. Example: 125000
     * gives "02:05" with forceHours and "2:05" without.
     */
    public static String getTimeForTrackFormat(int timeInMilis, boolean forceHours) {
        int minutes = timeInMilis / (1000 * 60);
        int seconds = (timeInMilis - minutes * 60 * (1000)) / 1000;

        String result = (forceHours && minutes < 10) ? "0" + minutes : "" + minutes;
        result += ":";
        result += seconds >= 10 ? seconds : "0" + seconds;
        return result;
    }

    /**
     * Sets the source, then wires prepare, error and play-button handling. The bars appear only
     * after the asynchronous prepare completes.
     */
    public void VideoSeekBar() {


        mvideoView.setVideoURI(myUri);

        prepared = false;
        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;

                // On the first prepare the range is the whole clip. Calling start, then pause,
                // then seekTo(300) leaves playback paused at 300 ms.
                if (activityStarted) {
                    mintime = 0;
                    Start_TIME = 0;
                    maxtime = mp.getDuration();
                    MP_DURATION = mp.getDuration();
                    END_TIME = MP_DURATION;
                    seekLayout(0, MP_DURATION);
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(300);
                    activityStarted = false;


                } else {
                    // On any later prepare the bars are rebuilt with the previous range and the
                    // player is parked at its start.
                    seekLayout(mintime, maxtime);
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(mintime);
                }
            }
        });

        mvideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                performVideoViewClick();

            }
        });


    }

    /**
     * A Handler created with the activity on its thread. It loops by posting itself every 50 ms
     * while the video plays inside the selected range.
     */
    public class StateObserver extends Handler {

        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {

            @Override
            public void run() {
                // Re-enters handleMessage through the message queue.
                sendEmptyMessage(0);
            }
        };

        /**
         * alreadyStarted keeps a second chain of messages from starting while one is pending.
         * handleMessage clears it and sets it again when it posts the next one.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that a tick that stops the loop leaves startVideoProgressObserving
            // free to start a new chain.
            alreadyStarted = false;
            // get the current video position and set it to the progress bar


            rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
            // Moving rbs's max to the current position draws progress. The loop continues only
            // while playing and short of rb's selected max.
            if (mvideoView.isPlaying() && (mvideoView.getCurrentPosition() < rb.getSelectedMaxValue())) {

                rbs.setVisibility(View.VISIBLE);

                txtStartTime.setText(getTimeForTrackFormat(mvideoView.getCurrentPosition()) + "");

                alreadyStarted = true;
                postDelayed(observerWork, 50);
            } else {
                // Reaching the selected end stops playback and rewinds to the selected start, so
                // playback never runs past the range.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    mvideoView.seekTo(rb.getSelectedMinValue());
                    rbs.setSelectedMinValue(rb.getSelectedMinValue());
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()) + "");
                    rbs.setVisibility(View.INVISIBLE);
                }
                // Also covers a pause made elsewhere: it resets the icon, the overlay and the
                // start label.
                if (!mvideoView.isPlaying()) {
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()) + "");
                }
            }
        }


    }

    /**
     * Toggles playback. Pausing rewinds to the selected start. Playing starts at the selected
     * start and kicks off the progress observer, which ends playback at the selected max.
     */
    private void performVideoViewClick() {
        if (mvideoView != null && prepared) {

            if (mvideoView.isPlaying()) {
                mvideoView.pause();
                mvideoView.seekTo(rb.getSelectedMinValue());
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                rbs.setVisibility(View.INVISIBLE);


                txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()) + "");
            } else {
                mvideoView.seekTo(rb.getSelectedMinValue());
                mvideoView.start();
                rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
                videoStateObserver.startVideoProgressObserving();

                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
                rbs.setVisibility(View.VISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()) + "");
            }
        }
    }

    /**
     * Built during construction, so the Handler binds to the looper of the thread that creates the
     * activity.
     */
    private StateObserver videoStateObserver = new StateObserver();


    /**
     * Shows a dialog for typing start and end as hours, minutes and seconds, limited by
     * InputFilterMinMax. The millisecond fields are filled with "000" but never read on OK, so
     * typed times resolve to whole seconds.
     */
    public void accurateTrim() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepicker);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Layout params are copied from the dialog window and applied after show so the dialog
        // spans the screen width.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        sHours = (EditText) dialog.findViewById(R.id.start_time_hh);
        sHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        sMinut = (EditText) dialog.findViewById(R.id.start_time_mm);
        sMinut.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        sSecond = (EditText) dialog.findViewById(R.id.start_time_ss);
        sSecond.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        sMiliSecond = (EditText) dialog.findViewById(R.id.start_time_ms);

        endTime1 = (EditText) dialog.findViewById(R.id.end_time1);
        endTime1.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        endTime2 = (EditText) dialog.findViewById(R.id.end_time2);
        endTime2.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        endTime3 = (EditText) dialog.findViewById(R.id.end_time3);
        endTime3.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        endTime4 = (EditText) dialog.findViewById(R.id.end_time4);

        // Prefills from the current range through the h:m:s string. Example: Start_TIME 65400
        // splits into "00", "01", "05", dropping 400 ms.
        String startTime = getTimeForTrackFormat((int) Start_TIME);
        String endTime = getTimeForTrackFormat((int) END_TIME);
        String startSplit[] = startTime.split(":");
        String endSplit[] = endTime.split(":");
        sHours.setText(startSplit[0]);
        sMinut.setText(startSplit[1]);
        sSecond.setText(startSplit[2]);
        sMiliSecond.setText("000");
        endTime1.setText(endSplit[0]);
        endTime2.setText(endSplit[1]);
        endTime3.setText(endSplit[2]);
        endTime4.setText("000");
        flag = false;

        // The reset buttons refill the fields from Start_TIME and END_TIME, discarding edits made
        // in the dialog.
        btnResetStartTime = (Button) dialog.findViewById(R.id.btnRefresh1);
        btnResetEndTime = (Button) dialog.findViewById(R.id.btnRefresh2);
        btnResetStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String startTime = getTimeForTrackFormat((int) Start_TIME);
                String startSplit[] = startTime.split(":");
                sHours.setText(startSplit[0]);
                sMinut.setText(startSplit[1]);
                sSecond.setText(startSplit[2]);
                sMiliSecond.setText("000");

            }
        });

        btnResetEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String endTime = getTimeForTrackFormat((int) END_TIME);
                String endSplit[] = endTime.split(":");
                endTime1.setText(endSplit[0]);
                endTime2.setText(endSplit[1]);
                endTime3.setText(endSplit[2]);
                endTime4.setText("000");

            }
        });
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok = (Button) dialog.findViewById(R.id.pick_ok);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each field is parsed separately; a blank or non-numeric field counts as 0.
                try {
                    hours = Long.parseLong(sHours.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    hours = 0;
                }

                try {
                    minut = Long.parseLong(sMinut.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minut = 0;
                }
                try {
                    second = Long.parseLong(sSecond.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    second = 0;
                }
                try {
                    hoursEnd = Long.parseLong(endTime1.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    hoursEnd = 0;
                }
                try {
                    minutEnd = Long.parseLong(endTime2.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minutEnd = 0;
                }
                try {
                    secondEnd = Long.parseLong(endTime3.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    secondEnd = 0;
                }

                // Folds each time into total seconds. Example: 0 h 1 min 5 s gives 65.
                second = (hours * 3600) + (minut * 60) + second;
                secondEnd = (hoursEnd * 3600) + (minutEnd * 60) + secondEnd;

                // The start must be strictly before the end; equal times are rejected as well.
                if (second >= secondEnd) {

                    Toast.makeText(getApplicationContext(), "Start Time is Larger than Video length ", Toast.LENGTH_SHORT).show();
                } else if (secondEnd * 1000 > MP_DURATION) {

                    Toast.makeText(getApplicationContext(), "End Time is Larger than Video length ", Toast.LENGTH_SHORT).show();
                } else {


                    Start_TIME = second * 1000;
                    // Input is whole seconds, so re-entering the end of a 60400 ms clip gives
                    // 60000, 400 ms short. An end within 950 ms of the clip's end therefore means
                    // the clip's exact end, while the bar still shows 60000.
                    if ((MP_DURATION - (secondEnd * 1000)) > 950)
                        END_TIME = secondEnd * 1000;
                    else
                        END_TIME = MP_DURATION;
                    // The bars and mintime/maxtime take the whole-second values, even when
                    // END_TIME has been set to the exact clip end.
                    rb.setSelectedMinValue((int) (second) * 1000);
                    rb.setSelectedMaxValue((int) (secondEnd * 1000));
                    mintime = (int) (second * 1000);
                    maxtime = (int) (secondEnd * 1000);

                    rbs.setSelectedMaxValue((int) (secondEnd * 1000));
                    mvideoView.seekTo((int) (second * 1000));
                    mvideoView.seekTo((int) (secondEnd * 1000));

                    txtStartTime.setText(getTimeForTrackFormat((int) second * 1000) + "");
                    txtEndTime.setText(getTimeForTrackFormat((int) secondEnd * 1000) + "");
                    txtMidTime.setText(getTimeForTrackFormat((int) ((secondEnd - second) * 1000)) + "");

                    dialog.dismiss();
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static reference keeps the destroyed activity from staying reachable
        // through it.
        context = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the font from assets on each call and uppercases the title text present at that
     * moment. onCreate sets the title string after this call.
     */
    public void setTopFont() {
        TextView text = (TextView) findViewById(R.id.centerText);
        Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans_Bold.ttf");
        text.setTypeface(font);
        text.setText(text.getText().toString().toUpperCase());

    }

    @Override
    public void onBackPressed() {
        // The ad call runs before the default back handling finishes the activity.
        AdSettingsGoogle.ShowingAd(this, 318, false, "Back_Videotomp3_Activity", false);
        super.onBackPressed();

    }

    /**
     * Fills a native ad's title, body and call-to-action into adView and sizes its icon from the
     * static height, capped at 150 and written back. Examples: height 90 gives 70, 120 gives 80,
     * and 200 is capped to 150, giving 110, each passed through FirstActivity.convertToDp.
     */
    public static void inflateAd_new(NativeAd nativeAd, View adView, Context context) {


        MediaView nativeAdIcon = (MediaView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView
                .findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView
                .findViewById(R.id.nativeAdBody);
        Button nativeAdCallToAction = (Button) adView
                .findViewById(R.id.nativeAdCallToAction);


        if (VideoToMp3Activity.height > 150)
            VideoToMp3Activity.height = 150;
        if (VideoToMp3Activity.height < 100) {
            nativeAdIcon.getLayoutParams().height = FirstActivity.convertToDp((int) (VideoToMp3Activity.height - 20), context);
            nativeAdIcon.getLayoutParams().width = FirstActivity.convertToDp((int) (VideoToMp3Activity.height - 20), context);
        } else {
            nativeAdIcon.getLayoutParams().height = FirstActivity.convertToDp((int) (VideoToMp3Activity.height - 40), context);
            nativeAdIcon.getLayoutParams().width = FirstActivity.convertToDp((int) (VideoToMp3Activity.height - 40), context);
        }


        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable, with the icon view passed as
        // the media view.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);


    }

    /**
     * Like inflateAd_new but with separate media and icon views plus the social-context text; the
     * icon size is left as laid out.
     */
    public static void inflateAd_mediaview(NativeAd nativeAd, View adView, Context context) {


        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView
                .findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView
                .findViewById(R.id.nativeAdBody);
        MediaView nativeMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        TextView nativeAdSocial = (TextView) adView
                .findViewById(R.id.nativeAdSocialContext);
        Button nativeAdCallToAction = (Button) adView
                .findViewById(R.id.nativeAdCallToAction);
        nativeAdSocial.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // Register the CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                adView,
                nativeMedia,
                nativeAdIcon,
                clickableViews);


    }

    /**
     * Divides by density relative to 160 dpi. Example: 300 px at 480 dpi is 300 / 3 = 100.
     */
    public static float convertPixelsToDp(float px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

}
