/*
 * Holds mutable static fields shared across the app for paths, selections and positions; cat_id
 * starts with a fixed value, the rest start null or zero.
 */
package com.example.lyricsapp;

public class Utils {

	public static String outget;

	public static String savedpath;
	public static String  SONG_;
	public static String audioPath;
	public static String txtPath;
	public static String maropath;
	public static String mpPath;
	public static String	cat_id = "Lips_Lyrical_Songs_013Rajasthani";
	public static int toss,Sel_key,posa,posa2,fl,fl2,curP,curP2;
	public static int myCurrentPos;
	public static String sMusic;



}
