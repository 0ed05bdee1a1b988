/*
 * Shows finished audio outputs as list or grid rows in a RecyclerView, with native ad rows mixed
 * into the same backing list. Each entry of mGalleryModelList is a media row or, when its flag is
 * set, an ad row, and getItemViewType maps that flag to AD_TYPE or POST_TYPE. The addNativeAd
 * overloads and addNativeAdGrid first take out earlier ad rows, then insert new flagged entries at
 * intervals counted from AD_INDEX, then refresh the view. googleAd, set by the overloads, decides
 * whether ad rows are built and bound by NativeAdsManagerDorsalia or by the local AdHolder. Clicks
 * on media rows hand the file path to ActivityOutputGallery.activityContext for playing, deleting,
 * sharing and renaming.
 */
package com.dorsalia.videoeditor.outputGallery.adapters.audioAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.dorsalia.videoeditor.outputGallery.ActivityOutputGallery;
import com.dorsalia.videoeditor.outputGallery.Customlist_Fragment;
import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterAudio extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List position at which ad insertion starts; every insertion index is AD_INDEX plus the walk
     * offset n, give or take one.
     */
    public int AD_INDEX = 2;
    public static Dialog progressdialog;
    int numberofitem = 0;
    int segcounter = 0;
    LayoutInflater viewInflater;

    private Context main;
    private List<Customlist_Fragment> mGalleryModelList;

    int columnCount = 2;
    /**
     * Counts ad insertions across every call and is never reset, so the even/odd choice of insert
     * position carries over from one ad load to the next.
     */
    int evenOdd = 0;
    FFmpegSettings setting;
    private boolean mIsFromVideo;
    private int mWidth;

    public static int persistState;
    List<Object> viewObect = new ArrayList<Object>();
    int showAdNumber = 0;
    /**
     * Values returned by getItemViewType: POST_TYPE for media rows, AD_TYPE for flagged ad rows.
     */
    private  int POST_TYPE = 1;
    private int AD_TYPE = 2;
    /**
     * Ads given to addNativeAdGrid; AdHolder rows pick from this list in turn.
     */
    private List<NativeAd> adob = new ArrayList<>();
    private int googleAd= -1;

    /**
     * Keeps the caller's list by reference, so ad rows inserted later go into that same list
     * object; the FFmpegSettings read here also give the list-or-grid view type used when holders
     * are made.
     */
    public AdapterAudio(Context main, int itemLayoutResource,
                        List<Customlist_Fragment> galleryModelList, boolean isFromVideo, Context mmain, int columnCount) {
        mGalleryModelList = galleryModelList;
        this.main = main;
        setting = FFmpegSettings.getSettings(this.main);
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(this.main);
        this.columnCount = columnCount;
        if (mGalleryModelList.size() >= 2) {
            AD_INDEX = 2;
        }
    }

    /**
     * Chooses a holder by view type: ad rows go to the ad manager or to AdHolder, and media rows
     * get the list layout when setting.getViewType() is 1, otherwise the grid layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("GridViewAdapterAudio","setting.getViewType()=="+setting.getViewType());
        Log.e("GridViewAdapterAudio","viewType=="+viewType);
        // Ad rows get the manager's holder once an ad source is set; the holder is returned even
        // when it is null. Rows from addNativeAdGrid, with no source, get an AdHolder.
        if (viewType == AD_TYPE && googleAd != -1) {
            RecyclerView.ViewHolder holder= NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd, parent.getContext());
            if (holder!= null) {
                // Colours both the inner ad container and the whole row so the ad row stands apart
                // from media rows.
                holder.itemView.findViewById(R.id.container_ad).setBackgroundColor(parent.getContext().getResources().getColor(R.color.ad_view_color));
                holder.itemView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.ad_view_color));
            }
            return holder;
        } else if (viewType == AD_TYPE) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_ads_unit, parent, false));
        } else if (viewType == POST_TYPE) {
            if (setting.getViewType() == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_adapter, parent, false);
                return new ViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false);
                return new ViewHolder(itemView);
            }
        } else {
            // Any view type other than the two defined falls back to a media row with the same
            // list-or-grid choice.
            if (setting.getViewType() == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_list_adapter, parent, false);
                return new ViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.output_grid_adapter, parent, false);
                return new ViewHolder(itemView);
            }
        }
    }

    /**
     * Binds in three ways, tested in order: managed ad rows by googleAd, local ad rows by holder
     * class, and everything else as a media row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == AD_TYPE && googleAd != -1) {
            // The flagged list entry carries the ad object (the pojo given to addNativeAd), which
            // the manager renders into the holder.
            NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd,holder, mGalleryModelList.get(position).getObj());
            return;
        }
        if (holder instanceof AdHolder) {
            // The nth ad row shows the nth of addNativeAdGrid's ads, starting again when they run out.
            int adRow = 0;
            for (int i = 0; i < position; i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    adRow++;
                }
            }
            ((AdHolder) holder).bindView(adob.get(adRow % adob.size()));
            return;
        }
        // Reaching here means the holder was built by onCreateViewHolder as a media ViewHolder.
        final ViewHolder holder1= (ViewHolder) holder;

        try {
            File f1 = new File(mGalleryModelList.get(position).url);

            // File.length() gives the byte count, which MethodsClass turns into size text.
            String file_size = new MethodsClass().setBytes(f1.length());
            holder1.sizeTextView.setText(file_size);

            String name = new File(mGalleryModelList.get(position).url).getName();
            holder1.videoname.setText(name);

            final String url = mGalleryModelList.get(position).url;

            // Takes the text after the last dot as the format label, e.g. "/out/song.mp3" gives
            // "MP3"; with no dot, lastIndexOf returns -1, so the whole path is shown.
            String video_size = url.substring(url.lastIndexOf(".") + 1, url.length());
            holder1.videoDurationView.setText(""+video_size.toUpperCase());
        } catch (Exception e) {
            // A failure while reading details blanks all three texts, so a recycled row never
            // shows the previous file's values.
            Log.e("GridViewAdapterAudio", "Could not read file details", e);
            holder1.sizeTextView.setText("");
            holder1.videoname.setText("");
            holder1.videoDurationView.setText("");
        }
        // Loads album art from the entry's album id; the thumb_audio drawable stands in while
        // loading and when no art can be loaded.
        Glide.with(main).load(ActivityOutputGallery.getAlbumartUri(ActivityOutputGallery.activityContext, Long.valueOf(mGalleryModelList.get(position).getAlbumID()))).placeholder(R.drawable.thumb_audio).error(R.drawable.thumb_audio).into(holder1.imageView);
        holder1.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener reads the list at the position captured when the row was bound.
                final String url = mGalleryModelList.get(position).url;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data ;

                if (Build.VERSION.SDK_INT >= 24){
                    data = FileProvider.getUriForFile(main, "com.dorsalia.videoeditor.provider", new File(url));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else {
                    data = Uri.fromFile(new File(url));
                }

                intent.setDataAndType(data, "audio/*");
                main.startActivity(intent);
            }
        });
        holder1.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String url = mGalleryModelList.get(position).url;
                // The activity deletes the file; the "A" tag is passed the same way to share and
                // rename.
                ActivityOutputGallery.activityContext.deleteFile(url, "A");
            }
        });
        holder1.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String url = mGalleryModelList.get(position).url;
                ActivityOutputGallery.activityContext.shareFile(url, "A");
            }
        });
        holder1.imgRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String url = mGalleryModelList.get(position).url;
                String video_extension = url.substring(url.lastIndexOf(".") + 1, url.length());
                ActivityOutputGallery.activityContext.createAlertForRename(url, video_extension, "A");
            }
        });
    }



    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    /**
     * Row ids are just positions, so they change when ad rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The flag on each entry is the only thing that decides whether a row is an ad.
     */
    @Override
    public int getItemViewType(int position) {
        return mGalleryModelList.get(position).getFlag() ? AD_TYPE : POST_TYPE;
    }

    /**
     * Despite its name, turns a dp value into pixels, rounding to nearest: 4 dp at density 3.0
     * gives 4 * 3.0 + 0.5 = 12.5, cast to 12 px.
     */
    public int convertToDp(int sizeInDp) {
        float scale = main.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInDp * scale + 0.5f);
        return dpAsPixels;
    }
    /**
     * A holder with no bound views of its own; it just wraps the given row view.
     */
    public static class AdHolderNew extends RecyclerView.ViewHolder {

        public AdHolderNew(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holds the views of a Facebook native ad row inflated from audio_list_ads_unit.
     */
    public class AdHolder extends RecyclerView.ViewHolder{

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
            nativeAdIcon = (AdIconView) adview.findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) adview.findViewById(R.id.native_ad_title);
            nativeAdMedia = (MediaView) adview.findViewById(R.id.native_ad_media);
            nativeAdSocialContext = (TextView) adview.findViewById(R.id.native_ad_social_context);
            nativeAdBody = (TextView) adview.findViewById(R.id.native_ad_body);
            sponsoredLabel = (TextView) adview.findViewById(R.id.native_ad_sponsored_label);
            nativeAdCallToAction = (Button) adview.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) adview.findViewById(R.id.ad_choices_container);
        }

        /**
         * A null ad leaves the row as it was; otherwise the ad is detached, filled into the views
         * and registered again.
         */
        public void bindView(NativeAd nativeAd) {

            if (nativeAd != null) {
                // Holders are recycled, so the ad is first detached from any view it was
                // registered with before being registered with this one.
                nativeAd.unregisterView();
                // Add the AdChoices icon
                if (adChoicesContainer.getChildCount() > 0) {
                    // Emptying the container first keeps a recycled row from stacking a second
                    // AdChoices icon.
                    adChoicesContainer.removeAllViews();
                }
                AdChoicesView adChoicesView = new AdChoicesView(main, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between ads with and without a call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Only the title and call-to-action button react to clicks; the media and icon
                // views are passed in for the SDK to fill.
                nativeAd.registerViewForInteraction(adview, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }

    /**
     * Holds the views of one media row and sizes its thumbnail when it is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoname;
        ImageView imageView;
        Button imgDelete, imgShare, imgRename;
        TextView sizeTextView;
        TextView videoDurationView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            imgDelete = (Button) itemView.findViewById(R.id.delete_img);
            imgShare = (Button) itemView.findViewById(R.id.share_img);
            imgRename = (Button) itemView.findViewById(R.id.rename_img);
            videoname = (TextView) itemView.findViewById(R.id.videoname);
            sizeTextView = (TextView) itemView.findViewById(R.id.videoSize);
            videoDurationView = (TextView) itemView.findViewById(R.id.videoDuration);

            // Stores the screen width in the adapter field each time a holder is made.
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // List mode uses a square a fifth of the screen wide; grid mode uses one column's
            // width and 4 dp less height, e.g. 1080 px wide, 2 columns, density 3.0 gives 540 x
            // 528 px. The cast requires the image's parent to be a LinearLayout.
            if (setting.getViewType() == 1) {
                layoutParams.width = mWidth / 5;
                layoutParams.height = mWidth / 5;
            } else {
                layoutParams.width = mWidth / columnCount;
                layoutParams.height = (mWidth / columnCount) - convertToDp(4);
            }
            imageView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Add native ads to the items list.
     *
     * @param newAdsList native ads to add.
     */
    public void addNativeAdGrid(List<NativeAd> newAdsList) {
        // Locks on the adapter, as both addNativeAd overloads do, so ad loads run one at a time.
        synchronized (this) {
            // A null or empty list returns at once and leaves any earlier ads and ad rows in
            // place.
            if (newAdsList == null || newAdsList.size() < 1) {
                return;
            }
            // Old ads are detached from their views and their ad rows removed before the new ads
            // are stored.
            if (adob.size() > 0){
                for (int i = 0; i < adob.size(); i++){
                    adob.get(i).unregisterView();
                }
                // In multi mode the scan runs forward; after a removal the next entry moves into
                // index g and is then passed over by g++.
                if (configureOutputLibrary.getmultflagforOutputgallary(main)) {
                    for (int g = 0; g < mGalleryModelList.size(); g++) {
                        if (mGalleryModelList.get(g).getFlag()) {
                            mGalleryModelList.remove(g);
                        }
                    }
                }else {
                    // Scanning from the end means a removal never shifts an entry that is still to
                    // be checked.
                    for (int g = mGalleryModelList.size() - 1; g >= 0; g--) {
                        if (mGalleryModelList.get(g).getFlag()) {
                            mGalleryModelList.remove(g);
                        }
                    }
                }
                adob.clear();

                notifyDataSetChanged();
            }
            // Stores the caller's list itself, so onBindViewHolder reads whatever that list holds.
            adob = newAdsList;
            viewObect.clear();
            for (int i = 0; i < adob.size(); i++) {
            }
            // 18 items of room per ad, for at most 4 ads
            int limit = 0;
            for (int i = 0; i < newAdsList.size() && i < 4; i++) {
                limit = limit + 18;
            }
            // n walks the list in steps from configureOutputLibrary; the list grows as rows go in,
            // so later checks against its size include the new rows.
            int n = 0;
            if (configureOutputLibrary.getmultflagforOutputgallary(main)){
                while (n < mGalleryModelList.size() && n < limit) {
                    try {
                        // add() accepts an index equal to the size and then appends, so the test
                        // allows an ad row at the very end.
                        if (AD_INDEX + n <= mGalleryModelList.size()) {
                            // Even counts insert at AD_INDEX + n; odd counts move one place later
                            // when AD_INDEX is even, only when that spot is still inside the list,
                            // and one place earlier when it is odd.
                            if (evenOdd % 2 == 0) {
                                evenOdd++;
                                mGalleryModelList.add(AD_INDEX + n, new Customlist_Fragment(true));
                                viewObect.size();
                            } else {
                                evenOdd++;
                                if (AD_INDEX % 2 == 0) {
                                    if (AD_INDEX + n + 1 < mGalleryModelList.size()) {
                                        mGalleryModelList.add(AD_INDEX + n + 1, new Customlist_Fragment(true));
                                    }
                                } else {
                                    mGalleryModelList.add((AD_INDEX + n) - 1,  new Customlist_Fragment(true));
                                }
                                viewObect.size();
                            }
                        }
                    } catch (Exception e) {

                    }
                    // For example, with 3 ads the limit is 54, so with a step of 10 the walk tries
                    // n = 0, 10, ..., 50: six attempts.
                    n = n + configureOutputLibrary.getmultflagCountforOutputgallary(main);
                }
            }else {
                // In single mode one ad row goes at AD_INDEX, or at the end of the list when it
                // holds fewer than AD_INDEX items.
                mGalleryModelList.add(Math.min(AD_INDEX, mGalleryModelList.size()), new Customlist_Fragment(true));
                viewObect.size();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Puts rows for a Facebook ad manager into the list; each row holds the same pojo, which
     * onBindViewHolder passes on to NativeAdsManagerDorsalia.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo pojo, int adCount) {
        synchronized (this) {
            Log.e("ADS", "start");
            // googleAd marks which ad source filled the list: 1 here, 0 for the Google overload,
            // -1 before either runs. onCreateViewHolder and onBindViewHolder pass it on to
            // NativeAdsManagerDorsalia.
            googleAd = 1;
            int n = 0;
            // Earlier ad rows are removed with a forward scan before new ones go in.
            for (int g = 0; g < mGalleryModelList.size(); g++) {
                if (mGalleryModelList.get(g).getFlag()) {
                    mGalleryModelList.remove(g);
                }
            }
            // Refreshes right after removal so the view is already in step before insertion
            // starts.
            notifyDataSetChanged();
            // 18 items of room per ad; 0 means the whole list
            int limit;
            if (adCount != 0) {
                limit = 0;
                for (int i = 0; i < adCount; i++) {
                    limit = limit + 18;
                }
            } else {
                limit = mGalleryModelList.size();
            }
            // Rows go in every 20 positions. With adCount 2 the limit is 36, so n takes 0 and 20;
            // with AD_INDEX 2 and evenOdd even, the rows go at 2 and then at 23, the second only
            // if 23 is below the list size.
            while (n < mGalleryModelList.size() && n < limit) {
                try {
                    // Same placement rules as addNativeAdGrid; an exception from an insert is
                    // swallowed and the walk goes on.
                    if (AD_INDEX + n <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + n, new Customlist_Fragment(pojo, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + n + 1 < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + n + 1, new Customlist_Fragment(pojo, true));
                                }
                            } else {
                                mGalleryModelList.add((AD_INDEX + n) - 1, new Customlist_Fragment(pojo, true));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                n = n + 20;
            }
            // A second refresh shows the inserted rows.
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

    /**
     * Same removal, limit and 20-step placement as the Facebook overload, with a Google unified ad
     * pojo in each row.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo pojo, int adCount) {
        synchronized (this) {
            Log.e("ADS", "start");
            int n = 0;
            // 0 marks the Google source; onCreateViewHolder and onBindViewHolder then send ad rows
            // to NativeAdsManagerDorsalia with this value.
            googleAd = 0;
            for (int g = 0; g < mGalleryModelList.size(); g++) {
                if (mGalleryModelList.get(g).getFlag()) {
                    mGalleryModelList.remove(g);
                }
            }
            notifyDataSetChanged();
            // 18 items of room per ad; 0 means the whole list
            int limit;
            if (adCount != 0) {
                limit = 0;
                for (int i = 0; i < adCount; i++) {
                    limit = limit + 18;
                }
            } else {
                limit = mGalleryModelList.size();
            }
            while (n < mGalleryModelList.size() && n < limit) {
                try {
                    if (AD_INDEX + n <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX + n, new Customlist_Fragment(pojo, true));
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + n + 1 < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX + n + 1, new Customlist_Fragment(pojo, true));
                                }
                            } else {
                                mGalleryModelList.add((AD_INDEX + n) - 1, new Customlist_Fragment(pojo, true));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                n = n + 20;
            }
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }
    }

}
