/*
 * Shows each path as an image in a lazy_item layout, loaded by Glide. A tap on an image calls
 * rvs.onclick with that row's position.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Lazyadapter_mycreation extends BaseAdapter {

    Activity activity;
    ArrayList<String> paths;
    Rvs rvs;

    public Lazyadapter_mycreation(Activity activity, ArrayList<String> paths, Rvs rvs) {
        this.activity = activity;
        // Only the reference is kept, so a changed list shows after notifyDataSetChanged.
        this.paths = paths;
        this.rvs = rvs;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.lazy_item, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
        // Glide loads off the main thread, and a new request on a recycled ImageView replaces the
        // earlier one, so a fast scroll cannot leave a stale image.
        Glide.with(activity).load(paths.get(position)).into(photo);
        // A new listener is set on every call and captures the current position, so a recycled row
        // reports its new position, not the one it was first made for.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvs.onclick(position);
            }
        });
        return convertView;
    }
}
