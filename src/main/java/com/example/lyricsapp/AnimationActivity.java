/*
 * Plays a lyric slideshow of six background images from external storage over a looping song, and
 * at the same time animates a second copy of the slides and captures it frame by frame into
 * numbered JPEG files. onResume calls inithere, which reads the lyric lines, starts a handler loop
 * that runs AsyncHelper for indices 0 to 5 every 4967 ms, and starts the capture chain
 * AsyncHelperx2 → AsyncCaptureHelper → AsyncfinalNewHelper, each task starting the next from
 * onPostExecute until 240 frames are written. A color pick runs AsyncsaveHelper and
 * AsyncfinalHelper in turn for pk 0 to 5 to rebuild the six images, then calls onResume. Theme,
 * text color and play buttons restart the same way by calling onPause and onResume directly. The
 * save button and the 240th frame each start Videocommandclass.BgMixer only when the other has
 * already happened, tracked by ready and mergeReady.
 */
package com.example.lyricsapp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lyricsapp.viewanimator.ViewAnimator;
import com.github.libffmpeg.FFmpeg;
import com.github.libffmpeg.LoadBinaryResponseHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import jp.wasabeef.blurry.Blurry;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AnimationActivity extends Activity {

    /**
     * Views ending in cap are the ones AsyncsaveHelper fills and AsyncfinalHelper saves; bigmain2,
     * mc1, mc2 and flinec to frlinec are animated by the capture chain; bigmain, m1, m2 and fline
     * to frline by the preview loop.
     */
    ImageView main,bigmain,bigmain2,songc,fontc,bgc,dones,normals,sides,zooms,flips,theme,bigmaincap,maincap,myly1,myly2;
    TextView fline,sline,thline,frline,flinec,slinec,thlinec,frlinec;
    /**
     * Holds one batch of captured frames, at most 10: AsyncCaptureHelper fills it and
     * AsyncfinalNewHelper writes it out, and the two never overlap because each is started from
     * the other's onPostExecute.
     */
    ArrayList<Bitmap> babu_array=new ArrayList<>();
    Runnable runnable;
    Handler handler;
    File[] listFile;
    /**
     * Absolute paths of the files in the external .andy folder, in listFiles order; each slide
     * task clears it in onPreExecute, refills it through getFromSdcard and reads entries 0 to 5.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    AsyncHelper ah;
    AsyncCaptureHelper ach;
    AsyncHelperx2 ahx2;
    AsyncsaveHelper ash;
    AsyncfinalHelper afh;
    AsyncfinalNewHelper afnh;
    /**
     * True while music and slides run; the play/pause button flips it.
     */
    boolean playing=true;
    public static int myC;
    /**
     * Overlay color Blurry lays over the blurred background, 0x66 alpha over black until
     * displayColor stores the picked color with the same alpha.
     */
    public static int col=Color.parseColor("#66000000");
    /**
     * Image index the capture chain is on, 0 to 5; onPause and onResume set it to 0 and
     * AsyncfinalNewHelper raises it every 40 frames.
     */
    public static int l=0;
    MediaPlayer mediaPlayer;
    int bools=0;
    ImageView animplaypause;
    RelativeLayout temps;
    ProgressBar pbar;
    private FFmpeg ffmpeg;
    /**
     * Running count of frames written to thumbi and the number of the next file, d<myco>.jpg; 240
     * means six images of 40 frames each.
     */
    int myco;
    ProgressDialog dialog1;
    String stringdata;
    RelativeLayout bor1,bor2;
    /**
     * Lyric lines read from Utils.txtPath, one per image index; the slide tasks read entries 0 to
     * 5 and split each at commas into two shown halves.
     */
    public static ArrayList<String> lrLines = new ArrayList<String>();
    /**
     * Starting color for both pickers; inside onOk the listener's own color parameter hides this
     * field.
     */
    int color= Color.parseColor("#000000");
    private ViewAnimator va1,va2;
    ViewAnimator va3,va4,vav4,vav3;
    RelativeLayout m1,m2,mc1,mc2,bor1cap,bor2cap,savelay2,savelaycap;
    RelativeLayout mainla,savelay;
    ObjectAnimator flip;
    /**
     * Index of the background being rebuilt after a color pick, 0 to 5; AsyncfinalHelper raises it
     * once per written file and the chain ends when it passes 5.
     */
    public static int pk=0;
    ProgressDialog dig;
    /**
     * Set once the 240th frame is written; with ready it decides who starts the mixer.
     */
    boolean mergeReady=false;
    ProgressDialog pds,dilong;
    LinearLayout animeffect;
    /**
     * 0 for even image indices, 1 for odd ones; picks which pair of lyric views is visible.
     */
    public static int valVis;
    public static KProgressHUD hud;
    /**
     * Set by the first press of the save button; onResume clears it together with mergeReady.
     */
    boolean ready=false;
    File myDir,myDir2;
    /**
     * Number of checkads retries so far while waiting for an ad.
     */
    int adWaits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);

        main=(ImageView)findViewById(R.id.main);
        TextView title=(TextView)findViewById(R.id.hrd);
        Typeface t=Typeface.createFromAsset(getAssets(),"fnt.ttf");
        title.setTypeface(t);
        mainla=(RelativeLayout)findViewById(R.id.mainla);
        bigmain=(ImageView)findViewById(R.id.bigmain);
        songc=(ImageView)findViewById(R.id.changesong);
        bgc=(ImageView)findViewById(R.id.changebgcolor);
        fontc=(ImageView)findViewById(R.id.changefontcolor);
        savelay=(RelativeLayout)findViewById(R.id.savelay);
        fline=(TextView)findViewById(R.id.fline);
        sline=(TextView)findViewById(R.id.sline);
        thline=(TextView)findViewById(R.id.thline);
        frline=(TextView)findViewById(R.id.frline);
        flinec=(TextView)findViewById(R.id.flinec);
        slinec=(TextView)findViewById(R.id.slinec);
        thlinec=(TextView)findViewById(R.id.thlinec);
        frlinec=(TextView)findViewById(R.id.frlinec);
        bigmain2=(ImageView)findViewById(R.id.bigmain2);
        bor1=(RelativeLayout)findViewById(R.id.bor1);
        bor2=(RelativeLayout)findViewById(R.id.bor2);
        pbar=(ProgressBar)findViewById(R.id.prog1);
        dones=(ImageView)findViewById(R.id.saves);
        animplaypause=(ImageView)findViewById(R.id.animplaypause);

        temps=(RelativeLayout)findViewById(R.id.temps);
        theme=(ImageView)findViewById(R.id.theme);
        m1=(RelativeLayout)findViewById(R.id.m1);
        m2=(RelativeLayout)findViewById(R.id.m2);
        mc1=(RelativeLayout)findViewById(R.id.mc1);
        mc2=(RelativeLayout)findViewById(R.id.mc2);
        dig=new ProgressDialog(AnimationActivity.this);
        animeffect=(LinearLayout)findViewById(R.id.animeffect);
        myly1=(ImageView)findViewById(R.id.myly1);
        myly2=(ImageView)findViewById(R.id.myly2);
        normals=(ImageView)findViewById(R.id.normals);
        sides=(ImageView)findViewById(R.id.sides);
        zooms=(ImageView)findViewById(R.id.zooms);
        flips=(ImageView)findViewById(R.id.flips);
        savelay2=(RelativeLayout)findViewById(R.id.savelay2);
        bigmaincap=(ImageView)findViewById(R.id.bigmaincap);
        maincap=(ImageView)findViewById(R.id.maincap);
        bor1cap=(RelativeLayout)findViewById(R.id.bor1cap);
        bor2cap=(RelativeLayout)findViewById(R.id.bor2cap);
        savelaycap=(RelativeLayout)findViewById(R.id.savelaycap);
        // thumbi receives captured frames and .andy the six prepared backgrounds; mkdirs leaves
        // existing folders as they are.
        myDir = new File("/sdcard/thumbi");
        myDir.mkdirs();
        myDir2 = new File("/sdcard/.andy");
        myDir2.mkdirs();

        bgc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(false);
            }
        });
        fontc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog2(false);
            }
        });
        songc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Sel_key becomes 1 here and goes back to 0 in onBackPressed.
               Utils.Sel_key=1;
               if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                   stopPlaying();
               }
                final ProgressDialog pdb=new ProgressDialog(AnimationActivity.this);
                pdb.setCancelable(false);
                pdb.show();
                // After a one-second dialog the network is checked; with no active network only an
                // alert appears and Addmusics is not opened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pdb.dismiss();
                        ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo wifi = con.getActiveNetworkInfo();
                        if (wifi == null) {
                            new AlertDialog.Builder(AnimationActivity.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please Check Your Internet Connection First").setPositiveButton("OK",null).show();
                        }else
                        {
                            dilong=new ProgressDialog(AnimationActivity.this);
                            dilong.setCancelable(false);
                            dilong.setTitle("Showing Ads");
                            dilong.setMessage("Please Wait...");
                            dilong.show();
                            // adWaits must start at 0 for each press, or the ad wait would be cut
                            // short by earlier retries.
                            adWaits=0;
                            checkads();
                        }
                    }
                },1000);
            }
        });
        // Button sizes scaled to the screen
        LinearLayout.LayoutParams myparam=new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels)*250/1080, (getResources().getDisplayMetrics().heightPixels)*130/1920);
        myparam.gravity= Gravity.CENTER;
        songc.setLayoutParams(myparam);
        bgc.setLayoutParams(myparam);
        fontc.setLayoutParams(myparam);
        theme.setLayoutParams(myparam);
        // Same scaling from a 1080 by 1920 design with 120 for the height: a 720 by 1280 screen
        // gives 720*250/1080 = 166 by 1280*120/1920 = 80 pixels.
        LinearLayout.LayoutParams myparam2=new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels)*250/1080, (getResources().getDisplayMetrics().heightPixels)*120/1920);
        myparam2.gravity=Gravity.CENTER;
        normals.setLayoutParams(myparam2);
        sides.setLayoutParams(myparam2);
        zooms.setLayoutParams(myparam2);
        flips.setLayoutParams(myparam2);

        // A failure to load is only logged.
        loadFFMpegBinary();
        temps.setOnTouchListener(null);
        temps.setOnClickListener(null);

        dones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                }

                // The overlay stays until onResume hides it after clearing ready or mergeReady.
                temps.setVisibility(View.VISIBLE);
                // The HUD is created only on the first press; ready stays true until onResume
                // clears it.
                if (!ready) {
                    ready=true;
                    hud = KProgressHUD.create(AnimationActivity.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel("Please wait")
                            .setDetailsLabel("Saving Your Creation..!")
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                }

                // With all 240 frames already written the mixer starts here; otherwise
                // AsyncfinalNewHelper starts it after the last batch, because ready is now true.
                if(mergeReady) {
                    new Videocommandclass(AnimationActivity.this);
                    Videocommandclass.BgMixer mixer = new Videocommandclass.BgMixer(5, "/global/");
                    mixer.execute();
                }
            }
        });
        normals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each effect button stores its theme, 1 to 4, then restarts: onPause stops music
                // and tasks and deletes the captured frames, and onResume one second later starts
                // everything with the new theme.
                save_STRING("theme","1");
                 onPause();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                },1000);

            }
        });
        sides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_STRING("theme","2");
                 onPause();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                },1000);
            }
        });
        zooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_STRING("theme","3");
                 onPause();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                },1000);
            }
        });
        flips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_STRING("theme","4");
                 onPause();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                },1000);
            }
        });

        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bools tracks whether the effect row is shown, 1 for shown.
                if(bools==0)
                {
                    bools=1;
                    animeffect.setVisibility(View.VISIBLE);
                }else
                {
                    bools=0;
                    animeffect.setVisibility(View.GONE);
                }

            }
        });
        animplaypause.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Pausing removes every pending callback on handler, so the AsyncHelper loop stops
                // too; the capture chain is not stopped here.
                if(playing) {
                    if(mediaPlayer!=null)
                    {
                        mediaPlayer.pause();
                    }
                    animplaypause.setImageResource(R.drawable.play);
                    handler.removeCallbacksAndMessages(null);
                    playing=false;
                }else
                {
                    stopPlaying();
                    // Resuming does not restart the paused player but builds a new one and the
                    // whole pipeline.
                    mediaPlayer= MediaPlayer.create(AnimationActivity.this, Uri.parse(Utils.savedpath));
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                    animplaypause.setImageResource(R.drawable.pause);
                    // onPause releases the player just created, and onResume, through inithere,
                    // creates and starts a new one together with the slide and capture loops.
                    onPause();
                    onResume();
                    playing=true;

                }
            }
        });
    }

    /**
     * Applies one background color to the four preview lyric views and their four capture copies;
     * onResume passes the value displayColor stored in MyCreation1.mouni.
     */
    void displayColor1(int mouni) {
        fline.setBackgroundColor(mouni);
        sline.setBackgroundColor(mouni);
        thline.setBackgroundColor(mouni);
        frline.setBackgroundColor(mouni);
        flinec.setBackgroundColor(mouni);
        slinec.setBackgroundColor(mouni);
        thlinec.setBackgroundColor(mouni);
        frlinec.setBackgroundColor(mouni);
    }

    /**
     * Runs on the UI thread from onResume: it creates handler on that looper, which onPause and
     * onBackPressed use, and starts the player.
     */
    public void inithere() {
        lrLines.clear();
        File file2 = new File(Utils.txtPath);
        if (file2.exists()) {

            // If the file does not exist, lrLines stays empty.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file2)))) {

                // The first line is added before the loop and each later readLine result inside
                // it, the final null included: lines a and b give a, b, null, and the removal
                // below leaves a, b. An empty file gives only null, which is then removed.
                String line = br.readLine();
                lrLines.add(line);

                while (line != null) {
                    Log.e("StackOverflow", line);
                    line = br.readLine();
                    lrLines.add(line);
                }
                // drop the trailing null added at end of file
                lrLines.remove(lrLines.size() - 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        handler = new Handler();
        // Each run starts an AsyncHelper for the current index, advances it with 6 wrapping to 0,
        // and reposts itself, giving 0,1,2,3,4,5,0,... one step every 4967 ms after a first delay
        // of 200 ms.
        runnable = new Runnable() {
            // The index lives in the anonymous class, so it persists between runs but restarts at
            // 0 with each runnable inithere creates.
            int index = 0;

            @Override
            public void run() {

                pbar.setVisibility(View.GONE);
                ah = new AsyncHelper(index);
                ah.execute();
                index++;
                if (index > 5) {
                    index = 0;
                }
                // Reposting keeps the loop alive; onPause and onBackPressed end it by removing
                // runnable, the pause button by removing all callbacks.
                handler.postDelayed(this, 4967);
            }
        };
        handler.postDelayed(runnable, 200);


        // l is 0 after onResume, so the capture chain starts at image 0; later images are started
        // by AsyncfinalNewHelper.
        if (l < 6) {
            Log.e("dd",""+l );
            ahx2 = new AsyncHelperx2(l);
            ahx2.execute();
        }

        // Looping keeps the song going for as long as the slide loop runs.
        mediaPlayer = MediaPlayer.create(AnimationActivity.this, Uri.parse(Utils.savedpath));
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }



    /**
     * Even images (val 0) show fline and sline, odd ones thline and frline; both pairs get the
     * same text, so only the position of the lyric changes.
     */
    public void visitext(int val) {
        if (val == 0) {
            fline.setVisibility(View.VISIBLE);
            sline.setVisibility(View.VISIBLE);
            thline.setVisibility(View.GONE);
            frline.setVisibility(View.GONE);
        } else {
            fline.setVisibility(View.GONE);
            sline.setVisibility(View.GONE);
            thline.setVisibility(View.VISIBLE);
            frline.setVisibility(View.VISIBLE);
        }
        Log.e("valis", "" + val);
    }

    /**
     * Same switch for the capture copies flinec to frlinec.
     */
    public void visitext2(int val) {
        if (val == 0) {
            flinec.setVisibility(View.VISIBLE);
            slinec.setVisibility(View.VISIBLE);
            thlinec.setVisibility(View.GONE);
            frlinec.setVisibility(View.GONE);
        } else {
            flinec.setVisibility(View.GONE);
            slinec.setVisibility(View.GONE);
            thlinec.setVisibility(View.VISIBLE);
            frlinec.setVisibility(View.VISIBLE);
        }
        Log.e("valis", "" + val);
    }

    /**
     * Shows myly1 for val 0 and myly2 otherwise.
     */
    public void visitheme(int val) {
        if (val == 0) {
            myly1.setVisibility(View.VISIBLE);
            myly2.setVisibility(View.GONE);

        } else {
            myly1.setVisibility(View.GONE);
            myly2.setVisibility(View.VISIBLE);

        }
        Log.e("valis2", "" + val);
    }


    /**
     * commit writes synchronously into the sp preferences and returns whether it succeeded, so a
     * following get_STRING already sees the new theme.
     */
    public boolean save_STRING(String titleName, String value) {
        SharedPreferences pref = getSharedPreferences("sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(titleName, value);
        return editor.commit();
    }

    /**
     * Callers use different defaults: 1 in onResume and the slide tasks, 0 in displayColor.
     */
    public String get_STRING(String titleName, String defValue) {
        SharedPreferences pref = getSharedPreferences("sp", Context.MODE_PRIVATE);
        return pref.getString(titleName, defValue);
    }

    /**
     * Any failure, such as a missing or unreadable file, is swallowed and gives null.
     */
    public Bitmap getBitmapFromUri(Uri uriImage)

    {
        Bitmap myBitmap = null;
        try
        {
            myBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriImage);
        } catch (Exception exception)
        {

        }
        return myBitmap;
    }

    /**
     * Blurs with RenderScript at radius 7 into a second bitmap of the same size; the U8_4 element
     * matches 4-channel 8-bit pixels, so the input should be ARGB_8888. Null input gives null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)

    public Bitmap blur(Bitmap image)
    {
        if (null == image) return null;

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        RenderScript renderScript = RenderScript.create(AnimationActivity .this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(7f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }

    /**
     * The field is set to null after release so that the null checks elsewhere skip it; a second
     * call does nothing.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mediaPlayer!=null)
        {
            stopPlaying();
        }
        // l goes back to 0 so the next capture chain begins at the first image.
        l=0;
        handler.removeCallbacks(runnable);
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling these
        // tasks stops the capture chain from starting its next step; the capture loop also checks
        // isCancelled between frames.
        if(ach!=null)
        {
            ach.cancel(true);
        }
        if(afnh!=null)
        {
            afnh.cancel(true);
        }

        if(ahx2!=null)
        {
            ahx2.cancel(true);
        }
        // Deleting every captured frame goes with myco being set to 0 in onResume, so numbering
        // restarts at d0.jpg.
        File file = new File(Environment.getExternalStorageDirectory() + "/thumbi");
        if (file.isDirectory()) {
            String[] temp = file.list();
            for (String selectFiles : temp) {
                File selctedfile = new File(file, selectFiles);
                selctedfile.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores theme 1 when the key is missing or already 1, so the key exists after the first
        // resume.
        if (get_STRING("theme", "1").equals("1")) {
            save_STRING("theme", "1");
        }
        if(mediaPlayer!=null)
        {
            stopPlaying();
        }
        // A pending or finished save is dropped: both flags clear and the saving overlay hides, so
        // the next save press starts over with a new capture.
        if(ready || mergeReady) {
            ready=false;
            mergeReady=false;
            temps.setVisibility(View.GONE);
            if (pds != null) {
                pds.dismiss();
            }
        }

      myDir = new File("/sdcard/thumbi");
        myDir.mkdirs();
        myDir2 = new File("/sdcard/.andy");
        myDir2.mkdirs();
        animplaypause.setImageResource(R.drawable.pause);
        // Reapplies the last color picked in displayColor, kept in MyCreation1.mouni.
        displayColor1(MyCreation1.mouni);
        l=0;
        // myco and l restart at 0 so inithere captures from d0.jpg and image 0.
        myco=0;

        inithere();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer!=null && mediaPlayer.isPlaying())
        {
            stopPlaying();
        }
    }
    /**
     * Fits the bitmap inside the view keeping its aspect ratio, matching the width first for
     * landscape or square images and the height first for portrait ones. In a 1080 by 1500 view,
     * 4000 by 3000 gives a height of 3000*1080/4000 = 810, under 1500, so 1080 by 810; 3000 by
     * 4000 gives a width of 3000*1500/4000 = 1125, over 1080, so the height becomes 1500*1080/1125
     * = 1440. The view must be laid out, since createScaledBitmap rejects a size of 0.
     */
    public Bitmap bitmapResize(View vv,Bitmap bitmap) {

        int width = vv.getWidth();
        int height = vv.getHeight();

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        int newWidth =  0;
        int newHeight = 0;

        if(originalWidth >= originalHeight){
            newHeight = (originalHeight * width) / originalWidth;
            if(newHeight > height){
                newWidth = (width * height) / newHeight;
                newHeight = height;
            }
            else{
                newWidth = width;
            }
        }
        else{
            newWidth = (originalWidth * height) / originalHeight;
            if(newWidth > width){
                newHeight = (height * width) / newWidth;
                newWidth = width;
            }
            else{
                newHeight = height;
            }
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return bitmap;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.Sel_key=0;
       if(mediaPlayer!=null && mediaPlayer.isPlaying())
        {
            stopPlaying();
        }
        handler.removeCallbacks(runnable);
        startActivity(new Intent(AnimationActivity.this,MyCreation1.class));
        finish();
    }

    /**
     * Called from AsyncCaptureHelper's background thread; the bitmap takes the view's current
     * size, so the view must be laid out because createBitmap rejects 0. If the wait is
     * interrupted, the bitmap is returned whether or not the draw has finished.
     */
    public Bitmap getBitmapFromView(View v) {

        if(v==null)
        { return null;

        }else
        { final Bitmap bit=
                 Bitmap.createBitmap(v.getWidth(),
                        v.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bit);

            // drawing must happen on the UI thread; the frames are taken 150 ms apart, each once it is drawn
            final CountDownLatch drawn = new CountDownLatch(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    v.draw(canvas);
                    drawn.countDown();
                }
            });
            try
            {
                Thread.sleep(150);
                drawn.await();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                Log.d("ERRORRRR", e1.getMessage());
            }

            return bit;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A missing file is skipped; the result of delete is not checked.
     */
    public static void delete_file(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Theme 2 preview: m1 moves in from -720 and m2 from 720 to 0 over 2000 ms, from opposite
     * sides, alongside vav3 on bigmain started by AsyncHelper.
     */
    private void RunAnimationTheme2() {

        va1 = ViewAnimator
                .animate(m1)
                .translationX(-720, 0)
                .duration(2000)
                .accelerate();
        va1.start();
        vav4=ViewAnimator
                .animate(m2)
                .translationX(720,0)
                .duration(2000)
                .accelerate();
        vav4.start();
    }

    /**
     * Theme 1 for the captured copy: only dp(), a 1500 ms duration and accelerate are set on mc1
     * and mc2; the animators are kept in va4 and va3 so the capture tasks can pause, resume and
     * cancel them.
     */
    private void RunAnimationTheme1s() {
        va4 = ViewAnimator
                .animate(mc1)
                .dp()
                .duration(1500)
                .accelerate();
        va4.start();

        va3 = ViewAnimator
                .animate(mc2)
                .dp()
                .duration(1500)
                .accelerate();
        va3.start();
    }
    /**
     * mc1 starts half its own width to the left and mc2 half to the right, both ending at 0 over
     * 4000 ms; a width of 1080 gives -540 and 540, and a view not yet laid out has width 0 and
     * does not move.
     */
    private void RunAnimationTheme2s() {
        int width = mc1.getWidth();
        int centerX = width/2;
        va4 = ViewAnimator
                .animate(mc1)
                .dp()
                .translationX(-centerX,0)
                .duration(4000)
                .accelerate();
        va4.start();

        int width2 = mc2.getWidth();
        int centerX2 = width2/2;
        va3 = ViewAnimator
                .animate(mc2)
                .dp()
                .translationX(centerX2,0)
                .duration(4000)
                .accelerate();
        va3.start();
    }

    /**
     * Theme 3 preview: m1 and m2 shrink from scale 2 to 1 over 4000 ms.
     */
    private void RunAnimationTheme3() {

        va1 = ViewAnimator
                .animate(m1)
                .scale(2,1)
                .duration(4000)
                .accelerate();
        va1.start();

        vav4=ViewAnimator
                .animate(m2)
                .scale(2,1)
                .duration(4000)
                .accelerate();
        vav4.start();
    }

    /**
     * Same shrink for mc1 and mc2 in 3400 ms.
     */
    private void RunAnimationTheme3s() {


        va4 = ViewAnimator
                .animate(mc1)
                .scale(2,1)
                .duration(3400)
                .accelerate();
        va4.start();

        va3 = ViewAnimator
                .animate(mc2)
                .scale(2,1)
                .duration(3400)
                .accelerate();
        va3.start();


    }

    /**
     * Theme 4 preview: flipHorizontal on m1 and m2 over 2500 ms.
     */
    private void RunAnimationTheme4() {
        va1 = ViewAnimator
                .animate(m1)
                .flipHorizontal()
                .duration(2500)
                .accelerate();
        va1.start();

        vav4=ViewAnimator
                .animate(m2)
                .flipHorizontal()
                .duration(2500)
                .accelerate();
        vav4.start();
    }

    /**
     * The captured copy runs flipHorizontal for 4000 ms; AsyncCaptureHelper pauses it between
     * batches, so it advances only while frames are taken, and 40 frames at 150 ms or more each
     * give it at least 6 s of running time per image.
     */
    private void RunAnimationTheme4s() {

        va4 = ViewAnimator
                .animate(mc1)
                .flipHorizontal()
                .duration(4000)
                .accelerate();
        va4.start();

        va3 = ViewAnimator
                .animate(mc2)
                .flipHorizontal()
                .duration(4000)
                .accelerate();
        va3.start();


    }
    /**
     * Gets the FFmpeg instance and asks it to load its binary; both the failure callback and any
     * exception only write to the log.
     */
    private void loadFFMpegBinary() {
        ffmpeg = FFmpeg.getInstance(AnimationActivity.this);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("fLoad","Exception ");
                }
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("fLoad","success  ");
                }
            });
        } catch (Exception e) {
            Log.e("fLoad","Exception new"+e.toString() );
        }
    }

    //For Dialog
    void openDialog(boolean supportsAlpha) {
        // The picker starts from the color field; on OK the pick goes to displayColor, which
        // recolors and rebuilds the backgrounds, and Cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                displayColor(color);

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Turns alpha 0 to 1 into a hex prefix after #: 0.4 rounds to 102, hex 66, so #000000 becomes
     * #66000000; 0.02 gives 5, padded to 05; values above 1 give three digits, 1.5 giving 17f.
     * replace inserts the prefix after every # in the string.
     */
    public static String addAlpha(String origColor, double alpha) {
        long alphafixed = Math.round(alpha * 255);
        String alphaHex = Long.toHexString(alphafixed);

        if (alphaHex.length() == 1) {
            alphaHex = "0" + alphaHex;
            return origColor.replace("#", "#" + alphaHex);
        }
        return origColor.replace("#", "#" + alphaHex);

    }

    /**
     * Same picker for the text color; the result goes to displayColor2.
     */
    void openDialog2(boolean supportsAlpha) {
        AmbilWarnaDialog dialog2 = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                displayColor2(color);

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog2.show();
    }

    /**
     * Stores the color in MyCreation1.mouni, paints the lyric backgrounds and the four border
     * layouts and derives the blur overlay; then it stops the preview and, after one second,
     * starts the AsyncsaveHelper chain at pk 0 to rebuild the six background images.
     */
    void displayColor(int mouni) {
        MyCreation1.mouni=mouni;
        fline.setBackgroundColor(mouni);
        sline.setBackgroundColor(mouni);
        thline.setBackgroundColor(mouni);
        frline.setBackgroundColor(mouni);
        flinec.setBackgroundColor(mouni);
        slinec.setBackgroundColor(mouni);
        thlinec.setBackgroundColor(mouni);
        frlinec.setBackgroundColor(mouni);
        bor1.setBackgroundColor(mouni);
        bor2.setBackgroundColor(mouni);
        bor2cap.setBackgroundColor(mouni);
        bor1cap.setBackgroundColor(mouni);
        // Masking with 0xFFFFFF drops the alpha: 0xFF3366CC gives #3366CC, and the replace below
        // makes #663366CC.
        String hex = String.format("#%06X", (0xFFFFFF & mouni));
        Log.e("mycolor0",hex);
        // same color with 0x66 alpha for the blur overlay
        String hexne = hex.replace("#", "#66");
        Log.e("mycolor",hexne);

        // Only for a stored theme of 0: myly1's drawable is tinted and set on both myly1 and
        // myly2, and the four preview lines turn transparent; the cast needs that drawable to be a
        // GradientDrawable.
        if (get_STRING("theme", "0").equals("0")) {
            GradientDrawable shape = (GradientDrawable) myly1.getDrawable();
            shape.setColor(mouni);
            myly1.setImageDrawable(shape);
            myly2.setImageDrawable(shape);
            fline.setBackgroundColor(Color.TRANSPARENT);
            sline.setBackgroundColor(Color.TRANSPARENT);
            thline.setBackgroundColor(Color.TRANSPARENT);
            frline.setBackgroundColor(Color.TRANSPARENT);
        }
        blurcolor(Color.parseColor(hexne));
        onPause();
       // An AsyncsaveHelper from an earlier pick is cancelled before its onPostExecute can start
       // its AsyncfinalHelper, and pk restarts at 0.
       if(ash!=null)
       {
           ash.cancel(true);
       }
        pk=0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // pk is 0 here, so this rebuilds image 0; AsyncfinalHelper carries on with 1 to 5.
                if(pk<=5)
                {
                    Log.e("dd",""+pk);
                    ash=new AsyncsaveHelper(pk);
                    ash.execute();
                }
            }
        },1000);

    }

    /**
     * Appends rather than replaces, so callers clear imagePaths first; order follows listFiles,
     * and a missing folder leaves the list unchanged.
     */
    public void getFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory(), ".andy");
        if (file.isDirectory()) {
            listFile = file.listFiles();

            for (File files : listFile) {
                imagePaths.add(files.getAbsolutePath());
            }
        }
    }

    /**
     * col is read by AsyncsaveHelper when it overlays the blurred background.
     */
    void blurcolor(int paris) {
        col=paris;

    }

    /**
     * Sets the text color on all eight lyric views and restarts one second later; unlike
     * displayColor, the background images are not rebuilt.
     */
    void displayColor2(int pari) {
        fline.setTextColor(pari);
        sline.setTextColor(pari);
        thline.setTextColor(pari);
        frline.setTextColor(pari);
        flinec.setTextColor(pari);
        slinec.setTextColor(pari);
        thlinec.setTextColor(pari);
        frlinec.setTextColor(pari);
        onPause();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onResume();
            }
        },1000);
    }


    /**
     * Every path ends by dismissing dilong, clearing FLAG_NOT_TOUCHABLE and opening Addmusics with
     * request code 502: at once when ads are off, just before showing the interstitial when it is
     * loaded, or once the retries run out.
     */
    public void checkads() {
        if(splashscreen.ads==false)
        {

            dilong.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            startActivityForResult(new Intent(AnimationActivity.this,Addmusics.class),502);


        }else {
            if (splashscreen.interstitialAd.isAdLoaded()) {

                dilong.dismiss();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                startActivityForResult(new Intent(AnimationActivity.this,Addmusics.class),502);
                splashscreen.interstitialAd.show();


            } else {

                // ad not loaded yet: check again shortly, for five seconds at most
                if(splashscreen.ads!=false && adWaits++ < 10)
                {
                    // adWaits++ < 10 holds for 0 to 9, so calls 1 to 10 retry and the eleventh
                    // goes on without the ad, 10 × 500 ms after the first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkads();
                        }
                    },500);

                }else
                {

                    dilong.dismiss();
                    startActivityForResult(new Intent(AnimationActivity.this,Addmusics.class),502);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }

            }
        }




    }



    /**
     * First half of rebuilding background image index: it shows dig, then sets a fitted sharp
     * photo over a blurred, col-tinted copy inside savelaycap. The work is posted to savelaycap,
     * so it runs on the UI thread and doInBackground returns at once; onPostExecute starts
     * AsyncfinalHelper to save the layout.
     */
    class AsyncsaveHelper extends AsyncTask<Void, Void, Void> {
        Bitmap blurBitmap,mainBitmap;
        int index;

        public AsyncsaveHelper(int index) {
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dig.setCancelable(false);
            dig.setTitle("Image Creation");
            dig.setMessage("Saving...");
            dig.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            savelaycap.post(new Runnable() {

                @Override
                public void run() {
                    // The same path is decoded twice, one bitmap kept sharp and one given to
                    // Blurry; getBitmapFromUri gives null on failure, so each index 0 to 5 needs a
                    // readable image in MyConstant.allselectedImage.
                    Uri myuri = Uri.parse("file://" + MyConstant.allselectedImage.get(index));
                    Uri myuri2 = Uri.parse("file://" + MyConstant.allselectedImage.get(index));
                    Bitmap mainImage = getBitmapFromUri(myuri);
                    Bitmap blurImage = getBitmapFromUri(myuri2);
                    Log.e("savedata", "file://" + MyConstant.allselectedImage.get(index));
                    Log.e("savedata", "i ni val-" + index);
                    blurBitmap=bitmapResize(savelaycap,blurImage);
                    mainBitmap=bitmapResize(savelaycap,mainImage);

                    // A main image 2000 pixels tall or more is PNG-encoded and decoded again; PNG
                    // ignores the quality 70, so the result is a new bitmap with the same pixels.
                    if(mainBitmap.getHeight()>=2000)
                    {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        mainBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
                        mainBitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
                    }
                    // maincap gets exactly the fitted size, so the image is shown without further
                    // scaling.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mainBitmap.getWidth(), mainBitmap.getHeight());
                    params.gravity = Gravity.CENTER;
                    maincap.setLayoutParams(params);
                    if(index%2==0)
                    {
                        valVis=0;
                    }else
                    {
                        valVis=1;
                    }
                    if (get_STRING("theme", "1").equals("1")) {
                        maincap.setImageBitmap(mainBitmap);
                        // Blurry blurs blurBitmap at radius 7, lays col over it and puts the
                        // result into bigmaincap.
                        Blurry.with(AnimationActivity.this).radius(7).color(col).from(blurBitmap).into(bigmaincap);


                    } else {
                        maincap.setImageBitmap(mainBitmap);
                        Blurry.with(AnimationActivity.this).radius(7).color(col).from(blurBitmap).into(bigmaincap);

                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // pk equals index here, because pk changes only in AsyncfinalHelper.doInBackground and
            // displayColor.
            afh=new AsyncfinalHelper(pk);
            afh.execute();
        }
    }




    /**
     * Writes the current batch to thumbi as d<myco>.jpg, with numbers running on across batches,
     * and then decides whether to take another batch, move to the next image or finish.
     */
    class AsyncfinalNewHelper extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // isCancelled is checked only before the loop, so a batch that starts is written in
            // full.
            if (isCancelled() == false) {
                for (int i = 0; i < babu_array.size(); i++) {
                    Bitmap b = babu_array.get(i);
                    String s = "d" + (myco) + ".jpg";
                    Log.e("bb",""+myco);
                    File file = new File(myDir, s);
                    // An existing file with the same number is replaced; a failed write is ignored
                    // but myco still advances, so the numbers have no gaps.
                    if (file.exists()) file.delete();
                    Log.e("bb1",""+myco);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {

                    }
                    myco++;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // 240 frames mean all six images at 40 each; the mixer starts here only when the save
            // button has already set ready.
            if (myco >= 240) {
                mergeReady = true;
                if(ready)
                {
                    new Videocommandclass(AnimationActivity.this);
                    Videocommandclass.BgMixer mixer = new Videocommandclass.BgMixer(5, "/global/");
                    mixer.execute();
                }

            } else {
                mergeReady=false;
                // Batches hold 10 frames, so at myco 10, 20 and 30 the same image goes on:
                // animations resume and another batch is taken. At 40, 80 and so on the animations
                // are cancelled and the next image starts.
                if (myco % 40 != 0) {
                    if (va2 != null) {
                        va2.resume();
                    }
                    if (va3 != null) {
                        va3.resume();
                    }
                    if (va4 != null) {
                        va4.resume();
                    }
                    ach = new AsyncCaptureHelper();
                    ach.execute();


                } else {
                    // every 40 frames: move on to the next image
                    if (va3 != null) {
                        va3.cancel();
                    }
                    if (va4 != null) {
                        va4.cancel();
                    }
                    // l advances only when va2 exists; AsyncHelperx2 sets va2 for themes 1 to 4.
                    if (va2 != null) {
                        va2.cancel();
                        l++;
                        ahx2 = new AsyncHelperx2(l);
                        ahx2.execute();
                    }


                }
            }

            Log.e("count->", "" + myco);

        }
    }

    /**
     * Second half of the background rebuild: saves a copy of savelaycap as .andy/d<mycount1>.jpg,
     * raises pk and, a second later, starts the next AsyncsaveHelper or, past index 5, calls
     * onResume so preview and capture reload the new images.
     */
    class AsyncfinalHelper extends AsyncTask<Void, Void, Void> {
        int mycount1;
        Bitmap b;

        public AsyncfinalHelper(int mycount1) {
            this.mycount1 = mycount1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // the layout is drawn on the UI thread; only its copy is written in the background
            savelaycap.setDrawingCacheEnabled(true);
            savelaycap.buildDrawingCache();
            b = savelaycap.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        protected Void doInBackground(Void... params) {

                String s = "d" + (mycount1) + ".jpg";

            Log.e("savedata", "myvount1 ni val-" + mycount1);
                    File file = new File(myDir2, s);
                    if (file.exists()) file.delete();
                    Log.e("bb1", "" + mycount1);
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {

                    }
            // pk is raised on the background thread and read in onPostExecute afterwards; after
            // d5.jpg it becomes 6 and ends the chain.
            pk++;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Turning the cache off makes the next buildDrawingCache draw the layout fresh for the
            // next image.
            savelaycap.setDrawingCacheEnabled(false);
            Log.e("savedata","pk ni post val-"+pk);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {



                    // onResume restarts preview and capture from the rebuilt files, then the
                    // Saving dialog closes.
                    if(pk>5)
                    {
                        onResume();
                        dig.dismiss();

                    }else {
                        ash=new AsyncsaveHelper(pk);
                        ash.execute();

                    }

                }
            },1000);
        }
    }

    /**
     * Starts one image of the captured copy: lists .andy again, loads image index into bigmain2,
     * starts va2, va3 and va4 for the theme, fills the four capture lyric views and hands over to
     * AsyncCaptureHelper.
     */
    class AsyncHelperx2 extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        int index;
        public AsyncHelperx2(int index) {

            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            imagePaths.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            getFromSdcard();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Both Glide caches are skipped, so a file rewritten under the same name, as after a
            // color pick, is read from disk again.
            Glide
                    .with(AnimationActivity.this)
                    .load(Uri.parse("file://" + imagePaths.get(index)))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(bigmain2);

            if(index%2==0)
            {
                valVis=0;
            }else
            {
                valVis=1;
            }
            // A theme outside 1 to 4 starts no animations and leaves va2, va3 and va4 as they
            // were.
            if(get_STRING("theme","1").equals("1"))
            {
                RunAnimationTheme1s();
                if(index%2==0) {
                    va2 =
                            ViewAnimator
                                    .animate(bigmain2)
                                    .dp()
                                    .duration(2000)
                                    .accelerate();
                    va2.start();
                }else
                {
                    va2=
                            ViewAnimator
                            .animate(bigmain2)
                            .dp()
                            .duration(2000)
                            .accelerate();
                    va2.start();
                }
            }
            else if(get_STRING("theme","1").equals("2")) {

                RunAnimationTheme2s();
                if(index%2==0)
                {
                    // Theme 2: even images slide bigmain2 in from half its width on the right, odd
                    // ones from the left, e.g. 540 or -540 for a width of 1080.
                    int width2 = bigmain2.getWidth();
                    int centerX2 = width2/2;
                    va2 =
                            ViewAnimator
                                    .animate(bigmain2)
                                    .dp()
                                    .translationX(centerX2,0)
                                    .duration(4000)
                                    .accelerate();
                    va2.start();

                }else
                {
                    int width2 = bigmain2.getWidth();
                    int centerX2 = width2/2;
                    va2 =
                            ViewAnimator
                                    .animate(bigmain2)
                                    .dp()
                                    .translationX(-centerX2,0)
                                    .duration(4000)
                                    .accelerate();
                    va2.start();
                }

            }else if(get_STRING("theme","1").equals("3")) {
                RunAnimationTheme3s();
                if (index%2==0)
                {
                    va2 = ViewAnimator
                            .animate(bigmain2)
                            .alpha(0f,1f)
                            .duration(4000)
                            .accelerate();
                    va2.start();
                } else
                {
                    va2 = ViewAnimator
                            .animate(bigmain2)
                            .alpha(0f,1f)
                            .duration(4000)
                            .accelerate();

                    va2.start();
                }
            }else if(get_STRING("theme","1").equals("4")) {
                RunAnimationTheme4s();
                if (index%2==0)
                {
                    va2 = ViewAnimator
                            .animate(bigmain2)
                            .flipVertical()
                            .duration(5000)
                            .accelerate();
                    va2.start();
                } else
                {
                    va2 = ViewAnimator
                            .animate(bigmain2)
                            .flipVertical()
                            .duration(5000)
                            .accelerate();

                    va2.start();
                }
            }
            visitext2(valVis);

            // lrLines needs an entry at index. Split at commas, a,b shows a and b, a,b,c shows
            // only a and b, and a line without a comma shows its text followed by " ...".
            String[] Array = lrLines.get(index).split(",");
            String first,second;
            if(lrLines.get(index).contains(","))
            {
                first=Array[0];second=Array[1];
            }else
            {
                first=Array[0];second=" ...";
            }
            // The first half goes to flinec and thlinec, the second to slinec and frlinec;
            // visitext2 has already chosen which pair is visible.
            flinec.setText(" "+first+" ");
            slinec.setText(" "+second+" ");

            thlinec.setText(" "+first+" ");
            frlinec.setText(" "+second+" ");
            Typeface roboto =  Typeface.createFromAsset(getAssets(), "eacologica-round-slab-ffp.otf");
            flinec.setTypeface(roboto);
            slinec.setTypeface(roboto);
            thlinec.setTypeface(roboto);
            frlinec.setTypeface(roboto);

            // Capture starts right away, while the animations just started are running.
            ach=new AsyncCaptureHelper();
            ach.execute();
        }


    }


    // Captures a batch of frames from savelay2
    class AsyncCaptureHelper extends AsyncTask<Void, Void, Void> {

        /**
         * The list is emptied on the UI thread before capture; the previous batch is already
         * written, since its writer is what started this task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            babu_array.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Stops early when cancelled, for example by onPause; each frame waits at least 150 ms
            // in getBitmapFromView, so a full batch takes 1.5 s or more.
            for (int i = 0; i < 10 && isCancelled() == false; i++) {
                babu_array.add(getBitmapFromView(savelay2));
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The animations are paused while the batch is written, so the next batch continues
            // from the same point and no motion falls between frames.
            if(va2!=null)
            {
                va2.pause();
            }
            if(va3!=null)
            {
                va3.pause();
            }
            if(va4!=null)
            {
                va4.pause();
            }
                    afnh= new AsyncfinalNewHelper();
                    afnh.execute();
        }
    }


    /**
     * One step of the visible preview, run every 4967 ms by inithere's loop: lists .andy, shows
     * image index in bigmain, starts the theme animation and sets the four preview lyric views.
     */
    class AsyncHelper extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        int index;
        public AsyncHelper(int index) {

            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            imagePaths.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {

            getFromSdcard();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only the image load is inside the try; a missing index in imagePaths is logged and
            // the lyric step below still runs.
            try {
                Glide
                        .with(AnimationActivity.this)
                        .load(Uri.parse("file://" + imagePaths.get(index)))
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                        .into(bigmain);
            }catch (Exception e)
            {
                Log.e("erry", e.toString());
            }


            if(index%2==0)
            {
                valVis=0;
            }else
            {
                valVis=1;
            }


            // Theme 1 has no preview animation; only the visible lyric pair is chosen.
            if(get_STRING("theme","1").equals("1")) {
                visitext(valVis);
            }
            else if(get_STRING("theme","1").equals("2")) {

                RunAnimationTheme2();
                // Theme 2: even images slide bigmain in from 720, odd ones from -720, over 2000
                // ms.
                if(index%2==0)
                {
                    vav3 = ViewAnimator
                            .animate(bigmain)
                            .translationX(720,0)
                            .duration(2000)
                            .accelerate();
                    vav3.start();
                }else
                {
                    vav3 = ViewAnimator
                            .animate(bigmain)
                            .translationX(-720,0)
                            .duration(2000)
                            .accelerate();
                    vav3.start();
                }

            }else if(get_STRING("theme","1").equals("3")) {
                RunAnimationTheme3();
                if (index%2==0)
                {
                    vav3 = ViewAnimator
                            .animate(bigmain)
                            .alpha(0f,1f)
                            .duration(2000)
                            .accelerate();
                    vav3.start();
                } else
                {
                    vav3 = ViewAnimator
                            .animate(bigmain)
                            .alpha(0f,1f)
                            .duration(2000)
                            .accelerate();

                    vav3.start();
                }
            }else if(get_STRING("theme","1").equals("4")) {
                RunAnimationTheme4();
                if (index%2==0)
                {
                    vav3 = ViewAnimator
                            .animate(bigmain)
                            .flipVertical()
                            .duration(3000)
                            .accelerate();
                    vav3.start();
                } else
                {
                    vav3 = ViewAnimator
                            .animate(bigmain)
                            .flipVertical()
                            .duration(3000)
                            .accelerate();

                    vav3.start();
                }
            }



            // Applies to every theme, so the visible pair matches the image's parity even for
            // theme 1, where it was already set.
            visitext(valVis);

            // Same split as in AsyncHelperx2, here into the preview lines fline to frline.
            String[] Array = lrLines.get(index).split(",");
            String first,second;
            if(lrLines.get(index).contains(","))
            {
                first=Array[0];second=Array[1];
            }else
            {
                first=Array[0];second=" ...";
            }
            fline.setText(" "+first+" ");
            sline.setText(" "+second+" ");

            thline.setText(" "+first+" ");
            frline.setText(" "+second+" ");
            Typeface roboto =  Typeface.createFromAsset(getAssets(), "eacologica-round-slab-ffp.otf");
            fline.setTypeface(roboto);
            sline.setTypeface(roboto);
            thline.setTypeface(roboto);
            frline.setTypeface(roboto);

        }


    }
}
