/*
 * Backs a grid of saved media files with an ArrayAdapter whose list also holds inflated native ad
 * views, stored as flagged rows that getView returns unchanged. The constructor picks a random ad
 * slot into the static AD_INDEX. addNativeAd removes earlier ad rows, inflates one view per ad and
 * inserts them at that slot, or spreads them through the list when the multi-ad setting is on.
 * Ordinary rows show a Glide thumbnail, the file size and the extension, and their buttons open a
 * player dialog or delete, share or rename the file through ActivityOutputFragmentNew. The dialog,
 * the seek bar refresher and the shared MediaPlayer field work together, and seekUpdation reposts
 * itself every 500 ms while a player exists.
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

public class GridViewAdapterAudioNew1 extends ArrayAdapter<Customlist_Fragment> {
	int numberofitem = 0;
	int segcounter = 0;

	private int mWidth;
	private Context main;
	private List<Customlist_Fragment> mGalleryModelList;
	private boolean mIsFromVideo;
	int columnCount = 2;
	/**
	 * Counts insertions across every addNativeAd call and is never reset, so the alternation of ad
	 * positions carries on from one batch to the next.
	 */
	int evenOdd = 0;

	public static int persistState = 0;
	/**
	 * Static, so every adapter instance shares one slot, and each constructor with a non-empty
	 * list overwrites it.
	 */
	public static int AD_INDEX = 2;

	public static Dialog progressdialog;

	LayoutInflater viewInflater;
	private NativeAd ad;
	private AdChoicesView adChoicesView;

	/**
	 * Ads currently shown; each is unregistered from its view before a new batch replaces it.
	 */
	private List<NativeAd> adob = new ArrayList<NativeAd>();
	/**
	 * Inflated ad views in the same order as adob; the rows inserted into the list hold these
	 * views.
	 */
	List<Object> viewObect = new ArrayList<Object>();

	/**
	 * Looks up the row of the MediaStore collection whose DATA column matches filePath (as a LIKE
	 * pattern) and builds its content URI from the row's _ID. It returns null when no row matches.
	 */
	public static String getContentUriFromFilePath(Context ctx, Uri collection,
			String filePath) {
		ContentResolver cr = ctx.getContentResolver();

		// _ID and DATA are the column names shared by MediaStore collections, so the same query
		// also serves the audio collection that shareVideo passes.
		String pathColumn[] = { MediaStore.Video.Media._ID };
		Cursor c = cr.query(collection, pathColumn,
				MediaStore.Video.Media.DATA + " LIKE ?",
				new String[] { filePath }, null);
		long id = c.moveToFirst() ? c
				.getLong(c
						.getColumnIndex(pathColumn[0])) : -1;
		c.close();
		// For example, _ID 42 gives the collection URI followed by "/42".
		return (id != -1) ? collection.toString() + "/" + id : null;
	}

	public GridViewAdapterAudioNew1(Context paramContext, int resource,
			List<Customlist_Fragment> objects, boolean paramBoolean, Context c,
			int column) {
		super(paramContext, resource, objects);
		this.mGalleryModelList = objects;
		this.main = paramContext;
		mIsFromVideo = paramBoolean;
		viewInflater = LayoutInflater.from(main);
		columnCount = column;

		// setIndex loops until its pick fits the list size, so it is only called when at least one
		// item exists; otherwise it would never end.
		if (mGalleryModelList.size() >= 1) {
			AD_INDEX = setIndex();
		}
	}

	public synchronized void addNativeAd(List<NativeAd> nativeAd) {
		if (nativeAd == null || nativeAd.size() < 1) {
			return;
		}

		// A previous batch exists, so its rows must leave the list before new ones go in. With a
		// single ad, this assumes the old ad row still sits at AD_INDEX.
		if (adob.size() > 0) {
			for (int i = 0; i < adob.size(); i++) {

				adob.get(i).unregisterView();
			}
			if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
				// Index is stepped back after each removal so the item that shifts into the freed
				// slot is checked too.
				for (int index = 0; index < mGalleryModelList.size(); index++) {
					if (mGalleryModelList.get(index).getFlag()) {
						mGalleryModelList.remove(index);
						index--;

					}
				}
			} else {
				mGalleryModelList.remove(AD_INDEX);
			}
			adob.clear();

			notifyDataSetChanged();
		}
		adob = nativeAd;
		viewObect.clear();
		adChoicesView = null;
		for (int p = 0; p < adob.size(); p++) {
			View localView = viewInflater.inflate(
					R.layout.output_grid_ad_unit, null);
			RelativeLayout paramViewGroup1 = (RelativeLayout) localView
					.findViewById(R.id.adChoiceView);

			// Only one AdChoicesView is created per call. It belongs to the first ad's view.
			if (adChoicesView == null) {
				adChoicesView = new AdChoicesView(main, nativeAd.get(p), true);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// convertToDp(30) multiplies 30 by the screen density and rounds, so on a
				// 1080-pixel screen at density 3 the margin is 1080 - 90 = 990.
				layoutParams.leftMargin = main.getResources()
						.getDisplayMetrics().widthPixels - convertToDp(30);
				paramViewGroup1.addView(adChoicesView, layoutParams);
			}

			ActivityOutputFragmentNew.inflateAdGrid(nativeAd.get(p),
					localView, main);

			viewObect.add(localView);
		}

		if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
			// Spread the ad views through the list, each in one row, alternating
			// the slot position around each step
			int counter = 0;
			// The list grows as ads are inserted, and the condition rereads its size each pass.
			// For example, with AD_INDEX 2 and a step of 4, ads land at 2 (even pass), then at 7
			// (odd pass, AD_INDEX even, shifted one later), then at 10.
			for (int i = 0; i < mGalleryModelList.size(); i += FFmpegSettings
					.getSettings(main)
					.get_Multy_ads_counter_parse_Output()) {
				try {
					// An index equal to the size is still accepted, because List.add at that index
					// appends.
					if ((AD_INDEX + i) > mGalleryModelList.size()) {

					} else {
						if (evenOdd % 2 == 0) {
							evenOdd += 1;
							counter += 1;
							mGalleryModelList.add(AD_INDEX + i,
									new Customlist_Fragment(viewObect
											.get(counter - 1), true));
							if (counter >= viewObect.size()) {
								break;
							}
						} else {
							evenOdd += 1;
							if (AD_INDEX % 2 == 0) {
								if (((AD_INDEX + i) + 1) < mGalleryModelList
										.size()) {
									counter += 1;
									mGalleryModelList.add((AD_INDEX + i) + 1,
											new Customlist_Fragment(viewObect
													.get(counter - 1), true));
									if (counter >= viewObect.size()) {
										break;
									}
								}
							} else {
								counter += 1;
								mGalleryModelList.add((AD_INDEX + i) - 1,
										new Customlist_Fragment(viewObect
												.get(counter - 1), true));
								if (counter >= viewObect.size()) {
									break;
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			// The slot is clamped to the list size, so a short list gets its single ad appended at
			// the end.
			if (AD_INDEX > mGalleryModelList.size()) {
				AD_INDEX = mGalleryModelList.size();
			}
			mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(viewObect
					.get(0), true));
		}

		notifyDataSetChanged();
	}

	public int convertToDp(int value) {
		float px = value
				* (main.getResources().getDisplayMetrics().density);
		// Adding 0.5 before truncating rounds to the nearest pixel, for example 30 at density 1.5
		// gives 45.5 and then 45.
		return (int) (px + 0.5f);
	}

	public void dialogMusicPlayer(Context context, final String url) {
		final Dialog dialog = new Dialog(context, R.style.myTheme);

		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.layout);

		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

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

		TextView title = (TextView) dialog
				.findViewById(R.id.dialog_audio_title);
		ImageView cancelBtn = (ImageView) dialog
				.findViewById(R.id.dialog_cancel);
		final ImageView play_pause = (ImageView) dialog
				.findViewById(R.id.dialog_play_pause_btn);
		song_seekbar = (SeekBar) dialog
				.findViewById(R.id.dialog_audio_midea_seek);


		File f =new File(url);
		if (f.exists()){
			title.setText(f.getName());
		}

		// The player is created only when none exists, so the completion listener stays bound to
		// the play button of the dialog that created it.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					play_pause.setBackgroundResource(R.drawable.player_play);
				}
			});
		}
		try {
			// Preparing synchronously blocks the calling thread until the file is read; on failure
			// the seek bar keeps its previous maximum.
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			song_seekbar.setMax(mediaPlayer.getDuration());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the 500 ms refresh loop before playback begins, so the bar sits at the player's
		// current position until play is pressed.
		seekUpdation();
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null) {
					dialog.dismiss();

					// Releasing and nulling the field lets the next dialog build a new player and
					// makes seekUpdation stop reposting.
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
				// Only drags by the user seek, so the setProgress calls from seekUpdation don't
				// feed back into seekTo.
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
			}
		});
		play_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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

	public int getCount() {
		return mGalleryModelList.size();
	}

	public Customlist_Fragment getItem(int paramInt) {
		return (Customlist_Fragment) mGalleryModelList.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		// Ad rows return their own stored view and skip recycling, so one ad view is never bound
		// to another position.
		if (mGalleryModelList.get(position).getFlag()) {
			return (View) mGalleryModelList.get(position).getObj();
		}

		ViewHolder localViewHolder;
		// A recycled view is reused only if it is a LinearLayout; any other view is discarded and
		// a new item row is inflated.
		if ((view != null) && (view instanceof LinearLayout)) {
			if (view.getTag() != null)
				localViewHolder = (ViewHolder) view.getTag();
			else {
				mWidth = main.getResources().getDisplayMetrics().widthPixels;
				view = this.viewInflater.inflate(
						R.layout.output_grid_adapter, parent, false);
				localViewHolder = new ViewHolder();
				localViewHolder.imageView = ((ImageView) view
						.findViewById(R.id.imageViewFromMediaChooserGridItemRowView));
				localViewHolder.imgDelete = (Button) view
						.findViewById(R.id.delete_img);
				localViewHolder.imgShare = (Button) view
						.findViewById(R.id.share_img);
				localViewHolder.imgRename = (Button) view
						.findViewById(R.id.rename_img);

				localViewHolder.sizeTextView = (TextView) view
						.findViewById(R.id.videoSize);
				localViewHolder.videoDurationView = (TextView) view
						.findViewById(R.id.videoDuration);

				view.setTag(localViewHolder);
			}
		} else {
			mWidth = main.getResources().getDisplayMetrics().widthPixels;
			view = this.viewInflater.inflate(
					R.layout.output_grid_adapter, parent, false);
			localViewHolder = new ViewHolder();
			localViewHolder.imageView = ((ImageView) view
					.findViewById(R.id.imageViewFromMediaChooserGridItemRowView));
			localViewHolder.imgDelete = (Button) view
					.findViewById(R.id.delete_img);
			localViewHolder.imgShare = (Button) view
					.findViewById(R.id.share_img);
			localViewHolder.imgRename = (Button) view
					.findViewById(R.id.rename_img);

			localViewHolder.sizeTextView = (TextView) view
					.findViewById(R.id.videoSize);
			localViewHolder.videoDurationView = (TextView) view
					.findViewById(R.id.videoDuration);

			view.setTag(localViewHolder);
		}
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) localViewHolder.imageView
				.getLayoutParams();
		// Square thumbnails sized from the screen width, for example 1080 / 2 columns = 540 pixels
		// a side.
		localLayoutParams.width = (this.mWidth / columnCount);
		localLayoutParams.height = (this.mWidth / columnCount);
		localViewHolder.imageView.setLayoutParams(localLayoutParams);

		try {

			File fileOut = new File(mGalleryModelList.get(position).url);
			long length = fileOut.length();
			MethodsClass methodsClass = new MethodsClass();
			String size = methodsClass.setBytes(length);
			localViewHolder.sizeTextView.setText(size);
			// The text after the last dot is shown, upper-cased, in the duration field, so
			// "song.mp3" shows "MP3". With no dot, lastIndexOf gives -1 and the whole path is
			// shown.
			int index = (mGalleryModelList.get(position).url
					.lastIndexOf("."));
			String totalLength = (mGalleryModelList.get(position).url
					.substring(index + 1, mGalleryModelList
							.get(position).url.length()));
			localViewHolder.videoDurationView.setText(""
					+ totalLength.toUpperCase());

		} catch (Exception e) {
		}

		Glide.with(main)
				.load(mGalleryModelList.get(position).url.toString())
				.placeholder(R.drawable.thumb_audio)
				.error(R.drawable.thumb_audio).into(localViewHolder.imageView);

		localViewHolder.imageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {

						// Position is captured when the row is bound, so each handler reads the
						// list entry at that index when clicked.
						String url = mGalleryModelList.get(position).url;
						dialogMusicPlayer(main, url);
					}
				});
		localViewHolder.imgDelete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {

						String url = mGalleryModelList.get(position).url;
						// The status flag chooses which helper deletes the file.
						if (mGalleryModelList.get(position).status) {
							ActivityOutputFragmentNew.deleteAudio(url);
						} else {
							ActivityOutputFragmentNew.deleteVideo(url);
						}

					}
				});

		localViewHolder.imgShare
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {

						String url = mGalleryModelList.get(position).url;
						shareVideo(url);
					}
				});

		localViewHolder.imgRename
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String url = mGalleryModelList.get(position).url;
						// Rename passes the file's own extension when status is set, and "mp4"
						// otherwise.
						if (mGalleryModelList.get(position).status) {
							int index = (url.lastIndexOf("."));
							String newtext = (url.substring(index + 1, url
									.length()));
							ActivityOutputFragmentNew.activityContext
									.createAlertForRename(url, newtext);

						} else {
							ActivityOutputFragmentNew.activityContext
									.createAlertForRename(url, "mp4");
						}

					}
				});

		return view;
	}

	/**
	 * Caches a row's child views on its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		Button imgDelete;
		Button imgShare;
		Button imgRename;
		ImageView imageView;
		TextView sizeTextView;
		TextView videoDurationView;
	}

	private MediaPlayer mediaPlayer = null;
	private Handler seekHandler = new Handler();
	Runnable run = new Runnable() {
		public void run() {
			seekUpdation();
		}
	};
	private SeekBar song_seekbar;

	public void seekUpdation() {
		if (mediaPlayer != null) {
			// Each pass reposts itself while the position has not passed the duration; the loop
			// ends once the player field is null.
			if (mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
				song_seekbar.setProgress(this.mediaPlayer.getCurrentPosition());
				seekHandler.postDelayed(run, 500);
			}
		}

	}

	public int setIndex() {
		// Picks 1, 2 or 3 and retries until the pick is no larger than the list size, so a
		// two-item list yields 1 or 2.
		int n = 1;
		do {
			n = new Random().nextInt(3) + 1;
		} while (mGalleryModelList.size() < n);

		return n;
	}

	public void shareVideo(final String shareFileName) {
		// The Handler binds to the calling thread's looper, so the lookup and chooser run later on
		// that thread.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				// The audio collection is tried first with an audio type; only if the file isn't
				// found there is it looked up as video/mp4. If neither matches, nothing is shared.
				String finalVideoContentUri = getContentUriFromFilePath(
						ActivityOutputFragmentNew.activityContext,
						MediaStore.Audio.Media.getContentUri("external"), shareFileName);
				String shareType = "audio/*";
				if (finalVideoContentUri == null) {
					finalVideoContentUri = getContentUriFromFilePath(
							ActivityOutputFragmentNew.activityContext,
							MediaStore.Video.Media.getContentUri("external"), shareFileName);
					shareType = "video/mp4";
				}
				if (finalVideoContentUri == null) {
					return;
				}
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");
				shareIntent.setType(shareType);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(finalVideoContentUri));
				try {
					ActivityOutputFragmentNew.activityContext
							.startActivity(Intent.createChooser(shareIntent,
									"Upload video via:"));
				} catch (ActivityNotFoundException e) {

				}
			}
		});

	}
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) main
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Reports true only when an active network exists and is connected.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
