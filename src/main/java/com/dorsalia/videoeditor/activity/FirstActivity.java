/*
 * Launcher screen that shows one button per editing tool and sends each to the input gallery.
 * onCreate wires the buttons to onClick, asks for storage access on Android 6 and later, and
 * copies the silent MP3 from the assets once access exists. onClick stores the tool's number in
 * SelectOperation and passes its flag to Ig_GalleryActivityNew, except for the output gallery
 * button, which opens ActivityOutputGallery. The static helpers serve other screens: dp
 * conversion, a network check and the silent audio path.
 */
package com.dorsalia.videoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: the home menu with one entry per tool, each opening the input gallery with the
 * tool's flag, and one opening the output gallery. Back asks ActivityExitApp whether to exit.
 */
public class FirstActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so other screens reach the live home screen
     * through it.
     */
    public static FirstActivity context;
    /**
     * The tool picked last: 1 merge, 2 trim, 3 compress, 4 convert, 5 video to mp3, 6 speed,
     * 7 effect, 8 overlay and stickers, 9 text, 10 add music, 11 output gallery.
     */
    public static int SelectOperation;

    /**
     * Request codes for the storage permission prompt and for the exit screen.
     */
    private static final int REQUEST_STORAGE = 101;
    private static final int REQUEST_EXIT = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        context = this;
        // Every id here is handled in onClick; a button left out of this array never gets the
        // listener.
        int[] ids = {R.id.btnMerge, R.id.btnTrim, R.id.btnVideoToMp3, R.id.btnSpeed, R.id.btnEffect,
                R.id.btnFilter, R.id.btnTextOnVideo, R.id.btnAddMusic, R.id.btnCompress, R.id.btnConvert,
                R.id.btnOutputGallery};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // From Android 6 on, storage access is a runtime permission; before that it is granted at
        // install, so the copy runs at once.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        } else {
            copySilentAudio();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is the write permission asked for first; if it
        // is refused, the silent file is not copied until a later start where access exists.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            copySilentAudio();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMerge:
                // The numbers follow the SelectOperation table: btnEffect gives 7 with flag
                // "Effect", and btnFilter gives 8 with flag "filter".
                openGallery(1, "Mergevideo");
                break;
            case R.id.btnTrim:
                openGallery(2, "trimvideo");
                break;
            case R.id.btnCompress:
                openGallery(3, "Compressvideo");
                break;
            case R.id.btnConvert:
                openGallery(4, "Convertvideo");
                break;
            case R.id.btnVideoToMp3:
                openGallery(5, "videotomp3");
                break;
            case R.id.btnSpeed:
                openGallery(6, "videospeed");
                break;
            case R.id.btnEffect:
                openGallery(7, "Effect");
                break;
            case R.id.btnFilter:
                openGallery(8, "filter");
                break;
            case R.id.btnTextOnVideo:
                openGallery(9, "textonvideo");
                break;
            case R.id.btnAddMusic:
                openGallery(10, "AddAudio");
                break;
            case R.id.btnOutputGallery:
                // This tool has no input to pick, so the gallery step is skipped.
                SelectOperation = 11;
                startActivity(new Intent(this, ActivityOutputGallery.class));
                break;
        }
    }

    /**
     * Opens the full video gallery (galleryType "VideoEditor", none of its single-pick skins)
     * for the tool named by flag.
     */
    private void openGallery(int operation, String flag) {
        SelectOperation = operation;
        Intent intent = new Intent(this, Ig_GalleryActivityNew.class);
        intent.putExtra("galleryType", "VideoEditor");
        intent.putExtra("inputType", "video");
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly; it opens ActivityExitApp for a result under
        // REQUEST_EXIT.
        startActivityForResult(new Intent(this, ActivityExitApp.class), REQUEST_EXIT);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the field, so only this instance's own
        // reference is cleared.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /** dp to pixels on this screen. */
    public static int convertToDp(int dp, Context context) {
        // The cast truncates: 10 dp at density 1.5 gives 15, and 3 dp gives 4 (from 4.5).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when no network is active, because getActiveNetworkInfo then returns null.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Path of a 5 s silent MP3 (copied from the assets at start), which gives clips without sound
     * a silent track. The job services read it from their own processes, so it is a fixed path.
     */
    public static String getaudiopath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.silentaudio/silent.mp3";
    }

    private void copySilentAudio() {
        File out = new File(getaudiopath());
        // An existing file is kept, so the asset is copied only once.
        if (out.exists()) {
            return;
        }
        // Creates the hidden folder on the first copy; when it already exists, mkdirs returns
        // false and nothing changes.
        out.getParentFile().mkdirs();
        try (InputStream in = getAssets().open("silent.mp3"); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and 8 KB chunks keep memory use small
            // whatever the asset's size.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("FirstActivity", "silent audio not copied", e);
            // A partial file is removed because the exists check above would otherwise keep it on
            // every later start.
            out.delete();
        }
    }
}
