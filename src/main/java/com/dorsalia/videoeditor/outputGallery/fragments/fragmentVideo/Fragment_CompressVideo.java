/*
 * Lists the non-empty video files whose path contains the folder name in
 * configureOutputLibrary.fragmentCompressVideo, newest first, as a one-column list or a grid, with
 * an optional native ad at the top. onCreateView stores the views and settings in static fields
 * and calls ShowVideo. ShowVideo queries the media store, builds a new adapter and toggles between
 * the grid and the empty view. The static handler reruns ShowVideo for any message, always against
 * the views stored by the latest onCreateView.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.outputGallery.Customlist_Fragment;
import com.dorsalia.videoeditor.outputGallery.adapters.videoAdapter.AdapterVideo;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class Fragment_CompressVideo extends Fragment  {

	public static RecyclerView imagegrid;
	RelativeLayout btnFinish;
	/**
	 * Rebuilt on each ShowVideo call that finds rows.
	 */
	public static AdapterVideo mVideoAdapter;
	Button btnGrid_ListView;

	static RelativeLayout layoutFinish;
	static TextView textFinish;

	static FFmpegSettings setting;
	static LinearLayout emptyLayout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
		View vv = inflater.inflate(R.layout.fragment_compressvideonew, container,
				false);
		super.onCreate(savedInstanceState);
		setting = FFmpegSettings.getSettings(getActivity());
		btnFinish = vv.findViewById(R.id.btnFinish);

		layoutFinish = vv.findViewById(R.id.layoutFinish);
		textFinish = vv.findViewById(R.id.textFinish);

		emptyLayout = (LinearLayout) vv.findViewById(R.id.emptyView);
		// Hidden until the query decides which view is shown.
		emptyLayout.setVisibility(View.GONE);
		imagegrid = (RecyclerView) vv.findViewById(R.id.gridview12);

		ShowVideo();
		return vv;
	}

	/**
	 * Columns requested; only DATA is read back.
	 */
	static String[] proj = {MediaStore.Video.VideoColumns._ID,
			MediaStore.Video.VideoColumns.DATA,
			MediaStore.Video.VideoColumns.DISPLAY_NAME,
			MediaStore.Video.VideoColumns.SIZE,
			MediaStore.Video.VideoColumns.DATE_TAKEN};

	/**
	 * Queries on the calling thread, because loadInBackground is called directly.
	 */
	public static void ShowVideo() {

		Cursor cursor = null;
		try {

			// Matches any path that contains the folder name and any size above zero; for a folder
			// name F, "/sdcard/F/v.mp4" matches, but a zero-byte file or a path without F does
			// not.
			String selection = MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?";
			String[] selectionArgs = new String[]{"%"+ configureOutputLibrary.fragmentCompressVideo +"%", "0" };
			String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
			cursor = new CursorLoader(ActivityOutputGallery.activityContext,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, sortOrder).loadInBackground();

			// A null cursor or no rows falls to the empty-view branch.
			if (cursor != null && cursor.getCount() > 0) {
				ArrayList<Customlist_Fragment> imageItems = new ArrayList<Customlist_Fragment>();

				int count = cursor.getCount();
				Customlist_Fragment fnl = null;
				for (int i = 0; i < count; i++) {
					cursor.moveToPosition(i);
					int dataColumnIndex = cursor
							.getColumnIndex(MediaStore.Video.Media.DATA);

					// Each item is the path, the tag "V" and a false flag; a null path throws and
					// is handled by the outer catch.
					fnl = new Customlist_Fragment(cursor.getString(dataColumnIndex).toString(), "V", false);
					imageItems.add(fnl);
				}

				// Closed right after copying the rows; the finally block checks isClosed before
				// closing.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
					}
				}
				imagegrid.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);

				ArrayList<NativeAd> listAd = new ArrayList<NativeAd>();
				// View type 1 gives one column; any other value uses ActivityOutputGallery.gridCol
				// columns.
				if (FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType() == 1) {
					GridLayoutManager lLayout = new GridLayoutManager(
							ActivityOutputGallery.activityContext, 1);
					imagegrid.setLayoutManager(lLayout);
					imagegrid.setHasFixedSize(true);
					mVideoAdapter = new AdapterVideo(
							ActivityOutputGallery.activityContext,
							0,
							imageItems,
							false,
							ActivityOutputGallery.activityContext,
							1);
					imagegrid.setAdapter(mVideoAdapter);

					// Only the boolean result is used, to decide whether an ad is requested.
					boolean isFacebookAdsAvailable = configureOutputLibrary.showfacebookAdsOutputGallary(imageItems, setting, listAd);

					if (isFacebookAdsAvailable) {
						// The returned wrapper, if it is one of the two known ad types, goes in at
						// adapter position 0.
						Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",
								ActivityOutputGallery.activityContext);

						if (object != null) {
							if (object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
								mVideoAdapter.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) object), 0);
							} else if (object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
								mVideoAdapter.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) object), 0);
							}
						}
					}
					mVideoAdapter.notifyDataSetChanged();
				} else {
					// No span lookup is set on this grid, so every cell, flagged or not, takes one
					// span.
					GridLayoutManager lLayout = new GridLayoutManager(
							ActivityOutputGallery.activityContext, ActivityOutputGallery.gridCol);
					imagegrid.setLayoutManager(lLayout);
					imagegrid.setHasFixedSize(true);
					mVideoAdapter = new AdapterVideo(
							ActivityOutputGallery.activityContext,
							0,
							imageItems,
							false,
							ActivityOutputGallery.activityContext,
							ActivityOutputGallery.gridCol);
					imagegrid.setAdapter(mVideoAdapter);

					boolean isFacebookAdsAvailable = configureOutputLibrary.showfacebookAdsOutputGallary(imageItems, setting, listAd);

					if (isFacebookAdsAvailable) {
						Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",
								ActivityOutputGallery.activityContext);

						if (object != null) {
							if (object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
								mVideoAdapter.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) object), 0);
							} else if (object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
								mVideoAdapter.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) object), 0);
							}
						}
					}
					mVideoAdapter.notifyDataSetChanged();
				}
			}else{
				// No matching files: the grid is hidden and the empty layout is shown.
				imagegrid.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, leaving the views unchanged.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Finishes the host activity; the View parameter fits a click handler signature.
	 */
	public void actFinish(View v) {
		getActivity().finish();
	}

	/**
	 * Bound through the no-argument constructor to the looper of the thread that loads this class;
	 * any message reloads the list.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			ShowVideo();

		}
	};

}
