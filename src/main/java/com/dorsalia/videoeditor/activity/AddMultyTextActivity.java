/*
 * Lets the user place up to five text overlays on a video, each with its own text, font, colour,
 * position, rotation, size and time range, and then export them. On start, entries are copied from
 * the shared TextListsDetails.stickerLists into stickerListsLocal, and every edit goes to that
 * local list. The done button copies the local list back and writes each overlay's preview view as
 * imageN.png in the textdir folder, where N is the entry's index. Two layers cover the video:
 * canvasMultiSticker holds one read-only preview per entry in iv_sticker, and canvas holds the
 * single editable iv_sticker_resize for the entry at stickerPos. Committing an edit rebuilds all
 * previews through addMultyStickers, and tapping a preview moves that entry into the editable
 * layer. The range bars built in seekLayout set mintime and maxtime, which become the edited
 * entry's start and end and, on user drags, decide which previews are shown.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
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
import android.widget.ImageButton;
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
import com.dorsalia.videoeditor.seekbar.uigif.PaletteBar;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerTextView;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerTextViewFix;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerView;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddMultyTextActivity extends Activity {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy so the finished
     * activity is not kept reachable through it.
     */
    public static AddMultyTextActivity context;
    public static int mProgressStatus;
    public static String videoPath;
    Button btnaileron_thin;

    /**
     * Folder that receives the PNG renders written by the done button; createTextDir builds each
     * level of this path in onCreate before anything is written here.
     */
    String TARGET_BASE_PATH = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/textdir";
    RelativeLayout getVdViewbottomRightLayout;
    Button ok, cencel, accurateButton;
    Uri myUri;
    Button videoPlayBtn, trimbtndone, btnFontFace, btnFontColor, btnFontDone, btnStickerAdd;
    TextView txtStartTime, txtEndTime, txtMidTime;
    SeekBar vidPlaySeek;
    LinearLayout ll;
    LinearLayout llSelfiLayoutColor;
    LinearLayout vidViewMainll;
    ScrollView fontFaceScroll;

    /**
     * Video length in milliseconds, read when the player is first prepared; it is the upper bound
     * of both range bars and the default end of a new sticker's range.
     */
    public int MP_DURATION;
    private VideoView mVideoView = null;
    int deg = 0;
    private int ADD_STICKERS_ACTIVITY = 1111;
    private static final String TAG = "BgOverlayActivity";
    Button btnAnton_Regular, btnChewy, btnComfortaa_Bold, btnCourgette_Regular, btnDancingScript_Bold,
            btnOpenSans_ExtraBold, btnOrbitron_Black, btnPacifico_Regular, btnPermanentMarker, btnShadowsIntoLight,
            btnCormorantInfant_Regular, btnDidactGothic_Regular, btnQuicksand_Regular, btnJosefinSans_Regular;
    LinearLayout llbtnAnton_Regular, llbtnChewy, llbtnComfortaa_Bold, llbtnCourgette_Regular, llbtnDancingScript_Bold,
            llbtnOpenSans_ExtraBold, llbtnOrbitron_Black, llbtnPacifico_Regular, llbtnPermanentMarker, llbtnShadowsIntoLight,
            llbtnCormorantInfant_Regular, llbtnDidactGothic_Regular, llbtnQuicksand_Regular, llbtnJosefinSans_Regular,
            llbtnaileron_thin;
    /**
     * True until the first onPrepared call, which reads the video size and duration; later
     * prepares, such as after onResume, take the other branch and restore the saved range instead.
     */
    boolean activityStarted = false;
    /**
     * vidW and vidH come from the intent and are used only to size the side panels when the
     * activity opens with no stickers; displayWidth is also the side of the square preview area.
     */
    int vHeight, vWidth, vidW, vidH, fHeight, fWidth, displayWidth, displayHeight;
    RangeSeekBar<Integer> rb;
    RangePlaySeekBar<Integer> rbs;
    /**
     * Currently selected range in milliseconds, shared between the range bar listener, the text
     * dialogs and updateListItemSticker, which copies it into the edited entry.
     */
    int mintime, maxtime;
    int orientation = 0;
    /**
     * Static copies of mintime and maxtime, refreshed wherever the range changes so that they
     * always mirror the current selection.
     */
    static long Start_TIME, END_TIME;
    /**
     * canvas holds only the sticker being edited, and canvasMultiSticker holds the previews of all
     * saved entries; canvas is shown only while it has a child.
     */
    RelativeLayout vidViewBgLayout, vdViewTopLeftLayout, canvas, canvasMultiSticker;
    ImageButton backbtn;
    LinearLayout llTextFontColorLayout;
    /**
     * The one editable text view; it is replaced with a fresh instance whenever a new sticker
     * starts or a saved one is opened for editing, so listeners must be wired again each time.
     */
    TVStickerTextView iv_sticker_resize;
    /**
     * Preview views indexed like stickerListsLocal; the array length of five matches the limit
     * enforced by the add button.
     */
    TVStickerTextViewFix[] iv_sticker = new TVStickerTextViewFix[5];
    PaletteBar colorPicker;
    ViewGroup layout;
    /**
     * stickerPos is the index of the entry being edited and equals the list size while a new, not
     * yet added sticker is on the canvas; stickerEdit comes from the intent and is 1 when the
     * caller opens an existing entry.
     */
    int stickerPos, stickerEdit = 0;
    public List<TextListsDetails> stickerListsLocal = new ArrayList<TextListsDetails>();

    /**
     * Last text accepted from either text dialog.
     */
    String textOnVid = "";
    String videoSource;

    ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the no-title and fullscreen
        // setup runs first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampleplayer_multy_text);
        // Publishes this instance through the static field before any other setup runs.
        context = this;
        setTopFont();

        // Shows an ad through the ad helper; the numeric and flag arguments are passed through as
        // they are.
        AdSettingsGoogle.ShowingAd(this, 112, true, "TextAdd_Activity", false);
        // creating a directory in Videoeditor folder on external storage

        createTextDir();
        // The local list holds copies of the entries in TextListsDetails.stickerLists, so edits,
        // additions and removals stay local until the done button rebuilds the shared list.
        if (TextListsDetails.stickerLists.size() > 0) {
            // Clearing first keeps the copy an exact mirror of the shared list even if this list
            // already held entries.
            stickerListsLocal.clear();
            for (int i = 0; i < TextListsDetails.stickerLists.size(); i++) {
                // Copies are stored, so that discarding changes leaves the shared entries exactly
                // as they were.
                stickerListsLocal.add(TextListsDetails.stickerLists.get(i).copy());
            }
        }

        btnFontColor = (Button) findViewById(R.id.btnFontColor);
        btnFontFace = (Button) findViewById(R.id.btnFontFace);
        btnFontDone = (Button) findViewById(R.id.btnFontDone);
        buttonEffect(btnFontColor);
        buttonEffect(btnFontFace);
        buttonEffect(btnFontDone);
        llbtnAnton_Regular = (LinearLayout) findViewById(R.id.llAnton_Regular);
        llbtnChewy = (LinearLayout) findViewById(R.id.llChewy);
        llbtnComfortaa_Bold = (LinearLayout) findViewById(R.id.llComfortaa_Bold);
        llbtnCourgette_Regular = (LinearLayout) findViewById(R.id.llCourgette_Regular);
        llbtnDancingScript_Bold = (LinearLayout) findViewById(R.id.llDancingScript_Bold);
        llbtnOpenSans_ExtraBold = (LinearLayout) findViewById(R.id.llOpenSans_ExtraBold);
        llbtnOrbitron_Black = (LinearLayout) findViewById(R.id.llOrbitron_Black);
        llbtnPacifico_Regular = (LinearLayout) findViewById(R.id.llPacifico_Regular);
        llbtnPermanentMarker = (LinearLayout) findViewById(R.id.llPermanentMarker);
        llbtnShadowsIntoLight = (LinearLayout) findViewById(R.id.llShadowsIntoLight);
        llbtnaileron_thin = (LinearLayout) findViewById(R.id.llaileron_thin);
        llbtnCormorantInfant_Regular = (LinearLayout) findViewById(R.id.llCormorantInfant_Regular);
        llbtnDidactGothic_Regular = (LinearLayout) findViewById(R.id.llDidactGothic_Regular);
        llbtnQuicksand_Regular = (LinearLayout) findViewById(R.id.llQuicksand_Regular);
        llbtnJosefinSans_Regular = (LinearLayout) findViewById(R.id.llJosefinSans_Regular);
        btnAnton_Regular = (Button) findViewById(R.id.Anton_Regular);
        btnChewy = (Button) findViewById(R.id.Chewy);
        btnComfortaa_Bold = (Button) findViewById(R.id.Comfortaa_Bold);
        btnCourgette_Regular = (Button) findViewById(R.id.Courgette_Regular);
        btnDancingScript_Bold = (Button) findViewById(R.id.DancingScript_Bold);
        btnOpenSans_ExtraBold = (Button) findViewById(R.id.OpenSans_ExtraBold);
        btnOrbitron_Black = (Button) findViewById(R.id.Orbitron_Black);
        btnPacifico_Regular = (Button) findViewById(R.id.Pacifico_Regular);
        btnPermanentMarker = (Button) findViewById(R.id.PermanentMarker);
        btnShadowsIntoLight = (Button) findViewById(R.id.ShadowsIntoLight);
        btnaileron_thin = (Button) findViewById(R.id.aileron_thin);
        btnCormorantInfant_Regular = (Button) findViewById(R.id.CormorantInfant_Regular);
        btnDidactGothic_Regular = (Button) findViewById(R.id.DidactGothic_Regular);
        btnQuicksand_Regular = (Button) findViewById(R.id.Quicksand_Regular);
        btnJosefinSans_Regular = (Button) findViewById(R.id.JosefinSans_Regular);

        // Each font button is drawn in its own face, so the list previews the fonts it offers.
        Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/Anton_Regular.ttf");
        btnAnton_Regular.setTypeface(typeFace1);
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf");
        btnChewy.setTypeface(typeFace2);
        Typeface typeFace3 = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa_Bold.ttf");
        btnComfortaa_Bold.setTypeface(typeFace3);
        Typeface typeFace4 = Typeface.createFromAsset(getAssets(), "fonts/Courgette_Regular.ttf");
        btnCourgette_Regular.setTypeface(typeFace4);
        Typeface typeFace5 = Typeface.createFromAsset(getAssets(), "fonts/DancingScript_Bold.ttf");
        btnDancingScript_Bold.setTypeface(typeFace5);
        Typeface typeFace6 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_ExtraBold.ttf");
        btnOpenSans_ExtraBold.setTypeface(typeFace6);
        Typeface typeFace7 = Typeface.createFromAsset(getAssets(), "fonts/Orbitron_Black.ttf");
        btnOrbitron_Black.setTypeface(typeFace7);
        Typeface typeFace8 = Typeface.createFromAsset(getAssets(), "fonts/Pacifico_Regular.ttf");
        btnPacifico_Regular.setTypeface(typeFace8);
        Typeface typeFace9 = Typeface.createFromAsset(getAssets(), "fonts/PermanentMarker.ttf");
        btnPermanentMarker.setTypeface(typeFace9);
        Typeface typeFace10 = Typeface.createFromAsset(getAssets(), "fonts/ShadowsIntoLight.ttf");
        btnShadowsIntoLight.setTypeface(typeFace10);
        Typeface typeFace11 = Typeface.createFromAsset(getAssets(), "fonts/aileron_thin.otf");
        btnaileron_thin.setTypeface(typeFace11);
        Typeface typeFace12 = Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf");
        btnCormorantInfant_Regular.setTypeface(typeFace12);
        Typeface typeFace13 = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf");
        btnDidactGothic_Regular.setTypeface(typeFace13);
        Typeface typeFace14 = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf");
        btnQuicksand_Regular.setTypeface(typeFace14);
        // Loading this face is guarded: if creating the typeface throws, the button is hidden
        // instead of the activity failing.
        try {
            Typeface typeFace16 = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans_Regular.ttf");
            btnJosefinSans_Regular.setTypeface(typeFace16);
        } catch (Exception e) {
            btnJosefinSans_Regular.setVisibility(View.GONE);
        }

        // Adds a pressed-state tint to every font button; see buttonEffect.
        buttonEffect(btnAnton_Regular);
        buttonEffect(btnChewy);
        buttonEffect(btnComfortaa_Bold);
        buttonEffect(btnCourgette_Regular);
        buttonEffect(btnDancingScript_Bold);
        buttonEffect(btnOpenSans_ExtraBold);
        buttonEffect(btnOrbitron_Black);
        buttonEffect(btnPacifico_Regular);
        buttonEffect(btnPermanentMarker);
        buttonEffect(btnShadowsIntoLight);
        buttonEffect(btnaileron_thin);
        buttonEffect(btnCormorantInfant_Regular);
        buttonEffect(btnDidactGothic_Regular);
        buttonEffect(btnQuicksand_Regular);
        buttonEffect(btnJosefinSans_Regular);

        vdViewTopLeftLayout = (RelativeLayout) findViewById(R.id.topLeftView);
        getVdViewbottomRightLayout = (RelativeLayout) findViewById(R.id.bottomRightView);
        activityStarted = true;
        canvas = (RelativeLayout) findViewById(R.id.gifLayout);
        canvasMultiSticker = (RelativeLayout) findViewById(R.id.gifLayoutMulti);
        btnStickerAdd = (Button) findViewById(R.id.btnaddSticker);

        llTextFontColorLayout = (LinearLayout) findViewById(R.id.textcolorfontlayout);
        // With no "stickerNo" extra, stickerPos defaults to the list size, which means a new
        // sticker rather than an existing one.
        stickerPos = getIntent().getIntExtra("stickerNo", stickerListsLocal.size());
        // When this is 1, seekLayout later loads the entry's saved range into the bars.
        stickerEdit = getIntent().getIntExtra("stickerEditVal", 0);
        // These sizes size the side panels only when the list is empty (see the end of onCreate);
        // otherwise the first entry's stored sizes are used.
        vidH = getIntent().getIntExtra("vidH", 0);
        vidW = getIntent().getIntExtra("vidW", 0);
        // A placeholder editing view; the add button and editStickerMode replace it before it is
        // shown.
        iv_sticker_resize = new TVStickerTextView(this);

        // Keeps the screen on while the user edits and plays the video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vidPlaySeek = (SeekBar) findViewById(R.id.seek_bar);
        vidViewBgLayout = (RelativeLayout) findViewById(R.id.fmlayout);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        backbtn = (ImageButton) findViewById(R.id.backButton);
        trimbtndone = (Button) findViewById(R.id.trim_button);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
        txtStartTime = (TextView) findViewById(R.id.left_pointer);
        txtMidTime = (TextView) findViewById(R.id.mid_pointer);
        txtEndTime = (TextView) findViewById(R.id.right_pointer);
        fontFaceScroll = (ScrollView) findViewById(R.id.fontScroll);
        llSelfiLayoutColor = (LinearLayout) findViewById(R.id.Selficolorpicker);
        // The palette is created in code and placed in the colour panel; onDestroy removes it
        // again.
        colorPicker = new PaletteBar(this);
        llSelfiLayoutColor.addView(colorPicker);

        // Colour tab: highlights its icon and shows the palette in place of the font list.
        btnFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFontColor.setBackgroundResource((R.drawable.font_color_blue_icon));
                btnFontFace.setBackgroundResource((R.drawable.font_text_white_icon));
                fontFaceScroll.setVisibility(View.GONE);
                llSelfiLayoutColor.setVisibility(View.VISIBLE);
            }
        });
        // Font tab: shows the font list and highlights the row whose asset path equals the edited
        // entry's stored face, compared ignoring case.
        btnFontFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFontColor.setBackgroundResource((R.drawable.font_color_white_icon));
                btnFontFace.setBackgroundResource((R.drawable.font_text_blue_icon));
                fontFaceScroll.setVisibility(View.VISIBLE);
                // The highlight is only looked up when stickerPos indexes a saved entry; a new
                // sticker has no stored face yet.
                if (stickerListsLocal.size() > stickerPos) {
                    if (stickerListsLocal.get(stickerPos).getTextFace() != null) {
                        if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Anton_Regular.ttf")) {
                            setButtonSelection(llbtnAnton_Regular);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Chewy.ttf")) {
                            setButtonSelection(llbtnChewy);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Comfortaa_Bold.ttf")) {
                            setButtonSelection(llbtnComfortaa_Bold);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Courgette_Regular.ttf")) {
                            setButtonSelection(llbtnCourgette_Regular);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/DancingScript_Bold.ttf")) {
                            setButtonSelection(llbtnDancingScript_Bold);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/OpenSans_ExtraBold.ttf")) {
                            setButtonSelection(llbtnOpenSans_ExtraBold);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Orbitron_Black.ttf")) {
                            setButtonSelection(llbtnOrbitron_Black);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Pacifico_Regular.ttf")) {
                            setButtonSelection(llbtnPacifico_Regular);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/PermanentMarker.ttf")) {
                            setButtonSelection(llbtnPermanentMarker);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/ShadowsIntoLight.ttf")) {
                            setButtonSelection(llbtnShadowsIntoLight);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/aileron_thin.otf")) {
                            setButtonSelection(llbtnaileron_thin);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/CormorantInfant_Regular.ttf")) {
                            setButtonSelection(llbtnCormorantInfant_Regular);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/DidactGothic_Regular.ttf")) {
                            setButtonSelection(llbtnDidactGothic_Regular);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/Quicksand_Regular.ttf")) {
                            setButtonSelection(llbtnQuicksand_Regular);
                        } else if (stickerListsLocal.get(stickerPos).getTextFace().equalsIgnoreCase("fonts/JosefinSans_Regular.ttf")) {
                            setButtonSelection(llbtnJosefinSans_Regular);
                        }
                    } else {
                        // An entry with no face chosen yet clears every highlight.
                        setButtonSelection(null);
                    }
                } else {
                    // Nothing is stored for a new sticker, so no row is highlighted.
                    setButtonSelection(null);
                }
                llSelfiLayoutColor.setVisibility(View.GONE);
            }
        });
        // The video URI arrives as a string extra and is parsed further down; VideoSeekBar plays
        // from it.
        videoSource = getIntent().getStringExtra("videouri");

        // The preview container is made a square with the screen width as its side; setLayoutBg
        // and the centring in textAlertNew both rely on this width.
        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        RelativeLayout rout = (RelativeLayout) findViewById(R.id.rout);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rout.getLayoutParams();
        linearParams.width = displayWidth;
        linearParams.height = displayWidth;
        rout.setLayoutParams(linearParams);
        myUri = Uri.parse(videoSource);
        // Sets up the player; bars and duration are only available once the prepared callback
        // runs.
        VideoSeekBar();
        // Draws previews of all saved entries and then empties the editing canvas, so the screen
        // starts with nothing selected.
        addMultyStickers();
        canvas.removeAllViews();
        btnStickerAdd.setVisibility(View.VISIBLE);
        setCanvasVisibility();
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without asking only when both the local and the shared lists are empty;
                // in every other case the user must confirm discarding.
                if (stickerListsLocal.size() <= 0 && TextListsDetails.stickerLists.size() == stickerListsLocal.size()) {
                    finish();
                } else {
                    discardAlertSticker();
                }
            }
        });
        // Commits the sticker being edited: rebuilding the previews draws it from the list, and
        // clearing the canvas ends edit mode.
        btnFontDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canvas.getChildCount() > 0) {
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    setCanvasVisibility();
                }
            }
        });

        // Saves the work: copies the local entries into the shared list, renders each preview to
        // PNG on a background thread, then closes the screen.
        trimbtndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A modal dialog that cannot be cancelled blocks further edits while the files are
                // written.
                pd = null;
                pd = new ProgressDialog(AddMultyTextActivity.this);
                pd.setMessage("Wait");
                pd.show();
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                // Previews outside the current range are invisible; they are made visible so that
                // each one renders into its drawing cache.
                for (int i = 0; i < stickerListsLocal.size(); i++) {
                    try {
                        iv_sticker[i].setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
                new Thread(new Runnable() {
                    public void run() {
                        // The shared list is rebuilt from scratch so that its order matches the
                        // PNG file indexes written below.
                        TextListsDetails.stickerLists.clear();
                        for (int i = 0; i < stickerListsLocal.size(); i++) {
                            try {
                                iv_sticker[i].setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                            }
                        }

                        // save each text sticker as a PNG image for later rendering
                        for (int i = 0; i < stickerListsLocal.size(); i++) {
                            // Entry i and file imageN.png with N equal to i share one index; the
                            // entry objects themselves are moved, so clearing the local list later
                            // does not empty the shared one.
                            TextListsDetails.stickerLists.add(stickerListsLocal.get(i));
                            try {
                                iv_sticker[i].setVisibility(View.VISIBLE);
                                // Each view is rendered through its drawing cache and compressed
                                // to PNG; any exception for one sticker is swallowed, so the
                                // remaining files are still written.
                                iv_sticker[i].setDrawingCacheEnabled(true);
                                FileOutputStream out = new FileOutputStream(TARGET_BASE_PATH + "/image" + i + ".png");
                                try {
                                    iv_sticker[i].getDrawingCache().compress(Bitmap.CompressFormat.PNG, 95, out);
                                } finally {
                                    out.close();
                                }
                                // Asks the media scanner to index each new file as soon as it is
                                // written.
                                scanFile(TARGET_BASE_PATH + "/image" + i + ".png");
                            } catch (Exception e) {
                            }
                        }
                        // Dismissing the dialog and finishing are done on the UI thread once every
                        // file has been attempted.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                pd.dismiss();
                                stickerListsLocal.clear();
                                System.gc();
                                finish();
                            }
                        });

                    }
                }).start();
                // Dismissing the dialog by any route also clears the local list and closes the
                // activity.
                pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        stickerListsLocal.clear();
                        System.gc();
                        finish();
                    }
                });

            }
        });
        // Tapping empty space on the editing layer commits the current sticker, the same way the
        // font done button does.
        canvas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canvas.getChildCount() > 0) {
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    setCanvasVisibility();
                }
            }
        });
        // Starts a new sticker: commits any current one, points stickerPos at a new slot, creates
        // a fresh editing view and opens the text dialog through setStickers.
        btnStickerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of five keeps every index inside the iv_sticker array; past it, only a
                // toast is shown.
                if (stickerListsLocal.size() < 5) {
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    // A position equal to the list size is the marker for a sticker that is not
                    // yet in the list; textAlertNew adds it when text is entered.
                    stickerPos = stickerListsLocal.size();
                    iv_sticker_resize = null;
                    iv_sticker_resize = new TVStickerTextView(AddMultyTextActivity.this);
                    setCanvasVisibility();
                    setStickers("hii");
                } else {
                    Toast.makeText(AddMultyTextActivity.this, getResources().getString(R.string.text_max_alert), Toast.LENGTH_LONG).show();
                }

            }
        });

        // A picked colour is saved to the edited entry and applied to the editing view; with a
        // new, unsaved sticker or an empty list it is ignored.
        colorPicker.setListener(new PaletteBar.PaletteBarListener() {

            @Override
            public void onColorSelected(int newColor) {

                if ((stickerListsLocal.size() > 0)) {
                    if (stickerListsLocal.size() > stickerPos) {
                        updateListItemTextColor(stickerPos, newColor);
                        iv_sticker_resize.setFontColor(newColor);
                    }
                }
            }
        });

        // With no stickers, the side panels are sized from the intent's sizes and the add flow
        // starts at once, so the user is asked for text right away.
        if (stickerListsLocal.size() <= 0) {
            setLayoutBg(vidH, vidW, displayWidth);
            btnStickerAdd.performClick();
        }
    }

    /**
     * Loads the video and, once it is prepared, records its duration, builds the range bars and
     * sizes the side panels to the video view.
     */
    public void VideoSeekBar() {

        mVideoView.setVideoURI(myUri);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The first prepare takes the full length as the range; start, pause and seek
                // together leave a still frame shown instead of a blank view.
                if (activityStarted) {
                    vWidth = mp.getVideoWidth();
                    vHeight = mp.getVideoHeight();
                    MP_DURATION = mp.getDuration();
                    END_TIME = MP_DURATION;
                    mintime = 0;
                    maxtime = MP_DURATION;
                    seekLayout(0, MP_DURATION);
                    mVideoView.start();
                    mVideoView.pause();
                    // Positions the paused video 300 ms in, so that a frame is visible.
                    mVideoView.seekTo(300);
                    activityStarted = false;
                } else {
                    seekLayout(mintime, maxtime);
                    rb.setSelectedMaxValue(maxtime);
                    rb.setSelectedMinValue(mintime);
                    rbs.setSelectedMinValue(mintime);
                    rbs.setSelectedMaxValue(maxtime);
                    mVideoView.start();
                    mVideoView.pause();
                    mVideoView.seekTo(0);
                }
                // Runs after either branch, so the side panels follow the video view's laid-out
                // size.
                setLayoutBg(mVideoView.getHeight(), mVideoView.getWidth(), displayWidth);
            }
        });

        // Returning false marks the error as not handled here, so the VideoView's own error
        // handling still runs.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                return false;

            }
        });

    }

    /**
     * Rebuilds both range bars across 0 to MP_DURATION and shows the given bounds as start, end
     * and length text.
     */
    public void seekLayout(int mintimeP, final int maxtimeP) {
        txtStartTime.setText("" + getTimeForTrackFormat(mintimeP));
        txtEndTime.setText("" + getTimeForTrackFormat(maxtimeP));
        txtMidTime.setText("" + getTimeForTrackFormat(maxtimeP - mintimeP));

        // Any earlier bars are removed from the container first, so that repeated calls do not
        // stack a second pair.
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
            rb = null;
            rbs = null;
        }
        layout = (ViewGroup) findViewById(R.id.seekLayout);
        rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
        rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);
        // Every change pauses playback, keeps the two handles at least a second apart, seeks to
        // the moved handle, and mirrors the values into rbs, the labels and the time fields.
        rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean fromUser) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.video_play);
                }
                // keep at least one second between the two handles
                if (maxtime == maxValue) {
                    // The min handle moved. For example, with max at 5000 and min dragged to 4500,
                    // the gap of 500 is at most 1000, so min becomes 4000 and the video seeks to
                    // 4000.
                    if (maxValue - minValue <= 1000) {
                        minValue = maxValue - 1000;
                    }
                    mVideoView.seekTo(minValue);
                } else if (mintime == minValue) {
                    // The max handle moved. For example, with min at 2000 and max dragged to 2500,
                    // max becomes 3000 and the video seeks to 3000.
                    if (maxValue - minValue <= 1000) {
                        maxValue = minValue + 1000;
                    }
                    mVideoView.seekTo(maxValue);
                }
                rb.setSelectedMaxValue(maxValue);
                rb.setSelectedMinValue(minValue);
                txtStartTime.setText("" + getTimeForTrackFormat(minValue));
                txtEndTime.setText("" + getTimeForTrackFormat(maxValue));
                txtMidTime.setText("" + getTimeForTrackFormat(maxValue - minValue));
                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(maxValue);

                // When both handles moved at once, neither branch above runs and the values are
                // stored as given.
                mintime = minValue;
                maxtime = maxValue;
                Start_TIME = mintime;
                END_TIME = maxtime;
                // Only user drags change which previews show and update the edited entry; values
                // set in code skip this.
                if (fromUser){
                    try {
                        if (stickerListsLocal.size() > 0) {
                            for (int i = 0; i < stickerListsLocal.size(); i++) {
                                iv_sticker[i].setVisibility(View.INVISIBLE);
                                // A preview is shown when the range start falls inside its own
                                // start and end, both bounds included.
                                if (mintime >= stickerListsLocal.get(i).getStickerStartTime() && mintime <= stickerListsLocal.get(i).getStickerEndTime()) {
                                    iv_sticker[i].setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {}
                    // Saves the new range, along with the current geometry, into the entry being
                    // edited, but only while that entry is on the canvas.
                    if ((stickerListsLocal.size() > stickerPos)
                            && (canvas.getChildCount() > 0)) {
                        updateListItemSticker(stickerPos);
                    }
                }
            }
        });

        // When opened to edit a saved entry, the bars start at that entry's range rather than the
        // full length.
        if (stickerEdit == 1) {
            if ((!(stickerPos == stickerListsLocal.size()))) {
                mintime = (int) stickerListsLocal.get(stickerPos).getStickerStartTime();
                maxtime = (int) stickerListsLocal.get(stickerPos).getStickerEndTime();
                rb.setSelectedMaxValue(maxtime);
                rb.setSelectedMinValue(mintime);
                txtStartTime.setText("" + getTimeForTrackFormat(mintime));
                txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
                txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
                rbs.setSelectedMinValue(mintime);
                rbs.setSelectedMaxValue(maxtime);
                Start_TIME = mintime;
                END_TIME = maxtime;
            }


        }

        // rbs is added before rb, so it comes earlier in the container's child order.
        layout.addView(rbs);
        layout.addView(rb);

    }

    //####################### PREVIEW & LIFECYCLE CALLBACKS #########################

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Resumes the ad helper's banner.
        AdSettingsGoogle.setUnsetBannerAd("onresume", this);
        super.onResume();
        // The player was stopped in onPause; resuming opens it again, which fires onPrepared and
        // restores the saved range.
        if (mVideoView != null)
            mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSettingsGoogle.setUnsetBannerAd("onpause", this);
        // Stopping playback releases the player while the screen is not visible.
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.stopPlayback();
        }

    }

    /**
     * Toggles playback; starting resumes from the seek bar position and begins the polling loop
     * that moves the seek bar.
     */
    private void performVideoViewClick() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            videoPlayBtn.setBackgroundResource(R.drawable.video_play);
        } else {
            mVideoView.seekTo(vidPlaySeek.getProgress());
            mVideoView.start();
            videoStateObserver.startVideoProgressObserving();
            videoPlayBtn.setBackgroundResource(R.drawable.video_pause);
        }
    }

    /**
     * Formats milliseconds as hours, minutes and seconds, each two digits. For example, 3725000 ms
     * is 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, giving "01:02:05".
     */
    public static String getTimeForTrackFormat(int timeInMilliSc) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeInMilliSc),
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliSc) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSc)),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSc) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSc)));
    }

    /*
    * Formats milliseconds as minutes:seconds, optionally zero-padding the minutes.
    * */
    public static String getTimeForTrackFormat(int timeInMilliSc, boolean inTwoDecimalForm) {
        // For example, 75000 ms gives 75 s, so 1 minute and 15 seconds: "01:15" when padding is
        // on, "1:15" when it is off; 65000 ms without padding gives "1:05".
        int totalSecs = timeInMilliSc / 1000;
        int minutes = totalSecs / 60;
        int seconds = totalSecs % 60;
        String strMin = minutes + ":";
        if (inTwoDecimalForm)
            if (minutes < 10) strMin = "0" + minutes + ":";
        if (seconds < 10)
            return strMin + "0" + seconds;
        else
            return strMin + seconds;
    }

    /**
     * Handler that polls playback every 50 ms to move the seek bar, and stops and resets the play
     * button when playback ends or passes the duration.
     */
    public class StateObserver extends Handler {
        /**
         * Guards against a second polling loop: it is true while a message is pending.
         */
        private boolean alreadyStarted = false;
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(0);
            }
        };

        /**
         * Only one loop runs; a call made while one is pending does nothing.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared first and set again only when a new poll is scheduled, so a
            // stopped loop can be restarted.
            alreadyStarted = false;
            if (mVideoView.isPlaying() && mVideoView.getCurrentPosition() < MP_DURATION) {
                vidPlaySeek.setProgress(mVideoView.getCurrentPosition());
                alreadyStarted = true;
                postDelayed(observerWork, 50);
            } else {
                // Playback reaching the duration pauses the video and returns it to the last
                // progress shown on the seek bar.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.video_play);
                    mVideoView.seekTo(vidPlaySeek.getProgress());
                }
                if (!mVideoView.isPlaying()) {
                    videoPlayBtn.setBackgroundResource(R.drawable.video_play);
                }

            }
        }
    }

    /**
     * Built in the field initializer, so it is tied to the looper of the thread that creates the
     * activity.
     */
    private StateObserver videoStateObserver = new StateObserver();

    /**
     * Scales dp by densityDpi / 160; for example, 10 dp at 480 dpi is 10 × 3 = 30 px, with the
     * fraction dropped by the int cast.
     */
    private static int convertDpToPixel(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The inverse of the above: 30 px at 480 dpi is 30 / 3 = 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Prepares a new sticker: pauses playback, sizes the side panels, places the fresh editing
     * view on an empty canvas, then asks for text and wires the view's callbacks.
     */
    public void setStickers(String spinnertext) {
        try {
            if (mVideoView.isPlaying()) {
                performVideoViewClick();
            }
        } catch (Exception e) {
        }
        setLayoutBg(mVideoView.getHeight(), mVideoView.getWidth(), displayWidth);
        // The view is added only when the canvas is empty, and stays invisible until textAlertNew
        // accepts text.
        if (canvas.getChildCount() == 0) {
            try {
                canvas.addView(iv_sticker_resize);
                iv_sticker_resize.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
            }
        }
        setCanvasVisibility();
        // The dialog is non-blocking, so the listeners are wired while it is still open.
        textAlertNew();
        setTVtextlistnerset();
    }

    /**
     * Copies the editing view's rotation, size and position plus the current range into the entry
     * at posUpdate, which must already exist in the list.
     */
    public void updateListItemSticker(int posUpdate) {
        stickerListsLocal.get(posUpdate).setStickerAngle(iv_sticker_resize.getRotation());
        stickerListsLocal.get(posUpdate).setStickerWidth(iv_sticker_resize.getWidth());
        stickerListsLocal.get(posUpdate).setStickerHeight(iv_sticker_resize.getHeight());
        // store the position relative to the video area, excluding the side padding
        if (mVideoView.getHeight() > mVideoView.getWidth()) {
            // For a portrait video view, x is stored relative to the video: with display width
            // 1080 and view width 608, the side padding is 236, so an x of 300 is stored as 64.
            int wAddSpace = (displayWidth - mVideoView.getWidth()) / 2;
            stickerListsLocal.get(posUpdate).setStickerX((iv_sticker_resize.getX() - (wAddSpace)));
            stickerListsLocal.get(posUpdate).setStickerY((iv_sticker_resize.getY()));
        } else if (mVideoView.getWidth() > mVideoView.getHeight()) {
            // For a landscape view, y is offset instead, by (displayWidth − view height) / 2,
            // matching the top bar that setLayoutBg sizes.
            int hAddSpace = (displayWidth - mVideoView.getHeight()) / 2;
            stickerListsLocal.get(posUpdate).setStickerX(iv_sticker_resize.getX());
            stickerListsLocal.get(posUpdate).setStickerY((iv_sticker_resize.getY() - (hAddSpace)));
        } else {
            stickerListsLocal.get(posUpdate).setStickerX(iv_sticker_resize.getX());
            stickerListsLocal.get(posUpdate).setStickerY(iv_sticker_resize.getY());
        }
        // The raw screen position is kept as well, because addMultyStickers and editStickerMode
        // place views using these preview fields.
        stickerListsLocal.get(posUpdate).setStickerXPreview(iv_sticker_resize.getX());
        stickerListsLocal.get(posUpdate).setStickerYPreview(iv_sticker_resize.getY());
        stickerListsLocal.get(posUpdate).setStickerStartTime(mintime);
        stickerListsLocal.get(posUpdate).setStickerEndTime(maxtime);
    }

    /**
     * Overwrites the entry's name and passes the given int to setStickerPostions.
     */
    public void updateListItemSticker2(int posUpdate, String textOnVid, int textface) {
        stickerListsLocal.get(posUpdate).setStickerName(textOnVid);
        stickerListsLocal.get(posUpdate).setStickerPostions(textface);
    }

    public void updateListItemTextColor(int posUpdate, int colorCode) {
        stickerListsLocal.get(posUpdate).setTextColor(colorCode);
    }

    /**
     * stickerPos must index a saved entry here, since the list lookup throws for a new slot.
     */
    public void updateListItemTextface(int posUpdate, String face) {
        stickerListsLocal.get(posUpdate).setTextFace(face);
    }

    /**
     * Appends a new entry built from the editing view's current state, using the same padding rule
     * as updateListItemSticker; it also records the video view's height and width for later panel
     * sizing.
     */
    public void AddListNewItemSticker(String textOnVid, int textface) {
        if (mVideoView.getHeight() > mVideoView.getWidth()) {
            int wAddSpace = (displayWidth - mVideoView.getWidth()) / 2;
            stickerListsLocal.add(new TextListsDetails(textOnVid, textface, iv_sticker_resize.getRotation(), iv_sticker_resize.getWidth(), iv_sticker_resize.getHeight(), (iv_sticker_resize.getX() - (wAddSpace)), iv_sticker_resize.getY(), mintime, maxtime, iv_sticker_resize.getScaleX(), iv_sticker_resize.getScaleY(), mVideoView.getHeight(), mVideoView.getWidth(), iv_sticker_resize.getX(), iv_sticker_resize.getY()));
        } else if (mVideoView.getWidth() > mVideoView.getHeight()) {
            int hAddSpace = (displayWidth - mVideoView.getHeight()) / 2;
            stickerListsLocal.add(new TextListsDetails(textOnVid, textface, iv_sticker_resize.getRotation(), iv_sticker_resize.getWidth(), iv_sticker_resize.getHeight(), iv_sticker_resize.getX(), (iv_sticker_resize.getY() - (hAddSpace)), mintime, maxtime, iv_sticker_resize.getScaleX(), iv_sticker_resize.getScaleY(), mVideoView.getHeight(), mVideoView.getWidth(), iv_sticker_resize.getX(), iv_sticker_resize.getY()));
        } else {
            stickerListsLocal.add(new TextListsDetails(textOnVid, textface, iv_sticker_resize.getRotation(), iv_sticker_resize.getWidth(), iv_sticker_resize.getHeight(), iv_sticker_resize.getX(), iv_sticker_resize.getY(), mintime, maxtime, iv_sticker_resize.getScaleX(), iv_sticker_resize.getScaleY(), mVideoView.getHeight(), mVideoView.getWidth(), iv_sticker_resize.getX(), iv_sticker_resize.getY()));
        }
    }

    /**
     * Recreates every preview from the list with the saved size, rotation, preview position,
     * colour and face, tags each with its index, and shows only those whose range contains
     * mintime.
     */
    public void addMultyStickers() {
        int listSize = stickerListsLocal.size();
        // Old previews are dropped first, so that deleted or reordered entries leave no stale
        // views behind.
        canvasMultiSticker.removeAllViews();
        if (listSize > 0) {
            // The side panels are sized from the first entry's stored video view size.
            setLayoutBg(stickerListsLocal.get(0).getStickerCanvasH(), stickerListsLocal.get(0).getStickerCanvasW(), displayWidth);
            for (int i = 0; i < listSize; i++) {
                // A new view per rebuild keeps iv_sticker[i] in step with entry i after deletions
                // shift the indexes.
                iv_sticker[i] = new TVStickerTextViewFix(AddMultyTextActivity.this);
                iv_sticker[i].getLayoutParams().width = stickerListsLocal.get(i).getStickerWidth();
                iv_sticker[i].getLayoutParams().height = stickerListsLocal.get(i).getStickerHeight();
                iv_sticker[i].setRotation((float) stickerListsLocal.get(i).getStickerAngle());
                iv_sticker[i].setX((float) stickerListsLocal.get(i).getStickerXPreview());
                iv_sticker[i].setY((float) stickerListsLocal.get(i).getStickerYPreview());
                iv_sticker[i].setFontColor(stickerListsLocal.get(i).getTextColor());
                if (stickerListsLocal.get(i).getTextFace() != null) {
                    Typeface typeFace1 = Typeface.createFromAsset(getAssets(), stickerListsLocal.get(i).getTextFace());
                    iv_sticker[i].setFontFace(typeFace1);
                }
                // The tag holds the index as text, so the shared click handler can find the entry
                // that was tapped.
                iv_sticker[i].setTag("" + i);
                canvasMultiSticker.addView(iv_sticker[i]);
                iv_sticker[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opening a preview for editing: its preview is removed, an editable copy
                        // is put on the canvas, and the range bars jump to that entry's range.
                        String newpos = (String) v.getTag();
                        canvas.removeAllViews();
                        int temp = Integer.parseInt(newpos);
                        setCanvasVisibility();
                        stickerPos = temp;
                        canvasMultiSticker.removeView(iv_sticker[stickerPos]);
                        editStickerMode(stickerPos);
                        mintime = (int) stickerListsLocal.get(stickerPos).getStickerStartTime();
                        maxtime = (int) stickerListsLocal.get(stickerPos).getStickerEndTime();
                        rb.setSelectedMaxValue(maxtime);
                        rb.setSelectedMinValue(mintime);
                        txtStartTime.setText("" + getTimeForTrackFormat(mintime));
                        txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
                        txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
                        rbs.setSelectedMinValue(mintime);
                        rbs.setSelectedMaxValue(maxtime);
                        Start_TIME = mintime;
                        END_TIME = maxtime;
                    }
                });
                iv_sticker[i].setText(stickerListsLocal.get(i).getStickerName());
                // Starts hidden, then is shown below only when the current range start falls
                // inside the entry's range.
                iv_sticker[i].setVisibility(View.INVISIBLE);
                canvas.removeAllViews();
                setCanvasVisibility();
                setAddbtnFontLayoutVisibility();
                if (mintime >= stickerListsLocal.get(i).getStickerStartTime() && mintime <= stickerListsLocal.get(i).getStickerEndTime()) {
                    iv_sticker[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Builds a fresh editing view from the entry at stickerPosEdit, places it alone on the canvas,
     * shows the font and colour panel, and rewires the callbacks.
     */
    public void editStickerMode(int stickerPosEdit) {
        iv_sticker_resize = null;
        iv_sticker_resize = new TVStickerTextView(AddMultyTextActivity.this);
        iv_sticker_resize.getLayoutParams().width = stickerListsLocal.get(stickerPosEdit).getStickerWidth();
        iv_sticker_resize.getLayoutParams().height = stickerListsLocal.get(stickerPosEdit).getStickerHeight();
        iv_sticker_resize.setRotation((float) stickerListsLocal.get(stickerPosEdit).getStickerAngle());
        iv_sticker_resize.setX((float) stickerListsLocal.get(stickerPosEdit).getStickerXPreview());
        iv_sticker_resize.setY((float) stickerListsLocal.get(stickerPosEdit).getStickerYPreview());
        iv_sticker_resize.setText(stickerListsLocal.get(stickerPosEdit).getStickerName());
        iv_sticker_resize.setFontColor(stickerListsLocal.get(stickerPosEdit).getTextColor());
        if (stickerListsLocal.get(stickerPosEdit).getTextFace() != null) {
            Typeface typeFace1 = Typeface.createFromAsset(getAssets(), stickerListsLocal.get(stickerPosEdit).getTextFace());
            iv_sticker_resize.setFontFace(typeFace1);
        }
        canvas.removeAllViews();
        canvas.addView(iv_sticker_resize);
        // Sizes the side panels to the video view before the editor is shown.
        setLayoutBg(mVideoView.getHeight(), mVideoView.getWidth(), displayWidth);
        setCanvasVisibility();
        setAddbtnFontLayoutVisibility();
        // Needed because the editing view was just replaced and the new instance has no callbacks
        // yet.
        setTVtextlistnerset();
    }

    /**
     * An empty editing layer is removed from layout, so it does not take taps meant for the
     * previews below it.
     */
    public void setCanvasVisibility() {
        if (canvas.getChildCount() > 0) {
            canvas.setVisibility(View.VISIBLE);
        } else {
            canvas.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the panels on either side of the video within the square area. For example, with
     * display width 1080 and a 608 × 1080 portrait view, each side panel is 236 wide and 1080
     * high; with equal sides nothing changes.
     */
    public void setLayoutBg(double vh, double vw, double dspW) {


        if (vh > vw) {
            double wAddSpace = (dspW - vw) / 2;
            RelativeLayout.LayoutParams vdViewTopLeftLayoutParams = (RelativeLayout.LayoutParams) vdViewTopLeftLayout.getLayoutParams();
            vdViewTopLeftLayoutParams.height = (int) vh;
            vdViewTopLeftLayoutParams.width = (int) wAddSpace;
            vdViewTopLeftLayout.setLayoutParams(vdViewTopLeftLayoutParams);

            RelativeLayout.LayoutParams getVdViewbottomRightLayoutParams = (RelativeLayout.LayoutParams) getVdViewbottomRightLayout.getLayoutParams();
            getVdViewbottomRightLayoutParams.height = (int) vh;
            getVdViewbottomRightLayoutParams.width = (int) wAddSpace;
            // Pins the second panel to the right edge, so the two panels frame the video from the
            // left and the right.
            getVdViewbottomRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            getVdViewbottomRightLayout.setLayoutParams(getVdViewbottomRightLayoutParams);
        } else if (vw > vh) {
            // Landscape case: a 1080 × 608 view gets top and bottom bars 1080 wide and (1080 −
            // 608) / 2 = 236 high.
            double hAddSpace = (dspW - vh) / 2;
            RelativeLayout.LayoutParams vdViewTopLeftLayoutParams = (RelativeLayout.LayoutParams) vdViewTopLeftLayout.getLayoutParams();
            vdViewTopLeftLayoutParams.height = (int) hAddSpace;
            vdViewTopLeftLayoutParams.width = (int) vw;
            vdViewTopLeftLayout.setLayoutParams(vdViewTopLeftLayoutParams);


            RelativeLayout.LayoutParams getVdViewbottomRightLayoutParams = (RelativeLayout.LayoutParams) getVdViewbottomRightLayout.getLayoutParams();
            getVdViewbottomRightLayoutParams.height = (int) hAddSpace;
            getVdViewbottomRightLayoutParams.width = (int) vw;
            getVdViewbottomRightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getVdViewbottomRightLayout.setLayoutParams(getVdViewbottomRightLayoutParams);
        }
    }

    /**
     * Confirmation dialog that cannot be dismissed by touching outside; Discard closes the
     * activity without copying the local list back, so the shared list stays as it was.
     */
    public void discardAlertSticker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info");
        builder.setMessage("Do you want to Discard all changes.");
        builder.setCancelable(false);
        builder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Same rule as the back button: exit directly, with an ad, only when both lists are empty;
     * otherwise ask first.
     */
    @Override
    public void onBackPressed() {
        if (stickerListsLocal.size() <= 0 && TextListsDetails.stickerLists.size() == stickerListsLocal.size()) {
            AdSettingsGoogle.ShowingAd(this, 312, false, "Back_TextAdd_Activity", false);
            super.onBackPressed();
        } else {
            discardAlertSticker();
        }
    }

    /**
     * Asks for a new sticker's text. On OK with non-blank text, the view is shown centred in the
     * square preview, and a sticker in a new slot is added with the full range; Cancel removes the
     * editing view.
     */
    public void textAlertNew() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText input = new EditText(this);
        input.setHint("Enter Text");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        input.setLayoutParams(params);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setPadding(5, 5, 0, 0);
        input.setMaxLines(4);
        builder.setView(input);
        // Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank or all-space input is ignored, leaving the view invisible and adding no
                // entry.
                if (!input.getText().toString().trim().equalsIgnoreCase("")) {
                    textOnVid = input.getText().toString().trim();
                    iv_sticker_resize.setText(textOnVid);
                    iv_sticker_resize.setVisibility(View.VISIBLE);
                    // Centres the view in the square preview: with width 1080 and a view 400 wide,
                    // x = (1080 − 400) / 2 = 340.
                    float x = (displayWidth - (iv_sticker_resize.getWidth())) / 2;
                    float y = (displayWidth - (iv_sticker_resize.getHeight())) / 2;
                    iv_sticker_resize.setX(x);
                    iv_sticker_resize.setY(y);
                    if ((stickerListsLocal.size() > stickerPos)) {
                        if (canvas.getChildCount() > 0) {
                            updateListItemSticker2(stickerPos, "", 1);
                        }
                        setCanvasVisibility();
                    }
                    // The new-slot case: stickerPos equals the list size only for a sticker not
                    // yet added.
                    if (stickerPos == stickerListsLocal.size()) {
                        if (canvas.getChildCount() > 0) {
                            // Once the entry is added, stickerPos becomes a valid index, so
                            // updateListItemSticker below can write to it.
                            AddListNewItemSticker(textOnVid, 1);
                            mintime = 0;
                            maxtime = MP_DURATION;
                            rb.setSelectedMaxValue(maxtime);
                            rb.setSelectedMinValue(mintime);
                            txtStartTime.setText("" + getTimeForTrackFormat(mintime));
                            txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
                            txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
                            rbs.setSelectedMinValue(mintime);
                            rbs.setSelectedMaxValue(maxtime);
                            Start_TIME = mintime;
                            END_TIME = maxtime;
                            // Saves the range just reset to 0..MP_DURATION, together with the
                            // view's geometry, into the new entry.
                            updateListItemSticker(stickerPos);
                        }
                        setCanvasVisibility();
                        setAddbtnFontLayoutVisibility();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taking the view off the canvas hides the editing layer and brings back the add
                // and done buttons.
                canvas.removeView(iv_sticker_resize);
                setCanvasVisibility();
                setAddbtnFontLayoutVisibility();
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Edits the current sticker's text: the dialog opens with the old text, and OK with non-blank
     * text updates the view and the entry's name.
     */
    public void textAlertEdit(String sendTextEdit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText input = new EditText(this);
        input.setHint("Enter Text");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setLayoutParams(params);
        input.setPadding(5, 5, 0, 0);
        input.setMaxLines(4);
        builder.setView(input);
        input.setText(sendTextEdit);
        // Puts the cursor after the old text, so typing appends to it.
        input.setSelection(sendTextEdit.length());
        // Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!input.getText().toString().trim().equalsIgnoreCase("")) {
                    textOnVid = input.getText().toString().trim();
                    iv_sticker_resize.setText(textOnVid);
                    iv_sticker_resize.setVisibility(View.VISIBLE);
                    if ((stickerListsLocal.size() > stickerPos)) {
                        if (canvas.getChildCount() > 0) {
                            updateListItemSticker2(stickerPos, textOnVid, 1);
                        }
                        setCanvasVisibility();
                        setAddbtnFontLayoutVisibility();
                    }
                    // Re-applies the current range to the bars, labels and time fields after the
                    // edit.
                    rb.setSelectedMaxValue(maxtime);
                    rb.setSelectedMinValue(mintime);
                    txtStartTime.setText("" + getTimeForTrackFormat(mintime));
                    txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
                    txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
                    rbs.setSelectedMinValue(mintime);
                    rbs.setSelectedMaxValue(maxtime);
                    Start_TIME = mintime;
                    END_TIME = maxtime;
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                iv_sticker_resize.setVisibility(View.VISIBLE);
                setAddbtnFontLayoutVisibility();
            }
        });
        builder.show();
        // The same refresh runs as soon as the dialog opens, before the user answers.
        rb.setSelectedMaxValue(maxtime);
        rb.setSelectedMinValue(mintime);
        txtStartTime.setText("" + getTimeForTrackFormat(mintime));
        txtEndTime.setText("" + getTimeForTrackFormat(maxtime));
        txtMidTime.setText("" + getTimeForTrackFormat(maxtime - mintime));
        rbs.setSelectedMinValue(mintime);
        rbs.setSelectedMaxValue(maxtime);
        Start_TIME = mintime;
        END_TIME = maxtime;

    }

    /**
     * Wires the editing view's callbacks; each one acts on the field stickerPos, not on the index
     * passed in.
     */
    public void setTVtextlistnerset() {
        iv_sticker_resize.setStickerViewListners(new TVStickerView.TVStickerViewListners() {

            @Override
            public void SeekBarStop(int newStickerPos) {
                // Saves geometry and range only for a saved entry that is still on the canvas.
                if ((stickerListsLocal.size() > stickerPos)) {
                    if (canvas.getChildCount() > 0) {
                        updateListItemSticker(stickerPos);
                    }
                    setCanvasVisibility();
                }
            }

            @Override
            public void SeekBarDelete(int oldStickerPos) {
                // Deletes the edited entry; the entries after it move down one index, and the
                // rebuild gives them fresh views and matching tags.
                if ((stickerListsLocal.size() > stickerPos)) {
                    stickerListsLocal.remove(stickerPos);
                    addMultyStickers();
                    canvas.removeAllViews();
                    btnStickerAdd.setVisibility(View.VISIBLE);
                    setCanvasVisibility();
                    setAddbtnFontLayoutVisibility();
                }
            }

            @Override
            public void SeekBarTextChange(int oldStickerPos) {
                // Opens the edit dialog with the entry's current name; stickerPos must index a
                // saved entry here.
                textAlertEdit(stickerListsLocal.get(stickerPos).getStickerName());
            }
        });
    }

    /**
     * Makes sure every level of the output folder exists before the done button writes PNGs into
     * it; existing folders are left as they are.
     */
    public void createTextDir() {
        File androidDir = new File("/sdcard/Android");
        if (!androidDir.exists()) {
            androidDir.mkdirs();
        }
        File dataDir = new File("/sdcard/Android/data");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        File appDir = new File("/sdcard/Android/data/com.dorsalia.videoeditor");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File filesDir = new File("/sdcard/Android/data/com.dorsalia.videoeditor/.files");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        File textDir = new File("/sdcard/Android/data/com.dorsalia.videoeditor/.files/textdir");
        if (!textDir.exists()) {
            textDir.mkdirs();
        }
    }

    /**
     * Asks the media scanner to index one file; the completion callback does nothing, and any
     * exception is swallowed.
     */
    public void scanFile(String path) {
        try {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String scannedPath, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * While a sticker is on a visible canvas, swaps the add and done buttons for the font and
     * colour panel, opening on the colour tab; otherwise restores them.
     */
    public void setAddbtnFontLayoutVisibility() {
        if (canvas.getChildCount() > 0 && canvas.getVisibility() == View.VISIBLE) {
            btnStickerAdd.setVisibility(View.GONE);
            llTextFontColorLayout.setVisibility(View.VISIBLE);
            btnFontColor.setBackgroundResource((R.drawable.font_color_blue_icon));
            btnFontFace.setBackgroundResource((R.drawable.font_text_white_icon));
            fontFaceScroll.setVisibility(View.GONE);
            llSelfiLayoutColor.setVisibility(View.VISIBLE);
            // Hiding done while editing means a save can only start after the current sticker is
            // committed.
            trimbtndone.setVisibility(View.GONE);
        } else {
            btnStickerAdd.setVisibility(View.VISIBLE);
            llTextFontColorLayout.setVisibility(View.GONE);
            trimbtndone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the font whose button was tapped: stores its asset path in the entry at stickerPos,
     * sets that face on the editing view and highlights its row.
     */
    public void fontFaceBtnClick(View v) {
        switch (v.getId()) {
            case R.id.Anton_Regular: {
                // The stored path is what addMultyStickers and editStickerMode later load again,
                // and what the font tab compares against.
                updateListItemTextface(stickerPos, "fonts/Anton_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Anton_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnAnton_Regular);
                break;
            }
            case R.id.Chewy: {
                updateListItemTextface(stickerPos, "fonts/Chewy.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Chewy.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnChewy);
                break;
            }
            case R.id.Comfortaa_Bold: {
                updateListItemTextface(stickerPos, "fonts/Comfortaa_Bold.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa_Bold.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnComfortaa_Bold);
                break;
            }
            case R.id.CormorantInfant_Regular: {
                updateListItemTextface(stickerPos, "fonts/CormorantInfant_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/CormorantInfant_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnCormorantInfant_Regular);
                break;
            }
            case R.id.Courgette_Regular: {
                updateListItemTextface(stickerPos, "fonts/Courgette_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Courgette_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnCourgette_Regular);
                break;
            }
            case R.id.DancingScript_Bold: {
                updateListItemTextface(stickerPos, "fonts/DancingScript_Bold.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DancingScript_Bold.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnDancingScript_Bold);
                break;
            }
            case R.id.DidactGothic_Regular: {
                updateListItemTextface(stickerPos, "fonts/DidactGothic_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnDidactGothic_Regular);
                break;
            }
            case R.id.JosefinSans_Regular: {
                updateListItemTextface(stickerPos, "fonts/JosefinSans_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnJosefinSans_Regular);
                break;
            }
            case R.id.OpenSans_ExtraBold: {
                updateListItemTextface(stickerPos, "fonts/OpenSans_ExtraBold.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_ExtraBold.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnOpenSans_ExtraBold);
                break;
            }
            case R.id.Orbitron_Black: {
                updateListItemTextface(stickerPos, "fonts/Orbitron_Black.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Orbitron_Black.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnOrbitron_Black);
                break;
            }
            case R.id.Pacifico_Regular: {
                updateListItemTextface(stickerPos, "fonts/Pacifico_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Pacifico_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnPacifico_Regular);
                break;
            }
            case R.id.PermanentMarker: {
                updateListItemTextface(stickerPos, "fonts/PermanentMarker.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/PermanentMarker.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnPermanentMarker);
                break;
            }
            case R.id.Quicksand_Regular: {
                updateListItemTextface(stickerPos, "fonts/Quicksand_Regular.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Quicksand_Regular.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnQuicksand_Regular);
                break;
            }
            case R.id.ShadowsIntoLight: {
                updateListItemTextface(stickerPos, "fonts/ShadowsIntoLight.ttf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ShadowsIntoLight.ttf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnShadowsIntoLight);
                break;
            }
            case R.id.aileron_thin: {
                updateListItemTextface(stickerPos, "fonts/aileron_thin.otf");
                Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/aileron_thin.otf");
                iv_sticker_resize.setFontFace(typeFace);
                setButtonSelection(llbtnaileron_thin);
                break;
            }
            default:
                break;
        }
    }

    // darkens the button background while it is pressed
    private void buttonEffect(View button) {
        // Tints the button's background with a translucent dark filter on press and clears it on
        // release.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    default:
                        break;
                }
                // Returning false lets the normal click handling still receive the touch.
                return false;
            }
        });
    }

    /**
     * Clears the highlight from every font row, then highlights the given one; passing null leaves
     * no row highlighted.
     */
    public void setButtonSelection(View selected) {
        llbtnAnton_Regular.setBackgroundResource(0);
        llbtnChewy.setBackgroundResource(0);
        llbtnComfortaa_Bold.setBackgroundResource(0);
        llbtnCourgette_Regular.setBackgroundResource(0);
        llbtnDancingScript_Bold.setBackgroundResource(0);
        llbtnOpenSans_ExtraBold.setBackgroundResource(0);
        llbtnOrbitron_Black.setBackgroundResource(0);
        llbtnPacifico_Regular.setBackgroundResource(0);
        llbtnPermanentMarker.setBackgroundResource(0);
        llbtnShadowsIntoLight.setBackgroundResource(0);
        llbtnaileron_thin.setBackgroundResource(0);
        llbtnCormorantInfant_Regular.setBackgroundResource(0);
        llbtnDidactGothic_Regular.setBackgroundResource(0);
        llbtnQuicksand_Regular.setBackgroundResource(0);
        llbtnJosefinSans_Regular.setBackgroundResource(0);
        if (selected != null) {
            selected.setBackgroundResource(R.drawable.thumb_stkr_selection);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the palette and the static instance before destroying, so neither outlives the
        // screen.
        colorPicker = null;
        llSelfiLayoutColor.removeAllViews();
        context = null;
        super.onDestroy();
        AdSettingsGoogle.setUnsetBannerAd("ondestroy", this);
    }

    /**
     * Sets the title in its own face and shows it in upper case.
     */
    public void setTopFont() {
        TextView centerText = (TextView) findViewById(R.id.centerText);
        centerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf"));
        centerText.setText(centerText.getText().toString().toUpperCase());
    }

}
