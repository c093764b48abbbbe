/*
 * Shows a grid of image paths and marks each one as checked when it appears in the shared
 * MyConstant.allselectedImage list. The adapter never edits that list itself. A tap only reports
 * the position and path to the OnItemClick listener, so the caller must change the selection and
 * refresh the adapter before the checkbox updates.
 */
package com.example.lyricsapp.AdapterFol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lyricsapp.MyConstant;
import com.example.lyricsapp.R;

import java.util.ArrayList;

public class Ad_Image extends RecyclerView.Adapter<Ad_Image.Holder> {

    Context cn;
        ArrayList<String> allImage;
        OnItemClick onItemClick;

        public Ad_Image(Context cn, ArrayList<String> allImage, OnItemClick onItemClick) {
            this.cn = cn;
            this.allImage = allImage;

            this.onItemClick = onItemClick;

        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row layout's own layout_* attributes are not
            // resolved against the RecyclerView.
            return new Holder(LayoutInflater.from(cn).inflate(R.layout.ad_image, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {

            // Membership is tested by path string equality, so the same file reached through two
            // different path strings would not show as checked.
            if (MyConstant.allselectedImage.indexOf(allImage.get(position)) >= 0) {
                holder.checkbox.setImageResource(R.drawable.checkbox_selected);

            } else {
                holder.checkbox.setImageResource(R.drawable.checkbox_up);
            }

            Glide.with(cn).load(allImage.get(position)).into(holder.setImage);

            holder.laymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position and path are the values captured when this row was bound.
                    onItemClick.onClick(position, allImage.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return allImage.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            ImageView setImage, checkbox;
            LinearLayout laymain;

            public Holder(@NonNull View itemView) {
                super(itemView);

                checkbox = itemView.findViewById(R.id.checkbox);
                laymain = itemView.findViewById(R.id.laymain);
                setImage = itemView.findViewById(R.id.setImage);

            }
        }

        public interface OnItemClick {

            void onClick(int Position, String path);
        }
    }
