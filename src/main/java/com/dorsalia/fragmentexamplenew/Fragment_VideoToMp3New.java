/*
 * Lists audio files from the device media store whose path contains the folder string held by
 * ActivityOutputFragmentNew, and plays a chosen file in a dialog with a seek bar. onCreateView
 * fills the static views and settings, then calls the static allVideoShow, which queries the media
 * store and fills the grid through either a list adapter or a grid adapter. The static handler
 * reruns that query whenever any message reaches it, so the views must already exist. The playback
 * dialog shares one MediaPlayer with a self-reposting Runnable that moves the seek bar.
 */
package com.dorsalia.fragmentexamplenew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.MyResources;

import java.io.File;
import java.util.ArrayList;

public class Fragment_VideoToMp3New extends Fragment {
	/**
	 * Shared settings, assigned in onCreateView; allVideoShow reads the native-ad switch from it.
	 */
	static FFmpegSettings setting;
	/**
	 * Copied from settings in onCreateView, but allVideoShow reads the view type from settings
	 * again rather than from this field.
	 */
	static int viewType = 2;
	public static GridViewAdapterAudioNew1 mGridAdapter;
	public static ListViewAdapterAudioNew1 mListAdapterVideo;
	Button btnGrid_ListView;
	/**
	 * Static views are assigned in onCreateView; if allVideoShow runs before that, the null view
	 * throws and the outer catch only prints it.
	 */
	static LinearLayout emptyLayout;
	RelativeLayout btnFinish;
	static RelativeLayout layoutFinish;
	static TextView textFinish;
	public static GridView imagegrid;

	/**
	 * Released and set to null when the dialog is closed or cancelled; dialogMusicPlayer creates a
	 * new one when it finds null.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private SeekBar song_seekbar;
	private Handler seekHandler = new Handler();
	/**
	 * Projection for the query; only the DATA column is read when building the list.
	 */
	static String[] proj = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED };
	// Any message posted here reloads the audio list
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			allVideoShow();
		}
	};

	/**
	 * Runs the query on the calling thread through loadInBackground. It keeps rows whose path
	 * matches "%folder%" with size above zero, newest first; for example, a folder value of MP3
	 * matches /sdcard/MP3/a.mp3.
	 */
	public static void allVideoShow() {
		try {
			Cursor cWallpaper = new CursorLoader(
					ActivityOutputFragmentNew.activityContext,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
					MediaStore.Audio.Media.DATA + " like ? AND "
							+ MediaStore.Audio.Media.SIZE + " > ?",
					new String[] {
							"%"
									+ ActivityOutputFragmentNew.fragmentVideotoAudio
									+ "%", "0" },
					MediaStore.Audio.Media.DATE_ADDED + " DESC").loadInBackground();

			if (cWallpaper != null && cWallpaper.getCount() > 0) {
				ArrayList<Customlist_Fragment> imagesOfFolder = new ArrayList<Customlist_Fragment>();
				// Each row is copied as its file path, so the adapter never holds the cursor.
				for (int i = 0; i < cWallpaper.getCount(); i++) {
					cWallpaper.moveToPosition(i);
					int columnIndex = cWallpaper.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
					imagesOfFolder.add(new Customlist_Fragment(cWallpaper
							.getString(columnIndex).toString(), true, false));
				}
				if (cWallpaper != null) {
					try {
						cWallpaper.close();
					} catch (Exception e) {
					}
				}
				imagegrid.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);

				// View type 1 gives a single-column list adapter; any other value gives the grid
				// adapter with gridCol columns.
				if (FFmpegSettings.getSettings(
						ActivityOutputFragmentNew.activityContext).getViewType() == 1) {
					imagegrid.setNumColumns(1);
					mListAdapterVideo = new ListViewAdapterAudioNew1(
							ActivityOutputFragmentNew.activityContext,
							0,
							imagesOfFolder,
							false,
							ActivityOutputFragmentNew.activityContext);

					imagegrid.setAdapter(mListAdapterVideo);
					// A native ad is added only when the purchase flag is false, the device is
					// online, the setting allows it and an ad object is loaded.
					if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle
							.getPreferencesCustom(
									ActivityOutputFragmentNew.activityContext,
									AdFlags.purchaseFlag, "InApp"))) {
						if (ActivityOutputFragmentNew.activityContext
								.isOnline()) {
							if (setting.get_Output_activity_native()) {
								if (MyResources.adObj != null) {
									if (imagesOfFolder.size() >= 1) {
										mListAdapterVideo
												.addNativeAd(MyResources.adObj);
									}
								}
							}
						}
					}
					// Redraws the rows so the newly added ad appears.
					imagegrid.invalidateViews();
				} else {

					imagegrid.setNumColumns(ActivityOutputFragmentNew.gridCol);
					mGridAdapter = new GridViewAdapterAudioNew1(
							ActivityOutputFragmentNew.activityContext,
							0,
							imagesOfFolder,
							false,
							ActivityOutputFragmentNew.activityContext,
							ActivityOutputFragmentNew.gridCol);
					imagegrid.setAdapter(mGridAdapter);
					if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle
							.getPreferencesCustom(
									ActivityOutputFragmentNew.activityContext,
									AdFlags.purchaseFlag, "InApp"))) {
						if (ActivityOutputFragmentNew.activityContext
								.isOnline()) {
							if (setting.get_Output_activity_native()) {
								if (MyResources.adObj != null) {
									if (imagesOfFolder.size() >= 1) {
										mGridAdapter
												.addNativeAd(MyResources.adObj);
									}
								}
							}
						}
					}
					imagegrid.invalidateViews();
				}

			} else {
				// No rows or a null cursor shows the empty layout in place of the grid.
				if (cWallpaper != null) {
					cWallpaper.close();
				}
				imagegrid.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void actFinish(View v) {
		// Closes the host activity.
		getActivity().finish();
	}

	/**
	 * Builds the dialog, sets the player's source and prepares it synchronously, and sets the seek
	 * bar maximum to the duration in milliseconds. Playback only starts when the play button is
	 * tapped.
	 */
	public void dialogMusicPlayer(Context context, String audioPath) {
		Dialog dialog = new Dialog(context, R.style.myTheme);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try {

					if (mediaPlayer != null) {
						// Polling is removed before the player is stopped and released, and the
						// player is then set to null so the next dialog builds a new one.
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
		TextView txt_name = (TextView) dialog
				.findViewById(R.id.dialog_audio_title);
		ImageView ImagView_cancel = (ImageView) dialog
				.findViewById(R.id.dialog_cancel);

		final ImageView play_pause = (ImageView) dialog
				.findViewById(R.id.dialog_play_pause_btn);

		song_seekbar = (SeekBar) dialog
				.findViewById(R.id.dialog_audio_midea_seek);
		final File file = new File(audioPath);
		// The title is set only when the file exists; otherwise the layout's text stays.
		if (file.exists()) {
			txt_name.setText(file.getName());
		}

		// A null player means the last one was released. The completion listener puts
		// the button back to the play icon.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				play_pause.setBackgroundResource(R.drawable.atv_music_play);
			}
		});
		// If preparing fails, the error is printed and the dialog stays open with the seek bar
		// maximum unchanged.
		try {
			mediaPlayer.setDataSource(audioPath);
			mediaPlayer.prepare();
			song_seekbar.setMax(mediaPlayer.getDuration());
		} catch (Exception e) {
		
			e.printStackTrace();
		}

		// The seek loop starts at once, so while paused it keeps reposting and holds the bar at
		// the current position.
		seekUpdation();

		ImagView_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
					// The close button releases the player without calling stop first, unlike the
					// cancel path.
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					if (seekHandler != null) {
						seekHandler.removeCallbacks(run);
					}
				}

			}
		});
		play_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The icon shows the action the next tap will take: the play icon after
					// pausing and the pause icon after starting.
					if (mediaPlayer.isPlaying()) {
						play_pause
								.setBackgroundResource(R.drawable.atv_music_play);
						mediaPlayer.pause();
					} else {
						play_pause
								.setBackgroundResource(R.drawable.atv_music_pause);
						mediaPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Calls seekUpdation, which posts this Runnable again, so the two form the repeating update
	 * loop.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			seekUpdation();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views and settings are assigned before allVideoShow because that static method works
		// through these fields.
		View view = inflater.inflate(R.layout.fragment_vidmp3new, container,
				false);
		setting = FFmpegSettings.getSettings(getActivity());
		btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
		layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		textFinish = (TextView) view.findViewById(R.id.textFinish);

		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyLayout.setVisibility(View.GONE);

		viewType = setting.getViewType();
		imagegrid = (GridView) view.findViewById(R.id.gridview12);

		allVideoShow();
		return view;
	}

	// Moves the seek bar to the playback position and repeats every 500 ms
	public void seekUpdation() {
		if (mediaPlayer != null) {
			// The Runnable is reposted only while the position is not past the duration. For
			// example, with a duration of 180000 and a position of 90000, the bar is set to 90000
			// and the next update comes 500 ms later.
			if (mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
				song_seekbar.setProgress(mediaPlayer.getCurrentPosition());
				seekHandler.postDelayed(run, 500);
			}
		}
	}

}
