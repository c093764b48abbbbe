/*
 * Plays one saved video full-screen with a play/pause toggle, a seek bar counted in whole seconds,
 * elapsed and total mm:ss labels, and buttons to share or delete the file. The path comes from the
 * "selvideo" intent extra when Utils.toss is 0, and from Utils.outget otherwise. playVideo
 * registers the prepared, completion and error listeners and starts playback. Once the video is
 * prepared, SeekUpdation reposts itself through the handler every second to keep the bar and the
 * elapsed label in step, and onDestroy removes that callback. The "frm" extra read at launch
 * decides which screen back navigation opens.
 */
package com.example.lyricsapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class VideoPreview extends Activity {

    VideoView videoView;

    String selvideo;
    private ImageView ivPlay;
    private int stopPosition;
    ImageView btnshare, btnback, btndelete;
    /**
     * The activity itself, kept as a field so the anonymous listeners can use it as the Context
     * for dialogs, toasts and intents.
     */
    Context cn = this;
    RelativeLayout box;
    TextView starts, ends;
    MediaController mediaControls;
    MediaPlayer ses;
    SeekBar sb;
    Handler han = new Handler();
    TextView sticktext;

    ImageView back, btn1, btn2, btn3;

    /**
     * ii holds the "frm" extra: 1 sends back navigation to MyCreation, and any other value sends
     * it to MainActivity.
     */
    int l = 0, ii = 0;
    /**
     * Set by the first playback error, so the error listener reloads the video at most once per
     * activity instance. It is never reset.
     */
    boolean retried;
    /**
     * Calls SeekUpdation, which posts this same runnable again, forming the one-second progress
     * loop.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            SeekUpdation();
        }
    };


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_preview);
        // Only API 19–20 get the translucent status flag. From Lollipop on, the flag is cleared
        // and the status bar is coloured transparent instead, and the layout flags let content
        // draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

// make fully Android Transparent Status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        TextView ptext = (TextView) findViewById(R.id.ptext);
        Typeface tm = Typeface.createFromAsset(getAssets(),
                "fnt.ttf");
        ptext.setTypeface(tm);

        videoView = (VideoView) findViewById(R.id.videoView);
        btnshare = (ImageView) findViewById(R.id.btnshare);
        btndelete = (ImageView) findViewById(R.id.btndelete);

        ivPlay = (ImageView) findViewById(R.id.iv_play);
        btnback = (ImageView) findViewById(R.id.btnback);
        box = (RelativeLayout) findViewById(R.id.box);

        starts = (TextView) findViewById(R.id.starts);
        ends = (TextView) findViewById(R.id.ends);
        sticktext = (TextView) findViewById(R.id.sticktext);


        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Defaults to 0 when the extra is absent, which selects the MainActivity branch in
        // onBackPressed.
        ii = getIntent().getIntExtra("frm", 0);

        if (Utils.toss == 0) {
            selvideo = getIntent().getStringExtra("selvideo");
        } else {
            selvideo = Utils.outget;

        }

        playVideo(selvideo);

        MyCreation1.mouni = Color.parseColor("#E25722");


        // Scales an 80×80 icon designed for 1080×1920 to the real display. For example, 720×1280
        // gives 720*80/1080 = 53 by 1280*80/1920 = 53 pixels after integer division.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 80 / 1080,
                getResources().getDisplayMetrics().heightPixels * 80 / 1920);
        param.gravity = Gravity.CENTER;
        ivPlay.setLayoutParams(param);
        btnshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    // Any exception while building or launching the share chooser is only logged,
                    // so the user sees no message.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(selvideo)));
                    startActivity(Intent.createChooser(share, "Share Video"));

                }catch(Exception ex){
                    Log.e("Err", ex.toString());
                }
            }
        });


        btndelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AskOption(0).show();




            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // start() resumes from the position the VideoView kept when paused; stopPosition
                // is only recorded and logged here.
                if (videoView.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play);
                    videoView.pause();
                    stopPosition = videoView.getCurrentPosition(); // stopPosition is an int
                    Log.e("stop->", "" + stopPosition);


                } else {
                    ivPlay.setImageResource(R.drawable.pause);
                    Log.e("start->", "" + stopPosition);
                    videoView.start();

                }


            }
        });

        sb = (SeekBar) findViewById(R.id.seekBar1);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (videoView != null) {
                    // Progress is in seconds, because onPrepared sets the maximum to
                    // duration/1000, so progress 75 seeks to 75000 ms.
                    videoView.seekTo(arg0.getProgress() * 1000);
                    videoView.start();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                if (videoView != null) {
                    videoView.pause();
                }

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }
        });
    }

    /**
     * Shows the current position as whole seconds on the bar and as mm:ss in the start label. It
     * removes any pending run before posting again, so repeated calls, such as a second onPrepared
     * after a retry, still leave only one pending callback.
     */
    public void SeekUpdation() {
        if (videoView != null) {
            sb.setProgress(videoView.getCurrentPosition() / 1000);

            starts.setText(time(videoView.getCurrentPosition()));
            han.removeCallbacks(run);
            han.postDelayed(run, 1000);
        }
    }


    private void playVideo(final String path) {
        videoView.setVideoURI(Uri.parse(path));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer player) {

                try {
                    // Integer division drops the remainder: a 95500 ms video gets a maximum of 95
                    // and the label "01:35". Any exception is logged and the update loop still
                    // starts.
                    sb.setMax(videoView.getDuration() / 1000);
                    ends.setText(time(videoView.getDuration()));

                } catch (Exception ex) {
                    Log.e("JJ", ex.toString());
                }

                SeekUpdation();
                // With 100 the logarithmic mapping yields exactly 1.0, which is full volume on
                // both channels.
                setVolume(player, 100);

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                setVolume(player, 100);
                ivPlay.setImageResource(R.drawable.play);

                // After playback ends, the video rewinds to 0 and shows the play icon but does not
                // restart.
                stopPosition = 0;
                videoView.seekTo(stopPosition);


            }
        });

        // on a playback error, retry the same video once, then say it can't be played
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (retried) {
                    MyUtils.Toast(cn, "Can't play this video");
                    return true;
                }
                // The retry calls playVideo with the same path, which sets the URI again,
                // re-registers all three listeners and starts playback. Returning true marks the
                // error as handled, so VideoView shows no dialog of its own.
                retried = true;
                playVideo(path);

                return true;
            }
        });

        videoView.start();


    }


    // mm:ss of a time in milliseconds
    static String time(int ms) {
        // Worked example: 125000 ms gives 125000/60000 = 2 and 125000/1000 % 60 = 5, so "02:05".
        // Minutes do not wrap into hours, so 3725000 ms gives "62:05".
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    // maps a 0..100 volume onto a logarithmic scale
    private void setVolume(MediaPlayer player, int volume) {
        final int MAX_VOLUME = 100;
        // The ternary avoids log(0) at full volume. Volume 100 gives 1.0, volume 90 gives 1 -
        // log(10)/log(100) = 0.5, and volume 0 gives 0.
        final double numerator = MAX_VOLUME - volume > 0 ? Math.log(MAX_VOLUME - volume) : 0;
        final float volumea = (float) (1 - (numerator / Math.log(MAX_VOLUME)));

        player.setVolume(volumea, volumea);

    }


    /**
     * Builds the delete confirmation without showing it; the caller calls show(). The dialog reads
     * selvideo only when Delete is tapped.
     */
    private AlertDialog AskOption(int i) {


        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(cn)
                .setTitle("Delete")
                .setMessage("Do you want to delete?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                        File f = new File(selvideo);

                        // If the file is missing, the dialog simply closes with no message. A
                        // failed delete shows a toast and stays on this screen, while a successful
                        // one leaves through onBackPressed.
                        if (f.exists()) {

                            if (!f.delete()) {
                                MyUtils.Toast(cn, "Video could not be deleted");
                                return;
                            }

                            MyUtils.Toast(cn, "Video Delete Successfully...");
                            onBackPressed();
                        }

                    }

                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();
        return myQuittingDialogBox;
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and then the next screen is opened. For
        // MainActivity, CLEAR_TOP|SINGLE_TOP brings an existing instance forward and clears the
        // activities above it instead of stacking a new copy.
        super.onBackPressed();

        if (ii == 1) {
            startActivity(new Intent(cn, MyCreation.class));
            finish();
        } else {
            startActivity(new Intent(cn, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second loop so that it no longer updates views after the activity is
        // destroyed.
        han.removeCallbacks(run);
    }
}
