/*
 * Splash screen that starts loading a Facebook interstitial and fetches the exit screen's list of
 * other apps in the background. After two seconds it opens MainActivity and closes. Its static
 * fields carry ad state for other screens: the shared interstitial, the ads switch and the counter
 * pair that spaces interstitials. packArr2 is reset to an empty list before the fetch.
 * AsyncAppList fills it and sets packageisLoad2 only when the fetch succeeds, so a failed fetch
 * leaves an empty list and the flag untouched.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.example.lyricsapp.appicon.Java_Grid_Utils;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class splashscreen extends Activity {

    // an interstitial is shown every "counter" screen changes; "increment" counts them
    public static int counter = 3, increment = 1;
    public static boolean ads = true;
    public static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        interstitialAd = new InterstitialAd(this, getPackageName());
        interstitialAd.loadAd();

        Java_Grid_Utils.packArr2 = new ArrayList<>();
        new AsyncAppList().execute(getResources().getString(R.string.icons_server) + "AdsIcon/"
                + getResources().getString(R.string.app_icon_packagename_exitscreen) + "/");

        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(splashscreen.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Sets or clears only the given flag bits on the activity's window and leaves the other flags
     * as they were. The attributes must be written back for the change to apply.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // the maker's other apps, shown on the exit screen: one icon file name a line
    static class AsyncAppList extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
                // A reply outside 200–299 gives null, the same as an exception. Try-with-resources
                // closes the response in both cases.
                return response.isSuccessful() ? response.body().string() : null;
            } catch (Exception e) {
                Helper.showLog("AppList", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String list) {
            // On null nothing changes: packArr2 keeps its contents and packageisLoad2 keeps its
            // earlier value.
            if (list != null) {
                Java_Grid_Utils.packArr2.clear();
                // Splits on newline. Trimming also drops the carriage return of CRLF lines, and
                // blank lines are skipped, so "a\r\n\nb" gives [a, b].
                for (String name : list.split("\n")) {
                    if (!name.trim().isEmpty()) {
                        Java_Grid_Utils.packArr2.add(name.trim());
                    }
                }
                Java_Grid_Utils.packageisLoad2 = true;
            }
        }
    }
}
