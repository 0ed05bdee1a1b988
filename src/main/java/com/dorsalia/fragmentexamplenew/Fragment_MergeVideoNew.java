/*
 * Lists the merged videos in the MediaStore whose path contains
 * ActivityOutputFragmentNew.fragmentMergeVideo, newest first, in a GridView that is either a
 * one-column list or a gridCol-column grid, with emptyLayout shown when nothing matches.
 * onCreateView binds the views into static fields, saves FFmpegSettings and runs the first load,
 * and the static handler repeats that load for any message. In allVideoShow the cursor exists only
 * inside the try block: an inner finally closes it after the copy loop, and the empty branch
 * closes it separately.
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

public class Fragment_MergeVideoNew extends Fragment {

    RelativeLayout btnFinish;
    /**
     * These are static so that the static refresh can reach them; each onCreateView swaps in the
     * newest layout's views.
     */
    static RelativeLayout layoutFinish;
    static TextView textFinish;
    Button btnGrid_ListView;

    /**
     * This grid shows list mode with one column, or grid mode with gridCol columns.
     */
    public static GridView imagegrid;
    /**
     * Only the adapter for the current mode is replaced on a refresh; the other keeps what it last
     * held.
     */
    public static GridViewAdapterVideoNew1 mGridAdapter;
    public static ListViewAdapterVideoNew1 mListAdapterVideo;
    static LinearLayout emptyLayout;

    /**
     * Read by allVideoShow for the native switch, so it depends on onCreateView having set it.
     */
    static FFmpegSettings setting;
    /**
     * onCreateView loads this from settings; allVideoShow reads the mode from FFmpegSettings
     * instead.
     */
    static int viewType = 2;

    /**
     * Only DATA is read from each row; the selection uses DATA and SIZE, and the ordering uses
     * DATE_TAKEN.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN
    };

    /**
     * Any message triggers a complete reload, without looking at the message's contents.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allVideoShow();
        }
    };

    /**
     * Runs the query on the caller's thread through loadInBackground, copies each row's path into
     * a Customlist_Fragment with both flags false, and then shows the grid or the placeholder. For
     * example, four matching rows give four items plus, at most, one native ad; zero rows hide the
     * grid.
     */
    public static void allVideoShow() {
        try {

            // Non-empty videos whose path contains the merge-video folder, newest first
            Cursor cursor = new CursorLoader(ActivityOutputFragmentNew.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    MediaStore.Video.Media.DATA
                            + " like ?"
                            + " AND "
                            + MediaStore.Video.Media.SIZE
                            + " > ?",
                    new String[]{"%" + ActivityOutputFragmentNew.fragmentMergeVideo + "%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC").loadInBackground();

            // A null cursor or zero rows go to the placeholder branch.
            if (cursor != null && cursor.getCount() > 0) {

                ArrayList<Customlist_Fragment> imageList = new ArrayList<Customlist_Fragment>();

                int col_Index_Data;
                String data;
                // The inner finally closes the cursor even when reading a row throws; that
                // exception then goes on to the outer catch.
                try {
                for (int count = 0; count < cursor.getCount(); count++) {

                    cursor.moveToPosition(count);
                    col_Index_Data = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    data = cursor.getString(col_Index_Data).toString();
                    imageList.add(new Customlist_Fragment(data, false, false));
                }
                } finally {
                    cursor.close();
                }

                // The cursor was already closed by the finally above, and any error from this
                // second close is ignored.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                    }
                }
                imagegrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // The mode is read from settings on every refresh: 1 gives list mode, and any
                // other value gives grid mode.
                int vType = FFmpegSettings.getSettings(ActivityOutputFragmentNew.activityContext).getViewType();
                if (vType == 1) {
                    imagegrid.setNumColumns(1);
                    mListAdapterVideo = new ListViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, imageList, false, ActivityOutputFragmentNew.activityContext);
                    imagegrid.setAdapter(mListAdapterVideo);
                    // The ad is attached only when the stored purchase flag is false, isOnline()
                    // is true, the native switch is on, a shared ad object exists and the list is
                    // non-empty.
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
                    // The visible cells are rebuilt so that the new adapter and any ad show up.
                    imagegrid.invalidateViews();
                } else {
                    // gridCol is used for both the column count and the adapter argument, so the
                    // two match.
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
                    imagegrid.invalidateViews();
                }
            } else {
                // An empty but non-null cursor is closed here, because the inner finally only
                // covers the non-empty path.
                if (cursor != null) {
                    cursor.close();
                }
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Failures, including null views before onCreateView, are printed and stop the refresh
            // at that point.
            e.printStackTrace();
        }
    }

    public void actFinish(View v) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mergevideonew, container, false);
        // Assigned before allVideoShow below, which reads setting for the native-ad check.
        setting = FFmpegSettings.getSettings(getActivity());

        btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        textFinish = (TextView) view.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        // The placeholder starts hidden, and allVideoShow shows it only when there are no rows.
        emptyLayout.setVisibility(View.GONE);
        viewType = setting.getViewType();
        imagegrid = (GridView) view.findViewById(R.id.gridview12);
        // The first load runs inline before the view is returned, on the thread that calls
        // onCreateView.
        allVideoShow();
        return view;
    }
}
