/*
 * Runs as a foreground service that applies an ffmpeg hue filter to a video. onStartCommand saves
 * a pid from the running-service list, then passes the source path, output path and hue,
 * saturation and brightness values from the intent to setFilter. setFilter runs one Videokit
 * command on a new thread. The thread reports through sendBroadcast, which broadcasts the result,
 * starts SucessFlagGetService, saves a flag, stops this service and kills the saved pid.
 */
package com.dorsalia.ffmpeg.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.Videokit;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.progressShowActivity;

import java.util.List;

public class FilterService extends Service {
	Notification myNotification;
	NotificationManager notificationManager;


	@Override
	public void onCreate() {
		super.onCreate();
		Intent notificationIntent = new Intent(FilterService.this,
				progressShowActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		myNotification = new NotificationCompat.Builder(this)
				.setContentTitle("Videos Editor Notification")
				.setContentText("Video generation in Progress...")
				.setTicker("Notification!")
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent).setOngoing(true)
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.ic_launcher).build();
		// Calling startForeground in onCreate puts the service in the foreground as soon as it is
		// created; 2291 is the notification id.
		startForeground(2291, myNotification);
	}
	/**
	 * Static so the static sendBroadcast can read the pid that onStartCommand saved.
	 */
	private static int processid;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Remember the pid of this service's process so it can be killed when encoding ends
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(1000);
		for (int i = 0; i < services.size(); i++) {
			String ProcessName = ( services.get( i ) ).process;

			// Keeps the pid of the last service whose process name contains the marker. If none
			// matches, the earlier value stays.
			if (ProcessName.contains("filterser")) {
				processid = services.get(i).pid;
			}

		}
		String outputUri=intent.getStringExtra("outPutPath");
		// The colour extras go straight into the filter text, so a missing one appears there as
		// the string "null".
		setFilter(intent.getStringExtra("videoUri"), outputUri, intent.getStringExtra("hColor"), intent.getStringExtra("sColor"), intent.getStringExtra("bColor"), FilterService.this);
		return START_NOT_STICKY;
	}

	public void setFilter(final String videoUri, final String outputPath, final String hueColor, final String sColor, final String bColor, final Context  context)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {

			    // Fetched on the worker thread for each job and passed to ffmpeg's -progress
			    // option.
			    final String pathTextFile = FFmpegBroadCastReciever.getVideoTextFilePath1();

				// The graph labels the filtered video [out]. Mapping [out] and 0:a makes the
				// output hold that video plus the input's audio, and ffmpeg treats a 0:a map that
				// matches no stream as an error.
				boolean ret = Videokit.getInstance().process(new String[] {
						"-progress",pathTextFile,
						"-i",videoUri,
						"-strict","experimental",
						"-filter_complex",
						"[0:v]hue="+hueColor+":s="+sColor+":b="+bColor+"[out]",
						"-map",
						"[out]",
						"-map",
						"0:a", "-q:v",
						"5","-y", outputPath});
				// The result is reported from the worker thread, so sendBroadcast runs off the
				// main thread.
				if (ret) {
					sendBroadcast("com.dorsalia.ffmpeg.videoeditorfilter", "success", context);

				} else {
					sendBroadcast("com.dorsalia.ffmpeg.videoeditorfilter", "fail", context);

				}
			}
		}).start();

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}


	/**
	 * Flag 2 means success and 3 means failure. Each is broadcast, sent to SucessFlagGetService
	 * and stored through FFmpegSettings. Here stopService is called before the saved pid is
	 * killed.
	 */
	private static void sendBroadcast(String intentName, String extra, Context context) {
		if (extra.equals("success")) {
			Intent intent = new Intent();
			intent.setAction(intentName);
			intent.putExtra("success", extra);
			context.sendBroadcast(intent);

			/*started second service*/
			Intent intent1 = new Intent(context,
					SucessFlagGetService.class);

			intent1.putExtra("flag", 2);
			intent1.putExtra("intent", "video");
			// From API 26 a background app must start the next service with
			// startForegroundService.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intent1);
			} else {
				context.startService(intent1);
			}

			int i = 2;
			FFmpegSettings.getSettings(context).SetSuccessFlagVideo(i);

			context.stopService(new Intent(context,
					FilterService.class));
			android.os.Process.killProcess(processid);}
		else {
			Intent intent = new Intent();
			intent.setAction(intentName);
			intent.putExtra("success", extra);
			context.sendBroadcast(intent);

			/*start second service*/
			Intent intent1 = new Intent(context,
					SucessFlagGetService.class);
			intent1.putExtra("flag", 3);
			intent1.putExtra("intent", "video");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(intent1);
			} else {
				context.startService(intent1);
			}

			int i = 3;
			FFmpegSettings.getSettings(context).SetSuccessFlagVideo(i);
			context.stopService(new Intent(context,
					FilterService.class));
			android.os.Process.killProcess(processid);
		}
	}

}
