/*
 * Holds the app-wide, mutable list of selected image paths, which screens share through this
 * static field.
 */
package com.example.lyricsapp;

import java.util.ArrayList;

public class MyConstant {

    public static ArrayList<String> allselectedImage = new ArrayList<>();
}
