/*
 * Holds the output gallery's static setup: the folder substrings each editing tool saves into, the
 * ordered tab titles, and a factory that builds a new fragment for each tab position. The titles
 * added by addFragmentsinArraylist and the cases in getfragment share one order, so index 0 "All"
 * gives Fragment_All and index 10 "Converted" gives Fragment_ConvertedVideo. Reordering one
 * without the other puts the wrong fragment under a tab. The ad helpers combine the purchase
 * preference, connectivity and FFmpegSettings flags to decide whether the gallery shows ads.
 */
package com.dorsalia.videoeditor.outputGallery.config;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentAll.Fragment_All;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentAudio.Fragment_VideoToMp3;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_AddAudio;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_CompressVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_ConvertedVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_EffectVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_FilterVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_MergeVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_TextOnVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_TrimVideo;
import com.dorsalia.videoeditor.outputGallery.fragments.fragmentVideo.Fragment_VideoSpeed;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class configureOutputLibrary {

	/**
	 * Raw list of tab titles, filled only by addFragmentsinArraylist, so it stays empty until that
	 * method has run.
	 */
	public static ArrayList fragmentsArrayList = new ArrayList();

	/**
	 * Used as a substring pattern: Fragment_All wraps this root value in % wildcards, so its query
	 * matches every path containing "VideoEditors", which includes each tool subfolder listed
	 * below.
	 */
	public static String fragmentAllAudioVideo = "VideoEditors";
	public static String fragmentAddAudio = "VideoEditors/AddAudio";
	public static String fragmentEffectVideo = "VideoEditors/OverlayVideo";
	public static String fragmentFilterVideo = "VideoEditors/EffectsVideo";
	public static String fragmentTextOnVideo = "VideoEditors/TextOnVideo";
	public static String fragmentTrimVideo = "VideoEditors/TrimVideo";
	public static String fragmentMergeVideo = "VideoEditors/VideoMerge";
	public static String fragmentVidSpeedVideo = "VideoEditors/VideoSpeed";
	public static String fragmentVideotoAudio = "VideoEditors/VideoTomp3";
	public static String fragmentCompressVideo = "VideoEditors/CompressVideo";
	public static String fragmentConvertedVideo = "VideoEditors/ConvertVideo";

	public static void addFragmentsinArraylist() {
		// Clearing first lets the method be called again without duplicating titles; afterwards
		// the list always holds exactly 11 entries.
		fragmentsArrayList.clear();
		fragmentsArrayList.add("All");
		fragmentsArrayList.add("Trim");
		fragmentsArrayList.add("Merge");
		fragmentsArrayList.add("Filter");
		fragmentsArrayList.add("Video Speed");
		fragmentsArrayList.add("Add Audio");
		fragmentsArrayList.add("Compress");
		fragmentsArrayList.add("Video to mp3");
		fragmentsArrayList.add("Effects");
		fragmentsArrayList.add("Text on Video");
		fragmentsArrayList.add("Converted");

	}

	/**
	 * Positions outside 0 to 10 match no case and return null, so callers must keep pos within the
	 * title list's range. Each call builds a new fragment instance.
	 */
	public static Fragment getfragment(int pos) {
		Fragment frag = null;
		switch (pos) {

		case 0:
			frag = new Fragment_All();
			break;
		case 1:
			frag = new Fragment_TrimVideo();
			break;
		case 2:
			frag = new Fragment_MergeVideo();
			break;
		case 3:
			frag = new Fragment_FilterVideo();
			break;
		case 4:
			frag = new Fragment_VideoSpeed();
			break;
		case 5:
			frag = new Fragment_AddAudio();
			break;
		case 6:
			frag = new Fragment_CompressVideo();
			break;
		case 7:
			frag = new Fragment_VideoToMp3();
			break;
		case 8:
			frag = new Fragment_EffectVideo();
			break;
		case 9:
			frag = new Fragment_TextOnVideo();

			break;
		case 10:
			frag = new Fragment_ConvertedVideo();

			break;

		}
		return frag;
	}

	public static void refFragments() {

	}

	/**
	 * Returns true only when all three checks pass: no purchase is recorded, the activity reports
	 * it is online, and the output-activity native ad setting is on. It reads
	 * ActivityOutputGallery.activityContext, so that static field must be set before this is
	 * called.
	 */
	public static boolean showfacebookAdsOutputGallary(
			ArrayList mGalleryModelList, FFmpegSettings setting,
			List<NativeAd> nativeAds) {
		ActivityOutputGallery ctx = ActivityOutputGallery.activityContext;

		// A stored purchase value that converts to true skips the network and settings checks
		// entirely and yields false.
		if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(
				ctx, AdFlags.purchaseFlag, "InApp"))) {
			if (ctx.isOnline()) {
				if (setting.get_Output_activity_native()) {
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Reads the setting fresh from FFmpegSettings on every call, so later changes to the stored
	 * settings are picked up.
	 */
	public static boolean getmultflagforOutputgallary(Context ctx) {
		boolean MultiFlag = FFmpegSettings.getSettings(ctx).get_Multy_ads_Output();
		return MultiFlag;
	}

	public static int getmultflagCountforOutputgallary(Context ctx) {
		int MultiFlagCount = FFmpegSettings.getSettings(ctx).get_Multy_ads_counter_parse_Output();
		return MultiFlagCount;
	}

	public static void showBannerAndInterstitial(ActivityOutputGallery context) {
		// Passes the output-gallery screen tag "Output_Activity" to AdSettingsGoogle, which
		// decides what to display.
		AdSettingsGoogle.ShowingAd(context, 122, true, "Output_Activity", false);

	}
	
	
	
}
