package com.example.lyricsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.lyricsapp.appicon.SimpleAdapter2;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {

    // song categories: thumbnails in assets/songcat, named by category id
    public static ArrayList<Videos> videos = new ArrayList<>();
    public static String Maro_Token = "lyricsapp";
    public static String pass = "lyricsapp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Cleared first because the static list outlives the activity; without it each recreate
        // would append duplicates.
        videos.clear();
        try {
            for (String name : getAssets().list("songcat")) {
                videos.add(new Videos("file:///android_asset/songcat/" + name));
            }
        } catch (IOException e) {
            // The listing throws before anything is added, so on failure the error is only logged
            // and videos stays empty.
            Helper.showLog("Main", e.toString());
        }

        ImageView create = (ImageView) findViewById(R.id.btn_create);
        ImageView creations = (ImageView) findViewById(R.id.btn_creations);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before startActivity, so the value is already in the shared static field
                // when Addmusics starts.
                Utils.Sel_key = 0;
                startActivity(new Intent(MainActivity.this, Addmusics.class));
            }
        });
        creations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    // the exit screen: the maker's other apps, and a way to leave or to stay
    @Override
    public void onBackPressed() {
        // A new dialog is built on every back press; it stays cancellable, so Back or a tap
        // outside closes it like stay does.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        GridView grid = (GridView) dialog.findViewById(R.id.exit_grid);
        // SimpleAdapter2 fills the grid from this activity's context.
        grid.setAdapter(new SimpleAdapter2(this));
        Button leave = (Button) dialog.findViewById(R.id.btn_leave);
        Button stay = (Button) dialog.findViewById(R.id.btn_stay);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish, so the dialog's window is not left attached to a
                // finishing activity.
                dialog.dismiss();
                finish();
            }
        });
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
