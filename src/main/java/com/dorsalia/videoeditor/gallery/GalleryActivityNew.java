/*
 * Lets the user pick device videos and passes them on to the app's editing screens, which screen
 * depending on the "flag" string extra. Videos can be browsed by folder or as one flat list, or
 * recorded with the camera. In "Mergevideo" mode, chosen clips gather in the static
 * selectedVideoPathLocal list, shown in a draggable grid whose order is the merge order. A preview
 * panel plays them in sequence, and the merge button hands the paths and TotalTime, the summed
 * clip length in ms, to FFmpegBroadCastReciever. onCreate must run first, since it sets the static
 * navigation reference that the static ad helpers read.
 */
package com.dorsalia.videoeditor.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dorsalia.videoeditor.gallery.config.Ig_appCode;
import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.BgOverlayActivity;
import com.dorsalia.videoeditor.activity.CustomListCutInfo;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.dorsalia.videoeditor.activity.SharedPref;
import com.dorsalia.videoeditor.activity.TextPreviewActivity;
import com.dorsalia.videoeditor.activity.TrimVideoActivity;
import com.dorsalia.videoeditor.activity.VidSpeedActivity;
import com.dorsalia.videoeditor.activity.VideoToMp3Activity;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.BucketEntry;
import com.dorsalia.videoeditor.util.MediaModel;
import com.dorsalia.videoeditor.util.MyResources;
import com.dorsalia.videoeditor.util.Utilities;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;
import com.facebook.ads.NativeAd;

import draglistview.ui.dynamicgrid.DynamicGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own seek bar listener; onCreate registers it on the player's seek bar, so a
 * drag by the user seeks the VideoView.
 */
public class GalleryActivityNew extends Activity implements
	OnPreparedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Adapter over selectedVideoPathLocal, with its column count from R.integer.column_count.
     * Capture and delete build a new adapter and set it on gridView.
     */
    public DragDropGripAdapterNew gridAdaptor;
    /**
     * Draggable merge grid. A long press starts edit mode, and a drop ends it in the drop
     * listener.
     */
    public DynamicGridView gridView;

    public Button videocaptureBtn;
	/**
	 * Folder that camera recordings are written into. Both capture paths set it just before
	 * building the output file name.
	 */
	public File dir;
	public String camVideoFile;
	/**
	 * Output target handed to the camera app. onActivityResult reads the recorded path from this
	 * field, not from the result intent, and onSaveInstanceState keeps it so it survives the
	 * activity being recreated while the camera app is in front.
	 */
	public Uri videoUri;

    public boolean mIsFromVideo;
    /**
     * Trimmed file path of the last camera recording. onActivityResult sets it before measuring
     * the clip.
     */
    public String videoPath;

	/**
	 * The gridview12 GridView. initVideo puts the folder adapter on it and setAdapter puts the
	 * video adapter on it, so whichever ran last decides what it shows.
	 */
	public GridView imagegrid;
	public Spinner gallerySpinner;
	public Gallery_spinner_adapterNew adapter;

	/**
	 * Clips chosen for merging, in merge order. The list is static, so it outlives this activity.
	 * It is cleared in onCreate on a fresh start and whenever the screen is left through the
	 * isBucketload == 1 back path.
	 */
	public static ArrayList<CustomListCutInfo> selectedVideoPathLocal = new ArrayList<CustomListCutInfo>();
	/**
	 * Plain paths copied from selectedVideoPathLocal, in grid order, right before a merge starts.
	 * It is cleared on a fresh onCreate and before each copy.
	 */
	public static ArrayList<String> selectedVideoPath = new ArrayList<String>();
	/**
	 * Request code for the camera intent; onActivityResult handles only this code.
	 */
	public static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 2;

	public LinearLayout myplayerlayout;
     ScrollView scrollView;

	public int BucketId = 0;
	/**
	 * Static, so its value is shared across instances. onCreate sets it to 2, and both back paths
	 * leave the screen only when it equals 1.
	 */
	public static int isBucketload = 2;

	public List<String> Spinnervalue;

	/**
	 * Shared by allVideoShow and initVideo, and each closes it in a finally block. It is never
	 * reused after the method that opened it returns.
	 */
	public Cursor videoCursor;
	public TextView currentPath;
	public TextView tv_videoCounter;
	public Button btnBack;
	public Button mergeDoneButton;
	Button doneButton;
	public RelativeLayout myHalfview;
	/**
	 * Value of the "flag" intent extra. "Mergevideo" turns on the merge panel, and any other
	 * non-empty value sends a camera clip to Ig_appCode. onCreate calls equals on it, so the
	 * starting intent is expected to carry this extra.
	 */
	public String isHalfviewVisibleflag;

	public GridViewAdapterVideoNew mGridAdapterVideo;
	public BucketGridAdapterVideoNew mBucketAdaptervideo;
	public ArrayList<BucketEntry> mBucketEntryList;
	RelativeLayout relativeLayout;
	FrameLayout frameLayout;
	private Handler mHandler;
	Utilities utils; // Declaring objects of Utilities class

	/**
	 * Only creates the spinner's entry list; onCreate fills it with two labels.
	 */
	public GalleryActivityNew() {
		this.Spinnervalue = new ArrayList<String>();
		 currentPosition = 0;
	}

	/**
	 * Index into selectedVideoPathLocal of the clip that is selected or playing. Drag, click,
	 * delete and clip completion all move it.
	 */
	int currentPosition = 0;

	/**
	 * Lists every external video, newest DATE_TAKEN first, in imagegrid. The query has no
	 * selection, so all videos are returned whatever bucketName and bucketId say. Those two are
	 * only passed on to the adapter, and the spinner calls this method with "" and 0.
	 */
	@SuppressWarnings("deprecation")
	private void allVideoShow(String bucketName, int bucketId) {
		String[] proj = { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID };
		try {
			videoCursor = getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null,
					null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

			// The cursor is closed in finally, after setAdapter has copied the paths out, and also
			// when setAdapter throws.
			setAdapter(videoCursor, bucketName, bucketId);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (videoCursor != null)
				videoCursor.close();
		}
	}

	/**
	 * Multiplies the input by the display density and adds 0.5 before the int cast, so the result
	 * is rounded. For example, 15 at density 1.5 gives 22.5 + 0.5 = 23. It reads resources through
	 * the static navigation reference, so it needs onCreate to have run.
	 */
	public static int convertToDp(int sizeInPixel) {
		int value = (int) (sizeInPixel * navigation.getResources().getDisplayMetrics().density + 0.5f);
		return value;
	}


	/**
	 * Returns the shorter side of the screen in pixels, so the result does not change with
	 * rotation. A 1080 by 1920 display gives 1080 in either orientation.
	 */
	private static int getDimension() {
		Display display = navigation.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
		if (screenWidth > screenHeight) {
			return screenHeight;

		} else {
			return screenWidth;
		}
	}

	/**
	 * Builds the folder grid. There is one BucketEntry per row of all external videos, newest
	 * first, with bucket id, bucket name and file path.
	 */
	private void initVideo() {

		String[] proj = { MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DATA};

		videoCursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				MediaStore.Video.Media.DATE_TAKEN + " DESC");

		BucketEntry bucket_entry;
		ArrayList<BucketEntry> list = new ArrayList<BucketEntry>();

		try {
			while (videoCursor != null && videoCursor.moveToNext()) {
				// Indexes 0, 1 and 2 follow the order of proj: bucket id, bucket display name,
				// then DATA.
				String path = videoCursor.getString(2);
				bucket_entry = new BucketEntry(videoCursor.getInt(0),
						videoCursor.getString(1), path, false);

				// A repeat is dropped only when list.contains finds an entry that BucketEntry's
				// equals judges equal.
				if (!list.contains(bucket_entry))
					list.add(bucket_entry);
			}

			// Same grid as the flat video list, so showing folders replaces whatever video adapter
			// it held.
			GridView GridviewFolderName = (GridView) findViewById(R.id.gridview12);
			// getCount is read after the loop, while the cursor is still open. An empty or failed
			// query gives only the toast and sets no adapter.
			if (videoCursor == null || !(videoCursor.getCount() > 0)) {
				Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
			} else {
				mBucketAdaptervideo = new BucketGridAdapterVideoNew(this, 0,
						list, true);
				GridviewFolderName.setAdapter(mBucketAdaptervideo);
				// The purchase state is read from the "InApp" preferences. A native ad goes into
				// the folder grid only when nothing was bought, the device is online, the gallery
				// native setting is on, a cached ad exists and at least one folder was found.
				boolean is_purchase = AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"));
				if(!is_purchase && isOnline() && setting.get_Gallery_activity_native() && MyResources.adObj !=null && list.size()>=1){
					mBucketAdaptervideo.addNativeAd(MyResources.adObj);
				}
				}


		} finally {
			if (videoCursor != null)
				videoCursor.close();
		}

	}

	/**
	 * True only when an active network exists and reports itself connected; a missing network info
	 * counts as offline.
	 */
	private boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Turns the cursor from allVideoShow into MediaModel items for imagegrid. An empty cursor only
	 * shows the no-video toast.
	 */
	private void setAdapter(Cursor videoCursor, String bucketName, int bucketId) {
		if (!(videoCursor.getCount() > 0)) {
			Toast.makeText(this, getResources().getString(R.string.gallery_no_video_toast), Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<MediaModel> videoItems = new ArrayList<MediaModel>();
			for (int i = 0; i < videoCursor.getCount(); i++) {
				videoCursor.moveToPosition(i);
				// The column index is looked up by name, so the order of the projection does not
				// matter here.
				int id = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
				String mimeType = videoCursor.getString(id).toString();
				String matching = ".flv";
				// The suffix test is case-sensitive. For example, with clip.mp4 and old.flv only
				// clip.mp4 is kept, while old.FLV would pass.
				if (!mimeType.endsWith(matching)) {
					videoItems.add(new MediaModel(videoCursor.getString(id)
							.toString(), false));

				}
			}

			mGridAdapterVideo = new GridViewAdapterVideoNew(this, 0, videoItems, false,
					BucketGridAdapterVideoNew.context, bucketName, bucketId);
			imagegrid.setAdapter(mGridAdapterVideo);
			boolean is_purchase = AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"));
			// Same ad conditions as the folder grid, but checked against the inside-gallery native
			// setting and requiring at least one listed video.
			if(!is_purchase && isOnline() && setting.get_Gallery_Inside_activity_native() && MyResources.adObj !=null && videoItems.size()>=1){
				mGridAdapterVideo.addNativeAd(MyResources.adObj);
			}
		}
	}

    /**
     * Loads the ad icon off the main thread, then shows it on the main thread in onPostExecute. If
     * getAdIcon throws, the error is swallowed and null is handed to downloadAndDisplayImage.
     */
    public static void setBitmap(final NativeAd ad, final ImageView imageView) {
        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image res = null;
                try {
                    res = ad.getAdIcon();
                } catch (Exception e) {
                }
                return res;
            }

            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, imageView);
            }
        }.execute();
    }

    /**
     * Static reference to the most recently created instance, set in onCreate. The static ad
     * helpers read gridCol and the window manager through it.
     */
    public static GalleryActivityNew navigation=null;

    /**
     * Fills a grid-cell ad view with title, call to action and icon, then registers the view for
     * ad clicks.
     */
    public static void inflateAdGrid(NativeAd ad, View view, final Context con) {
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        Button btnConnect = (Button) view.findViewById(R.id.nativeAdCallToAction);
        btnConnect.setText(ad.getAdCallToAction());
        btnConnect.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(ad.getAdTitle());
        setBitmap(ad, nativeAdIcon);

        // The icon is a square sized from the shorter screen side. With a 1080 px side and gridCol
        // 2 it is 1080 / 2 - 30 = 510 px; with gridCol 3 it is 1080 / 3 = 360 px, with no margin
        // taken off.
        if(navigation.gridCol==2) {
            nativeAdIcon.getLayoutParams().width = (int) (getDimension() / navigation.gridCol - 30);
            nativeAdIcon.getLayoutParams().height = (int) (getDimension() / navigation.gridCol - 30);
        }else{
            nativeAdIcon.getLayoutParams().width = (int) (getDimension() / navigation.gridCol );
            nativeAdIcon.getLayoutParams().height = (int) (getDimension() / navigation.gridCol );
        }

        ad.registerViewForInteraction(view);
    }

    /**
     * List-row form of the ad, which also fills the body text. The icon is a quarter of the
     * shorter screen side, for example 270 px on a 1080 px side.
     */
    public static void inflateAdList(NativeAd ad, View view, final Context con) {
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
        Button btnConnect = (Button) view.findViewById(R.id.nativeAdCallToAction);


        btnConnect.setText(ad.getAdCallToAction());
        btnConnect.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(ad.getAdTitle());
        nativeAdBody.setText(ad.getAdBody());
        setBitmap(ad, nativeAdIcon);

        nativeAdIcon.getLayoutParams().width = (int) (getDimension() / 4);
        nativeAdIcon.getLayoutParams().height = (int) (getDimension() / 4);

        ad.registerViewForInteraction(view);
    }

	/**
	 * Shown by onActivityResult when a recording is shorter than 1000 ms or its length could not
	 * be read. "Yes" starts a new capture into a fresh file; "No" just closes the dialog.
	 */
	public void alertDialogCamera() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setMessage("Pl.Record another video. Video should be more than 1 second.");
		builder.setCancelable(false);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						/* Create a Directory for saving images or media */
						String path = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + ("/Videditor_CamCapture");
						dir = new File(path);

						// Create the storage directory if it does not exist
						if (!dir.exists()) {
							if (!dir.mkdirs()) {
							}
						}
						// The file name carries currentTimeMillis, so each capture gets a new
						// file.
						camVideoFile = dir.getAbsolutePath() + "/Vid_Cam"
								+ System.currentTimeMillis() + ".mp4";

						File saveVideoToThisFile = new File(camVideoFile);
						Intent intent = new Intent(
								MediaStore.ACTION_VIDEO_CAPTURE);
						// The URI is kept in the field because onActivityResult takes the recorded
						// path from it. This capture sets no package on the intent, unlike the
						// camera button.
						videoUri = Uri.fromFile(saveVideoToThisFile);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

                        startActivityForResult(intent,CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
						dialog.cancel();
					}
				});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.setIcon(R.drawable.info);
		alertDialog.show();
	}

	/**
	 * Divides by densityDpi / 160. For example, 300 px at 480 dpi gives 300 / 3 = 100.
	 */
	public float convertPixelsToDp(float px, Context context) {

		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		float value = px / ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return value;
	}

	/**
	 * Deletes the files directly inside .videoseg on external storage. Nested directories are not
	 * walked into. onCreate calls it once at the end.
	 */
	public void deleteMergeDir() {
		final File dir = new File(Environment.getExternalStorageDirectory()
				+ "/.videoseg");
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete();
			}
		}
	}

	/**
	 * Removes one clip from the merge list and subtracts its length from TotalTime. If the length
	 * cannot be read, TotalTime stays unchanged. The grid adapter is then rebuilt over the shorter
	 * list.
	 */
	public void deleteMergeSegment(int position) {
		CustomListCutInfo cm = selectedVideoPathLocal.remove(position);
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try{
			retriever.setDataSource(cm.getSegmentname());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			long dur = Long.parseLong(duration);
			TotalTime -= dur;
		}catch(Exception e){

		}finally{
			try{
				retriever.release();
			}catch(Exception e){
			}
		}

		gridAdaptor = null;
		gridAdaptor = new DragDropGripAdapterNew(
				GalleryActivityNew.this, selectedVideoPathLocal, getResources()
				.getInteger(R.integer.column_count));
		gridView.setAdapter(gridAdaptor);
		tv_videoCounter.setText(" " + selectedVideoPathLocal.size() + " Clip");
		gridAdaptor.notifyDataSetChanged();
		// Keeps currentPosition on a valid clip. With 4 clips, playing index 2: deleting 0 moves
		// it to 1, the same clip. Deleting 2 leaves it at 2, now the clip that was at 3. With 3
		// clips, playing the last: deleting it leaves 2, which the size check below resets to 0.
		if (currentPosition <= selectedVideoPathLocal.size()) {
			if (position < currentPosition) {
				currentPosition -= 1;
			} else if (position == currentPosition) {

				if (position > selectedVideoPathLocal.size()) {
					currentPosition = 0;
				}
			}
			if (currentPosition <= 0) {
				currentPosition = 0;
			}

		} else {
			currentPosition = 0;
		}

		if (currentPosition >= selectedVideoPathLocal.size()) {
			currentPosition = 0;
		}
		// The done button is hidden only while the preview panel is up, so this restarts playback
		// there only.
		if (!doneButton.isShown()) {
			if (currentPosition < selectedVideoPathLocal.size())
				videoPlayerShow(selectedVideoPathLocal.get(currentPosition).getSegmentname(), currentPosition);
		}

		// When the last clip is removed during preview, the screen goes back to browsing mode and
		// reloads the folder grid.
		if (selectedVideoPathLocal.size() <= 0) {
			if (myplayerlayout.isShown()) {
				if (videoview != null) {

					videoview.stopPlayback();
				}
				myplayerlayout.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				tv_videoCounter.setVisibility(View.VISIBLE);
				imagegrid.setVisibility(View.VISIBLE);
				videocaptureBtn.setVisibility(View.VISIBLE);
				mergeDoneButton.setVisibility(View.GONE);
				initVideo();

				gallerySpinner.setVisibility(View.VISIBLE);

				gallerySpinner.setSelection(adapter.getCount() - 1);
				if (isHalfviewVisibleflag.equals("Mergevideo")) {
					currentPath.setText(getResources().getString(R.string.GalleryTextMerge)
							.toUpperCase());
				} else {
					currentPath.setText(getResources().getString(R.string.GalleryText)
							.toUpperCase());
				}
			}
		}
	}

	/**
	 * Returns the package of the first installed app that has the FLAG_SYSTEM bit set and a label
	 * equal to "Camera", ignoring case. FLAG_SYSTEM is bit value 1, so the == 1 test checks that
	 * bit. Returns the empty string when nothing matches.
	 */
	public String getCamPackage(){
		PackageManager pm = getPackageManager();
		String packageName="";
		List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (int i = 0; i < applications.size(); i++) {
			if ((applications.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				if(applications.get(i).loadLabel(pm).toString().equalsIgnoreCase("Camera")){
					packageName = applications.get(i).packageName;
					break;
				}
			}

		}
		return packageName;
	}

	/**
	 * Handles only the camera request. RESULT_OK measures the recording, RESULT_CANCELED shows a
	 * cancel toast, and any other result shows a failure toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// The path comes from the URI given as EXTRA_OUTPUT, not from data, so it depends
				// on videoUri having been set, or restored from the saved state.
				videoPath = videoUri.getPath().trim();


				Intent i = null;
				long dur = 0;
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {

					retriever.setDataSource(videoPath);
					String duration = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					dur = Long.parseLong(duration);
				} catch (Exception e) {

				} finally {
					try {
						retriever.release();
					} catch (Exception e) {
					}
				}
				// dur stays 0 when the metadata read fails, so an unreadable file is treated like
				// a too-short one. For example, 850 ms leads to alertDialogCamera, while 1000 ms
				// is accepted.
				if (dur >= 1000) {
					if (isHalfviewVisibleflag.equals("Mergevideo")) {
						// Only clips accepted into the merge list count toward TotalTime.
						TotalTime += dur;

						// Both branches add the clip and rebuild the adapter the same way. The
						// second CustomListCutInfo argument is currentTimeMillis cast to int,
						// which keeps only the low 32 bits.
						if(gridAdaptor!=null){

							gridAdaptor=null;
							selectedVideoPathLocal.add(new CustomListCutInfo(
									videoPath, (int) System
									.currentTimeMillis()));
							gridAdaptor = new DragDropGripAdapterNew(
									GalleryActivityNew.this,
									selectedVideoPathLocal, getResources()
									.getInteger(R.integer.column_count));
							gridView.setAdapter(gridAdaptor);
							tv_videoCounter.setText(" "
									+ selectedVideoPathLocal.size() + " Clip");
							gridAdaptor.notifyDataSetChanged();

						}
						else{
							selectedVideoPathLocal.add(new CustomListCutInfo(
									videoPath, (int) System
									.currentTimeMillis()));
							gridAdaptor = new DragDropGripAdapterNew(
									GalleryActivityNew.this,
									selectedVideoPathLocal, getResources()
									.getInteger(R.integer.column_count));
							gridView.setAdapter(gridAdaptor);
							tv_videoCounter.setText(" "
									+ selectedVideoPathLocal.size() + " Clip");
							gridAdaptor.notifyDataSetChanged();
						}


					}

					else if (!isHalfviewVisibleflag.equals("")) {
						// The other tools' screens: the dispatch now stands in Ig_appCode.
						Ig_appCode.selectOnevideobyCamera(videoPath, this, isHalfviewVisibleflag);
					}
				} else {
					alertDialogCamera();

				}
			} else if (resultCode == RESULT_CANCELED) {
				// Video recording cancelled.
				Toast.makeText(this,
						getResources().getString(R.string.gallery_recording_cancle),
						Toast.LENGTH_LONG).show();
			} else {
				// Failed to record video.
				Toast.makeText(this, getResources().getString(R.string.gallery_recording_failed),
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Back works in three steps. In preview mode it returns to browsing. When isBucketload is 1 it
	 * clears the merge list, asks for an ad and leaves. Otherwise it reloads the folder grid and
	 * stays.
	 */
	@Override
	public void onBackPressed() {
		if (myplayerlayout.isShown()) {
			if (videoview != null) {
				videoview.stopPlayback();
			}
			myplayerlayout.setVisibility(View.GONE);
			imagegrid.setVisibility(View.VISIBLE);
			videocaptureBtn.setVisibility(View.VISIBLE);
			mergeDoneButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
			tv_videoCounter.setVisibility(View.VISIBLE);
			initVideo();
			gallerySpinner.setVisibility(View.VISIBLE);
			gallerySpinner.setSelection(adapter.getCount() - 1);
			// Unlike the other paths, this label is not upper-cased and does not use the merge
			// title.
			currentPath.setText(getResources().getString(R.string.GalleryText));
		} else if (isBucketload == 1) {
			selectedVideoPathLocal.clear();
            AdSettingsGoogle.ShowingAd(this,304,false,"Back_Gallary_Activity",false);
            super.onBackPressed();
		}

		else {

			initVideo();
			gallerySpinner.setVisibility(View.VISIBLE);
			gallerySpinner.setSelection(adapter.getCount() - 1);
			if (isHalfviewVisibleflag.equals("Mergevideo")) {
				currentPath.setText(getResources().getString(R.string.GalleryTextMerge)
						.toUpperCase());
			} else {
				currentPath.setText(getResources().getString(R.string.GalleryText)
						.toUpperCase());
			}
		}

	}

	/**
	 * The order of calls matters here. navigation and setting are set before initVideo and the ad
	 * helpers use them, and the views are looked up before the listeners that use them are
	 * attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_gallery_new);
        navigation = this;
        setting = FFmpegSettings.getSettings(this);
        AdSettingsGoogle.ShowingAd(this, 104, true, "Gallary_Activity",false);
		// Column count read by inflateAdGrid through navigation; it replaces the default of 2.
		gridCol = getResources().getInteger(R.integer.column_count_outputlist);
		// A fresh start clears both static lists. On recreation the static list may still hold
		// clips from the same process, and TotalTime is restored only when it does, so the sum
		// matches the list.
		if (savedInstanceState == null) {
			selectedVideoPath.clear();
			selectedVideoPathLocal.clear();
		} else {
			videoUri = savedInstanceState.getParcelable("videoUri");
			if (!selectedVideoPathLocal.isEmpty())
				TotalTime = savedInstanceState.getLong("TotalTime");
		}
		myHalfview = (RelativeLayout) findViewById(R.id.halfview);
		tv_videoCounter = (TextView) findViewById(R.id.tv_videoCounter);
		Spinnervalue.add(getResources().getString(R.string.VideogalleryStirng));
		Spinnervalue.add(getResources().getString(R.string.FolderString));
		videocaptureBtn= (Button) findViewById(R.id.cameraBtn);
		mergeDoneButton= (Button) findViewById(R.id.mergeDoneBtn);
		isHalfviewVisibleflag = getIntent().getStringExtra("flag");
		doneButton= (Button) findViewById(R.id.doneBtn);
		relativeLayout= (RelativeLayout) findViewById(R.id.relative1);
		frameLayout= (FrameLayout) findViewById(R.id.framelayout);
		setTopFont();
		myplayerlayout = (LinearLayout) findViewById(R.id.player_layout);
		utils = new Utilities();
		videoview = (VideoView) findViewById(R.id.videoView1);
		Play_pause = (Button) findViewById(R.id.play_pause);
		seekbar = (SeekBar) findViewById(R.id.mplayer_seekbar);

		cuurenpos = (TextView) findViewById(R.id.mplayer_curpos);
		maxpos = (TextView) findViewById(R.id.mplayer_maxpos);

		seekbar.setOnSeekBarChangeListener(this);
		// Toggles the merge panel's height by 300 layout pixels. viewSize records which state is
		// active: 1 means enlarged.
		btnViewSize= (Button) findViewById(R.id.btnViewSizeChange);
		btnViewSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(viewSize==0){
					viewSize=1;
					btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_doun);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
					params.height=params.height+(300);
					myHalfview.setLayoutParams(params);
				}else{
					viewSize=0;
					btnViewSize.setBackgroundResource(R.drawable.thumb_output_segment_bg_up);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myHalfview.getLayoutParams();
					params.height=params.height-(300);
					myHalfview.setLayoutParams(params);
				}

			}
		});

		// Opens the preview panel only with two or more clips, and starts playing the clip at
		// currentPosition.
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (selectedVideoPathLocal.size() >= 2) {

					myplayerlayout.setVisibility(View.VISIBLE);
					gallerySpinner.setVisibility(View.GONE);
					imagegrid.setVisibility(View.GONE);
					currentPath.setText(getResources()
							.getString(R.string.MergeVideo).toUpperCase());
					doneButton.setVisibility(View.GONE);
					tv_videoCounter.setVisibility(View.GONE);
					mergeDoneButton.setVisibility(View.VISIBLE);
					videocaptureBtn.setVisibility(View.GONE);
					videoPlayerShow(
							selectedVideoPathLocal.get(currentPosition).getSegmentname(),
							currentPosition);
				} else {
					Toast.makeText(
							GalleryActivityNew.this,
							getResources().getString(
									R.string.gallery_merge_video_toast),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Outside merge mode the merge panel is hidden and the grid's margins are set to zero.
		if (isHalfviewVisibleflag.equals("Mergevideo")) {
			myHalfview.setVisibility(View.VISIBLE);
		} else {
			myHalfview.setVisibility(View.GONE);
			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
			rlp.bottomMargin = 0;
			rlp.setMargins(0, 0, 0, 0);
			relativeLayout.setLayoutParams(rlp);
		}

		imagegrid = (GridView) findViewById(R.id.gridview12);
		gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
		gallerySpinner= (Spinner) findViewById(R.id.gallery_spinner);

		currentPath = (TextView) findViewById(R.id.txt);
		btnBack = (Button) findViewById(R.id.btn);
		// Resets the shared flag each time the screen is created, so the leaving branch of the
		// back handlers needs it set to 1 afterwards.
		isBucketload = 2;

		adapter = new Gallery_spinner_adapterNew(this, Spinnervalue,
				R.layout.spinner_items);
		adapter.setDropDownViewResource(R.layout.speener_new_adapter);
		gallerySpinner.setAdapter(adapter);

		// Selects the last spinner entry, the folder label. The listener below takes the folder
		// branch only if that label's text is exactly "Folder".
		gallerySpinner.setSelection(adapter.getCount() - 1);

		gridAdaptor = new DragDropGripAdapterNew(
				GalleryActivityNew.this, selectedVideoPathLocal, getResources()
				.getInteger(R.integer.column_count));
		gridView.setAdapter(gridAdaptor);
		// After a drag ends, edit mode stops and the adapter is set again so the grid shows the
		// order already applied in selectedVideoPathLocal. The clip at currentPosition is replayed
		// if the preview is up.
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				gridView.stopEditMode();

				if(gridAdaptor!=null){
					gridView.setAdapter(gridAdaptor);
					gridAdaptor.notifyDataSetChanged();
					if (!doneButton.isShown()) {

						videoPlayerShow(
								selectedVideoPathLocal.get(currentPosition)
										.getSegmentname(), currentPosition);
					}

				}else{
					gridAdaptor = new DragDropGripAdapterNew(
							GalleryActivityNew.this, selectedVideoPathLocal,
							getResources().getInteger(R.integer.column_count));
					gridView.setAdapter(gridAdaptor);
					gridAdaptor.notifyDataSetChanged();
					if (!doneButton.isShown()) {
						videoPlayerShow(
								selectedVideoPathLocal.get(currentPosition)
										.getSegmentname(), currentPosition);
					}
				}



			}
		});

		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {

			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
				if (oldPosition != newPosition) {
					if (oldPosition < newPosition) {
						for (int i = oldPosition; i < newPosition; i++) {
							Collections.swap(selectedVideoPathLocal, i, (i + 1));
						}
					} else {
						for (int i = oldPosition; i > newPosition; i--) {
							Collections.swap(selectedVideoPathLocal, i, (i - 1));
						}
					}

				}
				currentPosition = newPosition;
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

				gridView.startEditMode(position);

				return true;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click plays the tapped clip only when the preview is up, but it always becomes
				// current.
				if (myplayerlayout.isShown()) {
					videoPlayerShow(
							selectedVideoPathLocal.get(position)
									.getSegmentname(), position);


				}
				currentPosition = position;
				gridAdaptor.notifyDataSetChanged();
			}
		});

		gallerySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
				// The text is compared to the literal "Folder", while the entry comes from a
				// string resource. Any other entry shows the flat list of all videos.
				if (Spinnervalue.get(position).equals("Folder")) {
					initVideo();
					gallerySpinner.setVisibility(View.VISIBLE);
					if (isHalfviewVisibleflag.equals("Mergevideo")) {
						currentPath.setText(getResources().getString(R.string.GalleryTextMerge)
								.toUpperCase());
					} else {
						currentPath.setText(getResources().getString(R.string.GalleryText)
								.toUpperCase());
					}
				} else {

					allVideoShow("", 0);
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The button is disabled for 1000 ms to block repeated taps; onResume also re-enables it.
		mergeDoneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setClickable(false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						v.setClickable(true);
					}
				}, 1000);
				// Needs two or more clips and enough free memory, checked by MethodsClass. The
				// paths are copied in grid order, and TotalTime is passed both through a static
				// field and a preference before the merge starts.
				if (selectedVideoPathLocal.size() >= 2) {

					if (new MethodsClass().checkMemory(GalleryActivityNew.this)) {

						selectedVideoPath.clear();

						for (int i = 0; i < selectedVideoPathLocal.size(); i++) {
							selectedVideoPath.add(selectedVideoPathLocal.get(i)
									.getSegmentname());
						}

						FFmpegBroadCastReciever.TotalTime = TotalTime;
						SharedPref.setPreferences(GalleryActivityNew.this,
								SharedPref.TotalTime_string, TotalTime);
						new FFmpegBroadCastReciever()
								.startAllProcessAndRegisterBroadcast(
										new String[] { "" }, "Mergevideo",
										GalleryActivityNew.this);

					} else {
						new MethodsClass().memoryAlert(GalleryActivityNew.this);
					}
				} else {
					Toast toast = Toast.makeText(
							GalleryActivityNew.this,
							getResources().getString(
									R.string.gallery_merge_video_toast),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 200);
					toast.show();
				}
			}
		});

		// Records into a new timestamped file under Videditor_CamCapture. It first aims the intent
		// at the package found by getCamPackage, and if starting that throws, it sends the same
		// intent with no package set.
		videocaptureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + ("/Videditor_CamCapture");
				dir = new File(path);

				// Create the storage directory if it does not exist
				if (!dir.exists()) {
					if (!dir.mkdirs()) {
					}
				}
				camVideoFile = dir.getAbsolutePath() + "/Vid_Cam"
						+ System.currentTimeMillis() + ".mp4";

				File saveVideoToThisFile = new File(camVideoFile);
				try {

					Intent intent = new Intent(
							MediaStore.ACTION_VIDEO_CAPTURE);
					videoUri = Uri.fromFile(saveVideoToThisFile);
					intent.setPackage(getCamPackage());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
					startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
				}catch(Exception e){
					Intent intent = new Intent(
							MediaStore.ACTION_VIDEO_CAPTURE);
					videoUri = Uri.fromFile(saveVideoToThisFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
					startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
				}

			}
		});
		// Mirrors onBackPressed with two differences: the isBucketload 1 branch calls finish
		// without showing an ad, and the preview branch always uses the gallery title.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (myplayerlayout.isShown()) {
					if (videoview != null) {

						videoview.stopPlayback();
					}
					myplayerlayout.setVisibility(View.GONE);
					doneButton.setVisibility(View.VISIBLE);
					tv_videoCounter.setVisibility(View.VISIBLE);
					imagegrid.setVisibility(View.VISIBLE);
					videocaptureBtn.setVisibility(View.VISIBLE);
					mergeDoneButton.setVisibility(View.GONE);
					initVideo();

					gallerySpinner.setVisibility(View.VISIBLE);

					gallerySpinner.setSelection(adapter.getCount() - 1);

                    currentPath.setText(getResources().getString(R.string.GalleryText)
                            .toUpperCase());
				} else if (isBucketload == 1) {
					finish();
					selectedVideoPathLocal.clear();
				} else {
					initVideo();
					gallerySpinner.setVisibility(View.VISIBLE);
					gallerySpinner.setSelection(adapter.getCount() - 1);
					if (isHalfviewVisibleflag.equals("Mergevideo")) {
						currentPath.setText(getResources()
								.getString(R.string.GalleryTextMerge)
								.toUpperCase());
					} else {
						currentPath.setText(getResources().getString(
								R.string.GalleryText).toUpperCase());
					}
				}

			}
		});

		// Loads the folder grid, then removes leftover files from .videoseg.
		initVideo();
		deleteMergeDir();

	}
    /**
     * Default only; onCreate overwrites it from R.integer.column_count_outputlist.
     */
    public int gridCol  = 2;

    FFmpegSettings setting;

    /**
     * Saves the capture URI and clip total, which onCreate reads back on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("videoUri", videoUri);
        outState.putLong("TotalTime", TotalTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdSettingsGoogle.setUnsetBannerAd("ondestroy", this);
    }

    /**
     * Stores the playback position for onResume, pauses playback and stops the seek bar loop. Any
     * exception here is swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdSettingsGoogle.setUnsetBannerAd("onpause", this);

        try {
            if (videoview != null) {

                Play_pause.setBackgroundResource(R.drawable.thumb_trim_play);
                position = videoview.getCurrentPosition();
                videoview.pause();
                if (mHandler != null) {
                    mHandler.removeCallbacks(updateSeekBar);
                }

            }
        } catch (Exception e) {}
    }

	/**
	 * Updates the seek bar and time labels from the VideoView. It re-posts itself every 100 ms
	 * whether or not a video is playing, until removeCallbacks stops it.
	 */
	Runnable updateSeekBar = new Runnable() {
		@Override
		public void run() {

			if (videoview.isPlaying()) {
				seekbar.setMax(videoview.getDuration());

                int progress = videoview.getCurrentPosition();
				seekbar.setProgress(progress);

                long totalDuration = videoview.getDuration();
                long currentDuration = videoview.getCurrentPosition();

                maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
                cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));

            }

            mHandler.postDelayed(this, 100);
		}
	};

	VideoView videoview;
	Button Play_pause;
	private SeekBar seekbar;
	TextView cuurenpos, maxpos;
	/**
	 * Length in ms reported by the player in onPrepared; shown in maxpos.
	 */
	long duration;
	/**
	 * Playback position saved in onPause and sought to in onResume.
	 */
	private int position = 0;
	private boolean isMemoryAvailable = false;

	/**
	 * Sum in ms of the merge clips' lengths. It grows on an accepted capture, shrinks on delete
	 * and is handed to the merge.
	 */
	public long TotalTime = 0;
	// Player code

	@Override
	public void onPrepared(MediaPlayer arg0) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

		// Only a drag by the user seeks. The max is the duration, so progress is a position in ms.
		if (fromUser) {
			seekbar.setMax(videoview.getDuration());
            int progressBar = seekbar.getProgress();
            videoview.seekTo(progressBar);
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	int viewSize=0;

	/**
	 * Re-enables the merge button, returns the player to the saved position and restarts the seek
	 * bar loop. Any exception is swallowed.
	 */
	@Override
	protected void onResume() {
        AdSettingsGoogle.setUnsetBannerAd("onresume", this);
        super.onResume();
		try {

			if (mergeDoneButton!=null) {
				mergeDoneButton.setClickable(true);
			}


			if (videoview != null) {
				videoview.seekTo(position);
				updateProgressBar();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the pending callback from the old handler before making a new one, so only one
	 * update loop runs at a time.
	 */
	public void updateProgressBar() {
		if (mHandler != null) mHandler.removeCallbacks(updateSeekBar);
		mHandler = null;

		mHandler = new Handler();

		mHandler.postDelayed(updateSeekBar, 100);
	}

	/**
	 * Applies the bundled bold font to the title and upper-cases its current text.
	 */
	public void setTopFont() {

		TextView txt = (TextView) findViewById(R.id.txt);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans_Bold.ttf");
		txt.setTypeface(font);
		txt.setText(txt.getText().toString().toUpperCase());
	}

	/**
	 * Plays filepPath and makes position the current clip. It stops any playing clip first, then
	 * replaces the prepare, error, completion and tap listeners, so only the latest ones are
	 * active.
	 */
	public void videoPlayerShow(String filepPath, final int position) {

		currentPosition = position;
		if (videoview != null && videoview.isPlaying()) {
			videoview.stopPlayback();
			videoview.setVideoPath(filepPath);
			videoview.setVisibility(View.GONE);
			videoview.start();
			Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
			videoview.setVisibility(View.VISIBLE);
			videoview.setOnPreparedListener(new OnPreparedListener() {

				// When the video file ready for playback.
				public void onPrepared(MediaPlayer mediaPlayer) {
					duration = mediaPlayer.getDuration();
					maxpos.setText("" + utils.milliSecondsToTimer(duration));
					try{

						// Once prepared, playback jumps to 300 ms; this branch does the seek
						// twice.
						videoview.seekTo(300);
					}catch (Exception e){

					}

					videoview.seekTo(300);
				}
			});

			videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					videoview.pause();
					videoview.stopPlayback();
					return true;
				}
			});
			// These reads come right after start, before onPrepared. onPrepared then rewrites
			// maxpos with the duration reported by the player.
			long totalDuration = videoview.getDuration();
			long currentDuration = videoview.getCurrentPosition();

			maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
			cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));

			// Each tap flips between play and pause and updates the button icon to match.
			Play_pause.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					/** Check whether Video is playing or Not **/
					if (videoview.isPlaying()) {
						/** If Video is playing it will pause the Video. **/
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoview.pause();

					} else {
						/** If Video is paused then it will start the video **/

						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoview.start();

					}

				}
			});
			// Tapping the video area toggles playback the same way as the play button.
			frameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoview.isPlaying()) {
						/** If Video is playing it will pause the Video. **/
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoview.pause();

					} else {
						/** If Video is paused then it will start the video **/

						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoview.start();

					}

				}
			});
			videoview.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// On the last clip, playback ends with the play icon shown. Otherwise the next
					// clip in grid order starts and becomes current.
					if ((selectedVideoPathLocal.size() - 1 == currentPosition)) {
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_play);
					} else {
						currentPosition++;

						if(gridAdaptor!=null){
							gridView.setAdapter(gridAdaptor);
							gridAdaptor.notifyDataSetChanged();
						}else{
							gridAdaptor = new DragDropGripAdapterNew(
									GalleryActivityNew.this, selectedVideoPathLocal,
									getResources().getInteger(R.integer.column_count));
							gridView.setAdapter(gridAdaptor);
							gridAdaptor.notifyDataSetChanged();
						}

						videoview.stopPlayback();
						videoview
								.setVideoPath(selectedVideoPathLocal.get(
										currentPosition)
										.getSegmentname());
						videoview.setVisibility(View.GONE);
						videoview.start();
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoview.setVisibility(View.VISIBLE);

					}
				}
			});
			updateProgressBar();

		} else {
			// Same setup as the branch above, used when nothing is playing; here onPrepared seeks
			// to 300 ms only once.
			videoview.setVideoPath(filepPath);
			videoview.setVisibility(View.GONE);
			videoview.start();
			Play_pause.setBackgroundResource(R.drawable.thumb_trim_pause);
			videoview.setVisibility(View.VISIBLE);
			videoview.setOnPreparedListener(new OnPreparedListener() {

				// When the video file ready for playback.
				public void onPrepared(MediaPlayer mediaPlayer) {
					duration = mediaPlayer.getDuration();
					maxpos.setText("" + utils.milliSecondsToTimer(duration));
					try{

						videoview.seekTo(300);
					}catch (Exception e){

					}

				}
			});

			videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					videoview.pause();
					videoview.stopPlayback();
					return true;
				}
			});
			long totalDuration = videoview.getDuration();
			long currentDuration = videoview.getCurrentPosition();

			maxpos.setText("" + utils.milliSecondsToTimer(totalDuration));
			cuurenpos.setText("" + utils.milliSecondsToTimer(currentDuration));

			Play_pause.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					/** Check whether Video is playing or Not **/
					if (videoview.isPlaying()) {
						/** If Video is playing it will pause the Video. **/
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoview.pause();

					} else {
						/** If Video is paused then it will start the video **/

						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoview.start();

					}

				}
			});
			frameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (videoview.isPlaying()) {
						/** If Video is playing it will pause the Video. **/
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_play);
						videoview.pause();

					} else {
						/** If Video is paused then it will start the video **/

						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoview.start();

					}

				}
			});
			videoview.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Same auto-advance rule: stop at the last index, otherwise play the clip at
					// currentPosition + 1.
					if ((selectedVideoPathLocal.size() - 1 == currentPosition)) {
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_play);
					} else {
						currentPosition++;
						if(gridAdaptor!=null){
							gridView.setAdapter(gridAdaptor);
							gridAdaptor.notifyDataSetChanged();
						}else{
							gridAdaptor = new DragDropGripAdapterNew(
									GalleryActivityNew.this, selectedVideoPathLocal,
									getResources().getInteger(R.integer.column_count));
							gridView.setAdapter(gridAdaptor);
							gridAdaptor.notifyDataSetChanged();
						}
						videoview.stopPlayback();
						videoview
								.setVideoPath(selectedVideoPathLocal.get(
										currentPosition)
										.getSegmentname());
						videoview.setVisibility(View.GONE);
						videoview.start();
						Play_pause
								.setBackgroundResource(R.drawable.thumb_trim_pause);
						videoview.setVisibility(View.VISIBLE);

					}
				}
			});
			// Restarts the single seek bar loop for the newly started clip.
			updateProgressBar();
		}

	}

}
