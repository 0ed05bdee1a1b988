/*
 * Plays the chosen video, lets the user pick one song through the audio gallery and set two 0-100
 * volume sliders, then starts the add-audio service and opens the progress screen. State is shared
 * through AddAudioStaticMember: the video path, the duration stored when playback is prepared, and
 * the song list the gallery appends to. lastSong reads the newest entry of that list. The done
 * button should be used only after the video has prepared, because the duration feeds both the
 * total time and the song's end time, and until then the static field keeps its earlier value.
 */
package com.dorsalia.videoeditor.addaudiotovideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.Process.AddAudioWithVideoProcess;
import com.dorsalia.videoeditor.addaudiotovideo.audio.ActivityAudioGallery;
import com.dorsalia.videoeditor.addaudiotovideo.broadcast.AddAudioWithVideoBroadcast;
import com.dorsalia.videoeditor.addaudiotovideo.util.AddAudioStaticMember;
import com.dorsalia.videoeditor.addaudiotovideo.util.SelectedAudioSongList;

import java.io.File;
import java.util.HashMap;

/**
 * Add-music editor: plays the clip, picks a song from ActivityAudioGallery, sets the video's and
 * the song's volume (0-100 sliders) and starts AddAudioWithVideoProcess over the whole video.
 */
public class AddMusicActivity extends Activity {

    public static Activity addMusicActivity_context;
    private static final int PICK_SONG = 1;
    String videoPath;
    VideoView videoView;
    Button addMusicButton;
    SeekBar videoVolumeSeekBar;
    SeekBar musicVolumeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        addMusicActivity_context = this;
        videoPath = getIntent().getStringExtra("videouri");
        AddAudioStaticMember.video_url = videoPath;
        // The gallery appends each picked song; only this screen's picks count.
        AddAudioStaticMember.listof_add_Audio.clear();

        videoView = (VideoView) findViewById(R.id.add_music_video_view);
        addMusicButton = (Button) findViewById(R.id.add_music_button);
        videoVolumeSeekBar = (SeekBar) findViewById(R.id.video_volume_seekbar);
        musicVolumeSeekBar = (SeekBar) findViewById(R.id.music_volume_seekbar);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The song's place in the video (0 to this duration, ms) is read from here.
                AddAudioStaticMember.add_audio_video_duration = mp.getDuration();
                videoView.start();
            }
        });
        // The path is set after the prepared listener is registered, so the duration is captured
        // as soon as the player is ready.
        videoView.setVideoPath(videoPath);

        addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddMusicActivity.this, ActivityAudioGallery.class), PICK_SONG);
            }
        });

        findViewById(R.id.add_music_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMusicToVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the button label and the music slider as they were.
        if (requestCode == PICK_SONG && resultCode == RESULT_OK) {
            // Only the file name is shown, so "/sdcard/Music/song.mp3" becomes "song.mp3".
            addMusicButton.setText(new File(data.getStringExtra("path")).getName());
            // The slider starts at the volume saved with the newest pick, which the gallery must
            // have appended before returning RESULT_OK.
            musicVolumeSeekBar.setProgress(lastSong().getAudioVolume());
        }
    }

    /**
     * Precondition: the list is not empty; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    private SelectedAudioSongList lastSong() {
        return AddAudioStaticMember.listof_add_Audio.get(AddAudioStaticMember.listof_add_Audio.size() - 1);
    }

    /**
     * Without a picked song the process only changes the video's own volume.
     */
    private void addMusicToVideo() {
        // Both shared flags are set back before each job, so values left by an earlier run do not
        // carry over.
        FFmpegSettings.getSettings(this).SetSuccessFlagVideo(1);
        AddAudioWithVideoBroadcast.only_once = 0;
        // Takes the text after the last dot, so "clip.mp4" gives "mp4"; a path with no dot gives
        // the whole path, because lastIndexOf returns -1.
        String extension = videoPath.substring(videoPath.lastIndexOf(".") + 1);
        // The current time in ms is part of the name, so each run writes a new file.
        String outputPath = AddAudioStaticMember.getAudioPath("VideoEditor" + System.currentTimeMillis(), extension);
        // The paths and total time go to preferences as well as into the map below.
        SharedPref.setPreferencesPath(this, SharedPref.outputfilepath_string, outputPath);
        SharedPref.setPreferencesPath(this, SharedPref.inputfilepath_string, videoPath);
        SharedPref.setPreferences(this, SharedPref.TotalTime_string, AddAudioStaticMember.add_audio_video_duration);

        HashMap<String, String> input_data = new HashMap<String, String>();
        if (!AddAudioStaticMember.listof_add_Audio.isEmpty()) {
            // the trimmed copy, or the song itself when it was not trimmed
            input_data.put("audio_inputpath", lastSong().getTrimed_audio_path());
        }
        input_data.put("video_inputpath", videoPath);
        // Slider positions (0-100) are passed as strings; the video volume is sent under two keys.
        input_data.put("audio_volume", "" + musicVolumeSeekBar.getProgress());
        input_data.put("video_volume", "" + videoVolumeSeekBar.getProgress());
        input_data.put("selected_video_volume", "" + videoVolumeSeekBar.getProgress());
        // With the "whole" flag, the song spans the video from 0 to its full duration.
        input_data.put("audio_start_time", "0");
        input_data.put("audio_end_time", "" + AddAudioStaticMember.add_audio_video_duration);
        input_data.put("progress", FFmpegBroadCastReciever.getVideoTextFilePath1());
        input_data.put("flag", "whole");
        input_data.put("video_outputpath", outputPath);

        Intent service = new Intent(this, AddAudioWithVideoProcess.class);
        service.putExtra("input_data", input_data);
        // From Android O on, the service is started with startForegroundService and must then call
        // startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(service);
        } else {
            startService(service);
        }
        // Opened at once, with the "audio" flag, while the service runs.
        Intent progress = new Intent(this, progressShowActivity.class);
        progress.putExtra("flag", "audio");
        startActivity(progress);
    }
}
