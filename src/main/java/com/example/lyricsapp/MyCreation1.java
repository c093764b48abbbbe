/*
 * Shows the user's selected images in a grid, opens CroppyActivity for a tapped image, and on the
 * done button renders and saves six composed images before moving on to AnimationActivity. Saving
 * is a chain: the done button starts AsyncsaveHelper for index savedCount, which loads that image
 * into the capture layout savelaycap as a sharp copy over a blurred, tinted copy. AsyncfinalHelper
 * then snapshots savelaycap to a JPEG and starts the next AsyncsaveHelper, until savedCount passes
 * 5. The static savedCount, the shared dialog and splashscreen's increment/counter pair carry
 * state across these steps. Opening the crop screen and finishing a save run both pass through the
 * same interstitial-ad gate.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

public class MyCreation1 extends Activity {
    GridView grid;
    ImageView back;
    File myDir2;
    ProgressDialog dialog,pdg;
    ProgressDialog dilong;
    /**
     * Counts polls for a loaded interstitial. It is reset to 0 before each ad wait, and cropping
     * or checkads give up waiting once it reaches 10.
     */
    int adWaits;
    public static Bitmap bmp;
    RelativeLayout bor1cap, bor2cap;
    ImageView dones;
    RelativeLayout savelaycap;
    ImageView main,maincap,bigmain,bigmaincap ;
    RelativeLayout bor1,bor2;

    AssetManager assetManager;
    public static File[] listFile;
    /**
     * Absolute paths of the files found by getFromSdcard. It is cleared after every snapshot is
     * written and refilled when a save run ends.
     */
    public static ArrayList<String> f = new ArrayList<String>();
    public static int j;
    /**
     * Set for each rendered image: 0 when its index is even, 1 when it is odd.
     */
    public static int valVis;
    public static String[] images1;
    /**
     * Reset to this same orange when a save run completes.
     */
    public static int mouni = Color.parseColor("#E25722");
    File file;
    public static ArrayList<String> img;
    ArrayList<String> FileNameStrings;
    Lazyadapter_mycreation adapter;
    /**
     * Both the index of the next image to render and the number of snapshots written so far. The
     * done button zeroes it, it is incremented on the worker thread after each write, and the
     * chain stops once it exceeds 5.
     */
    static int savedCount = 0;
    /**
     * The same orange as the borders, with alpha 0x66 (about 40% opacity), used to tint the
     * blurred background.
     */
    static int col=Color.parseColor("#66E25722");
    protected static final int PICK_CONTACT_REQUEST = 2;
    Context context;
    Bitmap[] mBitArray;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewselected);
        // On KitKat only, the status bar is made translucent through the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    true);
        }
        // From KitKat on, content is laid out full screen, behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // From Lollipop on, the translucent flag is passed as false and the status bar is instead
        // painted transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        TextView tx = (TextView) findViewById(R.id.txs);

        Typeface fnt = Typeface.createFromAsset(getAssets(), "fnt.ttf");
        tx.setTypeface(fnt);


        grid = (GridView) findViewById(R.id.selgrid);
        back = (ImageView) findViewById(R.id.backy);
        dones = (ImageView) findViewById(R.id.dones);
        bigmaincap = (ImageView) findViewById(R.id.bigmaincap);
        bor1cap = (RelativeLayout) findViewById(R.id.bor1cap);
        bor2cap = (RelativeLayout) findViewById(R.id.bor2cap);
        savelaycap = findViewById(R.id.savelaycap);

        maincap = (ImageView) findViewById(R.id.maincap);

        // Paints both capture borders in the app's orange before any image is rendered.
        displayColor(Color.parseColor("#E25722"));
        // The JPEG snapshots are written here. mkdirs' result is ignored, so a folder that already
        // exists is not an error.
        myDir2 = new File("/sdcard/.andy");
        myDir2.mkdirs();

        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        dialog = new ProgressDialog(MyCreation1.this);


        // Grid taps reach this adapter callback with the tapped position. The grid's own item
        // listener below does nothing.
        adapter = new Lazyadapter_mycreation(MyCreation1.this, MyConstant.allselectedImage, new Rvs() {
            @Override
            public void onclick(int myCurrentPos) {
                // Publishes the tapped image's file URI and position in static fields before
                // CroppyActivity is started.
                Utilsa.seturi = Uri.parse("file:///" + MyConstant.allselectedImage.get(myCurrentPos));
                Utils.myCurrentPos = myCurrentPos;

                // Every counter-th tap goes through the ad gate, and the others open the crop
                // screen directly. For example, if counter were 3, taps seen with increment 1 and
                // 2 only bump it, and the third resets it to 1 and shows an ad.
                if (splashscreen.increment == splashscreen.counter) {
                    splashscreen.increment = 1;
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // With no active network, only the alert is shown: the crop screen is not
                    // opened and increment has already been reset.
                    if (null == activeNetwork) {
                        new AlertDialog.Builder(MyCreation1.this)
                                .setTitle(getResources().getString(R.string.app_name))
                                .setMessage("Please Check Your Internet Connection First")
                                .setPositiveButton("OK", null)
                                .show();
                    } else {
                        dilong = new ProgressDialog(MyCreation1.this);
                        dilong.setCancelable(false);
                        dilong.setTitle("Showing Ads");
                        dilong.setMessage("Please Wait...");
                        dilong.show();
                        // Restarts the poll budget that cropping spends while waiting for the ad.
                        adWaits = 0;
                        cropping();
                    }
                } else {
                    splashscreen.increment++;
                    // Clears the not-touchable window flag so the window accepts touches again.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    startActivityForResult(new Intent(MyCreation1.this, CroppyActivity.class), 123);
                }
            }
        });
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


        dones.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Stores theme "1" before rendering, where it is read back for each image.
                save_STRING("theme", "1");
                savedCount = 0;
                pdg = new ProgressDialog(MyCreation1.this);
                pdg.setCancelable(false);
                pdg.setTitle("Image Creation");
                pdg.setMessage("Saving...");
                pdg.show();
                Handler handleFirst = new Handler();
                // After 500 ms the "Saving..." dialog closes and the first round starts.
                // savedCount was just zeroed, so rendering begins at index 0.
                handleFirst.postDelayed(new Runnable() {

                    public void run() {
                        pdg.dismiss();
                        if (savedCount <= 5)
                        {
                            Log.e("dd", "" + savedCount);
                            AsyncsaveHelper saveHelp = new AsyncsaveHelper(savedCount);
                            saveHelp.execute();
                        }

                    }
                }, 500);

            }
        });

    }

    /**
     * One rendering round: it loads the image at index into savelaycap and then schedules the
     * snapshot. index must be a valid position in MyConstant.allselectedImage; a full run reads
     * positions 0 through 5.
     */
    class AsyncsaveHelper extends AsyncTask<Void, Void, Void> {
        Bitmap blurBitmap, mainBitmap;
        int index;

        public AsyncsaveHelper(int i) {
            index = i;
        }

        protected void onPreExecute() {
            super.onPreExecute();


            // This dialog stays up across all six rounds and is dismissed only when the run
            // finishes.
            dialog.setCancelable(false);
            dialog.setTitle("Image Creation");
            dialog.setMessage("Saving...");
            dialog.show();

        }

        protected Void doInBackground(Void... params) {

            // Decoding and view updates run on the UI thread through post, so this background
            // method returns at once, before the images are shown.
            savelaycap.post(new Runnable() {
                @Override
                public void run() {


                    // The same file is decoded twice, giving separate bitmaps for the blurred
                    // background and the sharp foreground. The result is null if decoding fails.
                    Bitmap mainimg = getBitmapFromUri(Uri.parse("file://" + MyConstant.allselectedImage.get(index)));
                    Bitmap backimg = getBitmapFromUri(Uri.parse("file://" + MyConstant.allselectedImage.get(index)));
                    Log.e("savedata", "file://" + MyConstant.allselectedImage.get(index));
                    Log.e("savedata", "i ni val-" + index);


                    // Both bitmaps are fitted inside savelaycap's current size, keeping their
                    // aspect ratio.
                    blurBitmap = bitmapResize(savelaycap, backimg);
                    mainBitmap = bitmapResize(savelaycap, mainimg);


                    // Tall results are round-tripped through an in-memory PNG and decoded again.
                    // PNG is lossless, so the quality value 70 does not change the pixels.
                    if (mainBitmap.getHeight() >= 2000) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        mainBitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
                        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                        mainBitmap = BitmapFactory.decodeStream(isBm);
                    }

                    LinearLayout.LayoutParams lps;
                    // maincap is sized exactly to the fitted bitmap and centred, so the blurred
                    // background shows around it.
                    lps = new LinearLayout.LayoutParams(mainBitmap.getWidth(), mainBitmap.getHeight());

                    lps.gravity = Gravity.CENTER;


                    maincap.setLayoutParams(lps);

                    if (index % 2 == 0) {
                        valVis = 0;
                    } else {
                        valVis = 1;
                    }


                    if (get_STRING("theme", "1").equals("1"))
                    {
                        maincap.setImageBitmap(mainBitmap);
                        // Blurs with radius 7, tints with the semi-transparent orange in col, and
                        // draws the result into bigmaincap behind the sharp image.
                        Blurry.with(MyCreation1.this).radius(7).color(col).from(blurBitmap).into(bigmaincap);
                    } else {
                        maincap.setImageBitmap(mainBitmap);
                        Blurry.with(MyCreation1.this).radius(7).color(col).from(blurBitmap).into(bigmaincap);
                    }
                }


            });


            return null;
        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The 500 ms wait gives the posted rendering time to run and draw before savelaycap is
            // captured.
            Handler handleFirst = new Handler();
            handleFirst.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // savedCount has not changed since this round started, so the snapshot number
                    // matches the index that was rendered.
                    AsyncfinalHelper aHelp2 = new AsyncfinalHelper(savedCount);
                    aHelp2.execute();

                }
            }, 500);

        }

    }

    /**
     * commit writes synchronously to the "sp" preferences file and returns whether the write
     * succeeded.
     */
    public boolean save_STRING(String name, String values) {
        SharedPreferences mysharedpreferences = getSharedPreferences("sp", MODE_PRIVATE);
        SharedPreferences.Editor myeditor = mysharedpreferences.edit();
        myeditor.putString(name, values);
        return myeditor.commit();
    }

    public String get_STRING(String name, String default_) {
        SharedPreferences mysharedpreferences = getSharedPreferences("sp", MODE_PRIVATE);
        return mysharedpreferences.getString(name, default_);
    }

    /**
     * Snapshots savelaycap, writes it as a numbered JPEG, and then either ends the run or starts
     * the next round.
     */
    class AsyncfinalHelper extends AsyncTask<Void, Void, Void> {
        int mycount1;
        Bitmap mybit;

        public AsyncfinalHelper(int i) {
            mycount1 = i;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // the layout is drawn on the UI thread; only its copy is written in the background
            savelaycap.setDrawingCacheEnabled(true);
            savelaycap.buildDrawingCache();

            // An independent immutable copy is taken because the drawing cache is disabled in
            // onPostExecute while this bitmap is still needed.
            mybit = savelaycap.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        }

        protected Void doInBackground(Void... params) {

            // For example, count 3 writes d3.jpg in myDir2, replacing the file of the same name
            // from an earlier run.
            String fnamex = "d" + mycount1 + ".jpg";
            Log.e("savedata", "myvount1 ni val-" + mycount1);
            File file = new File(myDir2, fnamex);
            if (file.exists()) {
                file.delete();
            }
            Log.e("bb1", "" + mycount1);

            // Any exception during the write is swallowed, and savedCount still advances below.
            try {
                FileOutputStream out = new FileOutputStream(file);

                mybit.compress(Bitmap.CompressFormat.JPEG, 100, out);

                out.flush();

                out.close();

            } catch (Exception e) {

            }


            // Incremented on the worker thread and read after the 1000 ms delay on the UI thread
            // to choose the next step.
            savedCount++;
            return null;


        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // The path list is emptied each round; it is only refilled by getFromSdcard at the end
            // of the run.
            f.clear();


            // Disabling the drawing cache releases it; the written bitmap was a separate copy.
            savelaycap.setDrawingCacheEnabled(false);

            Log.e("savedata", "pk ni post val-" + savedCount);
            Handler handleFirst = new Handler();
            handleFirst.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the round for index 5, savedCount is 6, so the run ends having written
                    // d0.jpg through d5.jpg.
                    if (savedCount > 5)
                    {
                        mouni = Color.parseColor("#E25722");
                        dialog.dismiss();
                        // Refills f with every file in the external storage's .andy folder, which
                        // includes files other than the six snapshots.
                        getFromSdcard();

                        // This uses the same counter-based ad gate as the crop path, but leads to
                        // AnimationActivity.
                        if (splashscreen.counter == splashscreen.increment) {
                            splashscreen.increment = 1;
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            if (null == activeNetwork) {
                                new AlertDialog.Builder(MyCreation1.this)
                                        .setTitle(getResources().getString(R.string.app_name))
                                        .setMessage("Please Check Your Internet Connection First")
                                        .setPositiveButton("OK", null)
                                        .show();
                            } else {
                                dilong = new ProgressDialog(MyCreation1.this);
                                dilong.setCancelable(false);
                                dilong.setTitle("Showing Ads");
                                dilong.setMessage("Please Wait...");
                                dilong.show();
                                adWaits = 0;
                                checkads();
                            }
                        } else {
                            splashscreen.increment++;
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            startActivity(new Intent(MyCreation1.this, AnimationActivity.class));
                        }

                    }
                    else
                    {

                        // Starts the round for the next index, which becomes the next file number.
                        AsyncsaveHelper saveHelp = new AsyncsaveHelper(savedCount);
                        saveHelp.execute();


                    }


                }
            }, 1000);

        }

    }

    void displayColor(int c) {
        bor2cap.setBackgroundColor(c);
        bor1cap.setBackgroundColor(c);
    }

    /**
     * Back always opens MyGallery as a new activity and finishes this one, rather than returning
     * to whatever screen came before.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MyGallery.class));
        finish();
    }

    /**
     * Returns null when the content resolver cannot load the URI, since every exception is caught.
     */
    public Bitmap getBitmapFromUri(Uri Iuri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(MyCreation1.this.getContentResolver(), Iuri);
        } catch (Exception MB) {

        }
        return bitmap;
    }

    /**
     * Scales bt to the largest size that fits inside vl, keeping its aspect ratio; integer
     * division truncates. For example, a 1000x800 view and a 2000x1000 bitmap give du = 500, which
     * fits, so the result is 1000x500.
     */
    public Bitmap bitmapResize(View vl, Bitmap bt) {
        int wi = vl.getWidth();
        int hi = vl.getHeight();
        Bitmap bitbap;
        int my_W = bt.getWidth();
        int my_H = bt.getHeight();
        // For a landscape or square image, it first tries full width. A 1000x1000 bitmap in that
        // 1000x800 view gives du = 1000 > 800, so ne = 800 and the result is 800x800.
        if (my_W >= my_H) {
            int du = (my_H * wi) / my_W;
            if (du > hi) {
                int ne = (wi * hi) / du;
                bitbap = Bitmap.createScaledBitmap(bt, ne, hi, true);
            } else {
                bitbap = Bitmap.createScaledBitmap(bt, wi, du, true);
            }
        } else {
            // For a portrait image, it first tries full height. A 1000x2000 bitmap in a 600x1000
            // view gives du = 500 ≤ 600, so the result is 500x1000.
            int du = (my_W * hi) / my_H;
            if (du > wi) {
                int ne = (hi * wi) / du;
                bitbap = Bitmap.createScaledBitmap(bt, wi, ne, true);
            } else {
                bitbap = Bitmap.createScaledBitmap(bt, du, hi, true);
            }
        }
        return bitbap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 is the crop screen. On its return, whatever the result code, the grid is
        // redrawn from MyConstant.allselectedImage.
        if (requestCode == 123) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces, so callers clear f first. The file order follows
     * File.listFiles, which is not sorted, and f is left unchanged if the folder is missing.
     */
    public static void getFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory(), ".andy");
        if (file.isDirectory()) {
            listFile = file.listFiles();

            for (File files : listFile) {
                f.add(files.getAbsolutePath());
            }
        }

    }

    /**
     * Polls every 500 ms for a loaded interstitial and then opens AnimationActivity, with or
     * without the ad.
     */
    public void checkads() {
        if (!splashscreen.ads) {
            dilong.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            startActivity(new Intent(MyCreation1.this, AnimationActivity.class));
        } else {
            if (splashscreen.interstitialAd.isAdLoaded()) {
                dilong.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivity(new Intent(MyCreation1.this, AnimationActivity.class));
                // AnimationActivity is started first, then the ad is shown.
                splashscreen.interstitialAd.show();

            } else {
                // With adWaits starting at 0, checks 0 through 9 pass, giving 10 retries (about 5
                // seconds). The eleventh call stops waiting and moves on without the ad.
                if (splashscreen.ads && adWaits++ < 10) {
                    Handler handleFirst = new Handler();
                    handleFirst.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    }, 500);
                } else {
                    dilong.dismiss();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    startActivity(new Intent(MyCreation1.this, AnimationActivity.class));

                }

            }
        }
    }

    /**
     * Mirrors checkads, but opens the crop screen with request code 123 so that onActivityResult
     * refreshes the grid.
     */
    public void cropping() {
        if (!splashscreen.ads) {
            dilong.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            startActivityForResult(new Intent(MyCreation1.this, CroppyActivity.class), 123);
        } else {
            if (splashscreen.interstitialAd.isAdLoaded()) {
                dilong.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivityForResult(new Intent(MyCreation1.this, CroppyActivity.class), 123);
                splashscreen.interstitialAd.show();

            } else {
                if (splashscreen.ads && adWaits++ < 10) {
                    Handler handleFirst = new Handler();
                    handleFirst.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cropping();
                        }
                    }, 500);
                } else {
                    dilong.dismiss();
                    startActivityForResult(new Intent(MyCreation1.this, CroppyActivity.class), 123);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

            }
        }
    }

}
