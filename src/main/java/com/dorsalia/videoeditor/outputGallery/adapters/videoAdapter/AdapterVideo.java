/*
 * Binds a list of Customlist_Fragment items to a RecyclerView, drawing each one either as a
 * saved-video tile or, when the item's flag is set, as a native ad cell. For a video tile it shows
 * the file size, the name, the upper-cased extension and a Glide thumbnail, and wires buttons that
 * hand the path to the static ActivityOutputGallery.activityContext. FFmpegSettings.getViewType()
 * picks the list or grid layout, and the tile size comes from the screen width. The two
 * addNativeAd overloads mutate the same backing list: they strip flagged entries and insert new ad
 * entries at fixed offsets. They also set googleAd, which decides whether AD_TYPE rows get an ad
 * holder from NativeAdsManagerDorsalia.
 */
package com.dorsalia.videoeditor.outputGallery.adapters.videoAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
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

public class AdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {


    private List<Customlist_Fragment> mGalleryModelList;
    private Context main;
    /**
     * Offset inside each 20-item block where addNativeAd inserts an ad. Its parity also decides
     * whether alternate inserts go one slot later or one slot earlier.
     */
    public int AD_INDEX = 2;
    FFmpegSettings setting;
    LayoutInflater viewInflater;
    private int mWidth;
    private boolean mIsFromVideo;
    public static Dialog progressdialog = null;
    public static int persistState;
    /**
     * Counter state kept per adapter; evenOdd in particular survives across addNativeAd calls, so
     * the insert pattern keeps alternating between calls.
     */
    int numberofitem = 0;
    int segcounter=0;
    int columnCount = 2;
    int evenOdd = 0;

    List<Object> viewObect = new ArrayList<>();

    int showAdNumber = 0;

    /**
     * View-type codes returned by getItemViewType. AD_TYPE only yields an ad holder once googleAd
     * is no longer -1.
     */
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    private List<NativeAd> adob = new ArrayList<>();
    /**
     * Stays -1 until an addNativeAd call. The Facebook overload sets it to 1 and the Google
     * overload sets it to 0, and the value is passed to NativeAdsManagerDorsalia to pick the
     * holder and the binding.
     */
    private int googleAd = -1;

    public AdapterVideo(Context main, int autoGenerate, List<Customlist_Fragment> objects,
                                    boolean mIsFromVideo, Context context,int columnCount) {
        // The caller's list reference is kept, not copied, so removals and inserts made by
        // addNativeAd change that same list.
        mGalleryModelList = objects;
        this.main = main;
        setting = FFmpegSettings.getSettings(this.main);
        this.mIsFromVideo = mIsFromVideo;
        viewInflater = LayoutInflater.from(this.main);
        this.columnCount = columnCount;

        if( mGalleryModelList.size()>=2)
        {
            AD_INDEX=2;
        }
        Log.e("GridViewAdapter","columnCount=="+columnCount);
    }

    public static class AdHolderNew extends RecyclerView.ViewHolder {

        public AdHolderNew(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the Facebook native ad views, which are looked up once in the constructor and filled
     * by bindView.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private View adview;
        TextView sponsoredLabel;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        AdIconView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        Button nativeAdCallToAction;
        LinearLayout adChoicesContainer;

        public AdHolder(View adview) {
            super(adview);
            this.adview = adview;
            nativeAdIcon = (AdIconView) adview.findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) adview.findViewById(R.id.native_ad_title);
            nativeAdMedia = (MediaView) adview.findViewById(R.id.native_ad_media);
            nativeAdSocialContext = (TextView) adview.findViewById(R.id.native_ad_social_context);
            nativeAdBody = (TextView) adview.findViewById(R.id.native_ad_body);
            sponsoredLabel = (TextView) adview.findViewById(R.id.native_ad_sponsored_label);
            nativeAdCallToAction = (Button) adview.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) this.adview.findViewById(R.id.ad_choices_container);
        }

        public void bindView(NativeAd nativeAd) {
            if(nativeAd!=null) {

                // Drops any registration from an ad previously bound to this holder before the
                // views are registered for the new ad.
                nativeAd.unregisterView();

                //add adChoices icon
                if (adChoicesContainer.getChildCount()>0){
                    adChoicesContainer.removeAllViews();
                }
                AdChoicesView adChoicesView = new AdChoicesView(main, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button go in the clickable list; the media
                // and icon views are passed to the SDK separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                nativeAd.registerViewForInteraction(adview, nativeAdMedia, nativeAdIcon, clickableViews);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so every item after an inserted or removed ad gets a new id.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Log.e("GridViewAdapter","setting.getViewType()=="+setting.getViewType());
        Log.e("GridViewAdapter","viewType=="+viewType);
        // Ad rows take their holder from the ad manager for the current ad kind, and the ad
        // background colour is applied to both the inner container and the root view.
        if (viewType == AD_TYPE && googleAd!=-1){
            RecyclerView.ViewHolder _holder = NativeAdsManagerDorsalia.getViewHolderForRecycleView(googleAd,parent.getContext());
            if (_holder != null) {
                _holder.itemView.findViewById(R.id.container_ad).setBackgroundColor(parent.getContext().getResources().getColor(R.color.ad_view_color));
                _holder.itemView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.ad_view_color));
            }
            return _holder;
        }else {

            // View type 1 inflates the list row and any other value inflates the grid tile. Both
            // layouts use the same ViewHolder, whose constructor sizes the thumbnail.
            if (setting.getViewType() == 1) {
                View parentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.output_list_adapter, parent, false);
                return new ViewHolder(parentView);
            } else {
                View parentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.output_grid_adapter, parent, false);
                return new ViewHolder(parentView);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder.getItemViewType() == AD_TYPE && googleAd!=-1){

            // The ad payload stored in the flagged item (getObj) is what the manager binds into
            // the holder.
            NativeAdsManagerDorsalia.bindViewHolderForRecycleView(googleAd,holder,mGalleryModelList.get(position).getObj());
        }else {
            Log.e("GridViewAdapter","columnCount=="+columnCount);
            ViewHolder vh = (ViewHolder) holder;
            // Any exception thrown while reading the file metadata is swallowed, which leaves the
            // recycled text views showing their earlier values.
            try {
                File file = new File(mGalleryModelList.get(position).url);
                vh.sizeTextView.setText(new MethodsClass().setBytes(file.length()));
                String nameVideo = new File(mGalleryModelList.get(position).url).getName();
                vh.videoname.setText(nameVideo);
                // For example, "/x/clip.mp4" gives "mp4", shown upper-cased as "MP4". A path with
                // no dot gives index -1 + 1 = 0, so the whole path is shown.
                String ext = mGalleryModelList.get(position).url.substring(mGalleryModelList.get(position).url.lastIndexOf(".") + 1, mGalleryModelList.get(position).url.length());
                vh.videoDurationView.setText("" + ext.toUpperCase());
            } catch (Exception ex) {
            }

            // The same drawable is used while the thumbnail loads and if it fails.
            Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                    .placeholder(R.drawable.output_backgroundvideo)
                    .error(R.drawable.output_backgroundvideo)
                    .into(vh.imageView);

            // The url is read when the click happens, using the position captured at bind time,
            // and is passed to ActivityViewVideo under "videofilename".
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mGalleryModelList.get(position).url;
                    Intent intent = new Intent(main, ActivityViewVideo.class);
                    intent.putExtra("videofilename", url);
                    main.startActivity(intent);
                }
            });



            // Delete, share and rename all go through the static
            // ActivityOutputGallery.activityContext with the type tag "V", so that activity
            // instance must be set before a click.
            vh.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mGalleryModelList.get(position).url;
                    ActivityOutputGallery.activityContext.deleteFile(url, "V");
                }
            });

            vh.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mGalleryModelList.get(position).url;
                    ActivityOutputGallery.activityContext.shareFile(url, "V");
                }
            });


            vh.imgRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mGalleryModelList.get(position).url;
                    // The extension is taken the same way as in the bind step and handed to the
                    // rename dialog.
                    String ext = url.substring(url.lastIndexOf(".") + 1, url.length());
                    ActivityOutputGallery.activityContext.createAlertForRename(url, ext, "V");
                }
            });
        }



    }



    @Override
    public int getItemViewType(int position) {
        // The item's flag alone decides the type; addNativeAd builds its ad entries with the flag
        // set to true.
        if (mGalleryModelList.get(position).getFlag())
            return AD_TYPE;
        return POST_TYPE;
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so it rounds a dp value to
     * pixels: 4 at density 2.0 gives 8.5, which becomes 8.
     */
    public int convertToDp(int pixel) {
        return (int) (pixel * main.getResources().getDisplayMetrics().density + 0.5f);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        Button imgDelete, imgShare;
        TextView videoname;
        TextView videoDurationView;
        TextView sizeTextView;
        Button imgRename;


        public ViewHolder(View itemView) {
            super(itemView);

            this.imageView = (ImageView)itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            this.imgDelete = (Button)itemView.findViewById(R.id.delete_img);
            this.imgShare = (Button)itemView.findViewById(R.id.share_img);
            this.imgRename = (Button)itemView.findViewById(R.id.rename_img);
            this.videoname = (TextView)itemView.findViewById(R.id.videoname);
            this.sizeTextView = (TextView) itemView.findViewById(R.id.videoSize);
            this.videoDurationView = (TextView)itemView.findViewById(R.id.videoDuration);


            // Each new holder rewrites the adapter-wide mWidth with the current screen width in
            // pixels.
            mWidth = main.getResources().getDisplayMetrics().widthPixels;
            // The cast requires the thumbnail's parent in both layouts to be a LinearLayout.
            LinearLayout.LayoutParams param_1 = (LinearLayout.LayoutParams) imageView.getLayoutParams();


            // The list mode makes a square one fifth of the screen width. The grid mode uses the
            // width divided by columnCount and trims 4dp from the height: at 1080px, two columns
            // and density 2.0 that is 540 wide and 532 high.
            if (setting.getViewType() == 1) {
                param_1.width = mWidth / 5;
                param_1.height = (mWidth / 5);
            } else {
                param_1.width = mWidth / columnCount;
                param_1.height = (mWidth / columnCount) - convertToDp(4);
            }
            imageView.setLayoutParams(param_1);
        }
    }

    /**
     * Returns the shorter side of the default display of the gallery activity.
     */
    private int getDimension() {
        Display display = ActivityOutputGallery.activityContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return width > height ? height : width;
    }

    /**
     * Runs under the adapter's lock. It marks ads as Facebook, removes flagged entries, then walks
     * the list at indexes 0, 20, 40 and so on, while below both the list size and the ending
     * bound, adding one ad entry per step. For example, with counterPage 2 and AD_INDEX 2, the
     * first pass inserts at 2 and the next pass inserts at 23 because evenOdd is odd by then.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo _objects,int counterPage) {

        synchronized (this) {
            Log.e("ADS", "start");
            googleAd =1;

            int stratePoint = 0;
            int ending = 0;

            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    mGalleryModelList.remove(i);
                }
            }
            // Tells the RecyclerView the old ad rows are gone before new ones are added.
            notifyDataSetChanged();

            // The loop adds 18 once per page, so ending is 18 × counterPage, such as 36 for two
            // pages. A page count of 0 uses the whole list, and a negative count leaves ending at
            // 0, which inserts nothing.
            if (counterPage != 0){
                for (int i=0;i<counterPage;i++){
                    ending += 18;
                }
            }else {
                ending = mGalleryModelList.size();
            }

            // The size is re-read on every pass, so each insert already counts toward the bound.
            for (int index = stratePoint; index < mGalleryModelList.size() && index < ending; index += 20) {
                try {
                    // Using <= lets an ad be appended when the slot equals the current size.
                    if (AD_INDEX+index <= mGalleryModelList.size()) {


                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX+index, new Customlist_Fragment(_objects,true));
                        }else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                // This shifted slot needs a strict < size check, so it is never
                                // appended at the end.
                                if (AD_INDEX+index+1 < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX+index+1, new Customlist_Fragment(_objects,true));
                                }
                            }else {
                                // With an odd AD_INDEX, the alternate inserts land one slot
                                // earlier instead.
                                mGalleryModelList.add(AD_INDEX+index-1, new Customlist_Fragment(_objects,true));
                            }
                        }
                        }

                } catch (Exception ex) {
                }
            }
            // A single full refresh after all inserts redraws the rows that moved.
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }

        }

    /**
     * Works the same way as the Facebook overload, except that it sets googleAd to 0 and wraps the
     * Google ad payload in each inserted entry.
     */
    public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo _objects, int counterPage) {

        synchronized (this) {
            Log.e("ADS", "start");
            googleAd =0;

            int stratePoint = 0;
            int ending = 0;

            for (int i = 0; i < mGalleryModelList.size(); i++) {
                if (mGalleryModelList.get(i).getFlag()) {
                    mGalleryModelList.remove(i);
                }
            }
            notifyDataSetChanged();

            if (counterPage != 0){
                for (int i=0;i<counterPage;i++){
                    ending += 18;
                }
            }else {
                ending = mGalleryModelList.size();
            }

            // Same 20-item stride as the other overload: the bound is 18 × counterPage, or the
            // list size when counterPage is 0.
            for (int index = stratePoint; index < mGalleryModelList.size() && index < ending; index += 20) {
                try {
                    if (AD_INDEX+index <= mGalleryModelList.size()) {


                        // evenOdd is shared with the Facebook overload, so the alternation
                        // continues across both kinds of call.
                        if (evenOdd % 2 == 0) {
                            evenOdd++;
                            mGalleryModelList.add(AD_INDEX+index, new Customlist_Fragment(_objects,true));
                        }else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX+index+1 < mGalleryModelList.size()) {
                                    mGalleryModelList.add(AD_INDEX+index+1, new Customlist_Fragment(_objects,true));
                                }
                            }else {
                                mGalleryModelList.add(AD_INDEX+index-1, new Customlist_Fragment(_objects,true));
                            }
                        }
                    }

                } catch (Exception ex) {
                }
            }
            notifyDataSetChanged();
            Log.e("ADS", "end");
        }

    }
}
