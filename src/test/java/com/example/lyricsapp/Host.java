package com.example.lyricsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;

import devicestub.MediaImagesProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

// The device's part, played by the host for the start and the tests: external storage is /sdcard,
// MediaStore images come from its Pictures folders, and the media player knows each file's real duration.
public class Host {

    public static void setUp() {
        // the folder must exist before storage points at it
        new File("/sdcard").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the "media" authority routes MediaStore image queries to MediaImagesProvider
        Robolectric.setupContentProvider(MediaImagesProvider.class, "media");
        // each player reports the real length that ffprobe reads from its file
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(durationOf(dataSource), 0));
        // a task's background work starts on the main looper's next turn, so a new window's first layout
        // comes before its results, as on a device
        final android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        ShadowPausedAsyncTask.overrideExecutor(command -> main.post(() -> AsyncTask.THREAD_POOL_EXECUTOR.execute(command)));
    }

    public static void tearDown() {
        // runs queued work for 200 ms before Glide is torn down
        idle(200);
        Glide.tearDown();
    }

    // milliseconds, read by ffprobe from the file behind a player's data source
    static int durationOf(DataSource dataSource) {
        try {
            // DataSource keeps its source in a private field, so it is read reflectively
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String path = String.valueOf(field.get(dataSource)).replaceFirst("^file://", "");
            // seconds to milliseconds, truncated: 12.3456 becomes 12345
            return (int) (Double.parseDouble(ffprobe("-show_entries", "format=duration", "-of", "csv=p=0", path)) * 1000);
        } catch (Exception e) {
            // any failure, including no ffprobe on the machine, gives a length of 0
            return 0;
        }
    }

    // what this machine's ffprobe prints for the given arguments
    static String ffprobe(String... args) throws Exception {
        // ffprobe -v error comes first, then the caller's arguments
        String[] command = new String[args.length + 3];
        command[0] = "ffprobe";
        command[1] = "-v";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        Process process = new ProcessBuilder(command).start();
        // output is read in full before waitFor, so a full pipe cannot stall the process
        String out = new String(process.getInputStream().readAllBytes()).trim();
        // a nonzero exit throws, which durationOf turns into 0
        if (process.waitFor() != 0) {
            throw new java.io.IOException("ffprobe failed: " + String.join(" ", args));
        }
        return out;
    }

    // runs the main looper for ms of app time, giving background tasks real time to work
    public static void idle(long ms) {
        // 50 ms steps with 5 ms of real sleep each: idle(5600) is 112 steps; an amount that is not
        // a multiple of 50 rounds up, so 75 runs 100 ms
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
        // then runs whatever is due at the final time
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * the deadline is wall-clock time; an already true condition returns without idling
     */
    public static void waitFor(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(50);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // opens the activity that the given one started, as the system would
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each start opens only once
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return open(intent);
    }

    // the next screen change shows an interstitial, and the ad never loads
    public static void adThatNeverLoads() {
        // bringing increment up to counter makes the next screen change due for an ad
        splashscreen.increment = splashscreen.counter;
        // replaces the splash screen's ad with one that is never loaded
        splashscreen.interstitialAd = new com.facebook.ads.InterstitialAd(RuntimeEnvironment.getApplication(), "never loads");
    }

    // the launcher intent, as the system resolves it from the manifest
    public static Activity launch() {
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // the intent must name its component; an intent without one fails here
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // launcher → splash screen → home
    public static MainActivity home() {
        Activity splash = launch();
        // 2100 ms covers the splash screen's 2000 ms delay
        idle(2100);
        return next(splash);
    }

    // a JPEG photo of the given size: a coloured background with a white disc
    public static String photo(File file, int width, int height, int color) throws java.io.IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(color);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(android.graphics.Color.WHITE);
        // the disc's radius is a third of the shorter side: 60 x 80 gives 20
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG at quality 90, so pixel colours come back only approximately
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path; children go first so folders
        // are empty when deleted
        for (File child : children == null ? new File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }

    // what the screen shows, as a PNG under target/screens
    public static File screenshot(Activity activity, String name) throws java.io.IOException {
        android.view.View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // relative to the working directory
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
