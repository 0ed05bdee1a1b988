/*
 * Queries MediaStore for external audio marked as music and returns a fresh list of MediaItem
 * rows, one per cursor row.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The device's songs, read from MediaStore.
 */
public class UtilFunctions {

    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();

    /**
     * Every music file in external storage, sorted by title.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // The IS_MUSIC filter drops other audio files, and the rows come back ordered by TITLE.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        while (cursor.moveToNext()) {
            // The column indexes follow the projection order: title, album, duration, data path.
            songs.add(new MediaItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
        }
        cursor.close();
        return songs;
    }
}
