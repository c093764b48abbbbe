/*
 * Lists the Temps_*.mkv files from Lyricalvideostatus/Video on external storage in a ListView. On
 * back it returns to the MainActivity already open.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreation extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ListView list = (ListView) findViewById(R.id.video_list);
        list.setAdapter(new Adapter_Module_List(this, R.layout.grid_ad, getSavedVideos()));
    }

    // the saved videos, newest first (tm.mp4 there is the encoder's intermediate file)
    public static ArrayList<String> getSavedVideos() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, hence the check; the
        // list is then empty.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Lyricalvideostatus/Video").listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names starting with Temps_ and ending in .mkv count; every other file in
                // the folder is skipped.
                if (file.getName().startsWith("Temps_") && file.getName().endsWith(".mkv")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // A descending string sort of full paths, which share one folder, so it orders by file
        // name; for example Temps_9.mkv comes before Temps_10.mkv.
        Collections.sort(paths, Collections.reverseOrder());
        return paths;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP brings back the MainActivity already in the stack and drops
        // screens above it, instead of creating another.
        startActivity(new Intent(MyCreation.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
