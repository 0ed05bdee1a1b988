/*
 * Stands in for the platform's media provider in the tests. Each query, delete and update first
 * empties the in-memory files table and refills it by walking external storage, so rows match the
 * files on disk at that moment. The URI then narrows rows by media type and by an optional
 * trailing numeric id, and the caller's selection is ANDed in after those filters. Row ids come
 * from a static path-to-id map shared by every instance, so a file keeps its id across rescans and
 * pathOf can map a content URI back to its file. Durations are probed once for each path, size and
 * modification time, then cached.
 */
package com.dorsalia.videoeditor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * The host's MediaStore (authority "media") for the tests: Android's media scanner and provider are not part of
 * Robolectric. Each query lists the media files under external storage (hidden folders left out, as the scanner
 * does) into an in-memory SQLite table and answers the caller's projection, selection and sort from it.
 */
public class HostMediaStore extends ContentProvider {
    private static final String[] VIDEO = {"mp4", "mkv", "3gp", "avi", "mov", "flv", "webm", "m4v", "wmv", "mpg", "mpeg", "ts"};
    private static final String[] AUDIO = {"mp3", "aac", "m4a", "wav", "ogg", "flac", "amr", "wma"};
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    /**
     * Maps each path to its row id; it is static so ids survive the table being rebuilt on every
     * scan. Ids count up from 1 in the order paths are first seen, and nothing here removes an
     * entry, even after a file is deleted.
     */
    private static final Map<String, Long> IDS = new HashMap<>();
    /**
     * Caches durations by path, size and modification time, so a file rewritten at the same path
     * is probed again.
     */
    private static final Map<String, Long> DURATIONS = new HashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lasts as long as this provider.
        db = SQLiteDatabase.create(null);
        // The column names follow MediaStore's, so the app's projections, selections and sort
        // orders run against this table unchanged.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT,"
                + " media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, album TEXT,"
                + " artist TEXT, album_id INTEGER, width INTEGER, height INTEGER, is_music INTEGER)");
        return true;
    }

    /** The file behind a content URI of this provider, or null. */
    static synchronized String pathOf(Uri uri) {
        for (Map.Entry<String, Long> e : IDS.entrySet()) {
            if (e.getValue() == ContentUris.parseId(uri)) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // Album-art lookups get null instead of a cursor.
        if (uri.getPath().contains("albumart")) {
            return null;
        }
        // Rescanning before each query makes files written or removed since the last call show up.
        scan();
        return db.query("files", projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        scan();
        // The matching files are deleted from disk first, then their rows. Both steps use the same
        // where clause and args, and the row count is what gets returned.
        Cursor c = db.query("files", new String[]{"_data"}, where(uri, selection), args, null, null, null);
        while (c.moveToNext()) {
            new File(c.getString(0)).delete();
        }
        c.close();
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updated values last only until the next scan, which rebuilds every row from disk.
        scan();
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        // Insert adds no row; it only reserves or looks up the id for the _data path and appends
        // it to the URI. The file appears once it exists on disk and a scan runs. Without _data
        // the id is 0.
        return ContentUris.withAppendedId(uri, path == null ? 0 : id(path));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String where(Uri uri, String selection) {
        String path = uri.getPath();
        StringBuilder w = new StringBuilder("1");
        if (path.contains("/video/")) {
            w.append(" AND media_type=3");
        } else if (path.contains("/audio/")) {
            w.append(" AND media_type=2");
        } else if (path.contains("/images/")) {
            w.append(" AND media_type=1");
        }
        // A numeric last segment picks one row; a non-numeric one such as "media" adds nothing.
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            w.append(" AND _id=").append(last);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            // The parentheses keep an OR in the caller's selection from escaping the type and id
            // filters.
            w.append(" AND (").append(selection).append(')');
        }
        return w.toString();
    }

    private void scan() {
        // Every row is cleared before the walk, so files gone from disk drop out too.
        db.delete("files", null, null);
        walk(Environment.getExternalStorageDirectory());
    }

    private void walk(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory, and such a directory adds
        // nothing.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Names starting with a dot are skipped, whether files or whole folders.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f);
                continue;
            }
            String name = f.getName();
            // The extension is the text after the last dot, lowercased, so "Clip.MP4" gives "mp4".
            // A name with no dot gets an empty extension, which kind maps to 0.
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
            int type = kind(ext);
            if (type == 0) {
                continue;
            }
            File parent = f.getParentFile();
            // The lowercased parent path's hash is shared by every file in one folder; it is used
            // for both bucket_id and album_id.
            long bucket = parent.getPath().toLowerCase(Locale.US).hashCode();
            ContentValues v = new ContentValues();
            v.put("_id", id(f.getPath()));
            v.put("_data", f.getPath());
            v.put("_display_name", name);
            v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            v.put("_size", f.length());
            // date_added and date_modified are in seconds, while datetaken stays in milliseconds,
            // as MediaStore keeps them.
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            v.put("datetaken", f.lastModified());
            // The MIME type is the media prefix plus the extension, except that mp3 becomes
            // audio/mpeg. So "mkv" gives video/mkv and "jpg" gives image/jpg.
            v.put("mime_type", (type == 3 ? "video/" : type == 2 ? "audio/" : "image/") + (ext.equals("mp3") ? "mpeg" : ext));
            v.put("media_type", type);
            v.put("bucket_id", bucket);
            v.put("bucket_display_name", parent.getName());
            v.put("album", parent.getName());
            v.put("album_id", bucket);
            v.put("artist", "<unknown>");
            v.put("is_music", type == 2 ? 1 : 0);
            // Only audio and video get a duration; for images the column stays null.
            if (type != 1) {
                v.put("duration", duration(f));
            }
            db.insert("files", null, v);
        }
    }

    /**
     * Returns the MediaStore media_type code: 3 for video, 2 for audio, 1 for image and 0
     * otherwise. Video is checked before audio and audio before image.
     */
    private static int kind(String ext) {
        if (Arrays.asList(VIDEO).contains(ext)) {
            return 3;
        }
        if (Arrays.asList(AUDIO).contains(ext)) {
            return 2;
        }
        return Arrays.asList(IMAGE).contains(ext) ? 1 : 0;
    }

    /**
     * Synchronized on the class because IDS is static and is also read by pathOf.
     */
    private static synchronized long id(String path) {
        Long id = IDS.get(path);
        if (id == null) {
            // The next id is the map size plus one. Entries are never removed here, so this gives
            // 1, 2, 3 and so on without repeats.
            id = (long) IDS.size() + 1;
            IDS.put(path, id);
        }
        return id;
    }

    private static long duration(File f) {
        String key = f.getPath() + ':' + f.length() + ':' + f.lastModified();
        Long d = DURATIONS.get(key);
        if (d == null) {
            // Host.duration's value is scaled by 1000 and rounded to a whole number for the
            // duration column.
            d = Math.round(Host.duration(f) * 1000);
            DURATIONS.put(key, d);
        }
        return d;
    }
}
