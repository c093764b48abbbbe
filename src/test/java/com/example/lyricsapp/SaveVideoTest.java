/*
 * Saves the preview as a video and checks the file with this machine's ffmpeg and ffprobe. Each
 * test reuses PreviewTest's setup and openPreview and empties the output folder and /sdcard/thumbi
 * first. tearDown clears the ffmpeg.binary property, so an encoder swapped in by one test does not
 * carry over to the next. checkSavedVideo is the shared verdict: it waits for the next activity,
 * probes the codecs and duration, and matches one frame per slide to the slide files by colour
 * distance.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Save the preview as a video: frames encoded by ffmpeg, then muxed with the song.
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    /**
     * Folder where the saved video must land; setUp empties it, so the name and tm.mp4 checks see
     * only this run's files.
     */
    static final File VIDEOS = new File("/sdcard/Lyricalvideostatus/Video");
    /**
     * Plain instance, used only for its setUp, tearDown and openPreview.
     */
    PreviewTest preview = new PreviewTest();

    @Before
    public void setUp() throws Exception {
        preview.setUp();
        Host.deleteTree(VIDEOS);
        Host.deleteTree(new File("/sdcard/thumbi"));
    }

    @After
    public void tearDown() {
        System.clearProperty("ffmpeg.binary");
        preview.tearDown();
    }

    // the saved video: H.264 and the song's audio, 30 s, whose frames show the six slides in the order the preview loads them
    static void checkSavedVideo(AnimationActivity activity) throws Exception {
        // The save ends by starting an activity, which must be VideoPreview; up to 180000 is
        // allowed for the encode.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 180000);
        assertEquals("Video Created Successfully...!", ShadowToast.getTextOfLatestToast());
        assertFalse(AnimationActivity.hud == null);
        // Utils.outget holds the output path: a Temps_ name with digits and an .mkv extension,
        // directly inside VIDEOS.
        File video = new File(Utils.outget);
        assertTrue(video.getName().matches("Temps_\\d+\\.mkv"));
        assertEquals(VIDEOS.getPath(), video.getParent());
        // ffprobe prints one codec,type pair per stream, so there must be exactly one H.264 video
        // stream and one MP3 audio stream. The duration must be 30 s, give or take 0.6.
        assertEquals("h264,video\nmp3,audio", Host.ffprobe("-show_entries", "stream=codec_name,codec_type", "-of", "csv=p=0", video.getPath()));
        assertEquals(30, Double.parseDouble(Host.ffprobe("-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())), 0.6);
        File[] files = new File("/sdcard/.andy").listFiles();
        Bitmap[] slides = new Bitmap[6];
        for (int s = 0; s < 6; s++) {
            slides[s] = BitmapFactory.decodeFile(files[s].getPath());
        }
        for (int i = 0; i < 6; i++) {
            File frame = new File("target/saved-frame.png");
            // One frame per slide, taken at 5i + 4 s (4, 9, ... 29 s), so each slide is expected
            // to hold for 5 s. The slide nearest by distance must be slide i; for example, the
            // frame at 14 s must be nearest slide 2.
            Process grab = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-ss", String.valueOf(5 * i + 4), "-i", video.getPath(),
                    "-frames:v", "1", frame.getPath()).start();
            assertEquals(0, grab.waitFor());
            Bitmap picture = BitmapFactory.decodeFile(frame.getPath());
            int nearest = 0;
            long best = Long.MAX_VALUE;
            for (int s = 0; s < 6; s++) {
                long d = distance(picture, slides[s]);
                if (d < best) {
                    best = d;
                    nearest = s;
                }
            }
            assertEquals(i, nearest);
        }
        assertEquals(VideoPreview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // how far a frame's colours are from a slide's, over a grid of points
    static long distance(Bitmap frame, Bitmap image) {
        // Samples every 8th pixel of the slide, starting at 4, and maps each point onto the frame
        // by the size ratio, with integer division flooring it. It sums the absolute red, green
        // and blue differences, so a smaller sum means closer. A 640x480 slide gives 80 x 60
        // sample points.
        long sum = 0;
        for (int x = 4; x < image.getWidth(); x += 8) {
            for (int y = 4; y < image.getHeight(); y += 8) {
                int a = frame.getPixel(x * frame.getWidth() / image.getWidth(), y * frame.getHeight() / image.getHeight());
                int b = image.getPixel(x, y);
                sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        return sum;
    }

    // this machine's ffmpeg logging all it does, as a full encode may: far more than a pipe holds
    static String chattyEncoder() throws Exception {
        // A shell script that runs ffmpeg with debug logging and passes every argument on.
        // saveAtOnce points ffmpeg.binary at it, so the save only finishes if the encoder's output
        // keeps being read while it runs.
        File script = new File("target/chatty-ffmpeg");
        Files.write(script.toPath(), "#!/bin/sh\nexec ffmpeg -loglevel debug \"$@\"\n".getBytes());
        script.setExecutable(true);
        return script.getAbsolutePath();
    }

    @Test
    public void saveAtOnce() throws Exception {
        System.setProperty("ffmpeg.binary", chattyEncoder());
        AnimationActivity activity = preview.openPreview();
        activity.findViewById(R.id.saves).performClick();
        // temps is visible straight after the save click; saveWhenTheEncoderCannotStart expects it
        // to be GONE once a save fails.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.temps).getVisibility());
        checkSavedVideo(activity);
    }

    @Test
    public void saveWithZoomThemeAfterAllFramesAreWritten() throws Exception {
        // hud is cleared here and checkSavedVideo requires it to be non-null, so this save must
        // set it again.
        AnimationActivity.hud = null;
        final AnimationActivity activity = preview.openPreview();
        Host.idle(3000);
        activity.findViewById(R.id.zooms).performClick();
        Host.idle(1000);
        // After the zoom theme is chosen, the test waits for mergeReady. /sdcard/thumbi then holds
        // 240 files, and after saving, VIDEOS/tm.mp4 must be H.264 with the same 240 frames.
        Host.waitFor(() -> activity.mergeReady, 180000);
        assertEquals(240, new File("/sdcard/thumbi").list().length);
        activity.findViewById(R.id.saves).performClick();
        checkSavedVideo(activity);
        assertEquals("h264,240", Host.ffprobe("-count_frames", "-select_streams", "v", "-show_entries", "stream=codec_name,nb_read_frames",
                "-of", "csv=p=0", new File(VIDEOS, "tm.mp4").getPath()));
    }

    @Test
    public void saveWhenTheEncoderCannotStart() throws Exception {
        // A path with no binary behind it: the save must end with the failure toast, start no
        // activity within a further 1500, and hide temps.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        AnimationActivity activity = preview.openPreview();
        activity.findViewById(R.id.saves).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 180000);
        assertEquals("Video Creation Failed...!", ShadowToast.getTextOfLatestToast());
        Host.idle(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.temps).getVisibility());
    }
}
