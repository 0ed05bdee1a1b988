/*
 * Previews one video, lets the user mark a time range on it, and collects output container, video
 * and audio settings before passing the path and range to StartFfmpegProcess. The path comes from
 * the "videouri" intent extra. Once the VideoView is prepared, seekLayout builds a draggable
 * RangeSeekBar for the range and a disabled RangePlaySeekBar that StateObserver moves to the play
 * position every 50 ms. Three nested dialogs write their spinner choices into static fields such
 * as Format, Vcodec and Acodec, their *init twins hold choices to restore when a dialog's checkbox
 * is unticked, and onStop resets all of them. The static context field points at the live activity
 * so the static dialogs and helpers can reach it, and the convert button either asks for
 * confirmation through DialogDefault while type is 0 or calls intentToService2 directly.
 */
package com.dorsalia.videoeditor.videoutility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dorsalia.videoeditor.videoutility.staticthings.staticVariables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityConvert extends Activity {

	public ActivityConvert oa;
	public static int mProgressStatus = 0;
	/**
	 * Set to the running instance at the end of onCreate. The static dialogs, their adapters,
	 * returnInPixel, onStart and intentToService2 read it, so they work only after onCreate has
	 * run, and they always reach whichever instance ran onCreate last.
	 */
	public static ActivityConvert context;
	Dialog dialog;
	Dialog progressdialog;
	private Handler nHandler = new Handler();
	private Handler progressHanler = new Handler();
	private Handler mHandler = new Handler();
	private TextView text;
	Button progressCancelButton;
	TextView textviewVideoSize;
	TextView textviewVideoFormat;
	private VideoView videoViewDialog;
	TextView textviewCompressSize, textviewCompressPercentage;
	ProgressBar prog;
	public ProgressBar progBar;
	RelativeLayout progresLayout;
	RelativeLayout textLayout;
	RelativeLayout btnBack, btnconvert, btnformat, back_format,
			back_audio, back_video, btnvideo, btnaudio;
	public Button videoPlayBtn;
	LinearLayout ll;
	/**
	 * Set in copyCreate and onResume and cleared in onPause, so it reflects whether this screen is
	 * in the foreground.
	 */
	public boolean isInFront = true;
	/**
	 * Raised by showNotificationBar. When onStart next runs it cancels the app's notifications and
	 * lowers the flag again.
	 */
	public boolean CompleteNotificationCreated = false;
	/**
	 * Recomputed in copyCreate from the smaller screen side.
	 */
	int LIST_COLUMN_SIZE = 4;
	/**
	 * True from onCreate until the first onPause. The prepared listener in VideoSeekBar uses it to
	 * choose between selecting the whole video and restoring the range already kept in mintime and
	 * maxtime.
	 */
	boolean activityStarted = true;
	Intent intent = null;

	/**
	 * Guards the convert button against repeated taps. onResume clears it, and so do cancelling
	 * DialogDefault and pressing back in it.
	 */
	boolean tickClickedOneTime = false;
	/**
	 * 0 until the format, video or audio button is tapped, which sets it to 10. While it is 0, the
	 * convert button shows DialogDefault first. intentToService2 forces it to 10 before passing it
	 * to StartFfmpegProcess.
	 */
	public int type = 0;
	/**
	 * Raised only by DialogDefault's OK, which means the user converted without opening any
	 * settings dialog.
	 */
	public boolean nothingWasSelected = false;

	/**
	 * Reset to 0 in copyCreate and onDestroy.
	 */
	public int totalVideoDuration = 0;
	int reverseDot = 0;
	String notifyDots = "";
	String requiredSize;
	File dir;

	private String viewSource;

	public ProgressDialog prgDialog;
	/**
	 * Full length of the loaded video in milliseconds, read in onPrepared. seekLayout uses it as
	 * the outer bound of both bars, so it must be set before seekLayout runs.
	 */
	public int MP_DURATION;
	/**
	 * Option lists for the spinners. Each settings dialog rebuilds its lists when it is created,
	 * so entries never accumulate across openings.
	 */
	static List<String> Format_arrays_cl;
	/************************************* Video parameters ******************************/

	static List<String> FPSRate_arrays_cl;
	static List<String> Codec_arrays_cl;
	static List<String> Res_arrays_cl;
	static List<String> Bitrate_arrays_cl;

	/************************************* Audio parameters ******************************/

	static List<String> ARate_arrays_cl;
	static List<String> ACodec_arrays_cl;
	static List<String> ABitrate_arrays_cl;
	static List<String> AChannel_arrays_cl;
	/**
	 * The *1 lists hold only "Auto Select". They are swapped into a dialog's spinners while its
	 * checkbox is ticked, which forces every choice in that dialog to the automatic value.
	 */
	static List<String> FPSRate_arrays1_cl;
	static List<String> Codec_arrays1_cl;
	static List<String> Res_arrays1_cl;
	static List<String> Bitrate_arrays1_cl;

	/************************************* Audio parameters ******************************/

	static List<String> ARate_arrays1_cl;
	static List<String> ACodec_arrays1_cl;
	static List<String> ABitrate_arrays1_cl;
	static List<String> AChannel_arrays1_cl;

	/**
	 * Current choices. A dialog's OK writes them, the next opening of that dialog reads them back
	 * to preselect its spinners, and onStop resets them. Their defaults must match list entries
	 * exactly, because preselection goes through ArrayAdapter.getPosition.
	 */
	static String Format = ".mp4", Vcodec = "Auto Select",
			FPS = "Auto Select", Res = "Auto Select",
			Bitrate = "Auto Select", Channel = "Auto Select",
			Rate = "Auto Select", Acodec = "Auto Select",
			Abitrate = "Auto Select";

	/**
	 * Choices saved when a dialog's checkbox is ticked, so unticking can reselect them. They are
	 * also reset by onStop.
	 */
	static String Formatinit = ".mp4", Vcodecinit = "Auto Select",
			FPSinit = "Auto Select", Resinit = "Auto Select",
			Bitrateinit = "Auto Select", Channelinit = "Auto Select",
			Rateinit = "Auto Select", Acodecinit = "Auto Select",
			Abitrateinit = "Auto Select";

	/**
	 * 1 for format, 2 for video, 3 for audio. selectedButton reads it to decide which highlight to
	 * show.
	 */
	int whichButtonClicked;

	/**
	 * Sent as the "PathofOutputVideo" extra of the completion notification.
	 */
	String rotVideoPath;
	String camVideoFile;
	public String videoPath;

	FFmpegSettings settings;

	/**
	 * Selected range in milliseconds. The range listener updates both values, and intentToService2
	 * passes them on as the start and end of the conversion. Both stay 0 until the video is first
	 * prepared.
	 */
	int mintime;
	int maxtime;
	int count;
	int p;

	/**
	 * rb is the draggable range bar and rbs the disabled bar that shows play progress. seekLayout
	 * recreates both, and they stay null until the video has been prepared, so every user of them
	 * must check for null or run after onPrepared.
	 */
	RangeSeekBar<Integer> rb;
	RangePlaySeekBar<Integer> rbs;

	TextView txtStartTime;
	TextView txtMidTime;
	TextView txtEndTime;
	int time = 0;
	boolean progressDialogCanceledFlag = false;

	/**
	 * Polls playback while the preview plays, to move rbs along and to stop at the end of the
	 * range.
	 */
	private StateObserver videoStateObserver = new StateObserver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android refuses window feature requests once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_convert);
		AdSettingsGoogle.ShowingAd(this, 128, true, "Convert_Activity", false);
		tickClickedOneTime = false;
		activityStarted = true;
		setTopFont();
		copyCreate();
		// Assigned after copyCreate. The listeners attached there read context only when tapped,
		// and by then it has been set.
		context = this;

	}

	@Override
	protected void onResume() {

		AdSettingsGoogle.setUnsetBannerAd("onresume", this);
		super.onResume();
		isInFront = true; // for notification if process is in background
		tickClickedOneTime = false;

		// video path passed in the intent extra "videouri"
		this.viewSource = getIntent().getStringExtra("videouri");
		// Reads the same extra again, but the preview is not reloaded here. The VideoView keeps
		// the source it was given in copyCreate even if the intent has changed.
		videoPath = viewSource;

	}

	/**
	 * Resets every current and saved selection to its default. Leaving this screen, even to the
	 * progress screen opened by intentToService2, therefore forgets the chosen container, codecs,
	 * rates and channel count.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		Format = ".mp4";
		Vcodec = "Auto Select";
		FPS = "Auto Select";
		Res = "Auto Select";
		Bitrate = "Auto Select";

		Acodec = "Auto Select";
		Abitrate = "Auto Select";
		Rate = "Auto Select";
		Channel = "Auto Select";

		Formatinit = ".mp4";
		Vcodecinit = "Auto Select";
		FPSinit = "Auto Select";
		Resinit = "Auto Select";
		Bitrateinit = "Auto Select";

		Acodecinit = "Auto Select";
		Abitrateinit = "Auto Select";
		Rateinit = "Auto Select";
		Channelinit = "Auto Select";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdSettingsGoogle.ShowingAd(this, 328, false, "Back_Convert_Activity",
				false);
		finish();
	}

	/**
	 * Setup for onCreate: reads the path, looks up the views, sizes the preview and shows the
	 * file's size and format. It then shows a loading dialog and starts preparing the video.
	 * Either seekLayout or the error listener dismisses that dialog.
	 */
	public void copyCreate() {

		if (staticVariables.logAreOpen) {
			Log.e("ConvertMain", "You are in ConvertMain.java");

		}
		// Below, the column count is the smaller screen side divided by 100, so a 1080-pixel side
		// gives 10. The window is also kept awake while this screen is shown.
		isInFront = true; // for notification if process is in background

		// for number of columns
		LIST_COLUMN_SIZE = getDimension() / 100;

		// for total video duration
		totalVideoDuration = 0;

		// to prevent to go in sleep mode
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// video path passed in the intent extra "videouri"
		this.viewSource = getIntent().getStringExtra("videouri");
		// Every later step uses this path, including the metadata labels, the VideoView source and
		// the ffmpeg start, and none of them checks it for null.
		videoPath = viewSource;

		if (staticVariables.logAreOpen) {
			Log.e("ConvertMain", "value of video path is " + videoPath);
		}

		/**************************** setting the ffmpeg library ****************************************/

		settings = FFmpegSettings.getSettings(this);

		videoViewDialog = (VideoView) findViewById(R.id.addcutsvideoview);
		videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);

		btnconvert = (RelativeLayout) findViewById(R.id.ConvertButton);
		btnBack = (RelativeLayout) findViewById(R.id.backButton);
		btnformat = (RelativeLayout) findViewById(R.id.btnformat);
		btnvideo = (RelativeLayout) findViewById(R.id.btnvideo);
		btnaudio = (RelativeLayout) findViewById(R.id.btnaudio);
		back_format = (RelativeLayout) findViewById(R.id.back_format);
		back_audio = (RelativeLayout) findViewById(R.id.back_audio);
		back_video = (RelativeLayout) findViewById(R.id.back_video);
		textviewVideoFormat = (TextView) findViewById(R.id.textformatValue);
		textviewVideoSize = (TextView) findViewById(R.id.textsizeValue);
		LinearLayout multimediaPreview = (LinearLayout) findViewById(R.id.videoview);
		txtStartTime = (TextView) findViewById(R.id.left_pointer);
		txtMidTime = (TextView) findViewById(R.id.mid_pointer);
		txtEndTime = (TextView) findViewById(R.id.right_pointer);
		textLayout = (RelativeLayout) findViewById(R.id.textLayout);

		// The preview is made full width and 100 dp shorter than that width. On a 1080-pixel-wide
		// screen with density 3 it becomes 1080 by 1080 - 300 = 780 pixels.
		Display display = getWindowManager().getDefaultDisplay();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) multimediaPreview
				.getLayoutParams();
		params.height = display.getWidth() - convertToDp(100);
		params.width = display.getWidth();
		multimediaPreview.setLayoutParams(params);

		// Fills textviewVideoSize and textviewVideoFormat, so it must run after those lookups.
		InintialSetVideoinformation(videoPath);

		// onCreate already runs on the UI thread, so runOnUiThread executes this at once.
		// prgDialog therefore exists before VideoSeekBar can trigger the callbacks that dismiss
		// it.
		runOnUiThread(new Runnable() {
			public void run() {
				prgDialog = ProgressDialog.show(ActivityConvert.this, "",
						"Loading...", true);
			}
		});

		// Only sets the source and listeners. The duration and the bars arrive later through
		// onPrepared.
		VideoSeekBar();

		// ************************* video view ***************************************** //

		multimediaPreview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}

		});

		// ************************* back button listner ***************************************** //

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// ************************* convert button listner ***************************************** //

		btnconvert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Pauses the preview so it does not keep playing behind the dialog or the next
				// screen.
				try {
					if (videoViewDialog.isPlaying()) {
						videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
						videoViewDialog.pause();
					}
				} catch (Exception e) {
					if (staticVariables.logAreOpen) {
						Log.e("ConvertMain", "Catch of btnFlip");
					}
				}
				// Only the first tap acts until the guard is cleared again.
				if (!tickClickedOneTime) {
					tickClickedOneTime = true;

					// No settings dialog has been opened yet, so confirmation is asked first.
					// DialogDefault's OK then calls intentToService2.
					if (type == 0) {
						// Receives the static context, which is this activity once onCreate has
						// run.
						new DialogDefault(ActivityConvert.context).show();

					} else {
						intentToService2();

					}

				} // end of if
			}
		});

		// ************************* fomat button listner ***************************************** //

		btnformat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the three settings buttons sets type to 10. After any of them has been
				// tapped, later convert taps skip the confirmation, even if the settings dialog
				// was cancelled.
				whichButtonClicked = 1;
				type = 10;
				// Highlights the tapped button before its dialog opens.
				selectedButton();

				// The dialog writes the static Format only on OK.
				new CustomFormat(ActivityConvert.context).show();
			}
		});

		// ************************* video button listner ***************************************** //

		btnvideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				whichButtonClicked = 2;
				type = 10;
				selectedButton();
				new CustomVideo(ActivityConvert.context).show();

			}
		});

		// ************************* audio button listner ***************************************** //

		btnaudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				whichButtonClicked = 3;
				type = 10;
				selectedButton();

				new CustomAudio(ActivityConvert.context).show();

			}
		});

	}

	// ************************* Method for complete video info on top ***************************************** //

	private void InintialSetVideoinformation(String videoPath) {
		// ************************ for size *********************************** //

		String size = StaticMethods.sizeInMBbyFilepath(videoPath);
		// The size string comes from StaticMethods, computed from the file path, and a leading
		// space keeps it apart from its label.
		textviewVideoSize.setText(" " + size);

		// ************************ for format *********************************** //

		String format = StaticMethods.FormatofVideo(videoPath);
		textviewVideoFormat.setText(" " + format);
	}

	/**
	 * Converts the span between two millisecond times into whole seconds, truncating. For min 1500
	 * and max 4200 it returns 2700 / 1000 = 2.
	 */
	public int timeInSecond(int min, int max) {
		int temp = 0;

		temp = (max - min) / 1000;
		if (staticVariables.logAreOpen) {
			Log.e("ConvertMain",
					"value of time is timeInSecond method is  " + temp);
		}
		return temp;
	}

	/**
	 * Row background colours for odd and even list rows, used by listEffectodd and listEffecteven.
	 */
	static String oddColor = "#f8f8f8";
	static String evenColor = "#ffffff";

	/**
	 * Tints the view's background on press and clears the tint on release. Returning false leaves
	 * the event to the view's own click handling. The view must have a background drawable, since
	 * getBackground is used without a check.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0xffc8375e,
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
	 * Same press-and-release effect as buttonEffect, with a different tint.
	 */
	public static void buttonEffectNew(View view) {

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.getBackground().setColorFilter(0x80000000,
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				return false;
			}

		});

	}

	/**
	 * Applies a press tint to a TextView's background and removes it on release. Returning false
	 * lets the TextView still handle the event itself.
	 */
	public static void textEffectInSpinner(TextView text) {
		text.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(-0x01,
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				}
				return false;
			}
		});
	}

	/**
	 * Converts dp to pixels with the static context's density, rounding to nearest: 20 dp at
	 * density 2.0 gives (int)(40 + 0.5) = 40. It needs context to have been set by onCreate.
	 */
	public static int returnInPixel(int i) {
		final float scale = context.getResources().getDisplayMetrics().density;
		int px = (int) (i * scale + 0.5f);
		return px;
	}

	/**
	 * Picks the row effect by the parity of i: odd i uses the odd-row colour and even i the
	 * even-row colour. Because i % 2 is -1 for negative odd i, those values take the even branch.
	 * Every touch event, not only a press, replays the effect and resets the padding to 20 dp left
	 * and 10 dp top.
	 */
	public static void textEffectInSpinner(TextView button, int i) {
		if (i % 2 == 1) {
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					listEffectodd(v);
					v.setPadding(returnInPixel(20),
							returnInPixel(10), 0, 0);
					return false;
				}
			});
		} else {
			button.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					listEffecteven(v);
					v.setPadding(returnInPixel(20),
							returnInPixel(10), 0, 0);
					return false;
				}
			});
		}

	}

	/**
	 * Sets a 500 ms transition from the odd-row colour to white, then at once replaces the
	 * background with a 50 ms transition from white back to the odd-row colour. The view keeps the
	 * second drawable.
	 */
	@SuppressLint("NewApi")
	public static void listEffectodd(View v1) {

		final View v = v1;

		ColorDrawable[] color = { new ColorDrawable(Color.parseColor(oddColor)),
				new ColorDrawable(Color.parseColor("#ffffffff")) };
		TransitionDrawable trans = new TransitionDrawable(color);
		v.setBackground(trans);
		trans.startTransition(500);

		ColorDrawable[] color1 = {
				new ColorDrawable(Color.parseColor("#ffffffff")),
				new ColorDrawable(Color.parseColor(oddColor)) };
		TransitionDrawable trans1 = new TransitionDrawable(color1);

		v.setBackground(trans1);
		trans1.startTransition(50);
	}

	/**
	 * Even-row twin of listEffectodd, using evenColor.
	 */
	@SuppressLint("NewApi")
	public static void listEffecteven(View v1) {
		final View v = v1;
		ColorDrawable[] color = { new ColorDrawable(Color.parseColor(evenColor)),
				new ColorDrawable(Color.parseColor("#ffffffff")) };
		TransitionDrawable trans = new TransitionDrawable(color);
		v.setBackground(trans);
		trans.startTransition(500);

		ColorDrawable[] color1 = {
				new ColorDrawable(Color.parseColor("#ffffffff")),
				new ColorDrawable(Color.parseColor(evenColor)) };
		TransitionDrawable trans1 = new TransitionDrawable(color1);

		v.setBackground(trans1);
		trans1.startTransition(50);
	}

	// ************************************ seekbar display and video play method ******************************* //

	public void VideoSeekBar() {

		if (staticVariables.logAreOpen) {
			Log.e("ConvertMain", "value of video path in videoSeekBar is "
					+ videoPath);
		}
		// Preparation is asynchronous, so everything that needs the duration waits for onPrepared
		// below.
		videoViewDialog.setVideoURI(Uri.parse(videoPath));
		videoViewDialog
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {

						// First preparation: the range is the whole video, from 0 to its duration,
						// and playback parks near 300 ms.
						if (activityStarted == true) {
							mintime = 0;
							maxtime = mp.getDuration();
							MP_DURATION = mp.getDuration();
							seekLayout(0, MP_DURATION);
							// Start followed at once by pause leaves the player paused, ready for
							// the seek that follows.
							videoViewDialog.start();
							videoViewDialog.pause();
							videoViewDialog.seekTo(300);

						} else {
							// Prepared again after onPause cleared activityStarted, so the bars
							// are rebuilt for the range kept in mintime and maxtime and playback
							// parks at its start.
							seekLayout(mintime, maxtime);
							videoViewDialog.start();
							videoViewDialog.pause();
							videoViewDialog.seekTo((int) mintime);
						}

					}
				});

		// If the player cannot open the file, seekLayout never runs, and this is the only place
		// the loading dialog is dismissed. Returning false lets VideoView continue with its own
		// error handling.
		videoViewDialog.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				if (staticVariables.logAreOpen) {
					Log.e("ConvertMain", "prgDialog is dismissed due to error in video");
				}
				prgDialog.dismiss();

				return false;
			}
		});

		// The play button and a tap on the preview both call the same play/pause toggle.
		videoPlayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});
	}

	// formats as m:ss, with the minutes padded to two digits when padMinutes is set
	public static String getTimeForTrackFormat(int timeInMillis,
			boolean padMinutes) {
		// For 125000 ms, minutes is 2 and seconds is (125000 - 120000) / 1000 = 5. The result is
		// "02:05" when padMinutes is set and "2:05" otherwise.
		int minutes = timeInMillis / 60000;
		int seconds = (timeInMillis - minutes * 60 * 1000) / 1000;
		// Minutes are not folded into hours, so 3725000 ms gives "62:05".
		String time = (padMinutes && minutes < 10 ? "0" : "") + minutes + ":";
		return seconds < 10 ? time + "0" + seconds : time + seconds;
	}

	// ************************************ perform click ************************************ //

	private void performVideoViewClick() {
		// The bars exist only after onPrepared has run seekLayout, so taps before the video is
		// ready do nothing.
		if (rb == null || rbs == null) {
			return;
		}
		// Pausing rewinds to the start of the selected range, so the next play starts there again.
		if (videoViewDialog.isPlaying()) {
			videoViewDialog.pause();
			videoViewDialog.seekTo(rb.getSelectedMinValue());
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
			rbs.setVisibility(View.INVISIBLE);

		} else {

			// Playback always starts at the range start, never at the paused position.
			videoViewDialog.seekTo(rb.getSelectedMinValue());
			videoViewDialog.start();
			// Puts the progress bar at the current position before polling begins.
			rbs.setSelectedMaxValue(videoViewDialog.getCurrentPosition());
			// Starts the 50 ms polling. A call while a tick is pending is ignored by
			// StateObserver.
			videoStateObserver.startVideoProgressObserving();
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
			rbs.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Turns a dp count into pixels using the density, rounding to nearest: 100 dp at density 3
	 * gives 300.
	 */
	private int convertToDp(int i) {
		final float scale = getResources().getDisplayMetrics().density;
		int px = (int) (i * scale + 0.5f);
		return px;
	}

	@Override
	protected void onDestroy() {
		AdSettingsGoogle.setUnsetBannerAd("ondestroy", this);
		totalVideoDuration = 0;
		super.onDestroy();
	}

	/**
	 * Container found by its seekLayout id. seekLayout empties and refills it each time it runs.
	 */
	ViewGroup layout;

	/**
	 * Updates the three time labels, rebuilds both bars for the range from min to max with
	 * MP_DURATION as their outer bound, and then dismisses the loading dialog. It is called from
	 * onPrepared, so MP_DURATION is already set.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void seekLayout(int min, int max) {

		String minTime = getTimeForTrackFormat(min);
		String maxTime = getTimeForTrackFormat(max);
		// The middle label shows the length of the range, not its midpoint: min 2000 and max 12000
		// give "00:00:10".
		String midTime = getTimeForTrackFormat(max - min);

		txtStartTime.setText("" + minTime);
		txtEndTime.setText("" + maxTime);
		txtMidTime.setText("" + midTime);

		// Removing the old bars first keeps a repeated call from stacking a second pair in the
		// container.
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
			rb = null;
			rbs = null;
		}
		layout = (ViewGroup) findViewById(R.id.seekLayout);
		// Both bars span the whole video. Only their selected values change with the range.
		rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
		rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);

		rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

					// A drag pauses playback and keeps the range at least 1000 ms long. It then
					// updates the labels, moves rbs to match and stores the new range in mintime
					// and maxtime.
					@Override
					public void onRangeSeekBarValuesChanged(
							RangeSeekBar<?> bar, Integer minValue,
							Integer maxValue, boolean touch) {

						if (videoViewDialog.isPlaying()) {
							videoViewDialog.pause();
							videoPlayBtn
									.setBackgroundResource(R.drawable.thumb_trim_play);
						}

						// Comparing with the stored range shows which thumb moved. If the end is
						// unchanged, the start moved, and a gap of 1000 ms or less pulls the start
						// back to end - 1000. With the end at 10000 and the start dragged to 9500,
						// the start becomes 9000.
						if (maxtime == maxValue) {
							if (maxValue - minValue <= 1000) {
								minValue = maxValue - 1000;
							}
							videoViewDialog.seekTo((int) minValue);
						} else if (mintime == minValue) {
							if (maxValue - minValue <= 1000) {
								maxValue = minValue + 1000;
							}
							videoViewDialog.seekTo((int) minValue);
						}
						// Writing the values back makes the bar show any widened range.
						rb.setSelectedMaxValue(maxValue);
						rb.setSelectedMinValue(minValue);

						String minTime = getTimeForTrackFormat(minValue);
						String maxTime = getTimeForTrackFormat(maxValue);
						String midTime = getTimeForTrackFormat(maxValue
								- minValue);

						txtStartTime.setText("" + minTime);
						txtEndTime.setText("" + maxTime);
						txtMidTime.setText("" + midTime);

						rbs.setSelectedMinValue(minValue);
						rbs.setSelectedMaxValue(maxValue);

						// Stored here for the next comparison and for the conversion's start and
						// end.
						mintime = minValue;
						maxtime = maxValue;

					}
				});

		// rbs follows rb's range but stays disabled and hidden. It is shown only during playback.
		layout.addView(rb);
		layout.addView(rbs);
		rb.setSelectedMinValue(min);
		rb.setSelectedMaxValue(max);
		rbs.setSelectedMinValue(min);
		rbs.setSelectedMaxValue(max);
		rbs.setEnabled(false);
		rbs.setVisibility(View.INVISIBLE);
		// Ends the loading dialog that copyCreate showed.
		prgDialog.dismiss();
	}

	// *********************** smaller of the screen dimensions *************** //

	private int getDimension() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int hieght = outMetrics.heightPixels;
		int width = outMetrics.widthPixels;
		// Returns the smaller side, so the result does not depend on orientation.
		if (width <= hieght)
			return width;
		else
			return hieght;

	}

	/******************* Converting dp to pixel ***********************************************/

	public int dpToPx(int dp) {
		// Uses the physical horizontal dpi rather than the density: with an xdpi of 320, 10 dp
		// gives 10 * 320 / 160 = 20.
		float px = dp
				* (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
		return Math.round(px);
	}

	/****************************Converting time in right format******************************************/

	public static String getTimeForTrackFormat(int timeInMills) {
		// Each field subtracts the larger unit already shown. 3725000 ms is 1 hour, 62 - 60 = 2
		// minutes and 3725 - 3720 = 5 seconds, giving "01:02:05".
		return String
				.format("%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(timeInMills),
						TimeUnit.MILLISECONDS.toMinutes(timeInMills)
								- TimeUnit.HOURS
										.toMinutes(TimeUnit.MILLISECONDS
												.toHours(timeInMills)),
						TimeUnit.MILLISECONDS.toSeconds(timeInMills)
								- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(timeInMills)));
	}

	/**
	 * Like getTimeForTrackFormat but without the hours field, so 3725000 ms gives "02:05" and
	 * whole hours disappear from the text.
	 */
	public static String getTimeForTrackFormat2(int timeInMills) {
		return String
				.format("%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(timeInMills)
								- TimeUnit.HOURS
										.toMinutes(TimeUnit.MILLISECONDS
												.toHours(timeInMills)),
						TimeUnit.MILLISECONDS.toSeconds(timeInMills)
								- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(timeInMills)));
	}

	/**
	 * Returns the width metadata of videoPath as a string, or null when the file has no such
	 * entry. A path that cannot be opened makes setDataSource throw, and that is not caught here.
	 */
	public String videoWidth() {

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);

		String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		// Failures while releasing the retriever are ignored, so the width is still returned.
		try {
			retriever.release();
		} catch (Exception e) {
		}
		if (staticVariables.logAreOpen) {
			Log.e("ConvertMain", "value of width" + width);
		}
		return width;

	}

	/**
	 * Posts the completion notification with id 0. Tapping it opens progressShowActivity with the
	 * output and input paths as extras. It also raises CompleteNotificationCreated so that onStart
	 * clears the notification when this screen comes back.
	 */
	public void showNotificationBar() {

		this.CompleteNotificationCreated = true;

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(2130837536)
				.setContentTitle("Video Changer")
				.setTicker("Video Converted")
				.setContentText("Video Converted Successfully")
				.setAutoCancel(true);
		// Priority is applied only from API 16.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		}
		// An empty vibration pattern is set only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			mBuilder.setVibrate(new long[0]);
		}
		Intent resultIntent = new Intent(this,
				progressShowActivity.class);
		resultIntent.putExtra("PathofOutputVideo", rotVideoPath);
		resultIntent.putExtra("PathofInputVideo", videoPath);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier pending intent and replaces
		// its extras, so the newest paths win.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// With a fixed id of 0, a later call replaces this notification instead of adding another.
		mNotificationManager.notify(0, mBuilder.build());
	}

	/**
	 * Coming back to this screen after a completion notification was posted cancels all of the
	 * app's notifications and lowers the flag.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// for Notification
		if (CompleteNotificationCreated == true) {
			intentToPreviewActivity();
			// Uses the static context, which is this instance once onCreate has run.
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}

		// Lowered on every start, so the cleanup above happens once per posted notification.
		CompleteNotificationCreated = false;

	}

	public void intentToPreviewActivity() {

	}

	/**
	 * Pauses the preview, hides the progress bar and clears activityStarted. The next onPrepared
	 * then restores the stored range instead of selecting the whole video.
	 */
	@Override
	public void onPause() {

		AdSettingsGoogle.setUnsetBannerAd("onpause", this);
		super.onPause();
		activityStarted = false;

		// Any exception here is ignored, so a VideoView error cannot break pausing the activity.
		try {
			if (videoViewDialog.isPlaying()) {
				videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
				videoViewDialog.pause();

			}
		} catch (Exception e) {
		}

		isInFront = false;

		// rbs is null if the video was never prepared.
		if (rbs != null) {

			if (rbs.getVisibility() == View.VISIBLE) {
				rbs.setVisibility(View.INVISIBLE);
			}
		}

	} // end of on pause

	/**
	 * Deletes the file, then removes the MediaStore row whose _data column equals the path. The
	 * row is removed whether or not the file delete succeeded, since its result is ignored.
	 */
	public void testDeleteFile(final String deleteImagePath) {
		File file = new File(deleteImagePath);
		file.delete();
		ActivityConvert.this.getContentResolver().delete(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] {
						deleteImagePath
				});
	}

	/**
	 * Confirmation shown when convert is tapped before any settings dialog was opened. It reaches
	 * the activity through the static context, not through the constructor argument.
	 */
	public static class DialogDefault extends Dialog implements
			android.view.View.OnClickListener {
		public Context c;
		public Dialog d;
		public Button yes, no;

		public DialogDefault(Context a) {
			super(a);
			if (staticVariables.logAreOpen && staticVariables.logAreOpen) {
				Log.e("FlipMain", "you are in constructor of default dialog");
			}
			this.c = a;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_default_convert);
			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			if (staticVariables.logAreOpen) {
				Log.e("ConvertMAin", "you are in on create of default dialog");

			}
			yes = (Button) findViewById(R.id.ok_button);
			no = (Button) findViewById(R.id.cancel_button);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			// Only the buttons or back can close it, and every one of those paths either clears or
			// uses up the convert guard.
			this.setCanceledOnTouchOutside(false);

		}

		/**
		 * Back clears the convert guard so the convert button works again.
		 */
		@Override
		public void onBackPressed() {
			context.tickClickedOneTime = false;
			super.onBackPressed();
		}

		/**
		 * OK converts with the current settings, which are the defaults unless a dialog changed
		 * them. Cancel clears the guard. Either way the dialog then closes.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_button:
				// Setting type to 10 here also makes later convert taps skip this dialog.
				context.type = 10;
				context.nothingWasSelected = true;
				context.intentToService2();
				break;
			case R.id.cancel_button:
				context.tickClickedOneTime = false;
				break;
			default:
				break;
			}
			dismiss();

		}

	}

	/**
	 * Handler created together with the activity, so its messages run on the UI thread. While the
	 * preview plays inside the range it moves rbs to the play position every 50 ms. At the range
	 * end it stops playback and rewinds to the range start.
	 */
	public class StateObserver extends Handler {

		private boolean alreadyStarted = false;

		@Override
		public void handleMessage(Message msg) {
			// The flag is cleared on every tick and set again when the next tick is posted, so
			// it stays set while one is pending and startVideoProgressObserving works again once
			// polling stops.
			alreadyStarted = false;
			// Updated on every tick, including the last one.
			rbs.setSelectedMaxValue(videoViewDialog.getCurrentPosition());
			// Polling continues while the player is playing and still before the range end. With
			// an end of 8000, a position of 7980 posts one more tick and a position of 8030 stops.
			if (videoViewDialog.isPlaying()
					&& (videoViewDialog.getCurrentPosition() < ((int) rb
							.getSelectedMaxValue()))) {
				rbs.setVisibility(View.VISIBLE);
				alreadyStarted = true;
				postDelayed(observerWork, 50L);

			} else {

				// Playback reached the range end, so it pauses, rewinds to the range start and
				// hides the progress bar.
				if (videoViewDialog.isPlaying()) {
					videoViewDialog.pause();
					videoPlayBtn
							.setBackgroundResource(R.drawable.thumb_trim_play);
					videoViewDialog.seekTo((int) rb.getSelectedMinValue());
					rbs.setSelectedMinValue(rb.getSelectedMinValue());
					rbs.setVisibility(View.INVISIBLE);
				}
				// Also covers playback that was paused or ended some other way.
				if (!videoViewDialog.isPlaying()) {
					videoPlayBtn
							.setBackgroundResource(R.drawable.thumb_trim_play);
					rbs.setVisibility(View.INVISIBLE);
				}

			}
		}

		/**
		 * Sends the first tick at once. Later ticks come from observerWork.
		 */
		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		/**
		 * Posts the next tick as a message, so handleMessage runs again on the same thread.
		 */
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				sendEmptyMessage(0);
			}
		};
	}

	/**
	 * Dialog with one spinner of container extensions. OK stores the choice in the static Format,
	 * and cancel keeps the previous value.
	 */
	public static class CustomFormat extends Dialog implements
			android.view.View.OnClickListener {
		public Context c;
		public Dialog d;
		public Button yes, no;
		Spinner popupSpinner;

		public CustomFormat(Context a) {
			super(a);
			this.c = a;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_spinner_new);

			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			// Needs the layout's views, so it runs after setContentView.
			formatDialog();

			yes = (Button) findViewById(R.id.ok_button);
			no = (Button) findViewById(R.id.cancel_button);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			this.setCanceledOnTouchOutside(false);

		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_button:

				try {
					// If reading the selection throws, Format keeps its old value and only a log
					// line records it.
					Format = popupSpinner.getSelectedItem().toString();
				} catch (Exception e) {

					if (staticVariables.logAreOpen) {
						Log.e("ConvertMain", "exception in getting values");
					}
				}
				break;
			case R.id.cancel_button:

				break;
			default:
				break;
			}
			dismiss();

		}

		// ******************************************* dialog methods for format *************************************** //
		public void formatDialog() {

			// Rebuilt on every creation, so the static list always holds exactly these 13 entries.
			Format_arrays_cl = new ArrayList<String>();
			Format_arrays_cl.add(".mp4");
			Format_arrays_cl.add(".3gp");
			Format_arrays_cl.add(".avi");
			Format_arrays_cl.add(".mpg");
			Format_arrays_cl.add(".mov");
			Format_arrays_cl.add(".m4v");
			Format_arrays_cl.add(".wmv");
			Format_arrays_cl.add(".mts");
			Format_arrays_cl.add(".m2ts");
			Format_arrays_cl.add(".ts");
			Format_arrays_cl.add(".mkv");
			Format_arrays_cl.add(".vob");
			Format_arrays_cl.add(".asf");

			ArrayAdapter<String> spinnerArrayAdapter4;

			popupSpinner = (Spinner) findViewById(R.id.spinner);

			// getDropDownView inflates a new spinner_dropdown_item row for each position and does
			// not reuse the recycled view. The closed spinner uses spinner_item.
			spinnerArrayAdapter4 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Format_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Format_arrays_cl.get(position));

					return mySpinner;
				}
			};

			popupSpinner.setAdapter(spinnerArrayAdapter4);

			// Preselects the current Format. getPosition compares with equals, so the value must
			// match an entry exactly, such as ".mp4".
			popupSpinner.setSelection(spinnerArrayAdapter4
					.getPosition(Format));

		}
		// ******************************************* dialog methods for format *************************************** //
	}

	/**
	 * Dialog with spinners for video codec, frame rate, resolution and bitrate, plus a checkbox
	 * that locks all four to "Auto Select". OK copies the four choices into the static fields, and
	 * cancel leaves them unchanged.
	 */
	public static class CustomVideo extends Dialog implements
			android.view.View.OnClickListener {
		public Context c;
		public Dialog d;
		public Button yes, no;
		Spinner popupSpinner, popupSpinner1, popupSpinner2, popupSpinner3;

		public CustomVideo(Context a) {
			super(a);
			this.c = a;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_spinner_1_new);

			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			videoDialog();

			yes = (Button) findViewById(R.id.ok_button);
			no = (Button) findViewById(R.id.cancel_button);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			this.setCanceledOnTouchOutside(false);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_button:

				try {
					// The spinner ids do not follow field order: spinner4 holds the codec,
					// spinner1 the frame rate, spinner2 the resolution and spinner3 the bitrate.
					// If one read throws, the fields assigned before it keep their new values.
					Vcodec = popupSpinner.getSelectedItem().toString();
					FPS = popupSpinner1.getSelectedItem().toString();
					Res = popupSpinner2.getSelectedItem().toString();
					Bitrate = popupSpinner3.getSelectedItem().toString();
				} catch (Exception e) {

					if (staticVariables.logAreOpen) {
						Log.e("ConvertMain", "exception in getting values");
					}
				}
				break;
			case R.id.cancel_button:

				break;
			default:
				break;
			}
			dismiss();

		}

		// ************************************* video dialog parameters ******************************************* //

		public void videoDialog() {

			// Each full list has a one-entry twin holding only "Auto Select", used while the
			// checkbox is ticked.
			Codec_arrays_cl = new ArrayList<String>();
			Codec_arrays_cl.add("Auto Select");
			Codec_arrays_cl.add("MPEG-4");

			Codec_arrays1_cl = new ArrayList<String>();
			Codec_arrays1_cl.add("Auto Select");

			FPSRate_arrays_cl = new ArrayList<String>();
			FPSRate_arrays_cl.add("Auto Select");
			FPSRate_arrays_cl.add("24");
			FPSRate_arrays_cl.add("23.98");
			FPSRate_arrays_cl.add("25");
			FPSRate_arrays_cl.add("29.97");
			FPSRate_arrays_cl.add("30");
			FPSRate_arrays_cl.add("50");

			FPSRate_arrays1_cl = new ArrayList<String>();
			FPSRate_arrays1_cl.add("Auto Select");

			Res_arrays_cl = new ArrayList<String>();
			Res_arrays_cl.add("Auto Select");
			// Resolutions are stored as width:height strings.
			Res_arrays_cl.add("176:144");
			Res_arrays_cl.add("480:360");
			Res_arrays_cl.add("640:360");
			Res_arrays_cl.add("800:600");
			Res_arrays_cl.add("960:720");
			Res_arrays_cl.add("1024:768");
			Res_arrays_cl.add("1280:720");
			Res_arrays_cl.add("1920:1080");

			Res_arrays1_cl = new ArrayList<String>();
			Res_arrays1_cl.add("Auto Select");

			Bitrate_arrays_cl = new ArrayList<String>();
			Bitrate_arrays_cl.add("Auto Select");
			Bitrate_arrays_cl.add("500k");
			Bitrate_arrays_cl.add("1000k");
			Bitrate_arrays_cl.add("1500k");
			Bitrate_arrays_cl.add("2000k");
			Bitrate_arrays_cl.add("2500k");
			Bitrate_arrays_cl.add("3000k");
			Bitrate_arrays_cl.add("3500k");
			Bitrate_arrays_cl.add("4000k");
			Bitrate_arrays_cl.add("4500k");
			Bitrate_arrays_cl.add("5000k");
			Bitrate_arrays_cl.add("5500k");
			Bitrate_arrays_cl.add("6000k");
			Bitrate_arrays_cl.add("6500k");

			Bitrate_arrays1_cl = new ArrayList<String>();
			Bitrate_arrays1_cl.add("Auto Select");

			ArrayAdapter<String> spinnerArrayAdapter1;
			ArrayAdapter<String> spinnerArrayAdapter2;
			ArrayAdapter<String> spinnerArrayAdapter3;
			ArrayAdapter<String> spinnerArrayAdapter4;
			ArrayAdapter<String> spinnerArrayAdapter11;
			ArrayAdapter<String> spinnerArrayAdapter21;
			ArrayAdapter<String> spinnerArrayAdapter31;
			ArrayAdapter<String> spinnerArrayAdapter41;

			popupSpinner = (Spinner) findViewById(R.id.spinner4);
			popupSpinner1 = (Spinner) findViewById(R.id.spinner1);
			popupSpinner2 = (Spinner) findViewById(R.id.spinner2);
			popupSpinner3 = (Spinner) findViewById(R.id.spinner3);

			// The four full adapters are installed and preselected from the current static values.
			// The four one-entry adapters are only built here and swapped in by the checkbox.
			spinnerArrayAdapter1 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Codec_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Codec_arrays_cl.get(position));

					return mySpinner;
				}
			};

			popupSpinner.setAdapter(spinnerArrayAdapter1);

			// Preselects the current codec, exactly as the other three spinners do below.
			popupSpinner.setSelection(spinnerArrayAdapter1
					.getPosition(Vcodec));

			spinnerArrayAdapter2 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, FPSRate_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(FPSRate_arrays_cl.get(position));

					return mySpinner;
				}
			};

			popupSpinner1.setAdapter(spinnerArrayAdapter2);

			popupSpinner1.setSelection(spinnerArrayAdapter2
					.getPosition(FPS));

			spinnerArrayAdapter3 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Res_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Res_arrays_cl.get(position));

					return mySpinner;
				}
			};

			popupSpinner2.setAdapter(spinnerArrayAdapter3);
			popupSpinner2
					.setSelection(spinnerArrayAdapter3.getPosition(Res));

			spinnerArrayAdapter4 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Bitrate_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Bitrate_arrays_cl.get(position));

					return mySpinner;
				}
			};

			popupSpinner3.setAdapter(spinnerArrayAdapter4);

			popupSpinner3.setSelection(spinnerArrayAdapter4
					.getPosition(Bitrate));

			// The checkbox starts in whatever state the layout gives it. Only clicks on it swap
			// the adapters.
			CheckBox checkbox = (CheckBox) findViewById(R.id.checkVideo);

			spinnerArrayAdapter11 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Codec_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Codec_arrays1_cl.get(position));

					return mySpinner;
				}
			};

			spinnerArrayAdapter21 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, FPSRate_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(FPSRate_arrays1_cl.get(position));

					return mySpinner;
				}
			};

			spinnerArrayAdapter31 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Res_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Res_arrays1_cl.get(position));

					return mySpinner;
				}
			};

			spinnerArrayAdapter41 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, Bitrate_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(Bitrate_arrays1_cl.get(position));

					return mySpinner;
				}
			};

			// Ticking saves the four current choices into the *init fields and swaps in the
			// one-entry lists, so OK would then store "Auto Select" in all four. Unticking
			// restores the full lists and reselects the saved values. A bitrate of 2000k saved on
			// tick is selected again on untick.
			checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						Vcodecinit = popupSpinner.getSelectedItem()
								.toString();
						FPSinit = popupSpinner1.getSelectedItem().toString();
						Resinit = popupSpinner2.getSelectedItem().toString();
						Bitrateinit = popupSpinner3.getSelectedItem()
								.toString();

						// A new adapter puts each spinner back on its first entry, which here is
						// the only one.
						popupSpinner.setAdapter(spinnerArrayAdapter11);
						popupSpinner1.setAdapter(spinnerArrayAdapter21);
						popupSpinner2.setAdapter(spinnerArrayAdapter31);
						popupSpinner3.setAdapter(spinnerArrayAdapter41);
					} else {
						// The full adapters are reused, so their entries are the same ones built
						// above.
						popupSpinner.setAdapter(spinnerArrayAdapter1);

						popupSpinner.setSelection(spinnerArrayAdapter1
								.getPosition(Vcodecinit));

						popupSpinner1.setAdapter(spinnerArrayAdapter2);

						popupSpinner1.setSelection(spinnerArrayAdapter2
								.getPosition(FPSinit));

						popupSpinner2.setAdapter(spinnerArrayAdapter3);
						popupSpinner2.setSelection(spinnerArrayAdapter3
								.getPosition(Resinit));

						popupSpinner3.setAdapter(spinnerArrayAdapter4);

						popupSpinner3.setSelection(spinnerArrayAdapter4
								.getPosition(Bitrateinit));
					}
				}
			});

			// Every spinner also reports selection changes to a CustomOnItemSelectedListener.
			popupSpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			popupSpinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			popupSpinner2.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			popupSpinner3.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		}

		// ************************************* video dialog parameters ******************************************* //
	}

	/**
	 * Audio twin of CustomVideo: codec, bitrate, sample rate and channel count, with a checkbox
	 * that locks all four to "Auto Select". OK copies the choices into the static fields.
	 */
	public static class CustomAudio extends Dialog implements
			android.view.View.OnClickListener {
		public Context c;
		public Dialog d;
		public Button yes, no;
		Spinner popupSpinner, popupSpinner1, popupSpinner2, popupSpinner3;

		public CustomAudio(Context a) {
			super(a);
			this.c = a;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dialog_spinner_2_new);

			getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			audioDialog();

			yes = (Button) findViewById(R.id.ok_button);
			no = (Button) findViewById(R.id.cancel_button);
			yes.setOnClickListener(this);
			no.setOnClickListener(this);
			this.setCanceledOnTouchOutside(false);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok_button:

				try {
					// spinner4 holds the codec, spinner1 the bitrate, spinner2 the rate and
					// spinner3 the channel count. A throw partway through keeps the fields already
					// assigned.
					Acodec = popupSpinner.getSelectedItem().toString();
					Abitrate = popupSpinner1.getSelectedItem().toString();
					Rate = popupSpinner2.getSelectedItem().toString();
					Channel = popupSpinner3.getSelectedItem().toString();
				} catch (Exception e) {

					if (staticVariables.logAreOpen) {
						Log.e("ConvertMain", "exception in getting values");
					}
				}
				break;
			case R.id.cancel_button:

				break;
			default:
				break;
			}
			dismiss();

		}

		// *********************************** audio dialog parameters ********************************* //

		public void audioDialog() {

			// Rebuilt on every creation, like the video lists, with one-entry "Auto Select" twins
			// for the checkbox state.
			ACodec_arrays_cl = new ArrayList<String>();
			ACodec_arrays_cl.add("Auto Select");
			ACodec_arrays_cl.add("AAC");

			ACodec_arrays1_cl = new ArrayList<String>();
			ACodec_arrays1_cl.add("Auto Select");

			ABitrate_arrays_cl = new ArrayList<String>();
			ABitrate_arrays_cl.add("Auto Select");
			ABitrate_arrays_cl.add("24k");
			ABitrate_arrays_cl.add("32k");
			ABitrate_arrays_cl.add("64k");
			ABitrate_arrays_cl.add("96k");
			ABitrate_arrays_cl.add("128k");
			ABitrate_arrays_cl.add("192k");
			ABitrate_arrays_cl.add("256k");
			ABitrate_arrays_cl.add("320k");
			ABitrate_arrays_cl.add("384k");
			ABitrate_arrays_cl.add("448k");
			ABitrate_arrays_cl.add("512k");

			ABitrate_arrays1_cl = new ArrayList<String>();
			ABitrate_arrays1_cl.add("Auto Select");

			ARate_arrays_cl = new ArrayList<String>();
			ARate_arrays_cl.add("Auto Select");
			ARate_arrays_cl.add("8000");
			ARate_arrays_cl.add("11025");
			ARate_arrays_cl.add("16000");
			ARate_arrays_cl.add("22050");
			ARate_arrays_cl.add("24000");
			ARate_arrays_cl.add("32000");
			ARate_arrays_cl.add("44100");
			ARate_arrays_cl.add("48000");

			ARate_arrays1_cl = new ArrayList<String>();
			ARate_arrays1_cl.add("Auto Select");

			AChannel_arrays_cl = new ArrayList<String>();
			AChannel_arrays_cl.add("Auto Select");
			AChannel_arrays_cl.add("1");
			AChannel_arrays_cl.add("2");

			AChannel_arrays1_cl = new ArrayList<String>();
			AChannel_arrays1_cl.add("Auto Select");

			ArrayAdapter<String> spinnerArrayAdapter1;
			ArrayAdapter<String> spinnerArrayAdapter2;
			ArrayAdapter<String> spinnerArrayAdapter3;
			ArrayAdapter<String> spinnerArrayAdapter4;
			ArrayAdapter<String> spinnerArrayAdapter11;
			ArrayAdapter<String> spinnerArrayAdapter21;
			ArrayAdapter<String> spinnerArrayAdapter31;
			ArrayAdapter<String> spinnerArrayAdapter41;

			if (staticVariables.logAreOpen) {
				Log.e("ConvertMain", "you are in dialog method");
			}

			popupSpinner = (Spinner) findViewById(R.id.spinner4);
			popupSpinner1 = (Spinner) findViewById(R.id.spinner1);
			popupSpinner2 = (Spinner) findViewById(R.id.spinner2);
			popupSpinner3 = (Spinner) findViewById(R.id.spinner3);

			// Same adapter pattern as the video dialog: each full list is shown in its spinner and
			// preselected from its static field.
			spinnerArrayAdapter1 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, ACodec_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(ACodec_arrays_cl.get(position));

					return mySpinner;
				}
			};
			// Preselects the current codec. A value not in the list would not match any entry.
			popupSpinner.setAdapter(spinnerArrayAdapter1);
			popupSpinner.setSelection(spinnerArrayAdapter1
					.getPosition(Acodec));

			spinnerArrayAdapter2 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, ABitrate_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(ABitrate_arrays_cl.get(position));

					return mySpinner;
				}
			};
			popupSpinner1.setAdapter(spinnerArrayAdapter2);
			popupSpinner1.setSelection(spinnerArrayAdapter2
					.getPosition(Abitrate));

			spinnerArrayAdapter3 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, ARate_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(ARate_arrays_cl.get(position));

					return mySpinner;
				}
			};
			popupSpinner2.setAdapter(spinnerArrayAdapter3);
			popupSpinner2
					.setSelection(spinnerArrayAdapter3.getPosition(Rate));

			spinnerArrayAdapter4 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, AChannel_arrays_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(AChannel_arrays_cl.get(position));

					return mySpinner;
				}
			};
			spinnerArrayAdapter4
					.setDropDownViewResource(R.layout.spinner_item);
			popupSpinner3.setAdapter(spinnerArrayAdapter4);
			popupSpinner3.setSelection(spinnerArrayAdapter4
					.getPosition(Channel));

			spinnerArrayAdapter11 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, ACodec_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(ACodec_arrays1_cl.get(position));

					return mySpinner;
				}
			};
			spinnerArrayAdapter11
					.setDropDownViewResource(R.layout.spinner_item);
			spinnerArrayAdapter21 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, ABitrate_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(ABitrate_arrays1_cl.get(position));

					return mySpinner;
				}
			};
			spinnerArrayAdapter31 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, ARate_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(ARate_arrays1_cl.get(position));

					return mySpinner;
				}
			};
			spinnerArrayAdapter41 = new ArrayAdapter<String>(context,
					R.layout.spinner_item, AChannel_arrays1_cl) {
				@Override
				public View getDropDownView(int position, View cnvtView,
						ViewGroup prnt) {
					return getCustomView(position, cnvtView, prnt);
				}

				public View getCustomView(int position, View convertView,
						ViewGroup parent) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View mySpinner = inflater.inflate(
							R.layout.spinner_dropdown_item, null);
					TextView main_text = (TextView) mySpinner
							.findViewById(R.id.spinner_item_textview);
					main_text.setText(AChannel_arrays1_cl.get(position));

					return mySpinner;
				}
			};

			CheckBox checkbox = (CheckBox) findViewById(R.id.checkAudio);

			// Same save-and-swap behaviour as the video checkbox, using the audio *init fields:
			// ticking stores the current four choices, and unticking reselects them.
			checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					if (cb.isChecked()) {
						Acodecinit = popupSpinner.getSelectedItem()
								.toString();
						Abitrateinit = popupSpinner1.getSelectedItem()
								.toString();
						Rateinit = popupSpinner2.getSelectedItem().toString();
						Channelinit = popupSpinner3.getSelectedItem()
								.toString();

						popupSpinner.setAdapter(spinnerArrayAdapter11);
						popupSpinner1.setAdapter(spinnerArrayAdapter21);
						popupSpinner2.setAdapter(spinnerArrayAdapter31);
						popupSpinner3.setAdapter(spinnerArrayAdapter41);
					} else {
						popupSpinner.setAdapter(spinnerArrayAdapter1);
						popupSpinner.setSelection(spinnerArrayAdapter1
								.getPosition(Acodecinit));
						popupSpinner1.setAdapter(spinnerArrayAdapter2);
						popupSpinner1.setSelection(spinnerArrayAdapter2
								.getPosition(Abitrateinit));

						popupSpinner2.setAdapter(spinnerArrayAdapter3);
						popupSpinner2.setSelection(spinnerArrayAdapter3
								.getPosition(Rateinit));

						popupSpinner3.setAdapter(spinnerArrayAdapter4);
						popupSpinner3.setSelection(spinnerArrayAdapter4
								.getPosition(Channelinit));
					}
				}
			});

			// Every spinner also reports selection changes to a CustomOnItemSelectedListener.
			popupSpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			popupSpinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			popupSpinner2.setOnItemSelectedListener(new CustomOnItemSelectedListener());
			popupSpinner3.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		}
		// *********************************** audio dialog parameters ********************************* //
	}

	/**
	 * Shows at most one highlight for the dialog being opened. With type 0 none is shown.
	 * Otherwise the format highlight is shown, unless whichButtonClicked is 2 (video) or 3
	 * (audio).
	 */
	public void selectedButton() {
		if (type == 0) {
			back_format.setVisibility(View.GONE);
			back_video.setVisibility(View.GONE);
			back_audio.setVisibility(View.GONE);
		} else {
			back_format.setVisibility(View.VISIBLE);
			back_video.setVisibility(View.GONE);
			back_audio.setVisibility(View.GONE);

			// Any value other than 2 or 3 leaves the format highlight on.
			if (whichButtonClicked == 2) {
				back_format.setVisibility(View.GONE);
				back_video.setVisibility(View.VISIBLE);
				back_audio.setVisibility(View.GONE);
			}
			if (whichButtonClicked == 3) {
				back_format.setVisibility(View.GONE);
				back_video.setVisibility(View.GONE);
				back_audio.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts the conversion and moves to the progress screen. It forces type to 10, whichever path
	 * led here, and raises StartFfmpegProcess.flag_complete. It then passes this activity, the
	 * path and the selected range in milliseconds to the ffmpeg starter and opens
	 * progressShowActivity with the flag "Conandcom".
	 */
	void intentToService2() {

		// The settings object was fetched in copyCreate, so this must run after onCreate.
		settings.SetSuccessFlagVideo(1);
		type = 10;

		if (staticVariables.logAreOpen) {
			Log.e("ConvertMain", "you have clicked convert button");
		}

		StartFfmpegProcess.flag_complete = true;
		// mintime and maxtime are 0 and the full duration unless the range bar was moved. Both are
		// still 0 if the video never prepared.
		new StartFfmpegProcess().StartFfmpegProcessMethod(
				ActivityConvert.this, type, videoPath, mintime,
				maxtime);

		Intent intent = new Intent(context, progressShowActivity.class);
		// The start goes through the static context, which is this activity once onCreate has run,
		// and adds FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("flag", "Conandcom");
		context.startActivity(intent);

	}

	/**
	 * Loads the bold font from assets and shows the title in upper case. It reads only the title
	 * view, so it can run before copyCreate.
	 */
	public void setTopFont() {

		TextView cust_text = (TextView) findViewById(R.id.centerText);
		Typeface opensans_bold = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans_Bold.ttf");

		cust_text.setTypeface(opensans_bold);
		// The displayed text is replaced by its upper-case form, so the layout's own casing is not
		// kept.
		cust_text.setText(cust_text.getText().toString().toUpperCase());
	}

}
