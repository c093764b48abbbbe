/*
 * Feeds a RecyclerView from a list of Videos, each row holding one thumbnail that Glide loads from
 * the item's path. Tapping a thumbnail hands its bound position and path to the OnclickItem
 * callback given to the constructor. Each thumbnail is sized as a fixed fraction of the screen's
 * width and height.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.MyViewHolder>{
	Context cn;
	private LayoutInflater inflater;
	private ArrayList<Videos> imageModelArrayList;
	OnclickItem oci;
	String cat_id;
	public interface OnclickItem {
		public void Onclick(int position,String str);

	}

	public TabAdapter(Context ctx,
					  ArrayList<Videos> imageModelArrayList,
					  OnclickItem onclick) {
		inflater = LayoutInflater.from(ctx);
		this.oci = onclick;
		cn = ctx;
		this.imageModelArrayList = imageModelArrayList;
	}
	
	@Override
	public TabAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.recycler_item, parent, false);
	    return new TabAdapter.MyViewHolder(view);		
	}

	@Override
	public void onBindViewHolder(final TabAdapter.MyViewHolder holder, final int position) {
		final String finalPath = imageModelArrayList.get(position).getPath();
		Glide.with(cn)
				.load(finalPath)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						System.out.println("AAA : onLoadFailed image thumb");
						return true;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						holder.imageView.setImageDrawable(resource);
						holder.imageView.invalidate();
						System.out.println("AAA : onResourceReady image thumb");
						return true;
					}
				})
				.into(holder.imageView);
		// position and finalPath are captured when the row is bound, so a click reports the values
		// from this bind.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oci.Onclick(position,finalPath);
			}
		});

		// Integer math scales against a 1080x1920 reference: on a 720x1280 screen the image is
		// 720*310/1080 = 206 by 1280*161/1920 = 107 pixels.
		LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams((cn.getResources()
				.getDisplayMetrics().widthPixels
				* 310 / 1080), (cn.getResources()
				.getDisplayMetrics().heightPixels
				* 161 / 1920));
		prm.leftMargin = 15;
		prm.topMargin = 15;
		holder.imageView.setLayoutParams(prm);

	}

	@Override
	public int getItemCount() {
		return imageModelArrayList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder{
		
		TextView time;
		ImageView imageView;
		public MyViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv);

		}


	}
	
}
