/*
 * Presents a picker that lists the device's videos or images from the MediaStore, either grouped
 * by folder or as one flat grid, and lets the user capture new media with the camera. The
 * "galleryType" extra picks one of five layouts. Only the default layout builds the merge flow:
 * picked clips gather in a reorderable drag grid backed by selectedVideoPathLocal, a preview
 * player plays them one after another, and the merge button copies their paths into the static
 * selectedVideoPath and hands them, with TotalTime, to the FFmpeg broadcast receiver. A camera
 * capture goes through a permission check, writes to a file under external storage and comes back
 * in onActivityResult, which measures the clip and routes it by the "flag" extra. Instance state
 * keeps the capture target and the picked clips, so a recreation while the camera is open restores
 * them.
 */
package com.dorsalia.videoeditor.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.GetterSetterForPermissions;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.dynamicgrid.Ig_DynamicGridView;
import com.dorsalia.videoeditor.gallery.config.Ig_HorizontalSpaceItemDecoration;
import com.dorsalia.videoeditor.gallery.config.Ig_InputLibraryConfig;
import com.dorsalia.videoeditor.gallery.config.Ig_VerticalSpaceItemDecoration;
import com.dorsalia.videoeditor.gallery.config.Ig_appCode;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Ig_GalleryActivityNew extends Activity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {



    /**
     * Static list of clip paths used for the merge. onCreate clears it, and the merge button
     * refills it from selectedVideoPathLocal in the order shown on screen, so it outlives this
     * instance and holds the last merge's paths until the next onCreate.
     */
    public static ArrayList<String> selectedVideoPath = new ArrayList<>();
    public Ig_DragDropGripAdapterNew gridAdaptor;
    public Button mergeDoneButton, videocaptureBtn;
    public Button btnBack, selectBtn;
    public String galleryType;
    public Ig_DynamicGridView gridView;
    /**
     * gridCol is overwritten from a resource integer by each layout setup method. isBucketload
     * decides what back does in backButtonClicked: 1 leaves the activity, and any other value
     * reloads the folder list. onCreate sets it to 2, and this class never assigns 1 itself; the
     * field is public.
     */
    public int gridCol = 2, isBucketload = 2;
    /**
     * The clips picked for merging, in play and merge order. selectMultivideo caps it at 10
     * entries, drag moves reorder it in place, and deleteMergeSegment removes entries. The drag
     * grid adapter is built over this same list object.
     */
    public ArrayList<Ig_CustomListCutInfo> selectedVideoPathLocal = new ArrayList<>();
    /**
     * Playback position in milliseconds, saved in onPause and used in onResume to seek back to
     * where the preview stopped.
     */
    private int position;
    public int BucketId = 0;
    /**
     * 0 or 1, recording whether the half view is currently enlarged by 300 pixels.
     */
    int viewSize = 0;
    /**
     * Spinner labels. changeViewAccordingtoFlags adds the gallery label and then the folder label,
     * so the folder entry always sits at index getCount() - 1, which every setSelection call in
     * this class selects.
     */
    public List<String> Spinnervalue = new ArrayList<>();
    public TextView currentPath, photoCount;
    public TextView tv_videoCounter;
    GetterSetterForPermissions permissionflag;
    public int dimension;
    Button doneButton,Play_pause;
    Button btnViewSize;
    public Spinner gallerySpinner;
    public LinearLayout gallerySpinnerParent;
    /**
     * Sum of the merge clips' durations in milliseconds. A camera capture adds to it,
     * deleteMergeSegment subtracts from it, instance state saves it, and the merge button passes
     * it to the FFmpeg receiver and to shared preferences.
     */
    public long TotalTime = 0;
    Ig_Utilities utils;
    VideoView videoview;
    TextView tvImg,cuurenpos,maxpos;
    /**
     * Index in selectedVideoPathLocal of the clip the preview player shows. Taps, drags, deletes
     * and clip completion all move it.
     */
    int currentPosition=0;
    ProgressBar pbarImg;
    LinearLayout myplayerlayout;
    /**
     * camVideoFile is the absolute path of the file the camera is told to write. onActivityResult
     * reads it back instead of reading the returned intent.
     */
    public String isHalfviewVisibleflag,camVideoFile;
    public RelativeLayout myHalfview;
    /**
     * Drives updateSeekBar every 100 ms. updateProgressBar replaces it, and onPause removes the
     * pending callback from it.
     */
    private Handler mHandler;
    public String inputType;
    public File dir;
    public boolean mIsFromVideo;
    public Ig_GridViewAdapterVideoNew mGridAdapterVideo;
    public Ig_BucketGridAdapterVideoNew mBucketAdaptervideo;
    public RecyclerView imagegrid;
    private SeekBar seekbar;
    RelativeLayout relativeLayout;
    /**
     * Shared by initVideo and allVideoShow. Each of them closes it in a finally block, so after
     * either call it points at a closed cursor.
     */
    public Cursor videoCursor;
    public String videoPath;
    public Uri videoUri;
    /**
     * Both request codes equal 2, so the REQUEST_CAMERA check in onActivityResult handles video
     * and image captures alike. The same value is also the camera permission request code.
     */
    public static final int REQUEST_CAMERA = 2;
    public final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;
    long duration;
    FrameLayout frameLayout;
    Dialog dialogImgProgress;
    /**
     * The newest instance, set first in onCreate. convertToDp and the Ig_appCode helpers read it
     * through this static field.
     */
    public static Ig_GalleryActivityNew navigation;
    Ig_InputLibraryConfig config;
    public Ig_Gallery_spinner_adapterNew adapter;
    FFmpegSettings setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the layout setup methods run, because the four special ones call
        // convertToDp, which reads this field.
        navigation = Ig_GalleryActivityNew.this;
        config = Ig_InputLibraryConfig.getSettings(this);
        // The window feature must be requested before setContentView, which each setViewIds
        // variant below calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        // These extras are read without a null check, so galleryType must be present (onCreate
        // calls equals on it). "flag" and "inputType" must also be present for every path that
        // compares them.
        isHalfviewVisibleflag = getIntent().getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");
        galleryType = getIntent().getStringExtra("galleryType");
        Log.e("GalleryActivityNew","galleryType=="+galleryType);
        utils = new Ig_Utilities();
        // Only the final else branch wires up the spinner, the drag grid, the camera button and
        // the done button. The four named types set up only the media grid, the title and the back
        // button, which is why later code guards views such as doneButton and gridView against
        // null.
        if (galleryType.equals("AddAudio")){
            setViewIdsAddAudio();
        }else if (galleryType.equals("VidSpeed")){
            setViewIdsVidSpeed();
        }else if (galleryType.equals("VidMp3")){
            setViewIdsVidMp3();
        }else if (galleryType.equals("PicsVideo")){
            // PicsVideo forces the shared library config to image input before its layout is
            // built, so the config says image whatever was launched.
            config.set_Input_Type("image");
            setViewIdsPicsVideo();
            // Binds the select button. It also adds the count reported by Ig_appCode to
            // selectionCount and shows it, so the counter is correct when the screen opens.
            SelectButtonClick();
        }else {
            setViewIds();
            setTopFont();
            changeViewAccordingtoFlags();
            gallarySelectionSpinner();
            dyanmicGridViewCode();
            videocaptureBtnClick();
            btnViewSizeClick();
            doneButtonClick();
        }
        // Clears both lists before any restore, so a restore rebuilds selectedVideoPathLocal from
        // an empty list instead of appending to stale entries.
        clearArrayLists();
        if (savedInstanceState != null) {
            // Recreated while the camera was open: its target file and the clips picked so far.
            videoUri = savedInstanceState.getParcelable("videoUri");
            camVideoFile = savedInstanceState.getString("camVideoFile");
            ArrayList<String> clips = savedInstanceState.getStringArrayList("clips");
            // gridView is non-null only when the default layout was inflated, so the other gallery
            // types skip the clip restore. Each saved path passes through selectMultivideo, which
            // appends it and rebuilds the adapter; that keeps the 10-clip cap and the counter text
            // consistent.
            if (clips != null && gridView != null) {
                for (String clip : clips) {
                    videoPath = clip;
                    selectMultivideo();
                }
                // selectMultivideo does not touch TotalTime, so the saved sum is put back directly
                // after the replay, rather than each restored clip being measured again.
                TotalTime = savedInstanceState.getLong("TotalTime");
            }
        }

        // Reset so that, with nothing else setting it to 1, a back press from the grid reloads the
        // folder view instead of leaving.
        isBucketload = 2;
        // Only the merge layout has the done and merge buttons
        if (doneButton != null) {
        // This replaces the listener doneButtonClick attached moments earlier, because a view
        // keeps only one click listener, so this version is the one that runs. Unlike that one, it
        // leaves gallerySpinnerParent visible.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A merge needs at least two clips. With zero or one clip, a toast matching the
                // input type is shown and the view stays in grid mode.
                if (selectedVideoPathLocal.size() >= 2) {

                    myplayerlayout.setVisibility(View.VISIBLE);
                    gallerySpinner.setVisibility(View.GONE);
                    imagegrid.setVisibility(View.GONE);
                    currentPath.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
                    doneButton.setVisibility(View.GONE);
                    tv_videoCounter.setVisibility(View.GONE);
                    mergeDoneButton.setVisibility(View.VISIBLE);
                    videocaptureBtn.setVisibility(View.GONE);
                    // Opens the player on currentPosition, which is 0 at first or else the clip
                    // last tapped, dragged or advanced to.
                    videoPlayerShow(selectedVideoPathLocal.get(currentPosition).getSegmentname(), currentPosition);

                } else {

                    if (inputType.equals("video")) {
                        Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        }

        // btnBack exists in all five layouts, so this listener is attached without a guard. Its
        // first branch mirrors onBackPressed, taking the user from player mode back to grid mode.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // myplayerlayout is null outside the default layout, so the special gallery types
                // always fall through to backButtonClicked.
                if (myplayerlayout != null && myplayerlayout.isShown()) {

                    if (videoview != null) {
                        videoview.stopPlayback();
                    }
                    myplayerlayout.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    tv_videoCounter.setVisibility(View.VISIBLE);
                    imagegrid.setVisibility(View.VISIBLE);
                    videocaptureBtn.setVisibility(View.VISIBLE);
                    mergeDoneButton.setVisibility(View.GONE);
                    // Rebuilds the folder list in imagegrid before the spinner is shown again, and
                    // then points the spinner at the folder entry.
                    initVideo();
                    gallerySpinner.setVisibility(View.VISIBLE);
                    gallerySpinner.setSelection(adapter.getCount() - 1);
                    currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());

                } else {
                    backButtonClicked();

                }
            }
        });

        if (mergeDoneButton != null) {
        mergeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Locks the button for 1000 ms so a double tap cannot start two merge jobs.
                // onResume also makes it clickable again, in case the activity is left and resumed
                // within that second.
                v.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        v.setClickable(true);
                    }
                }, 1000);
                if (selectedVideoPathLocal.size() >= 2) {

                    // The merge starts only when Ig_MethodsClass reports enough memory; otherwise
                    // MethodsClass shows its memory alert and nothing is copied.
                    if (new Ig_MethodsClass().checkMemory(Ig_GalleryActivityNew.this)) {

                        // Copies the segment names in their current drag order into the static
                        // list the merge job reads. Clearing it first drops paths left over from
                        // an earlier merge.
                        selectedVideoPath.clear();
                        for (int i = 0; i < selectedVideoPathLocal.size(); i++) {
                            selectedVideoPath.add(selectedVideoPathLocal.get(i).getSegmentname());
                        }
                        // The total clip length goes both to a static field on the receiver and to
                        // shared preferences, so it can be read either way.
                        FFmpegBroadCastReciever.TotalTime = TotalTime;
                        SharedPref.setPreferences(Ig_GalleryActivityNew.this, SharedPref.TotalTime_string, TotalTime);
                        // The command array holds only an empty string. The job is named by the
                        // "Mergevideo" argument passed with it.
                        String complexCommand[] = {""};
                        new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(complexCommand, "Mergevideo", Ig_GalleryActivityNew.this);

                    } else {
                        new MethodsClass().memoryAlert(Ig_GalleryActivityNew.this);
                    }

                } else {
                    Toast toast = Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_merge_video_toast), Toast.LENGTH_LONG);
                    // Places the toast at the bottom centre, raised 200 pixels so it clears the
                    // bottom controls.
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
                    toast.show();
                }
            }
        });
        }

        // Clears leftover segment files from the ".videoseg" folder each time the activity is
        // created.
        deleteMergeDir();

    }

    /**
     * Starts the camera to take a photo into a timestamped .jpg under the recordings folder named
     * in resources, and stores both the file path and its Uri for onActivityResult. The first
     * attempt targets the package found by getCamPackage. If anything in that attempt throws, the
     * catch builds the same intent without a package so that any camera app can answer it.
     */
    private void captureImage() {

        String video_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsfolderName);
        dir = new File(video_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // currentTimeMillis in the name keeps each capture's file unique, as long as two captures
        // do not start in the same millisecond.
        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".jpg";
        File f1 = new File(camVideoFile);
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                videoUri = FileProvider.getUriForFile(Ig_GalleryActivityNew.this,
                        "com.dorsalia.videoeditor.provider", f1);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(f1);
            }
            intent.setPackage(getCamPackage());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, REQUEST_CAMERA);

        }
        catch (Exception e)
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                videoUri = FileProvider.getUriForFile(Ig_GalleryActivityNew.this,
                        "com.dorsalia.videoeditor.provider", f1);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(f1);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            startActivityForResult(intent, REQUEST_CAMERA);

        }

    }

    /**
     * Starts video recording into a timestamped .mp4, in the same folder and with the same name
     * prefix captureImage uses. The result returns through request code 2 to onActivityResult. Any
     * exception is swallowed, so a failure leaves the screen unchanged with no message.
     */
    private void captureVideo() {

        String video_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsfolderName);
        dir = new File(video_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        camVideoFile = dir.getAbsolutePath() + "/" + getResources().getString(R.string.gallery_CamerarecordingsvideoOrImageName) + System.currentTimeMillis() + ".mp4";
        File f1 = new File(camVideoFile);
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                videoUri = FileProvider.getUriForFile(Ig_GalleryActivityNew.this,
                        "com.dorsalia.videoeditor.provider", f1);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                videoUri = Uri.fromFile(f1);
            }
            // getCamPackage returns an empty string when it finds no system app labelled "Camera".
            // In that case the intent stays open to any recorder.
            String camPackage = getCamPackage();
            if (camPackage.length() > 0) {
                intent.setPackage(camPackage);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            // Without an app able to handle the intent, a toast is shown instead of letting
            // startActivityForResult throw.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
            } else {
                Toast.makeText(this, "No Default camera app found", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){}

    }

    /**
     * Builds the spinner over Spinnervalue and selects its last entry, the folder label. That
     * means Spinnervalue must already be filled, which is why onCreate calls
     * changeViewAccordingtoFlags first.
     */
    private void gallarySelectionSpinner() {

        // Gallery spinner
        adapter = new Ig_Gallery_spinner_adapterNew(Ig_GalleryActivityNew.this, Spinnervalue,
                R.layout.spinner_items);

        adapter.setDropDownViewResource(R.layout.speener_new_adapter);
        gallerySpinner.setAdapter(adapter);
        gallerySpinner.setSelection(adapter.getCount() - 1);

        gallerySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The folder view is chosen only when the label at i equals the literal "Folder".
                // Any other label shows the flat list of all media. The title then depends on
                // whether this is the merge flow.
                if (Spinnervalue.get(i).equals("Folder")) {
                    initVideo();
                    gallerySpinner.setVisibility(View.VISIBLE);
                    if (isHalfviewVisibleflag.equals("Mergevideo")) {
                        currentPath.setText(getResources().getString(R.string.gallery_GalleryTextMerge).toUpperCase());
                    } else {
                        currentPath.setText(getResources().getString(R.string.gallery_GalleryText).toUpperCase());
                    }
                } else {
                    // An empty bucket id and position 0 are handed through setAdapter to the grid
                    // adapter, for the list that covers all folders.
                    allVideoShow("", 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
    }

    /**
     * The adapter is built over selectedVideoPathLocal itself, so the swaps made in
     * onDragPositionsChanged reorder exactly the list the grid, the player and the merge use.
     */
    private void dyanmicGridViewCode() {
        gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
        gridView.setAdapter(gridAdaptor);

        // A drop ends edit mode and re-enables the play controls that the long press disabled. It
        // then rebinds the adapter to redraw the new order. If doneButton is hidden, the view is
        // in player mode, so the clip at currentPosition is played again.
        gridView.setOnDropListener(new Ig_DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                gridView.stopEditMode();

                Play_pause.setClickable(true);
                frameLayout.setClickable(true);
                if (gridAdaptor != null) {
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                    if (!doneButton.isShown()) {
                        videoPlayerShow(selectedVideoPathLocal.get(currentPosition).getSegmentname(), currentPosition);
                    }
                } else {
                    gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                    gridView.setAdapter(gridAdaptor);
                    gridAdaptor.notifyDataSetChanged();
                    if (!doneButton.isShown()) {
                        videoPlayerShow(selectedVideoPathLocal.get(currentPosition).getSegmentname(), currentPosition);
                    }
                }
            }
        });

        gridView.setOnDragListener(new Ig_DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            // Moves the dragged item by swapping neighbours one step at a time. For example,
            // moving from 1 to 3 runs swap(1,2) and then swap(2,3): the item ends at 3, and the
            // former items 2 and 3 shift to 1 and 2. Moving from 3 to 1 runs swap(3,2) and then
            // swap(2,1).
            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                if (oldPosition != newPosition) {
                    if (oldPosition < newPosition) {
                        for (int i = oldPosition; i < newPosition; i++) {
                            Collections.swap(selectedVideoPathLocal, i, i + 1);
                        }
                    } else {
                        for (int i = oldPosition; i > newPosition; i--) {
                            Collections.swap(selectedVideoPathLocal, i, i - 1);
                        }
                    }
                }
                // currentPosition follows the dragged item to its new index, so the drop handler
                // replays the clip that was moved.
                currentPosition = newPosition;
            }
        });

        // A long press pauses playback and locks both play controls while the grid is in edit
        // mode; onActionDrop unlocks them.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                Play_pause.setClickable(false);
                frameLayout.setClickable(false);
                if (videoview.isPlaying()) {
                    Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                    videoview.pause();
                }
                gridView.startEditMode(i);
                // Returning true consumes the long press, so the item's ordinary click does not
                // fire as well.
                return true;
            }
        });

        // In player mode a tap plays clip i straight away. In grid mode it only records i, so the
        // done button later opens the player on that clip. The notify call redraws the grid either
        // way.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (myplayerlayout.isShown()) {
                    videoPlayerShow(selectedVideoPathLocal.get(i).getSegmentname(), i);
                }
                currentPosition = i;
                gridAdaptor.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rereads the extras that onCreate already read, and adds the two spinner labels, so it must
     * run before gallarySelectionSpinner builds its adapter.
     */
    private void changeViewAccordingtoFlags() {

        isHalfviewVisibleflag = getIntent().getStringExtra("flag");
        inputType = getIntent().getStringExtra("inputType");
        // Only the merge flow shows the half view with the picked clips. Otherwise the half view
        // is hidden and relativeLayout's margins are zeroed, so the media grid takes the freed
        // space.
        if (isHalfviewVisibleflag.equals("Mergevideo")) {
            myHalfview.setVisibility(View.VISIBLE);
        } else {
            myHalfview.setVisibility(View.GONE);
            // The cast requires relativeLayout's parent to be a LinearLayout in
            // ig_activity_gallery.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.bottomMargin = 0;
            params.setMargins(0, 0, 0, 0);
            relativeLayout.setLayoutParams(params);
        }

        // The gallery label goes first and the folder label last in both cases. The spinner's
        // default selection, getCount() - 1, depends on that order.
        if (inputType.equals("video")) {
            Spinnervalue.add(getResources().getString(R.string.gallery_VideogalleryString));
            Spinnervalue.add(getResources().getString(R.string.gallery_FolderString));
        } else {
            Spinnervalue.add(getResources().getString(R.string.gallery_ImagegalleryString));
            Spinnervalue.add(getResources().getString(R.string.gallery_FolderString));
        }

    }

    /**
     * Clears the static merge list as well as this instance's clip list.
     */
    private void clearArrayLists() {
        selectedVideoPath.clear();
        selectedVideoPathLocal.clear();
    }

    /**
     * Inflates the default merge-capable layout and looks up every view the merge flow uses,
     * including the player controls. The seek bar reports to this activity's onProgressChanged.
     */
    private void setViewIds() {
        // The fullscreen flag is set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_activity_gallery);
        setting = FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.gallery_column_count_for_gridview);
        myHalfview = (RelativeLayout) findViewById(R.id.halfview);
        tv_videoCounter = (TextView) findViewById(R.id.tv_videoCounter);
        videocaptureBtn = (Button) findViewById(R.id.cameraBtn);
        doneButton = (Button) findViewById(R.id.doneBtn);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative1);
        btnViewSize = (Button) findViewById(R.id.btnViewSizeChange);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        gridView = (Ig_DynamicGridView) findViewById(R.id.dynamic_grid);
        gallerySpinner = (Spinner) findViewById(R.id.gallery_spinner);
        gallerySpinnerParent = (LinearLayout)findViewById(R.id.gallery_spinner_parent);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        videoview = (VideoView) findViewById(R.id.videoView1);
        myplayerlayout = (LinearLayout) findViewById(R.id.player_layout);
        mergeDoneButton = (Button) findViewById(R.id.mergeDoneBtn);
        Play_pause = (Button)findViewById(R.id.play_pause);
        seekbar = (SeekBar) findViewById(R.id.mplayer_seekbar);
        cuurenpos = (TextView) findViewById(R.id.mplayer_curpos);
        maxpos = (TextView) findViewById(R.id.mplayer_maxpos);
        seekbar.setOnSeekBarChangeListener(this);
        frameLayout = (FrameLayout)findViewById(R.id.framelayout);
        // The media grid in this layout uses a single span, so each adapter row fills the full
        // width.
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        imagegrid.setLayoutManager(mlayoutManager);
        imagegrid.setHasFixedSize(true);
    }

    /**
     * Loads the folder list into imagegrid. It queries the bucket id, the bucket name and the file
     * path from the video or image table, newest first, and builds one Ig_BucketEntry per row. An
     * empty result shows a "no media" toast instead. The cursor is closed in the finally block
     * even when building the adapter throws.
     */
    private void initVideo() {
        Log.e("INPUT", "initVideo method called");
        // which image properties are we querying
        String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};

        // Base URI of the video or image media store
        Uri images = null;
        // The projection uses image column constants for both tables; their column names are the
        // same in the video table, so one projection serves both queries.
        if (inputType.equals("video")) {
            images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        videoCursor = this.getContentResolver().query(images, projection, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        ArrayList<Ig_BucketEntry> buList = new ArrayList<Ig_BucketEntry>();
        try {
            while (videoCursor != null && videoCursor.moveToNext()) {
                Ig_BucketEntry bEntry = new Ig_BucketEntry(videoCursor.getInt(0),
                        videoCursor.getString(1), videoCursor.getString(2), false);
                // contains relies on Ig_BucketEntry.equals, so rows merge into one entry only when
                // that method treats them as equal. Because rows come newest first, the first row
                // kept for an entry carries its newest path.
                if (!buList.contains(bEntry)) {
                    buList.add(bEntry);
                }
            }

            // This looks up the same gridview12 that imagegrid already holds.
            RecyclerView grid = (RecyclerView) this.findViewById(R.id.gridview12);
            if (videoCursor != null && videoCursor.getCount() > 0) {
                mBucketAdaptervideo = new Ig_BucketGridAdapterVideoNew(this, 0, buList, true);
                grid.setAdapter(mBucketAdaptervideo);
                // A native ad holder is inserted at adapter index 0 only when Ig_appCode allows
                // ads for this list and the ad manager returns a holder. Either of the two holder
                // types is accepted; any other object is ignored.
                if (Ig_appCode.showfacebookAdsInputGallaryoutside(buList, Ig_GalleryActivityNew.this, setting)) {
                    Object adapter = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", getApplicationContext());
                    if (adapter != null) {
                        if (adapter instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                            mBucketAdaptervideo.addNativeAd(
                                    (NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) adapter, 0);
                        } else if (adapter instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                            mBucketAdaptervideo.addNativeAd(
                                    (NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) adapter, 0);
                        }

                    }
                }

                Log.e("INPUT", "addNativeAdGrid method called3");
            } else {
                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
                }
            }
        } finally {
            // The cursor is closed here whether or not building the list failed.
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
    }

    /**
     * Shows every video or image, not split by folder. It queries the path and id columns, newest
     * first, and passes the cursor to setAdapter, closing it afterwards. Any exception, including
     * the one thrown when the query returns null, is only printed, so the grid keeps what it
     * showed before.
     */
    private void allVideoShow(String bucketId, int mPosition) {

        try {

            Uri images = null;
            if (inputType.equals("video")) {
                images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
            String[] projection = {MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID};
            videoCursor = getContentResolver().query(images, projection, null, null, orderBy + " DESC");

            try {
                setAdapter(videoCursor, bucketId, mPosition);
            } finally {
                if (videoCursor != null) {
                    videoCursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the flat media grid from the cursor's path column, skipping files whose path ends in
     * ".flv". The check is case-sensitive, so ".FLV" files are kept. An empty cursor shows the "no
     * media" toast instead.
     */
    private void setAdapter(Cursor cursor, String bucketId, int mPosition) {

        if (inputType.equals("video")) {

        }

        if (cursor.getCount() > 0) {
            Ig_MediaModel mIm = null;
            ArrayList<Ig_MediaModel> al = new ArrayList<>();

            // Rows are read in cursor order, so the model list keeps the newest-first order from
            // the query.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (!cursor.getString(dataColumnIndex).toString().endsWith(".flv")) {
                    mIm = new Ig_MediaModel(cursor.getString(dataColumnIndex).toString(), false);
                    al.add(mIm);
                }
            }

            // Passes the static context held by Ig_BucketGridAdapterVideoNew, together with the
            // bucket id and position this method received, to the grid adapter.
            mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(this, 0, al, false, Ig_BucketGridAdapterVideoNew.context, bucketId, mPosition);
            imagegrid.setAdapter(mGridAdapterVideo);
            // The same ad rule as the folder list: one holder at index 0, only when Ig_appCode
            // allows ads for this list.
            if (Ig_appCode.showfacebookAdsInputGallaryinside(al, Ig_GalleryActivityNew.this, setting)) {
                Object adapter = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", getApplicationContext());
                if (adapter != null) {
                    if (adapter instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                        mGridAdapterVideo.addNativeAd(
                                (NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) adapter, 0);
                    } else if (adapter instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                        mGridAdapterVideo.addNativeAd(
                                (NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) adapter, 0);
                    }
                }

            }


        } else {
            if (inputType.equals("video")) {
                Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.gallery_no_images_toast), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Handles camera results. Because the video and image request codes are both 2, this one check
     * covers both. The app-settings screen opened by showAlertDialogWriteStorage also returns with
     * this code, so its result passes through the same branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CAMERA) {

            if (resultCode == RESULT_OK) {
                videoUri.getPath();
                // The path comes from camVideoFile, the file named in EXTRA_OUTPUT, rather than
                // from the returned intent.
                videoPath = camVideoFile;

                long timeInmillisec = 0;
                // Reads the capture's duration in milliseconds. If the file cannot be read, or has
                // no duration (as with a photo), parseLong fails on the result and timeInmillisec
                // stays 0. The retriever is released in every case.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    String time = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    Log.e("GalleryActivity", "timeInmillisec= " + time);
                    timeInmillisec = Long.parseLong(time);

                } catch (Exception e) {
                    Log.e("GalleryActivity", "exception e1=" + e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                    }
                }
                if (inputType.equals("video")) {
                    // A clip shorter than one second is rejected and the retry dialog opens. For
                    // example, a 2500 ms clip is added to TotalTime and routed, while a 900 ms
                    // clip opens alertDialogCamera. Photos skip the length check.
                    if (timeInmillisec >= 1000) {
                        // TotalTime grows only when the clip is taken; a full merge list leaves it out.
                        if (!isHalfviewVisibleflag.equals("Mergevideo") || selectedVideoPathLocal.size() < 10) {
                            TotalTime = TotalTime + timeInmillisec;
                        }
                        selectSingleOrMulti();
                    } else {
                        // The short recording's file stays on disk; only the retry dialog is
                        // shown.
                        alertDialogCamera();
                    }
                } else if (inputType.equals("image")) {
                    selectSingleOrMulti();
                }

            } else if (resultCode == RESULT_CANCELED) {

                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_recording_cancle), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_photo_cancle), Toast.LENGTH_SHORT).show();
                }

            } else {
                if (inputType.equals("video")) {
                    Toast.makeText(this, getResources().getString(R.string.gallery_recording_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.gallery_photo_failed), Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    private void selectSingleOrMulti() {
        // "Mergevideo" appends the capture to the merge list, and an empty flag does nothing. Any
        // other flag hands the single file to Ig_appCode together with this instance and the flag.
        if (isHalfviewVisibleflag.equals("Mergevideo")) {
            selectMultivideo();
        } else if (isHalfviewVisibleflag.equals("")) {

        } else {

            Ig_appCode.selectOnevideobyCamera(videoPath, navigation, isHalfviewVisibleflag);
        }
    }

    /**
     * Appends videoPath to the merge list when it holds fewer than 10 clips, then rebuilds the
     * drag grid adapter and the counter. Both branches have the same effect, whether or not an
     * adapter existed. At 10 clips a toast is shown and nothing is added.
     */
    private void selectMultivideo() {

        if (selectedVideoPathLocal.size() < 10) {
            if (gridAdaptor != null) {
                gridAdaptor = null;
                // The id is currentTimeMillis cast to int, which keeps only the low 32 bits and
                // may be negative. Two clips added within the same millisecond get the same id.
                selectedVideoPathLocal.add(new Ig_CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));
                gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);
                // For example, the third clip makes the counter read " 3 Clip".
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();
            } else {
                selectedVideoPathLocal.add(new Ig_CustomListCutInfo(videoPath, (int) System.currentTimeMillis()));
                gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.gallery_column_count_for_dynamicGrid));
                gridView.setAdapter(gridAdaptor);
                tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
                gridAdaptor.notifyDataSetChanged();
            }

        } else {
            if (inputType.equals("video")) {
                Toast.makeText(this, getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.gallery_max_images_alert), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Offers to record again after a capture shorter than one second. Yes starts a video capture
     * with request code 2, so its result re-enters onActivityResult and is measured the same way.
     */
    public void alertDialogCamera() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Info");
        builder.setMessage("Pl.Record another video. Video should be more than 1 second.");
        // With cancel disabled, the dialog closes only through Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This retry writes into a fixed folder name and file prefix, not the resource
                // names captureVideo uses. It also sets no camera package and makes no resolve
                // check before starting.
                String video_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Videditor_CamCapture";

                dir = new File(video_dir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                camVideoFile = dir.getAbsolutePath() + "/Vid_Cam" + System.currentTimeMillis() + ".mp4";
                File f1 = new File(camVideoFile);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                if (Build.VERSION.SDK_INT >= 24) {
                    videoUri = FileProvider.getUriForFile(Ig_GalleryActivityNew.this,
                            "com.dorsalia.videoeditor.provider", f1);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    videoUri = Uri.fromFile(f1);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
                dialog.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setIcon(R.drawable.info);
        alert.show();
    }

    /**
     * Only the camera request code is handled. Any other code is logged and ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.e("Permission", "" + requestCode);
        switch (requestCode) {

            case REQUEST_CAMERA: {
                // The camera permission request. A grant starts the capture that matches the input
                // type and clears the never-ask flag.
                if (grantResults.length == 0) {
                    // An empty result array, as when the request is interrupted, leaves everything
                    // as it was.
                    break;
                }
                // On a grant, the capture for the current input type starts at once, so the user
                // does not have to tap the camera button again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (inputType.equals("video"))
                                captureVideo();
                            else if (inputType.equals("image")) {
                                captureImage();
                            }

                        }
                    });
                    // Clearing the never-ask flag lets the next camera tap request the permission
                    // normally.
                    permissionflag.setNeverAskAgainCamera(false);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // The system will still show the prompt, so the dialog's Ok asks again.
                    showAlertDialogWriteStorage(Ig_GalleryActivityNew.this, "Allow Permission", "Camera Permission Required  for this app", true);
                } else {
                    // A denial with no rationale is treated as "don't ask again". The flag makes
                    // later taps go straight to this dialog, whose Ok opens the app's settings
                    // page.
                    permissionflag.setNeverAskAgainCamera(true);
                    showAlertDialogWriteStorage(Ig_GalleryActivityNew.this, "Allow Permission", "Camera Permission Required  for this app", false);
                }
                break;
            }
        }
    }

    /**
     * Explains why the camera is needed. Ok either requests the permission again (flag true) or
     * opens the app's system settings page (flag false). Cancel shows a toast and does nothing
     * else. Despite the name, only the camera permission is involved.
     */
    public void showAlertDialogWriteStorage(final Activity activity, String title, CharSequence message, final boolean flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Log.e("PERMISSION", "dialog");
        if (title != null)
            builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, "Video Popup needs Camera Permission to open Camera.", Toast.LENGTH_LONG).show();
                dialog.cancel();

            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                // Both branches reuse REQUEST_CAMERA: the first as a permission request code and
                // the second as an activity request code, so their answers arrive in
                // onRequestPermissionsResult and onActivityResult respectively.
                if (flag) {
                    ActivityCompat.requestPermissions(Ig_GalleryActivityNew.this,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {

                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    activity.startActivityForResult(i, REQUEST_CAMERA);
                }
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Attaches the camera button's listener, which checks the camera permission before capturing
     * video or an image according to inputType. An inputType other than "video" or "image" does
     * nothing.
     */
    private void videocaptureBtnClick() {
        videocaptureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // permissionflag is assigned only here. Every permission request in this class
                // starts from this tap or from a dialog that follows it, so
                // onRequestPermissionsResult finds it set.
                permissionflag = GetterSetterForPermissions.getInstance();
                // Below API 23 permissions are granted at install time, so capture starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ActivityCompat.checkSelfPermission(Ig_GalleryActivityNew.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Once the user has chosen "don't ask again", requesting again would be denied
                    // without a prompt, so the settings dialog is shown instead.
                    if (!permissionflag.isNeverAskAgainCamera()) {
                        if ((ActivityCompat.checkSelfPermission(Ig_GalleryActivityNew.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                            ActivityCompat.requestPermissions(Ig_GalleryActivityNew.this,
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        } else {
                            if (inputType.equals("video")) {
                                captureVideo();
                            }

                            else if (inputType.equals("image")) {
                                captureImage();
                            }
                        }
                    } else {
                        showAlertDialogWriteStorage(Ig_GalleryActivityNew.this, "Allow Permission", "Camera Permission Required  for this app", false);
                    }
                } else {
                    if (inputType.equals("video")) {
                        captureVideo();
                    } else if (inputType.equals("image")) {
                        captureImage();
                    }
                }


            }
        });
    }

    /**
     * Toggles the half view between its layout height and 300 pixels taller, and swaps the arrow
     * background to match. For example, a height of 400 becomes 700 and then 400 again. This works
     * on params.height in pixels, so it relies on the layout giving the half view a fixed height.
     */
    private void btnViewSizeClick() {
        btnViewSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewSize == 0) {
                    viewSize = 1;
                    btnViewSize.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_doun);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    params.height = params.height + 300;
                    myHalfview.setLayoutParams(params);

                } else {
                    viewSize = 0;
                    btnViewSize.setBackgroundResource(R.drawable.ig_thumb_output_segment_bg_up);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
                    params.height = params.height - 300;
                    myHalfview.setLayoutParams(params);


                }
            }
        });
    }

    /**
     * Attaches the done button's listener. With two or more clips it switches to player mode: the
     * spinner and its parent, the grid, the counter and the camera button are hidden, the merge
     * button is shown, and the clip at currentPosition plays.
     */
    private void doneButtonClick() {

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedVideoPathLocal.size() >= 2) {

                    myplayerlayout.setVisibility(View.VISIBLE);
                    gallerySpinner.setVisibility(View.GONE);
                    gallerySpinnerParent.setVisibility(View.GONE);
                    imagegrid.setVisibility(View.GONE);
                    currentPath.setText(getResources().getString(R.string.MergeVideo).toUpperCase());
                    doneButton.setVisibility(View.GONE);
                    tv_videoCounter.setVisibility(View.GONE);
                    mergeDoneButton.setVisibility(View.VISIBLE);
                    videocaptureBtn.setVisibility(View.GONE);
                    videoPlayerShow(selectedVideoPathLocal.get(currentPosition).getSegmentname(), currentPosition);

                } else {

                    if (inputType.equals("video")) {
                        Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_videos_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Ig_GalleryActivityNew.this, getResources().getString(R.string.gallery_atleast_two_images_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Searches the installed apps, including ones flagged as uninstalled with data kept, for a
     * system app whose label equals "Camera" ignoring case. It returns the first match's package
     * name, or an empty string if there is none. The label is localized text, so the match depends
     * on the device's language.
     */
    public String getCamPackage() {
        String camPackage = "";
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo applicationInfo = packages.get(i);
            // FLAG_SYSTEM is bit value 1, so the masked result equals 1 exactly for system apps.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                //System app
                if (applicationInfo.loadLabel(pm).toString().equalsIgnoreCase("Camera")) {
                    camPackage = applicationInfo.packageName;
                    break;
                }
        }

        return camPackage;
    }

    /**
     * Mirrors btnBack: player mode returns to grid mode, and any other state goes to
     * backButtonClicked.
     */
    @Override
    public void onBackPressed() {
        if (myplayerlayout != null && myplayerlayout.isShown()) {

            if (videoview != null) {
                videoview.stopPlayback();
            }
            myplayerlayout.setVisibility(View.GONE);
            imagegrid.setVisibility(View.VISIBLE);
            videocaptureBtn.setVisibility(View.VISIBLE);
            mergeDoneButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            tv_videoCounter.setVisibility(View.VISIBLE);
            initVideo();
            gallerySpinner.setVisibility(View.VISIBLE);
            gallerySpinnerParent.setVisibility(View.VISIBLE);
            gallerySpinner.setSelection(adapter.getCount() - 1);
            currentPath.setText(getResources().getString(R.string.GalleryText));

        } else {
            backButtonClicked();

        }
    }

    /**
     * Shared by the system back key and btnBack. It first reloads list ads for users who have not
     * purchased and are online, with any error only printed. It then either leaves the activity
     * or, by default, returns to the folder list, depending on isBucketload.
     */
    void backButtonClicked(){
        try {
            // Ads reload only when the stored purchase flag does not read as true.
            if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(Ig_GalleryActivityNew.this, AdFlags.purchaseFlag, "InApp"))){

                if (FirstActivity.isOnline(Ig_GalleryActivityNew.this)){
                    NativeAdsManagerDorsalia.reloadNativeAdsInList(Ig_GalleryActivityNew.this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only the four special gallery types pass isBucketload to the ad helper on back.
        if (galleryType.equals("AddAudio")||galleryType.equals("VidSpeed")||galleryType.equals("VidMp3")||galleryType.equals("PicsVideo"))
            Ig_appCode.loadAdsOnGalleryBackpressed(setting,isBucketload);
        // 1 leaves: the clip list is cleared, Ig_appCode may show an interstitial, and the
        // activity finishes. Any other value keeps the user here and reloads the folders.
        if (isBucketload == 1) {
            selectedVideoPathLocal.clear();
            Ig_appCode.showInterstitialBackInsideGallery(navigation);
            super.onBackPressed();
        } else {
            // Outside the default layout this rebuilds the folder grid but shows the plain
            // "Gallery" title. Those layouts have no spinner to reset.
            initVideo();
            Log.e("onBackpressed","galleryType=="+galleryType);
            if (isHalfviewVisibleflag.equals("Mergevideo")) {
                currentPath.setText(getResources().getString(R.string.ig_GalleryTextMerge).toUpperCase());
            } else {
                currentPath.setText(getResources().getString(R.string.ig_GalleryText).toUpperCase());
            }
            if (galleryType.equals("AddAudio")||galleryType.equals("VidSpeed")||galleryType.equals("VidMp3")||galleryType.equals("PicsVideo")){
                currentPath.setText("Gallery");

            }else{
                gallerySpinner.setVisibility(View.VISIBLE);
                gallerySpinnerParent.setVisibility(View.VISIBLE);
                gallerySpinner.setSelection(adapter.getCount() - 1);
            }

        }
    }

    /**
     * Saves what onCreate needs if the activity is recreated while the camera is open: the capture
     * Uri and path, the clip paths in their current order, and TotalTime. Clip ids are not saved,
     * so the restore creates new ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("videoUri", videoUri);
        outState.putString("camVideoFile", camVideoFile);
        ArrayList<String> clips = new ArrayList<>();
        for (Ig_CustomListCutInfo clip : selectedVideoPathLocal) {
            clips.add(clip.getSegmentname());
        }
        outState.putStringArrayList("clips", clips);
        outState.putLong("TotalTime", TotalTime);
    }

    /**
     * Pauses the preview, stores its position for onResume and stops the seek bar ticks. Outside
     * the default layout videoview is null and only the banner call runs. Any exception is
     * swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdSettingsGoogle.setUnsetBannerAd("onpause", this);
        try {

            if (videoview != null) {
                Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                position = videoview.getCurrentPosition();
                videoview.pause();
                if (mHandler != null) {
                    mHandler.removeCallbacks(updateSeekBar);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Re-enables the merge button in case its one-second lock was cut short by leaving. Then it
     * seeks the preview back to the saved position and restarts the seek bar ticks; playback
     * itself stays paused.
     */
    @Override
    protected void onResume() {
        AdSettingsGoogle.setUnsetBannerAd("onresume", this);
        super.onResume();
        try {

            if (mergeDoneButton != null) {
                mergeDoneButton.setClickable(true);
            }
            if (videoview != null) {
                videoview.seekTo(position);
                updateProgressBar();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the add-audio layout: a two-column grid in which an item whose flag is true spans
     * both columns, with 1 dp spacing.
     */
    private void setViewIdsAddAudio(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_aa_activity_gallery);
        setting = FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        // The span lookup reads the static mGalleryModelList of Ig_GridViewAdapterVideoNew, so
        // that list must match the adapter's items whenever the layout manager asks about a
        // position.
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Ig_GridViewAdapterVideoNew.mGalleryModelList.get(position).getFlag() ? 2 : 1;
            }
        });
        imagegrid.setLayoutManager(mlayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertToDp(1), convertToDp(1), this);
    }

    /**
     * Same setup as setViewIdsAddAudio, using the speed-change layout and wider 3 dp spacing.
     */
    private void setViewIdsVidSpeed(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_vs_activity_gallery);
        setting = FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Ig_GridViewAdapterVideoNew.mGalleryModelList.get(position).getFlag() ? 2 : 1;
            }
        });
        imagegrid.setLayoutManager(mlayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertToDp(3), convertToDp(3), this);
    }


    /**
     * Same setup as setViewIdsAddAudio, using the video-to-mp3 layout with 1 dp spacing.
     */
    private void setViewIdsVidMp3(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_vtm_activity_gallery);
        setting = FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Ig_GridViewAdapterVideoNew.mGalleryModelList.get(position).getFlag() ? 2 : 1;
            }
        });
        imagegrid.setLayoutManager(mlayoutManager);
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertToDp(1), convertToDp(1), this);
    }

    /**
     * Sets up the photos-to-video layout: a two-column grid like the other special types, plus a
     * select button with a press tint, a photo counter and the screen's shorter side.
     */
    private void setViewIdsPicsVideo(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ig_pv_activity_gallery);
        setting = FFmpegSettings.getSettings(this);
        gridCol = getResources().getInteger(R.integer.ig_column_count_for_gridview);
        imagegrid = (RecyclerView) findViewById(R.id.gridview12);
        currentPath = (TextView) findViewById(R.id.txt);
        btnBack = (Button) findViewById(R.id.btn);
        selectBtn = (Button)findViewById(R.id.selectBtn);
        buttonEffect(selectBtn);
        photoCount = (TextView)findViewById(R.id.photocounttext);
        // getDimension is annotated for API 13 and up, so on older versions dimension stays 0 when
        // it is passed to Ig_appCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            dimension = getDimension();
        }
        GridLayoutManager mlayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        imagegrid.setLayoutManager(mlayoutManager);
        mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Ig_GridViewAdapterVideoNew.mGalleryModelList.get(position).getFlag() ? 2 : 1;
            }
        });
        imagegrid.setHasFixedSize(true);
        VerticalandHorizontalSpacing(convertToDp(1), convertToDp(1), this);
    }

    public short selectionCount = 0;
    /**
     * Shows selectionCount with at least two digits and warns above 50 photos.
     */
    public void setPhotoCount() {

        final DecimalFormat mFormat;
        // The "00" pattern pads to two digits. For example, 7 shows "07" and 123 shows "123".
        mFormat = new DecimalFormat("00");
        photoCount.setText("Selected Photos : " + mFormat.format(selectionCount));
        if (selectionCount > 50 ) {
            Toast.makeText(this, "Selection of more than 50 photos, may cause slow processing. Depending on device there may be memory constraints.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds a vertical and a horizontal spacing decoration to imagegrid. Every call adds another
     * pair, so it is called once per layout setup.
     */
    private void VerticalandHorizontalSpacing(int v, int h, Ig_GalleryActivityNew activity) {
        Ig_VerticalSpaceItemDecoration VerticalSpaceItemDecoration
                = new Ig_VerticalSpaceItemDecoration(v);
        imagegrid.addItemDecoration(VerticalSpaceItemDecoration);
        Ig_HorizontalSpaceItemDecoration HorizontalSpaceItemDecoration = new Ig_HorizontalSpaceItemDecoration(h);
        imagegrid.addItemDecoration(HorizontalSpaceItemDecoration);

    }

    /**
     * Removes the clip at pos, subtracts its duration from TotalTime and rebuilds the drag grid.
     * It then keeps currentPosition on a valid clip, replays it in player mode, and returns to
     * grid mode once the list is empty. If the removed file's duration cannot be read, TotalTime
     * is left unchanged.
     */
    public void deleteMergeSegment(int pos) {

        Ig_CustomListCutInfo selectedVideo = selectedVideoPathLocal.remove(pos);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(selectedVideo.getSegmentname());
            long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            TotalTime = TotalTime - time;
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }

        gridAdaptor = null;
        gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(gridAdaptor);
        tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
        gridAdaptor.notifyDataSetChanged();
        // Worked cases: with clips A B C D and currentPosition 2 (C), deleting 0 leaves size 3 and
        // moves currentPosition to 1, still C. With currentPosition 3 (D), deleting 3 leaves it at
        // 3, which the check below resets to 0, the first clip.
        if (currentPosition <= selectedVideoPathLocal.size()) {
            if (pos < currentPosition) {
                currentPosition = currentPosition - 1;
            } else if (pos == currentPosition && pos > selectedVideoPathLocal.size()) {
                currentPosition = 0;
            }
            if (currentPosition <= 0) {
                currentPosition = 0;
            }
        } else {
            currentPosition = 0;
        }


        // An index past the end after the removal wraps to the first clip, so get never reads
        // outside the list.
        if (currentPosition >= selectedVideoPathLocal.size()) {
            currentPosition = 0;
        }



        // A hidden doneButton means player mode, so the clip now at currentPosition starts
        // playing.
        if (!doneButton.isShown()) {
            if (currentPosition < selectedVideoPathLocal.size()) {
                videoPlayerShow(selectedVideoPathLocal.get(currentPosition).getSegmentname(), currentPosition);
            }
        }
        // With no clips left in player mode, the view returns to grid mode exactly as btnBack
        // does. It also shows gallerySpinnerParent and picks the title by the merge flag.
        if (selectedVideoPathLocal.size() <= 0) {
            if (myplayerlayout.isShown()) {
                if (videoview != null) {
                    videoview.stopPlayback();
                }
                myplayerlayout.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                tv_videoCounter.setVisibility(View.VISIBLE);
                imagegrid.setVisibility(View.VISIBLE);
                videocaptureBtn.setVisibility(View.VISIBLE);
                mergeDoneButton.setVisibility(View.GONE);
                initVideo();
                gallerySpinner.setVisibility(View.VISIBLE);
                gallerySpinnerParent.setVisibility(View.VISIBLE);
                gallerySpinner.setSelection(adapter.getCount() - 1);
                if (isHalfviewVisibleflag.equals("Mergevideo")) {
                    currentPath.setText(getResources().getString(R.string.GalleryTextMerge).toUpperCase());
                } else {
                    currentPath.setText(getResources().getString(R.string.GalleryText).toUpperCase());
                }
            }
        }
    }

    /**
     * Resets the ad positions of both grid adapters to 2, because those fields are static and
     * would otherwise carry over into the next gallery screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ig_BucketGridAdapterVideoNew.AD_INDEX = 2;
        Ig_GridViewAdapterVideoNew.AD_INDEX = 2;
        AdSettingsGoogle.setUnsetBannerAd("ondestroy", this);
    }

    /**
     * To convert pixel to dp.
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the density scale. For example, 300 px at 480 dpi gives 300 / 3 =
        // 100 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Returns the smaller of the screen's width and height.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
    private int getDimension() {
        Display display = getWindowManager().getDefaultDisplay();
        int dimension;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width <= height) {
            dimension = width;
        } else {
            dimension = height;
        }
        return dimension;
    }


    /**
     * Scales a dp value by the display density into pixels, rounded to the nearest whole number.
     * It goes through the static navigation, so it needs onCreate to have set that first.
     */
    public int convertToDp(int input) {

        // For example, an input of 3 at density 2.75 gives 8.25 + 0.5 = 8.75, which truncates to
        // 8.
        return (int) (input * navigation.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Loads the bundled bold font for the title and upper-cases whatever text the layout gave it.
     */
    public void setTopFont() {
        TextView mtvToolTitle = (TextView) findViewById(R.id.txt);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        mtvToolTitle.setTypeface(font);
        mtvToolTitle.setText(mtvToolTitle.getText().toString().toUpperCase());
    }

    /**
     * Plays path in the preview and makes pos the current clip. All three branches run the same
     * steps: set the path, start playback, install the prepared, error, toggle and completion
     * listeners, then start the seek bar ticks. The first branch stops the clip already playing
     * before switching.
     */
    public void videoPlayerShow(final String path,int pos){


        // Set before loading, so the completion listener advances from this clip.
        currentPosition = pos;

        // The first two branches differ only in whether a playing clip is stopped before the new
        // path is set, and in the first branch's second seekTo(300).
        if (videoview != null){
            if (videoview.isPlaying()){
                videoview.stopPlayback();
                videoview.setVideoPath(path);
                videoview.setVisibility(View.GONE);
                videoview.start();
                Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                videoview.setVisibility(View.VISIBLE);
                // Once prepared, the total length label gets the real duration and playback jumps
                // to 300 ms, skipping the first frames.
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        duration = mp.getDuration();
                        maxpos.setText(""
                                + utils.milliSecondsToTimer(duration));
                        try {
                            videoview.seekTo(300);
                        } catch (Exception e){}
                        videoview.seekTo(300);

                    }
                });
                // Returning true marks the error as handled, so the player stops quietly with no
                // error dialog.
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        videoview.pause();
                        videoview.stopPlayback();
                        return true;
                    }
                });
                // The labels set here are overwritten by onPrepared and by updateSeekBar once the
                // clip plays.
                long totalDuration = videoview.getDuration();
                long currentDuration = videoview.getCurrentPosition();
                maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
                cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));
                Play_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (videoview.isPlaying()) {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                            videoview.pause();
                        } else {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                            videoview.start();
                        }
                    }
                });

                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (videoview.isPlaying()) {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                            videoview.pause();
                        } else {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                            videoview.start();
                        }
                    }
                });
                // Plays the clips in sequence. At the last index it stops and shows the play icon;
                // otherwise it moves to the next clip. For example, with 3 clips starting at 0 it
                // plays 1 and then 2, and stops after 2 because 2 == size - 1.
                videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (selectedVideoPathLocal.size() - 1 == currentPosition) {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                        } else {
                            // currentPosition is advanced before the grid redraws, so the grid
                            // redraws with the next clip as current.
                            currentPosition++;

                            if (gridAdaptor != null) {
                                gridView.setAdapter(gridAdaptor);
                                gridAdaptor.notifyDataSetChanged();
                            } else {
                                gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
                                gridView.setAdapter(gridAdaptor);
                                gridAdaptor.notifyDataSetChanged();

                            }
                            // Stops the finished clip before loading the next path, the same
                            // switching sequence used when the user picks a clip.
                            videoview.stopPlayback();
                            videoview.setVideoPath(selectedVideoPathLocal.get(currentPosition).getSegmentname());
                            videoview.setVisibility(View.GONE);
                            videoview.start();
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                            videoview.setVisibility(View.VISIBLE);
                        }

                    }
                });
                // Restarts the 100 ms ticks that keep the seek bar and time labels following the
                // new clip.
                updateProgressBar();
            }else{

                // The player is idle here, so the path is loaded directly with no stop first.
                videoview.setVideoPath(path);
                videoview.setVisibility(View.GONE);
                videoview.start();
                Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                videoview.setVisibility(View.VISIBLE);
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        duration = mp.getDuration();
                        maxpos.setText(""
                                + utils.milliSecondsToTimer(duration));
                        try {
                            videoview.seekTo(300);
                        } catch (Exception e){}
                    }
                });
                videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        videoview.pause();
                        videoview.stopPlayback();
                        return true;
                    }
                });
                long totalDuration = videoview.getDuration();
                long currentDuration = videoview.getCurrentPosition();
                maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
                cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));
                Play_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (videoview.isPlaying()) {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                            videoview.pause();
                        } else {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                            videoview.start();
                        }
                    }
                });

                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (videoview.isPlaying()) {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                            videoview.pause();
                        } else {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                            videoview.start();
                        }
                    }
                });
                videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        if (selectedVideoPathLocal.size() - 1 == currentPosition) {
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                        } else {
                            currentPosition++;

                            if (gridAdaptor != null) {
                                gridView.setAdapter(gridAdaptor);
                                gridAdaptor.notifyDataSetChanged();
                            } else {
                                gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
                                gridView.setAdapter(gridAdaptor);
                                gridAdaptor.notifyDataSetChanged();

                            }
                            videoview.stopPlayback();
                            videoview.setVideoPath(selectedVideoPathLocal.get(currentPosition).getSegmentname());
                            videoview.setVisibility(View.GONE);
                            videoview.start();
                            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                            videoview.setVisibility(View.VISIBLE);
                        }

                    }
                });
                updateProgressBar();
            }
        }
        else{
            videoview.setVideoPath(path);
            videoview.setVisibility(View.GONE);
            videoview.start();
            Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
            videoview.setVisibility(View.VISIBLE);
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();
                    maxpos.setText(""
                            + utils.milliSecondsToTimer(duration));
                    try {
                        videoview.seekTo(300);
                    } catch (Exception e){}
                }
            });
            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoview.pause();
                    videoview.stopPlayback();
                    return true;
                }
            });
            long totalDuration = videoview.getDuration();
            long currentDuration = videoview.getCurrentPosition();
            maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
            cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));
            Play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (videoview.isPlaying()) {
                        Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                        videoview.pause();
                    } else {
                        Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                        videoview.start();
                    }
                }
            });

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (videoview.isPlaying()) {
                        Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                        videoview.pause();
                    } else {
                        Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                        videoview.start();
                    }
                }
            });
            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (selectedVideoPathLocal.size() - 1 == currentPosition) {
                        Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                    } else {
                        currentPosition++;

                        if (gridAdaptor != null) {
                            gridView.setAdapter(gridAdaptor);
                            gridAdaptor.notifyDataSetChanged();
                        } else {
                            gridAdaptor = new Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew.this, selectedVideoPathLocal, getResources().getInteger(R.integer.column_count));
                            gridView.setAdapter(gridAdaptor);
                            gridAdaptor.notifyDataSetChanged();

                        }
                        videoview.stopPlayback();
                        videoview.setVideoPath(selectedVideoPathLocal.get(currentPosition).getSegmentname());
                        videoview.setVisibility(View.GONE);
                        videoview.start();
                        Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
                        videoview.setVisibility(View.VISIBLE);
                    }

                }
            });
            updateProgressBar();
        }

    }

    /**
     * Installs a new handler and schedules the first seek bar tick after 100 ms. The runnable
     * re-posts itself through whatever handler the field holds at that moment.
     */
    public void updateProgressBar() {
        mHandler = null;
        mHandler = new Handler();
        mHandler.postDelayed(updateSeekBar, 100);
    }
    /**
     * While the video plays, each tick sets the seek bar's maximum to the duration and its
     * progress to the current position, both in milliseconds, and refreshes the two time labels.
     * It keeps re-posting while paused but changes nothing then.
     */
    Runnable updateSeekBar = new Runnable() {
        public void run() {
            if (videoview.isPlaying()) {
                seekbar.setMax(videoview.getDuration());
                long currentDuration = videoview.getCurrentPosition();
                seekbar.setProgress((int) currentDuration);

                long totalDuration = videoview.getDuration();
                long currentDuration1 = videoview.getCurrentPosition();
                maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
                cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration1));

            }
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the video. Progress set by updateSeekBar does not feed back
        // into seekTo. The progress is already in milliseconds because the maximum is the
        // duration.
        if (fromUser) {
            int totalDuration = videoview.getDuration();
            seekbar.setMax(totalDuration);
            videoview.seekTo(seekbar.getProgress());


        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Deletes the files directly inside ".videoseg" on external storage. Nested folders that are
     * not empty stay, because File.delete removes a directory only when it is empty.
     */
    public void deleteMergeDir(){

        File dir = new File(Environment.getExternalStorageDirectory()
                + "/.videoseg");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }

    }

    /**
     * Paths of the photos picked for the photos-to-video flow, read by the select button.
     */
    public List<String> imageuri = new ArrayList<>();
    public List<String> imageids = new ArrayList<>();
    public List<Integer> imageBucketList = new ArrayList<>();

    /**
     * The select button joins every picked path, each followed by "#", and hands the string and
     * the list to Ig_appCode. With nothing picked it shows a toast. Any exception lets Ig_appCode
     * clean up its list.
     */
    private void SelectButtonClick(){
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // For example, the paths ["a", "b"] give "a#b#" with i equal to 2. An empty
                    // list leaves i at 0.
                    String complete_uri = "";
                    int i = 0;
                    for (String file_path : imageuri) {
                        complete_uri += file_path + "#";
                        i++;
                    }
                    if (i != 0) {
                        Ig_appCode.selectMultiImageforPicsvideo(complete_uri, imageuri, dimension, Ig_GalleryActivityNew.this);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please select at least one image", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Ig_appCode.cleanUpListifNullforPicsvideo(Ig_GalleryActivityNew.this);
                }
            }
        });

        // Adds the number of thumbnails Ig_appCode already holds to selectionCount, then shows the
        // new total.
        selectionCount += Ig_appCode.DisplayThumbnailsActualBitmapListSizeforPicsvideo();
        setPhotoCount();
    }

    /**
     * Gives a button press feedback: a colour filter is applied to its background on press and
     * cleared on release.
     */
    public static void buttonEffect(View button){
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(Color.parseColor("#880f0f10"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:

                    {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                // Returning false lets the button still receive the touch, so its click listener
                // runs as usual.
                return false;
            }
        });
    }

}
