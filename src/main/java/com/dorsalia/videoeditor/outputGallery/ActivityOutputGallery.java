package com.dorsalia.videoeditor.outputGallery;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.outputGallery.adapters.pagerAdapter.PagerAdapterOutputGallery;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;

import java.io.File;

/**
 * Output gallery: one tab per tool (configureOutputLibrary.fragmentsArrayList) over a ViewPager.
 * The tabs' adapters call back here, through activityContext, to delete, share and rename a file.
 */
public class ActivityOutputGallery extends FragmentActivity {

	/** The open gallery; the tabs and their adapters use it as their context. */
	public static ActivityOutputGallery activityContext;
	/** Columns of the grid view. */
	public static int gridCol = 2;

	PagerAdapterOutputGallery pagerAdapter;
	Button btnGridList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first: restored tabs query through it.
		activityContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_output_gallery);

		configureOutputLibrary.addFragmentsinArraylist();
		pagerAdapter = new PagerAdapterOutputGallery(getSupportFragmentManager(),
				configureOutputLibrary.fragmentsArrayList.size());
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);

		btnGridList = (Button) findViewById(R.id.btnGridList);
		setGridListText();
		btnGridList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// View type 1 is the list; 2 the grid.
				FFmpegSettings setting = FFmpegSettings.getSettings(ActivityOutputGallery.this);
				setting.setViewType(setting.getViewType() == 1 ? 2 : 1);
				setGridListText();
				pagerAdapter.notifyDataSetChanged();
			}
		});

		configureOutputLibrary.showBannerAndInterstitial(this);
	}

	/**
	 * The switch names the view it turns to.
	 */
	void setGridListText() {
		btnGridList.setText(FFmpegSettings.getSettings(this).getViewType() == 1 ? "Grid" : "List");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityContext == this) {
			activityContext = null;
		}
	}

	/**
	 * Album art of an audio file's MediaStore album.
	 */
	public static Uri getAlbumartUri(Context context, long albumId) {
		return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * MediaStore table of a file type: "V" video, "A" audio, "I" image.
	 */
	static Uri mediaUri(String type) {
		if (type.equals("A")) {
			return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		} else if (type.equals("I")) {
			return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	}

	/**
	 * Asks, then deletes the file and its MediaStore row and reloads the tabs.
	 */
	public void deleteFile(final String path, final String type) {
		new AlertDialog.Builder(this)
				.setTitle("Delete")
				.setMessage("Do you really want to delete " + new File(path).getName() + "?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new File(path).delete();
						getContentResolver().delete(mediaUri(type), MediaStore.MediaColumns.DATA + "=?",
								new String[] { path });
						pagerAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	/**
	 * Sends the file to an app the user picks, as a content URI of the app's FileProvider.
	 */
	public void shareFile(String path, String type) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(type.equals("A") ? "audio/*" : type.equals("I") ? "image/*" : "video/*");
		share.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(this, "com.dorsalia.videoeditor.provider", new File(path)));
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(share, "Share via"));
	}

	/**
	 * Asks for a new name (the extension stays), renames the file, moves its MediaStore row to the
	 * new path and reloads the tabs.
	 */
	public void createAlertForRename(final String path, final String ext, final String type) {
		final File file = new File(path);
		final EditText input = new EditText(this);
		String name = file.getName();
		input.setText(name.substring(0, name.length() - ext.length() - 1));
		new AlertDialog.Builder(this)
				.setTitle("Rename")
				.setView(input)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newName = input.getText().toString().trim();
						File newFile = new File(file.getParent(), newName + "." + ext);
						if (newName.length() == 0 || newFile.exists() || !file.renameTo(newFile)) {
							Toast.makeText(ActivityOutputGallery.this, "Could not rename the file",
									Toast.LENGTH_SHORT).show();
							return;
						}
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, newFile.getAbsolutePath());
						values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFile.getName());
						getContentResolver().update(mediaUri(type), values, MediaStore.MediaColumns.DATA + "=?",
								new String[] { path });
						pagerAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
