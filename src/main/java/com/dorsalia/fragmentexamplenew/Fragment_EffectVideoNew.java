/*
 * Lists the effect videos in the MediaStore whose path contains
 * ActivityOutputFragmentNew.fragmentEffectVideo, newest first, in a GridView that switches between
 * a one-column list and a gridCol-column grid. onCreateView binds the layout's views into static
 * fields, loads FFmpegSettings into setting and fills the grid once; afterwards, posting any
 * message to the static handler reloads it. All the state that allVideoShow touches is static, so
 * the most recently created view is the one it updates. The cursor is closed after the rows are
 * copied, on the empty branch and in the catch block, with no finally block.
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

public class Fragment_EffectVideoNew extends Fragment {


    RelativeLayout btnFinish;
    /**
     * These are static so that the static allVideoShow and handler can reach them; each new
     * onCreateView overwrites them.
     */
    static RelativeLayout layoutFinish;
    static TextView textFinish;
    Button btnGrid_ListView;

    /**
     * This grid shows either mode: one column with mListAdapterVideo, or gridCol columns with
     * mGridAdapter.
     */
    public static GridView imagegrid;
    /**
     * Only the adapter for the current mode is rebuilt on a refresh; the other keeps its earlier
     * contents.
     */
    public static GridViewAdapterVideoNew1 mGridAdapter;
    public static ListViewAdapterVideoNew1 mListAdapterVideo;
    static LinearLayout emptyLayout;


    /**
     * allVideoShow reads the native-ad switch from this field, so onCreateView must have assigned
     * it before the first refresh.
     */
    static FFmpegSettings setting;
    /**
     * The value starts at 2 and onCreateView replaces it from settings; allVideoShow asks
     * FFmpegSettings directly instead.
     */
    static int viewType = 2;

    /**
     * DATA is the only column read back; the selection filters on DATA and SIZE, and DATE_TAKEN
     * drives the sort.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN
    };

    /**
     * Every message, whatever its content, simply re-runs the full query and rebinding.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allVideoShow();
        }
    };

    /**
     * Performs the query synchronously on the caller's thread, copies each row's path into a
     * Customlist_Fragment with both flags false, and then picks list or grid mode. With, say, five
     * matching rows the new adapter gets five items plus, at most, one native ad; with zero rows
     * the grid is hidden and emptyLayout is shown.
     */
    public static void allVideoShow() {
        Cursor cursor = null;
        try {
            // Non-empty videos whose path contains the effect-video folder, newest first
            cursor = new CursorLoader(ActivityOutputFragmentNew.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    MediaStore.Video.Media.DATA
                            + " like ?"
                            + " AND "
                            + MediaStore.Video.Media.SIZE
                            + " > ?",
                    new String[]{"%" + ActivityOutputFragmentNew.fragmentEffectVideo + "%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC"
            ).loadInBackground();

            // Both a null cursor and an empty result go to the placeholder branch.
            if (cursor != null && cursor.getCount() > 0) {

                ArrayList<Customlist_Fragment> imageList = new ArrayList<>();

                int col_Index_Data;
                String data;
                // Moving by position in DATE_TAKEN DESC order keeps the newest video first in
                // imageList.
                for (int count = 0; count < cursor.getCount(); count++) {

                    cursor.moveToPosition(count);
                    col_Index_Data = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    data = cursor.getString(col_Index_Data).toString();
                    imageList.add(new Customlist_Fragment(data, false, false));
                }

                // The rows are already copied into imageList, so the cursor is released before the
                // views are touched.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                    }
                }

                imagegrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // The mode is read fresh from settings on each call; 1 means list, and anything
                // else means grid.
                int vType = FFmpegSettings.getSettings(ActivityOutputFragmentNew.activityContext).getViewType();
                if (vType == 1) {
                    imagegrid.setNumColumns(1);
                    mListAdapterVideo = new ListViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, imageList, false, ActivityOutputFragmentNew.activityContext);
                    imagegrid.setAdapter(mListAdapterVideo);
                    // The ad is offered only when the stored purchase flag is false, isOnline() is
                    // true, the native switch is on, a shared ad object exists and the list is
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
                    // The adapter is told its data changed after the optional ad was added, so the
                    // grid redraws with it.
                    mListAdapterVideo.notifyDataSetChanged();

                } else {
                    // gridCol is passed to both the GridView and the adapter so their column
                    // counts match.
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
                // An empty but non-null cursor still has to be closed on this branch.
                if (cursor != null) {
                    cursor.close();
                }
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception, such as null static views before onCreateView, is printed; the cursor
            // is then closed if it exists, and any error from closing is ignored.
            e.printStackTrace();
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
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effectnew, container, false);
        // Assigned before allVideoShow below, which depends on setting for the native-ad check.
        setting = FFmpegSettings.getSettings(getActivity());

        btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        textFinish = (TextView) view.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        // The placeholder starts hidden, and allVideoShow shows it only when nothing matches.
        emptyLayout.setVisibility(View.GONE);

        viewType = setting.getViewType();
        imagegrid = (GridView) view.findViewById(R.id.gridview12);
        // The first load runs inline before the view is returned, on the thread that calls
        // onCreateView.
        allVideoShow();
        return view;
    }

}
