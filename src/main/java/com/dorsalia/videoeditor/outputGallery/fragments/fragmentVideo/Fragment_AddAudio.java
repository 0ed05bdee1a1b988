/*
 * Shows the video files whose path contains the folder name in
 * configureOutputLibrary.fragmentAddAudio, read from the shared media store, as a one-column list
 * or a grid with an optional native ad at the top. onCreateView inflates the layout, stores its
 * views and the settings in static fields and calls ShowVideo. ShowVideo queries the store, turns
 * each row's path into an item, builds a new adapter and chooses between the grid and the empty
 * view. The static handler reruns ShowVideo on any message, acting on whatever views the latest
 * onCreateView stored, so it must not fire before a view has been created.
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

public class Fragment_AddAudio extends Fragment {

    public static RecyclerView imagegrid;
    RelativeLayout btnFinish;
    /**
     * Replaced by a new adapter on every ShowVideo call that finds rows.
     */
    public static AdapterVideo mVideoAdapter;
    Button btnGrid_ListView;

    static RelativeLayout layoutFinish;
    static TextView textFinish;

    static LinearLayout emptyLayout;
    /**
     * Set in onCreateView and passed to the ad check; ShowVideo reads the view type from a fresh
     * settings lookup instead.
     */
    static FFmpegSettings setting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vv = inflater.inflate(R.layout.fragment_addaudionew, container, false);
        super.onCreate(savedInstanceState);
        setting = FFmpegSettings.getSettings(getActivity());
        btnFinish = vv.findViewById(R.id.btnFinish);

        layoutFinish = vv.findViewById(R.id.layoutFinish);
        textFinish = vv.findViewById(R.id.textFinish);

        emptyLayout = (LinearLayout) vv.findViewById(R.id.emptyView);
        // Hidden until the query result decides which of the two views is shown.
        emptyLayout.setVisibility(View.GONE);
        imagegrid = (RecyclerView) vv.findViewById(R.id.gridview12);

        ShowVideo();
        return vv;
    }

    /**
     * Columns requested from the store; only DATA is read back.
     */
    static String[] proj = {MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_TAKEN};

    /**
     * Runs the query on the calling thread, since loadInBackground is invoked directly.
     */
    public static void ShowVideo() {

        Cursor cursor = null;
        try {

            // Keeps only rows whose path contains the configured folder name and whose size is
            // above zero; for a folder name F, "/storage/emulated/0/F/clip.mp4" matches but a
            // zero-byte file does not.
            String selection = MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?";
            String[] selectionArgs = new String[]{"%"+ configureOutputLibrary.fragmentAddAudio +"%", "0" };
            // Sorted by capture time, newest first.
            String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            cursor = new CursorLoader(ActivityOutputGallery.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, sortOrder).loadInBackground();
            // Created before the row check, so the span lookup below can capture it as an
            // effectively final local.
            ArrayList<Customlist_Fragment> imageItems = new ArrayList<Customlist_Fragment>();
            // A null cursor or zero rows shows the empty view instead.
            if (cursor != null && cursor.getCount() > 0) {

                int count = cursor.getCount();
                Customlist_Fragment fnl = null;
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    int dataColumnIndex = cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA);

                    // Each item holds only its path, the tag "V" and a false flag; a null DATA
                    // value throws here and is handled by the outer catch.
                    fnl = new Customlist_Fragment(cursor.getString(dataColumnIndex).toString(), "V", false);
                    imageItems.add(fnl);
                }

                // Closed once the rows are copied; the finally block checks isClosed so it does
                // not close the cursor twice.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
                imagegrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                ArrayList<NativeAd> listAd = new ArrayList<NativeAd>();
                // View type 1 gives a single-column list; any other value uses
                // ActivityOutputGallery.gridCol columns.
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

                    // Only the returned boolean is used here, to decide whether an ad is
                    // requested.
                    boolean isFacebookAdsAvailable = configureOutputLibrary.showfacebookAdsOutputGallary(imageItems, setting, listAd);

                    if (isFacebookAdsAvailable) {
                        // Either of two ad wrapper types is inserted at adapter position 0; null
                        // or any other type adds nothing.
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
                    // Redraws the list after the ad has been added to the adapter.
                    mVideoAdapter.notifyDataSetChanged();
                } else {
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

                    // A flagged item spans two columns and any other spans one; with gridCol of 2,
                    // a flagged item fills a whole row.
                    lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return imageItems.get(position).getFlag() ? 2 : 1;
                        }
                    });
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
            // Failures are printed and swallowed, leaving both views as they were.
            e.printStackTrace();
        } finally {
            // Closes the cursor on the failure paths and whenever the success path did not already
            // close it.
            if (cursor != null && !cursor.isClosed()) {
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
     * The no-argument constructor binds it to the looper of the thread that loads this class; each
     * message causes a full reload, whatever it contains.
     */
    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            ShowVideo();

        }
    };

}
