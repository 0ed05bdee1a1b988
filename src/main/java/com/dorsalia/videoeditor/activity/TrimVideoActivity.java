/*
 * Lets the user choose a start and end point in a video, by dragging a two-thumb range bar or by
 * typing times into a dialog, and then starts a background trim job for that range. Once the
 * player is prepared, onPrepared stores the duration and calls seekLayout, which rebuilds both
 * bars; drag callbacks, the typed-time dialog and the done dialog all read and write the static
 * Start_TIME and END_TIME in milliseconds. The done dialog turns that range and a keep-or-remove
 * choice into a five-element argument array for FFmpegBroadCastReciever. During playback a Handler
 * polls the player every 50 ms to move the playback bar and stop at the selected end. Static
 * helpers format times, build output paths and bind native ad views.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrimVideoActivity extends Activity {

	/**
	 * Points at the live instance from onCreate until onDestroy sets it back to null.
	 */
	public static TrimVideoActivity context;
	FrameLayout frmLayout;
	MvideoView mvideoView;
	Button videoPlayBtn;
	/**
	 * Video length in milliseconds, taken from the MediaPlayer in onPrepared; it stays 0 until
	 * then and is the upper bound of both range bars.
	 */
	public int MP_DURATION;
	ImageButton backbtn, trimbtndone;
	static float height;
	/**
	 * Set in onCreate so the first onPrepared resets the range to the whole clip; cleared there so
	 * later prepares restore mintime and maxtime instead.
	 */
	boolean activityStarted = false;
	EditText endTime1, endTime2, endTime3, endTime4;
	EditText sHours, sMinut, sSecond, sMiliSecond;
	Editable eTime, sTime;
	Button btnResetStartTime, btnResetEndTime, btnCancel;
	int displayHeight, didplayWidth;
	long hoursEnd, minutEnd, secondEnd;
	long hours, minut, second;
	/**
	 * The chosen range in milliseconds, static so every dialog and listener reads the same values;
	 * the done dialog may widen them to keep a one-second minimum.
	 */
	static long Start_TIME, END_TIME;
	/**
	 * Last values the drag listener accepted; the next callback compares against them to tell
	 * which thumb moved.
	 */
	int maxtime, mintime;
	static boolean flag = true;
	public static LinearLayout nativeAdContainer;
	String videoSource;
	RangeSeekBar<Integer> rb;
	RangePlaySeekBar<Integer> rbs;
	ViewGroup layout;
	TextView txtStartTime, txtEndTime, txtMidTime;
	/**
	 * Built during activity construction on the main thread, so its messages and delayed runnables
	 * run on the UI thread.
	 */
	private StateObserver videoStateObserver = new StateObserver();
	private TextView text;
	Button accurateButton, ok;
	LinearLayout transparentLayout;

	/**
	 * Gives minutes and seconds only, and minutes are not wrapped at 60: 125000 ms gives minutes 2
	 * and seconds 5, so "02:05" with forceHours and "2:05" without; 3725000 ms gives "62:05".
	 */
	public static String getTimeForTrackFormat(int timeInMilis,
			boolean forceHours) {
		int minutes = timeInMilis / (60 * 1000);
		int seconds = (timeInMilis - minutes * 60 * 1000) / 1000;
		String result = (forceHours && minutes < 10) ? "0" + minutes
				: "" + minutes;
		result += ":" + ((seconds >= 10) ? seconds : "0" + seconds);
		return result;
	}

	/**
	 * Each field is the remainder after the larger unit is removed: 3725000 ms is 1 h, 62 - 60 = 2
	 * min and 3725 - 3720 = 5 s, giving "01:02:05". Milliseconds are dropped, so 1999 ms shows
	 * "00:00:01". accurateTrim splits this text on ":" and relies on there being three parts.
	 */
	public static String getTimeForTrackFormat(int timeInMilis) {
		return String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(timeInMilis),
				TimeUnit.MILLISECONDS.toMinutes(timeInMilis)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(timeInMilis)),
				TimeUnit.MILLISECONDS.toSeconds(timeInMilis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(timeInMilis)));

	}

	/**
	 * Adds a pressed tint: the background is tinted on touch down and the tint is cleared on touch
	 * up.
	 */
	public static void buttonEffect(View button) {

		button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					// SRC_ATOP paints the ARGB colour only over the background's own pixels,
					// keeping its shape.
					v.getBackground().setColorFilter(0xe0f47521,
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

				// Returning false leaves the event unconsumed, so the button's normal click
				// handling still runs.
				return false;
			}

		});

	}

	int val = 1;
	private static View adViewLayout;
	Uri myUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trim);
		// Set before anything else so code that reads the static context during setup sees this
		// instance.
		context = TrimVideoActivity.this;
		AdSettingsGoogle.ShowingAd(this, 116, true, "Trim_Activity", false);
		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
		mvideoView = (MvideoView) findViewById(R.id.video_view);
		videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
		txtStartTime = (TextView) findViewById(R.id.left_pointer);
		txtMidTime = (TextView) findViewById(R.id.mid_pointer);
		txtEndTime = (TextView) findViewById(R.id.right_pointer);
		// Must be true before VideoSeekBar registers onPrepared, so the first prepare takes the
		// full-clip branch.
		activityStarted = true;
		setTopFont();
		// The launching intent is expected to carry the video URI string under "videouri"; it is
		// parsed a few lines below.
		videoSource = getIntent().getStringExtra("videouri");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Display display = getWindowManager().getDefaultDisplay();
		didplayWidth = display.getWidth();
		displayHeight = display.getHeight();

		myUri = Uri.parse(videoSource);
		frmLayout = (FrameLayout) findViewById(R.id.frmLayout);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.vidViewll);
		LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) rl
				.getLayoutParams();
		// Width and height both take the screen width, giving a square video box.
		bannerLayoutParams.width = didplayWidth;
		bannerLayoutParams.height = didplayWidth;
		rl.setLayoutParams(bannerLayoutParams);

		// Needs myUri and videoPlayBtn, so it runs after both are set.
		VideoSeekBar();

		backbtn = (ImageButton) findViewById(R.id.backButton);
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		trimbtndone = (ImageButton) findViewById(R.id.trim_button);
		trimbtndone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The done dialog opens only when checkMemory succeeds; otherwise memoryAlert is
				// shown and no trim starts.
				if (new MethodsClass().checkMemory(TrimVideoActivity.this)) {
					dialogDoneBtn();
				} else {
					new MethodsClass().memoryAlert(TrimVideoActivity.this);
				}

			}
		});
		accurateButton = (Button) findViewById(R.id.accurateBtn);
		accurateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Playback is paused before the typed-time dialog opens.
				if (mvideoView.isPlaying()) {
					mvideoView.pause();
				}
				accurateTrim();

			}
		});

		frmLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the player is prepared rb and rbs are still null, so a tap throws inside
				// performVideoViewClick and this catch drops it.
				try {
					performVideoViewClick();
				} catch (Exception e) {
				}

			}
		});

	}

	/**
	 * Toggles playback inside the selected range. Pausing rewinds to the range start and hides the
	 * playback bar; playing seeks to the start, starts the player and begins polling, and the
	 * poller stops playback at the selected end.
	 */
	private void performVideoViewClick() {
		if (mvideoView.isPlaying()) {
			mvideoView.pause();
			mvideoView.seekTo(rb.getSelectedMinValue());
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
			rbs.setVisibility(View.INVISIBLE);
			txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));

		} else {
			mvideoView.seekTo(rb.getSelectedMinValue());
			mvideoView.start();
			// The playback bar's upper thumb starts at the current position and is then moved by
			// each poll.
			rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
			// Does nothing if a poll is already pending, so repeated taps do not start parallel
			// loops.
			videoStateObserver.startVideoProgressObserving();
			videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
			rbs.setVisibility(View.VISIBLE);
			txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
		}
	}

	/**
	 * Rebuilds both bars over 0..MP_DURATION on every call, so MP_DURATION must already hold the
	 * duration. The labels show start, end and their difference.
	 */
	public void seekLayout(int startMs, int endMs) {

		txtStartTime.setText("" + getTimeForTrackFormat(startMs));
		txtEndTime.setText("" + getTimeForTrackFormat(endMs));
		txtMidTime.setText("" + getTimeForTrackFormat(endMs - startMs));

		// On a repeat call the old bars are removed from the container before new ones are made;
		// layout is null only before the first call.
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
			rb = null;
			rbs = null;
		}
		layout = (ViewGroup) findViewById(R.id.seekLayout);
		rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
		rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);

		// A thumb is recognised as moved when the other value still equals its stored copy. If max
		// is unchanged, min moved: with max 5000 and min dragged to 4500, min becomes 4000 and the
		// video seeks to 4000. If min is unchanged, max is pushed up the same way and the video
		// seeks to max. If both changed, neither branch runs and no seek happens.
		rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue, boolean done) {

				if (mvideoView.isPlaying()) {
					mvideoView.pause();
					videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
				}
				// keep at least one second between the two thumbs
				if (maxtime == maxValue) {
					if (maxValue - minValue <= 1000) {
						minValue = maxValue - 1000;
					}
					mvideoView.seekTo(minValue);
				} else if (mintime == minValue) {
					if (maxValue - minValue <= 1000) {
						maxValue = minValue + 1000;
					}
					mvideoView.seekTo(maxValue);
				}

				// The clamped values go back into the bar, the labels and the hidden playback bar
				// so all of them agree.
				rb.setSelectedMaxValue(maxValue);
				rb.setSelectedMinValue(minValue);
				txtStartTime.setText(getTimeForTrackFormat(minValue));
				txtEndTime.setText(getTimeForTrackFormat(maxValue));
				txtMidTime.setText(getTimeForTrackFormat(maxValue - minValue));

				rbs.setSelectedMinValue(minValue);
				rbs.setSelectedMaxValue(maxValue);

				// Stored for the next callback's thumb check and copied to the static range that
				// the dialogs read.
				mintime = minValue;
				maxtime = maxValue;

				Start_TIME = mintime;
				END_TIME = maxtime;

			}
		});

		// Initial selection; both bars start with the same range.
		rb.setSelectedMinValue(startMs);
		rb.setSelectedMaxValue(endMs);
		rbs.setSelectedMinValue(startMs);
		rbs.setSelectedMaxValue(endMs);

		layout.addView(rb);
		layout.addView(rbs);
		// The playback bar only displays progress: it takes no touches and is shown only while
		// playing.
		rbs.setEnabled(false);
		rbs.setVisibility(View.INVISIBLE);
	}

	/**
	 * Loads myUri and wires the prepare, error and play-button callbacks.
	 */
	public void VideoSeekBar() {
		mvideoView.setVideoURI(myUri);

		mvideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// First prepare selects the whole clip; later prepares rebuild the bars with the
				// remembered mintime..maxtime and seek to mintime.
				if (activityStarted) {
					mintime = 0;
					Start_TIME = 0;
					maxtime = (int) mp.getDuration();
					MP_DURATION = mp.getDuration();
					END_TIME = MP_DURATION;
					seekLayout(0, MP_DURATION);
					// Starting and then pausing before the seek leaves the player paused at 300
					// ms.
					mvideoView.start();
					mvideoView.pause();
					mvideoView.seekTo(300);
					activityStarted = false;

				} else {
					seekLayout(mintime, maxtime);
					mvideoView.start();
					mvideoView.pause();
					mvideoView.seekTo(mintime);
				}

			}

		});

		mvideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {

				// Returns false, so the error is reported as not handled by this listener.
				return false;
			}
		});
		videoPlayBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					performVideoViewClick();
				} catch (Exception e) {
				}

			}
		});

	}

	/**
	 * Returns a new file path in a VideoEditors/TrimVideo folder, creating the folder when
	 * missing. Below API 19, with SECONDARY_STORAGE set, that storage is preferred; otherwise
	 * primary external storage is used. The name is "VideoEditor", the current milliseconds, a dot
	 * and the given extension, for example ".../TrimVideo/VideoEditor<millis>.mp4". Two calls in
	 * the same millisecond would get the same name.
	 */
	public static String getVideoOutputPath(String type) {
		File folder;
		if (Build.VERSION.SDK_INT < 19) {
			String sdcardPath;
			if (System.getenv("SECONDARY_STORAGE") != null) {
				sdcardPath = System.getenv("SECONDARY_STORAGE")
						+ "/VideoEditors/TrimVideo";
				folder = new File(sdcardPath);

				// fall back to primary storage when the secondary one is low on space or not writable
				if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150 * 1000 * 1000) {
					sdcardPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/VideoEditors/TrimVideo";
					folder = new File(sdcardPath);
					if (!folder.exists()) {
						folder.mkdirs();
					}
				} else if (!folder.exists()) {
					if (!folder.mkdirs()) {
						sdcardPath = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/VideoEditors/TrimVideo";
						folder = new File(sdcardPath);
						if (!folder.exists()) {
							folder.mkdirs();
						}
					}
				}

			} else {
				sdcardPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/VideoEditors/TrimVideo";
				folder = new File(sdcardPath);
				if (!folder.exists()) {
					folder.mkdirs();
				}
			}
		} else {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/VideoEditors/TrimVideo";
			folder = new File(sdcardPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
		// Built from folder, which every branch above assigns.
		return folder.getAbsolutePath() + "/VideoEditor"
				+ System.currentTimeMillis() + "." + type;
	}

	/**
	 * Shows a dialog of eight fields, hours, minutes, seconds and milliseconds for start and end,
	 * each limited by an InputFilterMinMax range and a length filter. It is prefilled from the
	 * current range. OK reads hours, minutes and seconds, checks them and, on success, applies the
	 * new range to the bars, labels and player.
	 */
	public void accurateTrim() {

		final Dialog tpicker = new Dialog(this);

		tpicker.requestWindowFeature(Window.FEATURE_NO_TITLE);

		tpicker.setContentView(R.layout.timepicker);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(tpicker.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		tpicker.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		tpicker.show();
		tpicker.getWindow().setAttributes(lp);
		tpicker.setCanceledOnTouchOutside(false);
		tpicker.setCancelable(false);
		sHours = (EditText) tpicker.findViewById(R.id.start_time_hh);
		InputFilterMinMax filter1 = new InputFilterMinMax(0, 23);
		InputFilter filter2 = new InputFilter.LengthFilter(2);

		sHours.setFilters(new InputFilter[] { filter1, filter2 });
		sMinut = (EditText) tpicker.findViewById(R.id.start_time_mm);
		InputFilterMinMax filter11 = new InputFilterMinMax(0, 59);
		InputFilter filter22 = new InputFilter.LengthFilter(2);
		sMinut.setFilters(new InputFilter[] { filter11, filter22 });
		sSecond = (EditText) tpicker.findViewById(R.id.start_time_ss);
		InputFilterMinMax filter111 = new InputFilterMinMax(0, 59);
		InputFilter filter222 = new InputFilter.LengthFilter(2);

		sSecond.setFilters(new InputFilter[] { filter111, filter222 });
		sMiliSecond = (EditText) tpicker.findViewById(R.id.start_time_ms);
		InputFilterMinMax filter1111 = new InputFilterMinMax(0, 999);
		InputFilter filter2222 = new InputFilter.LengthFilter(3);

		sMiliSecond.setFilters(new InputFilter[] { filter1111, filter2222 });

		endTime1 = (EditText) tpicker.findViewById(R.id.end_time1);
		InputFilterMinMax filter11111 = new InputFilterMinMax(0, 23);
		InputFilter filter22222 = new InputFilter.LengthFilter(2);

		endTime1.setFilters(new InputFilter[] { filter11111, filter22222 });
		endTime2 = (EditText) tpicker.findViewById(R.id.end_time2);
		InputFilterMinMax filter111111 = new InputFilterMinMax(0, 59);
		InputFilter filter222222 = new InputFilter.LengthFilter(2);

		endTime2.setFilters(new InputFilter[] { filter111111, filter222222 });
		endTime3 = (EditText) tpicker.findViewById(R.id.end_time3);
		InputFilterMinMax filter1111111 = new InputFilterMinMax(0, 59);
		InputFilter filter2222222 = new InputFilter.LengthFilter(2);

		endTime3.setFilters(new InputFilter[] { filter1111111, filter2222222 });
		endTime4 = (EditText) tpicker.findViewById(R.id.end_time4);
		InputFilterMinMax filter11111111 = new InputFilterMinMax(0, 999);
		InputFilter filter22222222 = new InputFilter.LengthFilter(3);

		endTime4.setFilters(new InputFilter[] { filter11111111, filter22222222 });

		// The casts to int hold up to 2147483647 ms, about 596 hours.
		String startTime = getTimeForTrackFormat((int) Start_TIME);
		String endTime = getTimeForTrackFormat((int) END_TIME);

		// The "%02d:%02d:%02d" format yields exactly three parts, so indexes 0 to 2 exist.
		String[] sTime = startTime.split(":");
		String[] eTime = endTime.split(":");

		sHours.setText(sTime[0]);
		sMinut.setText(sTime[1]);
		sSecond.setText(sTime[2]);
		sMiliSecond.setText("000");
		endTime1.setText(eTime[0]);
		endTime2.setText(eTime[1]);
		endTime3.setText(eTime[2]);
		endTime4.setText("000");

		flag = false;

		// Each reset button refills its row from the current static range, discarding what was
		// typed.
		btnResetStartTime = (Button) tpicker.findViewById(R.id.btnRefresh1);
		btnResetEndTime = (Button) tpicker.findViewById(R.id.btnRefresh2);
		btnResetStartTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String startTime = getTimeForTrackFormat((int) Start_TIME);
				String[] sTime = startTime.split(":");
				sHours.setText(sTime[0]);
				sMinut.setText(sTime[1]);
				sSecond.setText(sTime[2]);
				sMiliSecond.setText("000");

			}
		});

		btnResetEndTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String endTime = getTimeForTrackFormat((int) END_TIME);
				String[] eTime = endTime.split(":");

				endTime1.setText(eTime[0]);
				endTime2.setText(eTime[1]);
				endTime3.setText(eTime[2]);
				endTime4.setText("000");

			}
		});

		btnCancel = (Button) tpicker.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tpicker.dismiss();

			}
		});

		ok = (Button) tpicker.findViewById(R.id.pick_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty or non-numeric field counts as 0, so a cleared hours box means 0 hours.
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

				// second and secondEnd are reused to hold total seconds: 0:01:30 becomes 90.
				second = hours * (60 * 60) + minut * 60 + second;
				secondEnd = hoursEnd * (60 * 60) + minutEnd * 60 + secondEnd;

				// Start must be strictly before end, and end in milliseconds may not pass the
				// duration. With a 10500 ms clip, an end of 11 s gives 11000 and is rejected; 10 s
				// gives 10000 and passes.
				if (second >= secondEnd) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.trimStartTimeSet_toast), Toast.LENGTH_SHORT)
							.show();
				} else if (secondEnd * 1000 > MP_DURATION)
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.trimEndTimeSet_toast),
							Toast.LENGTH_SHORT).show();
				else {

					Start_TIME = second * 1000;
					// A typed end within 950 ms of the duration means the clip's exact end. The bar
					// and labels below still show the typed end.
					if ((MP_DURATION - (secondEnd * 1000)) > 950) {
						END_TIME = secondEnd * 1000;
					} else {
						END_TIME = MP_DURATION;
					}

					// Start and end are whole seconds times 1000 here.
					rb.setSelectedMinValue((int) second * 1000);
					rb.setSelectedMaxValue((int) (secondEnd * 1000));
					// Updated so the drag listener's thumb check compares against the typed range.
					mintime = (int) (second * 1000);
					maxtime = (int) (secondEnd * 1000);
					rbs.setSelectedMaxValue((int) (secondEnd * 1000));
					mvideoView.seekTo((int) (second * 1000));
					mvideoView.seekTo((int) (secondEnd * 1000));
					txtStartTime.setText("" + getTimeForTrackFormat((int) second * 1000));
					txtEndTime.setText("" + getTimeForTrackFormat((int) secondEnd * 1000));
					txtMidTime.setText("" + getTimeForTrackFormat((int) ((secondEnd - second) * 1000)));

					// Dismissed only when the input is accepted; a rejected entry leaves the
					// dialog open with a toast.
					tpicker.dismiss();
				}

			}
		});

	}

	/**
	 * Views of the done dialog, looked up again each time it opens.
	 */
	Button dialogBtnDone, dialogBtnCancel;
	LinearLayout dialogTrimSelected, dialogTrimNonSelected;
	TextView dialogtxtTrimSelected, dialogtxtTrimNonSelected;

	// val 1 keeps the selected range, val 2 removes it from the video
	public void dialogDoneBtn() {

		// Each opening starts in keep mode, whatever was chosen last time.
		val = 1;

		final Dialog tpicker = new Dialog(this);
		tpicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tpicker.setContentView(R.layout.vid_trim_dialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(tpicker.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		tpicker.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		tpicker.show();
		tpicker.getWindow().setAttributes(lp);
		tpicker.setCanceledOnTouchOutside(false);
		tpicker.setCancelable(false);

		dialogTrimSelected = (LinearLayout) tpicker
				.findViewById(R.id.trimSelected);
		dialogTrimNonSelected = (LinearLayout) tpicker
				.findViewById(R.id.trimNonSelected);
		dialogtxtTrimSelected = (TextView) tpicker
				.findViewById(R.id.txttrimSelected);
		dialogtxtTrimNonSelected = (TextView) tpicker
				.findViewById(R.id.txttrimnonSelected);
		dialogBtnDone = (Button) tpicker.findViewById(R.id.btnDone);
		dialogBtnCancel = (Button) tpicker.findViewById(R.id.btnCancel);

		if (val == 1) {
			dialogtxtTrimSelected.setTextColor(Color.parseColor("#4fa2f2"));
			dialogtxtTrimNonSelected.setTextColor(Color.parseColor("#ffffff"));
		} else {
			dialogtxtTrimSelected.setTextColor(Color.parseColor("#ffffff"));
			dialogtxtTrimNonSelected.setTextColor(Color.parseColor("#4fa2f2"));
		}

		dialogTrimSelected.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogtxtTrimSelected.setTextColor(Color.parseColor("#4fa2f2"));
				dialogtxtTrimNonSelected.setTextColor(Color
						.parseColor("#ffffff"));
				val = 1;

			}
		});

		dialogTrimNonSelected.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removing is refused when the whole clip is selected, since nothing would remain;
				// the choice falls back to keep.
				if (Start_TIME == 0 && END_TIME == MP_DURATION) {

					Toast toast = Toast.makeText(TrimVideoActivity.this,
							getResources().getString(R.string.trim_part_selection_toast),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 200);
					toast.show();
					dialogtxtTrimSelected.setTextColor(Color
							.parseColor("#4fa2f2"));
					dialogtxtTrimNonSelected.setTextColor(Color
							.parseColor("#ffffff"));
					val = 1;

				} else {
					val = 2;
					dialogtxtTrimSelected.setTextColor(Color
							.parseColor("#ffffff"));
					dialogtxtTrimNonSelected.setTextColor(Color
							.parseColor("#4fa2f2"));
				}

			}
		});

		dialogBtnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keep mode: trims Start_TIME..END_TIME with flag "1". The extension is the text
				// after the URI's last '.', so ".../clip.mp4" gives "mp4"; a range under one
				// second is extended to 1000 ms from the start.
				if (val == 1) {

					// The receiver's TotalTime and the saved preference both hold the clip length
					// for this branch.
					FFmpegBroadCastReciever.TotalTime = MP_DURATION;
					SharedPref.setPreferences(TrimVideoActivity.this,
							SharedPref.TotalTime_string, (long) MP_DURATION);

					String type = myUri
							.toString()
							.trim()
							.substring(
									myUri.toString().trim().lastIndexOf(".") + 1,
									myUri.toString().trim().length());

					if ((END_TIME - Start_TIME) < 1000) {
						END_TIME = Start_TIME + 1000;
					}

					String trimpath = getVideoOutputPath(type);
					String cmd[] = { myUri + "", Start_TIME + "", END_TIME + "",
							trimpath, "1" };
					new FFmpegBroadCastReciever()
					.startAllProcessAndRegisterBroadcast(cmd, "trimvideo", TrimVideoActivity.this);

				} else if (Start_TIME != 0 && END_TIME == MP_DURATION) {

					FFmpegBroadCastReciever.TotalTime = MP_DURATION;
					SharedPref.setPreferences(TrimVideoActivity.this,
							SharedPref.TotalTime_string, (long) MP_DURATION);

					String type = myUri
							.toString()
							.trim()
							.substring(
									myUri.toString().trim().lastIndexOf(".") + 1,
									myUri.toString().trim().length());

					String trimpath = getVideoOutputPath(type);

					if (Start_TIME < 1000) {
						Start_TIME = 1000;
					}
					String cmd2[] = { myUri + "", "0", Start_TIME + "",
							trimpath, "1" };
					new FFmpegBroadCastReciever()
					.startAllProcessAndRegisterBroadcast(cmd2, "trimvideo", TrimVideoActivity.this);
				} else if (Start_TIME == 0 && END_TIME != MP_DURATION) {

					FFmpegBroadCastReciever.TotalTime = MP_DURATION;
					SharedPref.setPreferences(TrimVideoActivity.this,
							SharedPref.TotalTime_string, (long) MP_DURATION);

					String type = myUri
							.toString()
							.trim()
							.substring(
									myUri.toString().trim().lastIndexOf(".") + 1,
									myUri.toString().trim().length());

					String trimpath = getVideoOutputPath(type);

					if ((MP_DURATION - END_TIME) < 1000) {
						END_TIME = MP_DURATION - 1000;
					}

					String cmd2[] = { myUri + "", END_TIME + "", MP_DURATION + "",
							trimpath, "1" };
					new FFmpegBroadCastReciever()
					.startAllProcessAndRegisterBroadcast(cmd2, "trimvideo",TrimVideoActivity.this);
				} else {
					FFmpegBroadCastReciever.TotalTime = Start_TIME
							+ (MP_DURATION - END_TIME);
					SharedPref.setPreferences(TrimVideoActivity.this,
							SharedPref.TotalTime_string, (long) MP_DURATION);

					String type = myUri
							.toString()
							.trim()
							.substring(
									myUri.toString().trim().lastIndexOf(".") + 1,
									myUri.toString().trim().length());

					String trimpath = getVideoOutputPath("mp4");

					String cmd3[] = { myUri + "", Start_TIME + "", END_TIME + "",
							trimpath, "0" };
					new FFmpegBroadCastReciever()
					.startAllProcessAndRegisterBroadcast(cmd3, "trimvideo",TrimVideoActivity.this);
				}

				// The dialog closes after the job is started.
				tpicker.cancel();

			}
		});

		dialogBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				tpicker.cancel();

			}
		});
	}

	/**
	 * Divides by dpi over 160: at 320 dpi, 300 px is 150 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Fills a native ad layout from the ad's metadata and sizes the icon from the static height,
	 * first clamped to 150. Below 100 the icon is height - 20, otherwise height - 40, passed to
	 * FirstActivity.convertToDp: 90 gives 70, 120 gives 80.
	 */
	public static void inflateAd_new(NativeAd nativeAd, View adView,
			final Context context) {
		RelativeLayout nativeAdContainer = (RelativeLayout) adView
				.findViewById(R.id.adUnitnew);
		// Create native UI using the ad metadata.
		MediaView nativeAdIcon = (MediaView) adView
				.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView
				.findViewById(R.id.nativeAdBody);
		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);

		if (height > 150) {
			height = 150;
		}

		if (height < 100) {
			nativeAdIcon.getLayoutParams().height = FirstActivity
					.convertToDp(
							(int) ((height - 20)), context);
			nativeAdIcon.getLayoutParams().width = FirstActivity
					.convertToDp(
							(int) ((height - 20)), context);

		} else {
			nativeAdIcon.getLayoutParams().height = FirstActivity
					.convertToDp(
							(int) ((height - 40)), context);
			nativeAdIcon.getLayoutParams().width = FirstActivity
					.convertToDp(
							(int) ((height - 40)), context);

		}

		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());

		// Register the CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdCallToAction);
		nativeAd.registerViewForInteraction(adView, nativeAdIcon,
				clickableViews);
	}

	/**
	 * Same binding for the layout variant with an icon view, a media view and a social-context
	 * line; both views are passed at registration.
	 */
	public static void inflateAd_mediaview(NativeAd nativeAd, View adView,
			final Context context) {

		AdIconView nativeAdIcon = (AdIconView) adView
				.findViewById(R.id.nativeAdIcon);

		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView
				.findViewById(R.id.nativeAdBody);

		MediaView nativeAdMedia = (MediaView) adView
				.findViewById(R.id.nativeAdMedia);
		TextView adSocialContext = (TextView) adView
				.findViewById(R.id.nativeAdSocialContext);
		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);

		adSocialContext.setText(nativeAd.getAdSocialContext());

		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());

		// Register the CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<View>();

		clickableViews.add(nativeAdCallToAction);
		nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon,
				clickableViews);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so the destroyed activity is not kept reachable through it.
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
	 * Applies the bold asset font to the header text and upper-cases the text already set.
	 */
	public void setTopFont() {
		TextView text = (TextView) findViewById(R.id.centerText);
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans_Bold.ttf");
		text.setTypeface(type);
		text.setText(text.getText().toString().toUpperCase());
	}

	/**
	 * Polls playback while the video plays inside the selected range. alreadyStarted is true while
	 * a poll is pending, so a second start call cannot begin another loop.
	 */
	public class StateObserver extends Handler {

		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				// Only posts message 0, so the next poll runs in handleMessage.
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
			// Cleared here and set again when the next poll is posted, so it stays set while
			// one is pending.
			alreadyStarted = false;

			// The playback bar's upper thumb follows the current position on every poll.
			rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
			// Keeps polling every 50 ms while playing and before the selected end; otherwise the
			// loop ends.
			if (mvideoView.isPlaying()
					&& mvideoView.getCurrentPosition() < rb
							.getSelectedMaxValue()) {
				txtStartTime.setText(getTimeForTrackFormat(mvideoView.getCurrentPosition()));
				rbs.setVisibility(View.VISIBLE);
				alreadyStarted = true;
				postDelayed(observerWork, 50);
			} else {
				// Reaching the selected end pauses, rewinds to the range start and hides the
				// playback bar.
				if (mvideoView.isPlaying()) {
					mvideoView.pause();
					videoPlayBtn
							.setBackgroundResource(R.drawable.thumb_trim_play);
					mvideoView.seekTo(rb.getSelectedMinValue());
					rbs.setSelectedMinValue(rb.getSelectedMinValue());
					txtStartTime.setText(getTimeForTrackFormat(rb
							.getSelectedMinValue()));
					rbs.setVisibility(View.INVISIBLE);
				}

				// Also covers playback that stopped on its own, such as at the end of the file, by
				// resetting the button and labels.
				if (!mvideoView.isPlaying()) {
					videoPlayBtn
							.setBackgroundResource(R.drawable.thumb_trim_play);
					rbs.setVisibility(View.INVISIBLE);
					txtStartTime.setText(getTimeForTrackFormat(rb
							.getSelectedMinValue()));
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Calls ShowingAd with its own id and tag before the normal back handling finishes the
		// activity.
		AdSettingsGoogle.ShowingAd(this, 316, false, "Back_Trim_Activity",
				false);
		super.onBackPressed();
	}
}
