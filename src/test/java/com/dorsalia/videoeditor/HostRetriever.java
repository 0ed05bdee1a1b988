/*
 * Replaces MediaMetadataRetriever under Robolectric with answers read from the real file: ffprobe
 * runs for metadata and ffmpeg for frames. setDataSource must be called first, because it resolves
 * and checks the path that every other method reads. Each metadata call starts a fresh probe with
 * nothing cached, and release has nothing to free.
 */
package com.dorsalia.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's MediaMetadataRetriever for the tests (registered in robolectric.properties): Robolectric's own
 * knows no file, so this one asks ffprobe and ffmpeg about the real file, as the device's codecs would.
 */
@Implements(MediaMetadataRetriever.class)
public class HostRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String source) {
        // The source is resolved through Host.path. A null result, or a path with no file behind
        // it, throws IllegalArgumentException.
        path = Host.path(source);
        if (path == null || !new File(path).exists()) {
            throw new IllegalArgumentException("no file " + source);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        // Content URIs take the same route, as their string form.
        setDataSource(uri.toString());
    }

    @Implementation
    protected String extractMetadata(int key) {
        File f = new File(path);
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                // The duration is given in whole milliseconds, scaled and rounded the same way as
                // the media store's duration column.
                return String.valueOf(Math.round(Host.duration(f) * 1000));
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return video("stream=width");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return video("stream=height");
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                String tag = video("stream_tags=rotate");
                String side = video("stream_side_data=rotation");
                // A rotate tag wins. Otherwise the side-data value v becomes (360 - v) % 360, so
                // -90 gives 90 and 90 gives 270. With neither value present the answer is "0".
                return tag != null ? tag : side == null ? "0" : String.valueOf((360 - Integer.parseInt(side)) % 360);
            case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                // Has-audio and has-video answer "yes", or null when the file has no stream of
                // that type.
                return has("a") ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                return has("v") ? "yes" : null;
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return value(Host.probe(f, "format=bit_rate"));
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            File png = File.createTempFile("frame", ".png");
            // The seek time is converted from microseconds to seconds, so 2500000 becomes 2.5. The
            // option argument plays no part in the ffmpeg command.
            Host.run("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(timeUs / 1e6), "-i", path, "-frames:v", "1",
                    png.getPath());
            // An empty PNG means ffmpeg wrote no frame, and the result is then null.
            Bitmap b = png.length() > 0 ? BitmapFactory.decodeFile(png.getPath()) : null;
            png.delete();
            return b;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs) {
        // The shorter overloads pass on the closest-sync option, and a time of 0 when none is
        // given.
        return getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        return getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected void release() {
    }

    private String video(String entry) {
        // Reads one entry of the first video stream, printed as key=value lines; "width=1920"
        // gives "1920".
        return value(Host.output("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                "-of", "default=nw=1", path));
    }

    private boolean has(String type) {
        // csv=p=0 prints one index for each matching stream, so any output means the file has a
        // stream of that type: "a" for audio or "v" for video.
        return !Host.output("ffprobe", "-v", "error", "-select_streams", type, "-show_entries", "stream=index",
                "-of", "csv=p=0", path).trim().isEmpty();
    }

    /**
     * Takes the text after the first '=' and keeps only its first line; with no '=' it keeps the
     * whole text. Empty or "N/A" gives null, and "rotate=90\n" gives "90".
     */
    private static String value(String line) {
        int eq = line.indexOf('=');
        String v = eq < 0 ? line.trim() : line.substring(eq + 1).trim();
        v = v.split("\n")[0].trim();
        return v.isEmpty() || v.equals("N/A") ? null : v;
    }
}
