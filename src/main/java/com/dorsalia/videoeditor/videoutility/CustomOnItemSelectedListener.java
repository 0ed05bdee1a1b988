package com.dorsalia.videoeditor.videoutility;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener set on ActivityConvert's option spinners. The dialogs read the picks themselves on
 * OK, so a selection needs no action here.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
