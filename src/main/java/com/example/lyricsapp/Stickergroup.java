/*
 * A full-screen sticker picker that lists image files from one of four asset folders and shows
 * them in a grid. Each category button marks itself pressed and the other three unpressed,
 * re-lists its folder and installs a fresh adapter. The `fold` field is state shared with the
 * adapter, which reads it each time it binds a cell. Tapping an image decodes that asset into
 * `Utilsa.pickedSticker` and finishes with RESULT_OK. A grid item click stores its position in the
 * static `pos` or `pos2` instead. The screen opens on "category1".
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Stickergroup extends Activity{
   ImageButton backbtn;
	AssetManager assetManager;
	private static final int CAMERA_PIC_REQUEST = 1;
	protected static final int PICK_CONTACT_REQUEST = 2;
	ArrayList prgmName;
	/**
	 * Static, so these values outlive the finished activity and can be read without an instance of
	 * it.
	 */
	public static Bitmap bmp;
	 public static int x;
	 public static int pos, pos2;
	    GridView gridView;
	    Context context;
	    Bitmap[] mBitArray;
	    String[] images1;
	    
	    
	    ImageView classicButton,kidsButton,funnyButton,wordsButton;
	    /**
	     * The default matches the folder listed at startup, so cells bound before any category tap
	     * load from "category1".
	     */
	    String fold = "category1";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_create);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			backbtn=(ImageButton)findViewById(R.id.backb);
			classicButton=(ImageView)findViewById(R.id.classic);
			
			TextView text1 = (TextView) findViewById(R.id.title);
			Typeface tf1 = Typeface.createFromAsset(getAssets(),
					"fnt.ttf");
			text1.setTypeface(tf1);
			kidsButton=(ImageView)findViewById(R.id.Kids);
			funnyButton=(ImageView)findViewById(R.id.cat3);
			wordsButton=(ImageView)findViewById(R.id.cat4);
			
			
			// Scales a 130 px size designed for 1080x1920 to the real screen. On a 720x1280
			// display this gives 720*130/1080 = 86 by 1280*130/1920 = 86. Multiplying before
			// dividing keeps integer division from truncating to zero. One params object is shared
			// by all four buttons.
			RelativeLayout.LayoutParams prm = new RelativeLayout.LayoutParams((getResources()
					.getDisplayMetrics().widthPixels
					* 130 / 1080), (getResources()
					.getDisplayMetrics().heightPixels
					* 130 / 1920));
			prm.addRule(RelativeLayout.CENTER_IN_PARENT);
			classicButton.setLayoutParams(prm);
			kidsButton.setLayoutParams(prm);
			funnyButton.setLayoutParams(prm);
			wordsButton.setLayoutParams(prm);
			// Routes through onBackPressed, so the back button and the system back key return the
			// same result.
			backbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			classicButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					classicButton.setImageResource(R.drawable.classic_presed);
					kidsButton.setImageResource(R.drawable.kids_unpresed);
					funnyButton.setImageResource(R.drawable.funny_unpresed);
					wordsButton.setImageResource(R.drawable.words_unpress);
					try {
					    // `list` returns bare file names, not paths. If it throws, `images1` keeps
					    // the previous category's listing.
					    images1 = getResources().getAssets().list(
						    "category1");
					} catch (IOException e) {
					    e.printStackTrace();
					}
					
					// Must be set before the adapter is installed, because getView builds each
					// asset path from `fold` when a cell is bound, not when the adapter is
					// created.
					fold = "category1";
					gridView.setAdapter(new GalleryAdapter(Stickergroup.this, images1));
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						    // The "category1" and "funny" grids write `pos`; the "category2" and
						    // "words" grids write `pos2`.
						    Stickergroup.pos=position;
						setResult(RESULT_OK);
						finish();
						}
					    });
				}
			});
			kidsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					classicButton.setImageResource(R.drawable.classic_unpresed);
					kidsButton.setImageResource(R.drawable.kids_presed);
					funnyButton.setImageResource(R.drawable.funny_unpresed);
					wordsButton.setImageResource(R.drawable.words_unpress);
					try {
					    images1 = getResources().getAssets().list(
						    "category2");
					} catch (IOException e) {
					    e.printStackTrace();
					}
					
					fold = "category2";
					gridView.setAdapter(new GalleryAdapter(Stickergroup.this, images1));
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						    Stickergroup.pos2=position;
						setResult(RESULT_OK);
						finish();
						}
					    });
				}
			});
				
			funnyButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					classicButton.setImageResource(R.drawable.classic_unpresed);
					kidsButton.setImageResource(R.drawable.kids_unpresed);
					funnyButton.setImageResource(R.drawable.funny_presed);
					wordsButton.setImageResource(R.drawable.words_unpress);
					try {
					    images1 = getResources().getAssets().list(
						    "funny");
					} catch (IOException e) {
					    e.printStackTrace();
					}
					
					fold = "funny";
					gridView.setAdapter(new GalleryAdapter(Stickergroup.this, images1));
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						    Stickergroup.pos=position;
						setResult(RESULT_OK);
						finish();
						}
					    });
				}
			});
			
			wordsButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					classicButton.setImageResource(R.drawable.classic_unpresed);
					kidsButton.setImageResource(R.drawable.kids_unpresed);
					funnyButton.setImageResource(R.drawable.funny_unpresed);
					wordsButton.setImageResource(R.drawable.words_press);
					try {
					    images1 = getResources().getAssets().list(
						    "words");
					} catch (IOException e) {
					    e.printStackTrace();
					}
					
					fold = "words";
					gridView.setAdapter(new GalleryAdapter(Stickergroup.this, images1));
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						    Stickergroup.pos2=position;
						setResult(RESULT_OK);
						finish();
						}
					    });
				}
			});
				
				
			DisplayMetrics metrics = new DisplayMetrics();
		   		getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// `twidth` is half the screen width; for example, 1080 gives 540.
			width = metrics.widthPixels;
			twidth = width/2;
			
			
			// Assigned after the category listeners are created. Those listeners only dereference
			// `gridView` when clicked, which happens after onCreate returns.
			gridView = (GridView) findViewById(R.id.gridView1);
			assetManager = getAssets();
			try {
		           images1 = getResources().getAssets().list("category1");
			} catch (IOException e) {
			   e.printStackTrace();
			}
			gridView.setAdapter(new GalleryAdapter(this, images1));
			gridView.setOnItemClickListener(new OnItemClickListener() {
			    @Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			    Stickergroup.pos=position;
			setResult(RESULT_OK);
			finish();
			}
		    });
				
		}
		/**
		 * Feeds asset file names to the grid, one cell per name. Names are resolved against the
		 * activity's current `fold`.
		 */
		public class GalleryAdapter extends BaseAdapter {
			private Context mContext;
			private String[] mImageArray;
		
			// Constructor
			
			public GalleryAdapter(Context c, String[] category) {
				mContext = c;
				mImageArray = category;
			}
		
			@Override
			public int getCount() {
				// An empty folder gives 0, so the grid shows no cells.
				return mImageArray.length;
			}
		
			@Override
			public Object getItem(int arg0) {
				// The position itself, autoboxed, stands in for the item.
				return arg0;
			}
		
			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
		
	
		    @Override
		    public View getView(final int position, View convertView,
									final ViewGroup parent) {
	
						LayoutInflater inflater = (LayoutInflater) mContext
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new view is inflated on every call, and `convertView` is not reused.
			View grid = inflater.inflate(R.layout.grid_iitem, parent, false);
	
			final ImageView iv = (ImageView) grid.findViewById(R.id.img1);
			RelativeLayout box = (RelativeLayout) grid.findViewById(R.id.box);
	
			// The cell box uses the same 1080x1920 scaling with a base of 220. On 720x1280 this
			// gives 720*220/1080 = 146 by 1280*220/1920 = 146.
			LinearLayout.LayoutParams prm = new LinearLayout.LayoutParams((getResources()
					.getDisplayMetrics().widthPixels
					* 220 / 1080), (getResources()
					.getDisplayMetrics().heightPixels
					* 220 / 1920));
			prm.topMargin = 15;
			prm.gravity = Gravity.CENTER;
			box.setLayoutParams(prm);
	
	
				Glide.with(Stickergroup.this).load("file:///android_asset/" + fold + "/"+mImageArray[position]).into(iv);
		    	iv.setOnClickListener(new OnClickListener() {
			    @Override
				public void onClick(View v) {
			    try {
					// Uses the same `fold`/name path as the Glide load, but relative to the assets
					// root, as AssetManager.open expects.
					Utilsa.pickedSticker=getBitmapFromAsset(fold+"/"+mImageArray[position]);
				    } catch (IOException e) {
					e.printStackTrace();
				    }
			    // The Intent names Edits_Activity but is only handed back as result data. Nothing
			    // is started here; the chosen bitmap travels through `Utilsa`.
			    Intent i=new Intent(mContext, Edits_Activity.class);
			    setResult(RESULT_OK, i);
			finish();
				}
	            });	
			return grid;
		     }
		   }
		 @Override
		    public void onBackPressed()
		    {
				// Back reports RESULT_OK with an empty Intent, so the caller sees success with no
				// extras.
				Intent i=new Intent();
			    setResult(RESULT_OK, i);
			    finish();
		    }
		 /**
		  * Opens the asset, decodes the whole stream into a Bitmap and closes the stream.
		  * `BitmapFactory.decodeStream` returns null if the data cannot be decoded.
		  */
		 private Bitmap getBitmapFromAsset(String strName) throws IOException {
				AssetManager assetManager = getAssets();

				InputStream istr = assetManager.open(strName);
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
					istr.close();

				return bitmap;
				}
		int width;
		int twidth;
	}
