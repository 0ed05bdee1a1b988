package com.dorsalia.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run (see PROJECT.md): what Android itself does for the app on a device and Robolectric
 * does not, done here for the tests and the start example. Input clips are made at run time by ffmpeg.
 */
public final class Host {
    /** The services that run, as ActivityManager lists them, each in the process its manifest entry names. */
    private static final List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
    /** The worker threads of each pid. */
    private static final Map<Integer, Set<Thread>> workers = new HashMap<>();
    private static int nextPid = 20000;

    private Host() {
    }

    /** Grants the app's permissions, serves MediaStore and lets MediaPlayer read real files. */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        running.clear();
        workers.clear();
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

    /**
     * Prepares the VideoView's clip as a device would: the real duration and picture size, the view laid out
     * again at the clip's aspect, then its OnPreparedListener.
     */
    public static MediaPlayer prepare(VideoView v) {
        ShadowVideoView s = shadowOf(v);
        String source = s.getVideoPath() != null ? s.getVideoPath() : s.getVideoURIString();
        File clip = new File(path(source));
        s.setDuration((int) Math.round(duration(clip) * 1000));
        Matcher size = Pattern.compile("width=(\\d+)\nheight=(\\d+)").matcher(probe(clip, "stream=width,height"));
        if (size.find()) {
            ReflectionHelpers.setField(v, "mVideoWidth", Integer.parseInt(size.group(1)));
            ReflectionHelpers.setField(v, "mVideoHeight", Integer.parseInt(size.group(2)));
            v.requestLayout();
            layout(v.getRootView());
        }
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
            Set<Thread> before = threads();
            ran.add(start(intent));
            waitFor(before);
        }
        return ran;
    }

    /**
     * Starts a service as the system would (create, then onStartCommand) without waiting for it, listed with
     * the pid of the process that its manifest entry names; the threads it starts are that process's workers.
     */
    public static Class<? extends Service> start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Set<Thread> before = threads();
        Class<? extends Service> cls;
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            info.process = app.getPackageManager().getServiceInfo(intent.getComponent(), 0).processName;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        synchronized (running) {
            info.service = intent.getComponent();
            info.started = true;
            // A process that runs keeps its pid for the next service started in it.
            info.pid = running.stream().filter(r -> r.process.equals(info.process)).mapToInt(r -> r.pid).findAny()
                    .orElse(nextPid++);
            running.add(info);
            list();
        }
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        Set<Thread> started = threads();
        started.removeAll(before);
        synchronized (running) {
            workers.computeIfAbsent(info.pid, p -> new HashSet<>()).addAll(started);
        }
        return cls;
    }

    /**
     * Process.killProcess as a device does it for a job service's process: the process leaves the list, its
     * worker threads end (the caller's own last) and so does the ffmpeg that they run.
     */
    @Implements(android.os.Process.class)
    public static class HostProcess extends ShadowProcess {
        @Implementation
        @SuppressWarnings("deprecation")
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            Set<Thread> threads;
            synchronized (running) {
                threads = workers.remove(pid);
                running.removeIf(r -> r.pid == pid);
                list();
            }
            if (threads == null) {
                return;
            }
            for (Thread t : threads) {
                if (t != Thread.currentThread()) {
                    t.stop();
                }
            }
            endFfmpeg();
            // A thread that waits on its ffmpeg, or had just started one, ends once that ffmpeg has.
            Thread reaper = new Thread(() -> {
                while (threads.stream().anyMatch(Thread::isAlive)) {
                    endFfmpeg();
                    LockSupport.parkNanos(1000000);
                }
            }, "host-kill-" + pid);
            reaper.setDaemon(true);
            reaper.start();
            if (threads.contains(Thread.currentThread())) {
                Thread.currentThread().stop();
            }
        }

        private static void endFfmpeg() {
            ffmpegs().forEach(ProcessHandle::destroyForcibly);
        }
    }

    /** Lets ActivityManager list the running services. */
    private static void list() {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE))
                .setServices(running);
    }

    /** The ffmpeg processes that this JVM runs. */
    public static Stream<ProcessHandle> ffmpegs() {
        return ProcessHandle.current().children().filter(p -> p.info().command().orElse("").endsWith("/ffmpeg"));
    }

    /** The threads that live now. */
    public static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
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

    /** Lays a view out again at its size, as the next frame on a device would. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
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
