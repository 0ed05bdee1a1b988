package com.dorsalia.videoeditor.videoutility.staticthings;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File facts and size estimates shown by the compress and convert screens.
 */
public class StaticMethods {

    /**
     * Overall bitrate of the file in bits per second, as an integer string.
     */
    public static String bitRate(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Share of the bitrate kept by a level: low 6 keeps 75%, medium 7 50%, high 8 25%.
     */
    private static double levelFactor(int type) {
        if (type == 6) {
            return 0.75;
        } else if (type == 7) {
            return 0.50;
        } else if (type == 8) {
            return 0.25;
        }
        return 1;
    }

    /**
     * Expected size of the compressed range: bitrate * level share * seconds / 8, e.g. "3.5 MB".
     */
    public static String ExpectedOutputSize(String path, int seconds, int type) {
        double bytes = Long.parseLong(bitRate(path)) * levelFactor(type) * seconds / 8;
        return new DecimalFormat("#.##").format(bytes / (1024 * 1024)) + " MB";
    }

    /**
     * How much smaller, in percent, the expected output is than the whole input file.
     */
    public static int SelectedCompressPercentage(String path, int seconds, int type) {
        double bytes = Long.parseLong(bitRate(path)) * levelFactor(type) * seconds / 8;
        return (int) (100 - bytes * 100 / new File(path).length());
    }

    /**
     * How much smaller, in percent, a requested size in MB is than the input file.
     */
    public static int SelectedCompressPercentageforCustom(String path, int sizeInMB) {
        return (int) (100 - sizeInMB * 1024d * 1024d * 100 / new File(path).length());
    }

    /**
     * File size as "12.34 MB".
     */
    public static String sizeInMBbyFilepath(String path) {
        double size = new File(path).length();
        return new DecimalFormat("#.##").format(size / (1024 * 1024)) + " MB";
    }

    /**
     * The file's extension in capitals, e.g. "MP4".
     */
    public static String FormatofVideo(String path) {
        return path.substring(path.lastIndexOf(".") + 1).toUpperCase();
    }

    /**
     * Deletes the file and its MediaStore video row.
     */
    public static void testDeleteFile(String path, Context context) {
        new File(path).delete();
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                "_data=?", new String[] { path });
    }
}
