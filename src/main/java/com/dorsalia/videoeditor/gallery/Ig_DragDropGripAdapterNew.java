/*
 * Shows the clips picked for merging as a draggable grid. Each cell loads its clip's file path
 * through Glide into a square thumbnail, is drawn blue at the activity's currentPosition and grey
 * elsewhere, and has a delete icon that passes the cell's position to the activity's
 * deleteMergeSegment. The constructor's list is also kept in the static listinfo, which getView
 * reads.
 */
package com.dorsalia.videoeditor.gallery;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsalia.videoeditor.R;
import com.bumptech.glide.Glide;

import draglistview.ui.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class Ig_DragDropGripAdapterNew extends BaseDynamicGridAdapter {
    Ig_GalleryActivityNew con;
    private ImageView image;
    public static List<Ig_CustomListCutInfo> listinfo;
    int columnCount = 2;

    public Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew con,
                                  List<Ig_CustomListCutInfo> items, int columnCount) {
        super(con, items, columnCount);
        listinfo = items;
        this.con = con;
        this.columnCount = columnCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each cell gets a
        // fresh highlight and listener.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_segment_adaptor, null);
        if (position == con.currentPosition) {
            convertView.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#4fa2f2"));

        } else {
            convertView.findViewById(R.id.gridLayout).setBackgroundColor(Color.parseColor("#cccccc"));
        }
        image = (ImageView) convertView.findViewById(R.id.item_img);
        int mWidth = con.getResources().getDisplayMetrics().widthPixels;

        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams)
                image.getLayoutParams();
        // The thumbnail side is the screen width over one more than the column count: a 1080-pixel
        // screen with 2 columns gives 1080 / 3 = 360 pixels.
        mParams.width = (int) (mWidth / (columnCount + 1));
        mParams.height = (int) (mWidth / (columnCount + 1));
        image.setLayoutParams(mParams);


        ImageView imDeleteSeg = (ImageView) convertView.findViewById(R.id.imDeleteSeg);

        imDeleteSeg.setTag("" + position);
        imDeleteSeg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener keeps the position the cell was built for.
                con.deleteMergeSegment(position);
            }
        });
        Glide.with(getContext())
                .load(listinfo.get(position).getSegmentname())
                .placeholder(R.drawable.gallery_backgroundvideo)
                .error(R.drawable.gallery_backgroundvideo)
                .into(image);
        return convertView;
    }


}
