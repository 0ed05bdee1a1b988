/*
 * Lists every file the editor has saved under its output folder in one RecyclerView. allVideoShow
 * queries MediaStore three times, for video, audio and images, keeping rows whose path contains
 * the root output folder and whose size is above zero. It appends them to one list tagged "V", "A"
 * or "I", then builds AdapterAllOutput with either a one-column list or a grid, optionally
 * inserting a native ad at position 0. Views and settings sit in static fields so the static
 * handler can rerun allVideoShow. onCreateView must bind them first, and
 * ActivityOutputGallery.activityContext must already be set.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentAll;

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
import android.util.Log;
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
import com.dorsalia.videoeditor.outputGallery.adapters.alloutputAdapter.AdapterAllOutput;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

public class Fragment_All extends Fragment {

	/**
	 * Static so that the static allVideoShow and handler can reach the list view.
	 */
	public static RecyclerView imagegrid;
	
	public static AdapterAllOutput mAdapterAllOutput;
	RelativeLayout btnFinish;
	static RelativeLayout layoutFinish;
	static TextView textFinish;
	static LinearLayout emptyLayout;
	/**
	 * Of these columns, the loops below read only DATA, plus ALBUM_ID for audio rows.
	 */
	static String[] projvideo = new String[] { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME,
			MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.Media.DATE_TAKEN };

	static String[] proAudio = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA, MediaStore.Audio.AudioColumns.DISPLAY_NAME,
			MediaStore.Audio.AudioColumns.SIZE, MediaStore.Audio.AudioColumns.DATE_ADDED,
			MediaStore.Audio.Media.ALBUM_ID };

	static String[] projImage = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE,
			MediaStore.Images.Media.DATE_TAKEN };
	/**
	 * A value of 1 selects the single-column list. allVideoShow rereads the view type from
	 * FFmpegSettings rather than using this field.
	 */
	static int viewType = 2;
	static FFmpegSettings setting;
	/**
	 * Any message triggers a full reload of all three media queries; the message contents are
	 * ignored.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			allVideoShow();
		};
	};

	Button btnGrid_ListView;

	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_allaudiovideonew, container, false);
		super.onCreate(savedInstanceState);
		setting = FFmpegSettings.getSettings(getActivity());
		btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
		layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
		textFinish = (TextView) view.findViewById(R.id.textFinish);
		emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
		// The empty view stays hidden until the queries show whether there is anything to list.
		emptyLayout.setVisibility(View.GONE);
		viewType = setting.getViewType();
		imagegrid = (RecyclerView) view.findViewById(R.id.gridview12);
		// Runs synchronously, because allVideoShow calls loadInBackground directly and the queries
		// therefore execute on the calling thread.
		allVideoShow();
		return view;
	}

	public static void allVideoShow() {
		// The parameterised selection pairs with the two arguments below. For example,
		// "%VideoEditors%" matches a path such as ".../VideoEditors/TrimVideo/out.mp4", and "0"
		// drops zero-byte files.
		String vidselection = MediaStore.Video.Media.DATA + " like ? " + " AND "
				+ MediaStore.Video.Media.SIZE + " > ?";
		String vidselectionArg[] = { "%" + configureOutputLibrary.fragmentAllAudioVideo + "%", "0" };
		String vidSortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
		ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<Customlist_Fragment>();
		try {
			CursorLoader vidCursorLoader = null;
			Cursor videocursor = null, audioCursor = null, imageCursor = null;
			vidCursorLoader = new CursorLoader(ActivityOutputGallery.activityContext,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projvideo, vidselection,
					vidselectionArg, vidSortOrder);
			// Calling loadInBackground directly runs the query immediately on the current thread
			// instead of through a LoaderManager.
			videocursor = vidCursorLoader.loadInBackground();

			if (videocursor != null && videocursor.getCount() > 0) {
				// Each row becomes a "V" item holding only the file path.
				for (int i = 0; i < videocursor.getCount(); i++) {
					videocursor.moveToPosition(i);
					int dataColumnIndex = videocursor.getColumnIndex(MediaStore.Video.Media.DATA);
					mGalleryModelList.add(new Customlist_Fragment(videocursor.getString(dataColumnIndex)
							.toString(), "V", false));
				}

			}
			// Errors from closing are swallowed so the audio and image queries still run.
			if (videocursor != null) {
				try {
					videocursor.close();
				} catch (Exception e) {
				}
			}

			// Audio
			String audselection = MediaStore.Audio.Media.DATA + " like ? " + " AND "
					+ MediaStore.Audio.Media.SIZE + " > ?";
			String audidselectionArg[] = { "%" + configureOutputLibrary.fragmentAllAudioVideo + "%", "0" };
			// Each media type is sorted newest first within its own block only. The combined list
			// is therefore all videos, then all audio, then all images, not one date-ordered
			// sequence.
			String audSortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

			CursorLoader audcursorLoader = new CursorLoader(ActivityOutputGallery.activityContext,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proAudio, audselection,
					audidselectionArg, audSortOrder);
			audioCursor = audcursorLoader.loadInBackground();
			try {
			if (audioCursor != null && audioCursor.getCount() > 0) {
				for (int i = 0; i < audioCursor.getCount(); i++) {
					audioCursor.moveToPosition(i);
					int dataColumnIndex = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					// Audio items also carry the ALBUM_ID column as an extra argument; the other
					// two types use the three-argument constructor.
					mGalleryModelList.add(new Customlist_Fragment(audioCursor.getString(dataColumnIndex)
							.toString(), "A", false, audioCursor.getLong(audioCursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))));
				}
			}
			} finally {
				// Sitting in a finally block, this closes the audio cursor even if reading a row
				// throws.
				if (audioCursor != null) {
					try {
						audioCursor.close();
					} catch (Exception e) {
					}
				}
			}

			// Image
			String imgselection = MediaStore.Images.Media.DATA + " like ? " + " AND "
					+ MediaStore.Images.Media.SIZE + " > ?";
			String imgidselectionArg[] = { "%" + configureOutputLibrary.fragmentAllAudioVideo + "%", "0" };
			String imgSortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

			CursorLoader imgcursorLoader = new CursorLoader(ActivityOutputGallery.activityContext,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projImage, imgselection,
					imgidselectionArg, imgSortOrder);
			imageCursor = imgcursorLoader.loadInBackground();

			try {
			if (imageCursor != null && imageCursor.getCount() > 0) {
				for (int i = 0; i < imageCursor.getCount(); i++) {
					imageCursor.moveToPosition(i);
					int dataColumnIndex = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
					mGalleryModelList.add(new Customlist_Fragment(imageCursor.getString(dataColumnIndex)
							.toString(), "I", false));
				}
			}
			} finally {
				// Also in a finally block, so the image cursor is closed even if reading a row
				// throws.
				if (imageCursor != null) {
					try {
						imageCursor.close();
					} catch (Exception e) {
					}
				}
			}
			// With at least one match the list is shown and the empty view hidden; otherwise the
			// else branch does the reverse.
			if (mGalleryModelList.size() > 0) {
				imagegrid.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				ArrayList<NativeAd> nativeAds = new ArrayList<NativeAd>();

				// A view type of 1 builds a one-column list, and any other value builds a grid
				// with ActivityOutputGallery.gridCol columns.
				if (FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType() == 1)

				{
					// A span count of 1 makes the grid behave as a vertical list, and the adapter
					// is told 1 column to match.
					GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, 1);
					imagegrid.setLayoutManager(gridLayoutManager);
					imagegrid.setHasFixedSize(true);
					Log.e("FragmentAll", "fragmentAudio  addd ");
					mAdapterAllOutput = new AdapterAllOutput(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext, 1);
					imagegrid.setAdapter(mAdapterAllOutput);

					// The native ad goes in only when showfacebookAdsOutputGallary approves, and
					// always at adapter index 0.
					if ((configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting,
							nativeAds))) {

						Object obj = NativeAdsManagerDorsalia.getNativeAdsForList(
								"SCREEN_2",
								ActivityOutputGallery.activityContext);
						// The ads manager may return null or one of two pojo types. Any other type
						// is ignored, so no ad is added.
						if (obj != null) {
							if (obj instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
								mAdapterAllOutput.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) obj, 0);
							} else if (obj instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
								mAdapterAllOutput.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) obj,
										0);
							}
						}

					}

					// Notifying after the optional ad insertion makes the adapter redraw with the
					// ad included.
					mAdapterAllOutput.notifyDataSetChanged();
				} else {
					// The column count comes from the activity's static gridCol, which must be set
					// before this runs.
					GridLayoutManager gridLayoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, ActivityOutputGallery.gridCol);
					gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							return (position == 2) ? 2 : 1;
						}
					});
					imagegrid.setLayoutManager(gridLayoutManager);
					imagegrid.setHasFixedSize(true);
					Log.e("FragmentAll", "fragmentAudio  addd  ");
					mAdapterAllOutput  = new AdapterAllOutput(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext, ActivityOutputGallery.gridCol);
					// Flagged items span two columns
					gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							// The position indexes mGalleryModelList directly, so it is read
							// against the gallery list rather than any ad entries the adapter
							// holds.
							if (mGalleryModelList.get(position).getFlag()) {
								return 2;
							} else {
								return 1;
							}
						}
					});
					imagegrid.setAdapter(mAdapterAllOutput);

					if ((configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting,
							nativeAds))) {

						Object obj = NativeAdsManagerDorsalia.getNativeAdsForList(
								"SCREEN_2",
								ActivityOutputGallery.activityContext);
						if (obj != null) {
							if (obj instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
								mAdapterAllOutput.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) obj, 0);
							} else if (obj instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
								mAdapterAllOutput.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) obj,
										0);
							}
						}

					}

					mAdapterAllOutput.notifyDataSetChanged();
				}
			} else {
				// With no matching media in any of the three queries, only the empty-state layout
				// is shown.
				imagegrid.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);

			}

		} catch (Exception e) {
			// Any failure, such as a null activityContext or views not yet bound, is printed and
			// the list is left as it was before the call.
			e.printStackTrace();
		}

	}

	/**
	 * Closes the host activity instead of only removing this fragment.
	 */
	public void actFinish(View v) {
		getActivity().finish();
	}

}
