/*
 * Lists video folders as single-column rows and mixes native ad rows into the same list. The
 * constructor picks a random ad position. addNativeAd inserts inflated ad views into the shared
 * entry list as flagged BucketEntry items, and getView returns those views unchanged while
 * building a folder row for every other entry. Tapping a folder row queries MediaStore for that
 * folder's videos and makes a GridViewAdapterVideoNew the grid's adapter, which may get its own
 * native ads. The static context field holds the most recently constructed instance.
 */
package com.dorsalia.videoeditor.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;
import com.dorsalia.videoeditor.util.BucketEntry;
import com.dorsalia.videoeditor.util.MediaModel;
import com.dorsalia.videoeditor.util.MyResources;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("ResourceType")
public class BucketGridAdapterVideoNew extends ArrayAdapter<BucketEntry> {

    /**
     * Bucket id of the folder row most recently tapped, set by the row's click listener.
     */
    int BucketId = 0;
    private GalleryActivityNew mContext;
    /**
     * The same list handed to the ArrayAdapter superclass; ad insertion and removal change it in
     * place, and getCount and getItem read it directly.
     */
    private ArrayList<BucketEntry> mBucketEntryList;
    private int mWidth;
    private boolean mIsFromVideo;
    LayoutInflater viewInflater;

    public static BucketGridAdapterVideoNew context;
    /**
     * Counts insertion steps across all addNativeAd calls in multi-ad mode; its parity picks the
     * slot rule for each step.
     */
    int evenOdd = 0;
    /**
     * Native ads currently shown; they are unregistered from their views before a new batch
     * replaces them.
     */
    private List<NativeAd> adob = new ArrayList<>();
    /**
     * Inflated ad row views, filled in the same order as adob.
     */
    List<Object> viewObect = new ArrayList<>();
    /**
     * Static, so when a new adapter gets an empty list it keeps the value left by the previous
     * instance (initially 2).
     */
    public static int AD_INDEX = 2;
    private NativeAd ad;
    private AdChoicesView adChoicesView;

    public BucketGridAdapterVideoNew(GalleryActivityNew context,
                                     int textViewResourceId,
                                     ArrayList<BucketEntry> objects,
                                     boolean isFromVideo) {
        super(context, textViewResourceId, objects);

        // The grid is set to one column because each folder is shown as a full-width row.
        GalleryActivityNew.isBucketload = 1;
        mBucketEntryList = objects;
        mContext = context;
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);
        mContext.imagegrid.setNumColumns(1);
        BucketGridAdapterVideoNew.context = this;
        if (mBucketEntryList.size() >= 1) {
            // Only runs on a non-empty list, because setIndex needs at least one entry for its
            // loop to end.
            AD_INDEX = setIndex();
        }
    }

    /**
     * Replaces the activity's video cursor with the videos of one folder, newest first, then hands
     * the cursor to setAdapter.
     */
    private void initPhoneImages(String filePath, int bucketId) {
        try {
            String path = filePath;
            String columnPath;
            String columnId;
            Uri tempUriVideo;
            final String orderB = "datetaken";
            // the folder name is passed as a selection argument
            String WHERE_VidCALINDER = "bucket_display_name = ? And bucket_id = " + bucketId;
            String[] selectionArgs = new String[]{path};
            columnPath = MediaStore.Video.Media.DATA;
            columnId = MediaStore.Video.Media._ID;
            final String[] projection = new String[]{columnPath, columnId};
            tempUriVideo = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The old cursor is closed first, so the activity holds only one open video cursor at
            // a time.
            if (mContext.videoCursor != null && !mContext.videoCursor.isClosed()) {
                mContext.videoCursor.close();
            }
            mContext.videoCursor = mContext.getContentResolver()
                    .query(tempUriVideo, projection, WHERE_VidCALINDER, selectionArgs, orderB + " DESC");
            setAdapter(mContext.videoCursor, filePath, bucketId);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the grid keeps whatever adapter it had.
            e.printStackTrace();
        }
    }


    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // This returns true only when an active network exists and reports itself connected.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Shows the videos of the chosen folder, skipping .flv files.
     */
    private void setAdapter(Cursor cursor, String title, int bucketId) {
        // With an empty cursor nothing changes and the grid keeps showing folders.
        if (cursor.getCount() > 0) {
            List<MediaModel> mediaVideoList = new ArrayList<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int dataColumnIndex;
                dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (!cursor.getString(dataColumnIndex).toString().endsWith(".flv")) {
                    MediaModel mediaModel = new MediaModel(cursor.getString(dataColumnIndex).toString(), false);
                    mediaVideoList.add(mediaModel);

                }

            }
            if (mContext instanceof GalleryActivityNew) {
                mContext.mGridAdapterVideo = new GridViewAdapterVideoNew(mContext, 0, (ArrayList<MediaModel>) mediaVideoList, false, this, title, bucketId);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

                // Ads are added only when the "InApp" purchase flag is false, the device is
                // online, the gallery native-ad setting is on, ads are loaded and at least one
                // video survived the filter.
                if (!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(mContext, AdFlags.purchaseFlag, "InApp")) && isOnline())
                    if (FFmpegSettings.getSettings(mContext).get_Gallery_Inside_activity_native() && MyResources.adObj != null && mediaVideoList.size() >= 1)
                        mContext.mGridAdapterVideo.addNativeAd(MyResources.adObj);
            }
        }
    }

    /**
     * Method to load native ads into the list.
     * @param adob
     */
    public synchronized void addNativeAd(List<NativeAd> adob) {

        if (adob == null || !(adob.size() >= 1)) {
            return;
        }

        // Before a new batch is added, the previous ads are detached from their views and their
        // rows are taken out, so ad rows do not pile up.
        if (this.adob.size() > 0) {
            for (int j = 0; j < this.adob.size(); j++) {
                this.adob.get(j).unregisterView();
            }

            if (FFmpegSettings.getSettings(mContext).get_Multy_ads())
                for (int i = mBucketEntryList.size() - 1; i >= 0; i--) {
                    if (mBucketEntryList.get(i).getFlag()) {
                        mBucketEntryList.remove(i);
                    }
                }
            else {
                mBucketEntryList.remove(AD_INDEX);
            }


            this.adob.clear();

            notifyDataSetChanged();
        }
        this.adob = adob;

        //Add New Ads :
        viewObect.clear();

        for (int i = 0; i < this.adob.size(); i++) {
            View adView = viewInflater.inflate(R.layout.gallery_list_ad_unit, null);

            RelativeLayout adChoiceView = (RelativeLayout) adView.findViewById(R.id.adChoiceView);
            // The AdChoices icon is created only while the field is null, and nothing here resets
            // it; so only the first ad view inflated in the adapter's life gets the icon.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(mContext, adob.get(i), true);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The left margin is the screen width minus 40 scaled by convertToDp, which pushes
                // the icon to the right edge.
                params.leftMargin = mContext.getResources().getDisplayMetrics().widthPixels - convertToDp(40);
                // Add the AdChoices icon
                adChoiceView.addView(adChoicesView, params);
            }
            GalleryActivityNew.inflateAdList(adob.get(i), adView, mContext);
            viewObect.add(adView);
        }

        if (FFmpegSettings.getSettings(mContext).get_Multy_ads()) {
            int j = 0;

            // The step is the multi-ad spacing from the settings. For example, with a step of 5,
            // AD_INDEX 2, three views, a list of 10 and evenOdd starting at 0, ads go in at 2,
            // then at 8 (2+5+1), then at 12.
            for (int i = 0; i < mBucketEntryList.size(); i = i + FFmpegSettings.getSettings(mContext).get_Multy_ads_counter_parse()) {
                try {
                    // An index equal to the size is still allowed and appends the ad at the end.
                    if (AD_INDEX + i > mBucketEntryList.size())
                        continue;
                    if (evenOdd % 2 == 0) {
                        evenOdd++;
                        mBucketEntryList.add(AD_INDEX + i, new BucketEntry(viewObect.get(j++), true));

                        // Each ad view fills one row only, so insertion stops once every view is placed.
                        if (j >= viewObect.size()) break;
                    } else {
                        evenOdd++;
                        // On odd steps the slot moves one row after the nominal position when
                        // AD_INDEX is even, and one row before it when AD_INDEX is odd.
                        if (AD_INDEX % 2 == 0) {
                            if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
                                mBucketEntryList.add(AD_INDEX + i + 1, new BucketEntry(viewObect.get(j++), true));

                                if (j >= viewObect.size()) break;
                            }

                        } else {
                            mBucketEntryList.add(AD_INDEX + i - 1, new BucketEntry(viewObect.get(j++), true));

                            if (j >= viewObect.size()) break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // In single-ad mode only the first inflated view is inserted, at AD_INDEX.
            mBucketEntryList.add(AD_INDEX, new BucketEntry(viewObect.get(0), true));
            int j = 0;
            j++;
            // index wraps j back to 0 once it reaches the number of inflated views.
            j = index(j);
        }
        notifyDataSetChanged();
    }

    /**
     * Multiplies by the screen density and rounds half up; for example, 40 at density 2.0 gives
     * 80.5, which becomes 80.
     */
    public int convertToDp(int sizeInDp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) ((sizeInDp) * scale + 0.5f);
    }

    private int index(int j) {
        if (j >= viewObect.size()) {
            j = 0;
        }
        return j;
    }

    public int setIndex() {
        int ind = 0;
        // Draws 1 to 3 until the value does not exceed the list size. With two entries, a draw of
        // 3 is rejected and the result is 1 or 2.
        do {
            Random r = new Random();
            ind = r.nextInt(3) + 1;
        } while (mBucketEntryList.size() < ind);
        return ind;
    }

    @Override
    public int getCount() {
        return mBucketEntryList.size();
    }

    @Override
    public BucketEntry getItem(int position) {
        return mBucketEntryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View newView;
        // Ad entries carry their own prebuilt view, which is returned as it is and ignores
        // convertView.
        if (mBucketEntryList.get(position).getFlag()) {
            newView = (View) mBucketEntryList.get(position).getObj();
        } else {
            ViewHolder viewHolder;
            LinearLayout myLinear;
            // The instanceof check keeps a recycled view with a different root type from being
            // reused as a folder row.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                // inflate a new row and its view holder
                viewHolder = new ViewHolder();
                mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                convertView = viewInflater.inflate(R.layout.gallery_list_bucket_adapter, parent, false);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                viewHolder.pathTextView = (TextView) convertView.findViewById(R.id.nameTextViewBucketPath);
                myLinear = (LinearLayout) viewHolder.imageView.getParent();
                convertView.setTag(viewHolder);
            } else {
                if (convertView.getTag() != null) {
                    viewHolder = (ViewHolder) convertView.getTag();
                    myLinear = (LinearLayout) viewHolder.imageView.getParent();
                } else {
                    viewHolder = new ViewHolder();
                    mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                    convertView = viewInflater.inflate(R.layout.gallery_list_bucket_adapter, parent, false);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
                    viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                    viewHolder.pathTextView = (TextView) convertView.findViewById(R.id.nameTextViewBucketPath);

                    myLinear = (LinearLayout) viewHolder.imageView.getParent();
                    convertView.setTag(viewHolder);
                }
            }

            try {
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)
                        viewHolder.imageView.getLayoutParams();
                // The thumbnail is a square a quarter of the screen width; a 1080 px wide screen
                // gives 270 px.
                mParams.width = mWidth / 4;
                mParams.height = mWidth / 4;
                viewHolder.imageView.setLayoutParams(mParams);
                // Glide shows the placeholder drawable while loading and the same drawable if the
                // load fails.
                Glide.with(mContext)
                        .load(mBucketEntryList.get(position).bucketUrl.toString())
                        .placeholder(R.drawable.gallery_backgroundvideo)
                        .error(R.drawable.gallery_backgroundvideo)
                        .into(viewHolder.imageView);
            } catch (Exception e) {
            }

            myLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The folder name is read back from the row's name text, which holds
                    // bucketName, and is used as the MediaStore selection argument.
                    TextView txt = ((TextView) v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView));
                    initPhoneImages(txt.getText().toString(), mBucketEntryList.get(position).bucketId);
                    if (mContext instanceof GalleryActivityNew)
                        mContext.currentPath.setText(txt.getText().toString());
                    mContext.gallerySpinner.setVisibility(View.GONE);
                    BucketId = mBucketEntryList.get(position).bucketId;
                }
            });

            viewHolder.nameTextView.setText(mBucketEntryList.get(position).bucketName);
            try {
                // Shows the directory containing bucketUrl; for example, /sdcard/Movies/clip.mp4
                // shows /sdcard/Movies.
                viewHolder.pathTextView.setText(new File(mBucketEntryList.get(position).bucketUrl).getParent());
            } catch (Exception e) {
            }
            newView = convertView;
        }
        return newView;
    }

    /**
     * Caches the row's child views in the row tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView pathTextView;
    }
}
