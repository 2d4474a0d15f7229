/*
 * Feeds a grid of picture URIs: each cell is an ImageView that Glide fills from the URI at its
 * position, and item ids are simply positions. The list is kept by reference, not copied, so the
 * grid reflects whatever the caller's list holds when it next asks.
 */
package com.evdanor.autobackgroundremove.autobgchanger.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The cells of the saved pictures' grid, one picture each.
 */
public class AdapterImageGallery extends BaseAdapter {

    private final Context context;
    private final List<Uri> list;

    public AdapterImageGallery(Context context, List<Uri> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and crop, so only a newly made one gets them.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Height is 120 dp turned into pixels, for example 120 × density 2.0 = 240 px; the
            // width fills the column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (120 * context.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide replaces any load still pending on a recycled cell, so it ends up showing only
        // this position's picture.
        Glide.with(context).load(list.get(position)).into(imageView);
        return imageView;
    }
}
