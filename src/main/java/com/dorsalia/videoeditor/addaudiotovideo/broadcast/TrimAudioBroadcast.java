/*
 * Handles the status broadcast from an audio trim. Either outcome dismisses and clears the shared
 * progress dialog, and only "trim_sucess" also finishes and clears the audio gallery screen held
 * in AddAudioStaticMember.
 */
package com.dorsalia.videoeditor.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorsalia.videoeditor.addaudiotovideo.util.AddAudioStaticMember;

public class TrimAudioBroadcast extends BroadcastReceiver
{
	/**
	 * Static and shared across instances; only the first broadcast is acted on while it stays
	 * non-zero.
	 */
	public static int only_once = 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (only_once == 0)
		{
			only_once++;

			String Result = intent.getStringExtra("status");
			if (Result.equals("trim_sucess"))
			{
				Log.e("TrimAudio", "Success");

				if (AddAudioStaticMember.progress_dialog != null)
				{
					AddAudioStaticMember.progress_dialog.dismiss();
					AddAudioStaticMember.progress_dialog = null;
				}

				// The gallery screen is closed only on success, so after a failed trim the user
				// stays on it.
				if (AddAudioStaticMember.activity_audio_gallery_context != null)
				{
					AddAudioStaticMember.activity_audio_gallery_context.finish();
					AddAudioStaticMember.activity_audio_gallery_context = null;
				}
			}
			else
			{
				Log.e("TrimAudio", "Fail");
				if (AddAudioStaticMember.progress_dialog != null)
				{
					AddAudioStaticMember.progress_dialog.dismiss();
					AddAudioStaticMember.progress_dialog = null;
				}
			}
		}
	}
}
