/*
 * Backs a list or grid whose entries are strings in the shared static list
 * Java_Grid_Utils.packArr2, which getCount, getItem and getView all read by position. Each row
 * loads an icon by URL, shows a title cut from the entry string and overlays a randomly chosen
 * frame bitmap. Tapping the row or its button opens the market details page for the entry's
 * package. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.example.lyricsapp.appicon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lyricsapp.R;

import java.util.Random;

public class SimpleAdapter2 extends BaseAdapter {
   int width = 0;
    Activity context;


    public SimpleAdapter2(Activity context) {
        this.context = context;

            // One third of the screen width in pixels, so a 1080-pixel-wide screen gives 360.
            width = context.getResources().getDisplayMetrics().widthPixels / 3;


    }

    public int getCount() {
            // The count follows the shared list, so every position i used below must still be
            // valid in it.
            return Java_Grid_Utils.packArr2.size();
    }

    public Object getItem(int i) {
            return Java_Grid_Utils.packArr2.get(i);
    }

    public long getItemId(int i) {
            return i;
    }



    public View getView(final int i, View view, ViewGroup viewGroup) {

        // Picks drawable frm0, frm1 or frm2 with nextInt(3) on every call, so a recycled row can
        // get a different frame each time it is bound.
        Bitmap myBitmap  = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(context.getPackageName()+":drawable/frm"+new Random().nextInt(3), null,null));
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are inflated and looked up only for a new row; a recycled row gets its holder
            // back from getTag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.java_row_online_applist_home,null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.icon);
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
                viewHolder.btndownload = (Button) view.findViewById(R.id.btn_install);
                viewHolder.ll_row = (LinearLayout) view.findViewById(R.id.ll_row);
                view.setTag(viewHolder);

            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                // The URL is the server base string, "AdsIcon/", the configured package-name
                // string, a slash and then the raw entry, so the entry must match the file name on
                // the server.
                String url = context.getResources().getString(R.string.icons_server) + "AdsIcon/"+ context.getResources().getString(R.string.app_icon_packagename_exitscreen)+"/" + Java_Grid_Utils.packArr2.get(i);
                Animation animMove = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.icon_anim);
                Glide.with(context).load(url).into(viewHolder.imageView);
                 viewHolder.imageView.startAnimation(animMove);
                 viewHolder.tvTitle.setSelected(true);

                // entries look like "<package>_<title>.<ext>"
                String title = Java_Grid_Utils.packArr2.get(i).split("_")[1];
                // For "com.foo_My Song.png", the split gives "My Song.png" and the cut leaves "My
                // Song". An entry with no underscore or dot throws, and the catch leaves whatever
                // title text the row already had.
                String titleFinal = title.substring(0, title.lastIndexOf("."));
                viewHolder.tvTitle.setText("" + titleFinal);
            }catch(Exception e){

            }

            // This runs outside the try, so the frame is set even when the icon or title step
            // fails.
            viewHolder.img.setImageBitmap(myBitmap);
            viewHolder.btndownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + Java_Grid_Utils.packArr2.get(i).split("_")[0]));
                        context.startActivityForResult(intent, 159);
                    } catch (Exception e) {
                    }
                }
            });

        // A tap anywhere on the row does the same as the button. Both listeners are replaced on
        // every bind, so they use the current position i.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + Java_Grid_Utils.packArr2.get(i).split("_")[0]));
                    context.startActivityForResult(intent, 159);
                } catch (Exception e) {
                }
            }
        });
            return view;
    }

    private class ViewHolder
    {
        ImageView imageView;
        ImageView img;
        LinearLayout ll_row;
        TextView tvTitle;
        Button btndownload;
    }


}
