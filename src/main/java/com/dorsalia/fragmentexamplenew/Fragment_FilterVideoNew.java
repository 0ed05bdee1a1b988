/*
 * Shows the filter videos found in the MediaStore, meaning those whose path contains
 * ActivityOutputFragmentNew.fragmentFilterVideo, as a list or grid inside one GridView, and shows
 * emptyLayout when there are none. onCreateView saves the views and settings into static fields
 * and triggers the first load; after that, any message posted to the static handler repeats it.
 * allVideoShow builds a fresh adapter on each call and attaches a shared native ad when the
 * purchase, network and settings checks allow it. Its finally block closes the cursor on every
 * path, ignoring errors from the close.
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

public class Fragment_FilterVideoNew extends Fragment {

    RelativeLayout btnFinish;
    /**
     * These are static so that allVideoShow can be called without an instance; the latest
     * onCreateView decides which views they point to.
     */
    static RelativeLayout layoutFinish;
    static TextView textFinish;
    Button btnGrid_ListView;

    /**
     * The grid serves as a list when set to one column, or as a grid when set to gridCol columns.
     */
    public static GridView imagegrid;
    /**
     * On each refresh a new adapter replaces only the one for the current mode.
     */
    public static GridViewAdapterVideoNew1 mGridAdapter;
    public static ListViewAdapterVideoNew1 mListAdapterVideo;
    static LinearLayout emptyLayout;

    /**
     * allVideoShow reads this for the native-ad switch, so it must already be set by onCreateView.
     */
    static FFmpegSettings setting;
    /**
     * onCreateView fills this from settings, but allVideoShow reads the mode from FFmpegSettings
     * itself.
     */
    static int viewType = 2;

    /**
     * Only DATA is read from each row; SIZE and DATA appear in the selection and DATE_TAKEN in the
     * ordering.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN
    };

    /**
     * Any message leads to a complete reload; the message's fields are not read.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allVideoShow();
        }
    };

    /**
     * Queries the MediaStore synchronously on the calling thread, copies each row's path into a
     * Customlist_Fragment with both flags false, then attaches a new list or grid adapter. For
     * example, two matching videos give a two-item adapter, and a null or empty cursor hides the
     * grid and shows emptyLayout.
     */
    public static void allVideoShow() {
        Cursor cursor = null;
        try {

            // Non-empty videos whose path contains the filter-video folder, newest first
            cursor = new CursorLoader(ActivityOutputFragmentNew.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    MediaStore.Video.Media.DATA
                            + " like ?"
                            + " AND "
                            + MediaStore.Video.Media.SIZE
                            + " > ?",
                    new String[]{"%" + ActivityOutputFragmentNew.fragmentFilterVideo + "%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC").loadInBackground();

            // The empty-view branch below handles both a null cursor and a result with zero rows.
            if (cursor != null && cursor.getCount() > 0) {

                ArrayList<Customlist_Fragment> imageList = new ArrayList<Customlist_Fragment>();

                int col_Index_Data;
                String data;
                // Stepping through positions in DATE_TAKEN DESC order keeps imageList ordered
                // newest first.
                for (int count = 0; count < cursor.getCount(); count++) {

                    cursor.moveToPosition(count);
                    col_Index_Data = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    data = cursor.getString(col_Index_Data).toString();
                    imageList.add(new Customlist_Fragment(data, false, false));
                }

                // The cursor is closed early, once its paths are copied; the finally block may
                // close it again, and any error from that is swallowed.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                    }
                }

                imagegrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);


                // The mode comes from stored settings on every call, with 1 meaning list and any
                // other value meaning grid.
                int vType = FFmpegSettings.getSettings(ActivityOutputFragmentNew.activityContext).getViewType();
                if (vType == 1) {
                    imagegrid.setNumColumns(1);
                    mListAdapterVideo = new ListViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, imageList, false, ActivityOutputFragmentNew.activityContext);
                    imagegrid.setAdapter(mListAdapterVideo);
                    // The shared native ad is added only when the stored purchase flag is false,
                    // isOnline() is true, the native setting is on, the ad object exists and the
                    // list is non-empty.
                    if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(ActivityOutputFragmentNew.activityContext, AdFlags.purchaseFlag, "InApp")) && ActivityOutputFragmentNew.activityContext
                            .isOnline()) {
                        if (setting.get_Output_activity_native()) {
                            if (MyResources.adObj != null) {
                                if (imageList.size() >= 1) {
                                    mListAdapterVideo.addNativeAd(MyResources.adObj);
                                }
                            }
                        }
                    }
                    // This notifies the grid after the ad step so that an added ad shows up.
                    mListAdapterVideo.notifyDataSetChanged();

                } else {
                    // The same gridCol value goes to the grid and to the adapter so their columns
                    // agree.
                    imagegrid.setNumColumns(ActivityOutputFragmentNew.gridCol);
                    mGridAdapter = new GridViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, imageList, false, ActivityOutputFragmentNew.activityContext, ActivityOutputFragmentNew.gridCol);
                    imagegrid.setAdapter(mGridAdapter);
                    if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(ActivityOutputFragmentNew.activityContext, AdFlags.purchaseFlag, "InApp")) && ActivityOutputFragmentNew.activityContext
                            .isOnline()) {
                        if (setting.get_Output_activity_native()) {
                            if (MyResources.adObj != null) {
                                if (imageList.size() >= 1) {
                                    mGridAdapter.addNativeAd(MyResources.adObj);
                                }
                            }
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();
                }

            } else {
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors, including null views before onCreateView, are printed; the views are left in
            // whatever state they had reached.
            e.printStackTrace();
        } finally {
            // This runs on every path, including the empty branch and the exception path, so the
            // cursor is never left open here.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public void actFinish(View v) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtervideonew, container, false);
        // Set first, because allVideoShow below reads setting for the native-ad check.
        setting = FFmpegSettings.getSettings(getActivity());

        btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        textFinish = (TextView) view.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        // The placeholder stays hidden until allVideoShow finds no rows.
        emptyLayout.setVisibility(View.GONE);
        viewType = setting.getViewType();
        imagegrid = (GridView) view.findViewById(R.id.gridview12);
        // The first fill runs synchronously before the view is returned.
        allVideoShow();
        return view;
    }

}
