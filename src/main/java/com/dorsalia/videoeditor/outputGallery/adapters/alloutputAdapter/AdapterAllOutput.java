/*
 * Binds a list of output media items into a RecyclerView, as list rows or grid cells depending on
 * the view type in the FFmpeg settings, and mixes native ad rows into the same list. Each entry in
 * mGalleryModelList carries a flag, and getItemViewType turns that flag into AD_TYPE. Once an
 * addNativeAd overload has set googleAd, ad rows are created and bound by
 * NativeAdsManagerDorsalia. Media rows get size, name and extension text, a Glide thumbnail, and
 * buttons that pass play, delete, share and rename to the static activityContext of
 * ActivityOutputGallery. The addNativeAd methods edit the shared list in place and then refresh
 * the whole adapter.
 */
package com.dorsalia.videoeditor.outputGallery.adapters.alloutputAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.fragmentexample.ActivityViewVideo;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.outputGallery.Customlist_Fragment;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterAllOutput extends RecyclerView.Adapter {
    /**
     * The caller's list is stored by reference, so ad entries inserted by addNativeAd land in it
     * too. Every position lookup here indexes this mixed list of media and ad entries.
     */
    private List<Customlist_Fragment> mGalleryModelList;
    public static Dialog progressdialog;
    private Context main;
    FFmpegSettings setting;
    private boolean mIsFromVideo;

    private int mWidth;
    /**
     * Offset of the ad slot within each 20-item stride walked by addNativeAd. Its parity decides
     * whether alternate ads move one slot later or one slot earlier.
     */
    public int AD_INDEX = 2;
    int numberofitem = 0;
    int segcounter = 0;
    /**
     * Number of grid columns. The grid cell width is the screen width divided by this, so it must
     * not be zero when the grid layout is in use.
     */
    int columnCount = 2;
    /**
     * Counts ad placements across all addNativeAd calls. Even counts place an ad at AD_INDEX +
     * index, and odd counts shift it by one. It is never reset, so the alternation carries over
     * from one call to the next.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<>();
    int showAdNumber = 0;
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    private List<NativeAd> adob = new ArrayList<>();
    /**
     * Stays -1 until an addNativeAd call runs. It becomes 1 after the Facebook pojo overload and 0
     * after the Google one, and it is passed as is to NativeAdsManagerDorsalia.
     */
    private int googleAd = -1;
    public static int persistState;
    LayoutInflater viewInflater;

    /**
     * FFmpegSettings is read once here. The view type it reports picks list or grid layouts in
     * onCreateViewHolder and sets the thumbnail size in ViewHolder. The position and
     * videoEditor_activity arguments are not stored.
     */
    public AdapterAllOutput(Context context, int position, List<Customlist_Fragment> mGalleryModelList, boolean IsFromVideo, Context videoEditor_activity, int count) {
        this.mGalleryModelList = mGalleryModelList;
        this.main = context;
        setting = FFmpegSettings.getSettings(main);
        this.mIsFromVideo = IsFromVideo;
        viewInflater = LayoutInflater.from(main);
        this.columnCount = count;
        if (mGalleryModelList.size() >= 2)
            AD_INDEX = 2;

        Log.e("AdapterAllOutput", "columnCount==" + columnCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.e("AdapterAllOutput", "setting.getViewType()==" + setting.getViewType());
        Log.e("AdapterAllOutput", "viewType==" + viewType);

        // Ad rows only get an ad holder after addNativeAd has set googleAd. While it is still -1
        // they fall through and are inflated like ordinary media rows.
        if (viewType == AD_TYPE) {
            if (googleAd != -1) {
                RecyclerView.ViewHolder holder = NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, viewGroup.getContext());
                if (holder != null) {
                    holder.itemView.findViewById(R.id.container_ad).setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.ad_view_color));
                    holder.itemView.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.ad_view_color));
                }
                return holder;
            }
        }

        // View type 1 selects the list row layout, and any other value selects the grid cell
        // layout.
        if (setting.getViewType() == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.output_list_adapter, viewGroup, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.output_grid_adapter, viewGroup, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Ad rows receive the ad object stored in their list entry. Returning here stops the code
        // below from casting an ad holder to ViewHolder.
        if (viewHolder.getItemViewType() == AD_TYPE) {
            if (googleAd != -1) {
                NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd, viewHolder, mGalleryModelList.get(position).getObj());
                return;
            }
        }


        Log.e("AdapterAllOutput", "columnCount==" + columnCount);


        final ViewHolder holder = (ViewHolder) viewHolder;
        long audiofileSize;


        // Any exception while filling the text fields is swallowed, and those views keep whatever
        // a recycled holder showed before.
        try {
            audiofileSize = new File(mGalleryModelList.get(position).url).length();
            String size = new MethodsClass().setBytes(audiofileSize);
            holder.sizeTextView.setText(size);

            File f = new File(mGalleryModelList.get(position).url);
            String fileSize = f.getName();
            holder.videoname.setText(fileSize);
            // Example: a url ending in clip.mp4 gives MP4. A path with no dot yields the whole
            // url, because lastIndexOf returns -1 and substring then starts at 0.
            String extension = mGalleryModelList.get(position).url.substring(mGalleryModelList.get(position).url.lastIndexOf(".") + 1, mGalleryModelList.get(position).url.length());
            holder.videoDurationView.setText("" + extension.toUpperCase());
        } catch (Exception e) {
        }

        // Status A entries show album art looked up by album id, with the audio drawable as
        // placeholder and fallback. The other two branches both load the file path straight
        // through Glide with the video background drawable.
        if (mGalleryModelList.get(position).status == "A") {
            Glide
                    .with(main)
                    .load(ActivityOutputGallery.getAlbumartUri(ActivityOutputGallery.activityContext, Long.valueOf(mGalleryModelList.get(position).getAlbumID())))
                    .placeholder(R.drawable.thumb_audio)
                    .error(R.drawable.thumb_audio)
                    .into(holder.imageView);
        } else {
            if (mGalleryModelList.get(position).status == "V") {
                Glide
                        .with(main)
                        .load(mGalleryModelList.get(position).url.toString())
                        .placeholder(R.drawable.output_backgroundvideo)
                        .error(R.drawable.output_backgroundvideo)
                        .into(holder.imageView);

            } else {
                Glide
                        .with(main)
                        .load(mGalleryModelList.get(position).url.toString())
                        .placeholder(R.drawable.output_backgroundvideo)
                        .error(R.drawable.output_backgroundvideo)
                        .into(holder.imageView);
            }
        }

        // The listeners capture the position at bind time, so they act on whatever entry sits at
        // that index when the click happens.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String file = mGalleryModelList.get(position).url;
                if (mGalleryModelList.get(position).status == "A") {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri apkURI;
                    // From Android N, file uris may not be handed to other apps. A FileProvider
                    // content uri is built instead, with read permission granted to the receiver,
                    // and older versions use the plain file uri.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        apkURI = FileProvider.getUriForFile(main, "com.dorsalia.videoeditor.provider", new File(file));

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        apkURI = Uri.fromFile(new File(file));
                    }
                    intent.setDataAndType(apkURI, "audio/*");
                    main.startActivity(intent);
                } else {
                    // Entries whose status is neither A nor V do nothing when tapped.
                    if (mGalleryModelList.get(position).status == "V") {
                        Intent in = new Intent(main, ActivityViewVideo.class);
                        in.putExtra("videofilename", file);
                        main.startActivity(in);
                    }

                }
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String file = mGalleryModelList.get(position).url;
                if (mGalleryModelList.get(position).status == "A") {
                    ActivityOutputGallery.activityContext.deleteFile(file, "A");
                } else {
                    if (mGalleryModelList.get(position).status == "V") {
                        ActivityOutputGallery.activityContext.deleteFile(file, "V");
                    } else {
                        ActivityOutputGallery.activityContext.deleteFile(file, "I");
                    }
                }
            }
        });
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String file = mGalleryModelList.get(position).url;
                if (mGalleryModelList.get(position).status == "A") {
                    ActivityOutputGallery.activityContext.shareFile(file, "A");
                } else {
                    if (mGalleryModelList.get(position).status == "V") {
                        ActivityOutputGallery.activityContext.shareFile(file, "V");
                    } else {
                        ActivityOutputGallery.activityContext.shareFile(file, "I");
                    }
                }
            }
        });
        holder.imgRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String file = mGalleryModelList.get(position).url;
                // The extension is taken after the last dot, like in the size block above, and is
                // handed to the rename dialog with the full path.
                String extension = file.substring(file.lastIndexOf(".") + 1, file.length());
                if (mGalleryModelList.get(position).status == "A") {
                    ActivityOutputGallery.activityContext.createAlertForRename(file, extension, "A");
                } else {
                    if (mGalleryModelList.get(position).status == "V") {
                        ActivityOutputGallery.activityContext.createAlertForRename(file, extension, "V");
                    } else {
                        ActivityOutputGallery.activityContext.createAlertForRename(file, extension, "I");
                    }
                }
            }
        });

    }

    public int getItemCount() {
        return mGalleryModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's flag alone marks it as an ad row, and all other entries are media rows.
        if (mGalleryModelList.get(position).getFlag())
            return AD_TYPE;
        else
            return POST_TYPE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView videoname;
        TextView sizeTextView, videoDurationView;
        Button imgDelete;
        Button imgShare;
        Button imgRename;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            imgDelete = (Button) itemView.findViewById(R.id.delete_img);
            imgShare = (Button) itemView.findViewById(R.id.share_img);
            imgRename = (Button) itemView.findViewById(R.id.rename_img);
            videoname = (TextView) itemView.findViewById(R.id.videoname);
            sizeTextView = (TextView) (itemView.findViewById(R.id.videoSize));
            videoDurationView = (TextView) itemView.findViewById(R.id.videoDuration);

            // Each holder construction overwrites the adapter-wide mWidth with the current screen
            // width in pixels.
            mWidth = main.getResources().getDisplayMetrics().widthPixels;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (setting.getViewType() == 1) {
                // List rows use a square thumbnail one fifth of the screen wide, for example 216
                // by 216 px on a 1080 px screen.
                layoutParams.width = (mWidth / 5);
                layoutParams.height = (mWidth / 5);
            } else {
                layoutParams.width = (mWidth / columnCount);
                // Grid cells are the screen width over columnCount, and their height is 4 dp less.
                // For 1080 px, 2 columns and density 3.0 that gives 540 wide by 528 high.
                layoutParams.height = (mWidth / columnCount) - convertToDp(2 * 2);
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Multiplies by the display density and rounds to nearest by adding 0.5 before truncating. For
     * example, 4 at density 2.0 gives 8.
     */
    public int convertToDp(int pixel) {
        float density = main.getResources().getDisplayMetrics().density;
        return (int) (pixel * density + 0.5f);
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Removes earlier ad entries, then inserts Facebook ads over the first pageCount pages.
     * Holding the adapter lock keeps two calls from interleaving their list edits. Setting
     * googleAd to 1 routes later ad rows through the Facebook path of NativeAdsManagerDorsalia.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo nativeAd, int pageCount) {
        synchronized (this) {
            Log.e("ADS", "start");

            googleAd = 1;
            int end = 0, index = 0;
            // Drops entries whose flag marks them as ads, so the insertion walk starts from the
            // media entries.
            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag())
                    mGalleryModelList.remove(i);
            }
            // Refreshes once after the removals, before any new ads are inserted.
            notifyDataSetChanged();
            // Each page counts for 18 slots, so pageCount 2 limits insertion to index below 36. A
            // pageCount of 0 uses the current list size.
            if (pageCount != 0) {
                end = 0;
                for (int i = 0; i < pageCount; i++) {
                    end += 18;
                }
            } else {
                end = mGalleryModelList.size();
            }

            // The walk steps by 20 and rechecks the size on each pass, since every insertion grows
            // the list. Example with AD_INDEX 2, evenOdd at 0, 50 items and pageCount 0: index 0
            // inserts at 2, index 20 inserts at 23, index 40 inserts at 42, and index 60 stops the
            // loop.
            while (index < mGalleryModelList.size() && index < end) {
                // An exception during one insertion is swallowed, and the walk goes on with the
                // next stride.
                try {

                    // A target equal to the size appends at the end, which List.add allows.
                    if (AD_INDEX + index <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            final Customlist_Fragment object = new Customlist_Fragment(nativeAd, true);
                            mGalleryModelList.add(AD_INDEX + index, object);
                        } else {
                            evenOdd++;
                            // With an even AD_INDEX the odd-numbered ad moves one slot later, and
                            // it is skipped when that slot is not before the end. evenOdd still
                            // advances when it is skipped. With an odd AD_INDEX the ad moves one
                            // slot earlier.
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + index + 1 < mGalleryModelList.size()) {
                                    final Customlist_Fragment object = new Customlist_Fragment(nativeAd, true);
                                    mGalleryModelList.add(AD_INDEX + index + 1, object);
                                }
                            } else {
                                final Customlist_Fragment object = new Customlist_Fragment(nativeAd, true);
                                mGalleryModelList.add(AD_INDEX + index - 1, object);
                            }
                        }
                    }

                } catch (Exception e) {
                }

                index += 20;
            }

            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Runs the same removal and insertion walk as the Facebook overload. It sets googleAd to 0, so
     * ad rows go through the Google path of NativeAdsManagerDorsalia.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo nativeAd, int pageCount) {
        synchronized (this) {
            Log.e("ADS", "start");

            int end = 0, index = 0;
            googleAd = 0;
            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag())
                    mGalleryModelList.remove(i);
            }
            notifyDataSetChanged();
            if (pageCount != 0) {
                end = 0;
                for (int i = 0; i < pageCount; i++) {
                    end += 18;
                }
            } else {
                end = mGalleryModelList.size();
            }

            while (index < mGalleryModelList.size() && index < end) {
                try {

                    if (AD_INDEX + index <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            final Customlist_Fragment object = new Customlist_Fragment(nativeAd, true);
                            mGalleryModelList.add(AD_INDEX + index, object);
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + index + 1 < mGalleryModelList.size()) {
                                    final Customlist_Fragment object = new Customlist_Fragment(nativeAd, true);
                                    mGalleryModelList.add(AD_INDEX + index + 1, object);
                                }
                            } else {
                                final Customlist_Fragment object = new Customlist_Fragment(nativeAd, true);
                                mGalleryModelList.add(AD_INDEX + index - 1, object);
                            }
                        }
                    }

                } catch (Exception e) {
                }

                index += 20;
            }

            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Holds the views of a Facebook native ad row, looked up by id from the given item view, and
     * binds a NativeAd into them.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private View adview;
        AdIconView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;
        LinearLayout adChoicesContainer;

        public AdHolder(View itemView) {
            super(itemView);
            adview = itemView;

            nativeAdIcon = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            nativeAdMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            nativeAdSocialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            nativeAdBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            sponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            nativeAdCallToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
        }

        /**
         * A null ad returns before any view is touched. Otherwise the ad is first unregistered
         * from any earlier view, so registering it again below does not leave it tied to two rows.
         */
        public void bindView(NativeAd nativeAd) {
            if (nativeAd != null) {
                nativeAd.unregisterView();
            } else {
                return;
            }
            // Clears the previous AdChoices view, so a recycled holder does not stack several of
            // them.
            if (adChoicesContainer.getChildCount() > 0)
                adChoicesContainer.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(main, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);


            // Setting the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so ad rows keep the same height
            // with or without a call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Title and call-to-action are the clickable views of the ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Registers the whole row for the ad, together with its media and icon views, and
            // limits clicks to the title and the call-to-action button.
            nativeAd.registerViewForInteraction(adview, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }
}
