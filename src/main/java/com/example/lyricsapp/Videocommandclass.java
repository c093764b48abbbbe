/*
 * Turns a folder of numbered JPEG frames into an mp4 by running an ffmpeg binary from the app's
 * files directory as a child process, then hands the result to MyMpegclass.BgMixer for the next
 * stage. The constructor must run before BgMixer does, because it stores the Context in the static
 * mContext, which BgMixer uses for the binary path and the follow-up work. doInBackground prepares
 * Lyricalvideostatus/Video on external storage, encodes into tm.mp4 there and returns a success
 * flag. onPostExecute either reports failure or records the path, removes the frame folder and
 * starts the mixer with a fresh Temps_<millis>.mkv output.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.VideoView;

import com.github.libffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Videocommandclass {

    /**
     * These statics are shared by every instance, and each construction overwrites mContext and
     * ffmpeg.
     */
    static FFmpeg ffmpeg = null;
    static String folder_path;
    static Context mContext;
    static MediaMetadataRetriever mediaMetadataRetriever;
    long maxDur;

    public Videocommandclass(Context context) {
        mContext = context;
        ffmpeg = FFmpeg.getInstance(mContext);

    }


    /**
     * Yields <filesDir>/ffmpeg; it only builds the path and does not check that the file exists.
     */
    public static String getFFmpeg(Context mContext) {
        return Videocommandclass
                .getFilesDirectory(mContext).getAbsolutePath()
                + File.separator
                + "ffmpeg";

    }







    public static File getFilesDirectory(Context mContext) {
        return mContext.getFilesDir();
    }


    static public class BgMixer extends AsyncTask<Void, Void, Boolean> {


        int duration, startVideo, auduiStart, VideoEnd;
        String audioPathName, inputFile, tmpPath;
        String outputPath;
        VideoView videoView;

        public BgMixer(int startVideo, String outputPath) {
            this.startVideo = startVideo;
            this.outputPath = outputPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("ss13333 ", "in Pre");
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            Log.e("UpdateAudioVideo ", "in Background");
            // mkdir creates one level at a time, and the later mkdirs call makes sure the Video
            // folder exists even when several levels are missing.
            folder_path = Environment.getExternalStorageDirectory()
                    + "/Lyricalvideostatus";
            File folder_path1 = new File(folder_path);
            if (!folder_path1.exists()) {
                folder_path1.mkdir();

            }
            File vidFolder = new File(folder_path + "/Video");
            vidFolder = vidFolder.getAbsoluteFile();
            if (!vidFolder.exists())
                vidFolder.mkdir();

            new File(vidFolder.getAbsolutePath()).mkdirs();

            tmpPath = vidFolder + File.separator + "tm.mp4";

            File fil = new File(tmpPath);
            // Removes the previous tm.mp4. The -y flag below would overwrite it anyway.
            if (fil.exists()) {
                fil.delete();

            }

            // encode the extracted frames into a temporary mp4
            String filec = Environment.getExternalStorageDirectory()
                    + "/thumbi/d%d.jpg";
            Process p = null;
            try {
                // -r 8 reads the numbered frames at 8 per second, so 40 images make a 5-second
                // clip. libx264 with yuv420p produces widely playable H.264, and the ultrafast
                // preset favours encoding speed over file size.
                p = Runtime.getRuntime().exec(
                        new String[]{getFFmpeg(mContext),
                                "-y",
                                "-r",
                                "8",
                                "-i",
                                filec,
                                "-vcodec",
                                "libx264" ,
                                "-pix_fmt", "yuv420p",
                                "-preset", "ultrafast", tmpPath});

                // read the encoder's log as it comes, so that a full pipe never stops it
                InputStream log = p.getErrorStream();
                byte[] buffer = new byte[4096];
                // Reading stderr until end of stream keeps the process from blocking on a full
                // pipe, and the loop after it spins until exitValue() stops throwing. Only an
                // IOException from starting the process or reading its log leads to false.
                while (log.read(buffer) != -1) {
                }
                while (!isProcessCompleted(p)) {

                }
            } catch (IOException e) {
                Log.e("ERROR_", e.toString());
                return false;

            } finally {
                // Runs on both the success and error paths, and does nothing when p is still null.
                destroyProcess(p);

            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                MyMpegclass.failed(mContext);
                return;
            }
            Utils.maropath = tmpPath;
            // The frames folder is deleted through a shell rm -r, and a failure to launch that
            // command is ignored.
            String imagesPath = "/sdcard/thumbi";
            File dir = new File(imagesPath);
            if (dir.exists()) {
                try {
                    Runtime.getRuntime().exec("rm -r " + imagesPath);
                } catch (IOException iOException) {
                }
            }

            // The millisecond timestamp gives each run its own output name.
            String ran = "Temps_" + System.currentTimeMillis() + ".mkv";
            File vidFol = new File(Environment.getExternalStorageDirectory() + "/Lyricalvideostatus/Video");
            vidFol.mkdirs();
            File filet = new File(vidFol, ran);
            if (filet.exists()) {
                filet.delete();
            }

            new MyMpegclass.BgMixer(tmpPath, 30, 0, filet.getPath(), Utils.mpPath, mContext).execute();


        }
    }


    /**
     * A null process counts as completed. exitValue() throws IllegalThreadStateException while the
     * process is still running, and that exception becomes false.
     */
    public static boolean isProcessCompleted(Process process) {
        if (process == null) {
            return true;
        }

        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }


}
