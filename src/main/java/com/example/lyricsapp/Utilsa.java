/*
 * Static fields that hold process-wide state read and written across screens. Stickergroup stores
 * the tapped sticker's bitmap in `pickedSticker`.
 */
package com.example.lyricsapp;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class Utilsa {



	    public static Bitmap bm;
	    public static Bitmap pickedSticker;
	    public static Bitmap gangs;
	    public static Bitmap rem_bit;
		public static Uri seturi;
		public static Bitmap tmp;
		public static boolean x = false;
		public static File fns;
		public static Bitmap croppy;
		public static String foldy;
		public static Bitmap bittus;
		public static int myeff;
		public static int mystic;
		 public static int vid_ty =0;
		public static Bitmap bitss;
		public static Bitmap finalbit;
		public static Bitmap bitCrop;


}
