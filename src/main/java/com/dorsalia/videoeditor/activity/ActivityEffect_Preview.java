/*
 * Previews an effect video named by the "videouri" extra, with a play button, a seek bar and three
 * time labels, and on Done hands the job to the FFmpeg broadcast receiver. VideoSeekBar wires the
 * player. Once the player is prepared, its duration sets the seek bar range, seekLayout fills the
 * labels, and the video is started and paused. Play and pause go through performVideoViewClick,
 * which starts the StateObserver handler that polls the position every 50 ms while playing.
 * finalVideoDone deletes the preview file, stores the total time taken from MyResources.arrFinal
 * and starts the effect processing before finishing.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.seekbar.MvideoView;
import com.dorsalia.videoeditor.util.MyResources;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ActivityEffect_Preview extends Activity {

	public static String videoPath;
	Button btnCancel, btnDone;
	Uri myUri;
	String videoSource;

	MvideoView mvideoView;
	Button videoPlayBtn;
	TextView txtStartTime, txtMidTime, txtEndTime;
	SeekBar vidPlaySeek;
	/**
	 * Duration in milliseconds, read in the prepared callback; it stays 0 until then.
	 */
	public int MP_DURATION;
	private StateObserver videoStateObserver = new StateObserver();
	boolean activityStarted = false;
	FrameLayout frmLayout;

	/**
	 * Set to this instance in onCreate and cleared in onDestroy.
	 */
	public static ActivityEffect_Preview context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect_preview);
		context = ActivityEffect_Preview.this;
		mvideoView = (MvideoView) findViewById(R.id.video_view);
		frmLayout = (FrameLayout) findViewById(R.id.frmLayout);
		videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnDone = (Button) findViewById(R.id.btnDone);
		txtStartTime = (TextView) findViewById(R.id.left_pointer);
		txtMidTime = (TextView) findViewById(R.id.mid_pointer);
		txtEndTime = (TextView) findViewById(R.id.right_pointer);
		activityStarted = true;

		videoSource = getIntent().getStringExtra("videouri");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		myUri = Uri.parse(videoSource);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Processing starts only when checkMemory passes; otherwise a memory alert is
				// shown and the activity stays open.
				if (new MethodsClass().checkMemory(ActivityEffect_Preview.this)) {
					finalVideoDone();
				} else {
					new MethodsClass()
							.memoryAlert(ActivityEffect_Preview.this);
				}

			}
		});
		VideoSeekBar();
	}

	// Formats as m:ss; padMinutes gives two-digit minutes
	public static String getTimeForTrackFormat(int timeInMilliSeconds,
			boolean padMinutes) {
		// Example: 125000 ms gives minutes 2 and seconds (125000 - 120000) / 1000 = 5, so "2:05",
		// or "02:05" with padMinutes.
		int minutes = timeInMilliSeconds / (1000 * 60);
		int seconds = (timeInMilliSeconds - minutes * 60 * 1000) / 1000;
		String finalTimerString = (padMinutes && minutes < 10 ? "0" : "")
				+ minutes + ":";

		// Prepending 0 to seconds if it is one digit
		if (seconds < 10) {
			return finalTimerString + "0" + seconds;
		}
		return finalTimerString + seconds;
	}

	/**
	 * Returns early until the player is prepared, because vidPlaySeek is only assigned in
	 * seekLayout.
	 */
	private void performVideoViewClick() {
		if (vidPlaySeek == null) {
			return;
		}
		if (mvideoView.isPlaying()) {
			mvideoView.pause();
			// Seeking to the bar's value on pause keeps the player and the bar at the same
			// position.
			mvideoView.seekTo(vidPlaySeek.getProgress());
			videoPlayBtn.setBackgroundResource(R.drawable.video_play);
			txtStartTime
					.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
		} else {

			mvideoView.seekTo(vidPlaySeek.getProgress());

			mvideoView.start();
			txtStartTime
					.setText(getTimeForTrackFormat(vidPlaySeek.getProgress()));
			// The observer moves the seek bar and start label while playback runs.
			videoStateObserver.startVideoProgressObserving();
			videoPlayBtn.setBackgroundResource(R.drawable.video_pause);
		}
	}

	/**
	 * Shows i as the start, j as the end and j - i as the length, then binds the seek bar to the
	 * range 0..MP_DURATION. Dragging pauses playback and releasing seeks to the dropped value;
	 * progress changes during a drag do not seek.
	 */
	public void seekLayout(int i, int j) {

		txtStartTime.setText("" + getTimeForTrackFormat(i));
		txtEndTime.setText("" + getTimeForTrackFormat(j));
		txtMidTime.setText("" + getTimeForTrackFormat(j - i));

		vidPlaySeek = (SeekBar) findViewById(R.id.vidPlaySeek);
		vidPlaySeek.setMax(MP_DURATION);
		vidPlaySeek
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						mvideoView.seekTo(seekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						if (mvideoView.isPlaying()) {
							mvideoView.pause();
							videoPlayBtn.setBackgroundResource(R.drawable.video_play);
						}

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});

	}

	public static String getTimeForTrackFormat(int timeInMilliSeconds) {
		String finalTimerString = "";

		int millis = timeInMilliSeconds;
		// Example: 3725000 ms gives hour 1, minute 62 - 60 = 2 and second 3725 - 3720 = 5,
		// formatted as "01:02:05".
		int hour = (int) TimeUnit.MILLISECONDS.toHours(millis);
		int minute = (int) (TimeUnit.MILLISECONDS.toMinutes(millis)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
		int second = (int) (TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

		finalTimerString = String.format("%02d:%02d:%02d", hour, minute,
				second);

		return finalTimerString;
	}

	/**
	 * Sets the source first; the prepared callback then does the layout, so seekLayout waits until
	 * the duration is known.
	 */
	public void VideoSeekBar() {
		mvideoView.setVideoURI(myUri);

		mvideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (activityStarted) {
					MP_DURATION = mp.getDuration();
					seekLayout(0, MP_DURATION);
					// Starting and at once pausing leaves the player paused at the seek target,
					// 300 ms in.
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

		mvideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false reports the error as unhandled, leaving it to the player's
				// default handling.
				return false;
			}
		});

		mvideoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion the view is rewound and the play icon restored; the catch covers
				// vidPlaySeek still being null.
				mvideoView.seekTo(0);
				videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
				try {
					vidPlaySeek.setProgress(mvideoView.getCurrentPosition());
				} catch (Exception ex) {

				}
			}
		});

		videoPlayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});

		// A tap anywhere on the frame layout toggles playback just like the play button.
		frmLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performVideoViewClick();
			}
		});
	}
	
	/**
	 * Tints the background on press and clears the tint on release; returning false lets click
	 * listeners still receive the events.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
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
				return false;
			}
		});
	}
	public void finalVideoDone() {
		deletePreviewFile(videoSource);

		String arrayFinal[] = MyResources.arrFinal;
		// Requires at least three numeric entries in arrFinal, else parseLong throws; for example
		// "15000" and "5000" give 10000.
		FFmpegBroadCastReciever.TotalTime = Long.parseLong(arrayFinal[2])
				- Long.parseLong(arrayFinal[1]);
		SharedPref
				.setPreferences(
						ActivityEffect_Preview.this,
						SharedPref.TotalTime_string,
						FFmpegBroadCastReciever.TotalTime);

		FFmpegBroadCastReciever br = new FFmpegBroadCastReciever();
		String cmd = "effect"; 
		br.startAllProcessAndRegisterBroadcast(arrayFinal, cmd, ActivityEffect_Preview.this);
		finish();
	}
	/**
	 * Deletes synchronously, then asks the media scanner to rescan that path on a separate thread;
	 * the scan result is ignored.
	 */
	public void deletePreviewFile(final String fileToDelete) {
		deleteFileFromSDCard(fileToDelete);
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { fileToDelete }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			}
		}).start();
	}

	private void deleteFileFromSDCard(String path) {
		// Removes external audio store rows whose DATA column equals the path, then the file
		// itself if it still exists.
		getContentResolver().delete(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Audio.Media.DATA + "=?", new String[] { path });
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}


	/**
	 * Created as a field of the activity, so it uses the main thread's looper and its messages run
	 * on the UI thread.
	 */
	public class StateObserver extends Handler {
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {

			@Override
			public void run() {
				sendEmptyMessage(0);
			}
		};

		private void startVideoProgressObserving() {
			// The flag keeps a second tap from starting a second polling chain alongside the one
			// already pending.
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
			// While playing and short of MP_DURATION, the bar and label follow the player and
			// another poll is posted 50 ms later.
			if (mvideoView.isPlaying()
					&& (mvideoView.getCurrentPosition() < MP_DURATION)) {
				vidPlaySeek.setProgress(mvideoView.getCurrentPosition());
				txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek
						.getProgress()));
				alreadyStarted = true;
				postDelayed(observerWork, 50);
			} else {
				// Reaching the end while still playing pauses, resets the bar to 0 and seeks back
				// to it with the play icon shown.
				if (mvideoView.isPlaying()) {
					mvideoView.pause();
					mvideoView.seekTo(100);
					vidPlaySeek.setProgress(0);
					txtStartTime.setText(getTimeForTrackFormat(vidPlaySeek
							.getProgress()));
					videoPlayBtn.setBackgroundResource(R.drawable.video_play);
					mvideoView.seekTo(vidPlaySeek.getProgress());
				}
				if (!mvideoView.isPlaying()) {
					videoPlayBtn.setBackgroundResource(R.drawable.video_play);
				}

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mvideoView != null) {
			mvideoView.pause();
			// Playback is paused and then stopped whenever the activity leaves the foreground;
			// onResume calls resume on the same view.
			mvideoView.stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mvideoView != null) {
			mvideoView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared before super.onDestroy.
		context = null;
		super.onDestroy();
	}
}
