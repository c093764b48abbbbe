/*
 * Feeds a RecyclerView with images from the app's "effect" asset folder and highlights a single
 * selected cell. Each bind loads the image with Glide, sizes the cell relative to the screen, and
 * sets the selected state by comparing against x. A click stores the new position, forwards it to
 * the hosting Edits_Activity, and rebinds every row so only one stays selected.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

     public static int jaaved;
    /**
     * Position of the selected cell. It starts at 0, so the first item is selected until the user
     * clicks another.
     */
    int x = 0;
    Drawable selectedDrawable, normalDrawable;
    AssetManager manager;
    InputStream imageStream, imageStream2;
    Context context;
    /**
     * Static, so each new adapter replaces the array for every instance. getItemCount reads this
     * array.
     */
    public static String[] images;
    String receipename;
    Context hostContext;
    ArrayList<String> arrlst_images;

    public StickerAdapter(Context hostContext, String[] images) {
        this.images = images;
        this.hostContext = hostContext;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView img_Receipe;
        public TextView tvReceipeName;
        public ImageButton next;
        public RelativeLayout lll;

        public MyViewHolder(View view) {
            super(view);
            img_Receipe =  view.findViewById(R.id.card_img);
            lll=view.findViewById(R.id.lll);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardlayout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each entry is a file name relative to the effect asset folder.
        Glide.with( hostContext ).load( "file:///android_asset/effect/" +images[position]).into( holder.img_Receipe );

        // Cell size scales 140px from a 1080x1920 reference using integer division. For example, a
        // 720x1280 screen gives 720*140/1080 = 93 by 1280*140/1920 = 93.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(hostContext.getResources().getDisplayMetrics().widthPixels * 140
                / 1080, hostContext.getResources().getDisplayMetrics().heightPixels * 140
                /1920);
        layoutParams.setMargins(4,0,2,0);
        holder.lll.setLayoutParams(layoutParams);

        if (x == position) {
            holder.lll.setSelected(true);

        } else {
            holder.lll.setSelected(false);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used. hostContext must be an
                // Edits_Activity or the cast throws. Refreshing all rows clears the highlight on
                // the previous cell.
                x=position;
                ((Edits_Activity) hostContext).setfram(position);
                StickerAdapter.this.notifyDataSetChanged();

            }

        });


}

    @Override
    public int getItemCount() {
        // The item count follows the static images array, so it matches the last array passed to
        // any constructor.
        return images.length;
    }

}
