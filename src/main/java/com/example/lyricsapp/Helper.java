/*
 * Static helpers for debug logging under a default or a given tag, and for the app-private raw
 * folder.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Helper {

    public static void showLog(String message) {
        Log.d("Helper", message);
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, message);
    }

    // folder of the downloaded song and its lyrics
    public static String getRawDPath(Context context) {
        File dir = new File(context.getFilesDir(), "raw");
        // Creates the folder if it is missing; the path is returned even when creation fails.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
