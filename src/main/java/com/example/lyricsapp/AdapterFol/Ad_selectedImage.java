/*
 * Shows thumbnails of the currently selected images, reading straight from
 * MyConstant.allselectedImage instead of holding a list of its own, so its row count is that
 * list's size. Pressing a row's close button removes that entry from the shared list, rebinds all
 * rows and then calls the OnRemoved listener.
 */
package com.example.lyricsapp.AdapterFol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lyricsapp.MyConstant;
import com.example.lyricsapp.R;

public class Ad_selectedImage extends RecyclerView.Adapter<Ad_selectedImage.Holder> {

    Context cn;
    OnRemoved onRemoved;

    public Ad_selectedImage(Context cn, OnRemoved onRemoved) {
        this.cn = cn;
        this.onRemoved = onRemoved;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.ad_selectedimages, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {

        Glide.with(cn).load(MyConstant.allselectedImage.get(position)).into(holder.setImage);
        holder.btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing by index shifts later entries down by one, and rebinding every row
                // afterwards gives each close button its new position; for example, after index 1
                // of three is removed, the old index 2 is rebound as 1.
                MyConstant.allselectedImage.remove(position);
                notifyDataSetChanged();
                // Called after the list has shrunk, so the listener sees the new size.
                onRemoved.removed();

            }
        });
    }

    @Override
    public int getItemCount() {
        return MyConstant.allselectedImage.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView btnclose, setImage;
        RelativeLayout laymain;

        public Holder(@NonNull View itemView) {
            super(itemView);

            btnclose = itemView.findViewById(R.id.close);
            laymain = itemView.findViewById(R.id.laymain);
            setImage = itemView.findViewById(R.id.setImage);

        }
    }

    public interface OnRemoved {

        void removed();
    }
}
