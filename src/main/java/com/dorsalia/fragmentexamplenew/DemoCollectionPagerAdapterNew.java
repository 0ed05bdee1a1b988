/*
 * Feeds a view pager with up to eleven editor screens. getItem maps each position to a fragment
 * class and builds a new instance on every call. getCount reports the tab count fixed at
 * construction, and page titles are numbered without regard to which fragment is shown.
 */
package com.dorsalia.fragmentexamplenew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class DemoCollectionPagerAdapterNew extends FragmentStatePagerAdapter {

	/**
	 * Page count reported by getCount. getItem returns null for any position above 10, so this
	 * should stay at 11 or less.
	 */
	int Tabcount=0;
	public DemoCollectionPagerAdapterNew(FragmentManager fm,int Tabcount) {
		super(fm);
		this.Tabcount=Tabcount;
		
	}

	@Override
	public Fragment getItem(int i) {

		Fragment fragment = null;

		switch (i) {
		case 0:

			 fragment = new Fragment_AllAudioVideoNew();

			break;
		case 1:

			 fragment = new Fragment_TrimVideoNew();

			break;
		case 2:

			 fragment = new Fragment_MergeVideoNew();

			break;
		case 3:

			 fragment = new Fragment_FilterVideoNew();

			break;
		case 4:

			fragment = new Fragment_VideoSpeedNew();

			break;
		case 5:

			fragment = new Fragment_AddAudioNew();

			break;
			
		case 6:
				
				fragment = new Fragment_CompressVideoNew();
				
				break;	
				
		case 7:
			
			fragment = new Fragment_VideoToMp3New();
			
			break;
		
		case 8:
			
			fragment = new Fragment_EffectVideoNew();
			
			break;
		case 9:
			
			fragment = new Fragment_TextOnVideoNew();
			
			break;

		case 10:

			fragment = new Fragment_ConvertedVideoNew();

			break;


		}
		

		return fragment;

	}

	@Override
	public int getCount() {
		return Tabcount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions count from 0, so position 0 is titled OBJECT 1.
		return "OBJECT " + (position + 1);
	}

}
