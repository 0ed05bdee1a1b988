/*
 * Backs the video grid of the gallery screen, mixing device videos with native ad views in one
 * list and turning a tap on a video into the next step of the current tool. Ads are wrapped in
 * MediaModel entries whose flag is set and are spliced into the list by addNativeAd; getView hands
 * those stored views back as they are and builds a thumbnail cell with the file size for every
 * other entry. A tap reads the clip's duration, rejects clips under one second, and then,
 * according to main.isHalfviewVisibleflag, adds the clip to the merge selection, opens
 * AddMusicActivity or passes it to Ig_appCode. A clip whose audio codec reads as null is first
 * trimmed through FFmpegBrocastReceiver, and the flow continues when the progress dialog is
 * dismissed. dialogOpenFlag blocks further taps while a merge or add-audio request is in progress.
 */
package com.dorsalia.videoeditor.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.videoeditor.gallery.config.Ig_appCode;
import com.dorsalia.ffmpeg.FFmpegBrocastReceiver;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.ffmpeg.services.ser.MergeAudio;
import com.dorsalia.ffmpeg.services.ser.TrimSegments;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.activity.ActivityEffect_Apply;
import com.dorsalia.videoeditor.activity.BgOverlayActivity;
import com.dorsalia.videoeditor.activity.CustomListCutInfo;
import com.dorsalia.videoeditor.activity.MethodsClass;
import com.dorsalia.videoeditor.activity.TextPreviewActivity;
import com.dorsalia.videoeditor.activity.TrimVideoActivity;
import com.dorsalia.videoeditor.activity.VidSpeedActivity;
import com.dorsalia.videoeditor.activity.VideoToMp3Activity;
import com.dorsalia.videoeditor.addaudiotovideo.AddMusicActivity;
import com.dorsalia.videoeditor.util.MediaModel;
import com.dorsalia.videoeditor.videoutility.ActivityCompress;
import com.dorsalia.videoeditor.videoutility.ActivityConvert;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class GridViewAdapterVideoNew extends ArrayAdapter<MediaModel> {
	/**
	 * Same list the ArrayAdapter super constructor receives; it holds video entries and flagged ad
	 * entries, so every position counted by getCount or used in getView includes the ads.
	 */
	private List<MediaModel> mGalleryModelList;
	private GalleryActivityNew main;;
	
	private NativeAd ad;
	/**
	 * Static, so every adapter instance shares it: the constructor overwrites it and addNativeAd
	 * inserts and removes the single-ad entry at this position.
	 */
	public static int AD_INDEX = 2;
	
	private AdChoicesView adChoicesView;
	private int mWidth;
	LayoutInflater viewInflater;
	private boolean mIsFromVideo;
	
	BucketGridAdapterVideoNew bucketAdapter;
	private String bucketName;
	private int bucketId;
	/**
	 * Static; each trim request replaces it with a new non-cancelable dialog, and the click flow
	 * resumes only from that dialog's dismiss listener.
	 */
	public static Dialog  progressdialog;
	int numberofitem=0;
	/**
	 * One receiver per adapter, registered with the activity again on every trim request.
	 */
	FFmpegBrocastReceiver mybdcast=new FFmpegBrocastReceiver();
	public static BucketGridAdapterVideoNew context;
	int segcounter=0;
	/**
	 * Kept across addNativeAd calls, so the alternation between insertion offsets carries on from
	 * the previous batch instead of restarting.
	 */
	int evenOdd = 0;
	/**
	 * Ads currently placed in the list; viewObect holds their inflated views in the same order.
	 */
	private List<NativeAd> adob = new ArrayList<NativeAd>();
	List<Object> viewObect = new ArrayList<Object>();
	/**
	 * Cleared when a merge or add-audio tap starts and set again once that tap's flow finishes, so
	 * taps in between are ignored.
	 */
	boolean dialogOpenFlag=true;
	/**
	 * Sets GalleryActivityNew.isBucketload to 2 and sets up the activity's image grid before any
	 * cell is drawn.
	 */
	public GridViewAdapterVideoNew(GalleryActivityNew main,int layout, List<MediaModel> galleryModelList,boolean isFromVideo,BucketGridAdapterVideoNew adapter, String bn, int bi) 
	{
		 super(main, layout, galleryModelList);
		 GalleryActivityNew.isBucketload = 2;
		 
		this.mGalleryModelList = galleryModelList;
		this.main = main;
		
		mIsFromVideo = isFromVideo;
		this.bucketAdapter = adapter;
		this.bucketName = bn;
		this.bucketId = bi;
		 viewInflater = LayoutInflater.from(this.main);
		  main.imagegrid.setNumColumns(main.gridCol); 
		  // Two columns get extra spacing and side margins; getView then shrinks each cell by 30
		  // px to match.
		  if(main.gridCol==2)
		  {
			
			  main.imagegrid.setHorizontalSpacing(20);
			  main.imagegrid.setVerticalSpacing(5);
			  RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) main.imagegrid.getLayoutParams();
			  lp.setMargins(10, 0, 10, 0);
			  main.imagegrid.setLayoutParams(lp);
		  }
		  dialogOpenFlag=true;
		 
		  // setIndex needs at least one item, because its loop only ends once the random draw is
		  // no larger than the list size.
		  if(this.mGalleryModelList.size() >= 1){
		   AD_INDEX = setIndex();
		  }
       
           
		
		
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
	 /**
	  * Replaces any ads already in the list with the given batch; a null or empty batch changes
	  * nothing. Old ads are unregistered and their entries removed before the new views are
	  * inflated and inserted, so positions are never counted against stale ad rows.
	  */
	 public synchronized void addNativeAd(List<NativeAd> add){
	  
	  
	   if(add != null && add.size()>=1){
	    
	        if(this.adob.size()>0){
	        	for (int i = 0; i < this.adob.size(); i++) {
	        	this.adob.get(i).unregisterView();
				}
	        	
	        	if(FFmpegSettings.getSettings(main).get_Multy_ads_Inside()){
	        		for (int i = 0; i < mGalleryModelList.size(); i++) {
	       			 
	                    // Decrementing i after a removal re-checks the same index, which now holds
	                    // the entry that followed the removed ad.
	                    if(mGalleryModelList.get(i).getFlag()){
	                   	 
	                   	 mGalleryModelList.remove(i--);
	                    }
	                    
	         }
				}
	          else{
	            // In single-ad mode only one ad entry was inserted, at AD_INDEX.
	            mGalleryModelList.remove(AD_INDEX);
	          }
	      
	          adob.clear();
	          notifyDataSetChanged();
	       }
	       
	   
	   this.adob = add;
	   viewObect.clear();
	  for (int i = 0; i < this.adob.size(); i++) {
	   
	       View adView = viewInflater.inflate(
	          R.layout.gallery_grid_ad_unit, null);
	       
	       RelativeLayout rela = (RelativeLayout) adView.findViewById(R.id.adChoiceView);
	       // The AdChoices icon is built from the first ad seen by this adapter and attached only
	       // to that ad's view; later views and later calls skip this block.
	       if(this.adChoicesView == null){
	        adChoicesView = new AdChoicesView(main, (NativeAd) adob.get(i), true);
	           
	           RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	                               RelativeLayout.LayoutParams.WRAP_CONTENT,
	                               RelativeLayout.LayoutParams.WRAP_CONTENT);

	           layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	           // Places the icon 40 dp from the right screen edge; for example, 1080 px wide at
	           // density 2.0 gives 1080 - 80 = 1000 px.
	           int width = main.getResources().getDisplayMetrics().widthPixels - convertToDp(40) ;
	           layoutParams.leftMargin = width;
	           // add the ad choices icon
	           rela.addView(adChoicesView, layoutParams);

	          }
	       
	       
	       main.inflateAdGrid(adob.get(i),adView,main);
	       viewObect.add(adView);
	       
	      }
	  
	  
	  // Walks the list in steps of the configured counter, inserting one ad view per turn. Example
	  // with AD_INDEX 2, counter 6, 20 videos, 3 ads, evenOdd at 0: i=0 inserts at 2; i=6 is an
	  // odd turn with an even AD_INDEX and 9 < 21, so it inserts at 9; i=12 inserts at 14, and the
	  // loop stops because all three views are placed.
	  if(FFmpegSettings.getSettings(main).get_Multy_ads_Inside()){
		    
		    int posCount = 0;
		    
		  for (int i = 0; i < mGalleryModelList.size(); ) {
		   
		   try {
		    // An index equal to the size is still allowed, which appends the ad at the end.
		    if(AD_INDEX + i > mGalleryModelList.size()){
		     break;
		    }
		    if((evenOdd++)%2 == 0){
		     
		     mGalleryModelList.add(AD_INDEX + i, new MediaModel(viewObect.get(posCount++), true));
		     
		     // Each ad view fills one row only, so insertion stops once every view is placed.
		     if(!(posCount < viewObect.size()))
		     {
		      break;
		     }
		    }
		    else{
		     // Odd turns shift the slot by one, down when AD_INDEX is odd and up when it is even;
		     // the upward shift is skipped if it would fall past the list end, and that view is
		     // then placed on a later turn.
		     if(AD_INDEX%2 == 0){
		     
		      if(AD_INDEX + i + 1 < mGalleryModelList.size()){
		       mGalleryModelList.add(AD_INDEX + i + 1, new MediaModel(viewObect.get(posCount++), true));  
		       if(!(posCount < viewObect.size()))
		       {
		        break;
		       }
		      }
		     }
		     else{
		      mGalleryModelList.add(AD_INDEX + i -1, new MediaModel(viewObect.get(posCount++), true));
		      if(!(posCount < viewObect.size()))
		      {
		       break;
		      }
		      
		     }
		    }
		   }
		     catch (Exception e) {
		   }
		   
		   // Indices are measured on the list as it has already grown from earlier inserts.
		   i = i + FFmpegSettings.getSettings(main).get_Multy_ads_counter_parse_Inside();
		  }

		 }
		  else{
		   
		   // Single-ad mode shows only the first inflated view, at AD_INDEX.
		   mGalleryModelList.add(AD_INDEX, new MediaModel(viewObect.get(0), true));
		   int itn = 0;
		   if((itn+1) >= viewObect.size())
		   {
		    itn = 0;
		   }
		  }
	   notifyDataSetChanged();
	  }
	 
	 
	 }
	
	/**
	 * Non-cancelable notice shown from the click flow when a clip's duration is under 1000 ms or
	 * could not be read.
	 */
	public void alertDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(main);

		alertDialog.setTitle("Info");
		alertDialog.setMessage("Video should be more than 1 second.");

		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();

	}
	/**
	 * Multiplies the value by the display density and adds 0.5 before truncating, rounding to the
	 * nearest pixel: 5 at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public int convertToDp(int value){
	    float density = main.getResources().getDisplayMetrics().density;
	    int padding_in_dp = ( int ) ( value * density + 0.5f );
	    return padding_in_dp;
	}
	@Override
	public int getCount() {
		return mGalleryModelList.size();
	}

	@Override
	public MediaModel getItem(int position) {
		return mGalleryModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a cell's thumbnail and size label in the view tag so a recycled cell skips the
	 * lookups.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView sizeTextView;
		

	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		// Ad entries return their stored view and ignore the recycled view passed in.
		if(mGalleryModelList.get(position).getFlag()){
        	
        	return (View) mGalleryModelList.get(position).getObj();
        	
        }
		ViewHolder holder = null;

		// A recycled view is reused only when it is a LinearLayout carrying a holder; anything
		// else is replaced by a fresh inflate.
		if (view != null && view instanceof LinearLayout) {
			if(view.getTag()!= null)
			{
				holder = (ViewHolder) view.getTag();
			}
			else{
 				// The width is read only when a cell is inflated; reused cells keep the value last
 				// stored in the field.
 				mWidth = main.getResources().getDisplayMetrics().widthPixels;
				view = viewInflater.inflate(R.layout.gallery_item_adaptor,
						parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
				holder.sizeTextView=(TextView)view.findViewById(R.id.size);
				
				 
				view.setTag(holder); 
			
				}
			
		} else {
			mWidth = main.getResources().getDisplayMetrics().widthPixels;
			view = viewInflater.inflate(R.layout.gallery_item_adaptor,
					parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
			holder.sizeTextView=(TextView)view.findViewById(R.id.size);
			
		
			
			
			view.setTag(holder);
		}

		//*** Set Width & Height of each Grid Item dynamically ***//
		
		
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView
					.getLayoutParams();
			
			
			// Cells are square. On a 1080 px screen, two columns give 1080 / 2 - 30 = 510 px,
			// while three give 360 px.
			if(main.gridCol==2)
			{
				layoutParams.width = mWidth / main.gridCol-30;
				layoutParams.height = mWidth / main.gridCol-30;
			}
			else
			{
				layoutParams.width = mWidth / main.gridCol;
				layoutParams.height = mWidth / main.gridCol;
			}
			
			holder.imageView.setLayoutParams(layoutParams);
try {
				File f=new File(mGalleryModelList.get(position).url);
				// Shows the file length formatted by MethodsClass; if that fails, the label falls
				// back to "0 byte".
				holder.sizeTextView.setText(new MethodsClass().setBytes(f.length()));
			
	}catch(Exception e){
		holder.sizeTextView.setText("0 byte");
	}
			
			// Glide loads a frame from the file path, showing the default video background while
			// loading or when loading fails.
			Glide.with(main).load(mGalleryModelList.get(position).url.toString())
				
					.placeholder(R.drawable.gallery_backgroundvideo)
					.error(R.drawable.gallery_backgroundvideo)
					.into(holder.imageView);
			
		} catch (Exception e) {
			
		}
		
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tap handling runs only while no merge or add-audio request is pending.
				if(dialogOpenFlag)
				{
				String vidp = mGalleryModelList.get(position).url;
				
				long timeInMilllisec=0;
				
				try
				{
					// Any failure while reading the duration leaves it at 0, which leads to the
					// too-short alert.
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try
					{
					retriever.setDataSource(vidp);
					timeInMilllisec = Long.parseLong(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					}
					finally
					{
						try { retriever.release(); } catch (Exception e2) {}
					}
				}
				catch (Exception e1)
				{} 
				if(timeInMilllisec>=1000)
				{
					// Merge mode: the clip joins the selection shown in the activity's
					// drag-and-drop grid.
					if (main.isHalfviewVisibleflag.equals("Mergevideo")) {
						dialogOpenFlag=false;
						
				// Caps the selection at ten clips.
				if (GalleryActivityNew.selectedVideoPathLocal.size() < 10) {
					// The duration is added to the running total before the codec check, for both
					// the direct and the trimmed path.
					main.TotalTime=main.TotalTime+timeInMilllisec;
					String audcodec = "mp3";
					try
					{
						// "mp3" survives only when the native library is missing, in which case
						// the clip is treated as having audio. The null result that triggers
						// trimming comes from the second extractMetadata call, made after
						// setDataSource.
						FFmpegMediaMetadataRetriever retriever=new FFmpegMediaMetadataRetriever();
						 retriever.extractMetadata(
								 FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
				   retriever.setDataSource(vidp.toString());
				   audcodec = retriever.extractMetadata(
						   FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
				   retriever.release();
					}
					catch(UnsatisfiedLinkError e){}
				    String audiocodec=audcodec;
				     // no audio track: cut the clip into a segment before adding it
				     if(audiocodec==null)
				     {
							// The dialog stays up until it is dismissed; that dismissal runs the
							// listener below, which finishes the flow.
							progressdialog=null;
							progressdialog=new Dialog(main);
							progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressdialog.setContentView(R.layout.custom_progress_dialog);
							progressdialog.setCancelable(false);
							progressdialog.show();
							try
							{
								// Stops any running merge or trim service before this trim starts.
								main.stopService(new Intent(main,MergeAudio.class));
								main.stopService(new Intent(main,TrimSegments.class));
							}
							catch(Exception e){}
							
							// The timestamp gives a segment name that the dismiss listener later
							// rebuilds into the output path.
							final String MySegmentName="seg"+System.currentTimeMillis();
							
							String segcmd[] = {"0",timeInMilllisec+"",timeInMilllisec+"",vidp,MySegmentName+""};
							mybdcast.startAllProcessAndRegisterBroadcast(segcmd,"trim" ,main);
							
							IntentFilter segfilter = new IntentFilter("com.dorsalia.ffmpeg.trimve");
							// Registered for the trim action so the receiver hears from the trim
							// service.
							main.registerReceiver(mybdcast,segfilter);
							
							progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface arg0) {
									dialogOpenFlag=true;
									
									String extension=vidp
							       		   				 .trim()
								             			 .substring(vidp.trim().lastIndexOf(".") + 1);	
									// The segment path reuses the source extension: "/x/clip.mp4"
									// with segment "seg123" becomes "<external
									// storage>/.videoseg/seg123.mp4".
									String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.videoseg/" ;
									
									String newPath=path+MySegmentName+"."+extension;
									 // The id is the current time in milliseconds cast to int, so
									 // it wraps, but it still differs between taps.
									 main.selectedVideoPathLocal.add(new CustomListCutInfo(newPath,(int) System.currentTimeMillis()));
									 segcounter++;
									 main.gridAdaptor=null;
									 if(main.gridAdaptor != null)
									 {
										 main.gridView.setAdapter(main.gridAdaptor);
										
									}
									else
									{
										 // A new DragDropGripAdapterNew is built over the shared
										 // selection list and set on the activity's grid, so the
										 // added clip shows at once.
										 main.gridAdaptor=new DragDropGripAdapterNew(main,GalleryActivityNew.selectedVideoPathLocal,main.getResources().getInteger(R.integer.column_count));
										 main.gridView.setAdapter(main.gridAdaptor);
									}
									  // The counter text shows the selection size, for example " 3
									  // Clip".
									  main.tv_videoCounter.setText(" "+GalleryActivityNew.selectedVideoPathLocal.size()+" Clip");
									 main.gridAdaptor.notifyDataSetChanged();
								
								}
							});
					}
				     else
				     {
				    	 // A clip with audio is added directly, so taps are re-enabled at once.
				    	 dialogOpenFlag=true;
				    	 main.selectedVideoPathLocal.add(new CustomListCutInfo(vidp,(int) System.currentTimeMillis()));
				    	
							
				    	 main.gridAdaptor=null;
						 if(main.gridAdaptor != null)
						 {
						 main.gridView.setAdapter(main.gridAdaptor);
						 
						 }
						 else
						 {
							 main.gridAdaptor=new DragDropGripAdapterNew(main,GalleryActivityNew.selectedVideoPathLocal,main.getResources().getInteger(R.integer.column_count));
							 main.gridView.setAdapter(main.gridAdaptor);
							
							 main.gridAdaptor.notifyDataSetChanged();
					     }
					    
					    	
						  main.tv_videoCounter.setText(" "+GalleryActivityNew.selectedVideoPathLocal.size()+" Clip");
						  main.gridAdaptor.notifyDataSetChanged();
				    	
				    	
				    	
				     }
				     
					
				} else {
					 // At ten clips, the toast is shown and taps are re-enabled without changing
					 // the selection.
					 dialogOpenFlag=true;
					 Toast.makeText(main, main.getResources().getString(R.string.merge_max_video_alert), Toast.LENGTH_LONG)
							.show();
				}
					
					}
					else if (main.isHalfviewVisibleflag.equals("AddAudio")) {
						 // Add-audio mode uses the same codec check, but opens AddMusicActivity
						 // with the clip path, or with the trimmed segment path, in the "videouri"
						 // extra.
						 dialogOpenFlag=false;
						
						String audcodec = "mp3";
						try
						{
							FFmpegMediaMetadataRetriever retriever=new FFmpegMediaMetadataRetriever();
							 retriever.extractMetadata(
									 FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					   retriever.setDataSource(vidp.toString());
					   audcodec = retriever.extractMetadata(
							   FFmpegMediaMetadataRetriever.METADATA_KEY_AUDIO_CODEC);
					   retriever.release();
						}
						catch(UnsatisfiedLinkError e){}
					    String audiocodec=audcodec;
					     // no audio track: cut the clip into a segment before opening it
					     if(audiocodec==null)
					     {
								progressdialog=null;
								progressdialog=new Dialog(main);
								progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								progressdialog.setContentView(R.layout.custom_progress_dialog);
								progressdialog.setCancelable(false);
								progressdialog.show();
								try
								{
									main.stopService(new Intent(main,MergeAudio.class));
									main.stopService(new Intent(main,TrimSegments.class));
								}
								catch(Exception e){}
								
								final String MySegmentName="seg"+System.currentTimeMillis();
								
								String segcmd[] = {"0",timeInMilllisec+"",timeInMilllisec+"",vidp,MySegmentName+""};
								mybdcast.startAllProcessAndRegisterBroadcast(segcmd,"trim" ,main);
								
								IntentFilter segfilter = new IntentFilter("com.dorsalia.ffmpeg.trimve");
								main.registerReceiver(mybdcast,segfilter);
								
								progressdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									
									@Override
									public void onDismiss(DialogInterface arg0) {
										dialogOpenFlag=true;
										 
										 String extension=vidp
								       		   				 .trim()
									             			 .substring(vidp.trim().lastIndexOf(".") + 1);	
										 String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.videoseg/" ;
										 
										 String newPath=path+MySegmentName+"."+extension;
										// The segment path is built the same way as in merge mode.
										Intent filter=new Intent(main,AddMusicActivity.class);
										filter.putExtra("videouri", newPath);
										main.startActivity(filter); 
									}
								});
						}
					     else
					     {
					    	 dialogOpenFlag=true;
					    	 Intent filter=new Intent(main,AddMusicActivity.class);
								filter.putExtra("videouri", vidp);
								main.startActivity(filter);
					     }
					
					} else {
						// The other tools' screens: the dispatch now stands in Ig_appCode.
						Ig_appCode.selectOnevideo(vidp, position, main);
					}
				} else {
					// Reached for clips under one second, or whose duration could not be read, in
					// every mode.
					alertDialog();
				}
			}
				}
		});
		return view;
	}

	/**
	 * Draws 1, 2 or 3 and redraws while the value exceeds the list size. With two items, a draw of
	 * 3 is redrawn, so the result is 1 or 2.
	 */
	public int setIndex(){
  	
    	 Random rand = new Random(); 
    	  int randomNum;
    	  do {
    	   randomNum = rand.nextInt(3) + 1; 
    	  } while (!(mGalleryModelList.size() >= randomNum));
    	  return randomNum;
    }

	
	}
