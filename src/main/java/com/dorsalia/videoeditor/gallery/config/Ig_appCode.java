package com.dorsalia.videoeditor.gallery.config;

import android.content.Intent;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.activity.ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.BgOverlayActivity;
import com.dorsalia.videoeditor.activity.FirstActivity;
import com.dorsalia.videoeditor.activity.TextPreviewActivity;
import com.dorsalia.videoeditor.activity.TrimVideoActivity;
import com.dorsalia.videoeditor.activity.VidSpeedActivity;
import com.dorsalia.videoeditor.activity.VideoToMp3Activity;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.gallery.Ig_BucketEntry;
import com.dorsalia.videoeditor.gallery.Ig_GalleryActivityNew;
import com.dorsalia.videoeditor.gallery.Ig_MediaModel;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * What the gallery hands on to the rest of the app: the tool screen a picked clip opens (by the
 * gallery's "flag"), and the ad checks.
 */
public class Ig_appCode {

    /**
     * A clip tapped in the grid opens the screen of the tool named by main.isHalfviewVisibleflag.
     * "Mergevideo" and "AddAudio" are handled by the grid adapter before this is called.
     */
    public static void selectOnevideo(String vidp, int position, Ig_GalleryActivityNew main) {
        if (main.isHalfviewVisibleflag.equals("trimvideo")) {


            Intent trim=new Intent(main,TrimVideoActivity.class);
            trim.putExtra("videouri", vidp);
            main.startActivity(trim);

        } else if (main.isHalfviewVisibleflag.equals("videotomp3")) {
            Intent vmp3=new Intent(main,VideoToMp3Activity.class);
            vmp3.putExtra("videouri", vidp);
            main.startActivity(vmp3);

        } else if (main.isHalfviewVisibleflag.equals("videospeed")) {

            // This screen reads the path under "VideoPath". Every other screen here
            // reads it under "videouri".
            Intent videospeedintent=new Intent(main,VidSpeedActivity.class);
            videospeedintent.putExtra("VideoPath", vidp);
            main.startActivity(videospeedintent);

        }
        else if (main.isHalfviewVisibleflag.equals("filter")) {
            Intent filter=new Intent(main,BgOverlayActivity.class);
            filter.putExtra("videouri", vidp);
            main.startActivity(filter);

        }
        else if (main.isHalfviewVisibleflag.equals("textonvideo")) {

            Intent textActivity=new Intent(main,TextPreviewActivity.class);
            textActivity.putExtra("videouri", vidp);
            main.startActivity(textActivity);

        }

        else if (main.isHalfviewVisibleflag.equals("Effect")) {
            Intent filter=new Intent(main,ActivityEffect_Apply.class);
            filter.putExtra("videouri", vidp);
            main.startActivity(filter);

        }
        else if (main.isHalfviewVisibleflag.equals("Compressvideo")) {


            Intent filter=new Intent(main,ActivityCompress.class);
            filter.putExtra("videouri", vidp);
            main.startActivity(filter);

        } else if (main.isHalfviewVisibleflag.equals("Convertvideo")) {


            Intent filter=new Intent(main,ActivityConvert.class);
            filter.putExtra("videouri", vidp);
            main.startActivity(filter);

        }
    }

    /**
     * A recording of at least one second opens the screen of the tool named by the flag.
     * "Mergevideo" and "" are handled by the gallery before this is called.
     */
    public static void selectOnevideobyCamera(String videoPath, Ig_GalleryActivityNew act, String isHalfviewVisibleflag) {
        Intent i = null;
        if (isHalfviewVisibleflag.equals("videotomp3")) {
            i = new Intent(act, VideoToMp3Activity.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);
        }

        else if (isHalfviewVisibleflag.equals("trimvideo")) {
            i = new Intent(act, TrimVideoActivity.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);
        }

        else if (isHalfviewVisibleflag.equals("videospeed")) {

            i = new Intent(act, VidSpeedActivity.class);
            i.putExtra("VideoPath", videoPath);
            act.startActivity(i);
        }

        else if (isHalfviewVisibleflag.equals("textonvideo")) {

            i = new Intent(act, TextPreviewActivity.class);
            i.putExtra("VideoPath", videoPath);
            act.startActivity(i);

        }
        else if (isHalfviewVisibleflag.equals("Effect")) {

            i = new Intent(act, ActivityEffect_Apply.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);

        } else if (isHalfviewVisibleflag.equals("filter")) {

            i = new Intent(act, BgOverlayActivity.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);

        } else if (isHalfviewVisibleflag.equals("Compressvideo")) {

            i = new Intent(act, ActivityCompress.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);

        } else if (isHalfviewVisibleflag.equals("Convertvideo")) {

            i = new Intent(act, ActivityConvert.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);

        } else if (isHalfviewVisibleflag.equals("AddAudio")) {

            i = new Intent(act, AddMusicActivity.class);
            i.putExtra("videouri", videoPath);
            act.startActivity(i);

        }
    }

    /**
     * A native ad goes into the folder list only for non-purchasers who are online, with the
     * setting on and at least one folder.
     */
    public static boolean showfacebookAdsInputGallaryoutside(ArrayList<Ig_BucketEntry> list, Ig_GalleryActivityNew act, FFmpegSettings setting) {
        boolean is_purchase = AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(act, AdFlags.purchaseFlag, "InApp"));
        return !is_purchase && FirstActivity.isOnline(act) && setting.get_Gallery_activity_native() && list.size() >= 1;
    }

    /**
     * The same check for the clips of a folder, with the inside-gallery setting.
     */
    public static boolean showfacebookAdsInputGallaryinside(ArrayList<Ig_MediaModel> videoItems, Ig_GalleryActivityNew act, FFmpegSettings setting) {
        boolean is_purchase = AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(act, AdFlags.purchaseFlag, "InApp"));
        return !is_purchase && FirstActivity.isOnline(act) && setting.get_Gallery_Inside_activity_native() && videoItems.size() >= 1;
    }

    /**
     * Back in the single-pick gallery types; these load no ads of their own in this app.
     */
    public static void loadAdsOnGalleryBackpressed(FFmpegSettings setting, int isBucketload) {
    }

    /**
     * Leaving the gallery shows the back interstitial.
     */
    public static void showInterstitialBackInsideGallery(Ig_GalleryActivityNew act) {
        AdSettingsGoogle.ShowingAd(act, 304, false, "Back_Gallary_Activity", false);
    }

    /**
     * Photos to video ("PicsVideo") has no screen in this app, so a photo selection goes nowhere.
     */
    public static void selectMultiImageforPicsvideo(String complete_uri, List<String> imageuri, int dimension, Ig_GalleryActivityNew act) {
    }

    /**
     * Photos to video keeps no list of its own here; nothing to clean up.
     */
    public static void cleanUpListifNullforPicsvideo(Ig_GalleryActivityNew act) {
    }

    /**
     * Photos to video keeps no list of its own here, so no photo is selected beforehand.
     */
    public static int DisplayThumbnailsActualBitmapListSizeforPicsvideo() {
        return 0;
    }
}
