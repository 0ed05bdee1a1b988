/*
 * Handles the status broadcast that ends an add-audio job. A status of "add_audio_sucess" sets the
 * shared result flag and stores success code 3. Any other status stores code 2, shows the failure
 * toast, closes the progress screen and the shared dialog, and deletes the output file whose path
 * is kept in shared preferences. The static only_once counter lets only the first broadcast
 * through.
 */
package com.dorsalia.videoeditor.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.activity.progressShowActivity;
import com.dorsalia.videoeditor.addaudiotovideo.util.AddAudioStaticMember;

import java.io.File;

public class AddAudioWithVideoBroadcast extends BroadcastReceiver
{
	/**
	 * Static, so it is shared by every instance; once it is raised to 1 below, every later
	 * broadcast is ignored while it stays non-zero.
	 */
	public static int only_once = 0;
	FFmpegSettings settings;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		settings = FFmpegSettings.getSettings(context);
		Log.e("AddAudioWithVideo", "recieved");
		if (only_once == 0)
		{
			only_once++;

			String Result = intent.getStringExtra("status");
			// Any status other than this exact string is handled as a failure.
			if (Result.equals("add_audio_sucess"))
			{
				Log.e("AddAudioWithVideo", "Success");
				FFmpegBroadCastReciever.FFmpegResultFlag = true;
				settings.SetSuccessFlagVideo(3);
			}
			else
			{
				Log.e("AddAudioWithVideo", "fail");
				settings.SetSuccessFlagVideo(2);

				Toast.makeText(context, context.getResources().getString(R.string.video_failed_toast), Toast.LENGTH_SHORT).show();
				if (progressShowActivity.context != null)
					progressShowActivity.context.finish();
				FFmpegBroadCastReciever.FFmpegResultFlag = true;
				FFmpegBroadCastReciever.freeFile();
				try
				{
					// The output path is read from preferences, and a missing file is skipped; an
					// exception is swallowed so the dialog cleanup below still runs.
					File file = new File(SharedPref.getPreferencesPath(context, SharedPref.outputfilepath_string));

					if (file.exists())
						file.delete();
				}
				catch (Exception e)
				{
				}
				if (AddAudioStaticMember.progress_dialog != null)
				{
					AddAudioStaticMember.progress_dialog.dismiss();
					AddAudioStaticMember.progress_dialog = null;
				}
			}
		}
	}
}
