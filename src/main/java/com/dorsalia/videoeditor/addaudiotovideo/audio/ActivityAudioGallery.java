/*
 * Lists the device's audio tracks and, when one is tapped, opens a full-screen dialog for picking
 * a start and end range with a two-thumb bar, a preview player and a volume slider. Control runs
 * from onCreate to AudioView, which fills the list, then to the item click handler, then to
 * DoneWithselectAudio, which prepares a MediaPlayer to learn the duration and calls seekLayout to
 * build the range bars. The play button toggles the preview through performVideoViewClick, and
 * StateObserver moves a read-only playback bar every 50 ms until the range end. Done records the
 * choice in AddAudioStaticMember.listof_add_Audio and either starts TrimAudioProcess or finishes
 * with the original file. The player, playflag and the static startTime/endTime are shared by all
 * of these paths.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.addaudiotovideo.Process.TrimAudioProcess;
import com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBar;
import com.dorsalia.videoeditor.addaudiotovideo.audioseekcutter.RangeSeekBarPlay;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.TrimAudioBroadcast;
import com.dorsalia.videoeditor.addaudiotovideo.util.AddAudioStaticMember;
import com.dorsalia.videoeditor.addaudiotovideo.util.SelectedAudioSongList;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityAudioGallery extends Activity implements SeekBar.OnSeekBarChangeListener {

    public static int gridCol = 2;
    /**
     * Length in milliseconds of the track prepared in DoneWithselectAudio; both range bars use
     * 0..MP_DURATION as their full extent.
     */
    public static int MP_DURATION;
    /**
     * Set false while the list is flinging and true on touch scroll or idle; the adapter is
     * refreshed in both of the true cases.
     */
    public static boolean loadImageFlag = false;
    /**
     * Static reference to the last created instance, assigned in onCreate; convertToDps,
     * convertToDpsDouble and getDimension need it set before they run.
     */
    static Context context;
    /**
     * Selected range start in milliseconds; DoneWithselectAudio resets it to 0 and the range bar
     * listener updates it.
     */
    static int startTime;
    static int endTime;
    TextView musicTitle;
    /**
     * True while the preview is meant to be playing; onPause, onResume, the range listener and
     * StateObserver all read it before touching mediaPlayer.
     */
    boolean playflag = false;
    /**
     * Index into UtilFunctions.SONGS_LIST of the tapped row, or -1 when nothing is selected; Done
     * only adds a list entry when it is not -1.
     */
    int pos = -1;
    Uri audioUri;
    MediaPlayer mediaPlayer;
    int musicPosition = 0;
    CustomAdapter audioAdapter;
    RangeSeekBarPlay<Integer> seekBarInvisible;
    boolean playFlagOnSeek = false;
    Button dialogBtnPlay;
    Button dialogBtnDone;
    Button dialogBtnCancel;
    Dialog dialog;
    RangeSeekBar<Integer> seekBarMain;
    ViewGroup layout;
    TextView textViewLeft, textViewRight, textViewMid;
    Utilities util;
    public ListView videoList;
    FFmpegSettings settings;
    private ImageView back_from_activity;
    /**
     * Raw slider value 0..100, stored in the SelectedAudioSongList entry.
     */
    int audioVolume = 100;
    /**
     * Gain passed to MediaPlayer.setVolume, derived from the slider by the curve below.
     */
    float seek_audioVolume = 100;
    /**
     * Drives the 50 ms position updates while a preview plays.
     */
    private StateObserver videoStateObserver = new StateObserver();
    private SeekBar.OnSeekBarChangeListener audio_volume_seek_listner = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                audioVolume = progress;
                // logarithmic volume curve
                ActivityAudioGallery.this.seek_audioVolume = (float) Math.min(1.0, 1 - (Math.log(100 - progress) / Math.log(100)));
                // Examples: progress 90 gives 1 - ln 10 / ln 100 = 0.5; progress 0 gives 0;
                // progress 100 takes the log of 0, which is negative infinity, so the formula
                // yields positive infinity and Math.min caps it at 1.0. The try/catch absorbs the
                // call when mediaPlayer has already been released and set to null.
                mediaPlayer.setVolume(seek_audioVolume, seek_audioVolume);

            } catch (Exception e) {

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        setTopFont();
        // Read later in AudioView to decide whether a native ad row is inserted.
        settings = FFmpegSettings.getSettings(this);
        AdSettingsGoogle.ShowingAd(this, 132, true, "AddListAudio_Activity", false);
        getIntent();
        videoList = (ListView) findViewById(R.id.galleryListview);
        back_from_activity = (ImageView) findViewById(R.id.back_from_activity);
        util = new Utilities();
        // Must be set before any static helper that reads context is called.
        context = this;
        // Exposes this activity to code that only reaches it through AddAudioStaticMember.
        AddAudioStaticMember.activity_audio_gallery_context = ActivityAudioGallery.this;

        // Runs after videoList is found, because it sets the adapter and listeners on it.
        AudioView();

        back_from_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * Rescans the device into the static SONGS_LIST, which the click handler and Done later index
     * with the row position. A native ad is added at adapter position 0 only when the purchase
     * flag is false, a network is connected and the remote setting enables it.
     */
    public void AudioView() {

        Log.e("AudioView()", "");
        UtilFunctions.SONGS_LIST = UtilFunctions.listOfSongs(this);
        audioAdapter = new CustomAdapter(this,
                R.layout.audio_list_adaptor_new, UtilFunctions.SONGS_LIST);
        videoList.setAdapter(audioAdapter);
        // The purchase flag is read from the "InApp" preferences; a true value skips every ad
        // step.
        if (!(AdSettingsGoogle.toBoolean(AdSettingsGoogle
                .getPreferencesCustom(this,
                        AdFlags.purchaseFlag, "InApp")))) {
            if (isOnline()) {
                if (settings.get_AudioList_activity_native()) {
                    Log.e("AudioView()", "");
                    // The returned object may be null or one of two holder types, and each type
                    // goes to the matching addNativeAd overload.
                    Object adManagerForActivityPojo = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", getApplicationContext());
                    if (adManagerForActivityPojo != null) {
                        if (adManagerForActivityPojo instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) {
                            audioAdapter.addNativeAd(((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) adManagerForActivityPojo), 0);
                        } else if (adManagerForActivityPojo instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) {
                            audioAdapter.addNativeAd(((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) adManagerForActivityPojo), 0);
                        }
                    }

                }
            }
        }

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A preview left playing from an earlier dialog is released before a new track is
                // opened.
                if (playflag == true) {
                    mediaPlayer.release();
                }
                try {
                    pos = position;
                    // The row position is used directly as the SONGS_LIST index.
                    audioUri = Uri.parse(UtilFunctions.SONGS_LIST.get(position).getPath());
                    audioAdapter.notifyDataSetChanged();
                    try {
                        // Quick probe of the file. MediaPlayer.create returns null when it cannot
                        // open the source, and the resulting exception is swallowed here.
                        MediaPlayer mp = MediaPlayer.create(ActivityAudioGallery.this, audioUri);
                        mp.start();
                        mp.stop();
                        mp.release();
                    } catch (Exception e) {

                    }
                    // A prepare failure inside DoneWithselectAudio surfaces as
                    // IllegalStateException and lands in the outer catch, which clears pos.
                    DoneWithselectAudio(audioUri);
                } catch (Exception exception) {
                    Toast.makeText(ActivityAudioGallery.this, getString(R.string.audio_notsupport_alert), Toast.LENGTH_LONG).show();
                    pos = -1;
                }


            }
        });

        videoList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Flinging sets loadImageFlag false without a refresh; touch scrolling and idle
                // set it true and redraw the rows.
                if (scrollState == SCROLL_STATE_FLING) {
                    loadImageFlag = false;
                }
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    loadImageFlag = true;
                    audioAdapter.notifyDataSetChanged();
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadImageFlag = true;
                    audioAdapter.notifyDataSetChanged();
                }

            }
        });


    }

    /**
     * Formats a size with binary thresholds 1024, 1024² and 1024³ and two decimals. Examples: 500
     * gives "500 Byte", 1024 gives "1 KB", 1536 gives "1.50 KB", and 1048576 gives "1 MB".
     * Negative input falls into the byte branch.
     */
    public String setBytes(long byteSize) {

        String temp;
        DecimalFormat twoDecimalForm;
        twoDecimalForm = new DecimalFormat("0.00");

        if (byteSize < 1024) {
            temp = byteSize + " Byte";
        } else if (byteSize >= 1024 && byteSize < 1048576) {
            if (byteSize == 1024)
                temp = 1 + " KB";
            else {
                float sizeVar = (float) ((byteSize / 1024.0));
                temp = twoDecimalForm.format(sizeVar) + " KB";
            }
        } else if (byteSize >= 1048576 && byteSize < 1073741824) {
            if (byteSize == 1048576)
                temp = 1 + " MB";
            else {
                float sizeVar = (float) ((byteSize / 1048576.0));
                temp = twoDecimalForm.format(sizeVar) + " MB";

            }
        } else {
            if (byteSize == 1073741824)
                temp = 1 + " GB";
            else {
                float sizeVar = (float) ((byteSize / 1073741824.0));
                temp = twoDecimalForm.format(sizeVar) + " GB";

            }
        }

        return temp;
    }

    @Override
    protected void onPause() {
        // The preview is paused here and restarted in onResume only while playflag is set.
        AdSettingsGoogle.setUnsetBannerAd("onpause", this);
        if (playflag == true) {
            mediaPlayer.pause();

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playflag == true) {
            mediaPlayer.start();

        }

        AdSettingsGoogle.setUnsetBannerAd("onresume", this);
    }

    @Override
    protected void onDestroy() {
        // The player is stopped only if it is playing, then always released and nulled so no later
        // callback reuses it.
        if (mediaPlayer != null) {
            if (playflag == true) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playflag = false;
        }
        super.onDestroy();

    }

    /**
     * Builds the range dialog for one track. The player is prepared synchronously so that
     * MP_DURATION and endTime are known before seekLayout builds the bars. The Cancel, Done, Play
     * and back-press handlers each release the player on their own paths.
     */
    public void DoneWithselectAudio(Uri uri) {

        dialog = new Dialog(this, R.style.myTheme);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Fills the whole window; the layout's own views decide what is visible.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        dialog.setContentView(R.layout.singlethumb_audio_dialog);
        // A touch outside does not close the dialog, but back does, and that path goes through the
        // cancel listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();


        dialogBtnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        dialogBtnDone = (Button) dialog.findViewById(R.id.btnDone);
        dialogBtnPlay = (Button) dialog.findViewById(R.id.btnplay);
        SeekBar audio_volume_seekbar = (SeekBar) dialog.findViewById(R.id.audio_volume_seekbar);
        // The slider starts at full, 100, matching audioVolume's initial value.
        audio_volume_seekbar.setMax(100);
        audio_volume_seekbar.setProgress(100);
        audio_volume_seekbar.setOnSeekBarChangeListener(audio_volume_seek_listner);
        seek_audioVolume = 100;

        musicTitle = (TextView) dialog.findViewById(R.id.txt_title);

        // Only the start is reset here; endTime is set from the duration once prepare succeeds.
        musicPosition = 0;
        startTime = 0;


        // The File is used only to take the text after the last separator as the displayed title.
        File file = new File(uri.toString());
        musicTitle.setText(file.getName());


        // Any earlier player is freed before a new one is created for this track.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(uri.toString());
            // Synchronous prepare, so the duration is known before the range bar is built. If it
            // throws, the list shows audio_notsupport_alert instead of the cutter.
            mediaPlayer.prepare();

            MP_DURATION = mediaPlayer.getDuration();
            endTime = MP_DURATION;
        } catch (Exception e) {
            // The dialog is dismissed before rethrowing so that a failed track leaves no empty
            // cutter on screen.
            dialog.dismiss();
            throw new IllegalStateException(e);
        }
        // The initial selection covers the whole track.
        seekLayout(0, MP_DURATION);

        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing pos and refreshing the adapter drops the selection state shown in the
                // list.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playflag = false;

                    pos = -1;
                    audioAdapter.notifyDataSetChanged();

                }
                dialog.dismiss();

            }
        });

        dialogBtnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A range of 1 ms or less is rejected, so start and end cannot collapse onto each
                // other.
                if (endTime - startTime <= 1) {
                    Toast.makeText(ActivityAudioGallery.this, getString(R.string.trim_audio_alert), Toast.LENGTH_SHORT).show();
                } else {


                    // The launching intent is reused as the result carrier, and every time value
                    // is passed as a string.
                    Intent intent = getIntent();
                    intent.putExtra("path", audioUri.toString());
                    intent.putExtra("starttime", "" + startTime);
                    intent.putExtra("endtime", "" + endTime);
                    intent.putExtra("duration", "" + (endTime - startTime));
                    // Pending ticks are dropped and the guard is cleared, so a later preview can
                    // start observing again and no tick runs against the released player.
                    videoStateObserver.removeCallbacksAndMessages(null);
                    videoStateObserver.alreadyStarted = false;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playflag = false;
                    }

                    if (pos != -1) {
                        // A range shorter than the song's full duration needs trimming. For a
                        // 200000 ms song with a range of 10000..70000, the length 60000 is less
                        // than 200000, so this branch runs.
                        if ((endTime - startTime) < UtilFunctions.SONGS_LIST.get(pos).getDuration()) {
                            TrimAudioBroadcast.only_once = 0;
                            String filePath = audioUri.toString().trim();
                            // The extension is the text after the last dot. With no dot,
                            // lastIndexOf returns -1 and the whole path is taken.
                            String ext = filePath.substring(filePath.lastIndexOf(".") + 1, audioUri.toString().trim().length());
                            // A timestamp makes the temporary output name differ between trims.
                            String trimmedPath = AddAudioStaticMember.getTempPath("trimed" + System.currentTimeMillis(), ext);
                            Intent a_intent = new Intent(ActivityAudioGallery.this, TrimAudioProcess.class);
                            a_intent.putExtra("trim_start_time", AddAudioStaticMember.getTimeForTrackFormat((startTime)));
                            // This extra carries the range length (end minus start), not the end
                            // position.
                            a_intent.putExtra("trim_end_time", AddAudioStaticMember.getTimeForTrackFormat((endTime - startTime)));
                            a_intent.putExtra("inputpath", audioUri.toString());
                            a_intent.putExtra("outputpath", trimmedPath);
                            startService(a_intent);
                            // The entry points at the trimmed output path and is flagged true.
                            // This branch sets the result and shows a progress dialog but does not
                            // finish the activity.
                            AddAudioStaticMember.listof_add_Audio.add(new SelectedAudioSongList(UtilFunctions.SONGS_LIST.get(pos), audioVolume, startTime, endTime, 0L, AddAudioStaticMember.add_audio_video_duration, true, trimmedPath));
                            AddAudioStaticMember.progress_dialog = new ProgressDialog(ActivityAudioGallery.this);
                            AddAudioStaticMember.progress_dialog.setTitle("wait");
                            AddAudioStaticMember.progress_dialog.show();
                            ActivityAudioGallery.this.setResult(RESULT_OK, intent);

                        } else {
                            // The entry uses the original path and is flagged false, and the
                            // activity finishes at once.
                            AddAudioStaticMember.listof_add_Audio.add(new SelectedAudioSongList(UtilFunctions.SONGS_LIST.get(pos), audioVolume, startTime, endTime, 0L, AddAudioStaticMember.add_audio_video_duration, false, audioUri.toString()));
                            ActivityAudioGallery.this.setResult(RESULT_OK, intent);
                            ActivityAudioGallery.this.finish();

                        }

                    }
                    dialog.dismiss();


                }

            }
        });

        dialogBtnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The playback bar is hidden before toggling; StateObserver shows it again
                    // while it advances.
                    seekBarInvisible.setVisibility(View.INVISIBLE);
                    performVideoViewClick();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // Covers the back press on the dialog, releasing the player the same way Cancel does but
        // leaving pos unchanged.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    playflag = false;
                }
            }
        });

    }

    /**
     * Any progress change reported to the activity as a seek bar listener records the value and
     * releases the preview player.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        musicPosition = progress;
        if (mediaPlayer != null) {

            mediaPlayer.release();
            mediaPlayer = null;

        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Formats milliseconds as [h:]m:ss, where only seconds are zero-padded. Example: 3725000 gives
     * 1 hour, 125000 ms remaining, 2 minutes and 5 seconds, so "1:2:05"; 65000 gives "1:05".
     */
    public String milliSecondsToTimer(long millis) {
        String finalTimerString = "";
        String secondsString;
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Rebuilds the two range bars inside the dialog's seekLayout container. Both bars span
     * 0..MP_DURATION whatever min and max are; min and max only set the selected thumbs and the
     * edge labels. Any earlier bars are removed first so that repeated calls do not stack them.
     */
    public void seekLayout(int min, int max) {
        if (this.layout != null) {
            this.layout.removeAllViews();
            this.layout = null;
            this.seekBarMain = null;
            this.seekBarInvisible = null;
        }
        this.layout = (ViewGroup) this.dialog.findViewById(R.id.seekLayout);
        this.textViewLeft = (TextView) this.dialog.findViewById(R.id.left_pointer);
        this.textViewMid = (TextView) this.dialog.findViewById(R.id.mid_pointer);
        this.textViewRight = (TextView) this.dialog.findViewById(R.id.right_pointer);


        this.textViewLeft.setText(this.util.milliSecondsToTimer(min));
        this.textViewRight.setText(this.util.milliSecondsToTimer(max));


        // Interactive bar whose thumbs define startTime and endTime.
        this.seekBarMain = new RangeSeekBar<>(Integer.valueOf(0), Integer.valueOf(MP_DURATION), this);
        // non-interactive bar showing the playback position
        this.seekBarInvisible = new RangeSeekBarPlay<>(Integer.valueOf(0),
                Integer.valueOf(MP_DURATION), this);
        // Each thumb move updates the labels, the shared range and the playback bar. It also
        // pauses a running preview, so playback never continues under a range it was not started
        // for.
        this.seekBarMain.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minVal, Integer maxVal) {
                ActivityAudioGallery.this.textViewLeft.setText(ActivityAudioGallery.this.util.milliSecondsToTimer(minVal));
                ActivityAudioGallery.this.textViewRight.setText(ActivityAudioGallery.this.util.milliSecondsToTimer(maxVal));
                ActivityAudioGallery.this.textViewMid.setText("" + ActivityAudioGallery.this.util.milliSecondsToTimer(minVal));
                startTime = minVal;
                endTime = maxVal;
                seekBarInvisible.setSelectedMinValue(minVal);
                seekBarInvisible.setSelectedMaxValue(maxVal);


                if (ActivityAudioGallery.this.playflag == true) {
                    ActivityAudioGallery.this.playflag = false;
                    seekBarInvisible.setVisibility(View.INVISIBLE);
                    ActivityAudioGallery.this.mediaPlayer.pause();
                    ActivityAudioGallery.this.dialogBtnPlay.setBackgroundResource(R.drawable.atv_music_play);
                }



            }
        });
        this.layout.addView(this.seekBarInvisible);
        this.layout.addView(this.seekBarMain);
        this.seekBarMain.setSelectedMinValue(min);
        this.seekBarMain.setSelectedMaxValue(max);
        this.seekBarInvisible.setSelectedMinValue(min);
        this.seekBarInvisible.setSelectedMaxValue(max);
        // Disabled so it ignores touches and only reflects position.
        seekBarInvisible.setEnabled(false);


        seekBarInvisible.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles the preview. Pausing rewinds to the range start. Starting always builds a fresh
     * player, seeks to the range start, applies the current gain and starts the 50 ms observer;
     * the observer stops it at the range end.
     */
    private void performVideoViewClick() {
        if (playflag == true) {


            playflag = false;

            mediaPlayer.pause();
            mediaPlayer.seekTo(seekBarMain.getSelectedMinValue());
            dialogBtnPlay
                    .setBackgroundResource(R.drawable.atv_music_play);
            seekBarInvisible.setVisibility(View.INVISIBLE);


        } else {
            playflag = true;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioUri
                        .toString());
                mediaPlayer.prepare();
            } catch (Exception e) {
            }
            mediaPlayer.seekTo(seekBarMain.getSelectedMinValue());
            mediaPlayer.start();
            mediaPlayer.setVolume(seek_audioVolume, seek_audioVolume);
            // Seeds the playback bar's max thumb with the start position before the first tick.
            seekBarInvisible.setSelectedMaxValue(mediaPlayer.getCurrentPosition());
            videoStateObserver.startVideoProgressObserving();
            dialogBtnPlay.setBackgroundResource(R.drawable.atv_music_pause);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private boolean isOnline() {
        // Reports true only when an active network exists and is connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        AdSettingsGoogle
                .ShowingAd(
                        this,
                        332,
                        false,
                        "Back_AddListAudio_Activity",
                        false);
        super.onBackPressed();
    }


    /**
     * Converts dp to pixels, rounding to the nearest int. Example: at density 2.0, 10 dp gives
     * 20.5, which truncates to 20; at density 1.5 it gives 15.5, which truncates to 15.
     */
    public static int convertToDps(int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Same formula as convertToDps, but the +0.5 is kept in the returned double instead of being
     * used for rounding.
     */
    public static double convertToDpsDouble(int dp) {
        return (dp * context.getResources().getDisplayMetrics().density
                + 0.5f);
    }


    /**
     * Binds a native ad's fields into a row view. The earlier registration is dropped and the
     * choices container is cleared first, so a reused view does not keep stale bindings or collect
     * extra choice icons. Only the title and the call-to-action button are registered as
     * clickable.
     */
    public static void inflateAdList(NativeAd nativeAd, final View adView,
                                     Context context) {

        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView
                .findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView
                .findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView
                .findViewById(R.id.native_ad_call_to_action);
        LinearLayout adChoicesContainer = (LinearLayout) adView
                .findViewById(R.id.ad_choices_container);

        nativeAd.unregisterView();

        if (adChoicesContainer.getChildCount() > 0) {
            adChoicesContainer.removeAllViews();
        }

        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd,
                true);
        adChoicesContainer.addView(adChoicesView, 0);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction
                .setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE
                        : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia,
                nativeAdIcon, clickableViews);
    }

    /**
     * Returns the shorter screen side in pixels, for example 1080 on a 1080x1920 display. It casts
     * the static context, so that must hold an ActivityAudioGallery.
     */
    private static int getDimension() {

        Display display = ((ActivityAudioGallery) context)
                .getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        int columnWidth = width <= height ? width : height;
        return columnWidth;
    }

    public void setTopFont() {
        TextView add_music_list_title = (TextView) this.findViewById(R.id.add_music_list_title);
        add_music_list_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf"));
        // The title text already in the layout is upper-cased after the bundled bold font is
        // applied.
        add_music_list_title.setText(add_music_list_title.getText().toString().toUpperCase());
    }

    /**
     * Handler bound to the thread that creates the activity. Each message is one tick that reads
     * the player position and reposts itself every 50 ms while playback stays inside the selected
     * range.
     */
    private class StateObserver extends Handler {
        private Runnable observerWork;
        private boolean alreadyStarted = false;

        private StateObserver() {
            observerWork = new Runnable() {
                public void run() {
                    sendEmptyMessage(0);
                }
            };
        }

        /**
         * The guard stops a second tick chain from starting while one is already pending.
         */
        private void startVideoProgressObserving() {
            if (!this.alreadyStarted) {
                this.alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared here and set again when the next tick is posted, so it stays
            // set while one is pending.
            this.alreadyStarted = false;
            if (playflag == true) {
                // The playback bar's max thumb follows the player's current position.
                seekBarInvisible.setSelectedMaxValue(mediaPlayer.getCurrentPosition());
                seekBarInvisible.setVisibility(View.INVISIBLE);
                // Ticking continues only while playing and before the range end. Example: with a
                // range end of 30000, a position of 29980 posts another tick, while 30010 falls to
                // the stop branch.
                if (mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() < seekBarMain.getSelectedMaxValue()) {
                    this.alreadyStarted = true;
                    postDelayed(this.observerWork, 50);
                    seekBarInvisible.setVisibility(View.VISIBLE);
                    textViewMid.setText("" + util.milliSecondsToTimer(seekBarInvisible.getSelectedMaxValue()));
                } else if (mediaPlayer.isPlaying() || playflag == true) {
                    // reached the end of the selected range: stop and rewind
                    mediaPlayer.pause();
                    dialogBtnPlay.setBackgroundResource(R.drawable.atv_music_play);
                    // Rewinds both the player and the playback bar to the range start, ready for
                    // the next play.
                    mediaPlayer.seekTo(seekBarMain.getSelectedMinValue());
                    seekBarInvisible.setSelectedMinValue(seekBarMain.getSelectedMinValue());
                    seekBarInvisible.setVisibility(View.INVISIBLE);
                    playflag = false;
                }
            }
        }
    }
}
