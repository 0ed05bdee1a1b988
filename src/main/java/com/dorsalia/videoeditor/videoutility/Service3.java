package com.dorsalia.videoeditor.videoutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.videoutility.staticthings.staticVariables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Runs the compress (button 6-9) or convert (button 10) job that StartFfmpegProcess hands over,
 * on a worker thread, and reports it with staticVariables.CUSTOM_INTENT: SuccessCounterValue 1
 * when ffmpeg succeeded, 3 when it failed.
 */
public class Service3 extends Service {

	private static final String AUTO = "Auto Select";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		final String inputPath = intent.getStringExtra("imagePath");
		final String outputPath = intent.getStringExtra("outputvideopath");
		int min = intent.getIntExtra("min", 0);
		int max = intent.getIntExtra("max", 0);

		// Only the selected range is encoded, so ffmpeg's out_time matches the range length the
		// progress screen divides by.
		final List<String> args = new ArrayList<String>(Arrays.asList("-y",
				"-progress", FFmpegBroadCastReciever.getVideoTextFilePath1(),
				"-ss", String.valueOf(min / 1000.0), "-t", String.valueOf((max - min) / 1000.0),
				"-i", inputPath));

		if (intent.getIntExtra("button", 0) == 10) {
			convertArgs(intent, args);
		} else {
			compressArgs(intent, args);
		}
		args.add(outputPath);

		new Thread(new Runnable() {
			public void run() {
				boolean done = Videokit.getInstance().process(args.toArray(new String[0]));

				Intent result = new Intent(staticVariables.CUSTOM_INTENT);
				result.setPackage(getPackageName());
				result.putExtra("PathofOutputVideo", outputPath);
				result.putExtra("PathofInputVideo", inputPath);
				result.putExtra("SuccessCounterValue", done ? 1 : 3);
				sendBroadcast(result);
				stopSelf();
			}
		}).start();

		return START_NOT_STICKY;
	}

	/**
	 * H.264 at the level's width (rounded down to even; 0 keeps the source width) and video
	 * bitrate: "bitRate" for low, medium and high, "bitrateCustomCompress" for custom. Audio gets
	 * the 128 kbit/s that the custom size leaves for it.
	 */
	private void compressArgs(Intent intent, List<String> args) {
		int width = Integer.parseInt(intent.getStringExtra("Width")) / 2 * 2;
		String bitrate = intent.getIntExtra("button", 0) == 9
				? String.valueOf(intent.getLongExtra("bitrateCustomCompress", 0))
				: intent.getStringExtra("bitRate");

		args.addAll(Arrays.asList("-vf", "scale=" + width + ":-2", "-b:v", bitrate,
				"-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p",
				"-c:a", "aac", "-b:a", "128k"));
	}

	/**
	 * Each chosen value becomes its ffmpeg option; "Auto Select" leaves the source's. The
	 * resolution "scale=W:H" is turned to H:W for a portrait video. With "Auto Select" ffmpeg
	 * picks the codecs for the container, except 3gp, whose default AMR audio encoder is missing.
	 */
	private void convertArgs(Intent intent, List<String> args) {
		String res = intent.getStringExtra("Res..");
		if (intent.getStringExtra("WidthInConvert") != null) {
			if (intent.getBooleanExtra("videoIsPotrait", false)) {
				String[] size = res.substring(res.indexOf("=") + 1).split(":");
				res = "scale=" + size[1] + ":" + size[0];
			}
			args.add("-vf");
			args.add(res);
		}
		option(args, "-r", intent.getStringExtra("FPS.."));
		option(args, "-b:v", intent.getStringExtra("Bitrate.."));
		option(args, "-b:a", intent.getStringExtra("Abitrate.."));
		option(args, "-ar", intent.getStringExtra("Rate.."));
		option(args, "-ac", intent.getStringExtra("Channel.."));
		boolean is3gp = ".3gp".equals(intent.getStringExtra("Format.."));
		option(args, "-c:v", encoder(intent.getStringExtra("Vcodec.."), is3gp ? "libx264" : AUTO));
		option(args, "-c:a", encoder(intent.getStringExtra("Acodec.."), is3gp ? "aac" : AUTO));
	}

	/** ffmpeg's encoder for a dialog's codec: "MPEG-4" is mpeg4, "AAC" aac; auto for "Auto Select". */
	private static String encoder(String choice, String auto) {
		return AUTO.equals(choice) ? auto : choice.toLowerCase(Locale.US).replace("-", "");
	}

	private void option(List<String> args, String name, String value) {
		if (!AUTO.equals(value)) {
			args.add(name);
			args.add(value);
		}
	}
}
