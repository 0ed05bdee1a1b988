/*
 * Builds one list of media. Videos whose path contains VideoEditors come first, then audio files
 * whose path contains the text in ActivityOutputFragmentNew.fragmentAllAudioVideo; each group is
 * newest first, and zero-byte files are skipped. The list goes into the static GridView as a
 * one-column list or a multi-column grid, per the saved view type, with an optional native ad
 * card. An empty list shows the empty layout instead. onCreateView fills the static view fields,
 * so it must run before allVideoShow is called, whether directly or through the static handler.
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

public class Fragment_AllAudioVideoNew extends Fragment
{
        /**
         * Static adapters. Each run of allVideoShow replaces only the one that matches the current
         * view type, and the other keeps its last value.
         */
        public static GridVideoAdapterAllAudioVideoNew1 mGridAdapter;
        public static ListViewAdapterAllAudioVideoNew1 mListAdapterVideo;
        public static GridView imagegrid;
        RelativeLayout btnFinish;
        static RelativeLayout layoutFinish;
        static TextView textFinish;

        static LinearLayout emptyLayout;

        /**
         * Written from the settings in onCreateView; allVideoShow reads the view type from
         * FFmpegSettings instead.
         */
        static int viewType=2;

        Button btnGrid_ListView;

        static String[] proj = {MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns.SIZE,
                        MediaStore.Video.VideoColumns.DATE_TAKEN};
        /**
         * Audio columns. Only DATA is read; DATE_ADDED is here because the audio query sorts by
         * it.
         */
        static String[] projAudio = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_ADDED};


        static FFmpegSettings setting;

        public static void allVideoShow()
        {
                try {
                    // One list collects both queries, so videos always come before audio files in
                    // the display.
                    ArrayList<Customlist_Fragment> mlist = new ArrayList<Customlist_Fragment>();
                        // The video filter uses the fixed text VideoEditors anywhere in the path
                        // and a size above 0 bytes, with the newest DATE_TAKEN first.
                        // loadInBackground runs the query on the calling thread.
                        Cursor cursor = new CursorLoader(ActivityOutputFragmentNew.activityContext,
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        proj,
                                        MediaStore.Video.Media.DATA +" like ? AND "+MediaStore.Video.Media.SIZE +" > ?",
                                        new String[] {"%VideoEditors%", "0"}, MediaStore.Video.Media.DATE_TAKEN+" DESC")
                                                                .loadInBackground();
                        // With no matching videos nothing is added, and the audio query still
                        // runs.
                        if(cursor != null && cursor.getCount()>0) {

                                for (int n = 0; n < cursor.getCount(); n++) {
                                        cursor.moveToPosition(n);
                                        int idColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                        mlist.add(new Customlist_Fragment(cursor.getString(idColumn).toString(), false,false));
                                }
                        }
                        // The video cursor is closed, whenever the query returned one, before the
                        // audio query opens another.
                        if(cursor != null)
                                try{cursor.close();}catch(Exception e){}

                    // audio files are added after the videos, marked with status true
                    Cursor cursorAudio = new CursorLoader(ActivityOutputFragmentNew.activityContext,
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projAudio,
                            MediaStore.Audio.Media.DATA +" like ? AND "+MediaStore.Audio.Media.SIZE +" > ?",
                            new String[] {"%"+ActivityOutputFragmentNew.fragmentAllAudioVideo+"%", "0"}, MediaStore.Audio.Media.DATE_ADDED+" DESC")
                            .loadInBackground();
                    if(cursorAudio != null && cursorAudio.getCount()>0) {
                        // Each audio row is appended by position, newest DATE_ADDED first.
                        for (int n = 0; n < cursorAudio.getCount(); n++) {
                            cursorAudio.moveToPosition(n);
                            int idColumn = cursorAudio.getColumnIndex(MediaStore.Audio.Media.DATA);
                            mlist.add(new Customlist_Fragment(cursorAudio.getString(idColumn).toString(), true,false));
                        }
                    }
                    if(cursorAudio != null)
                        try{cursorAudio.close();}catch(Exception e){}
                        // The grid shows when either query matched. For example, no videos and two
                        // audio files still give a two-item list.
                        if(mlist.size() >0) {
                                imagegrid.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(LinearLayout.GONE);

                                // View type 1 gives a single-column list with the list adapter;
                                // any other value gives a grid of
                                // ActivityOutputFragmentNew.gridCol columns.
                                if(FFmpegSettings.getSettings(ActivityOutputFragmentNew.activityContext).getViewType() == 1) {
                                        imagegrid.setNumColumns(1);
                                        mListAdapterVideo = new ListViewAdapterAllAudioVideoNew1(ActivityOutputFragmentNew.activityContext, 0, mlist, false, ActivityOutputFragmentNew.activityContext);
                                        imagegrid.setAdapter(mListAdapterVideo);

                                        // The ad card is added only if the purchase flag is not
                                        // set, the device is online, native ads are enabled for
                                        // this screen and an ad object is loaded.
                                        if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(ActivityOutputFragmentNew.activityContext,
                                                        AdFlags.purchaseFlag, "InApp")))
                                                if (ActivityOutputFragmentNew.activityContext.isOnline() && setting.get_Output_activity_native())
                                                        if (MyResources.adObj != null && mlist.size() >= 1)
                                                                mListAdapterVideo.addNativeAd(MyResources.adObj);
                                        // invalidateViews redraws the visible cells so the new
                                        // adapter and any ad card appear.
                                        imagegrid.invalidateViews();
                                }
                                else {
                                        imagegrid.setNumColumns(ActivityOutputFragmentNew.gridCol);
                                        mGridAdapter = new GridVideoAdapterAllAudioVideoNew1(ActivityOutputFragmentNew.activityContext, 0, mlist, false, ActivityOutputFragmentNew.activityContext, ActivityOutputFragmentNew.gridCol);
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
                                // Both cursors are already closed at this point, so only the views
                                // change.
                                imagegrid.setVisibility(GridView.GONE);
                                emptyLayout.setVisibility(LinearLayout.VISIBLE);
                        }


                } catch (Exception e) {
                        // A failure in either query lands here before the views change, since the
                        // display code runs only after both queries; the grid keeps its previous
                        // contents.
                        e.printStackTrace();
                }
        }
        
        
        /**
         * Any message reloads both queries. The no-argument Handler binds to the looper of the
         * thread that first initialises this class.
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
               View view=inflater.inflate(R.layout.fragment_allaudiovideonew,container,false);
          		super.onCreate(savedInstanceState);
          		setting = FFmpegSettings.getSettings(getActivity());
          		btnFinish=(RelativeLayout)view.findViewById(R.id.btnFinish);
        		layoutFinish = (RelativeLayout)view.findViewById(R.id.layoutFinish);
                textFinish = (TextView)view.findViewById(R.id.textFinish);
                emptyLayout = (LinearLayout)view.findViewById(R.id.emptyView);
                // Hidden until allVideoShow decides whether anything matched.
                emptyLayout.setVisibility(LinearLayout.GONE);
        		viewType = setting.getViewType();
        		

                imagegrid = (GridView)view.findViewById(R.id.gridview12);

                // Runs after imagegrid, emptyLayout and setting are assigned, since allVideoShow
                // needs them; both queries finish on this thread before the view is returned.
                allVideoShow();
                return view;
                }
    }
