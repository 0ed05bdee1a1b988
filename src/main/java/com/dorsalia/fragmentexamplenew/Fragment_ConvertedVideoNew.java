/*
 * Shows the converted videos found in the MediaStore in one GridView, which acts as a one-column
 * list or a multi-column grid, and shows an empty placeholder when nothing matches. onCreateView
 * stores the inflated views and the FFmpegSettings in static fields and then calls allVideoShow
 * once. The static handler calls allVideoShow again for any message, so other code can refresh the
 * screen by posting to it. allVideoShow takes its context, folder text and column count from
 * static fields of ActivityOutputFragmentNew, and it needs onCreateView to have run first;
 * otherwise the view fields are still null and the resulting exception is caught and printed.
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

public class Fragment_ConvertedVideoNew extends Fragment {


    RelativeLayout btnFinish;
    /**
     * These fields are static so that allVideoShow and the handler can reach them without an
     * instance; each onCreateView call replaces them with the views of the newest layout.
     */
    static RelativeLayout layoutFinish;
    static TextView textFinish;
    Button btnGrid_ListView;

    /**
     * This one widget serves both modes: allVideoShow gives it one column with the list adapter,
     * or gridCol columns with the grid adapter.
     */
    public static GridView imagegrid;
    /**
     * Each refresh builds a new adapter only for the current view type; the adapter for the other
     * type keeps whatever it last held.
     */
    public static GridViewAdapterVideoNew1 mGridAdapter;
    public static ListViewAdapterVideoNew1 mListAdapterVideo;
    static LinearLayout emptyLayout;


    /**
     * Set in onCreateView and read by allVideoShow for the native-ad switch, so it stays null
     * until the first onCreateView.
     */
    static FFmpegSettings setting;
    /**
     * onCreateView copies the stored view type here, but allVideoShow reads the type from
     * FFmpegSettings again instead of using this field.
     */
    static int viewType = 2;

    /**
     * allVideoShow reads back only the DATA column; SIZE is also used in the selection and
     * DATE_TAKEN in the sort order.
     */
    static String[] proj = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN
    };

    /**
     * Any message, whatever its what or contents, triggers a full reload on the Looper of the
     * thread that first loads this class.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            allVideoShow();
        }
    };

    /**
     * Runs the MediaStore query on the calling thread through loadInBackground, turns each row's
     * path into a Customlist_Fragment with both flags false, and then shows either the filled grid
     * or emptyLayout. For example, three matching rows give a three-item adapter, while zero rows
     * show the placeholder.
     */
    public static void allVideoShow() {
        Cursor cursor = null;
        try {

            // Non-empty videos whose path contains the converted-video folder, newest first
            cursor = new CursorLoader(
                    ActivityOutputFragmentNew.activityContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    proj,
                    MediaStore.Video.Media.DATA
                            + " like ?"
                            + " AND "
                            + MediaStore.Video.Media.SIZE
                            + " > ?",
                    new String[]{"%" + ActivityOutputFragmentNew.fragmentConvertedVideo + "%", "0"},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC").loadInBackground();

            // A null cursor or zero rows both go to the empty-view branch below.
            if (cursor != null && cursor.getCount() > 0) {

                ArrayList<Customlist_Fragment> imageList = new ArrayList<Customlist_Fragment>();

                int col_Index_Data;
                String data;
                // The rows are walked by index in DATE_TAKEN DESC order, so the list stays newest
                // first.
                for (int count = 0; count < cursor.getCount(); count++) {

                    cursor.moveToPosition(count);
                    col_Index_Data = cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA);
                    data = cursor.getString(col_Index_Data).toString();
                    imageList.add(new Customlist_Fragment(data, false, false));
                }

                // The cursor is closed once the paths are copied, before any view work; the
                // finally block checks isClosed, so it does not close the cursor a second time.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                    }
                }


                imagegrid.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);


                // The view type is read from stored settings on every call, so a mode change takes
                // effect at the next refresh; 1 selects list mode and any other value selects grid
                // mode.
                int vType = FFmpegSettings.getSettings(ActivityOutputFragmentNew.activityContext).getViewType();
                if (vType == 1) {
                    imagegrid.setNumColumns(1);
                    mListAdapterVideo = new ListViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, imageList, false, ActivityOutputFragmentNew.activityContext);
                    imagegrid.setAdapter(mListAdapterVideo);
                    // A native ad is passed to the adapter only when the stored purchase flag is
                    // false, isOnline() is true, the output-activity native switch is on, a shared
                    // ad object exists and the list is non-empty.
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
                    // The visible cells are rebuilt after the new adapter and any added ad are in
                    // place.
                    imagegrid.invalidateViews();

                } else {
                    // The same gridCol value sets both the column count and the adapter's column
                    // argument, which keeps the two in step.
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
                imagegrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure, including null static views, is printed, and the views stay as they
            // were when it happened.
            e.printStackTrace();
        } finally {
            // This closes the cursor on the empty branch and after an exception thrown before the
            // early close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public void actFinish(View v) {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_convertedvideonew, container, false);
        getArguments();

        // This must run before allVideoShow below, which reads setting for the native-ad check.
        setting = FFmpegSettings.getSettings(getActivity());

        btnFinish = (RelativeLayout) view.findViewById(R.id.btnFinish);
        layoutFinish = (RelativeLayout) view.findViewById(R.id.layoutFinish);
        textFinish = (TextView) view.findViewById(R.id.textFinish);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);
        // The placeholder starts hidden, and allVideoShow decides whether it appears.
        emptyLayout.setVisibility(View.GONE);

        viewType = setting.getViewType();
        imagegrid = (GridView) view.findViewById(R.id.gridview12);
        // The first fill happens synchronously before the view is returned, so the query runs on
        // the thread that calls onCreateView.
        allVideoShow();

        return view;
    }

}
