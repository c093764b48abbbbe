/*
 * Shows one row per image folder, with the folder name, a thumbnail loaded by Glide from the
 * bucket's sample path, and a count of image files found beside that path on disk. The index in x
 * marks one row as selected. Tapping a row stores its index, hands that BucketMod to the
 * GetSelectedBucket listener and rebinds every row so only the tapped one stays selected.
 */
package com.example.lyricsapp.AdapterFol;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lyricsapp.ModelFol.BucketMod;
import com.example.lyricsapp.R;

import java.io.File;
import java.util.ArrayList;

public class Ad_Folder extends RecyclerView.Adapter<Ad_Folder.Holder>{

    Context cn;
    ArrayList<BucketMod> allbucket;
    GetSelectedBucket getSelectedBucket;
    /**
     * Shared by all instances; it only holds a running tally during one bind and is set back to
     * zero right after being shown.
     */
    public static int count;  /*  count For TOTAL IMAGE IN Ad_Folder*/
    /**
     * Position of the selected row; starting at 0 makes the first folder appear selected before
     * any tap.
     */
    int x= 0;

    public Ad_Folder(Context cn, ArrayList<BucketMod> allbucket, GetSelectedBucket getSelectedBucket){

        this.cn = cn;
        this.allbucket = allbucket;
        this.getSelectedBucket = getSelectedBucket;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(cn).inflate(R.layout.ad_folder,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        final BucketMod bmd = allbucket.get(position);
        holder.setFolder.setText(bmd.getName());

        // Lists every entry in the folder that holds the sample image, so the count comes from the
        // file system rather than from MediaStore.
        File list[] = new File(bmd.getPath()).getParentFile().listFiles();
        Log.d("Files", "Size: "+ list.length);
        for (int i = 0; i < list.length; i++)
        {
            // A name counts when it contains one of these lowercase extensions anywhere in it, so
            // photo.JPG is not counted.
            if (list[i].getName().contains(".png") || list[i].getName().contains(".jpg") || list[i].getName().contains(".jpeg") )
            {
                count++;
            }

            Log.d("Files", "FileName:" + list[i].getName());
        }
        holder.settotal.setText(count + ""); /*  count For TOTAL IMAGE IN Ad_Folder*/

        // Reset so the next row's tally does not add onto this one.
        count = 0;

        if(x==position)
        {
            holder.laymain.setSelected(true);
        }
        else
        {
            holder.laymain.setSelected(false);
        }

        Glide.with(cn).load(bmd.getPath()).into(holder.setImage);

        // Scales a 220-pixel box from a 1080x1920 reference; on a 720x1280 screen both sides
        // become 720*220/1080 = 146 and 1280*220/1920 = 146 after integer division.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams((cn.getResources().getDisplayMetrics().widthPixels*220/1080), (cn.getResources().getDisplayMetrics().heightPixels*220/1920));
        para.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.setImage.setLayoutParams(para);
        holder.setImage2.setLayoutParams(para);

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                x = position;

                getSelectedBucket.selectedBucket(allbucket.get(position));

                // Rebinding every row is what clears the highlight on the row that was selected
                // before.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allbucket.size();
    }

    class Holder extends RecyclerView.ViewHolder{

        TextView setFolder,settotal;
        RelativeLayout laymain;
        ImageView setImage;
        ImageView setImage2;

        public Holder(@NonNull View itemView) {
            super(itemView);
            TextView textView = itemView.findViewById(R.id.setfolder);
            TextView textView2 = itemView.findViewById(R.id.settotals);
            Typeface mFont = Typeface.createFromAsset(cn.getAssets(), "fnt.ttf");

            textView.setTypeface(mFont);
            textView2.setTypeface(mFont);


            laymain = itemView.findViewById(R.id.laymain);
            setFolder = itemView.findViewById(R.id.setfolder);
            setImage = itemView.findViewById(R.id.setImage);
            setImage2 = itemView.findViewById(R.id.setImage2);
            settotal = itemView.findViewById(R.id.settotals);

        }
    }

    public interface GetSelectedBucket{

        void selectedBucket(BucketMod bucketMod);

    }
}
