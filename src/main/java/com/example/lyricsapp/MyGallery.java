/*
 * Lets the user choose exactly six images from the device's image folders and then opens
 * MyCreation1, sometimes showing an interstitial ad first. onCreate sets the window flags, starts
 * loading the FFmpeg binary and fetches the list of image buckets in the background. The first
 * bucket's images fill the grid, and tapping a folder refills that grid in place through
 * updateImage. Choices are kept in the shared list MyConstant.allselectedImage, and both the grid
 * and the selected strip are refreshed after every change. next uses counters held in splashscreen
 * to decide whether to go through the ad wait in checkads or to open MyCreation1 directly.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.lyricsapp.AdapterFol.Ad_Folder;
import com.example.lyricsapp.AdapterFol.Ad_Image;
import com.example.lyricsapp.AdapterFol.Ad_selectedImage;
import com.example.lyricsapp.AsyncFol.AsyncGetImageBucket;
import com.example.lyricsapp.ModelFol.BucketMod;
import com.github.libffmpeg.FFmpeg;
import com.github.libffmpeg.LoadBinaryResponseHandler;

import java.util.ArrayList;

public class MyGallery extends Activity {

    RecyclerView recycleFolder,recycleImage,recycleSelected;

    /**
     * Backs the grid adapter. The first bucket's list is assigned here, and updateImage later
     * clears and refills this same list rather than replacing it, then calls notifyDataSetChanged
     * on ad_image.
     */
    ArrayList<String> allImages = new ArrayList<>();

    Ad_Image ad_image;
    Ad_selectedImage ad_selectedImage;
    ProgressBar progressBar;

    Ad_Folder ad_folder;
    ImageView btnback,btnnext;
    Context context = this;
    ArrayList<String> altrue;
    LinearLayout selina;
    ProgressDialog dilong;
    /**
     * Counts how many 500 ms retries checkads has made while waiting for the interstitial. next
     * resets it to 0 before polling starts.
     */
    int adWaits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gallery);

        // On API 19–20 only, the status bar is made translucent. From Lollipop on, that flag is
        // cleared again and the status bar colour is set to transparent instead. On both, the
        // layout flags let the content draw behind the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT
                < Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Starts loading the FFmpeg binary. The result is only logged, and nothing in this screen
        // waits for it.
        loadFFMpegBinary();
        progressBar = (ProgressBar)findViewById(R.id.progress_circular);
        recycleFolder = (RecyclerView)findViewById(R.id.recyclefolder);
        recycleImage = (RecyclerView)findViewById(R.id.recycleImage);
        recycleSelected = (RecyclerView)findViewById(R.id.recycleselected);

        recycleFolder.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        // The grid has three columns and scrolls vertically. The folder strip and the selected
        // strip scroll horizontally.
        recycleImage.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        recycleSelected.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        btnback = findViewById(R.id.btnback);
        TextView settitle = findViewById(R.id.settitle);
        settitle.setTypeface(Typeface.createFromAsset(getAssets(), "fnt.ttf"));
        btnnext = findViewById(R.id.btnnext);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });


        // The returned path is discarded. The call is made only so that the app folder on external
        // storage gets created if it is missing.
        MyUtils.getBaseFolderPath(context);

        selina = findViewById(R.id.selina);


        // When the selected strip reports a removal, the grid is refreshed so that its marks match
        // the shared selection list.
        ad_selectedImage = new Ad_selectedImage(context,new Ad_selectedImage.OnRemoved() {
            @Override
            public void removed() {
                ad_image.notifyDataSetChanged();
            }
        });
        recycleSelected.setAdapter(ad_selectedImage);

        progressBar.setVisibility(View.VISIBLE);

        // This form of the task, called with true, delivers the list of buckets. The spinner is
        // hidden as soon as that list arrives.
        new AsyncGetImageBucket(context, true, new AsyncGetImageBucket.onGetAllBucket() {
            @Override
            public void bucketList(ArrayList<BucketMod> bucketModArrayList) {

                progressBar.setVisibility(View.GONE);

                Log.e("AAA", "Bucket Size : " + bucketModArrayList.size());
                // Images are loaded from bucket 0, and the folder strip is built, only when there
                // is at least one bucket. With none, the user just sees a toast.
                if (bucketModArrayList.size() > 0) {
                    new AsyncGetImageBucket(context, bucketModArrayList.get(0).getId(), new AsyncGetImageBucket.OngetAllImage() {
                        @Override
                        public void getimageFromBucket(ArrayList<String> arrImages) {

                            allImages = arrImages;
                              // ad_image is created inside this callback, so it exists only once
                              // the first bucket's images have arrived.
                              ad_image = new Ad_Image(context, allImages, new Ad_Image.OnItemClick() {
                                @Override
                                public void onClick(int position, String str_imagePath) {

                                    // A tap toggles the image. A path that is already selected is
                                    // removed. Otherwise it is added, unless six are already
                                    // chosen: with six selected, a seventh tap only shows a toast
                                    // and changes nothing.
                                    if (MyConstant.allselectedImage.indexOf(str_imagePath) >= 0) {
                                        MyConstant.allselectedImage.remove(str_imagePath);
                                    } else {
                                                if (MyConstant.allselectedImage.size()==6){
                                                    MyUtils.Toast(context, "Select Only 6 Images");
                                                }
                                                else {
                                                    MyConstant.allselectedImage.add(str_imagePath);
                                                }
                                    }
                                    ad_selectedImage.notifyDataSetChanged();
                                    ad_image.notifyDataSetChanged();

                                    // The selection strip container is shown only while at least
                                    // one image is selected.
                                    if (MyConstant.allselectedImage.size() == 0)
                                        selina.setVisibility(View.GONE);
                                    else
                                        selina.setVisibility(View.VISIBLE);

                                }
                            });
                            recycleImage.setAdapter(ad_image);
                        }
                    }).execute();

                    ad_folder = new Ad_Folder(context, bucketModArrayList, new Ad_Folder.GetSelectedBucket() {
                        @Override
                        public void selectedBucket(BucketMod bm) {
                            Log.e("AAA", "Selected : " + bm.getName());
                            updateImage(bm);
                        }
                    });
                    recycleFolder.setAdapter(ad_folder);
                } else
                    MyUtils.Toast(context,"No Image Found");
            }
        }).execute();
    }

    /**
     * Loads the tapped bucket's images in the background, then swaps them into allImages so the
     * existing grid adapter shows the new folder.
     */
    void updateImage(BucketMod bm) {
        new AsyncGetImageBucket(context, bm.getId(), new AsyncGetImageBucket.OngetAllImage() {
            @Override
            public void getimageFromBucket(ArrayList<String> arrImages) {
                allImages.clear();
                allImages.addAll(arrImages);
                ad_image.notifyDataSetChanged();
            }
        }).execute();
    }

    /**
     * Goes on only when exactly six images are chosen. After 500 ms, if splashscreen.counter
     * equals splashscreen.increment, increment is reset to 1 and the ad path runs. Otherwise
     * increment is raised and MyCreation1 opens directly. For example, with counter at 3, the taps
     * at increments 1 and 2 skip the ad, and at 3 the ad path runs.
     */
    void next(){
        if (MyConstant.allselectedImage.size()==6) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (splashscreen.counter ==splashscreen.increment) {
                        splashscreen.increment = 1;
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // With no active network, only a dialog appears and the user stays on this
                        // screen.
                        if (activeNetwork == null) {
                            new AlertDialog.Builder(MyGallery.this).setTitle(getResources().getString(R.string.app_name))
                                    .setMessage("Please Check Your Internet Connection First").setPositiveButton("OK", null).show();
                        } else {
                            dilong = new ProgressDialog(MyGallery.this);
                            dilong.setCancelable(false);
                            dilong.setTitle("Showing Ads");
                            dilong.setMessage("Please Wait...");
                            dilong.show();
                            // The retry count must be reset before the first checkads call so that
                            // each visit gets its full wait.
                            adWaits = 0;
                            checkads();
                        }
                    }
                    else{
                        splashscreen.increment++;
                        // FLAG_NOT_TOUCHABLE is cleared before leaving, as it is on every way out
                        // of checkads.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        startActivity(new Intent(MyGallery.this, MyCreation1.class));
                    }
                }}, 500);
        }
        else{
            MyUtils.Toast(context,"You need to select 6 Images");
        }
    }

    /**
     * Polls for the interstitial every 500 ms. If ads are off, it goes straight to MyCreation1. If
     * the ad is loaded, it starts MyCreation1 and then shows the ad. If not, it retries. Once the
     * retries run out, it goes on without an ad. Every branch except the retry dismisses dilong,
     * so next must have shown that dialog first.
     */
    public void checkads(){
        if (!splashscreen.ads){
            dilong.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Intent intent = new Intent(MyGallery.this, MyCreation1.class);
            startActivity(intent);
        }
        else if (splashscreen.interstitialAd.isAdLoaded()){
            dilong.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Intent intent = new Intent(MyGallery.this, MyCreation1.class);
            startActivity(intent);
            splashscreen.interstitialAd.show();
        }
        else if (splashscreen.ads && adWaits++ < 10){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    checkads();
                }
            }, 500);
        }
        else{
            dilong.dismiss();
            Intent intent = new Intent(MyGallery.this, MyCreation1.class);
            startActivity(intent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Back opens Addmusics explicitly and finishes this screen, rather than just returning to
     * whatever activity lies beneath.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(MyGallery.this,Addmusics.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    private FFmpeg ffmpeg;
    /**
     * Any exception from getInstance or loadBinary is caught. Success, failure and exceptions are
     * all only logged.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg = FFmpeg.getInstance(context);
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("FFMpeg", "Fail");
                }

                @Override
                public void onSuccess() {
                    Log.e("FFMpeg", "Succcess");
                    super.onSuccess();
                }
            });
        } catch (Exception e) {
            Log.e("FFMpeg", e.toString());
        }
    }
}
