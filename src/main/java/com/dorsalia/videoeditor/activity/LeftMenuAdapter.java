package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsalia.videoeditor.R;

import java.util.List;

/**
 * The result screen's grid of other apps: one label per store listing, in the order the grid's
 * click handler opens them.
 */
public class LeftMenuAdapter extends BaseAdapter {
	Activity activity;
	List<String> items;

	public LeftMenuAdapter(Activity activity, List<String> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.left_menu_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.appName)).setText(items.get(position));
		return convertView;
	}
}
