/*
 * Builds the Video Speed tab of the output gallery from MediaStore. onCreateView inflates the
 * layout and calls ShowVideo once. ShowVideo queries the videos, picks list or grid from the saved
 * view type, binds an AdapterVideo and may add a native ad. Every query and the adapter use
 * ActivityOutputGallery.activityContext instead of the fragment's own activity, so the gallery
 * must have set that field before this tab's view is created.
 */
package com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.outputGallery.Customlist_Fragment;
import com.dorsalia.videoeditor.outputGallery.adapters.videoAdapter.AdapterVideo;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;

/**
 * The "Video Speed" tab: lists the videos whose MediaStore path contains
 * configureOutputLibrary.fragmentVidSpeedVideo, newest first, as a one-column list or as a grid.
 */
public class Fragment_VideoSpeed extends Fragment {

    RecyclerView imagegrid;
    LinearLayout emptyLayout;
    AdapterVideo mVideoAdapter;
    /**
     * Columns asked of MediaStore; only DATA is read back, and DATE_TAKEN also serves as the sort
     * key.
     */
    static String proj[] = { MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_TAKEN };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_videospeednew, container, false);
        emptyLayout = (LinearLayout) v.findViewById(R.id.emptyView);
        // Hidden by default; ShowVideo shows it only when the query finds no video.
        emptyLayout.setVisibility(View.GONE);
        imagegrid = (RecyclerView) v.findViewById(R.id.gridview12);
        ShowVideo();
        return v;
    }

    /**
     * Queries MediaStore for the tab's videos (size above 0) and binds them; no rows shows the empty
     * view instead of the grid.
     */
    void ShowVideo() {
        // loadInBackground is called directly, so the query runs synchronously on the calling
        // thread. The LIKE pattern matches the folder name anywhere in the path, and SIZE > 0
        // drops empty files.
        Cursor cursor = new CursorLoader(ActivityOutputGallery.activityContext,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Video.Media.DATA + " like ? AND " + MediaStore.Video.Media.SIZE + " > ?",
                new String[] { "%" + configureOutputLibrary.fragmentVidSpeedVideo + "%", "0" },
                MediaStore.Video.Media.DATE_TAKEN + " DESC").loadInBackground();
        final ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<Customlist_Fragment>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row becomes a video entry ("V") with flag false, so it spans one grid
                // column.
                mGalleryModelList.add(new Customlist_Fragment(
                        cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)), "V", false));
            }
            cursor.close();
        }
        // With no rows the method returns before any layout manager, adapter or ad is set.
        if (mGalleryModelList.size() == 0) {
            imagegrid.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        FFmpegSettings setting = FFmpegSettings.getSettings(ActivityOutputGallery.activityContext);
        // View type 1 is a single-column list; any other value a grid of gridCol columns, where an
        // ad card takes two columns.
        int columns = setting.getViewType() == 1 ? 1 : ActivityOutputGallery.gridCol;
        GridLayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext, columns);
        if (columns != 1) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the list given to the adapter, by position: an entry with flag true
                    // takes two columns, so with gridCol 2 it fills a whole row.
                    return mGalleryModelList.get(position).getFlag() ? 2 : 1;
                }
            });
        }
        imagegrid.setLayoutManager(layoutManager);
        imagegrid.setHasFixedSize(true);
        mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext, 0, mGalleryModelList, false,
                ActivityOutputGallery.activityContext, columns);
        imagegrid.setAdapter(mVideoAdapter);
        // The ad check gets a fresh empty NativeAd list. An ad of neither known type is ignored,
        // and the list is left without an ad.
        if (configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList, setting, new ArrayList<NativeAd>())) {
            Object ad = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", ActivityOutputGallery.activityContext);
            if (ad instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) ad, 0);
            } else if (ad instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) ad, 0);
            }
        }
    }
}
