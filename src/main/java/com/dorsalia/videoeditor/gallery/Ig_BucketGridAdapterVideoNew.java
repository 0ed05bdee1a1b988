/*
 * Shows the device's media buckets (folders) as rows of a RecyclerView owned by the gallery
 * activity, with layout, span count and thumbnail size chosen from the activity's galleryType
 * string. Binding loads each bucket's thumbnail URL with Glide and sizes it from the screen width.
 * Clicking a bucket queries MediaStore for that bucket's files, builds a grid adapter of media
 * items and swaps it into the same RecyclerView, optionally asking that adapter to add a native
 * ad. Native ads are stored inside mBucketEntryList as flagged entries, which getItemViewType
 * reports as the ad type. The adapter reads and writes several activity fields (imagegrid,
 * videoCursor, mGridAdapterVideo, currentPath, the spinners), so it only works attached to an
 * Ig_GalleryActivityNew.
 */
package com.dorsalia.videoeditor.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.gallery.config.Ig_appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Ig_BucketGridAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in the click handler to the id of the bucket just opened, and only after the query for
     * it succeeded.
     */
    int BucketId = 0;
    /**
     * Offset inside each 20-entry step at which addNativeAd inserts an ad. Being static, it is
     * shared by every instance.
     */
    public static int AD_INDEX = 2;
    /**
     * Counts ad insertions and is never reset, so the alternating placement in addNativeAd carries
     * on across calls.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<Object>();
    /**
     * One flag per cursor row of the last PicsVideo bucket opened, set true where the item's path
     * is already in the activity's imageuri.
     */
    boolean[] thumbnailsselectionimage;
    int showAdNumber = 0;
    private Ig_GalleryActivityNew mContext;
    private ArrayList<Ig_BucketEntry> mBucketEntryList;
    private boolean mIsFromVideo;
    LayoutInflater viewInflater;
    /**
     * Holds the most recently constructed adapter, assigned at the end of the constructor.
     */
    public static Ig_BucketGridAdapterVideoNew context;
    private List<NativeAd> adob = new ArrayList<NativeAd>();
    /**
     * Row kind returned by getItemViewType for ordinary bucket entries; AD_TYPE below marks
     * flagged ad entries.
     */
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    /**
     * Count of preselected items found by setAdapterPicsVideo. It is only incremented, so it adds
     * up over every bucket opened with this adapter.
     */
    int numberofitems=0;
    /**
     * Stays -1 until an ad is added, then becomes 1 after the first addNativeAd overload and 0
     * after the second. While it is -1, ad-type rows are created and bound with the normal bucket
     * layout.
     */
    private int googleAd = -1;
    /**
     * Screen width in pixels, re-read on every bind and used by the setImageparams methods.
     */
    private int mWidth;
    /**
     * Cleared before each bucket query and set again only after the cursor was processed and
     * closed. The click handler stops early when it is false.
     */
    private boolean bucketOpened = false;

    /**
     * Creates an instance of the adapter
     *
     * @param context - the activity context
     */
    public Ig_BucketGridAdapterVideoNew(Ig_GalleryActivityNew context, int bucketMode, ArrayList<Ig_BucketEntry> bucketEntryList, boolean isFromVideo) {
        // Marks on the static navigation activity that the bucket list has been loaded.
        Ig_GalleryActivityNew.navigation.isBucketload = 1;
        mBucketEntryList = bucketEntryList;
        mContext = context;
        if (mContext instanceof Ig_GalleryActivityNew) {
            // These four gallery types show buckets as a two-column grid.
            if (mContext.galleryType.equals("AddAudio") || mContext.galleryType.equals("VidSpeed") || mContext.galleryType.equals("VidMp3") || mContext.galleryType.equals("PicsVideo")) {
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                mContext.imagegrid.setLayoutManager(manager);
            } else if (mContext.galleryType.equals("VideoPopup")) {
                // VideoPopup uses the activity's gridCol columns. Its span lookup keeps working
                // after a bucket is opened, when the grid adapter's model list replaces this one.
                GridLayoutManager manager = new GridLayoutManager(mContext, mContext.gridCol);
                mContext.imagegrid.setLayoutManager(manager);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Span sizes are read from this adapter's entries while it is attached,
                        // otherwise from the grid adapter's static model list. A flagged entry takes two columns.
                        if (mContext.imagegrid.getAdapter() == Ig_BucketGridAdapterVideoNew.this ? mBucketEntryList.get(position).getFlag() : Ig_GridViewAdapterVideoNew.mGalleryModelList.get(position).getFlag()) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
            } else {
                // Every other type shows buckets as a single-column list.
                GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                mContext.imagegrid.setLayoutManager(manager);
            }
        }

        if (mBucketEntryList.size() >= 1 && AD_INDEX == 2) {
            AD_INDEX = 2;
        }

        mIsFromVideo = isFromVideo;
        this.viewInflater = LayoutInflater.from(mContext);
        this.context = this;
    }

    /**
     * Entries flagged as ads report AD_TYPE and all others POST_TYPE. onCreateViewHolder and
     * onBindViewHolder branch on this value.
     */
    @Override
    public int getItemViewType(int position) {
        if (mBucketEntryList.get(position).getFlag()) {

            return AD_TYPE;
        } else
            return POST_TYPE;
    }

    /**
     * Picks a per-type factory from galleryType. The same set of type strings is tested in the
     * constructor, onBindViewHolder and ViewHolder, so a new type must be added in all of them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.e("BucketGridAdapter", "mContext.config.get_GalleryType()==" + mContext.config.get_GalleryType());
        if (mContext.galleryType.equals("AddAudio")) {
            return CreateviewAddAudio(parent, viewType);
        } else if (mContext.galleryType.equals("VidSpeed")) {
            return CreateviewVidSpeed(parent, viewType);
        } else if (mContext.galleryType.equals("VidMp3")) {
            return CreateviewVidMp3(parent, viewType);
        } else if (mContext.galleryType.equals("PicsVideo")) {
            return CreateviewPicsVideo(parent, viewType);
        } else if (mContext.galleryType.equals("VideoPopup")) {
            return CreateviewVideoPopup(parent, viewType);
        } else {
            return CreateviewCommon(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder CreateviewAddAudio(ViewGroup parent, int viewType) {
        // An ad holder comes from the ad manager only once an ad kind is known. Otherwise the row
        // falls through to the bucket layout.
        if (viewType == AD_TYPE)
            if (googleAd != -1)
                return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    private RecyclerView.ViewHolder CreateviewVidSpeed(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE)
            if (googleAd != -1)
                return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * VidMp3 and PicsVideo share one grid layout, and AddAudio and VidSpeed share another.
     */
    private RecyclerView.ViewHolder CreateviewVidMp3(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE)
            if (googleAd != -1)
                return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    private RecyclerView.ViewHolder CreateviewPicsVideo(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE)
            if (googleAd != -1)
                return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    private RecyclerView.ViewHolder CreateviewVideoPopup(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE)
            if (googleAd != -1)
                return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());

        // VideoPopup inflates a grid cell, while the common case below inflates a list row that
        // also has a path text view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_grid_bucket_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    private RecyclerView.ViewHolder CreateviewCommon(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE)
            if (googleAd != -1)
                return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_list_bucket_adapter, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Defers to the base adapter. With stable ids off, the base returns RecyclerView.NO_ID.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        return mBucketEntryList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderpar, final int position) {
        // Width is taken per bind, so a rotation is picked up the next time rows are bound.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The ad manager binds the ad row with the ad object stored in the flagged entry and
        // returns. With googleAd still -1, an ad entry is bound like a bucket row below.
        if (holderpar.getItemViewType() == AD_TYPE) {
            if (googleAd != -1) {
                NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd, holderpar, mBucketEntryList.get(position).getObj());
                return;
            }

        }

        ViewHolder holder = (ViewHolder) holderpar;
        // The click listener sits on the thumbnail's parent, so every bucket layout must wrap the
        // image in a LinearLayout.
        LinearLayout linear = (LinearLayout) holder.imageView.getParent();


        // Any failure here, such as a null bucketUrl, is swallowed. The row then keeps whatever
        // image and size it already had.
        try {

            if (mContext.galleryType.equals("AddAudio") || mContext.galleryType.equals("VidSpeed") || mContext.galleryType.equals("VidMp3")) {
                setImageparamsAddAudio(holder);
                Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString()).placeholder(R.drawable.ig_aa_error_video_thumbnail).error(R.drawable.ig_aa_error_video_thumbnail).into(holder.imageView);
            } else if (mContext.galleryType.equals("PicsVideo")) {
                setImageparamsPicsVideo(holder);
                Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString()).placeholder(R.drawable.ig_pv_error_image_thumbnail).error(R.drawable.ig_pv_error_image_thumbnail).into(holder.imageView);
            } else if (mContext.galleryType.equals("VideoPopup")) {
                setImageparamsVideoPopup(holder);
                Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString()).placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(holder.imageView);
            } else {
                setImageparamsCommon(holder);
                Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString()).placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(holder.imageView);
            }
        } catch (Exception e) {
        }

        // The handler reads the bucket name from the clicked row's text view rather than from the
        // list, then runs the query that replaces this adapter.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView bucketNameTextView = (TextView) v.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
                initPhoneImages(bucketNameTextView.getText().toString(), mBucketEntryList.get(position).bucketId);
                // When the query threw, bucketOpened is false, so the path label, BucketId and
                // spinners stay as they were.
                if (!bucketOpened) return;
                if (mContext instanceof Ig_GalleryActivityNew) {
                    mContext.currentPath.setText(bucketNameTextView.getText().toString());
                }
                BucketId = mBucketEntryList.get(position).bucketId;
                // The spinners are hidden only for the list and VideoPopup types. The four grid
                // types keep them visible.
                if(!mContext.galleryType.equals("AddAudio")&&!mContext.galleryType.equals("VidSpeed")&&!mContext.galleryType.equals("VidMp3")&&!mContext.galleryType.equals("PicsVideo"))
                {
                    mContext.gallerySpinner.setVisibility(View.GONE);
                    mContext.gallerySpinnerParent.setVisibility(View.GONE);
                }
            }
        });

        holder.nameTextView.setText(mBucketEntryList.get(position).bucketName);
        try {
            if (mContext.galleryType.equals("AddAudio") || mContext.galleryType.equals("VidSpeed") || mContext.galleryType.equals("VidMp3") || mContext.galleryType.equals("PicsVideo")) {
            } else {
                // Shows the thumbnail file's parent directory. For example,
                // "/sdcard/DCIM/Camera/a.mp4" gives "/sdcard/DCIM/Camera". The four grid types
                // have no path view.
                holder.pathTextView.setText(new File(mBucketEntryList.get(position).bucketUrl).getParent());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Square cell of half the screen width, so 1080 px gives 540 by 540.
     */
    private void setImageparamsAddAudio(final ViewHolder holder) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.width = mWidth / 2;
        params.height = mWidth / 2;
        holder.imageView.setLayoutParams(params);
    }

    private void setImageparamsPicsVideo(final ViewHolder holder) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.width = mWidth / 2;
        params.height = mWidth / 2;
        holder.imageView.setLayoutParams(params);
    }

    /**
     * With two columns, 30 px is taken off each side, so 1080 px gives 510. With three columns it
     * gives 360. A gridCol of 0 would throw inside bind's try block and be swallowed.
     */
    private void setImageparamsVideoPopup(final ViewHolder holder) {
        LinearLayout.LayoutParams paramsvideo = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (mContext.gridCol == 2) {
            paramsvideo.width = (mWidth / mContext.gridCol) - 30;
            paramsvideo.height = (mWidth / mContext.gridCol) - 30;

        } else {
            paramsvideo.width = (mWidth / mContext.gridCol);
            paramsvideo.height = (mWidth / mContext.gridCol);
        }
        holder.imageView.setLayoutParams(paramsvideo);
    }

    /**
     * Quarter screen width, so 1080 px gives 270 by 270.
     */
    private void setImageparamsCommon(final ViewHolder holder) {
        LinearLayout.LayoutParams paramsvideo = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        paramsvideo.width = (mWidth / 4);
        paramsvideo.height = (mWidth / 4);
        holder.imageView.setLayoutParams(paramsvideo);
    }


    /**
     * Queries the video or image store for one bucket, newest first, and hands the cursor to the
     * adapter builder that matches galleryType.
     */
    private void initPhoneImages(String bucketName, int bucketId) {
        bucketOpened = false;
        try {
            Uri uri = null;
            if (mContext.inputType.equals("video")) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
            // The name is passed as a bound argument while the id is joined into the text. Bucket
            // 42 named "Camera" gives "bucket_display_name = ? And bucket_id = 42" with "Camera"
            // as the argument.
            String WHERE_VALUE = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? And " + MediaStore.Images.Media.BUCKET_ID + " = " + bucketId;
            final String[] whereArgs = {bucketName};
            final String imageColumns[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // The cursor is stored on the activity and closed once its rows are copied.
            mContext.videoCursor = mContext.getContentResolver().query(uri, imageColumns, WHERE_VALUE, whereArgs, orderBy + " DESC");
            if (mContext.galleryType.equals("PicsVideo")) {
                setAdapterPicsVideo(mContext.videoCursor, bucketName, bucketId);
            } else {
                setAdapter(mContext.videoCursor, bucketName, bucketId);
            }
            // Closing is reached only when the builders returned normally. A failed or null query
            // jumps to the catch block and leaves bucketOpened false.
            mContext.videoCursor.close();
            bucketOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the model list from each row's DATA path, skipping paths ending in ".flv". An empty
     * cursor leaves the current adapter in place.
     */
    private void setAdapter(Cursor imagecursor, String bucketName, int bucketId) {
        int image_column_index_path;
        if (mContext.inputType.equals("video")) {
        }
        if (imagecursor.getCount() > 0) {
            ArrayList<Ig_MediaModel> gridModelList = new ArrayList<Ig_MediaModel>();
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);

                if (mContext.inputType.equals("video")) {
                    image_column_index_path = imagecursor.getColumnIndex(MediaStore.Video.Media.DATA);
                } else {
                    image_column_index_path = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                }
                if (!imagecursor.getString(image_column_index_path).toString().endsWith(".flv"))
                    gridModelList.add(new Ig_MediaModel(imagecursor.getString(image_column_index_path).toString(), false));
            }
            if (mContext instanceof Ig_GalleryActivityNew) {
                int defaultCount = 0;
                // The new grid adapter receives this bucket adapter plus the bucket's name and id,
                // then replaces it on the shared RecyclerView.
                mContext.mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(mContext, defaultCount, gridModelList, false, this, bucketName, bucketId);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);
                // Ig_appCode decides from the model list, activity and settings whether to ask for
                // an ad. The wrapper type returned for "SCREEN_2" picks the addNativeAd overload,
                // with 0 meaning no cap on ad count.
                if (Ig_appCode.showfacebookAdsInputGallaryinside(gridModelList, mContext, FFmpegSettings.getSettings(mContext))) {

                    Object obj = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", mContext);
                    if (obj != null) {
                        if (obj instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)
                            mContext.mGridAdapterVideo.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) obj, 0);
                        else if (obj instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)
                            mContext.mGridAdapterVideo.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) obj, 0);
                    }
                }
            }

        }
    }

    /**
     * Same as setAdapter but also stores each row's _ID as a string, and records which items are
     * already selected before the grid adapter is built.
     */
    private void setAdapterPicsVideo(Cursor imagecursor, String bucketName, int bucketId) {
        int image_column_index_path;
        int image_column_index_id;
        if (mContext.inputType.equals("video")) {
        }
        if (imagecursor.getCount() > 0) {
            ArrayList<Ig_MediaModel> gridModelList = new ArrayList<Ig_MediaModel>();
            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                if (mContext.inputType.equals("video")) {
                    image_column_index_path = imagecursor
                            .getColumnIndex(MediaStore.Video.Media.DATA);
                    image_column_index_id = imagecursor
                            .getColumnIndex(MediaStore.Video.Media._ID);
                } else {
                    image_column_index_path = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    image_column_index_id = imagecursor
                            .getColumnIndex(MediaStore.Images.Media._ID);

                }
                if (!imagecursor.getString(image_column_index_path).toString().endsWith(".flv"))
                    gridModelList.add(new Ig_MediaModel(imagecursor.getString(image_column_index_path).toString(), imagecursor.getInt(image_column_index_id)+"", false));
            }
            // Sized by the cursor's row count but indexed by model position. Skipped ".flv" rows
            // make the list shorter, so trailing flags stay false.
            thumbnailsselectionimage = new boolean[imagecursor.getCount()];
            if (mContext instanceof Ig_GalleryActivityNew) {
                // mark entries that are already selected
                for (int i = 0; i < gridModelList.size(); i++) {
                    // An item counts as selected when its path string is contained in the
                    // activity's imageuri collection.
                    if (mContext.imageuri.contains(gridModelList.get(i).url)) {
                        thumbnailsselectionimage[i] = true;
                        numberofitems++;
                    }

                }
                mContext.mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(mContext, 0, gridModelList, false, this, bucketName, bucketId);
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);
                if (Ig_appCode.showfacebookAdsInputGallaryinside(gridModelList, mContext, FFmpegSettings.getSettings(mContext))) {
                    Object obj = NativeAdsManagerDorsalia.getNativeAdsForList("SCREEN_2", mContext);
                    if (obj != null) {
                        if (obj instanceof NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo)
                            mContext.mGridAdapterVideo.addNativeAd((NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo) obj, 0);
                        else if (obj instanceof NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo)
                            mContext.mGridAdapterVideo.addNativeAd((NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo) obj, 0);
                    }
                }
            }
        }
    }

    // Setup viewHolder object
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView pathTextView;
        TextView nameTextView;

        /**
         * pathTextView is looked up only for the list and VideoPopup types. It stays null for the
         * four grid types, which onBindViewHolder never touches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            if (mContext.galleryType.equals("AddAudio") || mContext.galleryType.equals("VidSpeed") || mContext.galleryType.equals("VidMp3") || mContext.galleryType.equals("PicsVideo")) {
            } else {
                pathTextView = (TextView) itemView.findViewById(R.id.nameTextViewBucketPath);
            }
        }

    }

    /**
     * Removes flagged entries, then inserts this ad about every 20 positions at offset AD_INDEX.
     * Both overloads lock the adapter, so two ad additions never interleave.
     */
    public void addNativeAd(final NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo npa, final int adsCount) {

        synchronized (Ig_BucketGridAdapterVideoNew.this) {
            Log.e("ADS", "start");
            googleAd = 1;
            for (int p = 0; p < mBucketEntryList.size(); p++) {
                if (mBucketEntryList.get(p).getFlag()) {
                    mBucketEntryList.remove(p);
                }
            }
            notifyDataSetChanged();
            // Each requested ad adds 18 to the limit, so adsCount 2 limits insertion to the first
            // 36 positions. adsCount 0 uses the list size taken before insertion.
            int limit;
            if (adsCount != 0) {
                limit = 0;
                for (int b = 0; b < adsCount; b++)
                    limit += 18;
            } else
                limit = mBucketEntryList.size();

            // Worked case: with 45 buckets, adsCount 0, AD_INDEX 2 and evenOdd 0, ads go in at
            // positions 2, 23 and 42. The loop stops at index 60 because the limit is 45.
            for (int index = 0; index < mBucketEntryList.size() && index < limit; index = index + 20) {
                try {
                    // A position equal to the size appends at the end. A larger position is
                    // skipped for this step.
                    if ((index + AD_INDEX) <= mBucketEntryList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mBucketEntryList.add(index + AD_INDEX, new Ig_BucketEntry(npa, true));
                        } else {
                            evenOdd++;
                            // Odd-numbered insertions move one place. An even AD_INDEX moves
                            // forward, and only if that slot is inside the list. An odd AD_INDEX
                            // moves back.
                            if (AD_INDEX % 2 == 0) {
                                if (((index + AD_INDEX) + 1) < mBucketEntryList.size())
                                    mBucketEntryList.add((index + AD_INDEX) + 1, new Ig_BucketEntry(npa, true));
                            } else {
                                mBucketEntryList.add((index + AD_INDEX) - 1, new Ig_BucketEntry(npa, true));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The second notification covers the inserted entries. The first covers the removals
            // before the positions shift again.
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Same placement as the other overload, but records googleAd as 0 so ad rows are created and
     * bound for this ad kind.
     */
    public void addNativeAd(final NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo npa, final int adsCount) {

        synchronized (Ig_BucketGridAdapterVideoNew.this) {
            Log.e("ADS", "start");
            googleAd = 0;
            for (int p = 0; p < mBucketEntryList.size(); p++) {
                if (mBucketEntryList.get(p).getFlag()) {
                    mBucketEntryList.remove(p);
                }
            }

            notifyDataSetChanged();
            int limit;
            if (adsCount != 0) {
                limit = 0;
                for (int b = 0; b < adsCount; b++)
                    limit += 18;
            } else
                limit = mBucketEntryList.size();

            for (int index = 0; index < mBucketEntryList.size() && index < limit; index = index + 20) {

                try {
                    if ((index + AD_INDEX) <= mBucketEntryList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mBucketEntryList.add(index + AD_INDEX, new Ig_BucketEntry(npa, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (((index + AD_INDEX) + 1) < mBucketEntryList.size())
                                    mBucketEntryList.add((index + AD_INDEX) + 1, new Ig_BucketEntry(npa, true));
                            } else {
                                mBucketEntryList.add((index + AD_INDEX) - 1, new Ig_BucketEntry(npa, true));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }


    /**
     * Multiplies value by the display density and rounds to the nearest integer. For example, 10
     * at density 3.0 gives 30.
     */
    public int convertToDp(int value) {

        float dp = value;
        float px = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * px + 0.5f);
    }
    /**
     * Draws 1, 2 or 3 and redraws while the draw exceeds the list size. With two entries, only 1
     * or 2 is returned.
     */
    public int setIndex() {

        int b;
        do {
            b = new Random().nextInt(3) + 1;
        } while (mBucketEntryList.size() < b);
        return b;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the shorter side of the static navigation activity's default display. A 1080 by 1920
     * screen gives 1080.
     */
    @SuppressLint("NewApi")
    private int getDimension() {
        Display display = Ig_GalleryActivityNew.navigation.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return (width>height?height:width);
    }

    /**
     * Bare holder that only wraps the given view. It has no fields or binding of its own.
     */
    public static class AdHolderNew extends RecyclerView.ViewHolder {

        public AdHolderNew(View view) {
            super(view);

        }
    }


}
