/*
 * Spinner adapter whose drop-down rows are inflated from spinner_dropdown_item through a
 * ThemedSpinnerAdapter.Helper, so the rows follow whatever theme is passed to
 * setDropDownViewTheme. The closed spinner is drawn by ArrayAdapter from the layout given to the
 * constructor.
 */
package com.dorsalia.videoeditor.videoutility;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsalia.videoeditor.R;

import java.util.List;

public class spinnerItemAdapter extends ArrayAdapter implements ThemedSpinnerAdapter {

	List<String> items;
	private final ThemedSpinnerAdapter.Helper mDropDownHelper;
	Context con;
	
	public spinnerItemAdapter(Context con, int spinner_item, List list) {
		super(con, spinner_item, list);
		this.con = con;
		this.items = list;
		mDropDownHelper = new ThemedSpinnerAdapter.Helper(con);
	}

    @Override
	public View getDropDownView(final int position, View view, ViewGroup viewGroup) {
    
    	// A fresh row is inflated on every call; the view passed in is not reused.
    	view = mDropDownHelper.getDropDownViewInflater().inflate(R.layout.spinner_dropdown_item, null);
         TextView textView = (TextView) view.findViewById(R.id.spinner_item_textview);
         // position indexes the items list directly, so it must be within that list's size.
         textView.setText(items.get(position));
         
         return view;
    }
    
    @Override
	public void setDropDownViewTheme(Resources.Theme theme) {
        mDropDownHelper.setDropDownViewTheme(theme);
    }

    @Override
	public Resources.Theme getDropDownViewTheme() {
        return mDropDownHelper.getDropDownViewTheme();
    }
}
