/*
 * Shows audio MediaItems in a list and mixes native ad rows into that same backing list. An ad row
 * is a MediaItem with its flag set, holding either an inflated View, a placeholder Object or an
 * ad-manager pojo. getView returns stored Views directly and asks NativeAdsManagerDorsalia to draw
 * pojo rows. Each addNativeAd overload first removes earlier ad rows, then inserts new ones near
 * the static AD_INDEX at a set stride. The evenOdd counter alternates the exact slot, and each
 * overload calls notifyDataSetChanged. The overloads synchronize on the adapter so that concurrent
 * calls do not interleave their edits to listOfSongs.
 */
package com.dorsalia.videoeditor.addaudiotovideo.audio;

import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.NativeAdsManagerDorsalia;
import com.dorsalia.videoeditor.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class CustomAdapter extends ArrayAdapter<MediaItem> {
	/**
	 * Static, so it is shared by every adapter instance; each constructor call with a non-empty
	 * list replaces it with a random value from 1 to 3.
	 */
	public static int AD_INDEX = 2;
	ArrayList<MediaItem> listOfSongs;
	ActivityAudioGallery context;
	LayoutInflater inflator;
	/**
	 * Parity counter that picks the insertion slot; it is never reset, so its parity at the start
	 * of a call depends on earlier calls.
	 */
	int evenOdd = 0;

	private class ViewHolder {
		int id;
		ImageView imageview;
		TextView textView, textsize, texttype;
		LinearLayout linearv;

	}

	private List<NativeAd> adob = new ArrayList<NativeAd>();
	List<Object> viewObect = new ArrayList<>();
	String[] proj = { MediaStore.Files.FileColumns._ID,
			MediaStore.Files.FileColumns.DATA,
			MediaStore.Files.FileColumns.DISPLAY_NAME,
			MediaStore.Files.FileColumns.SIZE,
			MediaStore.Files.FileColumns.DATE_ADDED };
	LayoutInflater viewInflater;
	private AdChoicesView adChoicesView;
	/**
	 * -1 until a pojo overload runs; then 1 for the Facebook pojo and 0 for the Google pojo, and
	 * getView passes this value to the ad manager.
	 */
	private int googleAd=-1;
	
	String[] popUpContents;
	PopupWindow popupWindowCustom;
	public CustomAdapter(ActivityAudioGallery ctx, int resource,
			ArrayList<MediaItem> objects) {
		super(ctx, resource, objects);
		listOfSongs = objects;
		context = ctx;
		inflator = LayoutInflater.from(ctx);
		viewInflater = LayoutInflater.from(ctx);
		// setIndex is only safe with at least one song, because its loop waits for a random value
		// no larger than the list size.
		if (objects.size() >= 1) {
			CustomAdapter.AD_INDEX = setIndex();
		}

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Ad rows are drawn by NativeAdsManagerDorsalia only after a single-ad overload has set
		// googleAd to 0 or 1. If that call returns null, a normal row is built instead.
		if(listOfSongs.get(position).getFlag() && listOfSongs.get(position).getObj() instanceof View){
			return (View) listOfSongs.get(position).getObj();
		}
		if(listOfSongs.get(position).getFlag() && googleAd!=-1){
			View v=NativeAdsManagerDorsalia.returnViewForList(googleAd,listOfSongs.get(position).getObj(),getContext());
			if(v!=null)
				return v;
				
			else
				return returnView(position, convertView, parent);
		}else {
			return returnView(position, convertView, parent);
		}
	}
	
	/**
	 * Builds a song row, reusing contentView only when it is a LinearLayout that already has a
	 * ViewHolder tag; otherwise a new row layout is inflated so the tag cast and the holder
	 * lookups work.
	 */
	private View returnView(int position,View contentView,ViewGroup parent){
		View v = contentView;
		ViewHolder holder = null;
			

		if (v == null || !(v instanceof LinearLayout)) {
			v = inflator.inflate(R.layout.audio_list_adaptor_new, parent, false);
			holder = new ViewHolder();
			holder.imageview = (ImageView) v.findViewById(R.id.icon);

			holder.textView = (TextView) v.findViewById(R.id.videoname);
			holder.texttype = (TextView) v.findViewById(R.id.videostype);
			holder.textsize = (TextView) v.findViewById(R.id.videosize);
			holder.imageview.setPadding(5, 5, 5, 5);
			v.setTag(holder);
			holder.linearv = (LinearLayout) holder.imageview.getParent();
		} else {
			if (v.getTag() != null) {
				holder = (ViewHolder) v.getTag();
				holder.linearv = (LinearLayout) holder.imageview.getParent();

			} else {
				v = inflator.inflate(R.layout.audio_list_adaptor_new, parent,
						false);
				holder = new ViewHolder();
				holder.imageview = (ImageView) v.findViewById(R.id.icon);

				holder.textView = (TextView) v.findViewById(R.id.videoname);
				holder.texttype = (TextView) v.findViewById(R.id.videostype);
				holder.textsize = (TextView) v.findViewById(R.id.videosize);
				holder.imageview.setPadding(5, 5, 5, 5);
				v.setTag(holder);
				holder.linearv = (LinearLayout) holder.imageview.getParent();
			}

		}
		// Title comes from MediaItem.toString() and duration is shown as HH:MM:SS.
		MediaItem songinfo = listOfSongs.get(position);
		holder.textView.setText(songinfo.toString());
		holder.texttype.setText(songinfo.getAlbum());
		holder.textsize.setText(getTimeForTrackFormat(songinfo.getDuration()));
		holder.id = position;

		return v;
	}

	public void addNativeAd(List<NativeAd> adob) {
		synchronized (CustomAdapter.this) {

			
			if (adob == null || adob.size() < 1) {
				return;
			}
			// drop the ads placed by a previous call
			if (this.adob.size() > 0) {
				// Unregisters the earlier NativeAd objects before their rows are removed.
				for (int i = 0; i < this.adob.size(); i++) {
					this.adob.get(i).unregisterView();

				}

				if (FFmpegSettings.getSettings(context)
						.get_Multy_ads_AudioList()) {

					// Each removal shifts later rows up, so i-- checks the same index again.
					// Example: flags at 2 and 3 are both removed.
					for (int i = 0; i < listOfSongs.size(); i++) {
						if (listOfSongs.get(i).isFlag()) {
							listOfSongs.remove(i);
							i--;
						}
					}
				} else {
					// In single-ad mode only the slot at AD_INDEX can hold an ad, so only that row
					// is checked.
					if (AD_INDEX < listOfSongs.size() && listOfSongs.get(AD_INDEX).isFlag()) {
						listOfSongs.remove(AD_INDEX);
					}
				}

				this.adob.clear();
				notifyDataSetChanged();

			}
			this.adob = adob;

			viewObect.clear();

			View view = null;
			for (int i = 0; i < this.adob.size(); i++) {

				view = viewInflater.inflate(R.layout.audio_list_ads_unit, null);
				LinearLayout ad_choices_container = (LinearLayout) view
						.findViewById(R.id.ad_choices_container);
				// adChoicesView is kept in a field and created only once, so only the first view
				// ever inflated gets the AdChoices badge.
				if (adChoicesView == null) {

					adChoicesView = new AdChoicesView(
							context, adob.get(i), true);
					ad_choices_container.addView(adChoicesView);
				}

				context.inflateAdList(adob.get(i), view, context);

				viewObect.add(view);

			}

			// Allows 18 rows of scan per ad, counting at most 4 ads. Example: 3 ads give 54 and 6
			// ads give 72. Past that, i stops the loop.
			int counter = 0;
			for (int i = 0; i < adob.size(); i++) {

				if (i < 4) {
					counter += 18;
				}

			}

			if (FFmpegSettings.getSettings(context)
					.get_Multy_ads_AudioList()) {

				// alternate the ad slot around AD_INDEX; each ad view fills one row only
				for (int i = 0, j = 0; i < listOfSongs.size() && i < counter; i += FFmpegSettings
						.getSettings(context)
						.get_Multy_ads_counter_parse_AudioList()) {
					try {
						if (AD_INDEX + i <= listOfSongs.size()) {
							// On even parity the ad goes at AD_INDEX+i. On odd parity it goes one
							// row later if AD_INDEX is even (when that is inside the list), else
							// one row earlier. Example: with AD_INDEX 2 and stride s, the slots
							// are 2, then s+3.
							if (evenOdd % 2 == 0) {
								evenOdd++;
								listOfSongs.add(AD_INDEX + i, new MediaItem(viewObect.get(j), true));
								j++;
								
								if(j >= viewObect.size()){
									break;
								}
							} else {
								evenOdd++;
								// If the slot is past the end on this path, nothing is inserted
								// and j does not advance, so the same view is tried at the next
								// stride.
								if (AD_INDEX % 2 == 0) {
									if (AD_INDEX + i + 1 < listOfSongs.size()) {
										listOfSongs.add(AD_INDEX + i + 1,
												new MediaItem(viewObect.get(j), true));
										j++;
										if(j >= viewObect.size()){
											break;
										}
									} else {
									}

								} else {
									listOfSongs.add(
											AD_INDEX + i - 1,
											new MediaItem(viewObect.get(j), true));

									j++;
									if(j >= viewObect.size()){
										break;
									}
								}
							}
						} else {

						}
					} catch (Exception e) {

					}
				}

			} else {
				// In single-ad mode only the first view is placed, at AD_INDEX, when the list reaches it.
				if (AD_INDEX <= listOfSongs.size()) {
					listOfSongs.add(AD_INDEX, new MediaItem(viewObect.get(0), true));
				}
				viewObect.size();

			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Places the same Facebook pojo in every slot. When counter is non-zero the scan is limited to
	 * 18*counter rows; otherwise it covers the whole list, with a fixed stride of 20.
	 */
	public void addNativeAd(NativeAdsManagerDorsalia.FacebookNativeAdsManagerPojo ad,int counter){

		synchronized (CustomAdapter.this) {
			
			Log.e("ADS", "start");
			
			// Makes getView send flagged rows to the manager's Facebook renderer.
			googleAd=1;

			for (int i = 0; i < listOfSongs.size(); i++) {
					if (listOfSongs.get(i).getFlag()) {
						listOfSongs.remove(i);
					}
				}
			notifyDataSetChanged();
			// Example: counter 2 gives a limit of 36, so i takes the values 0 and 20 and at most
			// two ads are inserted.
			int limit;
			if(counter!=0){
				limit=0;
				for (int i = 0; i < counter; i++) {
					limit += 18;
				}
			}else {
				limit=listOfSongs.size();
			}
			for (int i=0; i < listOfSongs.size() && i < limit; i += 20) {
				try {
					if (AD_INDEX + i <= listOfSongs.size()) {
						if (evenOdd % 2 == 0) {
							evenOdd++;
							listOfSongs.add(AD_INDEX + i, new MediaItem(ad,
									true));

						} else {
							evenOdd++;
							if (AD_INDEX % 2 == 0) {
								if (AD_INDEX + i + 1 < listOfSongs.size()) {
									listOfSongs.add(AD_INDEX + i + 1,
											new MediaItem(ad, true));
								} else {
								}

							} else {
								listOfSongs.add(AD_INDEX + i - 1, new MediaItem(
										ad, true));
							}
						}
					} else {

					}
				} catch (Exception e) {

				}
			}
			

		notifyDataSetChanged();
		Log.e("ADS", "end");
	}
	}
	
	/**
	 * Same as the Facebook pojo overload, with the same limit, stride and slot rules, but it marks
	 * rows for the manager's Google renderer.
	 */
	public void addNativeAd(NativeAdsManagerDorsalia.GoogleUnifiedNativeAdsManagerPojo ad, int counter){
		synchronized (CustomAdapter.this) {
		Log.e("ADS","start");
		googleAd=0;
		for (int i = 0; i < listOfSongs.size(); i++) {
			if (listOfSongs.get(i).getFlag()) {
				listOfSongs.remove(i);
			}
		}
		notifyDataSetChanged();
		int limit;
		if(counter!=0){
			limit=0;
			for (int i = 0; i < counter; i++) {
				limit += 18;
			}
		}else {
			limit=listOfSongs.size();
		}
		for (int i=0; i < listOfSongs.size() && i < limit; i += 20) {
			try {
				if (AD_INDEX + i <= listOfSongs.size()) {
					if (evenOdd % 2 == 0) {
						evenOdd++;
						listOfSongs.add(AD_INDEX + i, new MediaItem(ad,
								true));

					} else {
						evenOdd++;
						if (AD_INDEX % 2 == 0) {
							if (AD_INDEX + i + 1 < listOfSongs.size()) {
								listOfSongs.add(AD_INDEX + i + 1,
										new MediaItem(ad, true));
							} else {
							}

						} else {
							listOfSongs.add(AD_INDEX + i - 1, new MediaItem(
									ad, true));
						}
					}
				} else {

				}
			} catch (Exception e) {

			}
		}
		

	notifyDataSetChanged();
	Log.e("ADS","end");
	}
	}
	
	/**
	 * The counter argument is overwritten; as in the NativeAd overload, it becomes 18 per ad,
	 * counting at most 4 ads.
	 */
	public void addNativeAd(final List<UnifiedNativeAd> adob, int counter) {
		synchronized (CustomAdapter.this) {
		if (adob == null || adob.size() < 1) {
			return;
		}

			if (FFmpegSettings.getSettings(context)
					.get_Multy_ads_AudioList()) {

				for (int i = 0; i < listOfSongs.size(); i++) {
					if (listOfSongs.get(i).isFlag()) {
						listOfSongs.remove(i);
						i--;
					}
				}
			} else {
				if (AD_INDEX < listOfSongs.size() && listOfSongs.get(AD_INDEX).isFlag()) {
					listOfSongs.remove(AD_INDEX);
				}
			}

			notifyDataSetChanged();

		// One placeholder Object per ad; these rows are not Views, so getView can draw them only
		// through the manager once googleAd is not -1.
		viewObect.clear();

		for (int i = 0; i < adob.size(); i++) {
			viewObect.add(new Object());
		}

		counter=0;
		for (int i = 0; i < adob.size(); i++) {
			
			if (i < 4) {
				counter += 18;
			}
	
		}
		
		Log.e("AudioView()", "adsss");

		if (FFmpegSettings.getSettings(context)
				.get_Multy_ads_AudioList()) {

			for (int i = 0, j = 0; i < listOfSongs.size() && i < counter; i += FFmpegSettings
					.getSettings(context)
					.get_Multy_ads_counter_parse_AudioList()) {
				try {
					if (AD_INDEX + i <= listOfSongs.size()) {
						if (evenOdd % 2 == 0) {
							evenOdd++;
							listOfSongs.add(AD_INDEX + i, new MediaItem(viewObect.get(j), true));
							j++;
							
							// Unlike the NativeAd overload, j wraps to 0 instead of stopping, so
							// placeholders keep being inserted until the counter or list bound
							// ends the loop.
							if(j >= viewObect.size()){
								j=0;
							}
						} else {
							evenOdd++;
							if (AD_INDEX % 2 == 0) {
								if (AD_INDEX + i + 1 < listOfSongs.size()) {
									listOfSongs.add(AD_INDEX + i + 1,
											new MediaItem(viewObect.get(j), true));
									j++;
									if(j >= viewObect.size()){
										j=0;
									}
								} else {
								}
	
							} else {
								listOfSongs.add(
										AD_INDEX + i - 1,
										new MediaItem(viewObect.get(j), true));
	
								j++;
								if(j >= viewObect.size()){
									j=0;
								}
							}
						}
					} else {

					}
				} catch (Exception e) {

				}
			}

		} else {
			if (AD_INDEX <= listOfSongs.size()) {
				listOfSongs.add(AD_INDEX, new MediaItem(viewObect.get(0), true));
			}
			viewObect.size();

		}
		notifyDataSetChanged();
	}
		}

	/**
	 * Converts dp to pixels, rounded half up. Example: size 5 at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	public int convertToDp(int size) {

		return (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Hours are not wrapped at 24; minutes and seconds are the remainders within the hour and
	 * minute. Example: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, formatted as
	 * "01:02:05".
	 */
	public static String getTimeForTrackFormat(long timeInMilliSeconds) {

		return String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(timeInMilliSeconds),
				TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)
						- TimeUnit.HOURS
								.toMinutes(TimeUnit.MILLISECONDS
										.toHours(timeInMilliSeconds)),
				TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
						- TimeUnit.MINUTES
								.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes(timeInMilliSeconds)));

	}

	public int  setIndex(){
		Random rand=new Random();
		while(true) {
			// nextInt(3) + 1 yields 1, 2 or 3. A value larger than the list size is redrawn, so a
			// list of 2 songs gets 1 or 2.
			int randNum=rand.nextInt((3-1)+1)+1;
			if(listOfSongs.size() < randNum)
				continue;
			return randNum;
		}

	}
	
}
