/*
 * Shows a list that mixes media-file rows with native-ad rows and lets each file row be played,
 * shared, renamed or deleted. The backing list holds Customlist_Fragment items: items whose
 * getFlag() is true carry a ready ad view in getObj(), and the others are files whose status flag
 * picks audio or video handling. addNativeAd removes the ad rows it placed before, inflates one
 * view per ad and splices them into that same list. getView then either returns the stored ad view
 * or binds a recycled file row. Audio rows open a dialog driven by one MediaPlayer field, whose
 * seek bar is refreshed by seekUpdation reposting itself through seekHandler.
 */
package com.dorsalia.fragmentexamplenew;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListViewAdapterAllAudioVideoNew1 extends ArrayAdapter<Customlist_Fragment> {

	/**
	 * Built once from the constructor's context and used for both file rows and ad units.
	 */
	LayoutInflater viewInflater;
	private List<Customlist_Fragment> mGalleryModelList;
	private Context main;
	private boolean mIsFromVideo;
	private int mWidth;
	/**
	 * Picks the insertion offset in multi-ad mode by its parity; it is only ever incremented, so
	 * the pattern carries over between addNativeAd calls.
	 */
	int evenOdd = 0;
	/**
	 * Static, so every instance shares it; it is the list position of the first ad row.
	 */
	public static int AD_INDEX = 2;
	private AdChoicesView adChoicesView;
	/**
	 * Ads currently placed in the list; the next addNativeAd unregisters them before replacing
	 * this reference with the caller's list.
	 */
	private List<NativeAd> adob = new ArrayList<NativeAd>();
	private NativeAd ad;
	/**
	 * Inflated ad views in the same order as adob, so index k holds the view for ad k.
	 */
	List<Object> viewObect = new ArrayList<Object>();
	/**
	 * Created up front; it is set to null after release, and dialogMusicPlayer makes a new one
	 * when it finds null.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	private SeekBar song_seekbar;
	private Handler seekHandler = new Handler();
	/**
	 * Each run calls seekUpdation, which posts this same Runnable again, forming the 500 ms
	 * refresh loop.
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};

	public ListViewAdapterAllAudioVideoNew1(Context context,
			int textViewResourceId, List<Customlist_Fragment> objects,
			boolean isFromVideo, Context cntx) {
		super(context, textViewResourceId, objects);
		// The same list object also goes to super, so insertions and removals in addNativeAd
		// change what the adapter shows.
		this.mGalleryModelList = objects;
		this.main = context;
		this.mIsFromVideo = isFromVideo;
		viewInflater = LayoutInflater.from(main);
	}

	/**
	 * Looks up the row of the MediaStore collection whose DATA column matches the path and returns
	 * the content URI with that row id appended.
	 */
	public static String getContentUriFromFilePath(Context context, Uri collection,
			String videoFilePath) {
		ContentResolver ctnrslvr = context.getContentResolver();

		// Which columns we need...
		String[] projection = { MediaStore.Video.Media._ID };

		// The path is matched with LIKE, so % and _ in it act as wildcards; when several rows
		// match, only the first is used.
		Cursor cursor = ctnrslvr.query(collection, projection,
				MediaStore.Video.Media.DATA + " like ?",
				new String[] { videoFilePath }, null);

		// No matching row yields null, and both share methods then return without sending
		// anything.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		int columnIndex = cursor.getColumnIndex(projection[0]);
		long videoId = cursor.getLong(columnIndex);

		cursor.close();

		if (videoId != -1) {
			// For a row id of 42 the result is the collection URI string followed by "/42".
			return collection.toString() + "/" + videoId;
		} else {
			return null;
		}

	}

	/**
	 * True only when there is an active network and it reports connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) main
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * A null or empty ad list returns at once, leaving any ads already placed untouched.
	 */
	public synchronized void addNativeAd(final List<NativeAd> adob) {
		if (adob == null || adob.size() < 1) {
			return;
		}

		// Tears down the previous batch first so rows are not duplicated: every old ad is
		// unregistered and then its rows are removed.
		if (this.adob.size() > 0) {
			for (int i = 0; i < this.adob.size(); i++) {
				this.adob.get(i).unregisterView();
			}

			/**
			 * check here is isMulti ad is true or not
			 */
			if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
				// Scans backwards so each removal does not shift the indexes still to be visited.
				for (int i = mGalleryModelList.size() - 1; i >= 0; i--) {
					if (mGalleryModelList.get(i).getFlag()) {

						mGalleryModelList.remove(i);
					}
				}
			} else if (AD_INDEX < mGalleryModelList.size()
					&& mGalleryModelList.get(AD_INDEX).getFlag()) {
				// In single mode only the row at AD_INDEX is removed, and only when it is flagged
				// as an ad.
				mGalleryModelList.remove(AD_INDEX);

			}

			this.adob.clear();
			notifyDataSetChanged();
		}

		this.adob = adob;
		viewObect.clear();
		for (int i = 0; i < this.adob.size(); i++) {
			View idownloadView = viewInflater.inflate(
					R.layout.output_list_ad_unit, null);
			RelativeLayout adChoiceContainer = (RelativeLayout) idownloadView
					.findViewById(R.id.adChoiceView);
			// Create the AdChoices icon only once
			if (adChoicesView == null) {
				adChoicesView = new AdChoicesView(main, adob.get(i), true);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// For a 1080 px wide screen at density 3, convertToDp(45) is 135, so the margin is
				// 945 px.
				layoutParams.leftMargin = main.getResources().getDisplayMetrics().widthPixels - convertToDp(45);
				adChoiceContainer.addView(adChoicesView, layoutParams);
			}

			ActivityOutputFragmentNew.inflateAdList(adob.get(i), idownloadView, main);

			viewObect.add(idownloadView);

		}

		/**
		 * check here is isMulti ad is true or not
		 */
		if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
			int adLoopCount = 0;
			// Positions are indexes into the list as it grows, so earlier ad rows shift later
			// ones. With AD_INDEX 2, a step of 5, 3 ads and 12 files, ads go in at 2, then 8 (odd
			// turn, so +1), then 12, and the loop stops after the third ad.
			for (int i = 0; i < mGalleryModelList.size(); i = i + FFmpegSettings.getSettings(main).get_Multy_ads_counter_parse_Output()) {

				// Any exception raised while inserting is swallowed and the loop moves on to the
				// next step.
				try {
					// A position equal to the size is still allowed and appends; only positions
					// beyond the end are skipped.
					if (AD_INDEX + i > mGalleryModelList.size())
						continue;
					if (evenOdd % 2 == 0) {
						evenOdd++;
						mGalleryModelList.add(AD_INDEX + i, new Customlist_Fragment(viewObect.get(adLoopCount), true));
						adLoopCount++;
						// Each ad view fills one row only, so insertion stops once every view is placed.
						if (adLoopCount >= viewObect.size())
							break;
					} else {
						evenOdd++;
						// On odd turns the ad moves one row later when AD_INDEX is even and one
						// row earlier when it is odd.
						if (AD_INDEX % 2 == 0) {
							// When the later position is not inside the list, nothing is inserted
							// and adLoopCount stays the same, so that ad view waits for the next
							// step.
							if ((AD_INDEX + i + 1) < mGalleryModelList.size()) {
								mGalleryModelList.add(AD_INDEX + i + 1, new Customlist_Fragment(viewObect.get(adLoopCount), true));
								adLoopCount++;
								if (adLoopCount >= viewObect.size())
									break;
							}
						} else {
							mGalleryModelList.add(AD_INDEX + i - 1, new Customlist_Fragment(viewObect.get(adLoopCount), true));
							adLoopCount++;
							if (adLoopCount >= viewObect.size())
								break;
						}
					}
				} catch (Exception e) {

				}

			}
		}

		else {
			// In single mode one ad row goes in at AD_INDEX when the list reaches that far, using the
			// first ad view only.
			if (AD_INDEX <= mGalleryModelList.size())
				mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(viewObect.get(0), true));
			int adLoopCount = 0;
			adLoopCount++;
			if (adLoopCount >= viewObect.size())
				adLoopCount = 0;
		}

		// Refreshes the list view after the splice, as the teardown above did after removal.
		notifyDataSetChanged();

	}

	public int convertToDp(int dp) {
		// Turns a dp value into pixels, rounding by adding 0.5 before truncation; for example 45
		// dp at density 2.0 gives 90 px.
		int convert = (int) (dp * main.getResources().getDisplayMetrics().density + 0.5f);
		return convert;
	}

	/**
	 * Shows the dialog first, then prepares the player; if preparation fails, the dialog is closed
	 * again.
	 */
	public void dialogMusicPlayer(Context cntx, final String play_AudioPath) {

		final Dialog dialog = new Dialog(cntx, R.style.myTheme);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		dialog.show();

		// Cancelling by back or outside touch runs this listener; the close button instead
		// dismisses the dialog and releases the player itself, since dismiss does not trigger
		// onCancel.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						seekHandler.removeCallbacks(run);
						mediaPlayer = null;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		TextView dialogTitle_name = (TextView) dialog
				.findViewById(R.id.dialog_audio_title);
		ImageView dialog_cancel = (ImageView) dialog
				.findViewById(R.id.dialog_cancel);
		final ImageView play_pause = (ImageView) dialog
				.findViewById(R.id.dialog_play_pause_btn);
		// Kept in a field so that seekUpdation, which runs outside this method, can move it.
		song_seekbar = (SeekBar) dialog
				.findViewById(R.id.dialog_audio_midea_seek);

		// The title is set only when the file exists; otherwise the layout's own text stays.
		final File file = new File(play_AudioPath);
		if (file.exists()) {
			dialogTitle_name.setText(file.getName());
		}

		// The completion listener is attached to whichever player is used.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						play_pause.setBackgroundResource(R.drawable.player_play);
					}
				});

		try {
			// prepare() is synchronous, so getDuration is valid right after it, and the seek bar's
			// range is the length in milliseconds.
			mediaPlayer.setDataSource(play_AudioPath);
			mediaPlayer.prepare();
			song_seekbar.setMax(mediaPlayer.getDuration());

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the player is released and nulled, so the next call builds a fresh
			// one.
			mediaPlayer.release();
			mediaPlayer = null;
			dialog.dismiss();
			return;
		}

		// Starts the refresh loop before playback begins, so the bar sits at the current position,
		// normally 0.
		seekUpdation();

		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();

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

		song_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						// Only user drags seek the player; the setProgress calls from seekUpdation
						// arrive with fromUser false and so cause no seek.
						if (fromUser) {
							mediaPlayer.seekTo(progress);
						}

					}
				});

		play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {

					// Toggles playback and shows the icon for the next action; the completion
					// listener resets it to play at the end.
					if (mediaPlayer.isPlaying()) {
						play_pause
								.setBackgroundResource(R.drawable.player_play);
						mediaPlayer.pause();
					} else {
						play_pause
								.setBackgroundResource(R.drawable.player_pause);
						mediaPlayer.start();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public int getCount() {
		return mGalleryModelList.size();
	}

	@Override
	public Customlist_Fragment getItem(int position) {
		return mGalleryModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when ad rows are inserted or removed.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Ad rows return their stored view and ignore convertView.
		if (mGalleryModelList.get(position).getFlag()) {

			convertView = (View) mGalleryModelList.get(position).getObj();

		} else {

			ViewHolder holder = null;
			// Only a LinearLayout carrying a ViewHolder tag is reused; any other recycled view
			// leads to a fresh inflate.
			if ((convertView == null)
					|| (!(convertView instanceof LinearLayout))) {

				// Screen width is read whenever a row is inflated and later sizes the thumbnail.
				mWidth = main.getResources().getDisplayMetrics().widthPixels;
				convertView = viewInflater.inflate(R.layout.output_list_adapter,
						parent, false);

				holder = new ViewHolder();
				holder.imageView = ((ImageView) convertView
						.findViewById(R.id.imageViewFromMediaChooserGridItemRowView));

				holder.imgDelete = (Button) convertView
						.findViewById(R.id.delete_img);

				holder.imgShare = (Button) convertView
						.findViewById(R.id.share_img);

				holder.imgRename = (Button) convertView
						.findViewById(R.id.rename_img);
				holder.sizeTextView = (TextView) convertView
						.findViewById(R.id.videoSize);
				holder.videoDurationView = (TextView) convertView
						.findViewById(R.id.videoDuration);
				convertView.setTag(holder);

			} else {
				if (convertView.getTag() != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					mWidth = main.getResources().getDisplayMetrics().widthPixels;
					convertView = viewInflater.inflate(
							R.layout.output_list_adapter, parent, false);

					holder = new ViewHolder();
					holder.imageView = ((ImageView) convertView
							.findViewById(R.id.imageViewFromMediaChooserGridItemRowView));

					holder.imgDelete = (Button) convertView
							.findViewById(R.id.delete_img);

					holder.imgShare = (Button) convertView
							.findViewById(R.id.share_img);

					holder.imgRename = (Button) convertView
							.findViewById(R.id.rename_img);
					holder.sizeTextView = (TextView) convertView
							.findViewById(R.id.videoSize);
					holder.videoDurationView = (TextView) convertView
							.findViewById(R.id.videoDuration);

					convertView.setTag(holder);
				}

			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			// The thumbnail is a square one fifth of the screen width, for example 216 px on a
			// 1080 px screen.
			params.width = mWidth / 5;
			params.height = mWidth / 5;
			holder.imageView.setLayoutParams(params);

			try {
				File file = new File(mGalleryModelList.get(position).url);
				holder.sizeTextView
						.setText(new MethodsClass().setBytes(file.length()));
				// Takes the text after the last dot; a path without a dot gives the whole path,
				// since lastIndexOf returns -1.
				String extention = mGalleryModelList.get(position).url
						.substring(mGalleryModelList.get(position).url
								.lastIndexOf(".") + 1,
								mGalleryModelList.get(position).url.length());
				holder.videoDurationView.setText("" + extention.toUpperCase());

			} catch (Exception e) {
			}
			// A true status marks an audio file, here and in every click handler below; video gets
			// its own placeholder.
			if (mGalleryModelList.get(position).status) {
				Glide.with(main)
						.load(mGalleryModelList.get(position).url.toString())
						.placeholder(R.drawable.thumb_audio)
						.error(R.drawable.thumb_audio).into(holder.imageView);
			} else {
				Glide.with(main)
						.load(mGalleryModelList.get(position).url.toString())
						.placeholder(R.drawable.output_backgroundvideo)
						.error(R.drawable.output_backgroundvideo)
						.into(holder.imageView);
			}

			Log.d("onbinder call yes", "mAdapter");
			// The listeners are replaced on each bind and read the list entry at click time
			// through the captured position.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final String data = mGalleryModelList.get(position).url;

					if (mGalleryModelList.get(position).status) {
						Uri uri = Uri.fromFile(new File(data));
						// Audio plays in the dialog, while video opens ActivityViewVideo with the
						// path as the "videofilename" extra.
						dialogMusicPlayer(main, data);
					} else {

						Intent intent = new Intent(main,
								ActivityViewVideo.class);
						intent.putExtra("videofilename", data);
						main.startActivity(intent);

					}

				}

			});

			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					final String file = mGalleryModelList.get(position).url;
					if (mGalleryModelList.get(position).status) {
						// Delete audio
						ActivityOutputFragmentNew.deleteAudio(file);
					} else {
						// Delete video
						ActivityOutputFragmentNew.deleteVideo(file);
					}

				}
			});

			holder.imgShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					final String file = mGalleryModelList.get(position).url;

					if (mGalleryModelList.get(position).status) {

						shareAudio(file);

					} else {

						shareVideo(file);

					}

				}

			});

			holder.imgRename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					final String file = mGalleryModelList.get(position).url;

					if (mGalleryModelList.get(position).status) {

						// Audio keeps its own extension for the rename dialog, while video is
						// always passed "mp4".
						String extention = file
								.substring(file.lastIndexOf(".") + 1,
										file.length());

						ActivityOutputFragmentNew.activityContext.createAlertForRename(file, extention);

					} else {
						ActivityOutputFragmentNew.activityContext.createAlertForRename(file, "mp4");

					}

				}

			});

		}

		return convertView;

	}

	public void seekUpdation() {
		// Once the player is released and nulled, the loop ends because nothing is posted again.
		if (mediaPlayer != null) {
			// While the position is within the duration, the bar is updated and the next refresh
			// is scheduled 500 ms later.
			if (mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
				song_seekbar.setProgress(mediaPlayer.getCurrentPosition());
				seekHandler.postDelayed(run, 500);

			}
		}
	}

	/**
	 * Caches a file row's child views in the row's tag so that reused rows skip the findViewById
	 * calls.
	 */
	class ViewHolder {
		ImageView imageView;
		Button imgDelete;
		Button imgShare;
		Button imgRename;
		TextView sizeTextView;
		TextView videoDurationView;

	}

	/**
	 * Returns 1, 2 or 3, drawing again while the draw exceeds the list size; with 2 items, a draw
	 * of 3 is rejected.
	 */
	public int setIndex() {
		int axiss;
		do {
			Random rand = new Random();

			// nextInt is normally exclusive of the top value,
			// so add 1 to make it inclusive
			axiss = rand.nextInt(3) + 1;
		} while (mGalleryModelList.size() < axiss);

		return axiss;
	}

	public void shareAudio(final String shareFileName) {

		// Posted to a new Handler on the calling thread's looper, so the lookup runs after the
		// current click event has finished.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				// Looks the path up in the external audio collection; paths not in MediaStore
				// yield null, and nothing is shared.
				String filename = getContentUriFromFilePath(
						ActivityOutputFragmentNew.activityContext,
						MediaStore.Audio.Media.getContentUri("external"), shareFileName);
				if (filename == null) {
					return;
				}

				try {

					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");

					email.setType("audio/mp3");
					email.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename));
					// The chooser is started from ActivityOutputFragmentNew.activityContext rather
					// than the adapter's context, and a missing target activity is silently
					// ignored.
					ActivityOutputFragmentNew.activityContext.startActivity(Intent
							.createChooser(email, "Upload video via:"));

				} catch (ActivityNotFoundException e) {

				}
			}
		});
	}

	/**
	 * Works like shareAudio but searches the external video collection and sends the content URI
	 * as video/mp4.
	 */
	public void shareVideo(final String shareFileName) {

		new Handler().post(new Runnable() {

			@Override
			public void run() {
				String filename = getContentUriFromFilePath(
						ActivityOutputFragmentNew.activityContext,
						MediaStore.Video.Media.getContentUri("external"), shareFileName);
				if (filename == null) {
					return;
				}

				try {

					Intent email = new Intent(Intent.ACTION_SEND);
					email.putExtra(Intent.EXTRA_SUBJECT, "Merge Videos Editor");
					email.setType("video/mp4");
					email.putExtra(Intent.EXTRA_STREAM, Uri.parse(filename));

					ActivityOutputFragmentNew.activityContext.startActivity(Intent
							.createChooser(email, "Upload video via:"));

				} catch (ActivityNotFoundException e) {

				}
			}
		});
	}

}
