/*
 * Supplies a ViewPager with pages whose fragment and title are both looked up by position in
 * configureOutputLibrary, while the page count is fixed when the adapter is built.
 */
package com.dorsalia.videoeditor.outputGallery.adapters.pagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorsalia.videoeditor.outputGallery.config.configureOutputLibrary;

public class PagerAdapterOutputGallery extends FragmentStatePagerAdapter {
    /**
     * getCount returns this value, so it should not exceed the number of fragments and titles
     * configureOutputLibrary can supply.
     */
    int Tabcount;

    public PagerAdapterOutputGallery(FragmentManager fm, int tabCount) {
        super(fm);
        this.Tabcount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return configureOutputLibrary.getfragment(position);
    }

    @Override
    public int getCount() {
        return Tabcount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) configureOutputLibrary.fragmentsArrayList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

}
