/*
 * Backs a grid of output video files and mixes in rows that hold native ad views. Each entry is a
 * Customlist_Fragment: one whose flag is true carries a ready-made ad View that getView returns as
 * is, and the rest are videos drawn through a ViewHolder with a thumbnail, a size, an extension
 * label and delete, share and rename buttons. addNativeAd changes the same list this adapter
 * reads, so the caller's list is shared. When earlier ads exist, it drops their entries before
 * inserting the new ones at positions worked out from AD_INDEX. The constructor picks AD_INDEX at
 * random, and sharing turns a file path into a MediaStore content URI before opening a send
 * chooser.
 */
package com.dorsalia.fragmentexamplenew;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class GridViewAdapterVideoNew1 extends ArrayAdapter<Customlist_Fragment> {
	int numberofitem = 0;

	int segcounter = 0;
	private List<Customlist_Fragment> mGalleryModelList;

	/**
	 * Ads currently shown. Each addNativeAd call replaces this list, and the next call unregisters
	 * these ads.
	 */
	private List<NativeAd> adob = new ArrayList<NativeAd>();
	private NativeAd ad;
	private Context main;
	private int mWidth;

	private boolean mIsFromVideo;

	/**
	 * Static, so every instance shares it. It is the first ad slot: set by setIndex in the
	 * constructor and clamped to the list size in single-ad mode.
	 */
	public static int AD_INDEX = 2;

	public static Dialog progressdialog;

	LayoutInflater viewInflater;

	public static int persistState = 0;

	/**
	 * Built only while still null, so only the first ad view ever inflated gets an AdChoices
	 * badge.
	 */
	private AdChoicesView adChoicesView;

	/**
	 * Screen width is divided by this value to size each square thumbnail.
	 */
	int columnCount = 2;

	public GridViewAdapterVideoNew1(Context main, int layoutResourceId, List<Customlist_Fragment> mGalleryModelList, boolean mIsFromVideo, Context mContext, int columnCount) {
		super(main, layoutResourceId, mGalleryModelList);
		this.mGalleryModelList = mGalleryModelList;
		this.main = main;

		this.mIsFromVideo = mIsFromVideo;

		viewInflater = LayoutInflater.from(this.main);
		this.columnCount = columnCount;
		// setIndex retries until its pick is no larger than the list size, so an empty list would
		// make it loop forever.
		if (this.mGalleryModelList.size() >= 1) {

			AD_INDEX = setIndex();

		}

	}

	/**
	 * Queries external MediaStore videos for a row whose DATA column matches the path through
	 * LIKE, where % and _ in the path act as wildcards. Returns the collection URI plus "/" and
	 * the row id, or null when nothing matches.
	 */
	public static String getVideoContentUriFromFilePath(Context ctx, String videoPath) {
		ContentResolver contentResolver = ctx.getContentResolver();
		Uri videosUri = MediaStore.Video.Media.getContentUri("external");
		String[] projection = {MediaStore.Video.VideoColumns._ID};

		// Returns null if we have no matching item in the MediaStore.
		Cursor cursor = contentResolver.query(videosUri, projection, MediaStore.Video.VideoColumns.DATA + " LIKE ?", new String[] {videoPath}, null);
		// -1 marks "no row found" and selects the null return below.
		long videoId = -1;
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(projection[0]);
			videoId = cursor.getLong(columnIndex);
		}

		cursor.close();
		return videoId != -1 ? videosUri.toString() + "/" + videoId : null;
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public synchronized void addNativeAd(List<NativeAd> ad) {
		if (ad != null && ad.size() >= 1) {
			// Earlier ads are unregistered from their views and their entries removed before the
			// new batch is placed.
			if (adob.size() > 0) {
				for (int i = 0; i < adob.size(); i++) {
					adob.get(i).unregisterView();
				}
				if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {

					// Walks backwards so that each removal does not shift entries still to be
					// checked.
					for (int i = mGalleryModelList.size() - 1; i >= 0; i--) {
						if (mGalleryModelList.get(i).getFlag()) {
							mGalleryModelList.remove(i);
						}
					}
				} else {
					// Single-ad mode expects its one ad entry to sit exactly at AD_INDEX.
					mGalleryModelList.remove(AD_INDEX);
				}
				adob.clear();
				notifyDataSetChanged();
			}
			this.adob = ad;
			// Inflates one grid cell per ad, so the ads and the views in viewObect stay
			// index-aligned for the insertion loops.
			viewObect.clear();
			for (int i = 0; i < adob.size(); i++) {

				View convertView = viewInflater.inflate(R.layout.output_grid_ad_unit, null);
				RelativeLayout adChoicesContainer = (RelativeLayout) convertView.findViewById(R.id.adChoiceView);

				if (adChoicesView == null) {
					adChoicesView = new AdChoicesView(main, adob.get(i), true);
					RelativeLayout.LayoutParams params =
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Left margin is the screen width in pixels minus 30 scaled by density through
					// convertToDp.
					params.leftMargin = main.getResources().getDisplayMetrics().widthPixels - convertToDp(30);
					adChoicesContainer.addView(adChoicesView, params);
				}

				ActivityOutputFragmentNew.inflateAdGrid(adob.get(i), convertView, main);

				viewObect.add(convertView);

			}

			// Multi-ad mode steps j by the configured counter. evenOdd is a field that keeps its
			// value across calls, and it makes the slots alternate. Example with AD_INDEX 2,
			// counter 4, ten videos and two ads: at j=0 an ad goes in at 2; at j=4 the odd branch
			// puts one at 2+4+1=7, and then k reaches 2 and the loop stops.
			if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
				int k = 0;
				for (int j = 0; j < mGalleryModelList.size(); j = j + FFmpegSettings.getSettings(main).get_Multy_ads_counter_parse_Output()) {
					try {
						// Allows AD_INDEX+j to equal the size, which appends at the end. The loop
						// bound also grows as ads are added.
						if (AD_INDEX + j <= mGalleryModelList.size()) {
							if (evenOdd % 2 == 0) {
								evenOdd++;
								mGalleryModelList.add(AD_INDEX + j, new Customlist_Fragment(viewObect.get(k), true));

								k = k + 1;
								// Each ad view fills one row only, so insertion stops once every view is placed.
								if (k >= viewObect.size()) {
									break;
								}
							} else {
								evenOdd++;
								if (AD_INDEX % 2 == 0) {
									if (AD_INDEX + j + 1 < mGalleryModelList.size()) {
										mGalleryModelList.add(AD_INDEX + j + 1, new Customlist_Fragment(viewObect.get(k), true));
										k = k + 1;
										if (k >= viewObect.size()) {
											break;
										}
									}
								} else {
									// With an odd AD_INDEX the alternate slot is one earlier. For
									// example, AD_INDEX 3 and j=4 give slot 6.
									mGalleryModelList.add(AD_INDEX + j - 1, new Customlist_Fragment(viewObect.get(k), true));
									k = k + 1;
									if (k >= viewObect.size()) {
										break;
									}
								}

							}
						}
					} catch (Exception e) {

					}
				}
			} else {
				// Clamps AD_INDEX so that add never gets an index past the end.
				if (AD_INDEX > mGalleryModelList.size()) {
					AD_INDEX = mGalleryModelList.size();
				}
				int k = 0;
				// Only the first inflated ad view is inserted in this mode.
				mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(viewObect.get(k), true));

				k = k + 1;
				if (k >= viewObect.size()) {
					k = 0;
				}
			}

			notifyDataSetChanged();
		
		}
	}


	/**
	 * Multiplies by screen density and rounds half up. For example, 30 at density 2.0 gives 60.
	 */
	public int convertToDp(int value) {
		return (int) (value * main.getResources().getDisplayMetrics().density + 0.5f);
	}

	int evenOdd = 0;

	/**
	 * Ad cells inflated by the latest addNativeAd call, in the same order as adob.
	 */
	List<Object> viewObect = new ArrayList<Object>();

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
		// Ids are positions, so an item's id changes whenever ads are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;

		// Ad entries return their stored view and ignore convertView.
		if (mGalleryModelList.get(position).getFlag()) {
			view = (View) mGalleryModelList.get(position).getObj();
			return view;
		} else {

			ViewHolder viewHolder = null;
			// A recycled view may be an ad cell, so only a LinearLayout is reused as a video cell.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				mWidth = main.getResources().getDisplayMetrics().widthPixels;
				convertView = viewInflater.inflate(R.layout.output_grid_adapter, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
				viewHolder.imgDelete = (Button) convertView.findViewById(R.id.delete_img);
				viewHolder.imgShare = (Button) convertView.findViewById(R.id.share_img);
				viewHolder.imgRename = (Button) convertView.findViewById(R.id.rename_img);
				viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.videoSize);
				viewHolder.videoDurationView = (TextView) convertView.findViewById(R.id.videoDuration);
				convertView.setTag(viewHolder);
			} else {

				// A LinearLayout without a holder tag is discarded and replaced by a fresh
				// inflate.
				if (convertView.getTag() != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {

					mWidth = main.getResources().getDisplayMetrics().widthPixels;
					convertView = viewInflater.inflate(R.layout.output_grid_adapter, parent, false);
					viewHolder = new ViewHolder();

					viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
					viewHolder.imgDelete = (Button) convertView.findViewById(R.id.delete_img);
					viewHolder.imgShare = (Button) convertView.findViewById(R.id.share_img);
					viewHolder.imgRename = (Button) convertView.findViewById(R.id.rename_img);
					viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.videoSize);
					viewHolder.videoDurationView = (TextView) convertView.findViewById(R.id.videoDuration);

					convertView.setTag(viewHolder);
				}

			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
			// Makes the thumbnail square. For example, a width of 1080 with 2 columns gives 540 by
			// 540.
			params.width = mWidth / columnCount;
			params.height = mWidth / columnCount;
			viewHolder.imageView.setLayoutParams(params);

			try {

				// Any failure while reading the size or the extension is swallowed, and those
				// labels keep their previous text.
				File file = new File(mGalleryModelList.get(position).url);

				viewHolder.sizeTextView.setText(new MethodsClass().setBytes(file.length()));
				// Takes the text after the last dot, for example "/x/clip.mp4" gives "MP4". With
				// no dot, lastIndexOf gives -1, so the whole path is shown.
				String ext = mGalleryModelList.get(position).url.substring(
						((String) mGalleryModelList.get(position).url).lastIndexOf(".") + 1, ((String) mGalleryModelList.get(position).url).length());
				viewHolder.videoDurationView.setText("" + ext.toUpperCase());

			} catch (Exception e) {
			}

			Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.gallery_backgroundvideo)
					.error(R.drawable.gallery_backgroundvideo).into(viewHolder.imageView);

			// These listeners capture this bind's position and are set again on every bind of a
			// recycled cell.
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String videoPath = mGalleryModelList.get(position).url;

					Intent intent = new Intent(main, ActivityViewVideo.class);
					intent.putExtra("videofilename", videoPath);
					main.startActivity(intent);

				}
			});

			viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String videoPath = mGalleryModelList.get(position).url;

					ActivityOutputFragmentNew.deleteVideo(videoPath);
				}
			});

			viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String videoPath = mGalleryModelList.get(position).url;
					shareVideo(videoPath);
				}
			});

			viewHolder.imgRename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String videoPath = mGalleryModelList.get(position).url;
					// When status is true the rename keeps the file's own extension; otherwise it
					// passes "mp4".
					if (mGalleryModelList.get(position).status) {
						String ext = videoPath.substring(((String) videoPath).lastIndexOf(".") + 1, ((String) videoPath).length());
						ActivityOutputFragmentNew.activityContext.createAlertForRename(videoPath, ext);
					} else {
						ActivityOutputFragmentNew.activityContext.createAlertForRename(videoPath, "mp4");
					}
				}
			});

		}

		return convertView;
	}

	/**
	 * Caches one video cell's child views in its tag, so binding a recycled cell skips
	 * findViewById.
	 */
	class ViewHolder {
		ImageView imageView;
		Button imgDelete;
		Button imgRename;
		Button imgShare;

		TextView sizeTextView;
		TextView videoDurationView;

	}

	/**
	 * Draws 1 to 3 and redraws until the value is no larger than the list size. For example, with
	 * two videos only 1 or 2 is accepted. The caller must ensure the list is not empty.
	 */
	public int setIndex() {
		int min = 1;
		int max = 3;
		int index = 0;
		do {
			index = new Random().nextInt(max - min + 1) + min;

		} while (!(mGalleryModelList.size() >= index));

		return index;
	}

	public void shareVideo(final String fileName) {
		// Handler() binds to the calling thread's Looper, so the lookup and the chooser run later
		// on that thread.
		Handler mainHandler = new Handler();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String videoUri = getVideoContentUriFromFilePath(ActivityOutputFragmentNew.activityContext, fileName);
				// A file unknown to MediaStore has no content URI, so sharing silently does
				// nothing.
				if (videoUri == null) {
					return;
				}
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Videos Editor");

				// The MIME type is fixed at video/mp4 whatever the file's extension.
				sharingIntent.setType("video/mp4");

				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoUri));
				try {
					// When no app can handle the chooser, the ActivityNotFoundException is
					// ignored.
					ActivityOutputFragmentNew.activityContext.startActivity(Intent.createChooser(sharingIntent, "Upload video via:"));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
	}
}
