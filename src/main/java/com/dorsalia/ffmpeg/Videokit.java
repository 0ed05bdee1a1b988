package com.dorsalia.ffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the device's ffmpeg executable with the given arguments (without the program name) and
 * waits for it. Its output goes to the log.
 */
public class Videokit {
    private static final String TAG = "Videokit";
    private static final Videokit instance = new Videokit();

    public static Videokit getInstance() {
        return instance;
    }

    /**
     * Adds -nostdin (ffmpeg never waits on an overwrite prompt) and -safe 0 before each
     * "-f concat" (the concat lists hold absolute paths). True when ffmpeg exits with 0.
     */
    public boolean process(String[] args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        for (int i = 0; i < args.length; i++) {
            if ("-f".equals(args[i]) && i + 1 < args.length && "concat".equals(args[i + 1])) {
                cmd.add("-safe");
                cmd.add("0");
            }
            cmd.add(args[i]);
        }
        Log.i(TAG, "run: " + cmd);
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            p.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.i(TAG, line);
            }
            int code = p.waitFor();
            Log.i(TAG, "exit " + code);
            return code == 0;
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg failed to run", e);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
