/*
 * Holds process-wide static flags and string lists as plain fields, with no methods or logic of
 * its own.
 */
package com.example.lyricsapp.appicon;

import java.util.ArrayList;

public class Java_Grid_Utils{

    public static boolean load = false;
    public static ArrayList<String> packArr;
    public static boolean packageisLoad = false;
    public static boolean packageisLoad2 = false;
    public static ArrayList<String> packArr2;
}
