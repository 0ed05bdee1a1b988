/*
 * Lets the user lay an animated full-frame overlay and timed animated stickers over a video
 * preview, then passes the whole clip to FFmpegBroadCastReciever for export. A VideoView plays the
 * clip in a square area. A Handler subclass polls playback every 50 ms to move the seek bar and to
 * show, start or hide each sticker by its start and end time. Choosing an overlay builds an
 * AnimationDrawable from PNG frames under TARGET_BASE_PATH, first copying the asset folder there
 * if needed, on a worker thread behind a modal dialog. Sticker views are rebuilt from the shared
 * StickerListsDetails.stickerLists each time the sticker editor returns.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.seekbar.uigif.StickerImageViewImageFix;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BgOverlayActivity extends Activity{
	/**
	 * Static handle to the running instance. It is set in onCreate and cleared in onDestroy, so it
	 * is null outside that span.
	 */
	public static BgOverlayActivity actContext = null;
	private static final String TAG = "BgOverlayActivity";
	
	public static String videoPath;
	/**
	 * Export range in milliseconds, kept static so it outlives the instance. seekLayout resets it
	 * to 0..MP_DURATION, so export covers the whole clip, and END_TIME - Start_TIME is sent as the
	 * job's total time.
	 */
	static long Start_TIME = 0,END_TIME = 0;
	
	private VideoView mVideoView = null;
	
	RelativeLayout canvas;
	int displayWidth,displayHeight;
	
	/**
	 * Request code for the sticker editor. onActivityResult does not compare it, so any returning
	 * activity triggers a sticker rebuild.
	 */
	private int ADD_STICKERS_ACTIVITY = 1111;
	
	/**
	 * Clip length in ms from the prepared MediaPlayer. It is also the seek bar maximum and the
	 * point where the progress observer stops.
	 */
	public int MP_DURATION;
	
	LinearLayout btnAddOverlays,btnAddSticker;
	Uri myUri ;
	
	/**
	 * Picks the onPrepared branch. When true, duration and END_TIME are read again and the preview
	 * parks at 300 ms; otherwise it parks at 0 with the stored duration.
	 */
	boolean activityStarted = false;
	RelativeLayout vdViewTopLeftLayout,getVdViewbottomRightLayout;
	ViewGroup layout;
	
	AnimationDrawable anim;
	Drawable myDrawable;
	Drawable myDrawableSticker;
	

	/**
	 * gfNm is the selected overlay's asset folder name and also the overlay argument for export,
	 * where "none" means no overlay. efctName is forwarded unchanged to export and to the sticker
	 * editor.
	 */
	String gfNm="none",efctName="none";
	
	LinearLayout overlayKeyboard,btnLayoutView,btnOverlayNone,btnOverlayOldMovie,btnOverlaySnowfall,btnOverlaySnowBrust,btnOverlayRainFall,btnOverlayBubbles,btnOverlayflyingbubbles,btnOverlayWind,btnOverlayFallingStars,btnOverlayHeartWind;

	
	/**
	 * Highest frame index of the selected overlay. Frames 0..overlayCounter inclusive are loaded,
	 * so 7 means eight frames.
	 */
	int overlayCounter = 5;
	
	TextView txtOverlayNone,txtOverlayOldMovie,txtOverlaySnowfall,txtOverlaySnowBrust,txtOverlayRainFall,txtOverlayBubbles,txtOverlayflyingbubbles,txtOverlayWind,txtOverlayFallingStars,txtOverlayHeartWind;
	
	ImageView imOverlay;
	ImageButton backbtn,trimbtndone;
	Button trimbtndoneNext,videoPlayBtn;

	// seek bar
	SeekBar vidPlaySeek;
	TextView txtStartTime,txtMidTime,txtEndTime;
	RelativeLayout vidBgLayout;
	String videoSource;
	
	/**
	 * Per-sticker frame animations, indexed the same way as StickerListsDetails.stickerLists and
	 * iv_sticker.
	 */
	AnimationDrawable[] animSticker = new AnimationDrawable[15];

	/**
	 * imOverlayPath is overwritten for each frame by the loader threads. imOverlayPathSticker
	 * holds the first-frame path of the sticker handled last.
	 */
	String imOverlayPath = null,imOverlayPathSticker=null;
	
	/**
	 * Sticker views placed on canvas, using the same index as the sticker list.
	 */
	StickerImageViewImageFix []iv_sticker=new StickerImageViewImageFix[6];
	private long lastPressTime;
	private static final long DOUBLE_PRESS_INTERVAL = 250; // in millis
	private boolean mHasDoubleClicked = false;
	
	int orientation=0;
	
	/**
	 * 0 means the main button bar is shown and 1 means the overlay picker is shown. Back, done and
	 * next use it to choose between closing the picker and leaving or exporting.
	 */
	int screenType=0;
	
	
	/**
	 * Overlay playback rate in frames per second. Each frame lasts 1000 / value ms by integer
	 * division, so 10 gives 100 ms and 24 gives 41 ms.
	 */
	int overlaySpeedValueFR = 10;
	
	/**
	 * Loading dialog shared by both loaders. The UI callback dismisses whichever dialog was
	 * created last.
	 */
	ProgressDialog pd=null;

	/**
	 * Storage folder that overlay asset folders are copied into and read from, as
	 * <name>/img0000.png and onward.
	 */
	static final String TARGET_BASE_PATH = "/sdcard/Android/data/com.dorsalia.videoeditor/.files/";

	/**
	 * Gate for the overlay tiles. It is false while a loading dialog is up, so a second choice
	 * cannot start another load. The dialog's dismiss listener sets it back to true, as do
	 * onBackPressed and onDestroy.
	 */
	boolean progStart=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bgoverlay);
		actContext = this;

		progStart = true;
		screenType=0;
		// Preset before any overlay is chosen; gfNm stays "none" until a tile is tapped.
		overlayCounter = 7;

		// The sticker list is shared across activities. Clearing it starts each session with no
		// stickers, and sticker indexes begin at 0.
		StickerListsDetails.stickerLists.clear();
		
		activityStarted=true;
		
		setTopFont();
		AdSettingsGoogle.ShowingAd(BgOverlayActivity.this, 106, true, "Overlay_Activity", false);
		// Keeps the screen awake for the whole time this window is shown, including during
		// playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		vdViewTopLeftLayout = (RelativeLayout) findViewById(R.id.topLeftView);
		getVdViewbottomRightLayout = (RelativeLayout) findViewById(R.id.bottomRightView);
		vidPlaySeek = (SeekBar) findViewById(R.id.seek_bar);
		vidBgLayout = (RelativeLayout) findViewById(R.id.fmlayout);
		
		
		mVideoView = (VideoView) findViewById(R.id.video_view);
		canvas = (RelativeLayout) findViewById(R.id.gifLayout);
		
		overlayKeyboard = (LinearLayout) findViewById(R.id.overlay_buttons_view);
		btnLayoutView = (LinearLayout) findViewById(R.id.btnLayout_view);
		btnAddSticker = (LinearLayout) findViewById(R.id.gifSelectBtn);
		btnAddOverlays = (LinearLayout) findViewById(R.id.overlaySelectBtn);
		videoPlayBtn= (Button) findViewById(R.id.videoplaybtn);
		backbtn= (ImageButton) findViewById(R.id.backButton);
		trimbtndone= (ImageButton) findViewById(R.id.trim_button);
		trimbtndoneNext= (Button) findViewById(R.id.trim_button_next);
		txtStartTime= (TextView) findViewById(R.id.left_pointer);
		txtMidTime= (TextView) findViewById(R.id.mid_pointer);
		txtEndTime= (TextView) findViewById(R.id.right_pointer);
		
		imOverlay= (ImageView) findViewById(R.id.imOverlay);
		imOverlay.setVisibility(View.GONE);
		videoSource = getIntent().getStringExtra("videouri");
		
		// Display size in pixels. Only the width is used, to size the square preview.
		Display display = getWindowManager().getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		RelativeLayout videoLayout=(RelativeLayout)findViewById(R.id.vidAndSeekLayout);
		LinearLayout.LayoutParams lParamvideoLayout = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
		
		// The preview container is a square of screen width plus 6 dp of room for the seek bar.
		// For example, 1080 px wide at 480 dpi gives 1080 + 18 = 1098 px high.
		lParamvideoLayout.height =  displayWidth+convertDpToPixel(6, BgOverlayActivity.this);
		lParamvideoLayout.width=    displayWidth;
		videoLayout.setLayoutParams(lParamvideoLayout);
		
		RelativeLayout vdoLayout = (RelativeLayout) findViewById(R.id.rout);
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) vdoLayout.getLayoutParams();

		// The inner video area is exactly displayWidth square; setLayoutBg later sizes the filler
		// bars beside the letterboxed video.
		rlparams.height = rlparams.width = displayWidth;
		vdoLayout.setLayoutParams(rlparams);

		// Requires the "videouri" extra. VideoSeekBar below reads myUri, so it must be parsed
		// first.
		myUri = Uri.parse(videoSource);
		VideoSeekBar();
		
		overlayBtnListners();
		
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the picker with an overlay chosen, the user is asked before the overlay is
				// dropped. In the picker with no overlay, it just returns to the main bar. On the
				// main bar, the activity closes.
				if(screenType!=0)
				{
					if(!gfNm.equalsIgnoreCase("none"))
					{
						discardAlertSticker();
					}
					else
					{
						screenType=0;
						btnLayoutView.setVisibility(View.VISIBLE);
						overlayKeyboard.setVisibility(View.GONE);
						videoPlayBtn.setVisibility(View.VISIBLE);
						trimbtndoneNext.setVisibility(View.GONE);
						trimbtndone.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					finish();
				}
			}
		});

		trimbtndone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(screenType!=0)
				{
					screenType=0;
					btnLayoutView.setVisibility(View.VISIBLE);
					overlayKeyboard.setVisibility(View.GONE);
					videoPlayBtn.setVisibility(View.VISIBLE);
					trimbtndoneNext.setVisibility(View.GONE);
					trimbtndone.setVisibility(View.VISIBLE);
				}
				else
				{
					MethodsClass mt=new MethodsClass();
					
					// Export starts only if checkMemory passes; otherwise memoryAlert is shown and
					// nothing is queued.
					if(mt.checkMemory(BgOverlayActivity.this)) {
						// The argument is the text after the last dot of the source URI, and the
						// returned path always ends in .mp4.
						String filepath = getVideoOutputPath(myUri.toString().trim().substring(myUri.toString().trim().lastIndexOf(".") + 1, myUri.toString().trim().length()));
						
						// Frame-rate argument for export. Old movie sends fps + 1 (24 becomes 25),
						// falling stars sends fps - 2 (9 becomes 7), and every other overlay sends
						// fps unchanged.
						int overCount=overlaySpeedValueFR;
						
						if(gfNm.equalsIgnoreCase("overlay_old_movie")) {
							overCount=overlaySpeedValueFR+1;
						} else if(gfNm.equalsIgnoreCase("overlay_star_brust")) {
							overCount=overlaySpeedValueFR;
						} else if(gfNm.equalsIgnoreCase("overlay_heart_wind")) {
							overCount=overlaySpeedValueFR;
						} else if(gfNm.equalsIgnoreCase("overlay_falling_stars")) {
							overCount=overlaySpeedValueFR-2;
						} else if(gfNm.equalsIgnoreCase("overlay_bubbles")) {
							overCount=overlaySpeedValueFR;
						}
						
						// Export arguments, in order: source URI, start ms, end ms, output path,
						// overlay name, effect name, frame-rate value. The job is started with the
						// tag "filter".
						String[] params = { myUri + "", Start_TIME + "", END_TIME + "", filepath, gfNm, efctName,overCount+"" };
						// The total duration in ms goes both to the receiver's static field and to
						// shared preferences before the job starts.
						FFmpegBroadCastReciever.TotalTime=END_TIME-Start_TIME;
						SharedPref.setPreferences(BgOverlayActivity.this,SharedPref.TotalTime_string,END_TIME-Start_TIME);
						new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(params, "filter", BgOverlayActivity.this);
					}
					else
					{
						mt.memoryAlert(BgOverlayActivity.this);
					}			
				}		
			}
		});

		trimbtndoneNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Closes the picker when it is open. On the main bar it starts the same export as
				// the done button, but without the memory check.
				if(screenType!=0)
				{
					screenType=0;
					btnLayoutView.setVisibility(View.VISIBLE);
					overlayKeyboard.setVisibility(View.GONE);
					videoPlayBtn.setVisibility(View.VISIBLE);
					trimbtndoneNext.setVisibility(View.GONE);
					trimbtndone.setVisibility(View.VISIBLE);
				}
				else
				{
					
					String filepath = getVideoOutputPath(myUri.toString().trim().substring(myUri.toString().trim().lastIndexOf(".") + 1, myUri.toString().trim().length()));
					
					int overCount=overlaySpeedValueFR;
					
					if(gfNm.equalsIgnoreCase("overlay_old_movie")) {
						overCount=overlaySpeedValueFR+1;
					} else if(gfNm.equalsIgnoreCase("overlay_star_brust")) {
						overCount=overlaySpeedValueFR;
					} else if(gfNm.equalsIgnoreCase("overlay_heart_wind")) {
						overCount=overlaySpeedValueFR;
					} else if(gfNm.equalsIgnoreCase("overlay_falling_stars")) {
						overCount=overlaySpeedValueFR-2;
					} else if(gfNm.equalsIgnoreCase("overlay_bubbles")) {
						overCount=overlaySpeedValueFR;
					}
					
					String[] params = { myUri + "", Start_TIME + "", END_TIME + "", filepath, gfNm, efctName,overCount+"" };

					FFmpegBroadCastReciever.TotalTime=END_TIME-Start_TIME;
					SharedPref.setPreferences(BgOverlayActivity.this,SharedPref.TotalTime_string,END_TIME-Start_TIME);
					new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(params, "filter", BgOverlayActivity.this);
				}			
			}
		});

		btnAddSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Opens the sticker editor with the current overlay choice and preview size.
				// stickerNo is the current list size, which is the index a new sticker would take.
				// The result is handled in onActivityResult.
				Intent intent = new Intent(BgOverlayActivity.this,AddMultyStickerActivity.class);
				intent.putExtra("videouri", videoSource);
				intent.putExtra("stickerNo", StickerListsDetails.stickerLists.size());
				intent.putExtra("stickerEditVal", 0);
				intent.putExtra("EffectName", efctName);
				intent.putExtra("overlayName", gfNm);
				intent.putExtra("vidH",mVideoView.getHeight());
			    intent.putExtra("vidW",mVideoView.getWidth());
				startActivityForResult(intent,ADD_STICKERS_ACTIVITY);
			}
		});
		
		btnAddOverlays.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Pauses playback through performVideoViewClick so the picker opens on a still
				// frame. Any exception from that call is ignored.
				try {
					if (mVideoView.isPlaying()) {
						performVideoViewClick();
					}
				} catch (Exception e) {

				}
				
				// Switches to picker mode: hides the main bar and play button and shows the tiles
				// and the next button.
				screenType=1;
				btnLayoutView.setVisibility(View.GONE);
				overlayKeyboard.setVisibility(View.VISIBLE);
				videoPlayBtn.setVisibility(View.GONE);
				trimbtndoneNext.setVisibility(View.VISIBLE);
				trimbtndone.setVisibility(View.GONE);
				// Highlights the tile that matches the current gfNm.
				setOverlayButtonSelection();
			}
		});

		videoPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});
		
		vidBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// taps on the video are ignored while the overlay picker is shown
				if(screenType==1)
				{
				}
				else
				{
				performVideoViewClick();
				}
			}
		});
		// Makes sure the hidden files folder and its textdir subfolder exist.
		createTextDir();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every sticker view is discarded and rebuilt from the shared list, so edits made in the
		// editor replace what was shown.
		canvas.removeAllViews();
		
		// Reads the current video view size to decide where the filler bars go.
		double vidHeight =mVideoView.getHeight();
		double vidWidth = mVideoView.getWidth();
		
		setLayoutBg(vidHeight, vidWidth, displayWidth);
		
		if (StickerListsDetails.stickerLists.size() > 0) {

			// For each sticker, every frame from getStickerBD lasts getStickerAnimPlayTime() *
			// getStickerCounter() ms. For example, 20 * 3 gives 60 ms per frame.
			for (int i = 0; i < StickerListsDetails.stickerLists.size(); i++) {
				animSticker[i] = new AnimationDrawable();
				List<BitmapDrawable> aBD=new ArrayList<BitmapDrawable>();
				aBD=StickerListsDetails.stickerLists.get(i).getStickerBD();
				
				// First-frame path inside the sticker's copied folder; it is decoded into
				// myDrawableSticker.
				imOverlayPathSticker=TARGET_BASE_PATH+StickerListsDetails.stickerLists.get(i).getStickerName()+"/img0000.png";
				
				for (int j = 0; j < aBD.size(); j++) {
				 	int durationSticker=StickerListsDetails.stickerLists.get(i).getStickerAnimPlayTime()*StickerListsDetails.stickerLists.get(i).getStickerCounter();
					animSticker[i].addFrame(aBD.get(j), durationSticker);
				}
				
				myDrawableSticker = new BitmapDrawable(getResources(),imOverlayPathSticker);

		        iv_sticker[i] = new StickerImageViewImageFix(this);
		        // A placeholder image is set first; the animation replaces it once the view is on
		        // canvas.
		        iv_sticker[i] .setImageResource(R.drawable.addsticker);
		        
		        // Size, rotation and preview position come from the list entry. The tag holds the
		        // index as a string.
		        iv_sticker[i].getLayoutParams().width=StickerListsDetails.stickerLists.get(i).getStickerWidth();
		        iv_sticker[i].getLayoutParams().height=StickerListsDetails.stickerLists.get(i).getStickerHeight();
		        iv_sticker[i].setRotation((float) StickerListsDetails.stickerLists.get(i).getStickerAngle());
		        iv_sticker[i] .setX((float) StickerListsDetails.stickerLists.get(i).getStickerXPreview());
		        iv_sticker[i] .setY((float) StickerListsDetails.stickerLists.get(i).getStickerYPreview());
		        iv_sticker[i] .setTag(""+i);
				canvas.addView(iv_sticker[i]);
				
				// The animation is set to loop and left stopped.
				iv_sticker[i].setImageDrawable(animSticker[i]);
				animSticker[i].setOneShot(false);
				
				// The sticker stays hidden until playback or a seek reaches its start time.
				iv_sticker[i].setVisibility(View.GONE);	
			}
		}
	}
	
	/**
	 * Loads the clip and installs the prepare, error and completion listeners. onPrepared runs
	 * again whenever the view reopens the clip, such as after onResume.
	 */
	public void VideoSeekBar() {
		mVideoView.setVideoURI(myUri);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (activityStarted) {

					// Duration is only read in this branch; the other branch reuses the stored
					// MP_DURATION.
					MP_DURATION = mp.getDuration();

					END_TIME = MP_DURATION;

					seekLayout(0, MP_DURATION);
					// Start, then pause, then seek parks the preview paused at 300 ms. endAnim
					// keeps the overlay still to match.
					mVideoView.start();
					mVideoView.pause();
					mVideoView.seekTo(300);
					endAnim();
				} else {
					seekLayout(0, MP_DURATION);
					mVideoView.start();
					mVideoView.pause();
					mVideoView.seekTo(0);
					endAnim();
				}
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false leaves the error to VideoView's own default handling.
				return false;
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end of playback, the clip rewinds to the start, the play icon comes back,
				// the seek bar follows the rewound position and the overlay stops.
				mVideoView.seekTo(0);
				videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
				vidPlaySeek.setProgress(mVideoView.getCurrentPosition());
				endAnim();
			}
		});

	}

	/**
	 * Fills the three time labels, sets the seek bar range and installs its listener. For example,
	 * endTime 65000 with startTime 0 shows "00:01:05" on both the end and middle labels.
	 */
	public void seekLayout(int startTime, int endTime) {

		txtStartTime.setText(""+getTimeForTrackFormat(startTime));
		txtEndTime.setText(""+getTimeForTrackFormat(endTime));
		txtMidTime.setText(""+getTimeForTrackFormat(endTime-startTime));

		vidPlaySeek.setMax(MP_DURATION);

		vidPlaySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// While dragging, the middle label follows the thumb.
				txtMidTime.setText(getTimeForTrackFormat(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Touching the bar pauses a playing video, which also ends the observer loop at
				// its next tick.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
					endAnim();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// On release, the clip seeks and each sticker's visibility is recomputed. A
				// sticker is shown when start <= progress < end and hidden otherwise, and its
				// animation stays stopped until play resumes. For a sticker spanning 2000..5000, a
				// release at 3000 shows it and a release at 6000 hides it.
				mVideoView.seekTo(seekBar.getProgress());
				txtMidTime.setText(getTimeForTrackFormat(seekBar.getProgress()));
				// An exception leaves the remaining stickers unchanged and is otherwise ignored.
				try {
					if (StickerListsDetails.stickerLists.size() > 0) {
						for (int k = 0; k < StickerListsDetails.stickerLists.size(); k++) {
							iv_sticker[k].setVisibility(View.GONE);
							animSticker[k].stop();
							if (seekBar.getProgress() >= StickerListsDetails.stickerLists.get(k).getStickerStartTime()) {
								iv_sticker[k].setVisibility(View.VISIBLE);
								animSticker[k].stop();
							}
							if (seekBar.getProgress() >= StickerListsDetails.stickerLists.get(k).getStickerEndTime()) {
								iv_sticker[k].setVisibility(View.GONE);
								animSticker[k].stop();
							}
						}
					}
				} catch (Exception e) {

				}
			}
		});
		// Resets the export span to the full clip each time the layout is refreshed.
		Start_TIME = 0;
		END_TIME = MP_DURATION;
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The ad helper is called before super. resume then asks the VideoView to reopen the clip
		// released in onPause, so onPrepared fires again.
		AdSettingsGoogle.setUnsetBannerAd("onresume",BgOverlayActivity.this);
		super.onResume();
		if(mVideoView != null)
		mVideoView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdSettingsGoogle.setUnsetBannerAd("onpause",BgOverlayActivity.this);
		if (mVideoView!=null) {
			mVideoView.pause();
			// stopPlayback releases the player; onResume reopens it.
			mVideoView.stopPlayback();
		}
	}

	/**
	 * Toggles between play and pause. Both paths first size the overlay image to the video view
	 * and show it. Pausing stops the overlay animation. Playing seeks to the seek bar position,
	 * starts the progress observer and starts the overlay. The start label shows the seek position
	 * in both cases.
	 */
	private void performVideoViewClick() {
		RelativeLayout.LayoutParams rlparamsImOverlay = (RelativeLayout.LayoutParams) imOverlay.getLayoutParams();
		rlparamsImOverlay.height=mVideoView.getHeight();
		rlparamsImOverlay.width=mVideoView.getWidth();
		imOverlay.setLayoutParams(rlparamsImOverlay);
		imOverlay.setVisibility(View.VISIBLE);
		
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
			txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
			endAnim();
		} else {
			mVideoView.seekTo(vidPlaySeek.getProgress());
			mVideoView.start();

			// The observer ignores this call if a tick is already pending, so repeated presses do
			// not create parallel loops.
			videoStateObserver.startVideoProgressObserving();

			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
			txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
			startAnim();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread.
	 */
	private StateObserver videoStateObserver = new StateObserver();
	
	public class StateObserver extends Handler {
		/**
		 * True while a tick is queued; it prevents a second polling loop.
		 */
		private boolean alreadyStarted = false;
		/**
		 * Posted 50 ms after each tick to trigger the next one.
		 */
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				sendEmptyMessage(0);
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// The flag is cleared here and set again below when the next tick is posted, so it
			// stays set while a tick is pending.
			alreadyStarted = false;
			// Keeps polling while the clip plays and is before MP_DURATION. Each tick moves the
			// seek bar, shows and starts stickers whose start time has passed, and hides and stops
			// those whose end time has passed. At 50 ms ticks, a sticker starting at 2000 ms
			// appears within one tick of that point.
			if (mVideoView.isPlaying() && (mVideoView.getCurrentPosition() < MP_DURATION)) {
				alreadyStarted = true;
				vidPlaySeek.setProgress(mVideoView.getCurrentPosition());
				
				try {
					if (StickerListsDetails.stickerLists.size() > 0) {
						for (int k = 0; k < StickerListsDetails.stickerLists.size(); k++) {
							if (mVideoView.getCurrentPosition() >= StickerListsDetails.stickerLists.get(k).getStickerStartTime()) {
								iv_sticker[k].setVisibility(View.VISIBLE);
								animSticker[k].start();
							}
							if (mVideoView.getCurrentPosition() >= StickerListsDetails.stickerLists.get(k).getStickerEndTime()) {
								iv_sticker[k].setVisibility(View.GONE);
								animSticker[k].stop();
							}
						}
					}
				}
				catch(Exception e){

				}
				txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
				// Reposts itself, giving about 20 ticks per second; the loop ends when no further
				// post is made.
				postDelayed(observerWork, 50);	
			} else {
				// If the clip is still playing at or past MP_DURATION, playback is paused and
				// rewound, the bar and icon are reset, and the overlay and sticker animations are
				// stopped.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					mVideoView.seekTo(100);
					vidPlaySeek.setProgress(0);
					txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
					videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
					mVideoView.seekTo(vidPlaySeek.getProgress());
					endAnim();
					try {
						if (StickerListsDetails.stickerLists.size() > 0) {
							for (int k = 0; k < StickerListsDetails.stickerLists.size(); k++) {
								animSticker[k].stop();
							}
						}
					}
					catch(Exception e){

					}
				}

				// Once paused, the play icon returns and sticker animations stop, while the
				// sticker views keep their current visibility.
				if (!mVideoView.isPlaying()) {
					videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
					txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
					try {
						if (StickerListsDetails.stickerLists.size() > 0) {
							for (int k = 0; k < StickerListsDetails.stickerLists.size(); k++) {
								animSticker[k].stop();
							}
						}
					}
					catch(Exception e){

					}
				}
			}
		}
	}

	 /**
	  * Binds the ten overlay tiles and their labels and sets their click handlers. Every tile
	  * except None does the same steps: do nothing unless progStart is true, pause playback, set
	  * the folder name, last frame index and fps, then load the frames. Frames are read straight
	  * from disk when the folder already holds more than overlayCounter entries; otherwise the
	  * assets are copied first. Finally the highlight is refreshed.
	  */
	 public void overlayBtnListners()
     {    	 
    	 btnOverlayNone=(LinearLayout) findViewById(R.id.overlayNone);
    	 btnOverlayOldMovie=(LinearLayout) findViewById(R.id.overlayOldMovie);
    	 
    	 btnOverlaySnowfall=(LinearLayout) findViewById(R.id.overlaySnowFall);
    	 btnOverlaySnowBrust=(LinearLayout) findViewById(R.id.overlaySnowBrust);
    	 
    	 btnOverlayRainFall=(LinearLayout) findViewById(R.id.overlayRainFall);
    	 btnOverlayBubbles=(LinearLayout) findViewById(R.id.overlayBubbles);
    	 
    	 btnOverlayflyingbubbles=(LinearLayout) findViewById(R.id.overlayCrackers);
    	 
    	 btnOverlayWind=(LinearLayout) findViewById(R.id.overlayWind);
    	 
    	 btnOverlayFallingStars=(LinearLayout) findViewById(R.id.overlayfalling_stars);
    	 btnOverlayHeartWind=(LinearLayout) findViewById(R.id.overlayheart_wind);
    	 
    	 
    	 
    	 txtOverlayNone=(TextView) findViewById(R.id.txtoverlayNone);

    	 txtOverlayOldMovie=(TextView) findViewById(R.id.txtoverlayOldMovie);
    	 
    	 txtOverlaySnowfall=(TextView) findViewById(R.id.txtoverlaySnowFall);
    	 txtOverlaySnowBrust=(TextView) findViewById(R.id.txtoverlaySnowBrust);
    	 
    	 txtOverlayRainFall=(TextView) findViewById(R.id.txtoverlayRainFall);
    	 txtOverlayBubbles=(TextView) findViewById(R.id.txtoverlayBubbles);
		
    	 txtOverlayflyingbubbles=(TextView) findViewById(R.id.txtoverlayCrackers);
    	 
    	 txtOverlayWind=(TextView) findViewById(R.id.txtoverlayWind);
    	 
    	 txtOverlayFallingStars=(TextView) findViewById(R.id.txtoverlayfalling_stars);
    	 txtOverlayHeartWind=(TextView) findViewById(R.id.txtoverlayheart_wind);
    	 
    	 btnOverlayNone.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
 				
 				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 				} catch (Exception e) {
 				}
				// None clears the overlay at once, with no loading, and does not check progStart.
				gfNm="none";
				overlaySpeedValueFR = 10;
		 		overlayCounter=0;
				anim=null;
				imOverlay.setImageDrawable(null);
				setOverlayButtonSelection();
			}
		});
    	 
    	 
    	 btnOverlayOldMovie.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				
  				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
  			
  				gfNm="overlay_old_movie";
  				overlayCounter=7;
  				// Old movie uses frames 0..7 at 24 fps, so each frame lasts 41 ms and one loop
  				// lasts about 328 ms.
  				overlaySpeedValueFR = 24;
  				
  				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

  				File[] imgFiles=imageDirectory.listFiles();

  				// listFiles returns null when the folder does not exist, so the first use copies
  				// the assets. For a counter of 7, at least 8 entries are needed to skip the copy.
  				if (imgFiles !=null && imgFiles.length > overlayCounter) {
  					inflateOverlays(gfNm,overlayCounter,1,1);
  				} else {
  					copyAssetsFile(gfNm,overlayCounter,1,1);
  				}
  				
  				setOverlayButtonSelection();
  				
			}
  			}

		});
    	 
    	 
    	 btnOverlaySnowfall.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				
  				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
  			  	        	
  				gfNm="overlay_snow_fall";
  				// Snow fall uses 20 frames of 100 ms each, a 2 s loop.
  				overlayCounter=19;
  				overlaySpeedValueFR = 10;
  				
  				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

  				File[] imgFiles=imageDirectory.listFiles();

  				if (imgFiles !=null && imgFiles.length > overlayCounter) {
  					inflateOverlays(gfNm,overlayCounter,1,1);
  				} else {
  					copyAssetsFile(gfNm,overlayCounter,1,1);
  				}
  				
  				setOverlayButtonSelection();
				
			}
  			}
		});
    	 
    	 
    	 btnOverlaySnowBrust.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				
  				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
  			  	        	
  				gfNm="overlay_star_brust";
  				// Star burst uses 22 frames of 1000/17 = 58 ms each.
  				overlayCounter=21;
  				overlaySpeedValueFR = 17;
  				
  				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

  				File[] imgFiles=imageDirectory.listFiles();

  				if (imgFiles !=null && imgFiles.length > overlayCounter) {
  					inflateOverlays(gfNm,overlayCounter,1,1);
  				} else {
  					copyAssetsFile(gfNm,overlayCounter,1,1);
  				}
  				
  				setOverlayButtonSelection();
				
			}
  			}
		});

    	 
    	 btnOverlayRainFall.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				
  				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
  			  	        	
  				gfNm="overlay_rainfall";
  				// Rainfall uses 10 frames of 100 ms each.
  				overlayCounter=9;
  				overlaySpeedValueFR = 10;
  				
  				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

  				File[] imgFiles=imageDirectory.listFiles();

  				if (imgFiles !=null && imgFiles.length > overlayCounter) {
  					inflateOverlays(gfNm,overlayCounter,1,1);
  				} else {
  					copyAssetsFile(gfNm,overlayCounter,1,1);
  				}
  				
  				setOverlayButtonSelection();
				
			}
  			}

		});
    	 
    	 
    	 btnOverlayBubbles.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				
  				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
  			  	        	
  				gfNm="overlay_bubbles";
  				// Bubbles uses 18 frames of 1000/12 = 83 ms each.
  				overlayCounter=17;
  				overlaySpeedValueFR = 12;
  				
  				
  				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);
  				
  				File[] imgFiles=imageDirectory.listFiles();

  				if (imgFiles !=null && imgFiles.length > overlayCounter) {
  					inflateOverlays(gfNm,overlayCounter,1,1);
  				} else {
  					copyAssetsFile(gfNm,overlayCounter,1,1);
  				}
  				
  				setOverlayButtonSelection();
  				
			}
  			}

		});
    	 
    	 
    	 btnOverlayflyingbubbles.setOnClickListener(new View.OnClickListener() {
   			@Override
			public void onClick(View v) {
   				
   				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
   				
       	        	
   				gfNm="overlay_flyingbubbles";
   				// The tile with id overlayCrackers selects overlay_flyingbubbles: 20 frames of 100
   				// ms each.
   				overlayCounter=19;
   				overlaySpeedValueFR = 10;
   				 
   				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

   				File[] imgFiles=imageDirectory.listFiles();

   				if (imgFiles !=null && imgFiles.length > overlayCounter) {
   					inflateOverlays(gfNm,overlayCounter,1,1);
   				} else {
   					copyAssetsFile(gfNm,overlayCounter,1,1);
   				}
   				
   				setOverlayButtonSelection();
   				
			}
   			}

		});
    	 
    	 
    	 btnOverlayWind.setOnClickListener(new View.OnClickListener() {
    			@Override
			public void onClick(View v) {
    				
    				if(progStart) {
  				  
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
    				
       	        	
    				gfNm="overlay_wind";
    				// Wind uses 30 frames of 100 ms each, a 3 s loop.
    				overlayCounter=29;
    				overlaySpeedValueFR = 10;
    				
    				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

    				File[] imgFiles=imageDirectory.listFiles();

    				if (imgFiles !=null && imgFiles.length > overlayCounter) {
    					inflateOverlays(gfNm,overlayCounter,1,1);
    				} else {
    					copyAssetsFile(gfNm,overlayCounter,1,1);
    				}
    				
    				setOverlayButtonSelection();
    				
			}
    			}

		});
    	 
    	 
    	 btnOverlayFallingStars.setOnClickListener(new View.OnClickListener() {
    			@Override
			public void onClick(View v) {
    				
    				if(progStart) {
   				  
   				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
    				
    				
       	        	
    				gfNm="overlay_falling_stars";
    				// Falling stars uses 20 frames of 1000/9 = 111 ms each, and export receives 7
    				// as its frame-rate value.
    				overlayCounter=19;
    				overlaySpeedValueFR = 9;
    				
    				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

    				File[] imgFiles=imageDirectory.listFiles();

    				if (imgFiles !=null && imgFiles.length > overlayCounter) {
    					inflateOverlays(gfNm,overlayCounter,1,1);
    				} else {
    					copyAssetsFile(gfNm,overlayCounter,1,1);
    				}
    				
    				setOverlayButtonSelection();
    				
			}
    			}

		});
    
    	 btnOverlayHeartWind.setOnClickListener(new View.OnClickListener() {
   			@Override
			public void onClick(View v) {
   				
   				if(progStart) {
  				
  				try {
 					if (mVideoView.isPlaying()) {
 						performVideoViewClick();
 					}
 					}
 					catch (Exception e) {
 					}
   				
   				
       	        	
   				gfNm="overlay_heart_wind";
   				// Heart wind uses 30 frames of 100 ms each.
   				overlayCounter=29;
   				overlaySpeedValueFR = 10;
   				
   				File imageDirectory = new File(BgOverlayActivity.TARGET_BASE_PATH+gfNm);

   				File[] imgFiles=imageDirectory.listFiles();

   				if (imgFiles !=null && imgFiles.length > overlayCounter) {
   					inflateOverlays(gfNm,overlayCounter,1,1);
   				} else {
   					copyAssetsFile(gfNm,overlayCounter,1,1);
   				}
   				
   				setOverlayButtonSelection();
				
			}
   			}

		});
    }

	/**
	 * Shows a modal dialog and clears progStart, then builds the overlay animation on a worker
	 * thread from frames already on disk. On the UI thread it installs the animation, dismisses
	 * the dialog (whose listener sets progStart back to true), sizes the overlay to the video and
	 * leaves it stopped until play. Frame timing reads the overlaySpeedValueFR field at run time
	 * rather than taking it as an argument.
	 */
	public void inflateOverlays(final String gfNm, final int overlayCounter, final int loopCounter, final int flag) {

		pd = new ProgressDialog(this);
		pd.setMessage("loading");
		pd.show();
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		progStart = false;

		pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				progStart = true;
			}
		});

		new Thread(new Runnable() {
			public void run() {

				// anim is also read on the UI thread by startAnim and endAnim, so the new animation
				// is built in a local and assigned to anim only on the UI thread.
				
				Runtime r = Runtime.getRuntime();
		        // Garbage collection is requested before decoding, and again every 40 frames (at i
		        // = 0, 40, 80 and so on).
		        r.gc();
		        r.gc();
				
				final AnimationDrawable newAnim = new AnimationDrawable();
				// Steps by loopCounter; every caller in this class passes 1, so each frame is
				// loaded.
				for (int i = 0; i < overlayCounter+1; i=i+loopCounter) {
					// Pads the frame number to four digits: 7 becomes img0007, 15 becomes img0015
					// and 120 becomes img0120.
					if(i<10)
					{						
						imOverlayPath=TARGET_BASE_PATH+gfNm+"/img000"+i+".png";
					}
					else if(i<100)
					{						
						imOverlayPath=TARGET_BASE_PATH+gfNm+"/img00"+i+".png";
					}
					else
					{						
						imOverlayPath=TARGET_BASE_PATH+gfNm+"/img0"+i+".png";
					}

					myDrawable = new BitmapDrawable(getResources(),imOverlayPath);

					// Frame time is 1000/fps scaled by loopCounter/flag. With both set to 1, 10
					// fps gives 100 ms.
					int overlayAnimPlay = ((1000/overlaySpeedValueFR));
					
					overlayAnimPlay = (overlayAnimPlay*loopCounter)/flag;

					newAnim.addFrame(myDrawable,	overlayAnimPlay);
					if (i % 40 == 0) {
						Runtime r1 = Runtime.getRuntime();
						r1.gc();
					}
				}
				newAnim.setOneShot(false);
				newAnim.stop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// anim is assigned only here on the UI thread, where startAnim and endAnim
						// read it.
						anim = newAnim;
						imOverlay.setImageDrawable(anim);
						pd.dismiss();
						RelativeLayout.LayoutParams rlparamsImOverlay = (RelativeLayout.LayoutParams) imOverlay.getLayoutParams();
						rlparamsImOverlay.height=mVideoView.getHeight();
						rlparamsImOverlay.width=mVideoView.getWidth();
						imOverlay.setLayoutParams(rlparamsImOverlay);
						imOverlay.setVisibility(View.VISIBLE);
						// The overlay stays stopped until performVideoViewClick calls startAnim.
						anim.stop();
					}
				});
			}
		}).start();

	}

	/**
	 * Same result as inflateOverlays, but first copies the asset folder to storage on the worker
	 * thread. The dialog is created through runOnUiThread, so it appears, and progStart turns
	 * false, only when the UI thread runs that task, while the copy may already be under way.
	 */
	public  void copyAssetsFile(final String fldrNm, final int ovCount, final int loopInc, final int flag) {
	    new Thread(new Runnable() {
	        public void run() {
	        	
	        	runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd= new ProgressDialog(BgOverlayActivity.this);
						pd.setMessage("loading");
						pd.show();
						pd.setCanceledOnTouchOutside(false);
						pd.setCancelable(false);
						progStart=false;
						pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								progStart=true;
							}
						});
						
					}
	        		
	        	});
	        	
	        	// The copy finishes before any frame is decoded because both steps run one after
	        	// the other on this worker.
	        	copyFileOrDir(fldrNm);
	        	
			  	Runtime r = Runtime.getRuntime();
			  	r.gc();
			  	r.gc();
			  	r.gc();
			  	
				final AnimationDrawable newAnim = new AnimationDrawable();
				// Same frame loop as inflateOverlays; loopInc plays the role of loopCounter there.
				for (int i = 0; i < ovCount+1; i=i+loopInc) {
					if(i<10)
					{						
						imOverlayPath=TARGET_BASE_PATH+fldrNm+"/img000"+i+".png";
					}
					else if(i<100)
					{						
						imOverlayPath=TARGET_BASE_PATH+fldrNm+"/img00"+i+".png";
					}
					else
					{						
						imOverlayPath=TARGET_BASE_PATH+fldrNm+"/img0"+i+".png";
					}

					myDrawable = new BitmapDrawable(getResources(),imOverlayPath);

					int overlayAnimPlay = ((1000/overlaySpeedValueFR));
					
					overlayAnimPlay = (overlayAnimPlay*loopInc)/flag;

					newAnim.addFrame(myDrawable,	overlayAnimPlay);
					if (i % 40 == 0) {
						Runtime r1 = Runtime.getRuntime();
						r1.gc();
					}
				}
				newAnim.setOneShot(false);
				newAnim.stop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						anim = newAnim;
						imOverlay.setImageDrawable(anim);
						pd.dismiss();
						RelativeLayout.LayoutParams rlparamsImOverlay = (RelativeLayout.LayoutParams) imOverlay.getLayoutParams();
						rlparamsImOverlay.height=mVideoView.getHeight();
						rlparamsImOverlay.width=mVideoView.getWidth();
						imOverlay.setLayoutParams(rlparamsImOverlay);
						imOverlay.setVisibility(View.VISIBLE);
						anim.stop();
					}
				});
	        	
	        }
	    }).start();
	}

	 /**
	  * Copies an asset path recursively to TARGET_BASE_PATH + path. A path whose listing is empty
	  * is treated as a file. For a folder, the target directory is created before its children are
	  * copied. For example, "overlay_rainfall" creates that folder and copies each of its entries
	  * as overlay_rainfall/<entry>. Paths starting with images, sounds or webkit are neither
	  * created nor entered. An IOException ends that branch silently.
	  */
	 private void copyFileOrDir(String path) {
			AssetManager assetManager = this.getAssets();
			String assets[] = null;
			try {
				assets = assetManager.list(path);
				if (assets.length == 0) {
					copyFile(path);
				} else {
					String fullPath = TARGET_BASE_PATH + path;
					File dir = new File(fullPath);
					if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
						dir.mkdirs();
					for (int i = 0; i < assets.length; ++i) {
						String p;
						// An empty path is the asset root, so children get no leading folder and
						// slash.
						if (path.equals(""))
							p = "";
						else
							p = path + "/";

						if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
							copyFileOrDir(p + assets[i]);
					}
				}
			} catch (IOException ex) {}
		}

		/**
		 * Copies one asset to storage in 1 KB chunks. On any exception the partial target file is
		 * deleted. The finally block closes any stream still open. Afterwards the media scanner is
		 * asked to index the target path, and errors from that request are ignored.
		 */
		private void copyFile(String filename) {
			AssetManager assetManager = this.getAssets();

			InputStream in = null;
			OutputStream out = null;
			String newFileName = null;
			try {
				in = assetManager.open(filename);
				// a ".jpg" suffix is stripped from the copied file name
				if (filename.endsWith(".jpg"))
					newFileName = TARGET_BASE_PATH + filename.substring(0, filename.length() - 4);
				else
					newFileName = TARGET_BASE_PATH + filename;
				out = new FileOutputStream(newFileName);

				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (Exception e) {
				// Deletes the partial file so a later listFiles count does not include a broken
				// frame.
				if (newFileName != null) new File(newFileName).delete();
			} finally {
				try { if (in != null) in.close(); } catch (IOException e) {}
				try { if (out != null) out.close(); } catch (IOException e) {}
			}
			try {
				MediaScannerConnection.scanFile(this, new String[] { newFileName }, null, new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			} catch (Exception e) {

			}

		}
	
	/**
	 * Stopping or starting is skipped when anim is null, which is the case with no overlay
	 * selected or before a loader has finished.
	 */
	public void endAnim()
	{		
			if(anim!=null)anim.stop();
	}
	
	public void startAnim()
	{		
			if(anim!=null)anim.start();
	}
	    
		/**
		 * Formats milliseconds as HH:MM:SS, dropping the leftover milliseconds and not capping
		 * hours. For example, 3725000 gives 01:02:05.
		 */
		public static String getTimeForTrackFormat(int timeInMills) {
			return (String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMills), TimeUnit.MILLISECONDS.toMinutes(timeInMills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMills)), TimeUnit.MILLISECONDS.toSeconds(timeInMills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMills))));
		}
		
		/**
		 * Formats as minutes:seconds, with minutes not capped at 60. The flag only zero-pads
		 * minutes below 10: 125000 gives "02:05" with true and "2:05" with false, and 3725000
		 * gives "62:05".
		 */
		public static String getTimeForTrackFormat(int mSec,boolean withMillisecond) {
			int min = mSec / (60 * 1000);
			int sec = (mSec - min * 60 * 1000) / 1000;
			String s = (""+(withMillisecond && min < 10? "0" : "")+min+":");
			if (sec < 10) s = s+"0";
			s = s+sec;
			return s;
		}
		
		/**
		 * Returns a new path VideoEditors/OverlayVideo/VideoEditor<currentTimeMillis>.mp4 and
		 * creates the folder if needed. Below API 19 it uses SECONDARY_STORAGE when that variable
		 * is set and has at least 150,000,000 bytes free (getFreeSpace counts bytes). It falls
		 * back to primary external storage when space is low or the folder cannot be made. On API
		 * 19 and later it always uses primary external storage.
		 */
		public static String getVideoOutputPath(String extension)
		{
			File file;
				if (Build.VERSION.SDK_INT < 19) {
				
			if(System.getenv("SECONDARY_STORAGE")!=null)
			{		
				file =new File(System.getenv("SECONDARY_STORAGE")+"/VideoEditors/OverlayVideo");	
				File sdcardFile = new File(System.getenv("SECONDARY_STORAGE"));	
				if(sdcardFile.getFreeSpace() < 150000000) {
					file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/OverlayVideo");
					if (!file.exists())
						file.mkdirs();
				} else if (!file.exists()) {
					if(!file.mkdirs()) {
						file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/OverlayVideo");
						if (!file.exists())
							file.mkdirs();
					}
				}
				
			}
			else
			{
				file =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/OverlayVideo");
				if (!file.exists())
				file.mkdirs();
			}
				} else {
					file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/OverlayVideo");
					if (!file.exists())
					file.mkdirs();
				}
				
			// The millisecond timestamp keeps successive exports from reusing one name.
			return file.getAbsolutePath() +"/VideoEditor"+System.currentTimeMillis()+".mp4";
				
		}
		
	 /**
	  * px = dp * densityDpi / 160, truncated toward zero. For example, 6 dp is 18 px at 480 dpi
	  * and 9 px at 240 dpi.
	  */
	 private static int convertDpToPixel(float dp, Context context){
	      Resources resources = context.getResources();
	      DisplayMetrics metrics = resources.getDisplayMetrics();
	      int px = (int) (dp * (metrics.densityDpi / 160f));
	      return px;
	 }
		
		/**
		 * The inverse of the above, with no rounding: 18 px at 480 dpi gives 6.0.
		 */
		public static float convertPixelsToDp(float px,Context context){
		    Resources resources = context.getResources();
		    DisplayMetrics metrics = resources.getDisplayMetrics();
		    float dp = px / (metrics.densityDpi / 160f);
		    return dp;
		}	
 
	 /**
	  * Sizes two filler views around the letterboxed video inside the displayWidth square.
	  * vidHeight and vidWidth only choose the orientation; the bar sizes come from the video view
	  * itself. A tall video gets left and right bars, a wide video gets top and bottom bars, and a
	  * square one changes nothing.
	  */
	 public void setLayoutBg(double vidHeight,double vidWidth,double displayWidth)
		{
		 
				double vidToRoutY=displayWidth - mVideoView.getWidth();
				double vidToRoutX=displayWidth - mVideoView.getHeight();
		
				if(vidHeight > vidWidth)
				{
				RelativeLayout.LayoutParams rlparamsTopLeftview = (RelativeLayout.LayoutParams) vdViewTopLeftLayout.getLayoutParams();
				rlparamsTopLeftview.height=mVideoView.getHeight();
				// The cast to int happens before dividing by 2. For example, a 1080 px square with
				// a 608 px wide video gives 472 / 2 = 236 px per side.
				rlparamsTopLeftview.width=(int) vidToRoutY/2;
				vdViewTopLeftLayout.setLayoutParams(rlparamsTopLeftview);
				
				RelativeLayout.LayoutParams rlparamsBottonRightview = (RelativeLayout.LayoutParams) getVdViewbottomRightLayout.getLayoutParams();
				rlparamsBottonRightview.height=mVideoView.getHeight();
				rlparamsBottonRightview.width=(int) vidToRoutY/2;
				rlparamsBottonRightview.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				getVdViewbottomRightLayout.setLayoutParams(rlparamsBottonRightview);				
				}
				else if(vidWidth > vidHeight)
				{
				RelativeLayout.LayoutParams rlparamsTopLeftview = (RelativeLayout.LayoutParams) vdViewTopLeftLayout.getLayoutParams();
				rlparamsTopLeftview.height=(int) vidToRoutX/2;
				rlparamsTopLeftview.width=mVideoView.getWidth();
				vdViewTopLeftLayout.setLayoutParams(rlparamsTopLeftview);
				
				RelativeLayout.LayoutParams rlparamsBottonRightview = (RelativeLayout.LayoutParams) getVdViewbottomRightLayout.getLayoutParams();
				rlparamsBottonRightview.height=(int) vidToRoutX/2;
				rlparamsBottonRightview.width=mVideoView.getWidth();
				rlparamsBottonRightview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				getVdViewbottomRightLayout.setLayoutParams(rlparamsBottonRightview);	
				}
		}
	 
	 /**
	  * Makes sure each level of the hidden files path, down to textdir, exists, creating one level
	  * at a time. mkdirs failures are ignored.
	  */
	 public void createTextDir()
	  	{
	  		File dir = new File("/sdcard/Android");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			dir = new File("/sdcard/Android/data");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			dir = new File("/sdcard/Android/data/com.dorsalia.videoeditor");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			dir = new File("/sdcard/Android/data/com.dorsalia.videoeditor/.files");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			dir = new File("/sdcard/Android/data/com.dorsalia.videoeditor/.files/textdir");
			if (!dir.exists()) {
				dir.mkdirs();
			}
	  		
	  	}
	 
	 /**
	  * Confirms removal of the current overlay. Yes applies the same reset as the None tile and
	  * leaves picker mode; No just closes the dialog.
	  */
	 public void discardAlertSticker()
	 {
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BgOverlayActivity.this);

			// Setting Dialog Title
			alertDialogBuilder.setTitle("Info");

			// Setting Dialog Message

			alertDialogBuilder.setMessage("DO you want to Remove Overlay.");

			// Setting Cancelable
			alertDialogBuilder.setCancelable(false);

			// Setting Positive Yes Button
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					// The reset matches the None tile, plus the return to the main bar.
					gfNm="none";
					overlaySpeedValueFR = 10;
					overlayCounter=0;
					
					anim=null;
					imOverlay.setImageDrawable(null);
					screenType=0;
					btnLayoutView.setVisibility(View.VISIBLE);
					overlayKeyboard.setVisibility(View.GONE);
					videoPlayBtn.setVisibility(View.VISIBLE);
					trimbtndoneNext.setVisibility(View.GONE);
					trimbtndone.setVisibility(View.VISIBLE);
					
					dialog.cancel();
					
				}
			});

			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});

			// Creating Alert Dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// Showing Alert Message
			alertDialog.setIcon(R.drawable.info);
			alertDialog.show();
	}   
	 
		/**
		 * First paints all ten tiles white with black text and the plain square background. It
		 * then highlights the one tile whose name matches gfNm, ignoring case. An unknown name
		 * leaves every tile plain.
		 */
		public void setOverlayButtonSelection()
		{
			txtOverlayNone.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayOldMovie.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlaySnowfall.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlaySnowBrust.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayRainFall.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayBubbles.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayflyingbubbles.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayWind.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayFallingStars.setBackgroundColor(Color.parseColor("#ffffff"));
			txtOverlayHeartWind.setBackgroundColor(Color.parseColor("#ffffff"
					+ ""));
			
			txtOverlayNone.setTextColor(Color.parseColor("#000000"));
			txtOverlayOldMovie.setTextColor(Color.parseColor("#000000"));
			txtOverlaySnowfall.setTextColor(Color.parseColor("#000000"));
			txtOverlaySnowBrust.setTextColor(Color.parseColor("#000000"));
			txtOverlayRainFall.setTextColor(Color.parseColor("#000000"));
			txtOverlayBubbles.setTextColor(Color.parseColor("#000000"));
			txtOverlayflyingbubbles.setTextColor(Color.parseColor("#000000"));
			txtOverlayWind.setTextColor(Color.parseColor("#000000"));
			txtOverlayFallingStars.setTextColor(Color.parseColor("#000000"));
			txtOverlayHeartWind.setTextColor(Color.parseColor("#000000"));
			
			btnOverlayNone.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayOldMovie.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlaySnowfall.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlaySnowBrust.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayRainFall.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayBubbles.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayflyingbubbles.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayWind.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayFallingStars.setBackgroundResource(R.drawable.thumb_square_white);
			btnOverlayHeartWind.setBackgroundResource(R.drawable.thumb_square_white);
			
			
			if(gfNm.equalsIgnoreCase("none"))
			{
				txtOverlayNone.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayNone.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayNone.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_old_movie"))
			{
				txtOverlayOldMovie.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayOldMovie.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayOldMovie.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_snow_fall"))
			{
				txtOverlaySnowfall.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlaySnowfall.setTextColor(Color.parseColor("#ffffff"));
				btnOverlaySnowfall.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_star_brust"))
			{
				txtOverlaySnowBrust.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlaySnowBrust.setTextColor(Color.parseColor("#ffffff"));
				btnOverlaySnowBrust.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_rainfall"))
			{
				txtOverlayRainFall.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayRainFall.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayRainFall.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_bubbles"))
			{
				txtOverlayBubbles.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayBubbles.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayBubbles.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_flyingbubbles"))
			{
				txtOverlayflyingbubbles.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayflyingbubbles.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayflyingbubbles.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_wind"))
			{
				txtOverlayWind.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayWind.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayWind.setBackgroundResource(R.drawable.thumb_stkr_selection);
				}
			else if(gfNm.equalsIgnoreCase("overlay_falling_stars"))
			{
				txtOverlayFallingStars.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayFallingStars.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayFallingStars.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
			else if(gfNm.equalsIgnoreCase("overlay_heart_wind"))
			{
				txtOverlayHeartWind.setBackgroundColor(Color.parseColor("#4fa2f2"));
				txtOverlayHeartWind.setTextColor(Color.parseColor("#ffffff"));
				btnOverlayHeartWind.setBackgroundResource(R.drawable.thumb_stkr_selection);
				
			}
		}
		
		/**
		 * In picker mode this behaves like the on-screen back button. On the main bar it shows an
		 * ad and then lets the default back handling close the activity.
		 */
		@Override
		public void onBackPressed() {
			if(screenType!=0)
			{
				if(!gfNm.equalsIgnoreCase("none"))
				{
					discardAlertSticker();
				}
				else
				{
					screenType=0;
					btnLayoutView.setVisibility(View.VISIBLE);
					overlayKeyboard.setVisibility(View.GONE);
					videoPlayBtn.setVisibility(View.VISIBLE);
					trimbtndoneNext.setVisibility(View.GONE);
					trimbtndone.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				AdSettingsGoogle.ShowingAd(BgOverlayActivity.this, 306, false, "Back_Overlay_Activity", false);
				super.onBackPressed();
			}
			
			// Set on every back press, so the overlay tiles respond again afterwards.
			progStart = true;
		}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so other classes see no running instance.
		actContext = null;
		AdSettingsGoogle.setUnsetBannerAd("ondestroy",BgOverlayActivity.this);
		progStart = true;
	}
	
	/**
	 * Loads the bold font from assets on each call and upper-cases the title text in place.
	 */
	public void setTopFont() {
		TextView txt = (TextView) findViewById(R.id.centerText);

		Typeface custom_font = Typeface.createFromAsset(getAssets(),"fonts/OpenSans_Bold.ttf");

		txt.setTypeface(custom_font);
		txt.setText(txt.getText().toString().toUpperCase());
	}
}
