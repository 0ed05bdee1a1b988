/*
 * Lists output video files in an ArrayAdapter and splices native ad views into the same list
 * object the caller passed in, so ad rows and video rows share one index space. The constructor
 * picks a random ad slot. addNativeAd removes earlier ad rows, inflates one view per NativeAd, and
 * inserts them as flagged Customlist_Fragment entries, either at one slot or at repeating
 * intervals chosen by a settings flag. getView returns the stored view for flagged rows and binds
 * the rest through a ViewHolder. Sharing first turns a file path into a MediaStore content URI.
 */
package com.dorsalia.fragmentexamplenew;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.fragmentexample.Customlist_Fragment;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListViewAdapterVideoNew1 extends ArrayAdapter<Customlist_Fragment> {
    /**
     * Static, so every adapter instance shares one value, and each constructor call with a
     * non-empty list overwrites it.
     */
    public static int AD_INDEX = 2; // if 2 then 3rd item of the list, will template ad
    LayoutInflater viewInflater;
    private int mWidth;
    private Context main;
    private List<Customlist_Fragment> mGalleryModelList;
    private int bucketId;
    private boolean mIsFromVideo;
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    /**
     * Counts insertions in multi-ad mode, and its parity picks the placement rule. It is never
     * reset, so the rule used by the first ad of a later addNativeAd call depends on earlier
     * calls.
     */
    int evenOdd = 0;
    /**
     * Ads currently placed in the list; a non-empty list tells addNativeAd that old ad rows must
     * be unregistered and removed first.
     */
    private List<NativeAd> adob = new ArrayList<NativeAd>();
    /**
     * Inflated ad views, one per NativeAd of the latest addNativeAd call, indexed in the same
     * order as the ads.
     */
    List<Object> viewObect = new ArrayList<Object>();

    /**
     * Looks up the external video store for a row whose DATA column matches the path through LIKE,
     * and returns that store's URI with the row id appended (id 42 gives ".../42"), or null when
     * no row matches.
     */
    public static String getVideoContentUriFromFilePath(Context context, String filePath) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri videosUri = MediaStore.Video.Media.getContentUri("external");
        // ImageColumns._ID resolves to the shared BaseColumns "_id" name, which video rows also
        // carry.
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        String selection = MediaStore.Video.Media.DATA + " LIKE ?";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = contentResolver.query(videosUri, projection, selection, selectionArgs, null);
        // -1 marks "no matching row" for the check after the cursor is closed.
        long videoID = -1;
        if (cursor.moveToFirst()) {
            int id = cursor.getColumnIndex(projection[0]);
            videoID = cursor.getLong(id);
        }
        cursor.close();
        if (videoID != -1) {
            videosUri = Uri.withAppendedPath(videosUri, videoID+"");
            return videosUri.toString();
        } else {
            return null;
        }
    }

    /**
     * resourceId only reaches the superclass; getView inflates its own fixed layouts.
     */
    public ListViewAdapterVideoNew1(Context context, int resourceId,
                                    List<Customlist_Fragment> model, boolean isFromVideo, Context ct) {
        super(context, resourceId, model);
        mGalleryModelList = model;
        this.main = context;
        this.mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(main);
        // The guard is required because setIndex keeps drawing until the index fits the list size,
        // and it would loop forever on an empty list.
        if (mGalleryModelList.size() >= 1) {
            AD_INDEX = setIndex();
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty list leaves the adapter unchanged. Otherwise previous ads are torn down
     * before the new ones are placed, and synchronized keeps two calls from interleaving that
     * removal and insertion.
     */
    public synchronized void addNativeAd(List<NativeAd> ad) {
        if (ad != null) {
            if (ad.size() >= 1) {
                if (adob.size() > 0) {
                    for (int i = 0; i < adob.size(); i++) {
                        this.adob.get(i).unregisterView();
                    }
                    if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
                        // Walks backwards so that removing a row does not shift indexes still to
                        // be visited.
                        for (int i = mGalleryModelList.size() - 1; i >= 0; i--) {
                            if (mGalleryModelList.get(i).getFlag()) {
                                mGalleryModelList.remove(i);
                            }
                        }
                    } else {
                        // Single-ad mode inserted exactly one ad row at AD_INDEX, so that position
                        // is the one removed.
                        mGalleryModelList.remove(AD_INDEX);
                    }
                    adob.clear();
                    notifyDataSetChanged();
                }
                int adindex = 0;
                // From here adob is the caller's list itself, and it is used to unregister these
                // ads on the next call.
                adob = ad;
                viewObect.clear();
                for (int i = 0; i < adob.size(); i++) {
                    View adView = viewInflater.inflate(R.layout.output_list_ad_unit, null);
                    RelativeLayout adchoices = (RelativeLayout) adView.findViewById(R.id.adChoiceView);
                    // Only one AdChoicesView is ever created per adapter, for the first ad. It
                    // goes into the first inflated ad view, and later ad views get none.
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(main, ad.get(i), true);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // The left margin is the screen width minus 45 scaled by density: at
                        // density 2 on a 1080 px screen that is 1080 - 90 = 990.
                        params.leftMargin = main.getResources().getDisplayMetrics().widthPixels - convertToDp(45);
                        adchoices.addView(adChoicesView, params);
                    }
                    ActivityOutputFragmentNew.inflateAdList(ad.get(i), adView, main);
                    viewObect.add(adView);
                }
                if (FFmpegSettings.getSettings(main).get_Multy_ads_Output()) {
                    // Steps through the list by the configured counter and tries to place one ad
                    // near AD_INDEX + i on each step. Each insertion grows the list, so the bound
                    // grows too. With AD_INDEX 2, counter 4, ten rows and evenOdd 0, ads land at
                    // 2, then at 7 (odd rule, AD_INDEX even), then at 10. Any exception from a
                    // step is caught, and the loop moves on.
                    for (int i = 0; i < mGalleryModelList.size(); i = i + FFmpegSettings.getSettings(main).get_Multy_ads_counter_parse_Output()) {
                        try {
                            // "<=" allows AD_INDEX + i to equal the size, which List.add treats as
                            // an append.
                            if (AD_INDEX + i <=  mGalleryModelList.size()) {
                                if (evenOdd % 2 == 0) {
                                    evenOdd++;
                                    mGalleryModelList.add(AD_INDEX + i, new Customlist_Fragment(viewObect.get(adindex), true));
                                    // Each ad view fills one row only, so insertion stops once every view is placed.
                                    if ((adindex = adindex + 1) >= viewObect.size()) {
                                        break;
                                    }
                                } else {
                                    evenOdd++;
                                    // On odd turns, an even AD_INDEX shifts the ad one row later,
                                    // and only if that row already exists. An odd AD_INDEX shifts
                                    // it one row earlier.
                                    if (AD_INDEX % 2 == 0) {
                                        if ((AD_INDEX + i + 1) < mGalleryModelList.size()) {
                                            mGalleryModelList.add(AD_INDEX + i + 1, new Customlist_Fragment(viewObect.get(adindex), true));
                                            if ((adindex = adindex + 1) >= viewObect.size()) {
                                                break;
                                            }
                                        }
                                    } else {
                                        mGalleryModelList.add(AD_INDEX + i - 1, new Customlist_Fragment(viewObect.get(adindex), true));
                                        if ((adindex = adindex + 1) >= viewObect.size()) {
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // Clamped because the list may have shrunk below the random slot, and add at
                    // the size appends instead of throwing.
                    if (AD_INDEX > mGalleryModelList.size()) {
                        AD_INDEX = mGalleryModelList.size();
                    }
                    // Single-ad mode places only the first inflated view; any other views stay
                    // unused in viewObect.
                    mGalleryModelList.add(AD_INDEX, new Customlist_Fragment(viewObect.get(adindex), true));
                    if ((adindex = adindex + 1) >= viewObect.size()) {
                        adindex = 0;
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Multiplies by the display density and rounds to the nearest integer by adding 0.5 before
     * truncating: 45 at density 1.5 gives 67.5 + 0.5 = 68.
     */
    public int convertToDp(int px) {
        float scale = main.getResources().getDisplayMetrics().density;
        int dp = (int) (px * scale + 0.5f);
        return dp;
    }

    @Override
    public int getCount() {
        // Includes the inserted ad rows, so positions count ads and videos alike.
        return mGalleryModelList.size();
    }

    @Override
    public Customlist_Fragment getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever an ad row is inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Ad rows hand back their stored view and ignore convertView, so a video row can receive a
        // recycled ad view as convertView. The LinearLayout and tag checks below make sure only a
        // real video row is reused.
        if (mGalleryModelList.get(position).getFlag()) {
            convertView = (View) mGalleryModelList.get(position).getObj();
        } else {
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                mWidth = main.getResources().getDisplayMetrics().widthPixels;
                convertView = viewInflater.inflate(R.layout.output_list_adapter,
                        parent, false);

                viewHolder = new ViewHolder();

                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                viewHolder.imgDelete = (Button) convertView.findViewById(R.id.delete_img);
                viewHolder.imgShare = (Button) convertView.findViewById(R.id.share_img);
                viewHolder.imgRename = (Button) convertView.findViewById(R.id.rename_img);
                viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.videoSize);
                viewHolder.videoDurationView = (TextView) convertView.findViewById(R.id.videoDuration);
                convertView.setTag(viewHolder);
            } else {
                // A LinearLayout without a ViewHolder tag cannot be bound, so a fresh row is
                // inflated as in the first branch.
                if (convertView.getTag() != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    mWidth = main.getResources().getDisplayMetrics().widthPixels;
                    convertView = viewInflater.inflate(R.layout.output_list_adapter,
                            parent, false);

                    viewHolder = new ViewHolder();

                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
                    viewHolder.imgDelete = (Button) convertView.findViewById(R.id.delete_img);
                    viewHolder.imgShare = (Button) convertView.findViewById(R.id.share_img);
                    viewHolder.imgRename = (Button) convertView.findViewById(R.id.rename_img);
                    viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.videoSize);
                    viewHolder.videoDurationView = (TextView) convertView.findViewById(R.id.videoDuration);
                    convertView.setTag(viewHolder);
                }
            }
            LinearLayout.LayoutParams imgRlLayoutParams;
            imgRlLayoutParams = (LinearLayout.LayoutParams) viewHolder.imageView
                    .getLayoutParams();

            // The thumbnail is a square one fifth of the screen width, such as 216 px on a 1080 px
            // screen. mWidth is refreshed only when a row is inflated.
            imgRlLayoutParams.width = mWidth / 5;
            imgRlLayoutParams.height = mWidth / 5;
            viewHolder.imageView.setLayoutParams(imgRlLayoutParams);

            // The size label comes from MethodsClass.setBytes on the file length. The type label
            // is the text after the last dot, upper-cased, so "/x/clip.mp4" shows "MP4". Any
            // exception here is swallowed and leaves the labels as they were.
            try {
                File file = new File(mGalleryModelList.get(position).url);
                MethodsClass mn = new MethodsClass();
                String quotient = mn.setBytes(file.length());
                viewHolder.sizeTextView.setText(quotient);
                String filetype = mGalleryModelList.get(position).url.substring(mGalleryModelList.get(position).url.lastIndexOf(".") + 1, mGalleryModelList.get(position).url.length());
                viewHolder.videoDurationView.setText(filetype.toUpperCase() + "");
            } catch (Exception e) {
            }

            // Glide loads a thumbnail straight from the file path and shows the same drawable
            // while loading and on failure.
            Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                    .placeholder(R.drawable.output_backgroundvideo).error(R.drawable.output_backgroundvideo).into(viewHolder.imageView);
            Log.d("onbinder call yes", "mAdapter");

            // The handlers capture the position and read the list when clicked, so they act on
            // whatever entry sits at that index at click time.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoFileName = mGalleryModelList.get(position).url;
                    Intent intent = new Intent(main, ActivityViewVideo.class);
                    intent.putExtra("videofilename", videoFileName);
                    main.startActivity(intent);
                }
            });
            viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String videoFileName = mGalleryModelList.get(position).url;
                    // Deletion is left entirely to ActivityOutputFragmentNew.deleteVideo, which
                    // receives the raw path.
                    ActivityOutputFragmentNew.deleteVideo(videoFileName);
                }
            });

            viewHolder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoFileName = mGalleryModelList.get(position).url;
                    shareVideo(videoFileName);
                }
            });

            viewHolder.imgRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoFileName = mGalleryModelList.get(position).url;
                    // When status is true, the rename dialog gets the file's own extension;
                    // otherwise it is always given "mp4".
                    if (mGalleryModelList.get(position).status) {
                        String filetype = videoFileName.substring(videoFileName.lastIndexOf(".") + 1, videoFileName.length());
                        ActivityOutputFragmentNew.activityContext.createAlertForRename(videoFileName, filetype);
                    } else {
                        String filetype = "mp4";
                        ActivityOutputFragmentNew.activityContext.createAlertForRename(videoFileName, filetype);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Draws 1, 2 or 3 at random and repeats until the value does not exceed the list size. With
     * two items the result is 1 or 2. The caller must ensure at least one item.
     */
    public int setIndex() {
        int index = 0;
        do {
            Random random = new Random();
            index = random.nextInt(3) + 1;
            if (mGalleryModelList.size() >= index) {
                break;
            }
        } while (true);
        return index;
    }

    /**
     * Caches a video row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView imageView;
        Button imgDelete;
        Button imgShare;
        Button imgRename;
        TextView sizeTextView;
        TextView videoDurationView;
    }

    /**
     * Posts the work to a Handler bound to the calling thread's Looper. It resolves the path to a
     * content URI through the activity's resolver and returns silently if the file is not indexed.
     * Otherwise it offers an ACTION_SEND chooser typed video/mp4, and ignores the case where no
     * app can handle it.
     */
    public void shareVideo(final String shareFileName1) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                String shareFileName = getVideoContentUriFromFilePath(ActivityOutputFragmentNew.activityContext, shareFileName1);
                // EXTRA_STREAM needs a content URI rather than a file path, so a file missing from
                // MediaStore cannot be shared.
                if (shareFileName == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "Merge Videos Editor");
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareFileName));
                try {
                    ActivityOutputFragmentNew.activityContext
                            .startActivity(Intent.createChooser(share, "Upload video via:"));
                } catch (ActivityNotFoundException ex) {

                }
            }
        });
    }
}
