/*
 * Plays one video file full screen with a MediaController, and ties ad calls to the activity
 * lifecycle. onCreate builds the window and the VideoView once. onStart reads the "videofilename"
 * extra, points the view at it and attaches a fresh controller each time. onPause pauses playback
 * and onStop stops it. onPause, onResume and onDestroy each pass the lifecycle event to
 * AdSettingsGoogle's banner handling, and back navigation requests another ad.
 */
package com.dorsalia.fragmentexample;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

public class ActivityViewVideo extends Activity {
	FFmpegSettings setting;
	private String filename;
	VideoView vv;
	/**
	 * Chooses in onStart between starting playback and seeking to the first millisecond; the
	 * completion listener sets it back to true.
	 */
	boolean startFlag = true;
	MediaController mediaController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_view_video);
		setting = FFmpegSettings.getSettings(ActivityViewVideo.this);

		vv = (VideoView) findViewById(R.id.surface_view);
		vv.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				startFlag = true;
			}
		});

		AdSettingsGoogle.ShowingAd(ActivityViewVideo.this, 124, true,
				"PreviewPlayer_Activity", false);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry "videofilename"; without extras this throws. The path is
		// set on every onStart because onStop releases the player with stopPlayback.
		filename = extras.getString("videofilename");

		vv.setVideoPath(filename);

		// A new controller is built on each onStart, anchored to the video view, and only then
		// attached to it.
		mediaController = new MediaController(this);
		mediaController.setAnchorView(vv);
		String purchase = AdSettingsGoogle.getPreferencesCustom(
				ActivityViewVideo.this, AdFlags.purchaseFlag, "InApp");
		// Leave room for the banner ad when it can be shown
		if (!AdSettingsGoogle.toBoolean(purchase)) {
			if (isOnline()) {
				// setPadding takes pixels, so this 170 gap does not scale with screen density.
				mediaController.setPadding(0, 0, 0, 170);
			}
		}
		mediaController.setMediaPlayer(vv);
		vv.setMediaController(mediaController);
		vv.requestFocus();
		if (startFlag == true) {
			vv.start();

		} else {
			vv.seekTo(1);

		}


	}

	private boolean isOnline() {
		// True only when an active network exists and reports itself connected;
		// getActiveNetworkInfo returns null when there is none.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (vv != null) {
			vv.stopPlayback();
		}
		
	}

	public void onBackPressed() {
		super.onBackPressed();

		// The ad request follows super, so it runs after the activity has begun finishing.
		AdSettingsGoogle.ShowingAd(ActivityViewVideo.this, 324, false,
				"Back_PreviewPlayer_Activity", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdSettingsGoogle.setUnsetBannerAd("ondestroy", ActivityViewVideo.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdSettingsGoogle.setUnsetBannerAd("onpause", ActivityViewVideo.this);

		if (vv != null) {
			// Pausing keeps the player's position; the full release happens later in onStop.
			vv.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AdSettingsGoogle.setUnsetBannerAd("onresume", ActivityViewVideo.this);

	}

}
