package com.dorsalia.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run (see PROJECT.md): what Android itself does for the app on a device and Robolectric
 * does not, done here for the tests and the start example. Input clips are made at run time by ffmpeg.
 */
public final class Host {
    private Host() {
    }

    /** Grants the app's permissions, serves MediaStore and lets MediaPlayer read real files. */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(HostMediaStore.class, "media");
        // FileProvider keeps the roots of the first test's storage in a static cache.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String path = path(ReflectionHelpers.getField(ds, "dataSource"));
            double d = path == null ? 0 : duration(new File(path));
            return d > 0 ? new ShadowMediaPlayer.MediaInfo((int) Math.round(d * 1000), 0) : null;
        });
    }

    /** A 640x360 30 fps H.264 clip (AAC sine when audio) of the given length under external storage/relDir. */
    public static File clip(String relDir, String name, int seconds, boolean audio) {
        File f = new File(new File(Environment.getExternalStorageDirectory(), relDir), name + ".mp4");
        f.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=640x360:rate=30:duration=" + seconds));
        if (audio) {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + seconds,
                    "-c:a", "aac"));
        }
        cmd.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", f.getPath()));
        check(run(cmd.toArray(new String[0])), f);
        return f;
    }

    /** An mp3 of the given length under external storage/Music. */
    public static File song(String name, int seconds) {
        File f = new File(new File(Environment.getExternalStorageDirectory(), "Music"), name + ".mp3");
        f.getParentFile().mkdirs();
        check(run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=880:sample_rate=44100:duration=" + seconds, "-c:a", "libmp3lame", f.getPath()), f);
        return f;
    }

    /** Prepares the VideoView's clip as a device would: the real duration, then its OnPreparedListener. */
    public static MediaPlayer prepare(VideoView v) {
        ShadowVideoView s = shadowOf(v);
        String source = s.getVideoPath() != null ? s.getVideoPath() : s.getVideoURIString();
        s.setDuration((int) Math.round(duration(new File(path(source))) * 1000));
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(source);
            mp.prepare();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (s.getOnPreparedListener() != null) {
            s.getOnPreparedListener().onPrepared(mp);
        }
        return mp;
    }

    /**
     * Runs each started service as the system would (create, then onStartCommand), waits for the threads it
     * started, then lets the main looper deliver what they posted and broadcast. Repeats for services that
     * those start, and returns the classes run in order.
     */
    public static List<Class<?>> runServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<Class<?>> ran = new ArrayList<>();
        idle(0);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            Class<? extends Service> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            ran.add(cls);
            waitFor(before);
        }
        return ran;
    }

    /** Waits up to 5 minutes for the worker threads started since {@code before}, idling the main looper. */
    public static void waitFor(Set<Thread> before) {
        long end = System.currentTimeMillis() + 300000;
        while (System.currentTimeMillis() < end) {
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.isAlive() && t.getName().startsWith("Thread-")) {
                    busy = true;
                }
            }
            idle(0);
            if (!busy) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("worker threads still running");
    }

    /** Runs what is due on the main looper after advancing its clock by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The length in seconds that ffprobe reads, 0 when it can't read the file. */
    public static double duration(File f) {
        String d = probe(f, "format=duration");
        try {
            return Double.parseDouble(d.replace("duration=", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ffprobe's answer for -show_entries X, as key=value lines. */
    public static String probe(File f, String showEntries) {
        return output("ffprobe", "-v", "error", "-show_entries", showEntries, "-of", "default=nw=1", f.getPath());
    }

    /** Runs a command; returns its exit code. */
    public static int run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null"))
                    .start();
            drain(p);
            return p.waitFor();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A command's standard output. */
    public static String output(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectInput(new File("/dev/null"))
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String out = drain(p);
            p.waitFor();
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String drain(Process p) throws Exception {
        StringBuilder b = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String l;
            while ((l = r.readLine()) != null) {
                b.append(l).append('\n');
            }
        }
        return b.toString();
    }

    /** A file path for a path, file: URI or content: URI of the host's MediaStore. */
    static String path(String source) {
        if (source == null || source.startsWith("/")) {
            return source;
        }
        Uri u = Uri.parse(source);
        if ("content".equals(u.getScheme())) {
            return HostMediaStore.pathOf(u);
        }
        return u.getPath();
    }

    private static void check(int code, File f) {
        if (code != 0 || !f.exists()) {
            throw new AssertionError("ffmpeg could not make " + f);
        }
    }
}
