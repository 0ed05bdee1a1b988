/*
 * Shows the videos whose path contains the text in
 * ActivityOutputFragmentNew.fragmentCompressVideo, newest first, skipping zero-byte files. They
 * appear as a one-column list or a multi-column grid depending on the saved view type, and a
 * native ad card may be added. onCreateView stores the views and settings in static fields and
 * then calls allVideoShow; the static handler reruns allVideoShow on any message. allVideoShow
 * therefore relies on onCreateView having run first.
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

public class Fragment_CompressVideoNew extends Fragment
{
        /**
         * Static so that allVideoShow and the handler can reach them; each run builds a new
         * adapter for the current view type.
         */
        public static GridViewAdapterVideoNew1 mGridAdapter;
        public static ListViewAdapterVideoNew1 mListAdapterVideo;
        public static GridView imagegrid;
        RelativeLayout btnFinish;
        static RelativeLayout layoutFinish;
        static TextView textFinish;
        static LinearLayout emptyLayout;
        /**
         * Written in onCreateView; allVideoShow queries FFmpegSettings directly instead of reading
         * this.
         */
        static int viewType=2;

        Button btnGrid_ListView;

        /**
         * Columns requested per row; only DATA, the file path, is read.
         */
        static String[] proj = {MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.DATE_TAKEN};

        /**
         * Set in onCreateView and used by the ad check in allVideoShow.
         */
        static FFmpegSettings setting;

        public static void allVideoShow()
        {
                try {
                        // loadInBackground runs the query on the calling thread. The % wildcards
                        // match the text anywhere in the path, SIZE > 0 drops empty files, and
                        // rows come with the newest DATE_TAKEN first.
                        Cursor cursor = new CursorLoader(ActivityOutputFragmentNew.activityContext,
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        proj,
                                        MediaStore.Video.Media.DATA +" like ? AND "+MediaStore.Video.Media.SIZE +" > ?",
                                        new String[] {"%"+ActivityOutputFragmentNew.fragmentCompressVideo+"%", "0"}, MediaStore.Video.Media.DATE_TAKEN+" DESC")
                                                                .loadInBackground();
                        // A null or empty cursor falls to the else branch and shows the empty
                        // layout.
                        if(cursor !=null && cursor.getCount()>0) {
                                ArrayList<Customlist_Fragment> mlist = new ArrayList<Customlist_Fragment>();
                                try {
                                // Rows are read by position, keeping the newest-first order; each
                                // item carries only the path.
                                for (int n = 0; n < cursor.getCount(); n++) {
                                        cursor.moveToPosition(n);
                                        int idColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                        mlist.add(new Customlist_Fragment(cursor.getString(idColumn).toString(), false,false));
                                }
                                } finally {
                                // Closes the cursor even if reading a row throws; that exception
                                // then reaches the outer catch without changing the views.
                                if(cursor != null)
                                        try{cursor.close();}catch(Exception e){}
                                }
                                imagegrid.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(LinearLayout.GONE);

                                // View type 1 means a single-column list adapter; any other value
                                // gives a grid of ActivityOutputFragmentNew.gridCol columns.
                                if(FFmpegSettings.getSettings(ActivityOutputFragmentNew.activityContext).getViewType() == 1) {
                                        imagegrid.setNumColumns(1);
                                        mListAdapterVideo = new ListViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, mlist, false, ActivityOutputFragmentNew.activityContext);
                                        imagegrid.setAdapter(mListAdapterVideo);

                                        // The ad card is added only when the purchase flag is not
                                        // set, the device is online, native ads are enabled for
                                        // this screen and an ad object exists.
                                        if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(ActivityOutputFragmentNew.activityContext,
                                                        AdFlags.purchaseFlag, "InApp")))
                                                if (ActivityOutputFragmentNew.activityContext.isOnline() && setting.get_Output_activity_native())
                                                        if (MyResources.adObj != null && mlist.size() >= 1)
                                                                mListAdapterVideo.addNativeAd(MyResources.adObj);
                                        // Redraws the visible cells so the new adapter and any ad
                                        // card show.
                                        imagegrid.invalidateViews();
                                }
                                else {
                                        imagegrid.setNumColumns(ActivityOutputFragmentNew.gridCol);
                                        mGridAdapter = new GridViewAdapterVideoNew1(ActivityOutputFragmentNew.activityContext, 0, mlist, false, ActivityOutputFragmentNew.activityContext, ActivityOutputFragmentNew.gridCol);
                                        imagegrid.setAdapter(mGridAdapter);

                                        if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(ActivityOutputFragmentNew.activityContext,
                                                        AdFlags.purchaseFlag, "InApp")))
                                                if (ActivityOutputFragmentNew.activityContext.isOnline() && setting.get_Output_activity_native())
                                                        if (MyResources.adObj != null && mlist.size() >= 1)
                                                                mGridAdapter.addNativeAd(MyResources.adObj);
                                        imagegrid.invalidateViews();
                                }
                        }
                        else
                        {
                                // The empty branch closes the cursor itself, since the finally
                                // above covers only the branch with rows.
                                if(cursor != null)
                                        try{cursor.close();}catch(Exception e){}
                                imagegrid.setVisibility(GridView.GONE);
                                emptyLayout.setVisibility(LinearLayout.VISIBLE);
                        }

                } catch (Exception e) {
                        // Any failure is printed and the grid keeps whatever it showed before.
                        e.printStackTrace();
                }
        }
        
        /**
         * Any message reloads the list. The no-argument Handler binds to the looper of the thread
         * that first initialises this class.
         */
        public static Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                                allVideoShow();
                        }
                };
                
                
        public void actFinish(View v)
        {
                // Closes the host activity; the View argument is not used.
                getActivity().finish();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
               View view=inflater.inflate(R.layout.fragment_compressvideonew,container,false);
          getArguments();
        		setting = FFmpegSettings.getSettings(getActivity());
        		btnFinish=(RelativeLayout)view.findViewById(R.id.btnFinish);
        		layoutFinish = (RelativeLayout)view.findViewById(R.id.layoutFinish);
                textFinish = (TextView)view.findViewById(R.id.textFinish);
                emptyLayout = (LinearLayout)view.findViewById(R.id.emptyView);
                // Starts hidden; allVideoShow shows it only when nothing matches.
                emptyLayout.setVisibility(LinearLayout.GONE);
        		viewType = setting.getViewType();
        		imagegrid = (GridView)view.findViewById(R.id.gridview12);

                // Must follow the assignments above, which allVideoShow needs; the query completes
                // on this thread before the view is returned.
                allVideoShow();
                return view;
                }
    }
