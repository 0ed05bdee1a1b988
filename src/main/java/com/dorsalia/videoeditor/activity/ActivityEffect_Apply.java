/*
 * Lets the user preview a video, scrub through it, pick one colour or filter effect from a strip
 * of tiles, and hand the render job to the FFmpeg broadcast helper. onCreate sizes the square
 * video area, wires the player, seek bar and buttons, and loads the video from the "videouri"
 * intent extra. Once the player is prepared it fills MP_DURATION and the static trim bounds
 * Start_TIME and END_TIME, which every render request reads. Tapping an effect tile stores its
 * name in efctName, redraws the tile highlight and starts a short preview render; the done button
 * renders the whole clip with the current effect. StateObserver polls playback every 50 ms while
 * the video plays, keeping the seek bar and start label in step.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.MyResources;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Only one instance is expected at a time, because the static context field and the static trim
 * bounds are overwritten by each new instance.
 */
public class ActivityEffect_Apply extends Activity {
	private int ADD_STICKERS_ACTIVITY = 1111;
	public static int mProgressStatus = 0;

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
	 */
	public static ActivityEffect_Apply context;
	RelativeLayout canvas;
	RelativeLayout frmLayout;
	String videoSource;
	Editable sTime, eTime;
	TextView txtStartTime, txtMidTime;
	TextView txtEndTime;
	ImageButton backbtn, trimbtndone;
	SeekBar vidPlaySeek;
	Button videoPlayBtn;
	public static String videoPath;

	/**
	 * Trim bounds in milliseconds, shared by every instance. seekLayout sets them to 0 and the
	 * full duration, so each render covers the whole clip from the start.
	 */
	static long Start_TIME, END_TIME;
	int vWidth, vHeight;
	MediaController controller = null;
	VideoView mvideoView;
	Uri myUri;
	/**
	 * Clip length in milliseconds, filled in onPrepared. It stays 0 until the player has prepared
	 * the video, and it is also the seek bar maximum.
	 */
	public int MP_DURATION;

	boolean activityStarted = false;
	Boolean progressDialogCanceledFlag = false;
	Button progressCancelButton;
	ProgressDialog pd = null;
	/**
	 * Effect key sent to the renderer and matched, ignoring case, by setOverlayButtonSelection.
	 * "none" selects the no-effect tile.
	 */
	String efctName = "none";
	LinearLayout btnEfNone, btnEFNegative, btnEFSepia, btnEFGray, btnEFLighter,
			btnEFHue, btnEFsharpen, btnEFblur, btnEFemboss, btnEFColorNegative,
			btnEfCrossProcess, btnEFdarker, btnEFincrease_contrast,btnEFbrightness,btnEFVignette,
			btnEFlinear_contrast, btnEFmedium_contrast, btnEFstrong_contrast,btnEFvintage;
	TextView txtEfNone, txtEFNegative, txtEFSepia, txtEFGray, txtEFLighter,
			txtEFHue, txtEFsharpen, txtEFblur, txtEFemboss, txtEFColorNegative,
			txtEfCrossProcess, txtEFdarker, txtEFincrease_contrast,txtEFbrightness,txtEFVignette,
			txtEFlinear_contrast, txtEFmedium_contrast, txtEFstrong_contrast,txtEFvintage;
	LinearLayout effectKeyboardView;
	int orientation=0;
	/**
	 * End of the preview render in milliseconds. onPrepared lowers it to the clip length for clips
	 * shorter than 5 s.
	 */
	long previewTime=5000;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed() runs first, so the activity is already finishing when the ad call
		// is made.
		AdSettingsGoogle.ShowingAd(ActivityEffect_Apply.this,314,false,"Back_Effect_Activity",false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_add_effect);
		activityStarted = true;
		context = this;
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AdSettingsGoogle.ShowingAd(ActivityEffect_Apply.this,114,true,"Effect_Activity",false);
		setTopFont();
		vidPlaySeek = (SeekBar) findViewById(R.id.seek_bar);
		mvideoView = (VideoView) findViewById(R.id.video_view);
		canvas = (RelativeLayout) findViewById(R.id.gifLayout);
		effectKeyboardView = (LinearLayout) findViewById(R.id.effect_buttons_view);
		videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
		backbtn = (ImageButton) findViewById(R.id.backButton);
		trimbtndone = (ImageButton) findViewById(R.id.trim_button);
		txtStartTime = (TextView) findViewById(R.id.left_pointer);
		txtMidTime = (TextView) findViewById(R.id.mid_pointer);
		txtEndTime = (TextView) findViewById(R.id.right_pointer);
		frmLayout=(RelativeLayout)findViewById(R.id.fmlayout);

		// The extra must be present: a null value would make Uri.parse throw further down in this
		// method.
		videoSource=getIntent().getStringExtra("videouri");
		Display dm = getWindowManager().getDefaultDisplay();
		displayWidth = dm.getWidth();
		displayHeight = dm.getHeight();
		RelativeLayout vidLayy = (RelativeLayout) findViewById(R.id.vidAndSeekLayout);
		LinearLayout.LayoutParams vidLayyParams = (LinearLayout.LayoutParams) vidLayy
				.getLayoutParams();
		// The video area is as wide as the screen and 6 dp taller than it, which leaves room for
		// the seek bar. For example, 1080 px wide at 480 dpi gives a height of 1080 + 18 = 1098
		// px.
		vidLayyParams.height = displayWidth+convertDpToPixel(6, this);
		vidLayyParams.width = displayWidth;
		vidLayy.setLayoutParams(vidLayyParams);

		RelativeLayout outForSqVid = (RelativeLayout) findViewById(R.id.rout);
		RelativeLayout.LayoutParams outVidLayyParams = (RelativeLayout.LayoutParams) outForSqVid
				.getLayoutParams();
		// The inner container is a square of screen width, so the video area is square whatever
		// the clip's aspect ratio.
		outVidLayyParams.height = displayWidth;
		outVidLayyParams.width = displayWidth;
		outForSqVid.setLayoutParams(outVidLayyParams);
		// myUri must be set before VideoSeekBar, which passes it to the player.
		myUri=Uri.parse(videoSource);
		VideoSeekBar();
		effectBtnListners();
		backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityEffect_Apply.this.finish();

			}
		});
		// Starts the full-length render: the range Start_TIME..END_TIME, output under
		// EffectsVideo, and the current effect.
		trimbtndone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The text after the last "." of the URI is taken as the extension. If the URI has
				// no ".", lastIndexOf gives -1 and the whole string is used.
				String finalVideoPath=getVideoOutputPath(myUri.toString()
						.trim().substring(
								myUri.toString()
										.trim().lastIndexOf(".") + 1,
										myUri.toString()
										.trim().length()));
				
				// Argument order: source URI, start ms, end ms, output path, effect key, and a
				// final flag that is "1" here and "0" for the preview in previewDone.
				String[] arrFinal=new String[]{""+myUri,""+Start_TIME,""+END_TIME,finalVideoPath,efctName,"1"};
				// The render length is stored both in the receiver's static field and in
				// preferences before the process starts. For example, bounds 0 and 42000 give
				// 42000 ms.
				FFmpegBroadCastReciever.TotalTime=END_TIME-Start_TIME;
				
				SharedPref.setPreferences(ActivityEffect_Apply.this,SharedPref.TotalTime_string,END_TIME-Start_TIME);
				
				FFmpegBroadCastReciever ffmpegBroadcast=new FFmpegBroadCastReciever();
				ffmpegBroadcast.startAllProcessAndRegisterBroadcast(arrFinal,"effect",ActivityEffect_Apply.this);

			}
		});
		effectKeyboardView.setVisibility(View.VISIBLE);
		// The play button and a tap on the video frame do the same thing: toggle play and pause.
		videoPlayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});
		frmLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	int displayWidth, displayHeight;

	/**
	 * Loads myUri into the VideoView and registers the prepared, error and completion listeners.
	 * The trim bounds and seek bar are set up only once the player reports it is prepared.
	 */
	public void VideoSeekBar() {

		mvideoView.setVideoURI(myUri);
		mvideoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// activityStarted is set in onCreate before this listener is registered, so this
				// branch is the one the shown code takes.
				if (activityStarted) {
					vWidth = mp.getVideoWidth();
					vHeight = mp.getVideoHeight();
					MP_DURATION = mp.getDuration();
					
					// Clamps the preview end to the clip. For example, a 3000 ms clip turns the
					// default 5000 into 3000, so the preview request never asks for time past the
					// end.
					if(previewTime>MP_DURATION)
					previewTime=MP_DURATION;
					END_TIME=MP_DURATION;
					seekLayout(0, MP_DURATION);
					// start() followed at once by pause() leaves the player paused, and the seek
					// then moves it to 300 ms.
					mvideoView.start();
					mvideoView.pause();
					mvideoView.seekTo(300);

				} else {
					seekLayout(0, MP_DURATION);
					mvideoView.start();
					mvideoView.pause();
					mvideoView.seekTo(0);
				}

			}
		});
		// Returning false leaves the error unhandled here, so VideoView's own error handling runs.
		mvideoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		// When playback ends, the player is rewound to 100 ms and the seek bar to 0, so the next
		// play starts near the beginning.
		mvideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mvideoView.seekTo(100);
				vidPlaySeek.setProgress(0);
			}
		});

	}

	/**
	 * Fills the three time labels, makes the seek bar count in milliseconds up to MP_DURATION, and
	 * resets the trim bounds to the full clip. Seek bar progress can then be passed straight to
	 * seekTo.
	 */
	public void seekLayout(int startvidTime, int endvidTime) {
		txtStartTime.setText("" + getTimeForTrackFormat(startvidTime));
		txtEndTime.setText("" + getTimeForTrackFormat(endvidTime));
		txtMidTime.setText("" + getTimeForTrackFormat(endvidTime - startvidTime));

		// With the maximum equal to the duration in ms, one unit of progress is one millisecond.
		vidPlaySeek.setMax(MP_DURATION);
		vidPlaySeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// This also fires for setProgress calls from StateObserver, so during
						// playback the middle label shows the current position, not the clip
						// length that seekLayout put there.
						txtMidTime
								.setText(getTimeForTrackFormat(progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

						// Playback is paused when a drag begins, so the player does not move
						// against the user's finger.
						if (mvideoView.isPlaying()) {

							mvideoView.pause();
							videoPlayBtn
									.setBackgroundResource(R.drawable.thumb_trim_play);
						}
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The player seeks only when the drag ends and then stays paused. Pressing
						// play resumes from this point through performVideoViewClick.
						mvideoView.seekTo(seekBar.getProgress());
						txtMidTime
								.setText(getTimeForTrackFormat(seekBar.getProgress()));
					}
				});
		// Overwrites the static bounds each time the player is prepared, which discards any
		// earlier values.
		Start_TIME = 0;
		END_TIME = MP_DURATION;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		AdSettingsGoogle.setUnsetBannerAd("onresume", ActivityEffect_Apply.this);
		super.onResume();
		if (mvideoView != null) {
			// Reopens the video released by stopPlayback in onPause.
			mvideoView.resume();
		}
	}

	/**
	 * Created together with the activity on the main thread, so the Handler is bound to the main
	 * looper and its callbacks may touch views.
	 */
	private StateObserver videoStateObserver = new StateObserver();

	// Polls the playback position every 50 ms to keep the seek bar and time label in sync.
	public class StateObserver extends Handler {
		private boolean alreadyStarted = false;

		/**
		 * Each run posts a fresh empty message, and handleMessage decides whether to schedule the
		 * next one.
		 */
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				sendEmptyMessage(0);
			}
		};

		/**
		 * The alreadyStarted guard stops repeated play taps from starting a second polling chain
		 * while one is pending.
		 */
		private void startVideoProgressObserving() {

			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared here and set again when the next poll is posted, so it stays set while
			// one is pending.
			alreadyStarted = false;
			// Polling continues only while the video plays and its position is below the clip
			// length. Otherwise the chain stops, because no new post is made.
			if (mvideoView.isPlaying()
					&& mvideoView.getCurrentPosition() < MP_DURATION) {

				vidPlaySeek.setProgress(mvideoView.getCurrentPosition());
				txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek
						.getProgress()));

				// Marks the chain as pending again before the next 50 ms post, so a play tap in
				// the meantime does not start a second chain.
				alreadyStarted = true;
				postDelayed(observerWork, 50);
			} else {
				// The video is still playing but has reached MP_DURATION, so it is paused and
				// rewound to 100 ms, and the seek bar is set back to 0.
				if (mvideoView.isPlaying()) {
					mvideoView.pause();
					videoPlayBtn
							.setBackgroundResource(R.drawable.thumb_trim_play);
					mvideoView.seekTo(100);
					vidPlaySeek.setProgress(0);
					txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek
							.getProgress()));
				}
				// Runs after the branch above, so it also covers the case just paused there: the
				// play icon is restored and the start label shows the seek bar position.
				if (!mvideoView.isPlaying()) {
					videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
					txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek
							.getProgress()));
				}

			}
		}
	}

	/**
	 * stopPlayback releases the player each time the activity leaves the foreground; onResume
	 * reopens it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AdSettingsGoogle.setUnsetBannerAd("onpause", ActivityEffect_Apply.this);
		if (mvideoView != null) {
			mvideoView.pause();
			mvideoView.stopPlayback();
		}
	}

	/**
	 * Toggles playback. Pausing keeps the seek bar where it is. Playing first seeks to the seek
	 * bar's position and then starts the polling that moves the bar forward.
	 */
	private void performVideoViewClick() {
		if (mvideoView.isPlaying()) {
			mvideoView.pause();
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
			txtStartTime
					.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));

		} else {
			// Seeking before start() makes playback resume from wherever the user left the seek
			// bar, not from the player's last position.
			mvideoView.seekTo(vidPlaySeek.getProgress());
			mvideoView.start();
			videoStateObserver.startVideoProgressObserving();
			txtStartTime
					.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
			videoPlayBtn
					.setBackgroundResource(R.drawable.thumb_trim_pause);

		}
	}

	/**
	 * Looks up the 19 tile views and their labels, draws the initial selection (the "none" tile at
	 * first), and gives each tile a click handler that sets efctName. Every tile except "none"
	 * then asks for a preview render.
	 */
	public void effectBtnListners() {
		txtEfNone = (TextView) findViewById(R.id.txteffectNone);
		txtEFNegative = (TextView) findViewById(R.id.txteffectblackWhite);
		txtEFSepia = (TextView) findViewById(R.id.txteffectSepia);
		txtEFGray = (TextView) findViewById(R.id.txteffectGrayScale);
		txtEFLighter = (TextView) findViewById(R.id.txteffectLighter);
		txtEFHue = (TextView) findViewById(R.id.txteffectHue);
		txtEFsharpen = (TextView) findViewById(R.id.txteffectSharpen);
		txtEFblur = (TextView) findViewById(R.id.txteffectBlur);
		txtEFemboss = (TextView) findViewById(R.id.txteffectEmboss);
		txtEFColorNegative = (TextView) findViewById(R.id.txteffectcolorNagative);
		txtEfCrossProcess = (TextView) findViewById(R.id.txteffectCrossProcess);
		txtEFdarker = (TextView) findViewById(R.id.txteffectDarker);
		txtEFincrease_contrast = (TextView) findViewById(R.id.txteffectIncreaseContrast);
		txtEFlinear_contrast = (TextView) findViewById(R.id.txteffectLinearContrast);
		txtEFmedium_contrast = (TextView) findViewById(R.id.txteffectMediumContrast);
		txtEFstrong_contrast = (TextView) findViewById(R.id.txteffectStrongContrast);
		txtEFvintage = (TextView) findViewById(R.id.txteffectVintage);
		txtEFbrightness = (TextView) findViewById(R.id.txteffectBrightness);
		txtEFVignette = (TextView) findViewById(R.id.txteffectVignette);
		btnEfNone = (LinearLayout) findViewById(R.id.effectNone);
		btnEFNegative = (LinearLayout) findViewById(R.id.effectblackWhite);
		btnEFSepia = (LinearLayout) findViewById(R.id.effectSepia);
		btnEFGray = (LinearLayout) findViewById(R.id.effectGrayScale);
		btnEFLighter = (LinearLayout) findViewById(R.id.effectLighter);
		btnEFHue = (LinearLayout) findViewById(R.id.effectHue);
		btnEFsharpen = (LinearLayout) findViewById(R.id.effectSharpen);
		btnEFblur = (LinearLayout) findViewById(R.id.effectBlur);
		btnEFemboss = (LinearLayout) findViewById(R.id.effectEmboss);
		btnEFColorNegative = (LinearLayout) findViewById(R.id.effectcolorNagative);
		btnEfCrossProcess = (LinearLayout) findViewById(R.id.effectCrossProcess);
		btnEFdarker = (LinearLayout) findViewById(R.id.effectDarker);
		btnEFincrease_contrast = (LinearLayout) findViewById(R.id.effectIncreaseContrast);
		btnEFlinear_contrast = (LinearLayout) findViewById(R.id.effectLinearContrast);
		btnEFmedium_contrast = (LinearLayout) findViewById(R.id.effectMediumContrast);
		btnEFstrong_contrast = (LinearLayout) findViewById(R.id.effectStrongContrast);
		btnEFvintage = (LinearLayout) findViewById(R.id.effectVintage);
		btnEFbrightness = (LinearLayout) findViewById(R.id.effectBrightness);
		btnEFVignette = (LinearLayout) findViewById(R.id.effectVignette);

		// Called before any click handler is set, so the tile for the starting value of efctName
		// is highlighted on first display.
		setOverlayButtonSelection();
		// Choosing "none" only changes the highlight; no preview is rendered for it.
		btnEfNone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "none";

				setOverlayButtonSelection();

			}
		});

		// Each handler uses the exact key that setOverlayButtonSelection tests, so the tile just
		// tapped becomes the highlighted one. A new tile must use the same string in both places.
		btnEFSepia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "Sepia";
				setOverlayButtonSelection();

				previewDone();
			}
		});

		// This tile sends the key "invert_color", whatever its view ids are named.
		btnEFNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "invert_color";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFGray.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "gray_scale";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFLighter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "lighter";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFHue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "Hue";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFsharpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "sharpen";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFblur.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "blur";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFemboss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "emboss";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFColorNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "ColorNegative";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEfCrossProcess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "CrossProcess";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFdarker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "darker";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFincrease_contrast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "increase_contrast";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFlinear_contrast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "linear_contrast";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFmedium_contrast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "medium_contrast";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFstrong_contrast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "strong_contrast";
				setOverlayButtonSelection();

				previewDone();
			}
		});

		btnEFvintage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "Vintage";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFbrightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "Brightness";
				setOverlayButtonSelection();

				previewDone();
			}
		});
		btnEFVignette.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				efctName = "Vignette";
				setOverlayButtonSelection();

				previewDone();
			}
		});

	}

	/**
	 * Formats milliseconds as HH:MM:SS. Minutes and seconds are the remainders left after whole
	 * hours and whole minutes. For example, 3723500 gives 1 hour, 62 - 60 = 2 minutes and 3723 -
	 * 3720 = 3 seconds, so "01:02:03". Partial seconds are dropped.
	 */
	public static String getTimeForTrackFormat(int videoPlayProgress) {
		String timestamp = String
				.format("%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(videoPlayProgress),
						TimeUnit.MILLISECONDS.toMinutes(videoPlayProgress)
								- TimeUnit.HOURS
										.toMinutes(TimeUnit.MILLISECONDS
												.toHours(videoPlayProgress)),
						TimeUnit.MILLISECONDS.toSeconds(videoPlayProgress)
								- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(videoPlayProgress)));
		return timestamp;
	}

	/**
	 * Formats milliseconds as M:SS with no hours part, so minutes can go past 59. For example,
	 * 125000 gives first = 2 and sec = 5, which is "02:05" when isShort is true and "2:05"
	 * otherwise.
	 */
	public static String getTimeForTrackFormat(int videoPlayProgress, boolean isShort) {
		String timestamp = "";
		int first = videoPlayProgress / (60 * 1000);
		int sec = (videoPlayProgress - (first * 60 * 1000)) / 1000;
		// The leading zero is added only for short format with fewer than 10 minutes, so 600000
		// prints "10:00" either way.
		if (isShort && first < 10) {
			timestamp = "0";
		}
		timestamp += first + ":";

		if (sec < 10) {
			timestamp += "0";
		}
		timestamp += sec;
		return timestamp;
	}

	/**
	 * Picks a storage directory, creating it if it does not exist, and returns a new file path
	 * there named VideoEditor followed by the current time in milliseconds and ".mp4". Two calls
	 * within the same millisecond return the same path.
	 */
	public static String getVideoOutputPath(String extension) {
		File dataDir;
		int APILEVEL = android.os.Build.VERSION.SDK_INT;
		// Below API level 19 the SECONDARY_STORAGE environment variable is tried first. On 19 and
		// above, primary external storage is always used.
		if (APILEVEL < 19) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				dataDir = new File(System.getenv("SECONDARY_STORAGE")
						+ "/VideoEditors/EffectsVideo");
				// Fall back to primary storage when the secondary one is nearly full
				if ((new File(System.getenv("SECONDARY_STORAGE")))
						.getFreeSpace() < 150000000) {
					// The directory is placed under primary external storage when the secondary
					// volume's free space is below the threshold.
					dataDir = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/VideoEditors/EffectsVideo");
					if (!dataDir.exists()) {
						dataDir.mkdirs();
					}
				} else {
					// The secondary directory is kept only if it already exists or mkdirs
					// succeeds; otherwise the primary path is used.
					if (!dataDir.exists()) {
						if (!dataDir.mkdirs()) {
							dataDir = new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/VideoEditors/EffectsVideo");
							if (!dataDir.exists()) {
								dataDir.mkdirs();
							}
						}
					}
				}
			} else {
				dataDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VideoEditors/EffectsVideo");
				if (!dataDir.exists()) {
					dataDir.mkdirs();
				}

			}
		} else {
			dataDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors/EffectsVideo");
			if (!dataDir.exists()) {
				dataDir.mkdirs();
			}

		}

		// The directory is chosen by the branches above; only the file name part changes from call
		// to call.
		String videoPath1 = dataDir.getAbsolutePath() + "/VideoEditor"
				+ System.currentTimeMillis() + ".mp4";
		return videoPath1;
	}

	/**
	 * Scales dp by densityDpi / 160 and truncates toward zero. For example, 6 dp at 480 dpi gives
	 * 6 × 3 = 18 px.
	 */
	private static int convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Inverse of convertDpToPixel but with no truncation, so 18 px at 480 dpi gives 6.0 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}
	
	/**
	 * Pauses playback, starts a preview render of Start_TIME..previewTime with the chosen effect,
	 * and stores a full-length argument array for later use. The preview and the stored array get
	 * separate output paths.
	 */
	public void previewDone() {
		if (mvideoView.isPlaying()) {
			mvideoView.pause();
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
		}
		// Same extension extraction as the done button: the text after the last "." of the URI.
		String ext = myUri.toString()
				.trim()
				.substring(
						myUri.toString().trim().lastIndexOf(".") + 1,
						myUri.toString().trim().length());

		String finalVideoPath=getVideoOutputPath(ext);
		// Same argument layout as the full render, but the end is previewTime and the last flag is
		// "0". With Start_TIME 0 and a 10 s clip, this covers 0..5000 ms.
		String[] arrFinal=new String[]{""+myUri,""+Start_TIME,""+previewTime,finalVideoPath,efctName,"0"};
		// The preview length is stored in the receiver's static field and in preferences before
		// the process starts, as for the full render.
		FFmpegBroadCastReciever.TotalTime=previewTime-Start_TIME;
		
		SharedPref.setPreferences(ActivityEffect_Apply.this,SharedPref.TotalTime_string,previewTime-Start_TIME);
		
		FFmpegBroadCastReciever ffmpegBroadcast=new FFmpegBroadCastReciever();
		ffmpegBroadcast.startAllProcessAndRegisterBroadcast(arrFinal,"effect",ActivityEffect_Apply.this);
		
		// A second path is generated for the stored full-length request, so it does not reuse the
		// preview's output file.
		String finalVideoPath1=getVideoOutputPath(ext);
		String[] arrFinalTemp=new String[]{""+myUri,""+Start_TIME,""+END_TIME,finalVideoPath1,efctName,"1"};
		
		// Holds the full-length request built from the current effect and bounds. It is replaced
		// by each preview, so it always matches the most recently previewed effect.
		MyResources.arrFinal=arrFinalTemp;
		

	}

	/**
	 * Resets all 19 labels and tiles to the unselected look, then highlights the one whose key
	 * matches efctName, ignoring case. If the key matches no tile, every tile stays unselected.
	 */
	public void setOverlayButtonSelection() {
		txtEfNone.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFNegative.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFSepia.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFGray.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFLighter.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFHue.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFsharpen.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFblur.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFemboss.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFColorNegative.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEfCrossProcess.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFdarker.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFincrease_contrast.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFlinear_contrast.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFmedium_contrast.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFstrong_contrast.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFvintage.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFbrightness.setBackgroundColor(Color.parseColor("#ffffff"));
		txtEFVignette.setBackgroundColor(Color.parseColor("#ffffff"));
		
		
		txtEfNone.setTextColor(Color.parseColor("#000000"));
		txtEFNegative.setTextColor(Color.parseColor("#000000"));
		txtEFSepia.setTextColor(Color.parseColor("#000000"));
		txtEFGray.setTextColor(Color.parseColor("#000000"));
		txtEFLighter.setTextColor(Color.parseColor("#000000"));
		txtEFHue.setTextColor(Color.parseColor("#000000"));
		txtEFsharpen.setTextColor(Color.parseColor("#000000"));
		txtEFblur.setTextColor(Color.parseColor("#000000"));
		txtEFemboss.setTextColor(Color.parseColor("#000000"));
		txtEFColorNegative.setTextColor(Color.parseColor("#000000"));
		txtEfCrossProcess.setTextColor(Color.parseColor("#000000"));
		txtEFdarker.setTextColor(Color.parseColor("#000000"));
		txtEFincrease_contrast.setTextColor(Color.parseColor("#000000"));
		txtEFlinear_contrast.setTextColor(Color.parseColor("#000000"));
		txtEFmedium_contrast.setTextColor(Color.parseColor("#000000"));
		txtEFstrong_contrast.setTextColor(Color.parseColor("#000000"));
		txtEFvintage.setTextColor(Color.parseColor("#000000"));
		txtEFbrightness.setTextColor(Color.parseColor("#000000"));
		txtEFVignette.setTextColor(Color.parseColor("#000000"));
		
		// The reset must come before the highlight below; otherwise the previously chosen tile
		// would stay highlighted alongside the new one.
		btnEfNone.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFNegative.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFSepia.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFGray.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFLighter.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFHue.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFsharpen.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFblur.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFemboss.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFColorNegative.setBackgroundResource(R.drawable.thumb_square_white);
		btnEfCrossProcess.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFdarker.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFincrease_contrast.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFlinear_contrast.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFmedium_contrast.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFstrong_contrast.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFvintage.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFbrightness.setBackgroundResource(R.drawable.thumb_square_white);
		btnEFVignette.setBackgroundResource(R.drawable.thumb_square_white);
			// Keys are compared with equalsIgnoreCase, so the highlight does not depend on letter
			// case, but each key must match its handler's spelling.
			if( efctName.equalsIgnoreCase("none") )
		{
			txtEfNone.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEfNone.setTextColor(Color.parseColor("#ffffff"));
			btnEfNone.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("Sepia") )
		{
			txtEFSepia.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFSepia.setTextColor(Color.parseColor("#ffffff"));
			btnEFSepia.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("invert_color") )
		{
			txtEFNegative.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFNegative.setTextColor(Color.parseColor("#ffffff"));
			btnEFNegative.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("gray_scale") )
		{
			txtEFGray.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFGray.setTextColor(Color.parseColor("#ffffff"));
			btnEFGray.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("lighter") )
		{
			txtEFLighter.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFLighter.setTextColor(Color.parseColor("#ffffff"));
			btnEFLighter.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("Hue") )
		{
			txtEFHue.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFHue.setTextColor(Color.parseColor("#ffffff"));
			btnEFHue.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("sharpen") )
		{
			txtEFsharpen.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFsharpen.setTextColor(Color.parseColor("#ffffff"));
			btnEFsharpen.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("blur") )
		{
			txtEFblur.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFblur.setTextColor(Color.parseColor("#ffffff"));
			btnEFblur.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("emboss") )
		{
			txtEFemboss.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFemboss.setTextColor(Color.parseColor("#ffffff"));
			btnEFemboss.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("ColorNegative") )
		{
			txtEFColorNegative.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFColorNegative.setTextColor(Color.parseColor("#ffffff"));
			btnEFColorNegative.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("CrossProcess") )
		{
			txtEfCrossProcess.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEfCrossProcess.setTextColor(Color.parseColor("#ffffff"));
			btnEfCrossProcess.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("darker") )
		{
			txtEFdarker.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFdarker.setTextColor(Color.parseColor("#ffffff"));
			btnEFdarker.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("increase_contrast") )
		{
			txtEFincrease_contrast.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFincrease_contrast.setTextColor(Color.parseColor("#ffffff"));
			btnEFincrease_contrast.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("linear_contrast") )
		{
			txtEFlinear_contrast.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFlinear_contrast.setTextColor(Color.parseColor("#ffffff"));
			btnEFlinear_contrast.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("medium_contrast") )
		{
			txtEFmedium_contrast.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFmedium_contrast.setTextColor(Color.parseColor("#ffffff"));
			btnEFmedium_contrast.setBackgroundResource(R.drawable.thumb_stkr_selection);
		}
		else if( efctName.equalsIgnoreCase("strong_contrast") )
		{
			txtEFstrong_contrast.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFstrong_contrast.setTextColor(Color.parseColor("#ffffff"));
			btnEFstrong_contrast.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("Vintage") )
		{
			txtEFvintage.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFvintage.setTextColor(Color.parseColor("#ffffff"));
			btnEFvintage.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("Brightness") )
		{
			txtEFbrightness.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFbrightness.setTextColor(Color.parseColor("#ffffff"));
			btnEFbrightness.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}
		else if( efctName.equalsIgnoreCase("Vignette") )
		{
			txtEFVignette.setBackgroundColor(Color.parseColor("#4fa2f2"));
			txtEFVignette.setTextColor(Color.parseColor("#ffffff"));
			btnEFVignette.setBackgroundResource(R.drawable.thumb_stkr_selection);

		}	

	}

	/**
	 * Clears the static reference so it does not keep the destroyed activity alive, then updates
	 * the banner state for destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		AdSettingsGoogle.setUnsetBannerAd("ondestroy", ActivityEffect_Apply.this);

	}
	
	
	/**
	 * Loads the bold typeface from the app's assets and applies it to the title in the top bar.
	 */
	public void setTopFont(){
		
		TextView topBar_text=(TextView)findViewById(R.id.centerText);		
		Typeface tf= Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
		topBar_text.setTypeface(tf);
		// Upper-cases whatever title text the layout supplies, so the title comes from the layout
		// and only its case is changed here.
		topBar_text.setText(topBar_text.getText().toString().toUpperCase());
	}

}
