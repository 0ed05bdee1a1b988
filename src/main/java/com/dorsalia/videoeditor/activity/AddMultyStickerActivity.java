/*
 * Lets the user place up to five animated stickers over a video preview, each with its own
 * position, rotation, scale and a time range chosen on a range seek bar. onCreate copies the
 * shared static StickerListsDetails.stickerLists into stickerListsLocal, and every edit touches
 * only that local list until the done button writes it back; leaving by back or discard keeps the
 * shared list as it was. Picking a thumbnail calls setStickers, which either finds the frame files
 * on external storage or first copies the asset folder there on a worker thread, and addStickers
 * then loads the frames and records them through AddListNewItemSticker or updateListItemSticker2.
 * The sticker being edited sits alone on canvas as iv_sticker_resize, while addMultyStickers
 * redraws every stored sticker as a fixed view on canvasMultiSticker, and tapping one of those
 * moves it back into canvas. The video view sets MP_DURATION and the range bars, and the
 * StateObserver handler polls the playback position every 50 ms.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.seekbar.RangePlaySeekBar;
import com.dorsalia.videoeditor.seekbar.RangeSeekBar;
import com.dorsalia.videoeditor.seekbar.uigif.StickerImageViewImage;
import com.dorsalia.videoeditor.seekbar.uigif.StickerImageViewImageFix;
import com.dorsalia.videoeditor.seekbar.uigif.StickerView;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddMultyStickerActivity extends Activity {
    /**
     * Assigned in onCreate and set to null in onDestroy, so it refers to an instance only between
     * those two calls.
     */
    public static AddMultyStickerActivity context;

    private static final String TAG = "BgOverlayActivity";
    private VideoView mVideoView = null;
    Uri myUri;
    int deg = 0;
    ImageButton backbtn;
    Button videoPlayBtn, trimbtndone;
    SeekBar vidPlaySeek;
    private int ADD_STICKERS_ACTIVITY = 1111;
    /**
     * True from onCreate until the first onPrepared, which uses it to choose the full-duration
     * setup over restoring the saved mintime/maxtime range.
     */
    boolean activityStarted = false;
    private StateObserver videoStateObserver = new StateObserver();
    int orientation = 0;
    /**
     * One dialog field shared by setStickers and copyAssetsFile; whichever created it last is the
     * one that addStickers' UI step, the copy-failure step or onDestroy dismisses.
     */
    ProgressDialog pd = null;
    /**
     * Reset by copyAssetsFile before each copy and set by copyFile when any single asset fails; it
     * is read on the same worker thread once copyFileOrDir has returned.
     */
    boolean copyFailed = false;

    /**
     * Overlay folder name from the intent; "none" means no overlay image is shown.
     */
    String gfNm = "none";

    String efctName = "none";

    int imCounter = 0;
    /**
     * Overwritten by the addStickers worker with each frame path in turn.
     */
    String imOverlayPath = null;
    /**
     * The one editable sticker view placed on canvas; a fresh instance is created whenever a new
     * sticker is started or an existing one is opened for editing.
     */
    StickerImageViewImage iv_sticker_resize;



    /**
     * Fixed preview views for stored stickers, indexed like stickerListsLocal; the length of five
     * matches the cap that the add button enforces.
     */
    StickerImageViewImageFix[] iv_sticker = new StickerImageViewImageFix[5];

    RelativeLayout canvas, canvasMultiSticker;
    ScrollView horizontalScroll;
    Button  btnturtle, btnbdayb, btnbdayc, btnbird, btnColorHeart, btnghost, btngiraffdance, btnhello, btnstaystrong, btnthankyou, btntwity;
    Button btn_stkr2_amazing, btn_stkr2_awesome, btn_stkr2_behappy, btn_stkr2_boys, btn_stkr2_doll, btn_stkr2_femalecap, btn_stkr2_friendsforevera;
    Button btn_stkr2_gogle, btn_stkr2_hey, btn_stkr2_hurray, btn_stkr2_loove, btn_stkr2_summera, btn_stkr2_summeratree, btn_stkr2_tomato;
    Button btn_stkr3_sixteen;
    Button ok, cencel, accurateButton, btnStickerAdd;
    LinearLayout vidViewMainll, ll, llturtle, llbdayb, llbdayc, llbird, llColorHeart, llghost, llgiraffdance, llhello, llstaystrong, llthankyou, lltwity;
    LinearLayout ll_stkr2_amazing, ll_stkr2_awesome, ll_stkr2_behappy, ll_stkr2_boys, ll_stkr2_doll, ll_stkr2_femalecap, ll_stkr2_friendsforevera;
    LinearLayout ll_stkr2_gogle, ll_stkr2_hey, ll_stkr2_hurray, ll_stkr2_loove, ll_stkr2_summera, ll_stkr2_summeratree, ll_stkr2_tomato;
    LinearLayout ll_stkr3_sixteen;

    ImageView imOverlay;

    AnimationDrawable animSticker;
    /**
     * Folder name of the chosen sticker, also used as the key for getImageResource.
     */
    String gfNmSticker = "stkr_turtle";
    /**
     * gifImageCount is the highest frame index, animVal the frame step computed in addStickers,
     * animPlayVal the play-time value stored with the sticker, and stickerEdit the intent flag
     * where 1 asks seekLayout to restore an existing sticker's range.
     */
    int gifImageCount = 0, animVal = 1, animPlayVal = 0, stickerEdit = 0;
    /**
     * Frame drawables built by the most recent addStickers run; the list is handed to the sticker
     * entry, not copied.
     */
    List<BitmapDrawable> bitDw;
    public List<StickerListsDetails> stickerListsLocal = new ArrayList<StickerListsDetails>();
    /**
     * Index of the sticker being edited; a value equal to stickerListsLocal.size() means the next
     * loaded sticker will be appended as a new entry.
     */
    int stickerPos;

    /**
     * Video length in milliseconds taken from the media player on first prepare; it is also the
     * upper bound of both range bars.
     */
    public int MP_DURATION;
    /**
     * False while a loading dialog is showing; every thumbnail click handler checks it and does
     * nothing while it is false.
     */
    boolean progStart = true;

    /**
     * Container for the two range bars; seekLayout empties it and refills it each time it runs.
     */
    ViewGroup layout;
    RangeSeekBar<Integer> rb;
    RangePlaySeekBar<Integer> rbs;
    TextView txtStartTime, txtMidTime, txtEndTime;
    /**
     * Currently selected range in milliseconds; a new or edited sticker is stored with these as
     * its start and end times.
     */
    int maxtime, mintime;
    public static int mProgressStatus = 0;
    RelativeLayout vdViewTopLeftLayout, getVdViewbottomRightLayout, vidViewBgLayout;
    /**
     * Static copies of the selected range, updated every time mintime and maxtime are.
     */
    static long Start_TIME, END_TIME;
    /**
     * Video size passed in the intent, used only to size the overlay image in onCreate.
     */
    int vidH, vidW;
    public static String videoPath;
    String videoSource;
    int displayWidth, displayHeight;
    /**
     * Root folder for unpacked asset frames; each sticker or overlay has its own subfolder holding
     * frames named img0000.png, img0001.png and so on.
     */
    static final String TARGET_BASE_PATH = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds content, so these calls
        // come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampleplayersticker);
        context = AddMultyStickerActivity.this;

        progStart = true;

        setTopFont();
        AdSettingsGoogle.ShowingAd(context, 108, true, "Sticker_Activity", false);

        // The entries are copied, so edits stay local until the done button rebuilds the shared list.
        if (StickerListsDetails.stickerLists.size() > 0)
        {
            // Clearing first means the local list holds only the copies made here.
            stickerListsLocal.clear();
            for (int i = 0; i < StickerListsDetails.stickerLists.size(); i++)
            {
                stickerListsLocal.add((StickerListsDetails) StickerListsDetails.stickerLists.get(i).copy());
            }
        }
        vdViewTopLeftLayout = (RelativeLayout) this.findViewById(R.id.topLeftView);
        getVdViewbottomRightLayout = (RelativeLayout) this.findViewById(R.id.bottomRightView);
        // Marks the first video prepare as still pending; onPrepared reads and clears it.
        activityStarted = true;

        canvas = (RelativeLayout) findViewById(R.id.gifLayout);
        canvasMultiSticker = (RelativeLayout) findViewById(R.id.gifLayoutMulti);
        horizontalScroll = (ScrollView) findViewById(R.id.horizontalscrollView);
        btnStickerAdd = (Button) findViewById(R.id.btnaddSticker);

        // Defaults to the list size, which means add mode; a caller passing a smaller index
        // selects an existing entry.
        stickerPos = (int) getIntent().getIntExtra("stickerNo", stickerListsLocal.size());
        stickerEdit = (int) getIntent().getIntExtra("stickerEditVal", 0);
        gfNm = getIntent().getStringExtra("overlayName");
        efctName = getIntent().getStringExtra("EffectName");
        vidH = getIntent().getIntExtra("vidH", 0);
        vidW = getIntent().getIntExtra("vidW", 0);

        // Starts with a placeholder image; the real sticker image is set once frames are loaded.
        iv_sticker_resize = new StickerImageViewImage(AddMultyStickerActivity.this);
        iv_sticker_resize.setImageResource(R.drawable.addsticker);

        imOverlay = (ImageView) findViewById(R.id.imOverlay);
        // Looks up every thumbnail and registers its click handler before any sticker can be
        // chosen.
        overlayBtnListners();

        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vidPlaySeek = (SeekBar) findViewById(R.id.seek_bar);
        vidViewBgLayout = (RelativeLayout) findViewById(R.id.fmlayout);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        trimbtndone = (Button) findViewById(R.id.trim_button);
        backbtn = (ImageButton) findViewById(R.id.backButton);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
        txtStartTime = (TextView) findViewById(R.id.left_pointer);
        txtMidTime = (TextView) findViewById(R.id.mid_pointer);
        txtEndTime = (TextView) findViewById(R.id.right_pointer);

        videoSource = getIntent().getStringExtra("videouri");
        Display display = getWindowManager().getDefaultDisplay();
        // The display width drives the square preview and all centering and margin math below.
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();

        // square preview area sized to the display width
        RelativeLayout layout = (RelativeLayout) AddMultyStickerActivity.this.findViewById(R.id.rout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();

        // Width and height are both set to the display width, so the preview area is square.
        params.width = displayWidth;
        params.height = displayWidth;
        layout.setLayoutParams(params);

        // With an overlay named, its first frame img0000.png is shown at the video size passed in
        // the intent.
        if (gfNm.equalsIgnoreCase("none")) {
            imOverlay.setImageDrawable(null);
        } else {
            String imOverlayPath = TARGET_BASE_PATH + gfNm + "/img0000.png";

            RelativeLayout.LayoutParams llParams_IM =
                    (RelativeLayout.LayoutParams) imOverlay.getLayoutParams();
            llParams_IM.height = vidH;
            llParams_IM.width = vidW;
            imOverlay.setLayoutParams(llParams_IM);
            imOverlay.setImageDrawable(new BitmapDrawable(getResources(), imOverlayPath));
        }

        // Parsed here because VideoSeekBar reads myUri.
        myUri = Uri.parse(videoSource);

        // Preparation is asynchronous, so rb and rbs exist only after onPrepared has called
        // seekLayout.
        VideoSeekBar();
        // Draws all stored stickers as fixed previews, then empties the edit canvas, shows the add
        // button and hides the thumbnail strip, which is the idle state of the screen.
        addMultyStickers();
        canvas.removeAllViews();
        btnStickerAdd.setVisibility(View.VISIBLE);
        horizontalScroll.setVisibility(View.GONE);
        setCanvasVisibility();
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without a prompt only when both the local and the shared list are
                // empty; any sticker present, changed or not, brings up the discard dialog.
                if (stickerListsLocal.size() <= 0 && StickerListsDetails.stickerLists.size() == stickerListsLocal.size()) {
                    finish();

                } else {
                    discardAlertSticker();
                }
            }
        });
        trimbtndone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A sticker still on canvas is committed into the fixed previews first, so the
                // list written below is complete.
                if (canvas.getChildCount() > 0) {
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.GONE);
                    setCanvasVisibility();
                }
                // The shared list is emptied and refilled from the local entries, so deleted
                // stickers disappear from it and edited ones replace the old copies.
                StickerListsDetails.stickerLists.clear();
                for (int i = 0; i < stickerListsLocal.size(); i++) {
                    StickerListsDetails.stickerLists.add(stickerListsLocal.get(i));
                }


                // Only the local list's references are dropped; the shared list keeps the same
                // entry objects.
                stickerListsLocal.clear();
                System.gc();
                finish();
            }
        });

        // Tapping the canvas outside the sticker ends editing: the previews are redrawn and the
        // canvas is emptied and hidden.
        canvas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canvas.getChildCount() > 0) {
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.GONE);
                    setCanvasVisibility();
                }
            }
        });

        btnStickerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit of five matches the length of the iv_sticker array that
                // addMultyStickers fills.
                if (stickerListsLocal.size() < 5) {
                    progStart = true;
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.GONE);
                    horizontalScroll.setVisibility(View.VISIBLE);
                    // Pointing stickerPos at the list size makes the next loaded sticker append a
                    // new entry instead of overwriting one.
                    stickerPos = stickerListsLocal.size();
                    iv_sticker_resize = null;
                    // A new view is created so the next sticker does not inherit the previous
                    // one's size, rotation or position.
                    iv_sticker_resize = new StickerImageViewImage(AddMultyStickerActivity.this);
                    setCanvasVisibility();
                    // Passing null clears every thumbnail highlight without selecting one.
                    setButtonSelection(null);
                } else {
                    Toast.makeText(AddMultyStickerActivity.this, getResources().getString(R.string.sticker_max_alert), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void VideoSeekBar() {
        mVideoView.setVideoURI(myUri);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The first prepare sets the full range 0 to MP_DURATION; any later prepare
                // rebuilds the bars and puts back the range saved in mintime and maxtime.
                if (activityStarted) {
                    MP_DURATION = mp.getDuration();
                    END_TIME = MP_DURATION;
                    mintime = 0;
                    maxtime = MP_DURATION;
                    seekLayout(0, MP_DURATION);
                    // Starting and pausing right away, then seeking, leaves the view paused on a
                    // frame near the start instead of playing.
                    mVideoView.start();
                    mVideoView.pause();
                    mVideoView.seekTo(300);
                    activityStarted = false;
                } else {
                    // seekLayout recreates rb and rbs at full range, so the saved selection has to
                    // be applied again to both bars.
                    seekLayout(mintime, maxtime);
                    rb.setSelectedMaxValue(maxtime);
                    rb.setSelectedMinValue(mintime);
                    rbs.setSelectedMinValue(mintime);
                    rbs.setSelectedMaxValue(maxtime);
                    mVideoView.start();
                    mVideoView.pause();
                    mVideoView.seekTo(0);
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                // Returning false leaves the error unhandled here, so the video view's own error
                // handling runs.
                return false;
            }
        });
    }

    /**
     * Recreates both range bars over 0 to MP_DURATION, wires the change listener, applies an
     * existing sticker's range when editing, and adds rbs then rb to the container; st and end
     * only set the three time labels.
     */
    public void seekLayout(int st, int end) {
        txtStartTime.setText("" + getTimeForTrackFormat(st));
        txtEndTime.setText("" + getTimeForTrackFormat(end));
        txtMidTime.setText("" + getTimeForTrackFormat(end - st));
        // Any earlier bars are removed before new ones are built, so the container never holds two
        // pairs.
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
            rb = null;
            rbs = null;
        }
        layout = (ViewGroup) findViewById(R.id.seekLayout);
        // The bar bounds always come from MP_DURATION, so this has to run after the first
        // onPrepared.
        rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
        rbs = new RangePlaySeekBar<Integer>(Integer.valueOf(0), Integer.valueOf(MP_DURATION), this);
        rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean check) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.video_play);
                }
                // If the max thumb did not move, the min thumb did, and the gap is kept at least
                // 1000 ms by moving min. Example: maxtime 8000 and min dragged to 7500 gives a gap
                // of 500, so min becomes 7000 and the video seeks to 7000.
                if (maxtime == maxValue) {


                    // When the max thumb moved instead, max is pushed out the same way. Example:
                    // mintime 2000 and max dragged to 2600 gives a max of 3000. If both values
                    // changed, neither branch runs and they are taken as given.
                    if (maxValue - minValue <= 1000)
                        mVideoView.seekTo(minValue = maxValue - 1000);
                    else
                        mVideoView.seekTo(minValue);

                } else if (mintime == minValue) {
                    // 1000 for tolerant

                    if (maxValue - minValue <= 1000)
                        mVideoView.seekTo(maxValue = minValue + 1000);
                    else
                        mVideoView.seekTo(maxValue);
                }
                // The adjusted values are pushed back to both bars so the thumbs show the enforced
                // gap.
                rb.setSelectedMaxValue(maxValue);
                rb.setSelectedMinValue(minValue);
                txtStartTime.setText("" + getTimeForTrackFormat(minValue));
                txtEndTime.setText("" + getTimeForTrackFormat(maxValue));
                txtMidTime.setText("" + getTimeForTrackFormat(maxValue - minValue));

                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(maxValue);
                // Every stored or edited sticker takes its times from these two fields.
                mintime = minValue;
                maxtime = maxValue;
                Start_TIME = (long) mintime;
                END_TIME = (long) maxtime;

                // When check is true, each stored sticker's visibility is recomputed for the new
                // start time and the sticker being edited gets the new range.
                if (check) {
                    try
                    {
                        // The iv_sticker views exist only once addMultyStickers has built them for
                        // these indexes.
                        if (stickerListsLocal.size() > 0)
                        {
                            for (int z = 0; z < stickerListsLocal.size(); z++)
                            {
                                // A sticker is shown only when mintime falls inside its range,
                                // both ends included. Example: a sticker for 2000 to 5000 is
                                // visible at mintime 4000 and hidden at 6000.
                                iv_sticker[z].setVisibility(View.GONE);
                                if (mintime >= stickerListsLocal.get(z).getStickerStartTime() && mintime <= stickerListsLocal.get(z).getStickerEndTime())
                                {
                                    iv_sticker[z].setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                    }

                    // Only a sticker actually present on canvas is written back at stickerPos.
                    if (canvas.getChildCount() > 0)
                    {
                        updateListItemSticker(stickerPos);
                    }
                }
            }

        });

        //SETTING EDIT TIME
        if (stickerEdit == 1 && stickerPos != stickerListsLocal.size()) {
            // Runs only when an existing entry was passed in; in add mode stickerPos equals the
            // list size and this block is skipped.
            mintime = (int) stickerListsLocal.get(stickerPos).getStickerStartTime();
            maxtime = (int) stickerListsLocal.get(stickerPos).getStickerEndTime();
            rb.setSelectedMaxValue(maxtime);
            rb.setSelectedMinValue(mintime);
            txtStartTime.setText("" + getTimeForTrackFormat(mintime));
            txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
            txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
            rbs.setSelectedMinValue(mintime);
            rbs.setSelectedMaxValue(maxtime);
            Start_TIME = (long) mintime;
            END_TIME = (long) maxtime;
        }


        // rb is added last, so it is drawn above rbs.
        layout.addView(rbs);
        layout.addView(rb);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The ad helper call is kept before super.onResume, as in onPause it comes after super.
        AdSettingsGoogle.setUnsetBannerAd("onresume", AddMultyStickerActivity.this);
        super.onResume();
        // After onPause's stopPlayback this makes the video view prepare again, and onPrepared
        // then restores the saved range.
        if (mVideoView != null)
            mVideoView.resume();

    }

    @Override
    protected void onPause() {

        super.onPause();

        AdSettingsGoogle.setUnsetBannerAd("onpause", AddMultyStickerActivity.this);
        // Pausing and then stopping releases the player; onResume depends on onPrepared to rebuild
        // the range bars afterwards.
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.stopPlayback();

        }

    }

    /**
     * Sizes the overlay image to the video view's current size, then toggles playback: pausing if
     * playing, or seeking to the plain seek bar's progress, starting and starting the position
     * poll.
     */
    private void performVideoViewClick() {

        RelativeLayout.LayoutParams llParams_IM =
                (RelativeLayout.LayoutParams) imOverlay.getLayoutParams();
        llParams_IM.height = mVideoView.getHeight();
        llParams_IM.width = mVideoView.getWidth();
        imOverlay.setLayoutParams(llParams_IM);
        imOverlay.setVisibility(View.VISIBLE);

        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            videoPlayBtn.setBackgroundResource(R.drawable.video_play);
        } else {
            mVideoView.seekTo((int) vidPlaySeek.getProgress());
            mVideoView.start();
            // The observer ignores this call if a poll is already pending, so repeated taps do not
            // stack polls.
            videoStateObserver.startVideoProgressObserving();
            videoPlayBtn.setBackgroundResource(R.drawable.video_pause);
        }
    }

    //TIME CALCULATION FOR SEEK BAR
    public static String getTimeForTrackFormat(int timeInMilling) {
        // Formats as hours:minutes:seconds, each two digits, dropping milliseconds. Example:
        // 3723500 ms is 1 hour, 62 minutes minus 60 is 2, and 3723 seconds minus 3720 is 3, giving
        // 01:02:03.
        long millis = timeInMilling;
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public static String getTimeForTrackFormat(int millis, boolean text) {
        // Minutes are not wrapped at 60 and seconds are truncated. Example: 125000 ms gives minute
        // 2 and second 5, so 02:05 when text is true and 2:05 when false; 3723500 ms gives 62:03.
        int minute = millis / 60000;
        int second = (millis - minute * 60 * 1000) / 1000;
        String temp = "";
        if (text && minute < 10) {
            temp = "0";
        }
        temp += minute + ":";
        if (second < 10) {
            temp += "0" + second;
        } else {
            temp += second;
        }
        return temp;
    }

    // for video render path
    public static String getVideoOutputPath(String outputFileName) {
        // Builds a unique .mp4 path named with the current time in milliseconds inside a
        // VideoEditors/EffectsVideo folder; the storage root depends on the platform level and
        // free space.
        File file = null;
        // On API 19 and above only the primary external storage root is used.
        if (Build.VERSION.SDK_INT < 19) {

            // Below API 19 the SECONDARY_STORAGE root is preferred when that variable is set, it
            // has at least 150000000 bytes free, and its folder exists or can be created.
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/EffectsVideo");
                File f = new File(System.getenv("SECONDARY_STORAGE"));
                // Too little free space on the secondary root switches to the primary root.
                if (f.getFreeSpace() < 150000000) {
                    File f2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");

                    if (!f2.exists()) {
                        f2.mkdirs();
                    }
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");

                } else if (!file.exists()) {
                    // If the secondary folder cannot be created, the primary root is used instead.
                    if (!file.mkdirs()) {


                        File f2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");

                        if (!f2.exists()) {
                            f2.mkdirs();
                        }
                        file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");
                    }
                }
            } else {

                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");

                if (!file.exists()) {
                    file.mkdirs();
                }

            }
        } else {

            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/EffectsVideo");

            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
    }

    // Dp convert into pixel
    private static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by density over the 160 dpi baseline and truncates. Example: 10 dp at 480 dpi
        // gives 30 px; 10.5 dp at 240 dpi gives 15.75, truncated to 15.
        int px = (int) (dp * (metrics.densityDpi / 160f));
        return px;
    }

    // Pixel convert into Dp
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The inverse of convertDpToPixel, kept as a float. Example: 30 px at 480 dpi gives 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Tints a view's background while it is pressed and clears the tint when the touch is
     * released.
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
                // Returning false lets the view's own click handling receive the same events.
                return false;
            }
        });
    }

    //Stickers Overlay btn

    public void overlayBtnListners() {
        // Twenty-six thumbnail containers are found here; setButtonSelection clears the background
        // of each, so a new thumbnail has to be added in both places.
        llturtle = (LinearLayout) findViewById(R.id.ll_stkr_turtle);
        llbdayb = (LinearLayout) findViewById(R.id.ll_stkr_bdayb);
        llbdayc = (LinearLayout) findViewById(R.id.ll_stkr_bdayc);
        llbird = (LinearLayout) findViewById(R.id.ll_stkr_bird);
        llColorHeart = (LinearLayout) findViewById(R.id.ll_stkr_dancing);
        llghost = (LinearLayout) findViewById(R.id.ll_stkr_ghost);
        llgiraffdance = (LinearLayout) findViewById(R.id.ll_stkr_giraffdance);
        llhello = (LinearLayout) findViewById(R.id.ll_stkr_hello);
        llstaystrong = (LinearLayout) findViewById(R.id.ll_stkr_staystrong);
        llthankyou = (LinearLayout) findViewById(R.id.ll_stkr_thankyou);
        lltwity = (LinearLayout) findViewById(R.id.ll_stkr_twity);
        ll_stkr2_amazing = (LinearLayout) findViewById(R.id.ll_stkr2_amazing);
        ll_stkr2_awesome = (LinearLayout) findViewById(R.id.ll_stkr2_awesome);
        ll_stkr2_behappy = (LinearLayout) findViewById(R.id.ll_stkr2_behappy);
        ll_stkr2_boys = (LinearLayout) findViewById(R.id.ll_stkr2_boys);
        ll_stkr2_doll = (LinearLayout) findViewById(R.id.ll_stkr2_doll);
        ll_stkr2_femalecap = (LinearLayout) findViewById(R.id.ll_stkr2_femalecap);
        ll_stkr2_friendsforevera = (LinearLayout) findViewById(R.id.ll_stkr2_friendsforevera);
        ll_stkr2_gogle = (LinearLayout) findViewById(R.id.ll_stkr2_gogle);
        ll_stkr2_hey = (LinearLayout) findViewById(R.id.ll_stkr2_hey);
        ll_stkr2_hurray = (LinearLayout) findViewById(R.id.ll_stkr2_hurray);
        ll_stkr2_loove = (LinearLayout) findViewById(R.id.ll_stkr2_loove);
        ll_stkr2_summera = (LinearLayout) findViewById(R.id.ll_stkr2_summera);
        ll_stkr2_summeratree = (LinearLayout) findViewById(R.id.ll_stkr2_summertree);
        ll_stkr2_tomato = (LinearLayout) findViewById(R.id.ll_stkr2_tomato);
        ll_stkr3_sixteen = (LinearLayout) findViewById(R.id.ll_stkr2_sixteen);

        // Each button matches the container above it with the same name part; its click handler
        // highlights that container.
        btnturtle = (Button) findViewById(R.id.btn_stkr_turtle);
        btnbdayb = (Button) findViewById(R.id.btn_stkr_bdayb);
        btnbdayc = (Button) findViewById(R.id.btn_stkr_bdayc);
        btnbird = (Button) findViewById(R.id.btn_stkr_bird);
        btnColorHeart = (Button) findViewById(R.id.btn_stkr_dancing);
        btnghost = (Button) findViewById(R.id.btn_stkr_ghost);
        btngiraffdance = (Button) findViewById(R.id.btn_stkr_giraffdance);
        btnhello = (Button) findViewById(R.id.btn_stkr_hello);
        btnstaystrong = (Button) findViewById(R.id.btn_stkr_staystrong);
        btnthankyou = (Button) findViewById(R.id.btn_stkr_thankyou);
        btntwity = (Button) findViewById(R.id.btn_stkr_twity);
        btn_stkr2_amazing = (Button) findViewById(R.id.btn_stkr2_amazing);
        btn_stkr2_awesome = (Button) findViewById(R.id.btn_stkr2_awesome);
        btn_stkr2_behappy = (Button) findViewById(R.id.btn_stkr2_behappy);
        btn_stkr2_boys = (Button) findViewById(R.id.btn_stkr2_boys);
        btn_stkr2_doll = (Button) findViewById(R.id.btn_stkr2_doll);
        btn_stkr2_femalecap = (Button) findViewById(R.id.btn_stkr2_femalecap);
        btn_stkr2_friendsforevera = (Button) findViewById(R.id.btn_stkr2_friendsforevera);
        btn_stkr2_gogle = (Button) findViewById(R.id.btn_stkr2_gogle);
        btn_stkr2_hey = (Button) findViewById(R.id.btn_stkr2_hey);
        btn_stkr2_hurray = (Button) findViewById(R.id.btn_stkr2_hurray);
        btn_stkr2_loove = (Button) findViewById(R.id.btn_stkr2_loove);
        btn_stkr2_summera = (Button) findViewById(R.id.btn_stkr2_summera);
        btn_stkr2_summeratree = (Button) findViewById(R.id.btn_stkr2_summertree);
        btn_stkr2_tomato = (Button) findViewById(R.id.btn_stkr2_tomato);
        btn_stkr3_sixteen = (Button) findViewById(R.id.btn_stkr3_sixteen);

        // Every thumbnail handler follows one pattern: skip while a load is running, highlight its
        // container, set the folder name, the highest frame index and the play time, then call
        // setStickers in add mode.
        btnturtle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llturtle);
                    gfNmSticker = "stkr_turtle";
                    // A highest index of 4 means frames img0000 to img0004, five files in all, and
                    // setStickers needs more than 4 files in the folder to skip copying.
                    gifImageCount = 4;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnbdayb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llbdayb);
                    gfNmSticker = "stkr_bdayb";
                    gifImageCount = 15;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnbdayc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llbdayc);
                    gfNmSticker = "stkr_bdayc";
                    gifImageCount = 3;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnbird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llbird);
                    gfNmSticker = "stkr_bird";
                    gifImageCount = 5;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnColorHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llColorHeart);
                    gfNmSticker = "stkr_dancing";
                    gifImageCount = 5;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnghost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llghost);
                    gfNmSticker = "stkr_ghost";
                    gifImageCount = 7;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btngiraffdance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llgiraffdance);
                    gfNmSticker = "stkr_giraffdance";
                    gifImageCount = 3;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnhello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llhello);
                    gfNmSticker = "stkr_hello";
                    gifImageCount = 9;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnstaystrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llstaystrong);
                    gfNmSticker = "stkr_staystrong";
                    gifImageCount = 3;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btnthankyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(llthankyou);
                    gfNmSticker = "stkr_thankyou";
                    gifImageCount = 11;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btntwity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(lltwity);
                    gfNmSticker = "stkr_twity";
                    gifImageCount = 3;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_amazing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_amazing);
                    gfNmSticker = "stkr2_amazing";
                    gifImageCount = 15;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_awesome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_awesome);
                    gfNmSticker = "stkr2_awesome";
                    gifImageCount = 10;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_behappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_behappy);
                    gfNmSticker = "stkr2_behappy";
                    gifImageCount = 5;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_boys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_boys);
                    gfNmSticker = "stkr2_boys";
                    gifImageCount = 15;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_doll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_doll);
                    gfNmSticker = "stkr2_doll";
                    gifImageCount = 7;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_femalecap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_femalecap);
                    gfNmSticker = "stkr2_femalecap";
                    gifImageCount = 3;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_friendsforevera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_friendsforevera);
                    gfNmSticker = "stkr2_friendsforevera";
                    gifImageCount = 3;
                    // This sticker and stkr3_sixteen pass 100 as play time and stkr2_loove passes
                    // 150; the others pass 200.
                    animPlayVal = 100;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_gogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_gogle);
                    gfNmSticker = "stkr2_gogle";
                    gifImageCount = 4;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_hey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_hey);
                    gfNmSticker = "stkr2_hey";
                    gifImageCount = 15;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_hurray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_hurray);
                    gfNmSticker = "stkr2_hurray";
                    gifImageCount = 9;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_loove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_loove);
                    gfNmSticker = "stkr2_loove";
                    gifImageCount = 14;
                    animPlayVal = 150;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_summera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_summera);
                    gfNmSticker = "stkr2_summera";
                    gifImageCount = 4;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_summeratree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_summeratree);
                    // The folder name is stkr2_summertree, which matches the key in
                    // getImageResource even though the field names use summeratree.
                    gfNmSticker = "stkr2_summertree";
                    gifImageCount = 3;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr2_tomato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr2_tomato);
                    gfNmSticker = "stkr2_tomato";
                    gifImageCount = 5;
                    animPlayVal = 200;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });

        btn_stkr3_sixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progStart) {
                    setButtonSelection(ll_stkr3_sixteen);
                    gfNmSticker = "stkr3_sixteen";
                    // With 22 as the highest index, addStickers picks a step of 2 and loads frames
                    // 0, 2 up to 22, twelve in all.
                    gifImageCount = 22;
                    animPlayVal = 100;
                    setStickers(gfNmSticker, gifImageCount, false, animPlayVal);
                }
            }
        });
    }

    /**
     * Prepares the edit canvas and either loads the named sticker's frames or, in edit mode, only
     * sets its preview image; the frames are read from disk if present and copied from assets
     * first if not.
     */
    public void setStickers(String setOverlay, int count, boolean edit, int animPlayTime) {

        try {
            // Toggling through performVideoViewClick pauses a playing video, so a sticker is never
            // loaded during playback.
            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    performVideoViewClick();
                }
            }
        } catch (Exception e) {
        }

        // The side bars are sized from the video view's current size before anything is placed on
        // canvas.
        setLayoutBg(mVideoView.getHeight(), mVideoView.getWidth(), displayWidth);
        // An empty canvas gets the edit view as an invisible placeholder, so addStickers later
        // finds a child on canvas and records the sticker.
        if (canvas.getChildCount() == 0) {
            try {
                iv_sticker_resize.setImageDrawable(null);
                canvas.addView(iv_sticker_resize);
                iv_sticker_resize.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }

        }
        setCanvasVisibility();
        final File rootFile = new File("/sdcard/Android/data/com.dorsalia.videoeditor/.files/" + setOverlay);
        final File[] listFiles = rootFile.listFiles();
        // The count is the highest frame index, so count + 1 files are needed. Example: count 4
        // needs at least 5 files; a missing folder gives null and goes to copying.
        if (listFiles != null && listFiles.length > count) {
            // Edit mode only swaps in the preview image and shows the view; frames and list entry
            // stay as they are.
            if (edit) {
                iv_sticker_resize.setImageResource(getImageResource(setOverlay));
                iv_sticker_resize.setVisibility(View.VISIBLE);
            } else {
                pd = new ProgressDialog(AddMultyStickerActivity.this);
                pd.setMessage("loading");
                pd.show();
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                // Blocks further thumbnail clicks until the dismiss listener turns progStart back
                // on.
                progStart = false;
                pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        progStart = true;
                    }
                });
                // addStickers loads on its own thread and dismisses this dialog from its UI step.
                addStickers(setOverlay, count, animPlayTime);
            }

        } else {
            copyAssetsFile(setOverlay, count, animPlayTime);
        }
        // Registered again on every call because iv_sticker_resize is replaced whenever a sticker
        // is started or opened.
        setStickerListners();
    }

    /**
     * The progress dialog is shown on the UI thread, while the asset copy runs on this worker
     * thread. progStart stays false until the dialog is dismissed.
     */
    public void copyAssetsFile(final String fldrNm, final int gifImgCount, final int AnimPlTm) {
        new Thread(new Runnable() {
            public void run() {
                // The dialog is posted to the UI thread and the copy below starts without waiting
                // for it to appear.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd = new ProgressDialog(AddMultyStickerActivity.this);
                        pd.setMessage("loading");
                        pd.show();
                        pd.setCanceledOnTouchOutside(false);
                        pd.setCancelable(false);
                        progStart = false;
                        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                progStart = true;
                            }
                        });
                    }
                });
                // Reset before the copy so a failure from an earlier sticker is not carried over.
                copyFailed = false;
                copyFileOrDir(fldrNm);
                if (copyFailed) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // For a new sticker the placeholder is removed and the canvas hidden;
                            // while editing an existing sticker the canvas stays as it is.
                            if (stickerPos == stickerListsLocal.size()) {
                                canvas.removeAllViews();
                                setCanvasVisibility();
                            }
                            Toast.makeText(AddMultyStickerActivity.this, "Sticker could not be loaded", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // On success frame loading continues on a further thread, and its UI step
                // dismisses the dialog.
                addStickers(fldrNm, gifImgCount, AnimPlTm);
            }
        }).start();
    }

    public void addStickers(final String gfs, final int gifImgCount, final int AnimPlTm) {
        new Thread(new Runnable() {
            public void run() {

                // Picks a frame step so that at most sixteen frames are loaded. Example: 15 gives
                // step 1 and sixteen frames, 22 gives step 2 and twelve frames, 40 gives step 3
                // and fourteen frames; above 90 no branch matches and animVal keeps its earlier
                // value.
                if (gifImgCount <= 15)
                    animVal = 1;
                else if (gifImgCount <= 30)
                    animVal = 2;
                else if (gifImgCount <= 45)
                    animVal = 3;
                else if (gifImgCount <= 60)
                    animVal = 4;
                else if (gifImgCount <= 75)
                    animVal = 5;
                else if (gifImgCount <= 90)
                    animVal = 6;

                // A new list each run, so a list already held by an earlier sticker's entry is not
                // changed.
                bitDw = new ArrayList<BitmapDrawable>();
                // The loop includes gifImgCount itself, so a step of 1 loads gifImgCount + 1
                // frames.
                for (int g = 0; g <= gifImgCount; g = g + animVal) {

                    // Pads the index to four digits. Example: 7 gives img0007.png, 12 gives
                    // img0012.png and 100 gives img0100.png.
                    if (g < 10) {
                        imOverlayPath = TARGET_BASE_PATH + gfs + "/img000" + g + ".png";
                    } else if (g < 100) {
                        imOverlayPath = TARGET_BASE_PATH + gfs + "/img00" + g + ".png";
                    } else {
                        imOverlayPath = TARGET_BASE_PATH + gfs + "/img0" + g + ".png";
                    }
                    bitDw.add(new BitmapDrawable(getResources(), imOverlayPath));
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        iv_sticker_resize.setVisibility(View.VISIBLE);
                        iv_sticker_resize.setImageResource(getImageResource(gfs));

                        // Centers the edit view in the square preview. Example: a display width of
                        // 1080 and a 300 by 300 view puts it at x 390 and y 390.
                        float yPos = ((displayWidth - iv_sticker_resize.getHeight()) / 2);
                        float xPos = ((displayWidth - iv_sticker_resize.getWidth()) / 2);
                        iv_sticker_resize.setX(xPos);
                        iv_sticker_resize.setY(yPos);
                        // For an existing entry only the frame data is replaced here; position,
                        // size and times are written later by updateListItemSticker.
                        if (stickerListsLocal.size() > stickerPos) {
                            if (canvas.getChildCount() > 0) {
                                updateListItemSticker2(stickerPos, gfs, gifImgCount, animVal, bitDw, AnimPlTm);
                            }

                            setCanvasVisibility();
                        }
                        // For a new sticker an entry is appended and the range reset to the whole
                        // video; after the append stickerPos is below the list size, so every
                        // later edit updates this same entry.
                        if (stickerPos == stickerListsLocal.size()) {
                            if (canvas.getChildCount() > 0) {
                                AddListNewItemSticker(gfs, gifImgCount, animVal, bitDw, AnimPlTm);
                                mintime = 0;
                                maxtime = MP_DURATION;
                                rb.setSelectedMaxValue(maxtime);
                                rb.setSelectedMinValue(mintime);
                                txtStartTime.setText("" + getTimeForTrackFormat(mintime));
                                txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
                                txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
                                rbs.setSelectedMinValue(mintime);
                                rbs.setSelectedMaxValue(maxtime);
                                Start_TIME = (long) mintime;
                                END_TIME = (long) maxtime;
                                // Writes the view's current transform and the full range into the
                                // entry just appended.
                                updateListItemSticker(stickerPos);
                            }

                            setCanvasVisibility();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Copies the edit view's rotation, size, position, scale and the current range into the entry
     * at pos, which has to be a valid index.
     */
    public void updateListItemSticker(int pos) {
        stickerListsLocal.get(pos).setStickerAngle((float) iv_sticker_resize.getRotation());
        stickerListsLocal.get(pos).setStickerWidth(iv_sticker_resize.getWidth());
        stickerListsLocal.get(pos).setStickerHeight(iv_sticker_resize.getHeight());
        // Stored x and y are relative to the video's area inside the square. A tall video is
        // centered horizontally, so the left margin is subtracted from x. Example: display 1080
        // and video width 608 give a margin of 236, so a view at x 400 is stored as 164.
        if (mVideoView.getHeight() > mVideoView.getWidth()) {
            int xpos = (displayWidth - mVideoView.getWidth()) / 2;
            stickerListsLocal.get(pos).setStickerX(iv_sticker_resize.getX() - xpos);
            stickerListsLocal.get(pos).setStickerY(iv_sticker_resize.getY());
        } else if (mVideoView.getWidth() > mVideoView.getHeight()) {
            int ypos = (displayWidth - mVideoView.getHeight()) / 2;
            stickerListsLocal.get(pos).setStickerX(iv_sticker_resize.getX());
            stickerListsLocal.get(pos).setStickerY(iv_sticker_resize.getY() - ypos);
        } else {
            stickerListsLocal.get(pos).setStickerX(iv_sticker_resize.getX());
            stickerListsLocal.get(pos).setStickerY(iv_sticker_resize.getY());
        }
        // The raw canvas position is also kept, and addMultyStickers and editStickerMode use it to
        // redraw the sticker in the preview.
        stickerListsLocal.get(pos).setStickerXPreview(iv_sticker_resize.getX());
        stickerListsLocal.get(pos).setStickerYPreview(iv_sticker_resize.getY());
        stickerListsLocal.get(pos).setStickerStartTime(mintime);
        stickerListsLocal.get(pos).setStickerEndTime(maxtime);
        stickerListsLocal.get(pos).setStickerScaleX(iv_sticker_resize.getScaleX());
        stickerListsLocal.get(pos).setStickerScaleY(iv_sticker_resize.getScaleY());
    }


    /**
     * Replaces an entry's name, highest frame index, frames, frame step and play time, leaving its
     * position, size and times as they are.
     */
    public void updateListItemSticker2(int pos, String ovrNm, int geImCount, int anmc, List<BitmapDrawable> bitDw, int animplTime) {
        stickerListsLocal.get(pos).setStickerName(ovrNm);
        stickerListsLocal.get(pos).setStickerPostions(geImCount);
        stickerListsLocal.get(pos).setStickerBD(bitDw);
        stickerListsLocal.get(pos).setStickerCounter(anmc);
        stickerListsLocal.get(pos).setStickerAnimPlayTime(animplTime);

    }

    /**
     * Appends a new entry built from the edit view and the current range, using the same margin
     * rule as updateListItemSticker for the stored position.
     */
    public void AddListNewItemSticker(String ovrNm, int geImCount, int anmc, List<BitmapDrawable> bitDw, int animplTime) {
        if (mVideoView.getHeight() > mVideoView.getWidth()) {
            int xpos = (displayWidth - mVideoView.getWidth()) / 2;
            // The video view's height and width are stored as the canvas size; addMultyStickers
            // reads them back from the first entry to size the side bars.
            stickerListsLocal.add(new StickerListsDetails(videoSource, ovrNm, geImCount, iv_sticker_resize.getRotation(),
                    iv_sticker_resize.getWidth(), iv_sticker_resize.getHeight(),
                    iv_sticker_resize.getX() - xpos, iv_sticker_resize.getY(),
                    bitDw, anmc, mintime, maxtime, iv_sticker_resize.getScaleX(), iv_sticker_resize.getScaleY(),
                    mVideoView.getHeight(), mVideoView.getWidth(), iv_sticker_resize.getX(), iv_sticker_resize.getY(), (int) animplTime));
        } else if (mVideoView.getWidth() > mVideoView.getHeight()) {
            int ypos = (displayWidth - mVideoView.getHeight()) / 2;
            stickerListsLocal.add(new StickerListsDetails(videoSource, ovrNm, geImCount, iv_sticker_resize.getRotation(),
                    iv_sticker_resize.getWidth(), iv_sticker_resize.getHeight(),
                    iv_sticker_resize.getX(), iv_sticker_resize.getY() - ypos,
                    bitDw, anmc, mintime, maxtime, iv_sticker_resize.getScaleX(), iv_sticker_resize.getScaleY(),
                    mVideoView.getHeight(), mVideoView.getWidth(), iv_sticker_resize.getX(), iv_sticker_resize.getY(), (int) animplTime));
        } else {
            stickerListsLocal.add(new StickerListsDetails(videoSource, ovrNm, geImCount, iv_sticker_resize.getRotation(),
                    iv_sticker_resize.getWidth(), iv_sticker_resize.getHeight(),
                    iv_sticker_resize.getX(), iv_sticker_resize.getY(),
                    bitDw, anmc, mintime, maxtime, iv_sticker_resize.getScaleX(), iv_sticker_resize.getScaleY(),
                    mVideoView.getHeight(), mVideoView.getWidth(), iv_sticker_resize.getX(), iv_sticker_resize.getY(), (int) animplTime));
        }
    }

    /**
     * Throws away all fixed previews and rebuilds one per entry in stickerListsLocal, so the
     * views, their tags and the list indexes always line up again.
     */
    public void addMultyStickers() {
        int size = stickerListsLocal.size();
        canvasMultiSticker.removeAllViews();

        if (stickerListsLocal.size() > 0) {
            // The side bars are sized from the first entry's saved canvas size.
            setLayoutBg(stickerListsLocal.get(0).getStickerCanvasH(), stickerListsLocal.get(0).getStickerCanvasW(), displayWidth);
            for (int j = 0; j < stickerListsLocal.size(); j++) {
                iv_sticker[j] = new StickerImageViewImageFix(AddMultyStickerActivity.this);
                iv_sticker[j].getLayoutParams().width = (int) stickerListsLocal.get(j).getStickerWidth();
                iv_sticker[j].getLayoutParams().height = (int) stickerListsLocal.get(j).getStickerHeight();
                iv_sticker[j].setRotation((float) stickerListsLocal.get(j).getStickerAngle());
                iv_sticker[j].setX((float) stickerListsLocal.get(j).getStickerXPreview());
                iv_sticker[j].setY((float) stickerListsLocal.get(j).getStickerYPreview());
                // The tag holds the list index as text; the click handler parses it to find the
                // entry.
                iv_sticker[j].setTag(j + "");
                canvasMultiSticker.addView(iv_sticker[j]);
                // Tapping a preview switches to editing it: its fixed view is removed,
                // editStickerMode puts an editable copy on canvas, and the range bars and labels
                // take the entry's times.
                iv_sticker[j].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        // The canvas is emptied before editStickerMode adds the chosen sticker.
                        canvas.removeAllViews();
                        int sp = Integer.parseInt(tag);
                        setCanvasVisibility();
                        stickerPos = sp;
                        canvasMultiSticker.removeView(iv_sticker[stickerPos]);
                        editStickerMode(stickerPos);
                        mintime = (int) stickerListsLocal.get(stickerPos).getStickerStartTime();
                        maxtime = (int) stickerListsLocal.get(stickerPos).getStickerEndTime();
                        rb.setSelectedMaxValue(maxtime);
                        rb.setSelectedMinValue(mintime);
                        txtStartTime.setText("" + getTimeForTrackFormat(mintime));
                        txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
                        txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
                        btnStickerAdd.setVisibility(View.VISIBLE);
                        horizontalScroll.setVisibility(View.GONE);
                        rbs.setSelectedMinValue(mintime);
                        rbs.setSelectedMaxValue(maxtime);
                        Start_TIME = (long) mintime;
                        END_TIME = (long) maxtime;
                    }
                });

                iv_sticker[j].setImageResource(getImageResource(stickerListsLocal.get(j).getStickerName()));
                // Visibility follows the same rule as the range listener: shown only when mintime
                // lies within the entry's start and end, both included.
                iv_sticker[j].setVisibility(View.GONE);
                if (mintime >= stickerListsLocal.get(j).getStickerStartTime() && mintime <= stickerListsLocal.get(j).getStickerEndTime()) {
                    iv_sticker[j].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Maps a sticker folder name, case-insensitively, to its preview drawable; names with no
     * thumbnail here, such as stkr_bday, still resolve.
     */
    public int getImageResource(String setOverlay) {
        // Any name that matches no branch falls back to the stkr_angrybird drawable.
        int resImg = R.drawable.stkr_angrybird;

        if (setOverlay.equalsIgnoreCase("stkr_angrybird"))
            resImg = R.drawable.stkr_angrybird;
        else if (setOverlay.equalsIgnoreCase("stkr_bday"))
            resImg = R.drawable.stkr_bday;
        else if (setOverlay.equalsIgnoreCase("stkr_bdayb"))
            resImg = R.drawable.stkr_bdayb;
        else if (setOverlay.equalsIgnoreCase("stkr_bdayc"))
            resImg = R.drawable.stkr_bdayc;
        else if (setOverlay.equalsIgnoreCase("stkr_bird"))
            resImg = R.drawable.stkr_bird;
        else if (setOverlay.equalsIgnoreCase("stkr_dancing"))
            resImg = R.drawable.stkr_dancing;
        else if (setOverlay.equalsIgnoreCase("stkr_dancingbanana"))
            resImg = R.drawable.stkr_dancingbanana;
        else if (setOverlay.equalsIgnoreCase("stkr_ghost"))
            resImg = R.drawable.stkr_ghost;
        else if (setOverlay.equalsIgnoreCase("stkr_giraffdance"))
            resImg = R.drawable.stkr_giraffdance;
        else if (setOverlay.equalsIgnoreCase("stkr_hello"))
            resImg = R.drawable.stkr_hello;
        else if (setOverlay.equalsIgnoreCase("stkr_mankeydance"))
            resImg = R.drawable.stkr_mankeydance;
        else if (setOverlay.equalsIgnoreCase("stkr_peguing"))
            resImg = R.drawable.stkr_peguing;
        else if (setOverlay.equalsIgnoreCase("stkr_staystrong"))
            resImg = R.drawable.stkr_staystrong;
        else if (setOverlay.equalsIgnoreCase("stkr_thankyou"))
            resImg = R.drawable.stkr_thankyou;
        else if (setOverlay.equalsIgnoreCase("stkr_turtle"))
            resImg = R.drawable.stkr_turtle;
        else if (setOverlay.equalsIgnoreCase("stkr_twity"))
            resImg = R.drawable.stkr_twity;
        else if (setOverlay.equalsIgnoreCase("stkr2_amazing"))
            resImg = R.drawable.stkr2_amazing;
        else if (setOverlay.equalsIgnoreCase("stkr2_awesome"))
            resImg = R.drawable.stkr2_awesome;
        else if (setOverlay.equalsIgnoreCase("stkr2_baloon"))
            resImg = R.drawable.stkr2_baloon;
        else if (setOverlay.equalsIgnoreCase("stkr2_behappy"))
            resImg = R.drawable.stkr2_behappy;
        else if (setOverlay.equalsIgnoreCase("stkr2_boys"))
            resImg = R.drawable.stkr2_boys;
        else if (setOverlay.equalsIgnoreCase("stkr2_doll"))
            resImg = R.drawable.stkr2_doll;
        else if (setOverlay.equalsIgnoreCase("stkr2_femalecap"))
            resImg = R.drawable.stkr2_femalecap;
        else if (setOverlay.equalsIgnoreCase("stkr2_friendsforever"))
            resImg = R.drawable.stkr2_friendsforever;
        else if (setOverlay.equalsIgnoreCase("stkr2_friendsforevera"))
            resImg = R.drawable.stkr2_friendsforevera;
        else if (setOverlay.equalsIgnoreCase("stkr2_gogle"))
            resImg = R.drawable.stkr2_gogle;
        else if (setOverlay.equalsIgnoreCase("stkr2_hearta"))
            resImg = R.drawable.stkr2_hearta;
        else if (setOverlay.equalsIgnoreCase("stkr2_hey"))
            resImg = R.drawable.stkr2_hey;
        else if (setOverlay.equalsIgnoreCase("stkr2_hurray"))
            resImg = R.drawable.stkr2_hurray;
        else if (setOverlay.equalsIgnoreCase("stkr2_loove"))
            resImg = R.drawable.stkr2_loove;
        else if (setOverlay.equalsIgnoreCase("stkr2_splash"))
            resImg = R.drawable.stkr2_splash;
        else if (setOverlay.equalsIgnoreCase("stkr2_summera"))
            resImg = R.drawable.stkr2_summera;
        else if (setOverlay.equalsIgnoreCase("stkr2_summertree"))
            resImg = R.drawable.stkr2_summertree;
        else if (setOverlay.equalsIgnoreCase("stkr2_tomato"))
            resImg = R.drawable.stkr2_tomato;
        else if (setOverlay.equalsIgnoreCase("stkr3_sixteen"))
            resImg = R.drawable.stkr3_sixteen;
        return resImg;
    }

    /**
     * Opens the entry at pos for editing on a fresh edit view, then applies its saved size,
     * rotation and preview position.
     */
    public void editStickerMode(int pos) {
        iv_sticker_resize = null;
        iv_sticker_resize = new StickerImageViewImage(AddMultyStickerActivity.this);
        gfNmSticker = stickerListsLocal.get(pos).getStickerName();
        gifImageCount = stickerListsLocal.get(pos).getStickerPostions();
        animPlayVal = stickerListsLocal.get(pos).getStickerAnimPlayTime();
        // Edit mode only sets the preview image and listeners; the entry's frames are not loaded
        // again.
        setStickers(gfNmSticker, gifImageCount, true, animPlayVal);
        iv_sticker_resize.getLayoutParams().width = (int) stickerListsLocal.get(pos).getStickerWidth();
        iv_sticker_resize.getLayoutParams().height = (int) stickerListsLocal.get(pos).getStickerHeight();
        iv_sticker_resize.setRotation((float) stickerListsLocal.get(pos).getStickerAngle());
        iv_sticker_resize.setX((float) stickerListsLocal.get(pos).getStickerXPreview());
        iv_sticker_resize.setY((float) stickerListsLocal.get(pos).getStickerYPreview());
        // The canvas is cleared and refilled so it holds only this view, with the saved transform
        // already applied.
        canvas.removeAllViews();
        canvas.addView(iv_sticker_resize);
        setLayoutBg(mVideoView.getHeight(), mVideoView.getWidth(), displayWidth);
        setCanvasVisibility();
        // Repeats the edit-mode setup on the main thread after 500 ms, reading gfNmSticker and the
        // other fields at that moment, so a thumbnail picked within that time would be the one
        // used.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStickers(gfNmSticker, gifImageCount, true, animPlayVal);
            }
        }, 500);
    }

    /**
     * Copies an asset path to the matching place under the target folder, recursing into
     * subfolders. A path that lists no entries is copied as a file. Example: stkr_turtle lists its
     * frames, so the folder is created and each stkr_turtle/imgNNNN.png goes through copyFile.
     */
    private void copyFileOrDir(String path) {
        AssetManager assetManager = this.getAssets();
        String assets[] = null;
        try {
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyFile(path);
            } else {
                File externalFilesDir = new File("/sdcard/Android/data/com.dorsalia.videoeditor/.files/" + path);
                if (!externalFilesDir.exists()) {

                    // Paths beginning with images, sounds or webkit are neither created nor
                    // descended into.
                    if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
                        externalFilesDir.mkdirs();
                }
                for (int i = 0; i < assets.length; ++i) {
                    String p;
                    // An empty path is the assets root, so children are listed without a leading
                    // slash.
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";
                    if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit")) {
                        copyFileOrDir(p + assets[i]);
                    }

                }
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Streams one asset file to the same relative path under the target folder and then asks the
     * media scanner to index it.
     */
    private void copyFile(String filename) {
        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try {
            in = assetManager.open(filename);
            // A name ending in .jpg is written without those four characters. Example: a/b.jpg is
            // stored as a/b.
            if (filename.endsWith(".jpg"))
                newFileName = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/" + filename.substring(0, filename.length() - 4);
            else
                newFileName = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/" + filename;
            out = new FileOutputStream(newFileName);

            // Copies in 1 KB chunks until read returns -1. Any exception ends the copy and the
            // partial file is removed.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Each stream is set to null after its normal close, so the finally block closes only
            // streams still open after an exception.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            // One failed file sets the flag for the whole copy, and any partial output file is
            // deleted.
            copyFailed = true;
            if (newFileName != null) {
                new File(newFileName).delete();
            }
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        try {
            // Runs after both success and failure; the completion callback does nothing with the
            // result.
            MediaScannerConnection.scanFile(AddMultyStickerActivity.this, new String[]{newFileName}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * The canvas is shown only while it holds a view, so an empty edit layer takes no space or
     * touches.
     */
    public void setCanvasVisibility() {
        if (canvas.getChildCount() > 0) {
            canvas.setVisibility(View.VISIBLE);
        } else {
            canvas.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the two side views to fill the gap between the video and the square preview. Example:
     * display 1080 and a tall video 608 wide give two bars each 236 wide and as tall as the video.
     */
    public void setLayoutBg(double videoH, double videoW, double displayWidth2) {

        // A square video matches neither branch and the bars keep their earlier sizes.
        if (videoH > videoW) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vdViewTopLeftLayout.getLayoutParams();
            lp.height = (int) (videoH);
            lp.width = (int) ((displayWidth2 - videoW) / 2);
            vdViewTopLeftLayout.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) getVdViewbottomRightLayout.getLayoutParams();
            lp2.height = (int) (videoH);
            lp2.width = (int) ((displayWidth2 - videoW) / 2);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            getVdViewbottomRightLayout.setLayoutParams(lp2);
        } else if (videoW > videoH) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vdViewTopLeftLayout.getLayoutParams();
            lp.height = (int) ((displayWidth2 - videoH) / 2);
            lp.width = (int) (videoW);
            vdViewTopLeftLayout.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) getVdViewbottomRightLayout.getLayoutParams();
            lp2.height = (int) ((displayWidth2 - videoH) / 2);
            lp2.width = (int) (videoW);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getVdViewbottomRightLayout.setLayoutParams(lp2);
        }
    }

    // Back Button Dialog
    public void discardAlertSticker() {
        // Confirms leaving; Discard finishes without copying the local list into the shared one,
        // and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage("Do you want to Discard all changes.");
        builder.setCancelable(false);
        builder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
                finish();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the on-screen back button: leave straight away only when both
        // lists are empty, otherwise ask.
        if (stickerListsLocal.size() <= 0 && StickerListsDetails.stickerLists.size() == stickerListsLocal.size()) {

            AdSettingsGoogle.ShowingAd(AddMultyStickerActivity.this, 308, false, "Back_Sticker_Activity", false);
            super.onBackPressed();

            progStart = true;
        } else {
            discardAlertSticker();
        }
    }

    //VIDEO OBSERVER
    public class StateObserver extends Handler {
        /**
         * Guards against two polls running at once; it stays true while a poll is pending.
         */
        private boolean alreadyStarted = false;

        /**
         * Posted with a delay to send the next poll message on this handler's thread.
         */
        private Runnable observerWork = new Runnable() {
            public void run() {
                sendEmptyMessage(0);
            }
        };

        /**
         * Starts polling only if none is pending.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        public void handleMessage(Message msg) {
            // Cleared here and set again when the next poll is posted, so it stays set while
            // one is pending.
            alreadyStarted = false;

            // While the video plays and has not reached MP_DURATION, its position is mirrored into
            // vidPlaySeek and the next poll is posted 50 ms later.
            if (mVideoView.isPlaying() && mVideoView.getCurrentPosition() < MP_DURATION) {
                vidPlaySeek.setProgress((int) mVideoView.getCurrentPosition());

                alreadyStarted = true;
                postDelayed(observerWork, 50);
            } else {


                // Reaching MP_DURATION while still playing pauses the video and seeks it back to
                // the last mirrored position.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.video_play);
                    mVideoView.seekTo((int) vidPlaySeek.getProgress());
                }
                // Whether playback ended or was paused elsewhere, the button goes back to the play
                // icon and polling stops until the next start.
                if (!mVideoView.isPlaying()) {

                    videoPlayBtn.setBackgroundResource(R.drawable.video_play);

                }
            }
        }
    }

    /**
     * Registers callbacks on the current edit view; both do nothing while the sticker is not yet
     * in the list, where stickerPos equals the list size.
     */
    public void setStickerListners() {
        iv_sticker_resize.setStickerViewListners(new StickerView.StickerViewListners() {
            @Override
            public void SeekBarStop(int progress) {
                // Saves the edit view's transform and the current range into the entry, provided
                // the view is on canvas.
                if (stickerListsLocal.size() > stickerPos) {
                    if (canvas.getChildCount() > 0) {
                        updateListItemSticker(stickerPos);
                    }
                    setCanvasVisibility();
                }
            }

            @Override
            public void SeekBarDelete(int progress) {
                // Removes the entry, rebuilds the previews so tags match the shorter list, and
                // returns the screen to its idle state with the add button shown.
                if (stickerListsLocal.size() > stickerPos) {
                    stickerListsLocal.remove(stickerPos);
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    horizontalScroll.setVisibility(View.GONE);
                    setCanvasVisibility();
                }
            }
        });
    }

    /**
     * Clears the highlight of all twenty-six thumbnail containers, where resource 0 removes the
     * background, and then highlights v unless it is null.
     */
    public void setButtonSelection(View v) {
        llturtle.setBackgroundResource(0);
        llbdayb.setBackgroundResource(0);
        llbdayc.setBackgroundResource(0);
        llbird.setBackgroundResource(0);
        llColorHeart.setBackgroundResource(0);
        llghost.setBackgroundResource(0);
        llgiraffdance.setBackgroundResource(0);
        llhello.setBackgroundResource(0);
        llstaystrong.setBackgroundResource(0);
        llthankyou.setBackgroundResource(0);
        lltwity.setBackgroundResource(0);
        ll_stkr2_amazing.setBackgroundResource(0);
        ll_stkr2_awesome.setBackgroundResource(0);
        ll_stkr2_behappy.setBackgroundResource(0);
        ll_stkr2_boys.setBackgroundResource(0);
        ll_stkr2_doll.setBackgroundResource(0);
        ll_stkr2_femalecap.setBackgroundResource(0);
        ll_stkr2_friendsforevera.setBackgroundResource(0);
        ll_stkr2_gogle.setBackgroundResource(0);
        ll_stkr2_hey.setBackgroundResource(0);
        ll_stkr2_hurray.setBackgroundResource(0);
        ll_stkr2_loove.setBackgroundResource(0);
        ll_stkr2_summera.setBackgroundResource(0);
        ll_stkr2_summeratree.setBackgroundResource(0);
        ll_stkr2_tomato.setBackgroundResource(0);
        ll_stkr3_sixteen.setBackgroundResource(0);
        if (v != null) {
            v.setBackgroundResource(R.drawable.thumb_stkr_selection);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so no dialog is left attached to the window of a destroyed activity.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        // Drops the static reference so it does not point at a destroyed instance.
        context = null;
        AdSettingsGoogle.setUnsetBannerAd("ondestroy", AddMultyStickerActivity.this);
        // Reset so no later check sees a load still marked as running.
        progStart = true;
    }

    public void setTopFont() {
        TextView title = (TextView) findViewById(R.id.centerText);
        // Applies a bold font from the assets folder to the title and shows the title text in
        // upper case.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        title.setTypeface(font);
        String titleText = title.getText().toString();
        titleText = titleText.toUpperCase();
        title.setText(titleText);
    }
}
