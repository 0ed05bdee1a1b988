/*
 * Holds state for the add-audio flow in static fields and offers helpers for it. The helpers
 * format millisecond durations as hh:mm:ss, build output paths under a VideoEditors folder, and
 * clear a folder of files along with their media-store entries. The path helpers create the target
 * folder as a side effect. deleteAllDirFile hands each removed path to scanMediaCard so the media
 * scanner sees the change.
 */
package com.dorsalia.videoeditor.addaudiotovideo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.addaudiotovideo.audio.ActivityAudioGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddAudioStaticMember
{
	/**
	 * Shared list of the chosen audio clips, one SelectedAudioSongList each.
	 */
	public static List<SelectedAudioSongList> listof_add_Audio = new ArrayList<SelectedAudioSongList>();
	/**
	 * Both broadcast receivers dismiss this dialog and reset it to null, so check it for null
	 * before use.
	 */
	public static ProgressDialog progress_dialog;
	public static String video_url;
	public static long add_audio_video_duration;
	/**
	 * TrimAudioBroadcast finishes this screen and sets it to null after a successful trim.
	 */
	public static ActivityAudioGallery activity_audio_gallery_context = null;

	/**
	 * Each field is what is left after the larger unit is removed. For example, 3725000 ms gives 1
	 * h, 62-60=2 min and 3725-3720=5 s, so "01:02:05". Hours are not capped at 24, and past 99
	 * they take more than two digits.
	 */
	public static String getTimeForTrackFormat(int timeInMilliSeconds)
	{
		// Convert total duration into hh:mm:ss
		String newFormat = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds), TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds)), TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)));

		return newFormat;
	}

	/**
	 * Below API 19, uses the SECONDARY_STORAGE folder when that variable is set, has at least
	 * 150000000 bytes free, and the folder exists or can be made. Otherwise, and on every newer
	 * version, it uses primary external storage. For example, ("song","mp3") gives
	 * .../VideoEditors/AddAudio/song.mp3, and the path is returned whether or not the folder could
	 * be created.
	 */
	public static String getAudioPath(String filepath, String format)
	{
		File imageFile;
		if (Build.VERSION.SDK_INT < 19)
		{
			if (System.getenv("SECONDARY_STORAGE") != null)
			{
				imageFile = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/AddAudio");
				File file = new File(System.getenv("SECONDARY_STORAGE"));
				if (file.getFreeSpace() < 150000000)
				{
					imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/AddAudio");
					if (!imageFile.exists())
						imageFile.mkdirs();
				}
				else
				{
					if (!imageFile.exists())
					{
						if (!imageFile.mkdirs())
						{
							imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/AddAudio");
							if (!imageFile.exists())
								imageFile.mkdirs();
						}
					}
				}
			}
			else
			{
				imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/AddAudio");
				if (!imageFile.exists())
					imageFile.mkdirs();
			}
		}
		else
		{
			imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/AddAudio");
			if (!imageFile.exists())
				imageFile.mkdirs();
		}

		return imageFile.getAbsolutePath() + File.separator + filepath + "." + format;

	}

	/**
	 * Chooses the folder by the same rules as getAudioPath but under VideoEditors/.Temp, which
	 * keeps temporary files apart from saved audio.
	 */
	public static String getTempPath(String filepath, String format)
	{
		File imageFile;
		if (Build.VERSION.SDK_INT < 19)
		{
			if (System.getenv("SECONDARY_STORAGE") != null)
			{
				imageFile = new File(System.getenv("SECONDARY_STORAGE") + "/VideoEditors/.Temp");
				File file = new File(System.getenv("SECONDARY_STORAGE"));
				if (file.getFreeSpace() < 150000000)
				{
					imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/.Temp");
					if (!imageFile.exists())
						imageFile.mkdirs();
				}
				else
				{
					if (!imageFile.exists())
					{
						if (!imageFile.mkdirs())
						{
							imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/.Temp");
							if (!imageFile.exists())
								imageFile.mkdirs();
						}
					}
				}
			}
			else
			{
				imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/.Temp");
				if (!imageFile.exists())
					imageFile.mkdirs();
			}
		}
		else
		{
			imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoEditors/.Temp");
			if (!imageFile.exists())
				imageFile.mkdirs();
		}

		return imageFile.getAbsolutePath() + File.separator + filepath + "." + format;
	}

	/* Deletes every file in the directory that contains the given file */
	public static void deleteAllDirFile(Context context, String strFile)
	{
		File file = new File(strFile);
		File file1 = new File(file.getParent());
		if (file1.isDirectory())
		{
			String astring[] = file1.list();
			// For each entry, the file is deleted, its audio media-store row matching that path is
			// removed, and the path is rescanned. An exception is swallowed per entry so the loop
			// goes on to the rest.
			for (int i = 0; i < astring.length; i++)
			{
				try
				{
					File file2 = new File(file1, astring[i]);

					file2.delete();

					context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[] { file2.toString() });

					scanMediaCard(file2.toString());

				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public static void scanMediaCard(String f)
	{
		try
		{
			// Uses the static FirstActivity.context rather than a passed-in context. The path is
			// trimmed first, the completion callback does nothing, and any exception is dropped.
			MediaScannerConnection.scanFile(FirstActivity.context, new String[] { f.trim() }, null, new MediaScannerConnection.OnScanCompletedListener()
			{
				@Override
				public void onScanCompleted(String path, Uri uri)
				{
				}
			});
		}
		catch (Exception e)
		{
		}
	}

}
