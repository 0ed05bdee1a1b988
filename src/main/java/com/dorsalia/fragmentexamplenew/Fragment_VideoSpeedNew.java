/*
 * Lists the video-speed output videos found through MediaStore in a one-column list or a grid,
 * depending on the saved view type. onCreateView binds the views into static fields, reads the
 * settings and calls allVideoShow at once. allVideoShow builds the item list from matching file
 * paths, installs a new adapter and appends a native ad when the purchase, network and settings
 * checks pass. handler lets any caller rerun that refresh, which relies on the static fields set
 * in onCreateView.
 */
package com.dorsalia.fragmentexamplenew;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.MyResources;

import java.util.ArrayList;

public class Fragment_VideoSpeedNew extends Fragment {

	/**
	 * Reassigned only in grid mode, so it may still reference an adapter from an earlier grid
	 * refresh.
	 */
	public static GridViewAdapterVideoNew1 mGridAdapter;
	public static ListViewAdapterVideoNew1 mListAdapterVideo;
	/**
	 * Static so allVideoShow and handler can use it; it refers to the grid from the most recent
	 * onCreateView.
	 */
	public static GridView imagegrid;
	static FFmpegSettings setting;
	RelativeLayout btnFinish;
	static int viewType = 2;
	static TextView textFinish;
	Button btnGrid_ListView;
	static RelativeLayout layoutFinish;
	static LinearLayout emptyLayout;

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 @Nullable final ViewGroup container,
							 @Nullable final Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_videospeednew,
				container, false);

		// Read later by allVideoShow's ad check, so it must be set before the first refresh.
		setting = FFmpegSettings.getSettings(getActivity());

		btnFinish = (RelativeLayout) rootView.findViewById(R.id.btnFinish);

		layoutFinish = (RelativeLayout) rootView
				.findViewById(R.id.layoutFinish);

		textFinish = (TextView) rootView.findViewById(R.id.textFinish);

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyView);
		emptyLayout.setVisibility(View.GONE);

		viewType = setting.getViewType();

		imagegrid = (GridView) rootView.findViewById(R.id.gridview12);
		// Loads the list synchronously while the view is being created.
		allVideoShow();

		return rootView;
	}

	/**
	 * Projection for the video query; only DATA feeds the items.
	 */
	static String proj[] = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN, };

	/**
	 * The pattern "%" + speed folder name + "%" matches any path containing the name, and "0"
	 * drops zero-size rows; results are ordered newest date taken first. The cursor lives only
	 * inside the try block, and any exception is printed rather than thrown.
	 */
	public static void allVideoShow() {
		try {
			Cursor productimagecursor = new CursorLoader(
					ActivityOutputFragmentNew.activityContext,  MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					proj, MediaStore.Images.Media.DATA + " like ? AND "
							+ MediaStore.Images.Media.SIZE + " > ?",
					new String[] { "%" + ActivityOutputFragmentNew.fragmentVidSpeedVideo + "%", "0"},
					MediaStore.Images.Media.DATE_TAKEN + " DESC").loadInBackground();
			if (productimagecursor != null
					&& productimagecursor.getCount() > 0) {
				ArrayList<Customlist_Fragment> list = new ArrayList<Customlist_Fragment>();
				// Builds one item per row, in cursor order, from its DATA path with both flags
				// false.
				for (int i = 0; i < productimagecursor.getCount(); i++) {
					productimagecursor.moveToPosition(i);
					int columnIndex = productimagecursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					Customlist_Fragment menuTrendingList = new Customlist_Fragment(
							productimagecursor.getString(columnIndex).toString(),
							false, false);

					list.add(menuTrendingList);

				}
				// The cursor is closed here once the items are built, before any view work.
				if (productimagecursor != null) {
					try {
						productimagecursor.close();
					} catch (Exception e) {
					}
				}
				imagegrid.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// View type 1 means the single-column list; every other value means the gridCol
				// grid.
				if (FFmpegSettings.getSettings(
						ActivityOutputFragmentNew.activityContext).getViewType() == 1) {

					imagegrid.setNumColumns(1);

					mListAdapterVideo = new ListViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, list, false, ActivityOutputFragmentNew.activityContext);
					imagegrid.setAdapter(mListAdapterVideo);
					// The ad needs the InApp preference to read false, a network connection,
					// output native ads turned on and a non-null ad object.
					if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle
							.getPreferencesCustom(ActivityOutputFragmentNew.activityContext,
									AdFlags.purchaseFlag, "InApp"))
							&& ActivityOutputFragmentNew.activityContext.isOnline()
							&& setting.get_Output_activity_native()) {
						if (MyResources.adObj != null) {
							if (list.size() >= 1) {
								mListAdapterVideo
										.addNativeAd(MyResources.adObj);
							}
						}
					}

					imagegrid.invalidateViews();
				} else {

					// The grid's column count and the adapter's come from the same gridCol value.
					imagegrid.setNumColumns(ActivityOutputFragmentNew.gridCol);

					mGridAdapter = new GridViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext,
							0, list, false, ActivityOutputFragmentNew.activityContext, ActivityOutputFragmentNew.gridCol);
					imagegrid.setAdapter(mGridAdapter);
					if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle
							.getPreferencesCustom(ActivityOutputFragmentNew.activityContext,
									AdFlags.purchaseFlag, "InApp"))
							&& ActivityOutputFragmentNew.activityContext.isOnline()
							&& setting.get_Output_activity_native()) {
						if (MyResources.adObj != null) {
							if (list.size() >= 1) {
								mGridAdapter
										.addNativeAd(MyResources.adObj);
							}
						}
					}

					imagegrid.invalidateViews();
				}
			} else {
				// The empty branch closes the cursor itself, because no finally block follows.
				if (productimagecursor != null) {
					productimagecursor.close();
				}
				imagegrid.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * Ends the hosting activity; the View argument is not used.
	 */
	public void actFinish(View v){
		getActivity().finish();
	}
	/**
	 * Any message sent here triggers a full re-query; the Handler binds to the Looper of the
	 * thread that initialises the class.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			allVideoShow();
		}

	};

}
