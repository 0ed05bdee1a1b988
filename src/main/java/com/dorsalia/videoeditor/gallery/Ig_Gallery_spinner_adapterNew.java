/*
 * Fills the gallery's folder spinner from a list of names. The closed spinner uses the given row
 * layout through ArrayAdapter. Each drop-down row is inflated from its own layout with the name
 * and a dot marking whether that row is the current selection.
 */
package com.dorsalia.videoeditor.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsalia.videoeditor.R;

import java.util.List;

public class Ig_Gallery_spinner_adapterNew extends ArrayAdapter<String> {

    List<String> objects;
    int resId;
    Ig_GalleryActivityNew act;
    LayoutInflater inflater;
    public Ig_Gallery_spinner_adapterNew(Ig_GalleryActivityNew gallery, List<String> objects2, int spinner_drop_adapter) {
        super(gallery, spinner_drop_adapter, objects2);
        this.objects = objects2;
        this.resId = spinner_drop_adapter;
        this.act = gallery;
        inflater = (LayoutInflater) this.act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.speener_new_adapter, parent, false);
        TextView label = (TextView) row.findViewById(R.id.image);
        // The selection is read from the activity's gallerySpinner, so the filled dot follows
        // whichever row is selected when the list opens.
        if(act.gallerySpinner.getSelectedItemPosition()==position){
            label.setBackgroundResource(R.drawable.dot2);
        }else{
            label.setBackgroundResource(R.drawable.dot1);
        }
        ((TextView) row.findViewById(R.id.company)).setText(objects.get(position));
        return row;
    }
}
