package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;
import com.dorsalia.videoeditor.seekbar.uigif.TVStickerTextViewFix;

import java.io.File;

/**
 * Text on video: shows the clip with the texts placed on it, opens AddMultyTextActivity to place
 * them, and on done starts the "textonvideo" job on the whole clip.
 */
public class TextPreviewActivity extends Activity {
    public static TextPreviewActivity actContext = null;

    static long Start_TIME = 0, END_TIME = 0;
    private int ADD_TEXT_ACTIVITY = 1112;

    VideoView mVideoView;
    RelativeLayout canvas;
    Uri myUri;
    String videoSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_preview);
        actContext = this;

        // The text list is static and shared, so each opening starts with no texts.
        TextListsDetails.stickerLists.clear();

        // The gallery sends the clip as videouri, the camera path as VideoPath.
        videoSource = getIntent().getStringExtra("videouri");
        if (videoSource == null) {
            videoSource = getIntent().getStringExtra("VideoPath");
        }

        // The preview is a square of screen width, as on the text screen, so the texts' preview
        // positions place them here too.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout vdoLayout = (RelativeLayout) findViewById(R.id.rout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vdoLayout.getLayoutParams();
        params.width = displayWidth;
        params.height = displayWidth;
        vdoLayout.setLayoutParams(params);

        mVideoView = (VideoView) findViewById(R.id.video_view);
        canvas = (RelativeLayout) findViewById(R.id.gifLayout);
        myUri = Uri.parse(videoSource);
        mVideoView.setVideoURI(myUri);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The whole clip is the processing range.
                Start_TIME = 0;
                END_TIME = mp.getDuration();
                mVideoView.seekTo(300);
            }
        });

        findViewById(R.id.fmlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });

        ((ImageButton) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((Button) findViewById(R.id.btnAddText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TextPreviewActivity.this, AddMultyTextActivity.class);
                intent.putExtra("videouri", videoSource);
                intent.putExtra("stickerNo", TextListsDetails.stickerLists.size());
                intent.putExtra("stickerEditVal", 0);
                intent.putExtra("vidH", mVideoView.getHeight());
                intent.putExtra("vidW", mVideoView.getWidth());
                startActivityForResult(intent, ADD_TEXT_ACTIVITY);
            }
        });

        ((ImageButton) findViewById(R.id.trim_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodsClass mt = new MethodsClass();
                if (mt.checkMemory(TextPreviewActivity.this)) {
                    // By position: source uri, start ms, end ms and output path.
                    String[] params = {myUri + "", Start_TIME + "", END_TIME + "", getVideoOutputPath()};
                    FFmpegBroadCastReciever.TotalTime = END_TIME - Start_TIME;
                    SharedPref.setPreferences(TextPreviewActivity.this, SharedPref.TotalTime_string,
                            END_TIME - Start_TIME);
                    new FFmpegBroadCastReciever().startAllProcessAndRegisterBroadcast(params, "textonvideo",
                            TextPreviewActivity.this);
                } else {
                    mt.memoryAlert(TextPreviewActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The previews are rebuilt from TextListsDetails on every return from the text screen.
        canvas.removeAllViews();
        for (int i = 0; i < TextListsDetails.stickerLists.size(); i++) {
            TextListsDetails text = TextListsDetails.stickerLists.get(i);
            TVStickerTextViewFix tv = new TVStickerTextViewFix(this);
            tv.getLayoutParams().width = text.getStickerWidth();
            tv.getLayoutParams().height = text.getStickerHeight();
            tv.setRotation((float) text.getStickerAngle());
            tv.setX((float) text.getStickerXPreview());
            tv.setY((float) text.getStickerYPreview());
            tv.setText(text.getStickerName());
            tv.setFontColor(text.getTextColor());
            if (text.getTextFace() != null) {
                tv.setFontFace(Typeface.createFromAsset(getAssets(), text.getTextFace()));
            }
            canvas.addView(tv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback releases the player; resume() in onResume prepares it again.
        mVideoView.pause();
        mVideoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actContext = null;
    }

    /**
     * A new VideoEditor<millis>.mp4 under the text on video folder of external storage.
     */
    public static String getVideoOutputPath() {
        File file = new File(Environment.getExternalStorageDirectory(), configureOutputLibrary.fragmentTextOnVideo);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/VideoEditor" + System.currentTimeMillis() + ".mp4";
    }
}
