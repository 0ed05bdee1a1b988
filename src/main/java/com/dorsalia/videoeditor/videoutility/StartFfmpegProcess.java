/*
 * Prepares one compress (operation 3) or convert (operation 4) job and starts it in Service3.
 * StartFfmpegProcessMethod reads the input's bitrate, width, extension and, for convert, its
 * rotation. It then derives a scaled width and bitrate or copies the convert choices, builds the
 * output path and passes everything as Intent extras. A background thread then rereads and empties
 * the ffmpeg progress file once a second. When the loop ends it kills the tracked process, sets
 * the success flag back to 3 and clears the per-job fields; on success it also has the media
 * scanner index the result. The static fields ofile, substring and flag_complete are shared with
 * every other reader of this class.
 */
package com.dorsalia.videoeditor.videoutility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.videoutility.BroadcastReciever.CompletionReciever;
import com.dorsalia.videoeditor.videoutility.staticthings.StaticMethods;
import com.dorsalia.videoeditor.videoutility.staticthings.staticVariables;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Scanner;

/**
 * Hands one compress or convert job to Service3 through Intent extras, then polls a progress file
 * once a second on a background thread until the success flag reads 1 or CompletionReciever
 * reports the job.
 */
public class StartFfmpegProcess {

	FFmpegSettings settings;
	/**
	 * Set to false by readFile when the last line it reads contains "progress=end"; nothing in
	 * this class sets it back to true.
	 */
	public static boolean flag_complete = true;
	int id = 0;
	int type;
	int width;
	int maxtime;
	int mintime;
	int SelectOperation;
	String videoPath;
	String videoWidth;
	String videoExtension;
	String bitofInputVideoString;
	String valueBit;
	String iBit;
	String scale;
	/**
	 * Output path built by outputvideopath, sent to Service3 and stored in shared preferences; set
	 * to null when the polling loop finishes.
	 */
	public static String ofile;
	long TotalTime;
	Notification myNotification;
	NotificationManager notificationManager;
	/**
	 * Last out_time_ms value read from the progress file; StartFfmpegProcessMethod resets it to
	 * "00" and resetAllStaticVariables sets it to null.
	 */
	static String substring = "00";
	static StartFfmpegProcess context;
	long bitofInputVideolong;
	long bitrateCustomCompress;
	int counter = 0;
	String rotVideoPath = "null";
	String selectedResolutionWidthInConvert;
	boolean videoIsPotrait = false;
	Context con;

	/**
	 * These "Auto Select" defaults are sent as they are unless operation 4 replaces them with the
	 * ActivityConvert choices.
	 */
	String Format = ".mp4";
	String FPS = "Auto Select";
	String Res = "Auto Select";
	String Bitrate = "Auto Select";
	String Abitrate = "Auto Select";
	String Rate = "Auto Select";
	String Channel = "Auto Select";
	String Vcodec = "Auto Select";
	String Acodec = "Auto Select";
	
	/**
	 * The order of steps matters: con must be set before killprocess, the success flag must read 3
	 * before polling starts or the loop would stop at once on a 1 left by an earlier job, and
	 * ofile must exist before IntentToProcess puts it in the extras.
	 */
	public void StartFfmpegProcessMethod(Context con, int Operation, String path, int min, int max) {
		
		//setting "CompletionReciever.FFmpegResultFlag" to false when new process start.
		CompletionReciever.FFmpegResultFlag = false;
		
		ActivityManager actvityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		//Run process killer
		List<ActivityManager.RunningServiceInfo> procInfos = actvityManager.getRunningServices(1000);
		// Stays 0 when no running service matches; when several match, the last one wins.
		int pid = 0;
		for (int i = 0; i < procInfos.size(); i++) {
			if (procInfos.get(i).process.contains("conandcom")) {
				Log.e("start running process", procInfos.get(i).process + "====and pid=" + procInfos.get(i).pid);
				pid = procInfos.get(i).pid;
			}
		}
		android.os.Process.killProcess(pid);
		
		settings = FFmpegSettings.getSettings(con);
		
		// killprocess on the next line reads this field, so it must be assigned first.
		this.con = con;
		
		// Kills every matching service process again and then blocks for about one second before
		// the new job is set up.
		killprocess();
		
		if (staticVariables.logAreOpen)
			Log.e("startffmpegProcess", "onstartcommand");
		
		substring = "00";
		
		// Flag 3 marks a job in flight; the polling loop leaves when the flag reads 1 or when
		// CompletionReciever reports the job (Service3 reports a failure as 3 too).
		settings.SetSuccessFlagVideo(3);
		
		this.type = Operation;
		this.mintime = min;
		this.maxtime = max;
		this.videoPath = path;
		
		// Parsed as a long only for operation 3, where it has to be numeric or Long.parseLong
		// throws.
		bitofInputVideoString = StaticMethods.bitRate(videoPath);
		videoExtension = getFileExt(videoPath);
		// Raw metadata width string; operation 3 parses it with Integer.parseInt, so it must be
		// numeric there.
		videoWidth = videoWidth();
		if (staticVariables.logAreOpen)
			Log.e("startffmpegProcess", "extension of video is" + videoExtension);
		
		// For operation 4 a Res value such as "1280:720" gives a width of "1280" and becomes
		// "scale=1280:720". The width has to be taken first, because after prefixing, the text
		// before the last colon would be "scale=1280".
		if(FirstActivity.SelectOperation == 4){
			
			Format = ActivityConvert.Format;
			FPS = ActivityConvert.FPS;
			Res = ActivityConvert.Res;
			Bitrate = ActivityConvert.Bitrate;
			Abitrate = ActivityConvert.Abitrate;
			Rate = ActivityConvert.Rate;
			Channel = ActivityConvert.Channel;
			Vcodec = ActivityConvert.Vcodec;
			Acodec = ActivityConvert.Acodec;
			
			videoIsPotrait = potraitVideo();
			 
			selectedResolutionWidthInConvert = GetWidthFromResolution(Res);
			
			Res = resolutionConvert(Res);
			
			if (staticVariables.logAreOpen)
				Log.e("startffmpegProcess", "selectedResolutionWidthInConvert " + selectedResolutionWidthInConvert);
		}
		
		// Example for operation 3 with type 7: width 1920 becomes 960 and scale "scale=960:-1",
		// and a bitrate of 2000000 becomes 1000000. The bitrate is parsed before widthSet because
		// type 9 compares the custom bitrate with this unscaled input bitrate.
		if (FirstActivity.SelectOperation == 3) {
			
			bitrateCustomCompress = ActivityCompress.bitrateCustomCompress;

			bitofInputVideolong = Long.parseLong(bitofInputVideoString);
			
			width = Integer.parseInt(videoWidth);
			width = widthSet(width);
			videoWidth = String.valueOf(width);
			if (staticVariables.logAreOpen)
				Log.e("startffmpegProcess", "videoWidth " + videoWidth);
			
			scale = resolution(videoWidth);				
			// Scaling the bitrate comes after widthSet, so type 9's width bands always see the
			// original bitrate; for type 9 bitSet returns the bitrate unchanged.
			bitofInputVideolong = bitSet(bitofInputVideolong);
			bitofInputVideoString = Long.toString(bitofInputVideolong);
			
		}
		
		//method for setting the path
		outputvideopath();
		SharedPref.setPreferencesPath(con, SharedPref.outputfilepath_string, ofile);
		
		//calling the service now
		IntentToProcess();
		
		//length of the selected range
		TotalTime = maxtime - mintime;
		
		//polling the progress file in a separate thread after calling the service
		startProcess();
	}
	
	
	/**
	 * Polls on a new thread, so this method returns at once. The loop runs until the success flag
	 * reads 1 or CompletionReciever.FFmpegResultFlag is set.
	 */
	public void startProcess() {
		
		if (staticVariables.logAreOpen)
			Log.e("startffmpegProcess", "You are in 'startProcess' method of service 2");
		
		new Thread() {
			public void run() {
				while (true) {
					// The receiver flag is read before the file, so one more progress read happens
					// after a report arrives before the loop exits.
					boolean reported = CompletionReciever.FFmpegResultFlag;
					try{
						// Any failure to read or parse the progress file is ignored and polling
						// simply continues.
						readFile(FFmpegBroadCastReciever.getVideoTextFilePath1());
						
					} catch (Exception e) {
					}
					
					if(settings.getSuccessFlagVideo() == 1 || reported){
						break;
					}
					
					try {
						counter++;
						// From the second pass on, id is refreshed with the pid of the last
						// matching running service; if none matches, id keeps its previous value.
						if(counter > 1) {
							ActivityManager actvityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningServiceInfo> procInfos = actvityManager.getRunningServices(1000);
							for (int i = 0; i < procInfos.size(); i++) {
								if (procInfos.get(i).process.contains("conandcom")) {
									id = procInfos.get(i).pid;
								}
							}
						}
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				
				// Reached when the receiver reported the job but the flag is not 1. The progress
				// of the active screen is zeroed, the tracked process is killed and the flag goes
				// back to 3.
				if (settings.getSuccessFlagVideo() != 1) {

					if (FirstActivity.SelectOperation == 3) {
						
						ActivityCompress.mProgressStatus = 0;

					}
					if (FirstActivity.SelectOperation == 4) {
						
						ActivityConvert.mProgressStatus = 0;
					}
					
					counter = 0;
					if(staticVariables.logAreOpen)
						Log.e("startffmpegProcess", "operation is not done completely");
					android.os.Process.killProcess(id);
					settings.SetSuccessFlagVideo(3);
					
					resetAllStaticVariables();
					

				} else if(settings.getSuccessFlagVideo() == 1) {
					
					// Success path: both screens' progress is zeroed and the tracked process is
					// killed. The flag is reset to 3 so the next job's loop cannot exit on this
					// result.
					ActivityCompress.mProgressStatus = 0;
					ActivityConvert.mProgressStatus = 0;
					
					counter = 0;
					android.os.Process.killProcess(id);

					if(staticVariables.logAreOpen)
						Log.e("startffmpegProcess", "Process is killed");
					
					settings.SetSuccessFlagVideo(3);
					
					// The path that gets scanned is the one CompletionReciever holds, not ofile.
					rotVideoPath = CompletionReciever.rotVideoPath;
					scanMediaCard(rotVideoPath);
					
					resetAllStaticVariables();
				}
			}
		}.start();
	}
	
	/**
	 * Clears the per-job values. Only ofile and substring are static and so seen by other readers;
	 * the rest belong to this instance.
	 */
	void resetAllStaticVariables() {
		
		ofile = null;
		substring =  null;
		TotalTime = 0;
		type = 0;
		valueBit = null;
		iBit = null;
		scale = null;
		bitrateCustomCompress = 0;
		bitofInputVideolong = 0;
		
	}

	/**
	 * Returns the width metadata as text, which can be null. The retriever is released in finally
	 * even when setDataSource throws, and that exception still reaches the caller.
	 */
	public String videoWidth() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			if (staticVariables.logAreOpen)
				Log.e("startffmpegProcess", "value of width" + s);
			return s;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * On API 17 and up only the rotation tag counts: a 1920x1080 file tagged 90 or 270 returns
	 * true. Below 17 it compares the stored width and height, so 720x1280 returns true. The
	 * retriever is released before this check.
	 */
	boolean potraitVideo(){
		
		boolean returnValue = false;
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);
		String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		try {
			retriever.release();
		} catch (Exception e) {
		}

		if (android.os.Build.VERSION.SDK_INT >= 17) {
			if (rotation != null && (rotation.equals("90") || rotation.equals("270"))) {
				returnValue = true;
				} 
		} else {
			if(Integer.parseInt(width) < Integer.parseInt(height))
				returnValue = true;
		}
		 
		 return returnValue;
	}
	
	/**
	 * Checks only the rotation tag and discards the width and height reads; below API 17 it always
	 * returns false.
	 */
	boolean potraitVideoButOriginallyLandscape(){
		
		boolean returnValue = false;
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);
		retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

		if (android.os.Build.VERSION.SDK_INT >= 17) {
			if (rotation != null && (rotation.equals("90") || rotation.equals("270"))) {
				returnValue = true;
				} 
		}
		 
		 return returnValue;
	}

	/**
	 * Reads the same keys that IntentToProcess writes, apart from the codecs and scale. Missing
	 * string extras come back as null and missing numbers as 0.
	 */
	void getIntentExtras(Intent intent) {

		type = intent.getIntExtra("button", 0);
		mintime = intent.getIntExtra("min", 0);
		maxtime = intent.getIntExtra("max", 0);
		videoPath = intent.getStringExtra("imagePath");
		bitrateCustomCompress = intent.getLongExtra("bitrateCustomCompress", 0);
		
		Format = intent.getStringExtra("Format..");
		FPS = intent.getStringExtra("FPS..");
		Res = intent.getStringExtra("Res..");
		Bitrate = intent.getStringExtra("Bitrate..");
		Abitrate = intent.getStringExtra("Abitrate..");
		Rate = intent.getStringExtra("Rate..");
		Channel = intent.getStringExtra("Channel..");
		
	}

	/**
	 * Every field must already be set, because each one is copied as an extra when the Intent is
	 * built. Unset values such as scale for convert or WidthInConvert for compress are sent as
	 * null.
	 */
	void IntentToProcess() {
		
		Intent i = new Intent(con, Service3.class);
		
		i.putExtra("button", type);
		i.putExtra("min", mintime);
		i.putExtra("max", maxtime);
		i.putExtra("outputvideopath", ofile);
		i.putExtra("imagePath", videoPath);
		i.putExtra("bitRate", bitofInputVideoString);
		i.putExtra("scale", scale);
		i.putExtra("bitrateCustomCompress", bitrateCustomCompress);
		i.putExtra("Extension", videoExtension);
		
		i.putExtra("Width", videoWidth);
		i.putExtra("WidthInConvert", selectedResolutionWidthInConvert);
		i.putExtra("videoIsPotrait", videoIsPotrait);
		
		i.putExtra("Format..", Format);
		i.putExtra("FPS..", FPS);
		i.putExtra("Res..", Res);
		i.putExtra("Bitrate..", Bitrate);
		i.putExtra("Abitrate..", Abitrate);
		i.putExtra("Rate..", Rate);
		i.putExtra("Channel..", Channel);
		i.putExtra("Vcodec..", Vcodec);
		i.putExtra("Acodec..", Acodec);
		i.putExtra("SelectOperation..", SelectOperation);
		
		con.startService(i);
		
		//Setting shared pref for current running process
		SharedPref.setPreferencesPath(con, SharedPref.inputfilepath_string, videoPath);
		// The range length is stored as a long; for example min 5000 and max 20000 store 15000.
		SharedPref.setPreferences(con, SharedPref.TotalTime_string, (long) (maxtime - mintime));
		
	}

	/**
	 * Types 6 to 9 write an .mp4 into CompressVideo and type 10 writes into ConvertVideo with the
	 * chosen Format. Any other type leaves ofile unchanged. The directory is created when it is
	 * missing.
	 */
	void outputvideopath() {
		
		if (type == 6 || type == 7 || type == 8 || type == 9) {
			File mediaStorageDir = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (System.getenv("SECONDARY_STORAGE") != null) {
                    mediaStorageDir  = new File(System.getenv("SECONDARY_STORAGE") + "/"+"VideoEditors/CompressVideo");
                    File external_Storage_File = new File(System.getenv("SECONDARY_STORAGE"));
                    // Below 150,000,000 free bytes on secondary storage, the primary external
                    // storage is used instead.
                    if(external_Storage_File.getFreeSpace() < 150000000 ){
                        mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/CompressVideo");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdirs();
                        }
                    }else{
                        // The primary external storage is also used when the secondary-storage
                        // directory is missing and cannot be created.
                        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                            mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/CompressVideo");
                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();
                            }
                        }
                    }
                }else{
                    mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/CompressVideo");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                }
            } else {

                mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/CompressVideo");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
            }
			// The file is named "VideoEditor" followed by the current time in milliseconds, for
			// example VideoEditor<millis>.mp4.
			ofile = mediaStorageDir.getAbsolutePath() + "/" + "VideoEditor" + System.currentTimeMillis() + ".mp4";
		} 
		else if (type == 10) {

			File mediaStorageDir = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (System.getenv("SECONDARY_STORAGE") != null) {
                    mediaStorageDir  = new File(System.getenv("SECONDARY_STORAGE") + "/"+"VideoEditors/ConvertVideo");
                    File external_Storage_File = new File(System.getenv("SECONDARY_STORAGE"));
                    if(external_Storage_File.getFreeSpace() < 150000000 ){
                        mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/ConvertVideo");
                        if (!mediaStorageDir.exists()) {
                            mediaStorageDir.mkdirs();
                        }
                    }else{
                        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                            mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/ConvertVideo");
                            if (!mediaStorageDir.exists()) {
                                mediaStorageDir.mkdirs();
                            }
                        }
                    }
                }else{
                    mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/ConvertVideo");
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                }
            } else {

                mediaStorageDir  = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"VideoEditors/ConvertVideo");
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
            }

			// Format is appended as it is, so it must carry its own dot, like the default ".mp4".
			ofile = mediaStorageDir.getAbsolutePath() + "/" + "VideoEditor" + System.currentTimeMillis() + Format;
		}
	}

	/**
	 * Kills each running service process whose name contains the marker string, leaving id set to
	 * the last pid killed. It then sleeps one second; all exceptions, including an interrupt, are
	 * swallowed.
	 */
	public void killprocess() {
		try {

			ActivityManager actvityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> procInfos = actvityManager.getRunningServices(1000);
			for (int i = 0; i < procInfos.size(); i++) {
				if (procInfos.get(i).process.contains("conandcom")) {
					id = procInfos.get(i).pid;

					android.os.Process.killProcess(id);
				}
			}
			Thread.sleep(1000);
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps 75%, 50% or 25% of the bitrate for types 6, 7 and 8, and returns any other type's
	 * value unchanged. The result is truncated: 1500001 with type 7 gives 750000.
	 */
	public long bitSet(long bitrate) {

		if (staticVariables.logAreOpen)
			Log.e("bitSet", "value of bit in bitSet is " + bitrate);

		double bitF = bitrate;
		if (type == 6) {
			bitF = bitrate * 0.75f;
		} else if (type == 7) {
			bitF = bitrate * 0.50f;
		} else if (type == 8) {
			bitF = bitrate * 0.25f;
		}
		if (staticVariables.logAreOpen)
			Log.e("bitSet", "value of bitFinal" + bitF);

		return (long) bitF;
	}

	/**
	 * For type 9 the band depends on the custom bitrate as a share of the input bitrate: 25–50%
	 * gives 75% width, 12.5–25% gives 50% and up to 12.5% gives 25%. Example: input 4000000 and
	 * custom 800000 (20%) turn width 1920 into 960. An exact boundary such as 25% falls into the
	 * earlier, wider band. Above 50%, or for any type outside 6–9, the result is 0.
	 */
	public int widthSet(int width) {
		double BitF = 0;
		if (type == 6) {
			BitF = width * 0.75f;
		} else if (type == 9 && (bitrateCustomCompress <= bitofInputVideolong * 0.50f && bitrateCustomCompress >= bitofInputVideolong * 0.25f)) {
			BitF = width * 0.75f;
		}

		else if (type == 7) {
			BitF = width * 0.50f;
		} else if (type == 9 && (bitrateCustomCompress <= bitofInputVideolong * 0.25f && bitrateCustomCompress >= bitofInputVideolong * 0.125f)) {
			BitF = width * 0.50f;
		}

		else if (type == 8) {
			BitF = width * 0.25f;
		} else if (type == 9 && (bitrateCustomCompress <= bitofInputVideolong * 0.125f)) {
			BitF = width * 0.25f;
		}

		width = (int) BitF;
		return width;
	}

	public String resolution(String width) {
		// In the ffmpeg scale filter, -1 as the height keeps the aspect ratio, so "960" gives
		// "scale=960:-1".
		return "scale=" + width + ":-1";
	}

	public String resolutionConvert(String width) {
		return "scale=" + width;
	}

	/**
	 * Returns the text before the last colon, so "1280:720" gives "1280"; a value with no colon,
	 * such as "Auto Select", gives null.
	 */
	String GetWidthFromResolution(String resolution) {
		
		String selectedResolutionWidth;
		
		if(resolution.contains(":"))
			selectedResolutionWidth = resolution.substring(0, resolution.lastIndexOf(":"));
		else
			return null;

		return selectedResolutionWidth;
	}
	
	/**
	 * Returns the text after the last dot, so "/a/b.mp4" gives "mp4"; with no dot, lastIndexOf
	 * returns -1 and the whole string comes back.
	 */
	public String getFileExt(String fileName) {
		return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
	}
	
	/**
	 * The media scanner is given the screen of the current operation as its context, falling back
	 * to FirstActivity; any exception from the scan call is ignored.
	 */
	private void scanMediaCard(String fileLoc) {
		Activity activity = FirstActivity.context;

		if (FirstActivity.SelectOperation == 3) {

			activity = ActivityCompress.context;

		} else if (FirstActivity.SelectOperation == 4) {

			activity = ActivityConvert.context;
		}
		try {
			MediaScannerConnection.scanFile(activity, new String[] { fileLoc }, null, new MediaScannerConnection.OnScanCompletedListener() {
				
				@Override
				public void onScanCompleted(String path, Uri uri) {
					if(staticVariables.logAreOpen)
						Log.e("startffmpegProcess", "Scan Completed" + path);
				}
			});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Keeps the value from the last out_time_ms line in the file, while line ends up holding the
	 * file's final line, which is the only one checked for "progress=end".
	 */
	public void readFile(String filePath){
		
		 try {
			 
			String line="";
			String [] str = {""};
			  
			File f = new File(filePath); 
			Scanner s = new Scanner(f);      
			while (s.hasNextLine()) {
			     line=s.nextLine();
			     
			    if( line.contains("out_time_ms")){
			    	str =line.split("=");
			    }   
			}
			s.close();
			   
			// A line "out_time_ms=1234567" gives "1234567". If no such line exists, str[1] throws
			// and the catch skips the rest, so substring keeps its old value and the file is not
			// emptied.
			substring = str[1];
			  
			Progressing(substring);
				
			if( line.contains("progress=end")) flag_complete = false;
		    
			freefile();

		 }
		 catch (Exception e) {
		 }
	}
	
	/**
	 * Ignores its argument and returns the current static substring.
	 */
	public static String Progressing(String s){
		return substring;   
	
	}
	
	/**
	 * Empties the same progress file that the polling loop reads, so each read sees only lines
	 * written since the previous one; errors are ignored.
	 */
	public void freefile(){
	    try{	
		    PrintWriter pw = new PrintWriter(new File(FFmpegBroadCastReciever.getVideoTextFilePath1()));
		    pw.write("");
		    pw.close();
		}
		catch(Exception e){
				
		}
	 }
	
	/**
	 * Builds a rotate.txt path under "Video Changer/Rotated Videos" and creates the directory,
	 * using the same secondary-storage fallback as outputvideopath; the polling loop reads
	 * FFmpegBroadCastReciever's path, not this one.
	 */
	public static  String getVideoTextFilePath(){
		File file=null;

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {

			if (System.getenv("SECONDARY_STORAGE") != null) {
				String SECONDARY_STORAGE = System.getenv("SECONDARY_STORAGE");

				File endersDirectoryFile = new File(SECONDARY_STORAGE + "/" + "Video Changer/Rotated Videos");
				File external_Storage_File = new File(System.getenv("SECONDARY_STORAGE"));

				if (external_Storage_File.getFreeSpace() < 150000000) {

					file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + "Video Changer/Rotated Videos");

					if (!file.exists()) file.mkdirs();


				} else if (!endersDirectoryFile.exists() && !endersDirectoryFile.mkdirs()) {

					file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Video Changer/Rotated Videos");
					if (!file.exists()) file.mkdirs();

				}else file = endersDirectoryFile;


			} else {
				file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Video Changer/Rotated Videos");
				if (!file.exists()) file.mkdirs();

			}

		} else {
			file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Video Changer/Rotated Videos");
			if (!file.exists()) file.mkdirs();

		}
		return file.getAbsolutePath() + "/" + "rotate"+".txt";

	}

}
