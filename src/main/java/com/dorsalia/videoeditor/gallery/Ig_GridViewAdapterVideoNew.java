/*
 * Shows gallery media in a RecyclerView grid, where rows whose model flag is true are ad rows
 * placed among the media rows. The constructor picks the grid's column count and span rule from
 * main.galleryType. onCreateViewHolder and onBindViewHolder use the same value to choose each
 * row's layout, image size and tap handling. Ad rows get manager-built holders once an addNativeAd
 * overload has set googleAd. A tap either toggles multi-selection state kept on main and
 * bucketAdapter, or goes through clickOnVideo to the merge list, AddMusicActivity or
 * Ig_appCode.selectOnevideo. dialogOpenFlag drops new video taps while a trim or add is still
 * running.
 */
package com.dorsalia.videoeditor.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.ffmpeg.services.ser.MergeAudio;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.gallery.config.Ig_appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class Ig_GridViewAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and shared by every instance: each constructor replaces it with the caller's list
     * object, so ad rows inserted by addNativeAd also appear in the list the caller holds.
     */
    public static List<Ig_MediaModel> mGalleryModelList;
    /**
     * Public static handle to the modal shown while a clip is trimmed. Each trim replaces it with
     * a new Dialog, and the follow-up work is attached to that dialog's dismissal.
     */
    public static Dialog progressdialog;
    /**
     * Offset of the first ad row inside each block that addNativeAd fills. It is static, so one
     * instance can leave a value that another instance then reads. The constructor resets it to 2
     * only when the list has at least two rows.
     */
    public static int AD_INDEX = 2;
    private Ig_GalleryActivityNew main;
    int numberofitem = 0;
    int segcounter = 0;
    private List<NativeAd> adob = new ArrayList<>();
    /**
     * View type returned for rows whose model flag is true; the create and bind methods compare
     * against it.
     */
    private int AD_TYPE = 2;
    private int POST_TYPE = 1;
    int BucketId = 0;
    LayoutInflater viewInflater;
    /**
     * Counts ad insertions across calls and is never reset. Even values put an ad at AD_INDEX
     * inside its block, odd values shift it by one.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<Object>();
    int showAdNumber = 0;
    private int bucketId;
    private String bucketName;
    private boolean mIsFromVideo;
    Ig_BucketGridAdapterVideoNew bucketAdapter;
    /**
     * Screen width in pixels, written by every ViewHolder constructor. Holders are created before
     * they are bound, so the setImageparams methods read a value that has already been filled in.
     */
    private int mWidth;
    /**
     * Gate for clickOnVideo. It is cleared while an add or merge is processed and set again when
     * that work ends; on the trim path that happens only in the dialog's dismiss listener.
     */
    boolean dialogOpenFlag = true;

    @Override
    public int getItemViewType(int position) {
        // Ad rows are chosen from the model flag alone, so the same row index answers both this
        // method and the span lookups.
        if (mGalleryModelList.get(position).getFlag()) {
            return AD_TYPE;
        }
        return POST_TYPE;
    }

    public Ig_GridViewAdapterVideoNew(Ig_GalleryActivityNew mainGallery, int parseInt, List<Ig_MediaModel> mGalleryModelListData, boolean isFromVideo,
                                      Ig_BucketGridAdapterVideoNew bucGridAdapter, String bucketName, int id) {
        Ig_GalleryActivityNew.navigation.isBucketload = 2;
        mGalleryModelList = mGalleryModelListData;
        main = mainGallery;
        mIsFromVideo = isFromVideo;
        bucketAdapter = bucGridAdapter;
        this.bucketName = bucketName;
        this.bucketId = id;
        viewInflater = LayoutInflater.from(main);
        // These three types use two columns, and an ad row spans both, so it fills a whole row.
        if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {
            GridLayoutManager manager = new GridLayoutManager(main, 2);
            main.imagegrid.setLayoutManager(manager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // ad items take two columns
                    if (mGalleryModelList.get(position).getFlag()) {
                        return 2;
                    }
                    return 1;
                }
            });

        } else if (main.galleryType.equals("PicsVideo")) {
            // PicsVideo sets no span lookup, so every row takes one of the three cells, ad rows
            // included.
            GridLayoutManager manager = new GridLayoutManager(main, 3);
            main.imagegrid.setLayoutManager(manager);
        } else {

            // Column count comes from main.gridCol. An ad row still spans two cells, which fills
            // the row only when gridCol is 2.
            GridLayoutManager manager = new GridLayoutManager(main, main.gridCol);
            main.imagegrid.setLayoutManager(manager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // ad items take two columns
                    if (mGalleryModelList.get(position).getFlag()) {
                        return 2;
                    }
                    return 1;
                }
            });

        }

        // Below two rows AD_INDEX is left as it is, keeping whatever value an earlier instance or
        // addNativeAd call produced.
        if (mGalleryModelList.size() >= 2)
            AD_INDEX = 2;
        int gridCol = main.gridCol;
        dialogOpenFlag = true;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Log.e("GridAdapterVideoNew", "main.galleryType==" + main.galleryType);

        // Row layout is chosen by galleryType. The match is exact and case-sensitive, and any
        // other value falls through to the common layout.
        if (main.galleryType.equals("AddAudio")) {
            viewHolder = CreateviewAddAudio(parent, viewType);
        } else if (main.galleryType.equals("VidSpeed")) {
            viewHolder = CreateviewVidSpeed(parent, viewType);
        } else if (main.galleryType.equals("VidMp3")) {
            viewHolder = CreateviewVidMp3(parent, viewType);
        } else if (main.galleryType.equals("PicsVideo")) {
            viewHolder = CreateviewPicsVideo(parent, viewType);
        } else {
            viewHolder = CreateviewCommon(parent, viewType);
        }
        return viewHolder;
    }

    /**
     * The five Createview methods differ only in the layout they inflate; AddAudio and VidSpeed
     * share one. An ad-typed row gets the manager's holder only once googleAd is no longer -1.
     * Before that it gets a normal media holder and is bound as media.
     */
    private RecyclerView.ViewHolder CreateviewAddAudio(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AD_TYPE && googleAd!=-1) {
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        } else {
            View view = inflater.inflate(R.layout.ig_aa_gallery_item_adapter, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder CreateviewVidSpeed(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AD_TYPE && googleAd!=-1) {
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        } else {
            View view = inflater.inflate(R.layout.ig_aa_gallery_item_adapter, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder CreateviewVidMp3(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AD_TYPE&& googleAd!=-1) {
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        } else {
            View view = inflater.inflate(R.layout.ig_vtm_gallery_item_adapter, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder CreateviewPicsVideo(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AD_TYPE&& googleAd!=-1) {
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        } else {
            View view = inflater.inflate(R.layout.ig_pv_gallery_item_adapter, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder CreateviewCommon(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == AD_TYPE&& googleAd!=-1) {
            return NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
        } else {
            View view = inflater.inflate(R.layout.ig_gallery_item_adapter, parent, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }



    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // Ad rows are handed to the manager with the payload stored in their model and return
        // early, so none of the media binding below touches them.
        if (holder1.getItemViewType() == AD_TYPE && googleAd!=-1) {
            NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd, holder1, mGalleryModelList.get(position).getObj());
            return;
        }

        final ViewHolder holder = (ViewHolder) holder1;

        // The three list-style types share sizing and placeholder. The thumbnail is loaded by
        // Glide straight from the model's url string.
        if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {

            setImageparamsAddAudio(holder);
            Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.ig_aa_error_video_thumbnail).error(R.drawable.ig_aa_error_video_thumbnail)
                    .into(holder.imageView);
        } else if (main.galleryType.equals("PicsVideo")) {
            setImageparamsPicsVideo(holder);
            Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.ig_pv_error_image_thumbnail).error(R.drawable.ig_aa_error_video_thumbnail)
                    .into(holder.imageView);
        } else {
            setImageparamsCommon(holder);
            Glide.with(main).load(mGalleryModelList.get(position).url.toString()).placeholder(R.drawable.ig_gallery_backgroundvideo).error(R.drawable.ig_gallery_backgroundvideo).into(holder.imageView);
        }
        try {
            // File.length gives 0 for a path that does not exist, so a missing file is formatted
            // by setBytes as zero rather than failing. A null url makes new File throw, and the
            // catch then prints the literal fallback.
            File file = new File(mGalleryModelList.get(position).url);
            holder.sizeTextView.setText(new Ig_MethodsClass().setBytes(file.length()));


            // Only these two types show the file name, because ViewHolder looks up NameTextView
            // only for them; a VidMp3 holder leaves it null.
            if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed")) {
                holder.NameTextView.setText(file.getName());
                holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickOnVideo(v, position);
                    }
                });
            }

        } catch (Exception e) {
            holder.sizeTextView.setText("0 byte");
        }

        // Code for checkbox on image view for pics and video
        if (main.galleryType.equals("PicsVideo")) {
            holder.checkBoxTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickOnCheckboxForPicsVideo(position, v, holder);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickOnImageViewForPicsVideo(position, v, holder);
                }
            });

            // The model flag is applied first and then overridden by membership in main.imageuri,
            // so the shared selection list alone decides what the checkbox shows after recycling.
            holder.checkBoxTextView.setChecked(mGalleryModelList.get(position).flag);
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                holder.checkBoxTextView.setChecked(true);

            } else {
                holder.checkBoxTextView.setChecked(false);
            }
        } else {

            // Code for select Video from bucket

            holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnVideo(v, position);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnVideo(v, position);
                }
            });
        }

    }

    /**
     * Toggles one row's selection, with membership of its url in main.imageuri as the current
     * state. Deselecting clears thumbnailsselectionimage[position], lowers main.selectionCount and
     * removes the url and id. Selecting does the reverse. Each toggle also moves
     * bucketAdapter.numberofitems by one, and the bucket id is added to main.imageBucketList when
     * that count reaches the number of media rows. Example: 5 videos plus 1 ad row give
     * mediaRowCount 5, so the fifth selection marks the bucket.
     */
    private void ClickOnImageViewForPicsVideo(int position, View v, ViewHolder holder) {
        if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(false);
            // position indexes the full list, ad rows included, so
            // bucketAdapter.thumbnailsselectionimage must be at least as long as
            // mGalleryModelList.
            bucketAdapter.thumbnailsselectionimage[position] = false;
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                int j;
                for (j = 0; j < main.imageuri.size(); j++) {
                    if (main.imageuri.get(j) == mGalleryModelList.get(position).url) {
                        break;
                    }
                }
                main.selectionCount--;
                main.setPhotoCount();
                main.imageuri.remove(mGalleryModelList.get(position).url);
                main.imageids.remove(mGalleryModelList.get(position).imgId);
            }
            bucketAdapter.numberofitems--;
            if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                if (main.imageBucketList.contains(bucketId)) {
                    // The position is looked up first, so the entry equal to bucketId is removed
                    // rather than whatever sits at index bucketId.
                    main.imageBucketList.remove(main.imageBucketList.indexOf(bucketId));
                }
            }
        } else {
            holder.checkBoxTextView.setChecked(true);
            bucketAdapter.thumbnailsselectionimage[position] = true;
            if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                holder.checkBoxTextView.setChecked(true);
                main.imageuri.add(mGalleryModelList.get(position).url);
                main.imageids.add(mGalleryModelList.get(position).imgId);
                main.selectionCount++;
                main.setPhotoCount();
            }

            if (mGalleryModelList.size() == numberofitem) {
                main.imageBucketList.remove(main.currentPath);
            }

            bucketAdapter.numberofitems++;
            // mediaRowCount leaves out ad rows, so inserted ads do not stop a bucket from counting
            // as fully selected.
            if (mediaRowCount() == bucketAdapter.numberofitems) {
                if (!main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.add(bucketId);
                }
            }
        }
    }

    /**
     * Same toggle as a thumbnail tap, but it also sets the tapped CheckBox directly, alongside the
     * holder's checkbox.
     */
    private void ClickOnCheckboxForPicsVideo(int position, View v, ViewHolder holder) {
        int id = 0;
        CheckBox cb = (CheckBox) v;
        id = cb.getId();
        if (main.imageuri.contains(mGalleryModelList.get(position).url))
        {
            holder.checkBoxTextView.setChecked(false);
            bucketAdapter.thumbnailsselectionimage[position] = false;
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                int j;
                for (j = 0; j < main.imageuri.size(); j++) {
                    if (main.imageuri.get(j) == mGalleryModelList.get(position).url) {
                        break;
                    }
                }
                cb.setChecked(false);
                main.selectionCount--;
                main.setPhotoCount();
                main.imageuri.remove(mGalleryModelList.get(position).url);
                main.imageids.remove(mGalleryModelList.get(position).imgId);
            }
            bucketAdapter.numberofitems--;
            if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                if (main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.remove(main.imageBucketList.indexOf(bucketId));
                }
            }
        } else {
            holder.checkBoxTextView.setChecked(true);
            bucketAdapter.thumbnailsselectionimage[position] = true;
            if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                cb.setChecked(true);
                main.imageuri.add(mGalleryModelList.get(position).url);
                main.imageids.add(mGalleryModelList.get(position).imgId);
                main.selectionCount++;
                main.setPhotoCount();
            }

            bucketAdapter.numberofitems++;
            if (mediaRowCount() == bucketAdapter.numberofitems) {
                if (!main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.add(bucketId);
                }
            }
        }
    }

    /**
     * This code is for set height and width for imageview AddAudio Gallery
     */
    private void setImageparamsAddAudio(ViewHolder holder) {
        // Both branches give a square of half the screen width, e.g. 1080 px wide gives 540 x 540.
        // The cast requires the thumbnail's parent in these layouts to be a LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();

        if (main.gridCol == 2) {
            param.width = mWidth / 2;
            param.height = mWidth / 2;
        } else {
            param.width = mWidth / 2;
            param.height = mWidth / 2;
        }

        holder.imageView.setLayoutParams(param);
    }

    /**
     * A square a third of the screen wide to match the three columns, e.g. 1080 px gives 360 x
     * 360. The cast requires a RelativeLayout parent.
     */
    private void setImageparamsPicsVideo(ViewHolder holder) {
        RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        rparam.width = mWidth / 3;
        rparam.height = mWidth / 3;
        holder.imageView.setLayoutParams(rparam);
    }

    /**
     * This code is for set height and width for imageview common Gallery
     */
    private void setImageparamsCommon(ViewHolder holder) {
        // Side length is the screen width over gridCol. With two columns 20 dp is taken off, e.g.
        // 1080 px at density 3 gives 540 - 60 = 480. With three columns it gives 1080 / 3 = 360
        // and no margin.
        RelativeLayout.LayoutParams rparam = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();

        if (main.gridCol == 2) {
            rparam.width = (mWidth / main.gridCol) - convertToDp(20);
            rparam.height = (mWidth / main.gridCol) - convertToDp(20);
        } else {
            rparam.width = mWidth / main.gridCol;
            rparam.height = mWidth / main.gridCol;
        }

        holder.imageView.setLayoutParams(rparam);
    }

    /**
     * Reads the duration before acting. If it cannot be read, timeInMilliseconds stays 0, so a
     * video input gets the under-one-second alert. Image input skips the duration check. Each
     * clip taken for merging adds its duration to main.TotalTime in selectMultivideo.
     */
    private void clickOnVideo(View v, int position) {
        // While dialogOpenFlag is false, taps are ignored, so a second clip cannot start while a
        // trim or add for the first is running.
        if (dialogOpenFlag) {

            String vidp = (mGalleryModelList.get(position).url);
            // Stays 0 when the source cannot be opened or the duration key is absent, since
            // Long.parseLong(null) throws and the exception is swallowed.
            long timeInMilliseconds = 0;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(vidp);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                timeInMilliseconds = Long.parseLong(time);

            } catch (Exception e) {
            } finally {
                // Released in finally so the retriever's native resources are freed even when
                // reading fails; an error during release is ignored.
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }

            // An inputType that is neither "video" nor "image" makes the tap do nothing.
            if (main.inputType.equals("video")) {
                if (timeInMilliseconds >= 1000) {
                    selectSingleOrMulti(vidp, position, timeInMilliseconds);
                } else {
                    alertDialog();
                }
            } else if (main.inputType.equals("image")) {
                selectSingleOrMulti(vidp, position, timeInMilliseconds);
            }
        }
    }

    /**
     * Routes a chosen clip by main.isHalfviewVisibleflag. "Mergevideo" adds it to the merge list,
     * "AddAudio" opens AddMusicActivity, and any other value hands it to Ig_appCode.selectOnevideo
     * together with the row position.
     */
    private void selectSingleOrMulti(String vidp, int position, long timeInMilliseconds) {


        if (main.isHalfviewVisibleflag.equals("Mergevideo")) {
            selectMultivideo(vidp, timeInMilliseconds);
        } else if (main.isHalfviewVisibleflag.equals("AddAudio")) {
            // Closed here and reopened on both branches below; on the trim branch that happens
            // only once the progress dialog is dismissed.
            dialogOpenFlag = false;

            // Defaults to a non-null codec, so a probe failure of the two caught kinds still
            // counts as having audio and the original path is used. Only a probe that succeeds and
            // reports no audio codec gives null. Other exception types are not caught and
            // propagate from here.
            String audio_codec = "mp3";
            FFmpegMediaMetadataRetriever metadataRetriever = null;
            try {
                metadataRetriever = new FFmpegMediaMetadataRetriever();
                String bitRate1 = metadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                metadataRetriever.setDataSource(vidp.toString());
                audio_codec = metadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
            } catch (UnsatisfiedLinkError | IllegalArgumentException e) {

            } finally {
                if (metadataRetriever != null) {
                    metadataRetriever.release();
                }
            }
            // no audio track: trim into a segment first, then open the result
            if (audio_codec == null) {
                progressdialog = null;
                progressdialog = new Dialog(main);
                progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressdialog.setContentView(R.layout.custom_progress_dialog);
                // The dialog cannot be cancelled by the user, so the dismiss listener runs only
                // when code dismisses it.
                progressdialog.setCancelable(false);
                progressdialog.show();
                try {
                    // Running merge and trim services are stopped before the new trim starts;
                    // failures to stop are ignored.
                    main.stopService(new Intent(main, MergeAudio.class));
                    main.stopService(new Intent(main, TrimSegments.class));
                } catch (Exception s) {
                }

                // Named from the current time. The onDismiss handler reuses this exact name to
                // rebuild the path of the trimmed output.
                String MySegmentName = "seg" + System.currentTimeMillis();
                // Example: a 4500 ms clip gives {"0", "4500", "4500", vidp, "seg" plus the
                // millis}, handed to the receiver as a "trim" job.
                final String[] trimVedio = {"0", "" + timeInMilliseconds, "" + timeInMilliseconds, vidp, "" + MySegmentName};
                mybdcast.startAllProcessAndRegisterBroadcast(trimVedio, "trim", main);
                final IntentFilter filter = new IntentFilter("com.dorsalia.ffmpeg.trimve");
                // The same receiver instance is registered on main for every trim, with the trim
                // action as its filter.
                main.registerReceiver(mybdcast, filter);
                progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {


                        dialogOpenFlag = true;
                        // Extension is the text after the last dot of the trimmed path, e.g.
                        // "/x/clip.mp4" gives "mp4". With no dot, lastIndexOf returns -1 and the
                        // whole path is used.
                        String Extension = vidp.trim().substring(vidp.trim().lastIndexOf(".") + 1, vidp.trim().length());
                        String SegPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg/" + MySegmentName + "." + Extension;
                        Intent intent = new Intent(main, AddMusicActivity.class);
                        intent.putExtra("videouri", SegPath);
                        main.startActivity(intent);
                    }
                });
            } else {
                // The clip has audio, so the original file goes straight to AddMusicActivity
                // without trimming.
                dialogOpenFlag = true;
                Intent intent = new Intent(main, AddMusicActivity.class);
                intent.putExtra("videouri", vidp);
                main.startActivity(intent);
            }

        } else {
            Ig_appCode.selectOnevideo(vidp, position, main);
        }
    }

    /**
     * One receiver per adapter, shared by both trim paths.
     */
    FFmpegBrocastReceiver mybdcast = new FFmpegBrocastReceiver();

    /**
     * Adds a clip to main.selectedVideoPathLocal, which holds at most 10 entries. The duration is
     * added to main.TotalTime before the audio probe, so it is counted even when the clip is added
     * later through the trim path. At 10 entries a toast is shown and nothing is added.
     */
    void selectMultivideo(String vidp, long timeInMilliseconds) {
        dialogOpenFlag = false;
        if (main.selectedVideoPathLocal.size() < 10) {
            main.TotalTime = main.TotalTime + timeInMilliseconds;

            String audio_codec = "mp3";
            FFmpegMediaMetadataRetriever metadataRetriever = null;
            try {
                metadataRetriever = new FFmpegMediaMetadataRetriever();
                String bitRate1 = metadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
                metadataRetriever.setDataSource(vidp.toString());
                audio_codec = metadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
            } catch (UnsatisfiedLinkError | IllegalArgumentException e) {

            } finally {
                if (metadataRetriever != null) {
                    metadataRetriever.release();
                }
            }
            // no audio track: trim into a segment first, then add the result
            if (audio_codec == null) {

                progressdialog = null;
                progressdialog = new Dialog(main);
                progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressdialog.setContentView(R.layout.custom_progress_dialog);
                progressdialog.setCancelable(false);
                progressdialog.show();
                try {
                    main.stopService(new Intent(main, MergeAudio.class));
                    main.stopService(new Intent(main, TrimSegments.class));
                } catch (Exception s) {
                }

                String MySegmentName = "seg" + System.currentTimeMillis();
                final String[] trimVedio = {"0", "" + timeInMilliseconds, "" + timeInMilliseconds, vidp, "" + MySegmentName};
                mybdcast.startAllProcessAndRegisterBroadcast(trimVedio, "trim", main);
                final IntentFilter filter = new IntentFilter("com.dorsalia.ffmpeg.trimve");
                main.registerReceiver(mybdcast, filter);
                progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        dialogOpenFlag = true;
                        String Extension = vidp.trim().substring(vidp.trim().lastIndexOf(".") + 1, vidp.trim().length());
                        String SegPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.videoseg/" + MySegmentName + "." + Extension;
                        // The id is the current millis cast to int, which keeps only the low 32
                        // bits of the long.
                        main.selectedVideoPathLocal.add(new Ig_CustomListCutInfo(SegPath, (int) System.currentTimeMillis()));
                        segcounter++;
                        // main.gridAdaptor is cleared first, so the else branch runs every time
                        // and a new drag-drop adapter is built over the updated clip list.
                        main.gridAdaptor = null;
                        if (main.gridAdaptor != null) {
                            main.gridView.setAdapter(main.gridAdaptor);
                        } else {
                            main.gridAdaptor = new Ig_DragDropGripAdapterNew(main, main.selectedVideoPathLocal, main.getResources().getInteger(R.integer.column_count));
                            main.gridView.setAdapter(main.gridAdaptor);
                        }
                        // Label shows the new list size, e.g. " 3 Clip".
                        main.tv_videoCounter.setText(" " + main.selectedVideoPathLocal.size() + " Clip");

                        main.gridAdaptor.notifyDataSetChanged();

                    }
                });

            } else {

                // Reopened before the add, because nothing asynchronous runs on this path.
                dialogOpenFlag = true;

                main.selectedVideoPathLocal.add(new Ig_CustomListCutInfo(vidp, (int) System.currentTimeMillis()));
                main.gridAdaptor = null;
                if (main.gridAdaptor != null) {
                    main.gridView.setAdapter(main.gridAdaptor);
                } else {
                    main.gridAdaptor = new Ig_DragDropGripAdapterNew(main, main.selectedVideoPathLocal, main.getResources().getInteger(R.integer.column_count));
                    main.gridView.setAdapter(main.gridAdaptor);
                    main.gridAdaptor.notifyDataSetChanged();
                }
                main.tv_videoCounter.setText(" " + main.selectedVideoPathLocal.size() + " Clip");
                main.gridAdaptor.notifyDataSetChanged();

            }

        } else {
            // Gate reopened at the cap so later taps still reach the check; both input types get
            // the same message.
            dialogOpenFlag = true;
            if (main.inputType.equals("video")) {
                Toast.makeText(main, main.getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(main, main.getResources().getString(R.string.gallery_max_video_alert), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static class AdHolderNew extends RecyclerView.ViewHolder {
        public AdHolderNew(View itemView) {
            super(itemView);

        }
    }

    /**
     * Looks up only the views the current galleryType uses; the others stay null. Each
     * construction also refreshes the adapter's mWidth from the display metrics.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView sizeTextView, NameTextView, selectButtonView;
        CheckBox checkBoxTextView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView
                    .findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = (TextView) convertView.findViewById(R.id.size);

            if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed")) {
                NameTextView = (TextView) convertView.findViewById(R.id.txtName);
                selectButtonView = (TextView) convertView.findViewById(R.id.btnopen);
            }

            // Every type except PicsVideo binds selectButtonView, so VidMp3 rows get the open
            // button but no name view.
            if (main.galleryType.equals("PicsVideo")) {
                checkBoxTextView = (CheckBox) convertView
                        .findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            } else {
                selectButtonView = (TextView) convertView.findViewById(R.id.btnopen);
            }

            DisplayMetrics metrics = main.getResources().getDisplayMetrics();
            mWidth = metrics.widthPixels;
        }
    }

    /**
     * Returns the shorter side of the default display, e.g. 1080 x 1920 gives 1080, using the
     * navigation activity's window manager.
     */
    @SuppressLint("NewApi")
    private int getDimension() {
        Display display = Ig_GalleryActivityNew.navigation.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int Point_x = size.x;
        int Point_y = size.y;
        if (Point_x <= Point_y) {
            return Point_x;
        } else {
            return Point_y;
        }
    }

    /**
     * Shown by clickOnVideo when a video's duration is under 1000 ms or could not be read. The
     * dialog cannot be cancelled, so only the Ok button closes it.
     */
    public void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        builder.setTitle("Info");
        builder.setMessage("Video should be more than 1 second.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Converts dp to pixels, rounding to nearest: 20 dp at density 2.625 gives 52.5 + 0.5,
     * truncated to 53.
     */
    public int convertToDp(int x) {
        return (int) (x * main.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Draws a value from 1 to 3 and redraws until it is not larger than the list size, so a
     * one-row list can only give 1.
     */
    public int setIndex() {
        Random r = new Random();
        int i = r.nextInt(3) + 1;
        while (mGalleryModelList.size() < i) {
            i = r.nextInt(3) + 1;
        }
        return i;
    }

    /**
     * -1 until an addNativeAd overload runs; then 1 or 0 depending on the overload. It is passed
     * to the manager to pick the ad holder and binding.
     */
    private int googleAd = -1;

    /**
     * Rebuilds the ad rows: it strips ad rows, picks how far into the list to place ads, then
     * inserts one ad per block of 20 from index 0. Page 0 covers the whole list; page n covers n ×
     * 18 rows. Example: page 2 gives 36, so blocks start at 0 and 20; with AD_INDEX 2 and evenOdd
     * 0, the first ad goes to 2 and the second to 23 if 23 is below the size. The body is
     * synchronized on the adapter.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo fb, int pageNumber) {
        synchronized (this) {
            Log.e("ADS", "start");
            googleAd=1;
            int listindex = 0;
            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    mGalleryModelList.remove(i);
                }
            }
            // Notified after the strip so the view matches the list before the new rows are added.
            notifyDataSetChanged();
            if (pageNumber == 0)
                listindex = mGalleryModelList.size();
            else {
                for (int i = 0; i < pageNumber; i++) {
                    listindex += 18;
                }
            }
            for (int i = 0; i < mGalleryModelList.size() && i < listindex; i = i + 20) {
                try {
                    // Insertion at exactly the list size is allowed and appends; anything past the
                    // end is skipped.
                    if ((AD_INDEX + i) <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            // The true flag marks the row as an ad for getItemViewType and the
                            // span lookups.
                            mGalleryModelList.add(AD_INDEX + i, new Ig_MediaModel(fb, true));
                        } else {
                            evenOdd++;
                            // On odd turns the ad moves one row after AD_INDEX when AD_INDEX is
                            // even, and only if that index is still inside the list. When AD_INDEX
                            // is odd it moves one row before.
                            if (AD_INDEX % 2 == 0) {
                                if (((AD_INDEX + i) + 1) < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + i + 1, new Ig_MediaModel(fb, true));
                                }
                            } else {
                                mGalleryModelList.add(AD_INDEX + i - 1, new Ig_MediaModel(fb, true));
                            }

                        }
                    }
                } catch (Exception ignored) {

                }

            }
            notifyDataSetChanged();
            Log.e("ADS", "end");

        }
    }

    /**
     * Same placement as the other overload, but the rows carry this payload and googleAd becomes
     * 0.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo googlePojo, int pageNumber) {
        synchronized (this) {
            Log.e("ADS", "start");
            googleAd=0;
            int listindex = 0;
            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    mGalleryModelList.remove(i);
                }
            }
            notifyDataSetChanged();
            if (pageNumber == 0)
                listindex = mGalleryModelList.size();
            else {
                for (int i = 0; i < pageNumber; i++) {
                    listindex += 18;
                }
            }
            for (int i = 0; i < mGalleryModelList.size() && i < listindex; i = i + 20) {
                try {
                    if ((AD_INDEX + i) <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + i, new Ig_MediaModel(googlePojo, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (((AD_INDEX + i) + 1) < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + i + 1, new Ig_MediaModel(googlePojo, true));
                                }
                            } else {
                                mGalleryModelList.add(AD_INDEX + i - 1, new Ig_MediaModel(googlePojo, true));
                            }

                        }
                    }
                } catch (Exception ignored) {

                }

            }
            notifyDataSetChanged();
            Log.e("ADS", "end");

        }
    }

    /**
     * Number of rows in the list that are media items rather than ad rows.
     */
    private int mediaRowCount() {
        int count = 0;
        for (Ig_MediaModel model : mGalleryModelList) {
            if (!model.getFlag()) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * getActiveNetworkInfo returns null and this returns false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
