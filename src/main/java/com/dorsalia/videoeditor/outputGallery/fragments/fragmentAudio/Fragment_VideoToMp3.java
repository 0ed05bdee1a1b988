/*
 * Lists the audio files whose path contains the folder name in
 * configureOutputLibrary.fragmentVideotoAudio, read from the shared media store, in a RecyclerView
 * that is either a one-column list or a grid, with an optional native ad at the top. onCreateView
 * inflates the layout, stores its views and the settings in static fields, then calls showAudio.
 * showAudio queries the store, builds the item list and adapter, and switches between the grid and
 * the empty view. Because every view field is static, showAudio and the handler act on the views
 * of the most recently created instance, so neither should run before onCreateView has stored
 * them.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentAudio;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.dorsalia.videoeditor.outputGallery.adapters.audioAdapter.AdapterAudio;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class Fragment_VideoToMp3 extends Fragment {

	public static RecyclerView imagegrid;
	RelativeLayout btnFinish;
	/**
	 * Public and static, so it refers to the adapter built by the latest showAudio call.
	 */
	public static AdapterAudio mAudioAdapter;
	Button btnGrid_ListView;

	static RelativeLayout layoutFinish;
	static TextView textFinish;

	static FFmpegSettings setting;
	static LinearLayout emptyLayout;

	/**
	 * Rebuilt on each non-empty query; the span lookup reads this field rather than a local, so it
	 * always sees the newest list.
	 */
	static ArrayList<Customlist_Fragment> mGalleryModelList;
	/**
	 * Copied from the settings in onCreateView, but showAudio reads the view type from the
	 * settings again instead of using this field.
	 */
	static int viewType = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View vv = inflater.inflate(R.layout.fragment_vidmp3new, container,
				false);
		setting = FFmpegSettings.getSettings(getActivity());
		btnFinish = vv.findViewById(R.id.btnFinish);

		layoutFinish = vv.findViewById(R.id.layoutFinish);
		textFinish = vv.findViewById(R.id.textFinish);

		emptyLayout = (LinearLayout) vv.findViewById(R.id.emptyView);
		// Kept hidden until the query result decides between the grid and the empty view.
		emptyLayout.setVisibility(View.GONE);
		viewType = setting.getViewType();
		imagegrid = (RecyclerView) vv.findViewById(R.id.gridview12);

		showAudio();

		return vv;
	}

	/**
	 * Columns requested from the media store; showAudio reads back only DATA and ALBUM_ID.
	 */
	static String[] proj = {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.AudioColumns.DISPLAY_NAME,
			MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.DATE_ADDED,
			MediaStore.Audio.Media.ALBUM_ID
	};

	/**
	 * Runs the query on the calling thread, because loadInBackground is called directly rather
	 * than through a loader manager.
	 */
	public static void showAudio() {
		Cursor cursor = null;
		try {
			// Keeps rows whose path contains the configured folder name anywhere and whose size is
			// above zero; for a folder name F, "/storage/emulated/0/F/a.mp3" matches, while a
			// zero-byte file does not.
			String selection = MediaStore.Audio.Media.DATA + " like ? AND " + MediaStore.Audio.Media.SIZE + " > ?";
			String[] selectionArgs = new String[]{"%"+ configureOutputLibrary.fragmentVideotoAudio +"%", "0" };
			// Newest files come first.
			String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

			cursor = new CursorLoader(ActivityOutputGallery.activityContext,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					proj, selection, selectionArgs, sortOrder
			).loadInBackground();

			// A null cursor or zero rows falls through to the branch that shows the empty view.
			if (cursor != null && cursor.getCount() > 0) {

				int count = cursor.getCount();
				Customlist_Fragment fnl = null;
				mGalleryModelList = new ArrayList<>();
				for (int i = 0; i < count; i++) {

					cursor.moveToPosition(i);
					int dataColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

					// Each item gets its path, the tag "A", a false flag and the album id; a null
					// DATA value throws here and goes to the outer catch, leaving the views as
					// they were.
					fnl = new Customlist_Fragment(cursor.getString(dataColumnIndex).toString(),
							"A",
							false,
							cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))
					);

					mGalleryModelList.add(fnl);
				}

				// Closed as soon as the rows are copied; the finally block closes it again on
				// every path.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
					}
				}
				imagegrid.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);

				ArrayList<NativeAd> listAd = new ArrayList<NativeAd>();

				// View type 1 means a single-column list; any other value uses
				// ActivityOutputGallery.gridCol columns.
				if (FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType() == 1) {
					GridLayoutManager lLayout = new GridLayoutManager(
							ActivityOutputGallery.activityContext, 1);
					imagegrid.setLayoutManager(lLayout);
					imagegrid.setHasFixedSize(true);
					mAudioAdapter = new AdapterAudio(
							ActivityOutputGallery.activityContext,
							0,
							mGalleryModelList,
							false,
							ActivityOutputGallery.activityContext,
							1);
					imagegrid.setAdapter(mAudioAdapter);

					// Only the boolean result is used here, to decide whether an ad is fetched for
					// the list.
					boolean isFacebookAdsAvailable = configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, listAd);

					if (isFacebookAdsAvailable) {
						// The ad manager may return either of two wrapper types or null; a
						// matching one is inserted at adapter position 0 and anything else is
						// ignored.
						Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",
								ActivityOutputGallery.activityContext);

						if (object != null) {
							if (object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
								mAudioAdapter.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) object), 0);
							} else if (object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
								mAudioAdapter.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) object), 0);
							}
						}
					}
					imagegrid.getAdapter().notifyDataSetChanged();
				} else {

					GridLayoutManager lLayout = new GridLayoutManager(        ActivityOutputGallery.activityContext,    ActivityOutputGallery.gridCol);
							imagegrid.setLayoutManager(lLayout);
							imagegrid.setHasFixedSize(true);
							mAudioAdapter = new AdapterAudio(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false,
									ActivityOutputGallery.activityContext,    ActivityOutputGallery.gridCol);

							// A flagged item takes two spans and any other takes one; with gridCol
							// of 3, a flagged item fills two of the three cells in its row.
							lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
								@Override
								public int getSpanSize(int position) {
									return mGalleryModelList.get(position).getFlag() ? 2 : 1;
								}
							});
					imagegrid.setAdapter(mAudioAdapter);

					boolean isFacebookAdsAvailable = configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, listAd);

					if (isFacebookAdsAvailable) {
						Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",
								ActivityOutputGallery.activityContext);

						if (object != null) {
							if (object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
								mAudioAdapter.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) object), 0);
							} else if (object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
								mAudioAdapter.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) object), 0);
							}
						}
					}
					imagegrid.getAdapter().notifyDataSetChanged();
				}
			}else{
				imagegrid.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the grid and empty view keep their previous
			// state.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Finishes the host activity; the View parameter matches the signature of a click handler.
	 */
	public void actFinish(View v) {
		getActivity().finish();
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * loads this class; any message, whatever it holds, triggers a full reload.
	 */
	public static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			showAudio();

		}
	};
}
