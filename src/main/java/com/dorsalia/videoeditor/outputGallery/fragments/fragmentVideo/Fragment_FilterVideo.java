/*
 * Displays the device's videos whose path contains the filter-video folder name from
 * configureOutputLibrary and whose size is above zero, most recent date taken first. It shows an
 * empty-state layout when none are found. onCreateView stores the grid, the empty view and the
 * FFmpeg settings in static fields and then calls the static ShowVideo. Any message to the static
 * handler triggers the same reload. The fields are shared by all instances, so reloads draw into
 * the last created view and depend on ActivityOutputGallery.activityContext being set.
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

public class Fragment_FilterVideo extends Fragment{
    RelativeLayout btnFinish;
    static RelativeLayout layoutFinish;
    static TextView textFinish;
    Button btnGrid_ListView;

    /**
     * Static so the static ShowVideo and handler can use it; each new view replaces it.
     */
    public static RecyclerView imagegrid;

    public static AdapterVideo mVideoAdapter;
    static LinearLayout emptyLayout;

    /**
     * Null until onCreateView runs once; ShowVideo hands it to the ad check.
     */
    static FFmpegSettings setting;
    /**
     * Only DATA is read; the Images.Media constants map to the same column strings as Video.Media
     * ones.
     */
    static String proj[] = { MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE ,MediaStore.Images.Media.DATE_TAKEN};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filtervideonew, container, false);
        super.onCreate(savedInstanceState);
        setting = FFmpegSettings.getSettings(getActivity());

        btnFinish = (RelativeLayout) v.findViewById(R.id.btnFinish);

        layoutFinish = (RelativeLayout) v.findViewById(R.id.layoutFinish);
        textFinish = (TextView) v.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) v.findViewById(R.id.emptyView);
        // Kept hidden until ShowVideo knows whether the list is empty.
        emptyLayout.setVisibility(View.GONE);

        imagegrid = (RecyclerView) v.findViewById(R.id.gridview12);

        // Fills the list synchronously before the view is returned.
        ShowVideo();

        return v;

    }

    // Any message reloads the video list
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that initialised this class, because the Handler
            // was built without arguments.
            ShowVideo();
        }
    };

    /**
     * Each call builds a fresh list, layout manager and adapter. Exceptions are printed, and the
     * rebuild stops where they occur.
     */
    public static void ShowVideo() {
        // Kept outside the try so the finally block can close it on any path.
        Cursor mGalleryCursor = null;
        try {

            // The wildcards let the folder name appear anywhere in the path. "0" drops zero-byte
            // files, and DATE_TAKEN DESC lists the newest first.
            CursorLoader cursorLoader = new CursorLoader(
                    ActivityOutputGallery.activityContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    MediaStore.Images.Media.DATA + " like ? AND "+MediaStore.Images.Media.SIZE+" > ?",
                    new String[]{"%" + configureOutputLibrary.fragmentFilterVideo + "%","0"}, MediaStore.Images.Media.DATE_TAKEN+" DESC");
            // Called directly, so it blocks this thread; null means no results.
            mGalleryCursor = cursorLoader.loadInBackground();
            ArrayList<Customlist_Fragment> mGalleryModelList = new ArrayList<Customlist_Fragment>();
            if (mGalleryCursor != null && mGalleryCursor.getCount() > 0) {
                for(int i = 0; i < mGalleryCursor.getCount(); i++) {
                    mGalleryCursor.moveToPosition(i);
                    int dataColumnIndex = mGalleryCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    // Flag false gives each video one grid span; a null path makes toString()
                    // throw into the catch below.
                    mGalleryModelList.add(new Customlist_Fragment(mGalleryCursor.getString(dataColumnIndex).toString(),"V",false));

                }
                // Closes right after copying and ignores close errors; the isClosed check in
                // finally avoids a second close.
                if(mGalleryCursor !=null) {

                    try {
                        mGalleryCursor.close();
                    } catch (Exception e) {
                        // nothing
                    }
                }


                imagegrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                final ArrayList<NativeAd> myNativeAdsList = new ArrayList<NativeAd> ();
                // View type 1 means a one-column list, and anything else uses
                // ActivityOutputGallery.gridCol columns.
                if(FFmpegSettings.getSettings(ActivityOutputGallery.activityContext).getViewType()==1){
                    GridLayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext,1);
                    imagegrid.setLayoutManager(layoutManager);
                    imagegrid.setHasFixedSize(true);

                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext,0,mGalleryModelList,false,ActivityOutputGallery.activityContext,1);
                    imagegrid.setAdapter(mVideoAdapter);

                    // When allowed, the "SCREEN_2" ad object is added at position 0 by its type;
                    // null or unknown types add nothing.
                    if(configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList,setting,myNativeAdsList)){
                        Object mNativeAds = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",ActivityOutputGallery.activityContext);
                        if(mNativeAds!=null){
                            if(mNativeAds instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) mNativeAds, 0);
                            }else if(mNativeAds instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo){
                                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) mNativeAds, 0);
                            }
                        }
                    }

                    mVideoAdapter.notifyDataSetChanged();

                }
                else {
                    GridLayoutManager layoutManager = new GridLayoutManager(ActivityOutputGallery.activityContext,ActivityOutputGallery.gridCol);
                    imagegrid.setLayoutManager(layoutManager);
                    imagegrid.setHasFixedSize(true);

                    mVideoAdapter = new AdapterVideo(ActivityOutputGallery.activityContext,0,mGalleryModelList,false,ActivityOutputGallery.activityContext,ActivityOutputGallery.gridCol);
                    imagegrid.setAdapter(mVideoAdapter);

                    // Flagged items take two columns
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Relies on list indices matching adapter positions, since it reads
                            // the list the adapter was built with.
                            final Customlist_Fragment item = mGalleryModelList.get(position);
                            if (item.getFlag()){
                                return 2;
                            }else{
                                return 1;
                            }
                        }
                    });


                    if(configureOutputLibrary.showfacebookAdsOutputGallary(mGalleryModelList,setting,myNativeAdsList)){
                        Object mNativeAds = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2",ActivityOutputGallery.activityContext);
                        if(mNativeAds!=null){
                            if(mNativeAds instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) mNativeAds, 0);
                            }else if(mNativeAds instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo){
                                mVideoAdapter.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) mNativeAds, 0);
                            }
                        }
                    }
                    mVideoAdapter.notifyDataSetChanged();
                }

            } else {
                // Shown for both a null cursor and zero matching rows.
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes a cursor that is still open, as happens in the empty branch or after a read
            // error.
            if (mGalleryCursor != null && !mGalleryCursor.isClosed()) {
                mGalleryCursor.close();
            }
        }

    }
    /**
     * Finishes the host activity; call it only while attached, since getActivity() is null
     * otherwise.
     */
    public void actFinish(View view) {
        getActivity().finish();
    }
}
