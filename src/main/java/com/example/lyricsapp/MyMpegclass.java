/*
 * Runs an ffmpeg executable stored in the app's files directory to combine a video stream and an
 * audio stream into one output file, then reports the outcome to AnimationActivity and opens
 * VideoPreview. BgMixer does the work off the main thread. doInBackground builds and runs the
 * command line, reads its log and waits for it to exit. onPostExecute then either calls failed or
 * dismisses AnimationActivity.hud, stores the output path in Utils.outget and starts VideoPreview
 * a second later. The same splashscreen counters used elsewhere decide when an interstitial is
 * shown. The static helpers find the binary and check on or stop the process.
 */
package com.example.lyricsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.libffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyMpegclass {

    static Context mContext;
    ProgressDialog pdialog;
    FFmpeg ffmpeg;
    public MyMpegclass(Context context) {
        ffmpeg = FFmpeg.getInstance(context);
    }

    /**
     * The binary is expected at <files dir>/ffmpeg.
     */
    public static String getFFmpeg(Context mContext) {
        return getFilesDirectory(mContext).getAbsolutePath() + File.separator + "ffmpeg";
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, so
     * returning normally means it has finished. A null process counts as finished.
     */
    public static boolean isProcessCompleted(Process process) {
        if (process == null) {
            return true;
        }
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            //process is still running
        }
        return false;
    }

    // the video could not be made: say so, and start the preview again as its own buttons do
    static void failed(Context context) {
        AnimationActivity.hud.dismiss();
        Toast.makeText(context, "Video Creation Failed...!", Toast.LENGTH_SHORT).show();
        ((AnimationActivity) context).onPause();
        ((AnimationActivity) context).onResume();
    }

    public static File getFilesDirectory(Context mContext) {
        return mContext.getFilesDir();
    }


    public static class BgMixer extends AsyncTask<Void, Void, Boolean> {

        String inputFile, audioPathName, outputPath;
        int auduiStart, VideoEnd, duration, startVideo;
        String paths;
        VideoView videoView;
        Context mContext;

        public BgMixer(String inputFile, int duration, int startVideo, String outputPath, String paths, Context context) {
            this.inputFile = inputFile;
            this.duration = duration;
            this.startVideo = startVideo;
            this.outputPath = outputPath;
            this.paths = paths;
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("UpdateAudioVideo ", "in Pre");

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Log.e("UpdateAudioVideo ", "in Background");
            Log.e("InputsV-->", inputFile);
            Log.e("AudioP-->", paths);
            Log.e("OutputV-->", outputPath);
            Utils.toss = 1;
            Process process = null;
            try {
                    // -y overwrites any existing output. The first input is the video, read from 0
                    // s for 30 s, and the second is the audio at paths. The -map options take
                    // stream 0 of each input. Both codecs are copied, so nothing is re-encoded,
                    // and the output is cut to 30 s.
                    process = Runtime.getRuntime().exec(new String[]{getFFmpeg(mContext), "-y", "-ss", "0", "-t", "30", "-i", inputFile, "-ss", "0", "-i" , paths+"", "-map", "0:0", "-map", "1:0", "-acodec", "copy", "-vcodec", "copy", "-preset", "ultrafast", "-ss", "0", "-t", "30", outputPath});
                    // read ffmpeg's log as it comes, so that a full pipe never stops it, then wait until it exits
                    InputStream log = process.getErrorStream();
                    byte[] buffer = new byte[4096];
                    while (log.read(buffer) != -1) {
                    }
                    while (!isProcessCompleted(process)) {

                    }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e("UpdateAudioVideo ", "Exception " + e.toString());
                // An IOException while starting or reading the process makes onPostExecute go
                // through failed.
                return false;
            } finally {
                // finally runs on both success and IOException, so the process is destroyed either
                // way.
                destroyProcess(process);
                Log.e("UpdateAudioVideo ", "Process Destroy");
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // On failure, failed dismisses the hud itself and restarts the preview, and none of
            // the success steps below run.
            if (!aBoolean) {
                failed(mContext);
                return;
            }
            AnimationActivity.hud.dismiss();
            // Stores the output path in the shared Utils.outget field.
            Utils.outget=outputPath;

            Toast.makeText(mContext, "Video Created Successfully...!", Toast.LENGTH_SHORT).show();
            final File file = new File("/sdcard/thumbi");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // After the one-second delay, AnimationActivity.l is reset to 0 and the thumbi
                    // file is deleted before the next screen opens.
                    AnimationActivity.l=0;
                    file.delete();
                    // Every branch starts VideoPreview. The ad is shown only when the counter
                    // matches, ads are enabled and the interstitial is loaded, and then only after
                    // the activity has started.
                    if (splashscreen.counter == splashscreen.increment) {
                        splashscreen.increment = 1;
                        if (splashscreen.ads == false) {
                            mContext.startActivity(new Intent(mContext, VideoPreview.class));
                        } else if (splashscreen.interstitialAd.isAdLoaded()) {
                            mContext.startActivity(new Intent(mContext, VideoPreview.class));
                            splashscreen.interstitialAd.show();
                        } else {
                            mContext.startActivity(new Intent(mContext, VideoPreview.class));
                        }
                    }
                    else{
                        splashscreen.increment++;
                        mContext.startActivity(new Intent(mContext, VideoPreview.class));
                    }
                }
            }, 1000);
        }
    }
}
