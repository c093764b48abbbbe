/*
 * Feeds a list view from a song list, showing each song's title in a song_row layout. Rows are
 * recycled when the list offers one.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<AudiosModel> songs;

    public GalleryAdapter(Activity activity, ArrayList<AudiosModel> songs) {
        this.activity = activity;
        // Only the reference is kept, so later changes to the list appear after
        // notifyDataSetChanged.
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are plain positions, so they are not stable when songs are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its title is overwritten.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.song_row, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.songname);
        name.setText(songs.get(position).getTitle());
        return convertView;
    }
}
