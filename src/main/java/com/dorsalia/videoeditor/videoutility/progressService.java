/*
 * Receives the trimmed range length as the string extra "totaltime", resets progressShowActivity's
 * progress text to "00" when that screen exists, stores the parsed value in
 * FFmpegBroadCastReciever.TotalTime and stops itself straight away.
 */
package com.dorsalia.videoeditor.videoutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.videoeditor.activity.progressShowActivity;

public class progressService extends Service {

	public static String TotalTime;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(progressShowActivity.context != null)
			progressShowActivity.context.substring = "00";
		
		  TotalTime = intent.getStringExtra("totaltime");
	      // Long.parseLong throws when the extra is missing or not numeric.
	      FFmpegBroadCastReciever.TotalTime = Long.parseLong(TotalTime);
	     
	     stopSelf();
	     //if unintentionally killed, restart will not started
	     return START_NOT_STICKY;
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
