/*
 * Shows the progress of one background media job, then turns the same screen into a results page
 * with play, share, delete and gallery actions. onCreate registers a broadcast receiver whose
 * action depends on the "flag" extra, wires every button, and calls dosomething. That method's
 * worker thread polls a progress text file every 100 ms, turns its last out_time_ms value into a
 * percentage against the saved total time, and posts the value to the progress bar. When the job
 * ends or Cancel is pressed, one completion runnable hides the progress layout, enables sharing
 * and shows sizes or a thumbnail. The input path, output path and total time are read from
 * SharedPref keys, not held in fields, and several fields are static and readable from other
 * classes.
 */
package com.dorsalia.videoeditor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.applicationclass.Applicationclass;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.MyResources;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import com.dorsalia.videoeditor.videoutility.Service3;
import com.dorsalia.videoeditor.videoutility.staticthings.StaticMethods;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Scanner;

public class progressShowActivity extends Activity {
	ImageView imgIcon;
	TextView txtMsg;
	Button btnShareFacebook, btnShareTwiter, btnShareInstagram, btnShareWhatsapp, btnShareHangout, btnList;
	RelativeLayout btnDelete, btndeleteCreated;
	LinearLayout btnApp_VideoUtility;

	Button btnCancel;
	Button cancelBtn;
	Button btnHome, btnPlay;
	/**
	 * Carries the single completion runnable, while mHandler carries the progress update from each
	 * pass. Both are created with the activity on the main thread, so their runnables run there.
	 */
	private Handler progressHanler = new Handler();
	RelativeLayout progresLayout, OriginalVideoSizeBar, CreatedVideoSizeBar;
	LinearLayout layoutProgressDoneButtons, deleteLayout;
	FFmpegSettings settings;

	public static boolean flag;
	int reverseDot = 0;
	String outputVideoSize, inputVideoSize;
	TextView original, created, originaltext, createdtext;
	/**
	 * Cleared by Cancel. The completion runnable only copies it into a local.
	 */
	public boolean inappandratingcounter = true;
	/**
	 * Text of the latest out_time_ms value read from the progress file. It starts as "00" and is
	 * the value progresscal parses.
	 */
	public String substring;
	/**
	 * Set by readFile when the final line it read contains progress=end. It is one of the four
	 * exit conditions of the polling loop in dosomething.
	 */
	boolean flag_complete;
	/**
	 * Points to this instance from onCreate onward. deleteAudio uses it to build the dialog, the
	 * Play button passes it to dialogMusicPlayer, and deleteAudioFileFromSDCard uses it for the
	 * content resolver.
	 */
	public static progressShowActivity context;
	private Handler mHandler = new Handler();
	/**
	 * Mirrors the bar value after each UI update and is reset to 0 by Cancel.
	 */
	public static int mProgressStatus = 0;
	public static ProgressBar progBar;
	/**
	 * Last percentage from progresscal, truncated to int on the UI thread.
	 */
	int p = 0;
	/**
	 * Filled by the Cancel handler with the pid of each job service process found running. An id
	 * stays 0 when its process is not found.
	 */
	int processid1 = 0, processid2 = 0, processid3 = 0, processid4 = 0, processid5 = 0, processid6 = 0, processid7 = 0,
			processid8 = 0, processid9 = 0;
	private TextView text;
	FFmpegBroadCastReciever resisterBroadCastReciever;
	/**
	 * Copy of the "flag" extra. It picks the receiver action in onCreate and decides whether the
	 * Play and Cancel handlers take the in-app audio path (videotomp3) or open the video viewer.
	 */
	String checking_flag_merge_or_add_audio = "";
	/**
	 * cancel_click ends the polling loop and stops the rating counter from advancing.
	 * backpressafter stays false until the worker thread has posted the completion runnable, and
	 * back presses are ignored until then.
	 */
	boolean cancel_click = false, backpressafter;
	private SeekBar song_seekbar;
	/**
	 * Created lazily by dialogMusicPlayer and released by the dialog's cancel listener, its close
	 * button, or onDestroy. seekUpdation stops rescheduling once this is null.
	 */
	private MediaPlayer mediaPlayer = null;
	private Handler seekHandler = new Handler();
	/**
	 * Set when the deleted path equals CompletionReciever.videoPath.
	 */
	private boolean originalVideoDeleted;
	public static boolean buttonshowonoff;
	public View adViewLayout = null;

	/**
	 * Reads up to 1000 running services and returns the pid of the last entry whose process name
	 * contains one of the job service names. The else-if chain stops at the first name that
	 * matches within one entry, and later entries overwrite earlier results. Returns 0 when
	 * nothing matches, and processiskilled treats 0 as no job to check.
	 */
	private int CurrentRunningProcess() {
		int myProcessId = 0;
		ActivityManager processInformation = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningServiceInfo> serviceList = processInformation.getRunningServices(1000);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).process.contains("videospeedservice1")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			} else if (serviceList.get(i).process.contains("trimvideoservice2")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			} else if (serviceList.get(i).process.contains("videotomp3service3")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			} else if (serviceList.get(i).process.contains("videotomergeservice4")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			} else if (serviceList.get(i).process.contains("ApplyGifService2")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;

			} else if (serviceList.get(i).process.contains("ApplyEffectService2")) {

				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;

			} else if (serviceList.get(i).process.contains("ApplyTextService")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			} else if (serviceList.get(i).process.contains("conandcom")) {
				Log.e("running process inside", "abcdef" + serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			} else if (serviceList.get(i).process.contains("add_audio_with_video_process")) {
				Log.e("running process", serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
				myProcessId = serviceList.get(i).pid;
			}

		}
		return myProcessId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progress_show_new_sb);
		context = this;
		substring = "00";
		flag_complete = false;
		settings = FFmpegSettings.getSettings(progressShowActivity.this);
		progBar = (ProgressBar) findViewById(R.id.progressBar);
		text = (TextView) findViewById(R.id.textView1);

		btnDelete = (RelativeLayout) findViewById(R.id.Delete);
		btndeleteCreated = (RelativeLayout) findViewById(R.id.Deletecreated);
		original = (TextView) findViewById(R.id.original);
		originaltext = (TextView) findViewById(R.id.original_text);
		created = (TextView) findViewById(R.id.created);
		createdtext = (TextView) findViewById(R.id.created_text);
		deleteLayout = (LinearLayout) findViewById(R.id.deleteLayout);
		OriginalVideoSizeBar = (RelativeLayout) findViewById(R.id.OriginalVideoSizeBar);
		CreatedVideoSizeBar = (RelativeLayout) findViewById(R.id.CreatedVideoSizeBar);
		appzGrid = (GridView) findViewById(R.id.appzGridnew);

		Log.e("progressActivity", "progressshowActivity onCreate jordan");

		// One receiver is always created, but it is registered only for a known flag. onDestroy
		// therefore unregisters it inside a try.
		resisterBroadCastReciever = new FFmpegBroadCastReciever();

		// Each flag value maps to exactly one broadcast action, so this screen hears only the job
		// type that launched it. A null, unknown or Conandcom flag registers nothing.
		checking_flag_merge_or_add_audio = getIntent().getStringExtra("flag");
		if (checking_flag_merge_or_add_audio != null) {
			if (checking_flag_merge_or_add_audio.equals("Fragment_TrimVideo")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditortrim");
				registerReceiver(resisterBroadCastReciever, intentFilter);

			} else if (checking_flag_merge_or_add_audio.equals("filter")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.applygiffilter");
				registerReceiver(resisterBroadCastReciever, intentFilter);

			} else if (checking_flag_merge_or_add_audio.equals("textonvideo")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.applytextfilter");
				registerReceiver(resisterBroadCastReciever, intentFilter);
			} else if (checking_flag_merge_or_add_audio.equals("effect")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.applyeffectfilter");
				registerReceiver(resisterBroadCastReciever, intentFilter);
			} else if (checking_flag_merge_or_add_audio.equals("audio")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.addaudioTovideo");
				registerReceiver(resisterBroadCastReciever, intentFilter);
			} else if (checking_flag_merge_or_add_audio.equals("videotomp3")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditorvideotomp3");
				registerReceiver(resisterBroadCastReciever, intentFilter);
			} else if (checking_flag_merge_or_add_audio.equals("videospeed")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditorvideospeed");
				registerReceiver(resisterBroadCastReciever, intentFilter);
			} else if (checking_flag_merge_or_add_audio.equals("Mergevideo")) {
				IntentFilter intentFilter = new IntentFilter("com.dorsalia.ffmpeg.videoeditormerge");
				registerReceiver(resisterBroadCastReciever, intentFilter);
			} else if (checking_flag_merge_or_add_audio.equals("Conandcom")) {
				// no receiver is registered for compress and convert
			}
		}

		// Back presses stay disabled until the worker thread in dosomething has posted the
		// completion UI.
		backpressafter = false;
		gridForCompanyadd();

		// Keeps the screen on while this window is visible, through the whole job and the results
		// view.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		btnApp_VideoUtility = (LinearLayout) findViewById(R.id.appRotate);
		btnApp_VideoUtility.setVisibility(View.VISIBLE);

		// Tries the store app's market scheme first and falls back to the web store page when no
		// activity handles it. Each entry in gridForCompanyadd uses the same two-step pattern.
		btnApp_VideoUtility.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.videoutility")));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.videoutility")));
				}
			}
		});
		btnShareFacebook = (Button) findViewById(R.id.btnShareFacebook);
		btnShareTwiter = (Button) findViewById(R.id.btnShareTwiter);
		btnShareInstagram = (Button) findViewById(R.id.btnShareinstagram);
		btnShareWhatsapp = (Button) findViewById(R.id.btnShareWhatsapp);
		btnShareHangout = (Button) findViewById(R.id.btnShareHangout);
		txtMsg = (TextView) findViewById(R.id.textMsg);

		buttonEffect(btnShareFacebook);
		buttonEffect(btnShareTwiter);
		buttonEffect(btnShareInstagram);
		buttonEffect(btnShareWhatsapp);
		buttonEffect(btnShareHangout);
		// Sharing stays disabled, with inactive artwork, until the completion runnable enables the
		// buttons and swaps in the active drawables.
		btnShareFacebook.setEnabled(false);
		btnShareTwiter.setEnabled(false);
		btnShareInstagram.setEnabled(false);
		btnShareWhatsapp.setEnabled(false);
		btnShareHangout.setEnabled(false);

		btnShareFacebook.setBackgroundResource(R.drawable.thumb_share_facebook_inactive);
		btnShareTwiter.setBackgroundResource(R.drawable.thumb_share_twitter_inactive);
		btnShareInstagram.setBackgroundResource(R.drawable.thumb_share_instagram_inactive);
		btnShareWhatsapp.setBackgroundResource(R.drawable.thumb_share_whatsapp_inactive);
		btnShareHangout.setBackgroundResource(R.drawable.thumb_share_hangout_inactive);

		btnShareFacebook.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.facebook.katana");
				if (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mp4")) {
					shareIntent.setType("video/mp4");
				} else {
					try {
						shareIntent.setType("audio/*");
					} catch (Exception e) {
						shareIntent.setType("audio/mp3");
					}
				}
				// The file is sent as a FileProvider content URI under the app's provider
				// authority. The authority must match the manifest declaration and its paths must
				// cover the output directory, or getUriForFile throws IllegalArgumentException.
				shareIntent
						.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(progressShowActivity.this, "com.dorsalia.videoeditor.provider", new File(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string))));
				try {
					startActivity(shareIntent);
				} catch (android.content.ActivityNotFoundException e) {

					Toast.makeText(progressShowActivity.this, "FaceBook have not been installed.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		btnShareTwiter.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.twitter.android");
				if (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mp4")) {
					shareIntent.setType("video/mp4");
				} else {
					try {
						shareIntent.setType("audio/*");
					} catch (Exception e) {
						shareIntent.setType("audio/mp3");
					}
				}
				shareIntent
						.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(progressShowActivity.this, "com.dorsalia.videoeditor.provider", new File(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string))));
				try {
					startActivity(shareIntent);
				} catch (android.content.ActivityNotFoundException e) {

					Toast.makeText(progressShowActivity.this, "Twitter have not been installed.", Toast.LENGTH_SHORT).show();
				}

			}
		});

		btnShareInstagram.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.instagram.android");
				if (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mp4")) {
					shareIntent.setType("video/mp4");
				} else {
					try {
						shareIntent.setType("audio/*");
					} catch (Exception e) {
						shareIntent.setType("audio/mp3");
					}
				}
				shareIntent
						.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(progressShowActivity.this, "com.dorsalia.videoeditor.provider", new File(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string))));
				try {
					startActivity(shareIntent);
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(progressShowActivity.this, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnShareWhatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.whatsapp");
				if (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mp4")) {
					shareIntent.setType("video/mp4");
				} else {
					try {
						shareIntent.setType("audio/*");
					} catch (Exception e) {
						shareIntent.setType("audio/mp3");
					}
				}
				shareIntent
						.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(progressShowActivity.this, "com.dorsalia.videoeditor.provider", new File(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string))));
				try {
					startActivity(shareIntent);
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(progressShowActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Uses the chooser helpers instead of one target app. A path ending in any listed video
		// extension goes to shareVideo, and everything else goes to shareAudio.
		btnShareHangout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mp4"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("3gp"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("avi"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mpg"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mov"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("m4v"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("wmv"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mts"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("m2ts"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("ts"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("mkv"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("vob"))
						|| (SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string).endsWith("asf"))) {
					shareVideo(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
				} else {
					shareAudio(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
				}
			}
		});

		// Both delete buttons go through a confirmation dialog. The label passed in decides which
		// size text and bar are zeroed afterwards.
		btnDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteAudio(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.inputfilepath_string), "Original");
			}
		});
		btndeleteCreated.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteAudio(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string), "Created");
			}
		});

		layoutProgressDoneButtons = (LinearLayout) findViewById(R.id.btnDoneLayout);
		btnHome = (Button) findViewById(R.id.btnHome);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnList = (Button) findViewById(R.id.btnList);
		imgIcon = (ImageView) findViewById(R.id.imgViewIcon);

		// The done buttons stay hidden until the job ends.
		layoutProgressDoneButtons.setVisibility(View.GONE);

		// Finishes the chain of editing activities, reloads list ads when allowed, then closes
		// this screen. Play and back repeat the same ad reload.
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				closeActivityOnDone();
				// The ad reload is skipped for purchasers, for offline devices, and when every
				// native placement flag is off.
				if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(progressShowActivity.this,
						AdFlags.purchaseFlag, "InApp"))) {
					if (isOnline() && (settings.get_Gallery_activity_native()
							|| settings.get_Progress_activity_native()
							|| settings.get_Output_activity_native()
							|| settings.get_Exit_activity_native()
							|| settings.get_Gallery_Inside_activity_native())) {
						NativeAdsManagerDorsalia.reloadNativeAdsInList(progressShowActivity.this);
					}
				}
				progressShowActivity.this.finish();
			}
		});

		btnPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Audio output from videotomp3 plays in an in-app dialog and this screen stays
				// open. Any other output closes the editing chain and opens the video viewer.
				if (checking_flag_merge_or_add_audio.equals("videotomp3")) {
					Uri uri = Uri
							.fromFile(new File(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string)));
					dialogMusicPlayer(progressShowActivity.context, String.valueOf(uri));
					return;
				}

				closeActivityOnDone();

				Intent playerIntent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
				playerIntent.putExtra("videofilename", "" + SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
				playerIntent.putExtra("flag", "video");
				startActivity(playerIntent);

				if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(progressShowActivity.this,
						AdFlags.purchaseFlag, "InApp"))) {
					if (isOnline() && (settings.get_Gallery_activity_native()
							|| settings.get_Progress_activity_native()
							|| settings.get_Output_activity_native()
							|| settings.get_Exit_activity_native()
							|| settings.get_Gallery_Inside_activity_native())) {
						NativeAdsManagerDorsalia.reloadNativeAdsInList(progressShowActivity.this);
					}
				}
				progressShowActivity.this.finish();

			}
		});

		// closeActivityOnDone runs first, so an output gallery already held in its static field is
		// finished before the new one starts.
		btnList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivityOnDone();

				Intent listIntent = new Intent(progressShowActivity.this, ActivityOutputGallery.class);
				startActivity(listIntent);

				progressShowActivity.this.finish();
			}
		});

		btnCancel = (Button) findViewById(R.id.nbtnCancel);
		buttonEffect(btnCancel);
		progresLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button means Cancel while the job runs and play otherwise. The choice rests
				// on the label text, so the layout label must read exactly Cancel.
				if (btnCancel.getText().equals("Cancel")) {
					cancel_click = true;
					inappandratingcounter = false;
					// Setting the receiver's completion flag and cancel_click makes the polling
					// loop exit on its next check, and the loop then posts the completion UI.
					// finish() below runs first on this thread, so the activity is already
					// finishing when that runnable arrives.
					FFmpegBroadCastReciever.flagComplete = true;

					mHandler.removeCallbacks(null);
					progressShowActivity.mProgressStatus = 0;

					ActivityManager processInformation = ((ActivityManager) progressShowActivity.this
							.getSystemService(Context.ACTIVITY_SERVICE));
					@SuppressWarnings("deprecation")
					List<ActivityManager.RunningServiceInfo> serviceList = processInformation.getRunningServices(1000);
					// Unlike CurrentRunningProcess, each name has its own variable and its own if,
					// so a pid is recorded for every matching job service that is running.
					for (int i = 0; i < serviceList.size(); i++) {
						if (serviceList.get(i).process.contains("videospeedservice1")) {
							processid1 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("trimvideoservice2")) {
							processid2 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("videotomp3service3")) {
							processid3 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("videotomergeservice4")) {
							processid4 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("ApplyGifService2")) {
							processid5 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("ApplyEffectService2")) {
							processid6 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("ApplyTextService")) {
							processid7 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("conandcom")) {
							Log.e("running process inside", "abcdef" + serviceList.get(i).process + "====and pid=" + serviceList.get(i).pid);
							processid8 = serviceList.get(i).pid;
						}
						if (serviceList.get(i).process.contains("add_audio_with_video_process")) {
							processid9 = serviceList.get(i).pid;
						}
					}

					// The partial output file is removed before the job processes are killed. A
					// failure here is ignored so the kills still run.
					try {
						String outputfilePath = SharedPref.getPreferencesPath(progressShowActivity.this,
								SharedPref.outputfilepath_string);
						File fdelete = new File(outputfilePath);
						if (fdelete.exists()) {
							fdelete.delete();
						}
					} catch (Exception e) {
					}

					// Each recorded pid is sent the kill signal, ending the service process that
					// runs that job.
					android.os.Process.killProcess(processid1);
					android.os.Process.killProcess(processid2);
					android.os.Process.killProcess(processid3);
					android.os.Process.killProcess(processid4);
					android.os.Process.killProcess(processid5);
					android.os.Process.killProcess(processid6);
					android.os.Process.killProcess(processid7);
					android.os.Process.killProcess(processid8);
					android.os.Process.killProcess(processid9);

					// Empties the progress file so a later run does not read this job's last
					// out_time_ms.
					freeFile();
					// Operations 3 and 4 run through Service3, so that service is stopped
					// explicitly and the output is deleted again through StaticMethods. The
					// compress or convert screen's type is reset when nothing was selected there.
					if (FirstActivity.SelectOperation == 3) {

						if (ActivityCompress.context.nothingWasSelected) {
							ActivityCompress.context.type = 0;
							ActivityCompress.context.nothingWasSelected = false;
						}
						stopService(new Intent(progressShowActivity.this, Service3.class));

						StaticMethods.testDeleteFile(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string),
								progressShowActivity.this);

					}

					if (FirstActivity.SelectOperation == 4) {

						if (ActivityConvert.context.nothingWasSelected) {
							ActivityConvert.context.type = 0;
							ActivityConvert.context.nothingWasSelected = false;
						}
						stopService(new Intent(progressShowActivity.this, Service3.class));
						StaticMethods.testDeleteFile(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string),
								progressShowActivity.this);

					}
					// Clears the stored output path, since that file has just been removed.
					SharedPref.setPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string, "");
					progressShowActivity.this.finish();
				} else {
					// Reached when the label is not Cancel. Audio output opens in any external
					// player through ACTION_VIEW with a file URI, and video output opens in the
					// in-app viewer.
					if (checking_flag_merge_or_add_audio.equals("videotomp3")) {
						String outputfilePath = SharedPref.getPreferencesPath(progressShowActivity.this,
								SharedPref.outputfilepath_string);
						Uri uri = Uri.fromFile(new File(outputfilePath));
						Intent intentAudio = new Intent(Intent.ACTION_VIEW);

						intentAudio.setDataAndType(uri, "audio/*");
						startActivity(intentAudio);
					} else {
						Intent playerIntent = new Intent(progressShowActivity.this, ActivityViewVideo.class);
						playerIntent.putExtra("videofilename",
								"" + SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
						playerIntent.putExtra("flag", "video");
						startActivity(playerIntent);
					}
				}

			}
		});

		// Order matters: the views and the receiver must exist before the worker thread starts
		// posting progress and completion updates to them.
		dosomething();

		showPreloadads();

		// Records the job service pid for processiskilled, which runs on every onResume.
		Applicationclass.currentprocessid = CurrentRunningProcess();
	}

	/**
	 * Starts one worker thread that lives for the length of the job. Each pass reads and truncates
	 * the progress file, posts a UI runnable that recomputes the percentage, then sleeps 100 ms.
	 * Once an exit condition holds, it posts one completion runnable through progressHanler and
	 * sets backpressafter.
	 */
	public void dosomething() {
		Log.e("progressActivity", "progressshowActivity dosomething jordan");
		Log.e("progressActivity", "progressshowActivity flag_complete==" + flag_complete
				+ " FFmpegBroadCastReciever.FFmpegResultFlag==" + FFmpegBroadCastReciever.FFmpegResultFlag
				+ "  settings.getSuccessFlagVideo()==" + settings.getSuccessFlagVideo());
		if (mHandler != null) {
			Log.e("progressActivity", "progressshowActivity mhandler is not null");
		}
		new Thread(new Runnable() {
			public void run() {

				while (true) {
					// The loop exits on any of four conditions: readFile saw progress=end, the
					// receiver's result flag is set (Cancel also sets it), settings report success
					// flag 2, or Cancel was pressed. They are checked once per 100 ms pass, so the
					// loop can trail completion by up to one pass.
					if (flag_complete || FFmpegBroadCastReciever.FFmpegResultFlag || settings.getSuccessFlagVideo() == 2

							|| cancel_click) {

						break;

					}

					try {

						// A read failure is printed and the loop continues, and the bar keeps
						// showing the last parsed value.
						readFile(FFmpegBroadCastReciever.getVideoTextFilePath1());
					} catch (Exception e) {
						e.printStackTrace();
					}

					mHandler.post(new Runnable() {

						public void run() {
							// progresscal runs on the UI thread and reads substring, which the
							// worker writes. When no new value has arrived, it recomputes the same
							// percentage.
							p = (int) progresscal();

							// Only values up to 99 are shown, and only while the bar itself is at
							// most 99, so this path never displays 100; the finished state appears
							// by swapping layouts instead. Example: 99.7 truncates to 99 and is
							// shown, while 100.2 becomes 100 and is skipped.
							if ((progBar.getProgress() <= 99 && p <= 99)) {

								progBar.setProgress(p);
								mProgressStatus = progBar.getProgress();
								text.setText(progBar.getProgress() + "%");

							}

						}
					});
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs once on the UI thread after the loop, after both success and Cancel.
				try {
					progressHanler.post(new Runnable() {

						public void run() {
							boolean settings_value = inappandratingcounter;
							// Truncates the progress file before the result view appears.
							freeFile();
							progresLayout.setVisibility(View.GONE);
							layoutProgressDoneButtons.setVisibility(View.VISIBLE);
							// Operation 3 also shows the before and after sizes with their delete
							// buttons. sizeInMB supplies the text, and size supplies the byte
							// counts for the bar ratio.
							if (FirstActivity.SelectOperation == 3) {
								deleteLayout.setVisibility(View.VISIBLE);
								inputVideoSize = sizeInMB(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.inputfilepath_string));
								outputVideoSize = sizeInMB(
										SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
								original.setText(inputVideoSize);
								created.setText(outputVideoSize);
								SetSizeOfCreatedVideo(size(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.inputfilepath_string)),
										size(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string)));

							}
							btnCancel.setVisibility(View.GONE);

							txtMsg.setVisibility(View.GONE);
							btnShareFacebook.setEnabled(true);
							btnShareTwiter.setEnabled(true);
							btnShareInstagram.setEnabled(true);
							btnShareWhatsapp.setEnabled(true);
							btnShareHangout.setEnabled(true);

							btnShareFacebook.setBackgroundResource(R.drawable.thumb_share_facebook);
							btnShareTwiter.setBackgroundResource(R.drawable.thumb_share_twitter);
							btnShareInstagram.setBackgroundResource(R.drawable.thumb_share_instagram);
							btnShareWhatsapp.setBackgroundResource(R.drawable.thumb_share_whatsapp);
							btnShareHangout.setBackgroundResource(R.drawable.thumb_share_hangout);

							// Audio output gets a fixed icon. Video output gets a 100x100
							// center-cropped thumbnail taken from the MINI_KIND frame, and any
							// exception while building it is ignored.
							if (checking_flag_merge_or_add_audio.equals("videotomp3")) {
								imgIcon.setBackgroundResource(R.drawable.progress_audio_default);

							} else {
								Bitmap newBitmap = null;
								try {
									newBitmap = ThumbnailUtils
											.extractThumbnail(
													ThumbnailUtils.createVideoThumbnail(
															SharedPref.getPreferencesPath(progressShowActivity.this,
																	SharedPref.outputfilepath_string),
															MediaStore.Images.Thumbnails.MINI_KIND),
													100, 100);
									BitmapDrawable background = new BitmapDrawable(getResources(), newBitmap);
									imgIcon.setBackgroundDrawable(background);
								} catch (Exception exc) {

								}

							}

							// Registers the new file with the media scanner so MediaStore queries,
							// including getVideoContentUriFromFilePath, can find it.
							scanMediaCard(
									SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
							// The rating prompt counter advances only for jobs that were not
							// cancelled.
							if (!cancel_click) {
								AdSettingsGoogle.RateInappcounterIncrease(progressShowActivity.this);
							}

						}
					});
				} catch (Exception e) {

				}
				// Set right after posting, so it can become true before the completion runnable
				// has actually run.
				backpressafter = true;
			}
		}).start();
	}

	/**
	 * Deletes depth first, children before the directory itself, because File.delete fails on a
	 * non-empty directory. Failures are not reported.
	 */
	static void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()) {

				DeleteRecursive(child);
			}

		fileOrDirectory.delete();
	}

	/**
	 * Truncates the progress text file by opening a PrintWriter over it and writing nothing.
	 * readFile calls this after every successful read, so each poll sees only the lines written
	 * since the previous one. Errors such as a missing file are ignored.
	 */
	public void freeFile() {
		try {
			PrintWriter writer = new PrintWriter(new File(FFmpegBroadCastReciever.getVideoTextFilePath1()));
			writer.print("");
			writer.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the media scanner to index one path with no MIME hint. The completion callback does
	 * nothing, and exceptions are only printed.
	 */
	private void scanMediaCard(String mediaPath) {
		try {
			MediaScannerConnection.scanFile(progressShowActivity.this, new String[] { mediaPath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists the MergedVideos folder. Before KitKat it prefers the SECONDARY_STORAGE volume when
	 * that variable is set and the volume reports more than 10 bytes free; otherwise it uses
	 * primary external storage. listFiles gives null when the folder does not exist or cannot be
	 * read, and that null is returned as is.
	 */
	@SuppressWarnings("deprecation")
	public static File[] scanvideo() {
		File fList[];
		String path;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			if (System.getenv("SECONDARY_STORAGE") != null
					&& new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 10) {
				path = System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
				File f = new File(path);
				fList = f.listFiles();

			} else {
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
				File f = new File(path);
				fList = f.listFiles();

			}
		} else {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
			File f = new File(path);
			fList = f.listFiles();
		}
		return fList;
	}

	/**
	 * True only when there is an active network and it reports connected. Every ad request and ad
	 * reload in this class is gated on it.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Converts a dp value to pixels, rounding to the nearest pixel by adding 0.5 before
	 * truncation. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public int convertToDp(int dp) {
		int px = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
		return px;

	}

	/**
	 * Back is swallowed until the worker thread has posted the completion UI, so a running job
	 * cannot be left with back. After that, back closes the editing chain and reloads ads the same
	 * way the Home button does.
	 */
	@Override
	public void onBackPressed() {
		if (backpressafter) {
			closeActivityOnDone();
			if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(progressShowActivity.this,
					AdFlags.purchaseFlag, "InApp"))) {
				if (isOnline() && (settings.get_Gallery_activity_native()
						|| settings.get_Progress_activity_native()
						|| settings.get_Output_activity_native()
						|| settings.get_Exit_activity_native()
						|| settings.get_Gallery_Inside_activity_native())) {
					NativeAdsManagerDorsalia.reloadNativeAdsInList(progressShowActivity.this);
				}
			}
			super.onBackPressed();
		}

	}

	/**
	 * Clears the crash flag that onStop set, releases the dialog's player, stops the seek refresh
	 * loop and unregisters the receiver.
	 */
	@SuppressLint({ "ClickableViewAccessibility", "SdCardPath" })
	@Override
	protected void onDestroy() {

		Log.e("ProgressActivity", "ProgressActivity Ondestroy jordan");
		SharedPref.setPreferencesCrashFlag(progressShowActivity.this, SharedPref.Crash_Flag, false);

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		seekHandler.removeCallbacks(run);
		super.onDestroy();
		try {
			// Wrapped in try because unregisterReceiver throws IllegalArgumentException for a
			// receiver that was never registered, as with the Conandcom flag or an unknown flag.
			unregisterReceiver(resisterBroadCastReciever);
		} catch (Exception e) {
		}

	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF rotation values. It returns 0 for everything
	 * else: an unreadable file, a missing tag, normal orientation, and the flip or transpose
	 * values.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
		}

		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

			}
		}

		return degree;
	}

	@Override
	protected void onStart() {
		Log.e("progressActivity", "progressshowActivity onstart jordan");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.e("progressActivity", "progressshowActivity onRestart jordan");
		super.onRestart();
	}

	/**
	 * Marks a possible crash with a timestamp whenever the screen leaves view. onResume and
	 * onDestroy clear the flag, so it stays true only if the process ends while this screen is
	 * stopped.
	 */
	@Override
	protected void onStop() {
		Log.e("progressActivity", "progressshowActivity onstop jordan");
		super.onStop();
		SharedPref.setPreferencesCrashFlag(progressShowActivity.this, SharedPref.Crash_Flag, true);
		SharedPref.setPreferences_Crash_Time(progressShowActivity.this, SharedPref.Crash_Time, System.currentTimeMillis());

	}

	/**
	 * Scans the whole progress file and keeps the last out_time_ms line, split on '='; for
	 * example, out_time_ms=5000000 yields the value text 5000000. After the loop, last holds the
	 * file's final line, and the job is marked complete only if that line contains progress=end.
	 * With no out_time_ms line, the one-element array makes lastline[1] throw. The exception is
	 * swallowed before substring, truncation or completion are touched, so the file keeps its
	 * content until a later read succeeds.
	 */
	public void readFile(String filepath) {
		try {
			String[] lastline = { "" };
			String last = "";
			File f = new File(filepath);
			Scanner sc = new Scanner(f);
			while (sc.hasNextLine()) {
				last = sc.nextLine();
				if (last.contains("out_time_ms")) {
					lastline = last.split("=");
				}
			}
			sc.close();
			substring = lastline[1];
			Progressing(substring);
			freeFile();
			if (last.contains("progress=end")) {
				flag_complete = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Ignores its argument and returns substring. The assignment only changes the local parameter.
	 */
	public String Progressing(String value) {
		value = substring;
		return substring;

	}

	/**
	 * Computes out_time_ms / TotalTime * 100 / 1000, so TotalTime is taken in units one thousand
	 * times larger than out_time_ms. Example: 5,000,000 against 10,000 gives 500 * 100 / 1000 =
	 * 50. A parse failure returns 0. A stored total of 0 gives Infinity or NaN, which the int cast
	 * in dosomething turns into Integer.MAX_VALUE or 0.
	 */
	public double progresscal() {
		double progressvalue = 0d;
		try {
			String match = Progressing("return");

			Log.e("match value==", match + " ==" + SharedPref.getPreferences(progressShowActivity.this, SharedPref.TotalTime_string));
			long int_name = SharedPref.getPreferences(progressShowActivity.this, SharedPref.TotalTime_string);
			Log.e("match value==", int_name + " ==" + int_name);
			progressvalue = ((Double.parseDouble(match) / int_name) * 100d / 1000d);
			return progressvalue;

		} catch (Exception e) {

			return progressvalue;
		}

	}

	/**
	 * Darkens the background with a black overlay of alpha 0x4D (77 of 255, about 30%) while
	 * pressed and clears it on release. Returning false leaves the touch to the view's own
	 * handling, so clicks still fire. Only ACTION_DOWN and ACTION_UP are handled.
	 */
	private void buttonEffect(View button) {
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(0x4D000000, PorterDuff.Mode.SRC_ATOP);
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
	 * Requests one native ad for this screen only when the user has not purchased, the device is
	 * online and the progress-screen native flag is on. A non-null ad from the callback goes to
	 * loadProcessScreenAds, and errors there are printed.
	 */
	public void showPreloadads() {
		if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(this, AdFlags.purchaseFlag,
				"InApp"))) {
			if (isOnline()) {
				if (settings.get_Progress_activity_native()) {

					NativeAdsManagerDorsalia.addNativeAdSingle(this, "YOUR_FACEBOOK_PLACEMENT_ID",
							"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "SCREEN_3",
							new NativeAdsManagerDorsalia.Single_native_ad_callback() {

								@Override
								public void single_native_ad_callback(Object ad) {

									try {
										Log.e("kdjfgj", "dskjbc");

										if (ad != null) {
											loadProcessScreenAds(ad);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								}

							});
				}

			}

		}
	}

	/**
	 * Looked up again on every ad load.
	 */
	private LinearLayout nativeAdContainer;

	/**
	 * Picks the layout by the ad's runtime class, either the Facebook NativeAd or the Google
	 * UnifiedNativeAd. It replaces the container's contents, so repeated callbacks never stack
	 * ads. The appRotate promotion is hidden whenever an ad is shown, and any other object type is
	 * ignored.
	 */
	private void loadProcessScreenAds(Object ad) {
		if (ad instanceof NativeAd) {
			View adview = LayoutInflater.from(this).inflate(R.layout.facebook_exit_ads, null);

			NativeAdsManagerDorsalia.inflateAdFacebook((NativeAd) ad, adview, this);
			nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
			nativeAdContainer.setVisibility(View.VISIBLE);
			nativeAdContainer.removeAllViews();
			nativeAdContainer.addView(adview);

			LinearLayout ll = (LinearLayout) findViewById(R.id.appRotate);
			ll.setVisibility(View.GONE);

		} else

		if (ad instanceof com.google.android.gms.ads.formats.UnifiedNativeAd) {

			LinearLayout adLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.native_advance_like_facebook_for_progress, null);

			UnifiedNativeAdView admobView2 = (UnifiedNativeAdView) adLayout.findViewById(R.id.ads);
			NativeAdsManagerDorsalia.inflateAdGoogle((UnifiedNativeAd) ad, admobView2);
			nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
			nativeAdContainer.setVisibility(View.VISIBLE);
			nativeAdContainer.removeAllViews();
			nativeAdContainer.addView(adLayout);
			LinearLayout ll = (LinearLayout) findViewById(R.id.appRotate);
			ll.setVisibility(View.GONE);

		}
	}

	LeftMenuAdapter adapter;
	GridView appzGrid;

	/**
	 * Fills the grid from MyResources.listItems() and maps each position to a store listing.
	 * Positions 0 through 12 each open one fixed app page, and any other position opens a
	 * publisher search. The order of items in listItems must match these positions.
	 */
	private void gridForCompanyadd() {
		adapter = new LeftMenuAdapter(this, MyResources.listItems());
		appzGrid.setAdapter(adapter);
		appzGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					try {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.audioeditor")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.audioeditor")));
					}
				} else if (position == 1) {
					try {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.addmusictovideo")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.addmusictovideo")));
					}
				} else if (position == 2) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.vidspeed")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.vidspeed")));
					}
				} else if (position == 3) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.popupvideo")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.popupvideo")));
					}
				} else if (position == 4) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.picsvideo")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.picsvideo")));
					}
				} else if (position == 5) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.videotomp3")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.videotomp3")));
					}
				} else if (position == 6) {
					try {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.filetransfer")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.filetransfer")));
					}
				} else if (position == 7) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.playerforyt")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.playerforyt")));
					}
				} else if (position == 8) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.colorsms")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.colorsms")));
					}
				} else if (position == 9) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.phototext")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.phototext")));
					}
				} else if (position == 10) {
					try {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.videomakerreverse")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.videomakerreverse")));
					}
				} else if (position == 11) {
					try {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.trimvideotext")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.trimvideotext")));
					}
				} else if (position == 12) {
					try {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorsalia.sharemedia")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=com.dorsalia.sharemedia")));
					}
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pub:Example+Apps")));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/search?q=pub:Example+Apps")));
					}
				}
			}

		});
	}

	/**
	 * The Handler binds to the looper of the calling thread, the main thread when called from the
	 * click handler, so the chooser starts after the current click has returned. A missing chooser
	 * target is ignored silently.
	 */
	@SuppressLint("NewApi")
	public void shareVideo(final String shareFileName1) {

		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				// Shares a MediaStore content URI, or a FileProvider URI when the file is not yet
				// indexed.
				String l = getVideoContentUriFromFilePath(progressShowActivity.this, shareFileName1);
				Intent i = null;
				i = new Intent(android.content.Intent.ACTION_SEND);
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Videos Editor");
				i.setType("video/mp4");
				i.putExtra(Intent.EXTRA_STREAM, l != null ? Uri.parse(l)
						: FileProvider.getUriForFile(progressShowActivity.this, "com.dorsalia.videoeditor.provider", new File(shareFileName1)));
				try {
					startActivity(Intent.createChooser(i, "Upload video via:"));
				} catch (android.content.ActivityNotFoundException anfe) {
				}
			}
		});
	}

	public void shareAudio(final String shareFileName1) {
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				try {
					File audioFile = new File(shareFileName1);
					Intent i = new Intent(Intent.ACTION_SEND).setType("audio/*");
					Uri uri = null;
					if (android.os.Build.VERSION.SDK_INT >= 24) {

						uri = FileProvider.getUriForFile(progressShowActivity.this, "com.dorsalia.videoeditor.provider",
								audioFile);
						i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					} else {
						uri = Uri.fromFile(audioFile);
					}
					i.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(i, "Upload Audio via:"));
				} catch (android.content.ActivityNotFoundException anfe) {
				}
			}
		});
	}

	/**
	 * Looks the path up in the external video table with DATA LIKE path. With no wildcard
	 * characters this acts as an equality match, but an _ or % in the path acts as a LIKE
	 * wildcard. Returns the collection URI followed by /id, so id 42 gives the base URI plus /42,
	 * or null when no row matches.
	 */
	public static String getVideoContentUriFromFilePath(Context context, String filePath) {
		long id = -1;
		ContentResolver cr = context.getContentResolver();
		Uri baseUri;

		baseUri = MediaStore.Video.Media.getContentUri("external");
		String idKey = MediaStore.Video.Media._ID;

		String str[] = new String[] { idKey };

		String where = MediaStore.Video.Media.DATA + " LIKE ?";
		Cursor c = cr.query(baseUri, str, where, new String[] { filePath }, null);
		c.moveToFirst();

		if (c != null && c.moveToFirst()) {
			id = c.getLong(c.getColumnIndex(idKey));
		}
		if (c != null) {
			c.close();
		}

		if (id != -1) {
			return baseUri.toString() + "/" + id;
		}

		return null;
	}

	/**
	 * Converts bytes to whole KB, then to MB with up to two decimals when the size is at least
	 * 1024 KB. Example: 1,536,000 bytes is 1500 KB, and 1500 / 1024 = 1.4648 formats as "1.46MB";
	 * 500,000 bytes is 488 KB and shows as "488KB". The KB step truncates before the MB division.
	 */
	String sizeInMB(String originalfilePath) {
		DecimalFormat df = new DecimalFormat("#.##");

		long fileSizeInKB = (new File(originalfilePath).length() / 1024);
		if (fileSizeInKB >= 1024) {
			double value = fileSizeInKB;
			String fileSizeInMB = df.format((value / 1024)) + "MB";
			return fileSizeInMB;

		} else {
			return fileSizeInKB + "KB";
		}

	}

	/**
	 * Returns the byte length as a decimal string. File.length gives 0 for a missing file, so a
	 * deleted file reads as "0".
	 */
	String size(String originalfilePath) {
		DecimalFormat df = new DecimalFormat("#.##");

		long fileSizeInBytes = (new File(originalfilePath).length());

		return fileSizeInBytes + "";
	}

	/**
	 * Confirms with a dialog built on the static context. On OK it deletes the file, resets the
	 * matching size text and collapses the matching bar to 0x0. The branch tests
	 * contains("Original"), so any other label is treated as the created file.
	 */
	public void deleteAudio(final String fileToDelete, final String inputOrutput) {
		AlertDialog.Builder builder = new AlertDialog.Builder(progressShowActivity.context);
		builder.setTitle("Delete");
		builder.setMessage("Do you really want to delete " + inputOrutput + " Video?");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteAudioFileFromSDCard(fileToDelete);
				if (inputOrutput.contains("Original")) {
					original.setText(R.string.mb_0);
					OriginalVideoSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				} else {
					created.setText(R.string.mb_0);
					CreatedVideoSizeBar.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.create().show();
	}

	/**
	 * Hides the delete button for whichever path matched: the original from
	 * CompletionReciever.videoPath or the created file from the stored output path. A path that
	 * matches neither is still deleted. The method removes any MediaStore audio-table row with
	 * that DATA value, deletes the file if present, then rescans both the output and the original
	 * paths so the media index drops the missing file.
	 */
	private void deleteAudioFileFromSDCard(String filePath) {
		Log.d("delete file", filePath);
		Log.d("delete file", CompletionReciever.videoPath);
		if (filePath.equals(CompletionReciever.videoPath)) {
			originalVideoDeleted = true;
			btnDelete.setVisibility(View.GONE);
		} else if (filePath.equals(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string))) {
			btndeleteCreated.setVisibility(View.GONE);
		}
		Log.d("delete file", "" + originalVideoDeleted);
		progressShowActivity.context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStore.MediaColumns.DATA + "=?", new String[] { filePath });

		File audioFile = new File(filePath);
		if (audioFile.exists()) {
			audioFile.delete();
		}
		scanMediaCard(SharedPref.getPreferencesPath(progressShowActivity.this, SharedPref.outputfilepath_string));
		scanMediaCard(CompletionReciever.videoPath);
	}

	/**
	 * Scales the created bar by the output/input byte ratio against a full width of 5/13 of the
	 * screen. Example: on a 1080 px screen the integer expression gives 5400 / 13 = 415. An
	 * 8,000,000-byte input and a 2,000,000-byte output give a ratio of 0.25, so the bar is 103 px
	 * wide (103.75 truncated). A 0-byte input gives Infinity or NaN, which intValue turns into
	 * Integer.MAX_VALUE or 0.
	 */
	void SetSizeOfCreatedVideo(String originalfileSize, String outputFileSize) {
		OriginalVideoSizeBar.getLayoutParams();
		double width = (double) ((5 * getWindowManager().getDefaultDisplay().getWidth()) / 13);
		double value = Double.parseDouble(outputFileSize) / Double.parseDouble(originalfileSize);
		width *= value;
		Double convertedAgain = width;
		int top = Integer.valueOf(convertedAgain.intValue());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(top,
				RelativeLayout.LayoutParams.FILL_PARENT);
		CreatedVideoSizeBar.setLayoutParams(layoutParams);
	}

	/**
	 * Finishes every editing, preview, gallery and utility activity held in a static context field
	 * that is currently set, so leaving this screen also closes the whole editing chain. finish
	 * only requests closing, and the fields are not cleared here. This activity is not finished;
	 * each caller does that itself.
	 */
	public void closeActivityOnDone() {

		if (ActivityEffect_Apply.context != null) {
			ActivityEffect_Apply.context.finish();
		}
		if (ActivityEffect_Preview.context != null) {
			ActivityEffect_Preview.context.finish();
		}
		if (ActivityEffect_PreviewProgress.context != null) {
			ActivityEffect_PreviewProgress.context.finish();
		}
		if (ActivityExitApp.context != null) {
			ActivityExitApp.context.finish();
		}
		if (AddMultyTextActivity.context != null) {
			AddMultyTextActivity.context.finish();
		}
		if (TextPreviewActivity.actContext != null) {
			TextPreviewActivity.actContext.finish();
		}
		if (BgOverlayActivity.actContext != null) {
			BgOverlayActivity.actContext.finish();
		}
		if (AddMultyStickerActivity.context != null) {
			AddMultyStickerActivity.context.finish();
		}
		if (SettingsActivity.context != null) {
			SettingsActivity.context.finish();
		}
		if (TrimVideoActivity.context != null) {
			TrimVideoActivity.context.finish();
		}
		if (VideoToMp3Activity.context != null) {
			VideoToMp3Activity.context.finish();
		}

		if (VidSpeedActivity.context != null) {
			VidSpeedActivity.context.finish();
		}
		if (Ig_GalleryActivityNew.navigation != null) {
			Ig_GalleryActivityNew.navigation.finish();
		}
		if (ActivityOutputGallery.activityContext != null) {
			ActivityOutputGallery.activityContext.finish();
		}
		if (ActivityCompress.context != null) {
			ActivityCompress.context.finish();
		}
		if (ActivityConvert.context != null) {
			ActivityConvert.context.finish();
		}

		if (AddMusicActivity.addMusicActivity_context != null) {
			AddMusicActivity.addMusicActivity_context.finish();
		}

	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
		Log.e("progressActivity", "progressshowActivity low memory jordan");

	}

	@Override
	protected void onPause() {
		Log.e("progressActivity", "progressshowActivity onpause jordan");
		super.onPause();
	}

	/**
	 * Clears the crash flag set by onStop, then checks whether the recorded job process is still
	 * listed.
	 */
	@Override
	protected void onResume() {
		SharedPref.setPreferencesCrashFlag(progressShowActivity.this, SharedPref.Crash_Flag, false);
		processiskilled();
		super.onResume();
	}

	/**
	 * Only logs a result and changes no state. It reports killed when the recorded pid is missing
	 * from a non-empty running service list, and live otherwise.
	 */
	public void processiskilled() {
		Log.e("progressShoActivity", "onresume currentprocessid==" + Applicationclass.currentprocessid);
		if (Applicationclass.currentprocessid != 0) {

			ActivityManager processInformation = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningServiceInfo> serviceList = processInformation.getRunningServices(1000);
			// an empty service list is reported as live
			boolean process_killed = serviceList.size() > 0;
			for (int i = 0; i < serviceList.size(); i++) {
				if (Applicationclass.currentprocessid == serviceList.get(i).pid) {
					process_killed = false;
					break;

				}

			}

			if (process_killed) {
				Log.e("progressShoActivity", "progress is killed by system");
			} else {
				Log.e("progressShoActivity", "progress is live");
			}
		}
	}

	// dialog for player

	public void dialogMusicPlayer(Context context, String outputfilePath) {
		// Opens a full-window dialog that plays the given path through the shared mediaPlayer.
		// Preparation runs synchronously on the calling thread, and a failure is printed and
		// leaves the seek bar's max unchanged.
		final Dialog dialog = new Dialog(context, R.style.myTheme);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		dialog.show();

		// Back or a touch outside cancels the dialog. The seek updates are removed before the
		// player is stopped and released, so a queued seekUpdation never reaches it. stop can
		// throw IllegalStateException in some player states, and catching it lets release still
		// run.
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					if (mediaPlayer != null) {
						seekHandler.removeCallbacks(run);
						try {
							mediaPlayer.stop();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		TextView audio_name = (TextView) dialog.findViewById(R.id.dialog_audio_title);
		ImageView cancel_btn = (ImageView) dialog.findViewById(R.id.dialog_cancel);
		final ImageView play_pause = (ImageView) dialog.findViewById(R.id.dialog_play_pause_btn);
		song_seekbar = (SeekBar) dialog.findViewById(R.id.dialog_audio_midea_seek);

		File file = new File(outputfilePath);
		if (file.exists()) {
			audio_name.setText(file.getName());
		} else {
			try {
				audio_name.setText(file.getName());
			} catch (Exception e) {

			}

		}
		// A player left over from an earlier dialog is reused. The completion listener is attached
		// only when a new player is created.
		if (mediaPlayer == null) {

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					play_pause.setBackgroundResource(R.drawable.player_play);

				}
			});
		}

		try {
			mediaPlayer.setDataSource(outputfilePath);
			mediaPlayer.prepare();
			song_seekbar.setMax(mediaPlayer.getDuration());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the 500 ms seek bar refresh loop right after preparing, before playback begins.
		seekUpdation();
		// when click on this cancel button dialog will be removed
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// dismiss does not fire the cancel listener, so the player is released and the
				// refresh loop stopped here as well.
				if (dialog != null) {
					dialog.dismiss();
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if (seekHandler != null)
						seekHandler.removeCallbacks(run);
				}

			}
		});

		// seekbar

		song_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Only user drags seek the player. Progress set by seekUpdation arrives with
				// fromUser false and is ignored, so the refresh does not trigger seeks.
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}

			}
		});
		// play pause button click

		play_pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Toggles playback and shows the icon for the next action: the play icon while
					// paused, the pause icon while playing. Errors such as a released or null
					// player are printed.
					if (mediaPlayer.isPlaying()) {
						play_pause.setBackgroundResource(R.drawable.player_play);
						mediaPlayer.pause();

					} else {

						play_pause.setBackgroundResource(R.drawable.player_pause);
						mediaPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the current position to the seek bar and reschedules itself through run every 500 ms
	 * while the player exists. Once mediaPlayer is null, the chain ends on its next pass, and
	 * removing callbacks for run stops it sooner.
	 */
	public void seekUpdation() {
		if (mediaPlayer != null && mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
			song_seekbar.setProgress(mediaPlayer.getCurrentPosition());
			seekHandler.postDelayed(run, 500);
		}
	}

	// for seek update

	Runnable run = new Runnable() {
		@Override
		public void run() {
			// Calls back into seekUpdation, which completes the repeating cycle.
			seekUpdation();
		}

	};

}
