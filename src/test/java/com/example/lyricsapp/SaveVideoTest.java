package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.github.libffmpeg.FFmpeg;
import com.github.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Job 8: save the preview as a video: frames encoded by ffmpeg, then muxed with the song.
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {

    static final File VIDEOS = new File("/sdcard/Lyricalvideostatus/Video");
    PreviewTest preview = new PreviewTest();

    @Before
    public void setUp() throws Exception {
        preview.setUp();
        Host.deleteTree(VIDEOS);
        Host.deleteTree(new File("/sdcard/thumbi"));
    }

    @After
    public void tearDown() {
        preview.tearDown();
    }

    // the saved video: H.264 and the song's audio, 30 s, whose frames are not one flat colour
    static void checkSavedVideo(AnimationActivity activity) throws Exception {
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 180000);
        assertEquals("Video Created Successfully...!", ShadowToast.getTextOfLatestToast());
        assertFalse(AnimationActivity.hud == null);
        File video = new File(Utils.outget);
        assertTrue(video.getName().matches("Temps_\\d+\\.mkv"));
        assertEquals(VIDEOS.getPath(), video.getParent());
        assertEquals("h264,video\nmp3,audio", Host.ffprobe("-show_entries", "stream=codec_name,codec_type", "-of", "csv=p=0", video.getPath()));
        assertEquals(30, Double.parseDouble(Host.ffprobe("-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())), 0.6);
        File frame = new File("target/saved-frame.png");
        Process grab = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-ss", "12", "-i", video.getPath(), "-frames:v", "1", frame.getPath()).start();
        assertEquals(0, grab.waitFor());
        Bitmap picture = BitmapFactory.decodeFile(frame.getPath());
        assertTrue(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) != picture.getPixel(2, 2));
        assertEquals(VideoPreview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAtOnce() throws Exception {
        AnimationActivity activity = preview.openPreview();
        activity.findViewById(R.id.saves).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.temps).getVisibility());
        checkSavedVideo(activity);
    }

    @Test
    public void saveAfterAllFramesAreWritten() throws Exception {
        AnimationActivity.hud = null;
        final AnimationActivity activity = preview.openPreview();
        Host.waitFor(() -> activity.mergeReady, 180000);
        assertEquals(240, new File("/sdcard/thumbi").list().length);
        activity.findViewById(R.id.saves).performClick();
        checkSavedVideo(activity);
        assertEquals("h264,240", Host.ffprobe("-count_frames", "-select_streams", "v", "-show_entries", "stream=codec_name,nb_read_frames",
                "-of", "csv=p=0", new File(VIDEOS, "tm.mp4").getPath()));
    }

    @Test
    public void ffmpegBinaryLoadsOrFails() {
        final String[] result = {null};
        LoadBinaryResponseHandler handler = new LoadBinaryResponseHandler() {
            public void onSuccess() {
                result[0] = "success";
            }

            public void onFailure() {
                result[0] = "failure";
            }
        };
        FFmpeg.getInstance(RuntimeEnvironment.getApplication()).loadBinary(handler);
        assertEquals("success", result[0]);
        assertTrue(new File(Videocommandclass.getFFmpeg(RuntimeEnvironment.getApplication())).canExecute());
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        try {
            FFmpeg.getInstance(RuntimeEnvironment.getApplication()).loadBinary(handler);
        } finally {
            System.clearProperty("ffmpeg.binary");
        }
        assertEquals("failure", result[0]);
    }
}
