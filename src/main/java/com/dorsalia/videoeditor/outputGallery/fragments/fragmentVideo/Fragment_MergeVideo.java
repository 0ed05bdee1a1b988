/*
 * Lists the finished videos whose file path contains configureOutputLibrary.fragmentMergeVideo,
 * newest first, in a RecyclerView. The RecyclerView shows either a one-column list or a
 * multi-column grid, with an optional native ad at the top. onCreateView binds the views into
 * static fields and then calls the static ShowVideo. ShowVideo queries MediaStore, builds the item
 * list, picks the layout and adapter, and switches between the grid and the empty view. Other code
 * can refresh the list by sending any message to handler, but only after onCreateView has filled
 * imagegrid and emptyLayout.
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

public class Fragment_MergeVideo extends Fragment {

    /**
     * Static so the static ShowVideo can reach it; each call to onCreateView replaces it with the
     * grid of the newest view.
     */
    public static RecyclerView imagegrid;
    Button btnGrid_ListView;

    RelativeLayout btnFinish;
    static TextView textFinish;
    static RelativeLayout layoutFinish;

    public static AdapterVideo mVideoAdapter;
    /**
     * Columns requested from MediaStore; only DATA is read back when the items are built.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN};

    static LinearLayout emptyLayout;
    /**
     * Cached in onCreateView and passed to the ad check in ShowVideo; the view-type check fetches
     * the settings again instead.
     */
    static FFmpegSettings setting;
    /**
     * Every message, whatever its what or payload, reruns ShowVideo, which requeries MediaStore
     * and installs a new adapter.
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
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_mergevideonew, container,
                false);
        super.onCreate(savedInstanceState);

        setting = FFmpegSettings.getSettings(getActivity());

        btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) view
                .findViewById(R.id.layoutFinish);

        textFinish = (TextView) view.findViewById(R.id.textFinish);

        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        // Stays hidden until ShowVideo finds no matching videos.
        emptyLayout.setVisibility(View.GONE);

        imagegrid = (RecyclerView) view.findViewById(R.id.gridview12);
        // Must come after the lookups above, because ShowVideo writes straight into imagegrid and
        // emptyLayout.
        ShowVideo();
        return view;
    }

    public static void ShowVideo() {
        Cursor cursor = null;
        try {

            // The selection args become "%" + fragmentMergeVideo + "%" and "0", so a row matches
            // when its path contains that value anywhere and its size is above zero; rows sort by
            // DATE_TAKEN, newest first.
            CursorLoader cursorLoader = new CursorLoader(
                    ActivityOutputGallery.activityContext,
                    android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    MediaStore.Video.Media.DATA + " like ? AND "
                            + MediaStore.Video.Media.SIZE + " > ?",
                    new String[]{"%" + configureOutputLibrary.fragmentMergeVideo
                            + "%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");

            // Called directly, so the query runs synchronously on the calling thread rather than
            // through a LoaderManager.
            cursor = cursorLoader.loadInBackground();

            ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<>();

            // A null cursor and an empty result both go to the else branch, which shows the empty
            // view.
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Images.ImageColumns.DATA names the same "_data" column as Video.Media.DATA,
                    // which proj includes.
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // Each entry is tagged "V" with its flag false, so in grid mode each one takes
                    // a single span.
                    mGalleryModelList.add(new Customlist_Fragment(cursor.getString(dataColumnIndex).toString(), "V",false));
                }

                // All rows are already copied into the list, so the cursor is closed early; the
                // finally block then skips it because isClosed returns true.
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
                // View type 1 gives a one-column list; any other value gives a grid with
                // ActivityOutputGallery.gridCol columns.
                if(FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType()==1){
                    GridLayoutManager gridLayoutmanager = new GridLayoutManager(ActivityOutputGallery.activityContext,1);
                    imagegrid.setLayoutManager(gridLayoutmanager);
                    imagegrid.setHasFixedSize(true);
                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext,1);
                    imagegrid.setAdapter(mVideoAdapter);
                    // The ad check receives the finished item list and the cached settings; an ad
                    // object for "SCREEN_2" is requested only when it returns true.
                    if(configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList,setting,nativeAds)){
                        Object object = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",ActivityOutputGallery.activityContext);
                        // The ad manager returns an untyped object: a Facebook or Google unified
                        // wrapper is inserted at position 0, and anything else, including null,
                        // adds no ad.
                        if(object!=null){
                            if(object instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo){
                                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)object,0);
                            }else if((object instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)){
                                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)object,0);
                            }
                        }

                    }
                    // Refreshes the new adapter after any ad insertion.
                    mVideoAdapter.notifyDataSetChanged();
                }else {
                    final GridLayoutManager gridLayoutmanager = new GridLayoutManager(ActivityOutputGallery.activityContext,ActivityOutputGallery.gridCol);
                    imagegrid.setLayoutManager(gridLayoutmanager);
                    imagegrid.setHasFixedSize(true);
                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false, ActivityOutputGallery.activityContext,ActivityOutputGallery.gridCol);
                    imagegrid.setAdapter(mVideoAdapter);
                    // The lookup reads the same list the adapter was given, so its positions match
                    // the adapter's: an entry with flag true fills two spans and any other fills
                    // one, so with gridCol 3 a flagged entry takes two of the three cells in its
                    // row.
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

                    mVideoAdapter.notifyDataSetChanged();
                }

            } else {

                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception from the query or the view updates is only logged, and nothing is
            // retried.
            e.printStackTrace();
        } finally {
            // Covers the empty-result path, which does not close the cursor itself, and any
            // exception thrown before the early close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Ends the host activity; the View parameter lets it serve as a click handler.
     */
    public void actFinish(View v) {
        getActivity().finish();

    }
}
