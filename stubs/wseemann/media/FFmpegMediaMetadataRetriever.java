/*
 * Stand-in for FFmpegMediaMetadataRetriever (not the real library, whose native code loads only
 * on Android): it hands the question on to the ffprobe executable. Only the members this app
 * calls; the audio codec is the only key it answers.
 */
package wseemann.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegMediaMetadataRetriever {
    public static final String METADATA_KEY_AUDIO_CODEC = "audio_codec";

    private String path;

    public void setDataSource(String path) {
        this.path = path;
    }

    /** The first audio stream's codec name, or null when there is none (or no source yet). */
    public String extractMetadata(String key) {
        if (path == null || !METADATA_KEY_AUDIO_CODEC.equals(key)) {
            return null;
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "a:0",
                    "-show_entries", "stream=codec_name", "-of", "default=nw=1:nk=1", path).start();
            p.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String codec = reader.readLine();
            p.waitFor();
            return codec == null || codec.trim().isEmpty() ? null : codec.trim();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void release() {
    }
}
