package com.dorsalia.videoeditor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.dorsalia.videoeditor.R;

import java.text.DecimalFormat;

/**
 * Helpers shared by the editing screens: the free-space check before a job, its alert, and the
 * size text of a file.
 */
public class MethodsClass {
    /** A job needs at least this much free space on external storage. */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    public boolean checkMemory(Context context) {
        return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_BYTES;
    }

    public void memoryAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.memory_alert_title)
                .setMessage(R.string.memory_alert_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Size text: bytes below 1 KB, then KB, MB and GB with two decimals (1536 gives "1.50 KB"). */
    public String setBytes(long bytes) {
        DecimalFormat twoDecimalForm = new DecimalFormat("0.00");
        if (bytes < 1024) {
            return bytes + " Byte";
        } else if (bytes < 1048576) {
            return twoDecimalForm.format(bytes / 1024.0) + " KB";
        } else if (bytes < 1073741824) {
            return twoDecimalForm.format(bytes / 1048576.0) + " MB";
        }
        return twoDecimalForm.format(bytes / 1073741824.0) + " GB";
    }
}
