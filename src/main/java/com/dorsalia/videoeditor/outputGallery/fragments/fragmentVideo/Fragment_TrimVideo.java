/*
 * Lists the output videos whose path contains configureOutputLibrary.fragmentTrimVideo, newest
 * first, as a one-column list or a grid, with an optional native ad at the top. onCreateView saves
 * the views in static fields and then calls the static ShowVideo. ShowVideo reads MediaStore,
 * builds a new adapter and chooses between the grid and the empty view. Any message sent to the
 * static handler repeats that whole rebuild, which needs onCreateView to have run first.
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

public class Fragment_TrimVideo extends Fragment {

	/**
	 * Static so ShowVideo and the handler can use it; it always points at the grid from the latest
	 * onCreateView.
	 */
	public static RecyclerView imagegrid;
	Button btnGrid_ListView;

	RelativeLayout btnFinish;
	static TextView textFinish;
	static RelativeLayout layoutFinish;
	public static AdapterVideo mVideoAdapter;
	static String[] proj = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.DATE_TAKEN };
	static LinearLayout emptyLayout;
	/**
	 * Set in onCreateView and read by the ad check in ShowVideo.
	 */
	static FFmpegSettings setting;
	/**
	 * Ignores what the message carries; each message rebuilds the list from a fresh query.
	 */
	public static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			ShowVideo();
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_trimnew, container, false);
		super.onCreate(savedInstanceState);
		setting = FFmpegSettings.getSettings(getActivity());

		btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);

		layoutFinish = (RelativeLayout) view
				.findViewById(R.id.layoutFinish);

		textFinish = (TextView) view.findViewById(R.id.textFinish);

		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
		emptyLayout.setVisibility(View.GONE);

		imagegrid = (RecyclerView) view.findViewById(R.id.gridview12);
		// Placed after the view lookups, because ShowVideo uses imagegrid and emptyLayout
		// directly.
		ShowVideo();
		return view;
	}

	public static void ShowVideo() {
		try {

			// A row matches when its path contains fragmentTrimVideo anywhere, through the "%…%"
			// pattern, and its SIZE is greater than "0"; the newest DATE_TAKEN comes first.
			CursorLoader cursorLoader = new CursorLoader(
					ActivityOutputGallery.activityContext,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					proj,
					MediaStore.Video.Media.DATA + " like ? AND "
							+ MediaStore.Video.Media.SIZE + " > ?",
					new String[] { "%" + configureOutputLibrary.fragmentTrimVideo
							+ "%", "0" },
					MediaStore.Video.Media.DATE_TAKEN + " DESC");

			// Calling loadInBackground directly performs the query synchronously on this thread.
			Cursor cursor = cursorLoader.loadInBackground();

			final ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<>();

			if (cursor != null && cursor.getCount() > 0) {

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					// The Images column constant resolves to the same "_data" column as
					// Video.Media.DATA in proj.
					int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					mGalleryModelList.add(new Customlist_Fragment(cursor.getString(dataColumnIndex).toString(), "V",false));
				}

				// Every path has been copied out, so the cursor can be closed here.
				try {
					if (cursor != null) {
						cursor.close();

					}

				} catch (Exception e) {

				}
				imagegrid
						.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				ArrayList<NativeAd> nativeAds = new ArrayList<>();
				// A view type of 1 means one column; any other value means gridCol columns.
				if(FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType()==1){
					GridLayoutManager gridLayoutmanager = new GridLayoutManager(ActivityOutputGallery.activityContext,1);
					imagegrid.setLayoutManager(gridLayoutmanager);
					imagegrid.setHasFixedSize(true);
					mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext,1);
					imagegrid.setAdapter(mVideoAdapter);
					// The ad request for "SCREEN_2" happens only when the check returns true; only
					// a Facebook or Google unified wrapper is inserted, at position 0.
					if(configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList,setting,nativeAds)){
						Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",ActivityOutputGallery.activityContext);
						if(object!=null){
							if(object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo){
								mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)object,0);
							}else if((object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)){
								mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)object,0);
							}
						}

					}
					mVideoAdapter.notifyDataSetChanged();
				}else {

					final GridLayoutManager gridLayoutmanager = new GridLayoutManager(ActivityOutputGallery.activityContext,ActivityOutputGallery.gridCol);
					imagegrid.setLayoutManager(gridLayoutmanager);
					imagegrid.setHasFixedSize(true);
					mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext,ActivityOutputGallery.gridCol);
					imagegrid.setAdapter(mVideoAdapter);
					// The span size comes from the adapter's own list: flag true gives two spans
					// and false gives one, so with gridCol 3 an unflagged video takes one of three
					// cells.
					gridLayoutmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							return (mGalleryModelList.get(position).getFlag() ? 2 : 1);
						}
					});
					if(configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList,setting,nativeAds)){
						Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",ActivityOutputGallery.activityContext);
						if(object!=null){
							if(object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo){
								mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)object,0);
							}else if((object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)){
								mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)object,0);
							}
						}

					}

					// Redraws the grid after the possible ad insertion.
					mVideoAdapter.notifyDataSetChanged();
				}

			} else {
				// This branch closes the cursor itself, since the method has no finally block.
				if (cursor != null) {
					cursor.close();
				}
				// Shown when the query gave a null cursor or zero rows.
				imagegrid.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {

			// Exceptions are printed and otherwise ignored.
			e.printStackTrace();
		}

	}
	/**
	 * Closes the host activity; takes a View so it matches a click-handler signature.
	 */
	public void actFinish(View v) {
		getActivity().finish();

	}
}
