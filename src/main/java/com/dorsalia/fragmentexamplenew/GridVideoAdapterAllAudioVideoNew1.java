/*
 * Shows a grid of output audio and video files, with native ad rows mixed into the same list. Each
 * list entry is either a file item or an ad item whose flag is true and which carries a prebuilt
 * view. addNativeAd removes the previous ad items, inflates one view per new ad and inserts them
 * at offsets derived from AD_INDEX. getView returns ad views as stored and binds file tiles with
 * thumbnail, size, extension and click actions. An audio tap opens a dialog whose MediaPlayer
 * drives a seekbar through a 500 ms handler loop, and sharing resolves a MediaStore content URI
 * from the file path.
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

public class GridVideoAdapterAllAudioVideoNew1 extends ArrayAdapter<Customlist_Fragment> {
	int numberofitem = 0;
	int segcounter = 0;

	/**
	 * The same list object is passed to the ArrayAdapter super constructor, so ad insertions and
	 * removals here change the caller's list and the adapter's data together.
	 */
	private List<Customlist_Fragment> mGalleryModelList;
	public static int persistState = 0;
	private Context main;
	LayoutInflater viewInflater;
	private boolean mIsFromVideo;
	private int mWidth;
	int columnCount = 2;
	/**
	 * Kept across addNativeAd calls, so whether the next multi-ad insertion takes the even or the
	 * odd branch depends on how many insertions came before.
	 */
	int evenOdd = 0;
	/**
	 * Static, so every instance shares one ad position. The constructor overwrites it with a value
	 * from 1 to 3.
	 */
	public static int AD_INDEX = 2;

	private NativeAd ad;
	private AdChoicesView adChoicesView;
	/**
	 * Ads whose views are currently in the grid. They are unregistered before the next batch
	 * replaces them.
	 */
	private List<NativeAd> adob = new ArrayList<NativeAd>();
	public static Dialog progressdialog;
	/**
	 * Inflated ad views, in the same order as adob. counterCent indexes into this list during
	 * insertion.
	 */
	List<Object> viewObect = new ArrayList<Object>();

	private MediaPlayer mediaPlayer = null;
	private Handler seekHandler = new Handler();
	private SeekBar song_seekbar;

	public GridVideoAdapterAllAudioVideoNew1(Context context,
	                                         int resource, List<Customlist_Fragment> data,
	                                         boolean fromVideo, Context m1, int column) {
		super(context, resource, data);
		mGalleryModelList = data;
		main = context;
		mIsFromVideo = fromVideo;
		viewInflater = LayoutInflater.from(main);
		columnCount = column;
		Log.d("oncreate calll", "mAdapter");
		// setIndex loops until it draws a value no larger than the list size, so with an empty
		// list it would never finish.
		if (mGalleryModelList.size() >= 1) {
			AD_INDEX = setIndex();
		}

	}

	/**
	 * Looks up the _ID of the row whose DATA column matches the path and appends it to the
	 * collection URI. For example, id 42 gives the collection URI followed by /42. Returns null
	 * when nothing matches.
	 */
	public static String getContentUriFromFilePath(Context ctx, Uri collection,
	                                               String videoPath) {
		ContentResolver contentResolver = ctx.getContentResolver();
		String[] project = {MediaStore.Video.Media._ID};
		Cursor cursor = contentResolver.query(collection, project,
				MediaStore.Video.Media.DATA + " LIKE ?",
				new String[]{videoPath}, null);
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		long is = cursor.getLong(cursor
				.getColumnIndex(MediaStore.MediaColumns._ID));
		cursor.close();
		if (is != -1) {
			collection = Uri.parse(collection.toString() + "/" + is);
			return collection.toString();
		}
		return null;
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) main
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Returns true only when there is an active network and it is connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Synchronized so that removing old ad items and inserting new ones cannot interleave between
	 * two calls. An empty or null list leaves the grid unchanged.
	 */
	public synchronized void addNativeAd(List<NativeAd> list) {
		if (list != null && list.size() >= 1) {
			if (adob.size() > 0) {
				for (int i = 0; i < adob.size(); i++) {
					adob.get(i).unregisterView();
				}
				if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {

					// Multi-ad mode: every flagged item is removed, and j-- re-checks the element
					// that shifted into the freed slot.
					for (int j = 0; j < mGalleryModelList.size(); j++) {

						if (mGalleryModelList.get(j).getFlag()) {

							mGalleryModelList.remove(j--);
						}

					}
				} else {

					// Single-ad mode assumes the only ad sits at AD_INDEX, where the previous call
					// inserted it.
					mGalleryModelList.remove((int) AD_INDEX);
				}
				adob.clear();
				notifyDataSetChanged();
			}

			adob = list;

			viewObect.clear();

			for (int i = 0; i < adob.size(); i++) {

				View v = viewInflater.inflate(R.layout.output_grid_ad_unit,
						null);

				RelativeLayout weatherAdView = (RelativeLayout) v
						.findViewById(R.id.adChoiceView);
				// The field is set on the first pass, so only the first inflated view receives the
				// AdChoices badge, and later calls reuse the existing badge.
				if (this.adChoicesView == null) {

					this.adChoicesView = new AdChoicesView(main, list.get(i),
							true);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					// The margin is the screen width minus 30 units passed through convertToDp. At
					// density 2.0 that is 60 px, so a 1080 px screen gives 1020.
					layoutParams.leftMargin = main.getResources()
							.getDisplayMetrics().widthPixels
							- convertToDp(30);
					weatherAdView.addView(this.adChoicesView, layoutParams);
				}

				ActivityOutputFragmentNew.inflateAdGrid(adob.get(i), v, main);

				viewObect.add(v);
			}

			if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
				int counterCent = 0;
				// The step comes from settings. The list grows as ads go in, so the size checks
				// below see the updated count.
				for (int i1 = 0; i1 < mGalleryModelList.size(); i1 += FFmpegSettings
						.getSettings(main).get_Multy_ads_counter_parse_Output()) {
					try {
						// A value equal to the size is allowed, so an ad can be appended at the
						// very end.
						if (i1 + AD_INDEX <= mGalleryModelList.size()) {

							if (evenOdd % 2 == 0) {
								evenOdd++;

								// Example with AD_INDEX 2, step 6 and evenOdd starting at 0: i1=0
								// inserts at 2. Then i1=6 takes the odd branch and inserts at 9,
								// but only if 9 is below the size.
								mGalleryModelList.add(AD_INDEX + i1,
										new Customlist_Fragment(viewObect
												.get(counterCent++), true));

							}

							else {

								evenOdd++;
								if (AD_INDEX % 2 == 0) {
									if (AD_INDEX + i1 + 1 < mGalleryModelList
											.size()) {
										mGalleryModelList.add(AD_INDEX + i1
												+ 1, new Customlist_Fragment(
												viewObect.get(counterCent++), true));
									}
								} else {
									mGalleryModelList.add(AD_INDEX + i1 - 1,
											new Customlist_Fragment(viewObect
													.get(counterCent++), true));

								}

							}


							// Each ad view fills one row only, so insertion stops once every view is placed.
							if (counterCent >= viewObect.size()) {
								break;


							}

						}

					} catch (Exception e) {

					}
				}

			} else {

				// Only the first ad view is placed. AD_INDEX must not exceed the list size here,
				// or add throws.
				mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(
						viewObect.get(0), true));

				int counterCent = 0;
				if (counterCent + 1 >= viewObect.size()) {
					counterCent = 0;

				}

			}

			notifyDataSetChanged();

		}
	}

	/**
	 * Multiplies by the display density and rounds to the nearest pixel. For example, 30 at
	 * density 1.5 gives 45.
	 */
	public int convertToDp(int val) {
		int pad = (int) (((float) val * main.getResources()
				.getDisplayMetrics().density) + 0.5f);
		return pad;
	}

	/**
	 * calledActivity is used as the audio file path for both the title and the MediaPlayer data
	 * source.
	 */
	public void dialogMusicPlayer(Context ctx, final String calledActivity) {
		final Dialog dialog = new Dialog(ctx, R.style.myTheme);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout);
		dialog.show();
		// Back-press or outside-touch cancel stops and releases the player and stops the seekbar
		// polling, so no sound keeps playing after the dialog closes.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				try {
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						mediaPlayer.release();
						seekHandler.removeCallbacks(run);
						mediaPlayer = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		final TextView audioName = (TextView) dialog
				.findViewById(R.id.dialog_audio_title);
		final ImageView cancel = (ImageView) dialog
				.findViewById(R.id.dialog_cancel);
		final ImageView play_pause = (ImageView) dialog
				.findViewById(R.id.dialog_play_pause_btn);
		song_seekbar = (SeekBar) dialog
				.findViewById(R.id.dialog_audio_midea_seek);

		File file = new File(calledActivity);

		if (file.exists()) {

			audioName.setText(file.getName());

		}

		// A player left over from an earlier dialog is reused. Only a newly created player gets
		// the completion listener that resets the icon.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {

							play_pause
									.setBackgroundResource(R.drawable.player_play);

						}
					});

		}

		try {

			mediaPlayer.setDataSource(calledActivity);

			// Prepared synchronously. On any failure the exception is printed and the seekbar
			// keeps its previous maximum.
			mediaPlayer.prepare();

			// Duration is in milliseconds, so seekbar progress values are positions in
			// milliseconds.
			song_seekbar.setMax(mediaPlayer.getDuration());

		} catch (Exception e) {

			e.printStackTrace();

		}

		// Starts the 500 ms refresh loop, which continues until the player is nulled or callbacks
		// are removed.
		seekUpdation();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {

					// dismiss does not fire the OnCancelListener, so this handler releases the
					// player and removes the callback itself.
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
		song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser) {
				// Only drags by the user seek, so the programmatic setProgress calls from
				// seekUpdation do not feed back into seekTo.
				if (fromUser) {
					mediaPlayer.seekTo(progress);

				}

			}
		});

		play_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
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

	/**
	 * Caches a tile's child views in its tag so recycled tiles skip findViewById.
	 */
	class ViewHolder {
		ImageView imageView;
		Button imgDelete, imgRename, imgShare;
		TextView sizeTextView, videoDurationView;
	}

	public int getCount() {
		return mGalleryModelList.size();
	}

	public Customlist_Fragment getItem(int i) {
		return mGalleryModelList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		View vi = v;
		ViewHolder holder;
		// Ad items return their stored view and ignore convertView.
		if (mGalleryModelList.get(position).getFlag()) {
			vi = (View) mGalleryModelList.get(position).getObj();

		} else {
			// A recycled view is reused only if it is a LinearLayout with a holder tag, because an
			// ad view may arrive here as convertView.
			if (v == null || !(v instanceof LinearLayout)
					|| v.getTag() == null) {

				mWidth = main.getResources().getDisplayMetrics().widthPixels;
				vi = viewInflater.inflate(R.layout.output_grid_adapter, parent,
						false);

				holder = new ViewHolder();
				holder.imageView = (ImageView) vi
						.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
				holder.imgDelete = (Button) vi.findViewById(R.id.delete_img);
				holder.imgShare = (Button) vi.findViewById(R.id.share_img);
				holder.imgRename = (Button) vi.findViewById(R.id.rename_img);
				holder.sizeTextView = (TextView) vi
						.findViewById(R.id.videoSize);
				holder.videoDurationView = (TextView) vi
						.findViewById(R.id.videoDuration);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			// Square tiles: screen width divided by the column count, for example 1080 / 2 = 540
			// px per side.
			layoutParams.width = mWidth / columnCount;
			layoutParams.height = mWidth / columnCount;
			holder.imageView.setLayoutParams(layoutParams);

			String size = null;

			try {
				File file2 = new File(mGalleryModelList.get(position).url);
				MethodsClass mc = new MethodsClass();
				size = mc.setBytes(file2.length());

				holder.sizeTextView.setText(size);

				// Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the
				// whole path is shown.
				String ext = mGalleryModelList.get(position).url.substring(
						mGalleryModelList.get(position).url.lastIndexOf(".") + 1,
						mGalleryModelList.get(position).url.length());

				holder.videoDurationView.setText(ext.toUpperCase() + "");
			} catch (Exception e) {

			}

			// status true marks an audio file. It selects the audio placeholder and, in the
			// listeners below, the audio player, delete, share and rename paths.
			if (mGalleryModelList.get(position).status) {
				Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.thumb_audio).error(R.drawable.thumb_audio).into(holder.imageView);
			} else {
				Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.output_backgroundvideo).error(R.drawable.output_backgroundvideo).into(holder.imageView);
			}

			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Listeners read the list at click time through the captured position, so they
					// act on whatever item is at that index when tapped.
					String url = mGalleryModelList.get(position).url;
					if (mGalleryModelList.get(position).status) {

						dialogMusicPlayer(main, url);
					} else {
						Intent videoPlayer = new Intent(main,
								ActivityViewVideo.class);
						videoPlayer.putExtra("videofilename", url);
						main.startActivity(videoPlayer);
					}
				}

			});

			holder.imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = mGalleryModelList.get(position).url;
					if (mGalleryModelList.get(position).status) {

						ActivityOutputFragmentNew.deleteAudio(url);
					} else {
						ActivityOutputFragmentNew.deleteVideo(url);

					}

				}
			});

			holder.imgShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = mGalleryModelList.get(position).url;
					if (mGalleryModelList.get(position).status) {

						shareAudio(url);
					} else {
						shareVideo(url);

					}

				}
			});

			holder.imgRename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = mGalleryModelList.get(position).url;
					if (mGalleryModelList.get(position).status) {
						String ext = url.substring(url.lastIndexOf(".") + 1,
								url.length());

						ActivityOutputFragmentNew.activityContext
								.createAlertForRename(url, ext);
					} else {
						// Video renames always pass mp4 as the extension, while audio renames pass
						// the file's own extension.
						ActivityOutputFragmentNew.activityContext
								.createAlertForRename(url, "mp4");

					}

				}
			});


		}

		return vi;
	}

	/**
	 * Reschedules itself through run every 500 ms while the position has not passed the duration.
	 * The loop ends once the player is null.
	 */
	public void seekUpdation() {
		if (mediaPlayer != null) {
			if (mediaPlayer.getCurrentPosition() <= mediaPlayer
					.getDuration()) {

				song_seekbar.setProgress(mediaPlayer.getCurrentPosition());
				seekHandler.postDelayed(run, 500);

			}
		}

	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};

	/**
	 * Draws 1 to 3 until the draw does not exceed the list size. For example, a size of 2 returns
	 * 1 or 2.
	 */
	public int setIndex() {
		int no = 0;

		do {
			no = new Random().nextInt(3) + 1;
		} while (mGalleryModelList.size() < no);

		return no;
	}

	public void shareAudio(final String shareFileName) {
		final Handler handler = new Handler();
		// The new Handler belongs to the calling thread's looper, so the lookup and share run
		// after the current event finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				String uri1 = getContentUriFromFilePath(ActivityOutputFragmentNew.activityContext,
						MediaStore.Audio.Media.getContentUri("external"), shareFileName);
				// Files with no MediaStore row are not shared, and the method returns without any
				// message.
				if (uri1 == null) {
					return;
				}
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");
				sharingIntent.setType("audio/mp3");
				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(uri1));
				// If no app can receive the share, ActivityNotFoundException is caught and nothing
				// happens.
				try {
					ActivityOutputFragmentNew.activityContext
							.startActivity(Intent.createChooser(sharingIntent,
									"Upload video via:"));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
	}

	public void shareVideo(final String shareFileName) {
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Same flow as shareAudio, but it queries the video collection and uses the
				// video/mp4 type.
				String uri1 = getContentUriFromFilePath(ActivityOutputFragmentNew.activityContext,
						MediaStore.Video.Media.getContentUri("external"), shareFileName);
				if (uri1 == null) {
					return;
				}
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");
				sharingIntent.setType("video/mp4");
				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(uri1));
				try {
					ActivityOutputFragmentNew.activityContext
							.startActivity(Intent.createChooser(sharingIntent,
									"Upload video via:"));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
	}

}
