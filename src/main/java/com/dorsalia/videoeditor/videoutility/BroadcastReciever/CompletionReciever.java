/*
 * Handles the broadcast sent when a video job finishes. It records the output and input video
 * paths and saves the output path in preferences. It raises this class's completion flag and the
 * FFmpeg receiver's flag, then stores the job's success value in the settings. When that value is
 * 3, it shows a failure toast, closes the progress screen and deletes the output file, before
 * releasing FFmpeg resources.
 */
package com.dorsalia.videoeditor.videoutility.BroadcastReciever;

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
import com.dorsalia.videoeditor.videoutility.staticthings.staticVariables;

import java.io.File;

public class CompletionReciever extends BroadcastReceiver {
    /**
     * Set to true on every matching broadcast and never cleared in this class.
     */
    public static boolean FFmpegResultFlag;
   //Global static variable
    public static String rotVideoPath,videoPath;
    //FFmpegSettings class object //responsible for setting all setting values
    FFmpegSettings settings;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Only broadcasts carrying the custom completion action are handled; any other action
        // skips all work, including the resource release.
        if(action.equals(staticVariables.CUSTOM_INTENT))
        {
            //settings class instance
            settings = FFmpegSettings.getSettings(context);
             //auto rotated video path
             rotVideoPath =  intent.getStringExtra("PathofOutputVideo");
            // remember the output video path
            SharedPref.setPreferencesPath(context,SharedPref.outputfilepath_string, rotVideoPath);

             videoPath =  intent.getStringExtra("PathofInputVideo");

             // Falls back to 0 when the sender did not put this extra.
             int SuccessCounterValue = intent.getIntExtra("SuccessCounterValue", 0);
            if(staticVariables.logAreOpen){Log.e("Service 4","value of rotVideoPath"+rotVideoPath +"success counter"+SuccessCounterValue);
                Log.e("Service 4","value of videoPath"+videoPath );}
            FFmpegResultFlag = true;
            // The progress screen's loop ends on this one; it may miss "progress=end" in the file.
            FFmpegBroadCastReciever.FFmpegResultFlag = true;
            settings.SetSuccessFlagVideo(SuccessCounterValue);

           // The value is read back from settings after being stored, so 3 here means the job just
           // reported failure.
           if(settings.getSuccessFlagVideo()==3)
           {
               Toast.makeText(context,context.getResources().getString(R.string.video_failed_toast),Toast.LENGTH_SHORT).show();
               if(progressShowActivity.context!=null)
               {
                   progressShowActivity.context.finish();
               }
               try{
                   // The path comes back from the preference saved above, which holds the current
                   // output video; any exception while deleting is swallowed so the release below
                   // still runs.
                   File filepath = new File (SharedPref.getPreferencesPath(context,SharedPref.outputfilepath_string));
                   if (filepath.exists()) {
                       filepath.delete();
                   }
               }catch(Exception e){

               }
           }

            //calling freeFile to free memory from Ffmpeg library
            FFmpegBroadCastReciever.freeFile();
        }
    }
}
