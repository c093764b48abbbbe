/*
 * Shows a horizontal strip of categories copied from MainActivity.videos, fetches the song list
 * for the chosen category from the media server, and plays a tapped song with its lyrics in a
 * dialog. Choosing a category sets Utils.cat_id, shows the shared progress dialog and runs
 * OkHttpAync, whose getVideoList POST returns JSON that refills the static AudioList and rebuilds
 * the list adapter. Tapping a row stores the file paths and title in Utils and starts
 * AsyncHelperDownload, which saves the lyrics and the mp3 to fixed local files; dialogSong then
 * reads and plays them. State is shared through static fields here, in Utils and in splashscreen,
 * and Utils.Sel_key decides whether "next" and back return a result or go on to MyGallery and
 * MainActivity.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Addmusics extends Activity {

    /**
     * The current MediaPlayer, or null when nothing is loaded; stopPlaying releases it and sets it
     * back to null, which is also what ends the SeekUpdation loop.
     */
    MediaPlayer player;
    Dialog dialog1;
    ImageView  btn1,btn2,btn3,back;
    /**
     * Set in onCreate; the static getVideoList reads the server URL through it, so a fetch can
     * only run after onCreate has assigned it.
     */
    public static Activity mActivity;
    ImageView backs;
    TextView txt;
    public static GalleryAdapter adapter2;
    /**
     * Shared by initDownload, which shows it, and OkHttpAync.onPostExecute, which dismisses it
     * once the list is parsed or the request or parsing fails.
     */
    public static ProgressDialog progressDialog;
    static ListView listView;
    Handler handler = new Handler();
    /**
     * Static song list, cleared and refilled on each successful fetch; list row positions index
     * straight into it.
     */
    public static ArrayList<AudiosModel> AudioList = new ArrayList<>();
    /**
     * Built from AudioList when the class loads, while that list is still empty, so it starts
     * empty.
     */
    public static ArrayList<AudiosModel> AudioListr = new ArrayList<>(AudioList);
    public static int selected = 0;
    TabAdapter adapter;
    RecyclerView rv_Category;
    SeekBar seekBar;
    public ProgressDialog myprogress;
    String parthiv;
    ProgressDialog dilong;
    /**
     * Counts the 500 ms re-checks made by checkads; reset to 0 before each ad attempt.
     */
    int adWaits;
    /**
     * URL of the tapped song's lyrics file; written in the row click handler before
     * AsyncHelperDownload starts and read on its background thread.
     */
    private static String txtlink;
    /**
     * Copy of MainActivity.videos taken when the activity object is built, so later changes to
     * that list do not reach the category strip.
     */
    ArrayList<Videos> iListArray = new ArrayList<>(MainActivity.videos);

    String[] lyricsarray;
    /**
     * Millisecond offset saved by the pause button; the play button recreates the player and seeks
     * here, and dismissing the dialog resets it to 0.
     */
    int pausedPosition=0;

    ArrayList<String> lyri = new ArrayList<>();

    // Keeps the seek bar in step with the player, once a second
    Runnable run = new Runnable() {
        @Override
        public void run() {
            SeekUpdation();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmusics);
        // On KitKat only, the status bar is made translucent through the window flag; from
        // Lollipop on the flag is cleared and the bar colour is set to transparent instead, while
        // the layout flags below let content draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mActivity = this;

        listView = findViewById(R.id.list);
        backs = findViewById(R.id.backy);
        TextView secTitle = findViewById(R.id.hdr);
        Typeface tp = Typeface.createFromAsset(getAssets(), "fnt.ttf");
        secTitle.setTypeface(tp);
        rv_Category = (RecyclerView)findViewById(R.id.rv_cat);

        // A tap refetches the song list only when a network is up; otherwise the list is hidden
        // and a toast is shown, and the current selection is kept.
        adapter = new TabAdapter(this,iListArray,new TabAdapter.OnclickItem() {
            @Override
            public void Onclick(int pos,String image) {
                if (isNetworkAvailable()) {
                    listView.setVisibility(View.VISIBLE);

                    selected = pos;
                    // The category id is the image file name between the last slash and the last
                    // dot, e.g. ".../cats/12.png" gives "12"; a path with no dot makes substring
                    // throw.
                    Utils.cat_id = image.substring(image.lastIndexOf("/") + 1, image.lastIndexOf("."));

                    initDownload();
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                    Toast.makeText(Addmusics.this, "Please check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rv_Category.setAdapter(adapter);
        rv_Category.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));

        // Both dialogs must exist before initDownload, which shows progressDialog; this first
        // fetch uses whatever Utils.cat_id already holds.
        progressDialog = new ProgressDialog(mActivity);
        myprogress = new ProgressDialog(mActivity);
        initDownload();

        // Utils.fl stays 1 until a song row is tapped, which sets it to 0.
        Utils.fl =1;

        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }

    /**
     * Blocks the screen with a non-cancelable dialog, then starts the fetch with
     * MainActivity.Maro_Token as the task argument.
     */
    public void initDownload() {
        progressDialog.setCancelable(false);
        progressDialog.show();
        new OkHttpAync().execute(MainActivity.Maro_Token);
    }// initDownload end

    /**
     * True only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    } // isNetworkAvailable end

    /**
     * doInBackground runs the blocking HTTP call off the main thread; onPostExecute parses the
     * reply and updates views on the main thread.
     */
    public class OkHttpAync extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            // Concatenating with "" turns the argument into a string, so a null argument becomes
            // the text "null".
            return getVideoList(objects[0] + "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means getVideoList caught an IOException, either from the network or
            // from a non-2xx reply.
            if (result == null) {
                Helper.showLog("TTT", "Problem in OkHttpAsync : " + 3);
                progressDialog.dismiss();
                return;
            }
            try {
                // Expects {"data":{"posts":[{"file_name":...,"filesize":...}]}}; any missing key
                // throws JSONException, handled in the catch below.
                JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                if (jsonObject == null) {
                    Helper.showLog("TTT", "Problem in OkHttpAsync : " + 1);
                    return;
                }
                // Cleared only after the reply parses as JSON with a "data" object, so a failed
                // fetch leaves the previous songs in place.
                AudioList.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("posts");
                Helper.showLog(jsonArray.length() + "");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String file_name = jsonObject.getString("file_name");
                    final String file_size = jsonObject.getString("filesize");
                    AudioList.add(new AudiosModel(
                            file_name.substring(file_name.lastIndexOf("/") + 1, file_name.lastIndexOf(".")),
                            file_name, file_size));
                }

                // A new adapter is built over the same static list on every fetch, and the row
                // listener below is set again each time.
                adapter2 = new GalleryAdapter(mActivity, AudioList);
                listView.setAdapter(adapter2);
                progressDialog.dismiss();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                        Utils.fl = 0;
                        Utils.curP = position;

                        String s = Helper.getRawDPath(mActivity);

                        // Every song is saved over the same two files, test.mp3 and test1.txt in
                        // the raw path from Helper, so only the last download is kept.
                        Utils.mpPath =  s + File.separator + "test" + ".mp3";
                        Utils.txtPath = s + File.separator + "test1" + ".txt";

                        Utils.SONG_ = AudioList.get(position).getTitle();
                        // lyrics live in a "lyrics" folder next to the song, with the same base name
                        txtlink = AudioList.get(position).getPath().substring(0, AudioList.get(position).getPath().lastIndexOf("/")) + "/lyrics/" + AudioList.get(position).getPath().substring(AudioList.get(position).getPath().lastIndexOf("/") + 1, AudioList.get(position).getPath().lastIndexOf(".")) + ".txt";

                        Log.e("AAA","Download Path : "+Utils.mpPath);
                        Utils.audioPath = Utils.mpPath;

                        // With no network a tap does nothing and shows no message.
                        if (isNetworkAvailable())
                        {

                            new AsyncHelperDownload(position).execute();

                        }

                    }
                });

                Helper.showLog("TTT", "All done in OkHttpAsync");
            } catch (JSONException e) {
                Helper.showLog("TTT", "Problem in OkHttpAsync : " + 2);
                progressDialog.dismiss();
            }
        }
    } //OkHttpAsync end

    public static String getVideoList(String value) {
        Helper.showLog("AAA", "getVideoList");
        try {
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("package", Utils.cat_id)
                    .add("password", MainActivity.pass)
                    .build();

            Request request = new Request.Builder()
                    .url(mActivity.getResources().getString(R.string.media_server) + "getvideostatusfortest.php")
                    .post(formBody)
                    .build();

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            } else {
                return response.body().string();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    } //  getVideoList end

    /**
     * Downloads the lyrics and then the audio for one row, one after the other on a background
     * thread, behind a non-cancelable dialog.
     */
    class AsyncHelperDownload extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        int position;
        boolean downloaded;

        public AsyncHelperDownload(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Addmusics.this);
            dialog.setCancelable(false);
            dialog.setTitle("Please Wait..");
            dialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

                downloaded = downloadFilePath(txtlink, Utils.txtPath);
                Log.e("AAA","Download txt Path : "+Utils.txtPath);

                // downloadFilePath sits on the left of && so the audio is fetched even when the
                // lyrics failed; downloaded ends true only if both files were saved.
                downloaded = downloadFilePath(AudioList.get(position).getPath(), Utils.mpPath) && downloaded;
                Log.e("AAA","Download Mp3 Path : "+Utils.mpPath);


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // On failure no song dialog opens, so the player from any earlier song is not touched.
            if (!downloaded) {
                Toast.makeText(Addmusics.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            Addmusics.this.dialogSong();
        }


    }

    /**
     * Moves the seek bar to the player position and schedules run again one second later, so
     * calling it once starts a loop that ends when player becomes null.
     */
    public void SeekUpdation() {
        if(player != null){
            seekBar.setProgress(player.getCurrentPosition());
            handler.postDelayed(run, 1000);
        }
    }

    /**
     * Builds the player dialog for the last downloaded song: lyrics from the text file, title from
     * Utils.SONG_, and a new MediaPlayer that is loaded but not started.
     */
    public void dialogSong() {
        dialog1 = new Dialog(this);
        dialog1.setCancelable(false);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is 6/5 of the screen width, e.g. 1296 px on a 1080 px wide screen, with its
        // height wrapping the content.
        dialog1.getWindow().setLayout((6 * getResources().getDisplayMetrics().widthPixels) / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog1.setContentView(R.layout.song_dialog);
        btn1 = dialog1.findViewById(R.id.button1);
        btn2 = dialog1.findViewById(R.id.button2);

        ImageView next = dialog1.findViewById(R.id.nxt);
        ImageView close = dialog1.findViewById(R.id.closy);
        TextView lyry = dialog1.findViewById(R.id.lyry);
         txt = dialog1.findViewById(R.id.txt);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fnt.ttf");
        txt.setTypeface(typeface);
        lyry.setTypeface(typeface);

        lyry.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout linear = (LinearLayout) dialog1.findViewById(R.id.popy);
        // Sizes are scaled from a 1080x1920 design; on a 720x1280 screen this box is 860*720/1080
        // = 573 by 900*1280/1920 = 600 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*860/1080,getResources().getDisplayMetrics().heightPixels*900/1920);
        params.gravity = Gravity.CENTER;

        linear.setLayoutParams(params);

        RelativeLayout.LayoutParams parmm = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*80/1080,getResources().getDisplayMetrics().heightPixels*80/1920);
        parmm.addRule(RelativeLayout.CENTER_IN_PARENT);
        close.setLayoutParams(parmm);

        // Outside the Sel_key 1 mode, each opening of the dialog clears
        // MyConstant.allselectedImage.
        if(Utils.Sel_key != 1){

            MyConstant.allselectedImage.clear();
        }

        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*201/1080,getResources().getDisplayMetrics().heightPixels*89/1920);

        next.setLayoutParams(parm);

        RelativeLayout.LayoutParams paramas = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*90/1080,getResources().getDisplayMetrics().heightPixels*90/1920);
        paramas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        btn1.setLayoutParams(paramas);
        btn2.setLayoutParams(paramas);

        File filz = new File(Utils.txtPath);

        StringBuilder text = new StringBuilder();
        // Each line is appended with a newline; if the file cannot be read the lyrics view stays
        // empty and nothing is reported.
        try {
            BufferedReader br = new BufferedReader(new FileReader(filz));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            lyry.setText(text);
        } catch (IOException e) {
        }

        Utils.savedpath = Utils.audioPath;

        txt.setText(Utils.SONG_);

        // Releases any earlier player before the new one is made, so at most one player from this
        // activity holds the audio file.
        stopPlaying();
        player = MediaPlayer.create(this, Uri.parse(Utils.savedpath));

        seekBar = dialog1.findViewById(R.id.seekBar1);

        // MediaPlayer.create returns null when the file cannot be opened, so getDuration would
        // throw here; the catch only logs it.
        try {
         seekBar.setMax(player.getDuration());
        }
        catch (Exception e)
        {
            Log.e("JJ",e.toString());
        }

        // Any dismissal, from the close button or from onPause, rewinds the bar and the saved
        // position and releases the player.
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                seekBar.setProgress(0);
                pausedPosition = 0;
                stopPlaying();
            }
        });

        SeekUpdation();

        if(Utils.Sel_key == 1){
            close.setVisibility(View.GONE);
        } else{
            close.setVisibility(View.VISIBLE);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.dismiss();

            }
        });

        // Play acts only while a player exists and is idle; it rebuilds the player from the saved
        // file and resumes at pausedPosition.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);

                if(player != null && !player.isPlaying()) {

                    SeekUpdation();

                    if (player != null) {
                        stopPlaying();
                    }

                    player = MediaPlayer.create(Addmusics.this, Uri.parse(Utils.savedpath));
                    player.seekTo(pausedPosition);
                    player.start();

                    seekBar.setMax(player.getDuration());

                    seekBar.setProgress(player.getCurrentPosition());

                }

            }
        });

        // Pause keeps the player alive and records where it stopped, so play can resume from that
        // offset.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.GONE);

                if(player != null) {
                    player.pause();
                    pausedPosition = player.getCurrentPosition();

                    seekBar.setProgress(player.getCurrentPosition());
                }
            }
        });

        // Stops playback and records the tapped row in Utils.posa before leaving, either by
        // returning RESULT_OK to the caller or by moving on to MyGallery.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                Utils.posa = Utils.curP;
                if(Utils.Sel_key == 1){

                    setResult(RESULT_OK);
                    finish();
                } else {
                    // an interstitial is shown every "counter" openings of the gallery
                    if(splashscreen.increment == splashscreen.counter)
                    {
                        splashscreen.increment = 1;

                        ConnectivityManager cm =
                                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // Here any active network counts as connected, without the isConnected
                        // check used by isNetworkAvailable.
                        boolean isConnected = activeNetwork != null;
                        if(!isConnected) {
                            new AlertDialog.Builder(Addmusics.this)
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setMessage("Please Check Your Internet Connection First")
                                    .setPositiveButton("OK"  , null)
                                    .show();

                        } else {
                            dilong = new ProgressDialog(Addmusics.this);
                            dilong.setCancelable(false);
                            dilong.setTitle("Showing Ads");
                            dilong.setMessage("Please Wait...");
                            dilong.show();
                            // The wait counter is reset before checkads starts polling for the
                            // interstitial.
                            adWaits = 0;
                            checkads();
                        }
                    }
                    else
                    {
                        // Counts openings until the next one where increment equals counter; that
                        // one resets it to 1 and tries the ad.
                        splashscreen.increment++;
                        Addmusics.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Intent intentx = new Intent(Addmusics.this,MyGallery.class);
                        Addmusics.this.startActivity(intentx);
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            // Dragging pauses playback and releasing seeks to the chosen millisecond and starts
            // playing, even if playback was paused before the drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(player != null)
                {
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if(player != null)
                {
                    player.seekTo(seekBar.getProgress());
                    player.start();
                }
            }
        });

        dialog1.show();
    }

    /**
     * Streams a URL into a file, replacing the destination; only spaces are escaped, as %20. Any
     * exception is logged and returns false, and bytes already written stay in the file.
     */
    public static Boolean downloadFilePath(String link,String destination){
        try {
            URL url = new URL(link.replaceAll(" ", "%20"));
            URLConnection conn = url.openConnection();
            conn.connect();
            try (InputStream is = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream os = new FileOutputStream(destination)) {
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                }
                os.flush();
            }
            return true;
        } catch (Exception e) {
            Log.e("Error: ",e.getMessage());
            return false;
        }
    }

    /**
     * Stops and releases the player and clears the reference; does nothing when no player is
     * loaded.
     */
    private void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Outside the Sel_key 1 mode, MainActivity is brought to the front, with CLEAR_TOP and
     * SINGLE_TOP removing activities above it, before this one finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(Utils.Sel_key == 1){
            finish();
        } else {
            startActivity(new Intent(Addmusics.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }


    }

    /**
     * Opens MyGallery in every case: at once when ads are off, then the interstitial when one is
     * loaded, or after the polling runs out without an ad.
     */
    public void checkads()
    {
        if(!splashscreen.ads)
        {
            dilong.dismiss();
            // Each exit path clears FLAG_NOT_TOUCHABLE on the window before or after starting
            // MyGallery.
            Addmusics.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Intent intentx = new Intent(Addmusics.this,MyGallery.class);
            Addmusics.this.startActivity(intentx);
        } else if(splashscreen.interstitialAd.isAdLoaded())
        {
            dilong.dismiss();
            Addmusics.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Intent intentx = new Intent(Addmusics.this,MyGallery.class);
            Addmusics.this.startActivity(intentx);
            splashscreen.interstitialAd.show();

        } else if(splashscreen.ads && adWaits++ < 10) {

            // ad not loaded yet, check again shortly, for five seconds at most
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkads();
                }
            },500);

        } else {
            dilong.dismiss();
            Intent o = new Intent(Addmusics.this,MyGallery.class);
            Addmusics.this.startActivity(o);
            Addmusics.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Releases a playing player at once; dismissing the dialog then fires its dismiss listener,
     * which also releases a paused player.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(player != null)
        {
            if(player.isPlaying())
            {
                stopPlaying();
            }
        }

        if(dialog1 != null)
        {

            dialog1.dismiss();

        }
    }

    /**
     * Releases the player only if it is still playing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(player != null) {
            if(player.isPlaying())
            {
                stopPlaying();
            }
        }
    }


}
