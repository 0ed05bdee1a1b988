/*
 * Lists audio output files mixed with native ad rows and offers per-file play, delete, share and
 * rename actions. Each Customlist_Fragment row either carries a ready-made ad View (flag set) or a
 * file path in url. getView returns ad rows unchanged and binds file rows through a ViewHolder.
 * addNativeAd swaps old ad rows for new ones at positions derived from the static AD_INDEX.
 * dialogMusicPlayer and seekUpdation share one MediaPlayer, the seek bar and a Handler loop that
 * refreshes progress every half second until the player is released.
 */
package com.dorsalia.fragmentexamplenew;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * getCount and getItem read mGalleryModelList directly, so ad rows inserted into it by addNativeAd
 * count as ordinary positions.
 */
public class ListViewAdapterAudioNew1 extends ArrayAdapter<Customlist_Fragment> {

    /**
     * Screen width in pixels, refreshed only when a row is inflated; a reused row keeps the last
     * value when its thumbnail is sized.
     */
    private int mWidth;
    private boolean mIsFromVideo;
    private List<Customlist_Fragment> mGalleryModelList;
    private Context main;
    private int bucketId;
    /**
     * First ad insert position. Because it is static, every adapter instance shares it, and each
     * new adapter with a non-empty list overwrites it.
     */
    public static int AD_INDEX = 2;
    /**
     * Counts insertion attempts in multi-ad mode; its parity picks the offset. It is never reset,
     * so the parity carries over between addNativeAd calls.
     */
    int evenOdd = 0;
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    /**
     * Ads currently shown; their views are unregistered and their rows removed before a new batch
     * is installed.
     */
    private List<NativeAd> adob = new ArrayList<>();
    /**
     * One inflated ad view per entry of adob, in the same order; rows refer to these views by
     * index.
     */
    List<Object> viewObect = new ArrayList<Object>();
    LayoutInflater viewInflater;


    /**
     * Shared by the dialog listeners and seekUpdation; null means no player exists and stops the
     * progress loop.
     */
    private MediaPlayer mediaPlayer = null;
    private Handler seekHandler = new Handler();
    private SeekBar song_seekbar;
    /**
     * Posted on seekHandler by seekUpdation, so each run schedules the next refresh.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            seekUpdation();


        }
    };

    public ListViewAdapterAudioNew1(Context context, int resource, List<Customlist_Fragment> androidFlavors,
                                    boolean pIsFromVideo, Context mainActivity) {
        super(context, resource, androidFlavors);
        this.mGalleryModelList = androidFlavors;
        this.main = context;
        this.mIsFromVideo = pIsFromVideo;
        viewInflater = LayoutInflater.from(main);
        // setIndex keeps redrawing until the draw fits the list size, so it is only called with at
        // least one item; for an empty list AD_INDEX keeps its previous shared value.
        if (mGalleryModelList.size() >= 1) {
            AD_INDEX = setIndex();
        }
    }

    /**
     * Looks up the MediaStore audio row whose DATA column matches the path and returns its content
     * URI as a string, or null when no row matches. For example, a matching id of 42 gives the
     * external audio content URI with "/42" appended.
     */
    public static String getAudioContentUriFromFilePath(Context mContext, String mFilePath) {
        ContentResolver mContentResolver = mContext.getContentResolver();
        Uri mAudiosUri = MediaStore.Audio.Media.getContentUri("external");
        String mColumnName = MediaStore.Video.Media._ID;
        String[] mColumns = {mColumnName};
        Cursor mCursor = mContentResolver.query(mAudiosUri, mColumns, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{mFilePath}, null);
        long mVideoId = -1;
        try {
            // Only the first matching row is read.
            if (mCursor.moveToFirst()) {
                int mColumnIndex = mCursor.getColumnIndex(mColumns[0]);
                mVideoId = mCursor.getLong(mColumnIndex);
            }
        } finally {
            // The cursor is closed in finally, even if reading the column fails.
            mCursor.close();
        }
        Uri mContentUri = null;
        // -1 stays when no row matched, which makes the method return null.
        if (mVideoId != -1) {
            mContentUri = Uri.parse(mAudiosUri.toString() + "/" + mVideoId);
        }
        return mContentUri == null ? null : mContentUri.toString();
    }

    private boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    @Override
    public Customlist_Fragment getItem(int i) {
        return mGalleryModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift whenever ad rows are inserted or removed.
        return i;
    }



    @Override
    public View getView(final int position, View cView, ViewGroup parent) {
        View view = null;
        // Ad rows return their stored view as is, ignoring the recycled view and skipping all
        // binding below.
        if (mGalleryModelList.get(position).getFlag()) {
            view = (View) mGalleryModelList.get(position).getObj();
        } else {
            ViewHolder holder = null;

            // A recycled view is reused only when it is a LinearLayout that already carries a
            // ViewHolder tag; anything else gets a fresh row.
            if (cView != null && cView instanceof LinearLayout) {
                if (cView.getTag() != null) {
                    view = cView;
                    holder = (ViewHolder) cView.getTag();
                } else {
                    mWidth = main.getResources().getDisplayMetrics().widthPixels;

                    view = viewInflater.inflate(R.layout.output_list_adapter, parent, false);
                    holder = new ViewHolder();
                    holder.imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                    holder.imgDelete = (Button) view.findViewById(R.id.delete_img);
                    holder.imgShare = (Button) view.findViewById(R.id.share_img);
                    holder.imgRename = (Button) view.findViewById(R.id.rename_img);
                    holder.sizeTextView = (TextView) view.findViewById(R.id.videoSize);
                    holder.videoDurationView = (TextView) view.findViewById(R.id.videoDuration);
                    view.setTag(holder);
                }
            } else {
                mWidth = main.getResources().getDisplayMetrics().widthPixels;

                view = viewInflater.inflate(R.layout.output_list_adapter, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                holder.imgDelete = (Button) view.findViewById(R.id.delete_img);
                holder.imgShare = (Button) view.findViewById(R.id.share_img);
                holder.imgRename = (Button) view.findViewById(R.id.rename_img);
                holder.sizeTextView = (TextView) view.findViewById(R.id.videoSize);
                holder.videoDurationView = (TextView) view.findViewById(R.id.videoDuration);
                view.setTag(holder);
            }
            LinearLayout.LayoutParams imgViewLayoutParams = null;
            imgViewLayoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // The thumbnail is a square a fifth of the screen width; for example, 1080 px gives
            // 216 by 216.
            imgViewLayoutParams.width = mWidth / 5;
            imgViewLayoutParams.height = mWidth / 5;
            holder.imageView.setLayoutParams(imgViewLayoutParams);
            // Shows the file size and the text after the last dot, upper-cased, e.g. "/a/song.mp3"
            // gives "MP3". With no dot, lastIndexOf returns -1 and the whole path is shown. Any
            // exception leaves the text views unchanged.
            try {
                File video = new File(mGalleryModelList.get(position).url);
                holder.sizeTextView.setText(new MethodsClass().setBytes(video.length()));

                String type = mGalleryModelList.get(position).url.substring(mGalleryModelList.get(position).url.lastIndexOf(".") + 1, mGalleryModelList.get(position).url.length());
                holder.videoDurationView.setText("" + type.toUpperCase());
            } catch (Exception e) {

            }

            // thumb_audio is shown while Glide loads and whenever it cannot decode an image from
            // the path.
            Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.thumb_audio).error(R.drawable.thumb_audio).into(holder.imageView);
            Log.d("onbinder call yes", "mAdapter");

            // Listeners are reattached on every bind so the captured position matches the row now
            // shown; positions count ad rows too.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mVideAudePath = mGalleryModelList.get(position).url;
                    dialogMusicPlayer(main, mVideAudePath);
                }
            });
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mreoveId = mGalleryModelList.get(position).url;
                    // Deletion is delegated by path to ActivityOutputFragmentNew; this adapter
                    // does not touch its list here.
                    ActivityOutputFragmentNew.deleteAudio(mreoveId);


                }
            });
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String media = mGalleryModelList.get(position).url;

                    shareVideo(media);
                }
            });
            holder.imgRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = mGalleryModelList.get(position).url;
                    // When status is true, rename keeps the file's own extension; otherwise "mp4"
                    // is passed.
                    if (mGalleryModelList.get(position).status) {
                        String type = name.substring(name.lastIndexOf(".") + 1,
                                name.length());
                        ActivityOutputFragmentNew.activityContext.createAlertForRename(name, type);
                    } else {
                        ActivityOutputFragmentNew.activityContext.createAlertForRename(name, "mp4");
                    }

                }
            });
        }

        return view;
    }

    /**
     * Synchronized so two batches cannot interleave their list edits. Null or empty input changes
     * nothing. Old ad rows are removed and notified first, then one view is inflated per new ad
     * and placed into the list.
     */
    public synchronized void addNativeAd(List<NativeAd> ads) {
        if (ads != null && ads.size() >= 1) {
            if (adob.size() > 0) {
                for (int i = 0; i < adob.size(); i++) {
                    // Detaches the old ads from their views before those rows are dropped.
                    adob.get(i).unregisterView();
                }
                if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
                    for (int i = 0; i < mGalleryModelList.size(); i++) {
                        if (mGalleryModelList.get(i).getFlag())
                            mGalleryModelList.remove(i--);
                    }
                } else {
                    // In single-ad mode the previous ad is the only flagged row.
                    for (int i = 0; i < mGalleryModelList.size(); i++) {
                        if (mGalleryModelList.get(i).getFlag()) {
                            mGalleryModelList.remove(i);
                            break;
                        }
                    }
                }
                adob.clear();
                // Lets the list redraw without the old ads before new rows are added.
                notifyDataSetChanged();
            }
            // adob now holds the caller's list itself.
            adob = ads;
            viewObect.clear();
            for (int i = 0; i < adob.size(); i++) {
                View adView = viewInflater.inflate(R.layout.output_list_ad_unit, null);
                RelativeLayout layout = (RelativeLayout) adView.findViewById(R.id.adChoiceView);
                // Add the AdChoices icon
                if (adChoicesView == null) {
                    // adChoicesView is created once per adapter and never cleared, so the
                    // AdChoices icon is attached only to the first ad view built while the field
                    // is still null.
                    adChoicesView = new AdChoicesView(main, ads.get(i), true);
                    RelativeLayout.LayoutParams adChoicesParams =
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Screen width minus convertToDp(45); for example, 1080 px at density 3 gives
                    // 1080 - 135 = 945.
                    adChoicesParams.leftMargin = main.getResources().getDisplayMetrics().widthPixels - convertToDp(45);
                    layout.addView(adChoicesView, adChoicesParams);
                }
                ActivityOutputFragmentNew.inflateAdList(ads.get(i), adView, main);
                viewObect.add(adView);
            }
            if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {

                // Spread the ad views through the list; the ad index only advances when an insert is attempted
                for (int k = 0, j = 0; k < mGalleryModelList.size(); k = k + FFmpegSettings.getSettings(main).get_Multy_ads_counter_parse_Output()) {
                    int next = j;
                    try {
                        // A position equal to the size is still allowed, because add at size
                        // appends.
                        if ((AD_INDEX + k) > mGalleryModelList.size()) {
                            break;
                        }
                        if (evenOdd % 2 == 0) {
                            evenOdd = evenOdd + 1;
                            next = j + 1;
                            mGalleryModelList.add((AD_INDEX + k), new Customlist_Fragment(viewObect.get(j), true));
                        } else {
                            evenOdd = evenOdd + 1;
                            if (AD_INDEX % 2 == 0) {
                                // With an even AD_INDEX the odd turn inserts one row later. When
                                // that row falls past the end nothing is added, next stays j, and
                                // the same view is tried at the next k.
                                if ((AD_INDEX + k + 1) < mGalleryModelList.size()) {
                                    next = j + 1;
                                    mGalleryModelList.add((AD_INDEX + k + 1), new Customlist_Fragment(viewObect.get(j), true));
                                }
                            } else {
                                next = j + 1;
                                // With an odd AD_INDEX the odd turn inserts one row earlier.
                                mGalleryModelList.add((AD_INDEX + k - 1), new Customlist_Fragment(viewObect.get(j), true));
                            }
                        }
                        // Each ad view fills one row only, so insertion stops once every view is placed.
                        if (next >= viewObect.size()) {
                            break;
                        }
                    } catch (Exception e) {
                        // keep the advanced ad index
                    }
                    j = next;
                }
            } else {
                // Single-ad mode uses only the first ad view and clamps its position to the list
                // size.
                mGalleryModelList.add(Math.min(AD_INDEX, mGalleryModelList.size()), new Customlist_Fragment(viewObect.get(0), true));
                int i = 1;
                if (i >= viewObect.size()) {
                    i = 0;
                }

            }
            // Shows the newly inserted ad rows.
            notifyDataSetChanged();
        }
    }

    public int convertToDp(int pixelValue) {
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        // Multiplies by screen density and rounds by adding 0.5 before truncating; for example, 45
        // at density 2.75 gives 123.75 + 0.5, which truncates to 124.
        return (int) ((pixelValue * metrics.density) + 0.5f);
    }

    /**
     * Draws 1 to 3 and redraws until the value does not exceed the list size: a one-item list
     * always gets 1, and two items get 1 or 2.
     */
    public int setIndex() {
        Random rand;
        int x = 0;
        do {
            rand = new Random();
            x = rand.nextInt(3) + 1;
        } while (mGalleryModelList.size() < x);
        return x;
    }

    public void shareVideo(final String mediaPath) {

        // The Handler binds to the calling thread's looper, so the lookup and chooser run after
        // the current click handling returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String videoPath = getAudioContentUriFromFilePath(ActivityOutputFragmentNew.activityContext, mediaPath);
                // Files that are not in MediaStore are not shared and give no message.
                if (videoPath == null) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Merge Videos Editor");

                shareIntent.setType("audio/mp3");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));

                try {
                    // ActivityNotFoundException is caught so a device with no matching share
                    // target does not crash.
                    ActivityOutputFragmentNew.activityContext.startActivity(Intent.createChooser(shareIntent, "Upload video via:"));
                } catch (ActivityNotFoundException ex) {
                }

            }
        });
    }

    /**
     * Caches a row's child views in the row's tag so rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView imageView;
        Button imgDelete;
        Button imgShare, imgRename;
        TextView sizeTextView, videoDurationView;
    }

    /**
     * Opens a full-window player dialog for the path. It reuses mediaPlayer when one exists,
     * otherwise creates one, then loads and prepares the file and starts the progress loop.
     * Playback begins only when play is pressed.
     */
    public void dialogMusicPlayer(Context context, final String path) {


        final Dialog dialog = new Dialog(context, R.style.myTheme);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout);
        dialog.show();
        // Back or outside-touch cancel stops and releases the player and ends the progress loop;
        // stop errors are logged so release still happens.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    if (mediaPlayer != null) {
                        seekHandler.removeCallbacks(run);
                        try {
                            mediaPlayer.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView audio_title = (TextView) dialog.findViewById(R.id.dialog_audio_title);
        ImageView audio_cancel = (ImageView) dialog.findViewById(R.id.dialog_cancel);
        final ImageView play_pause = (ImageView) dialog.findViewById(R.id.dialog_play_pause_btn);
        song_seekbar = (SeekBar) dialog.findViewById(R.id.dialog_audio_midea_seek);

        File file = new File(path);
        if (file.exists()) {
            audio_title.setText(file.getName());
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // The completion listener is only set on a newly created player; it resets the button
            // icon to play.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    play_pause.setBackgroundResource(R.drawable.player_play);

                }
            });
        }

        try {
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread; the seek bar range is the
            // duration in milliseconds.
            mediaPlayer.prepare();
            song_seekbar.setMax(mediaPlayer.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the loop that keeps reposting run while mediaPlayer is non-null.
        seekUpdation();

        audio_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so this handler does its own release
                // and callback removal.
                if (dialog != null) {
                    dialog.dismiss();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    if (seekHandler != null) {
                        seekHandler.removeCallbacks(run);
                    }

                }

            }
        });
        song_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; setProgress from seekUpdation reports fromUser
                // false, so progress updates do not seek back.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Toggles between pause and start and swaps the icon to match; exceptions are
                    // logged.
                    if (mediaPlayer.isPlaying()) {
                        play_pause.setBackgroundResource(R.drawable.player_play);
                        mediaPlayer.pause();
                    } else {
                        play_pause.setBackgroundResource(R.drawable.player_pause);
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Copies the player position in milliseconds to the seek bar and reposts itself 500 ms later.
     * The loop ends once mediaPlayer is null or the position passes the duration.
     */
    public void seekUpdation() {
        if (mediaPlayer != null) {
            if (mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()) {
                song_seekbar.setProgress(mediaPlayer.getCurrentPosition());
                seekHandler.postDelayed(run, 500);
            }
        }
    }

}
