/*
 * Tests the saved-video preview screen under Robolectric against a real three-second video made
 * with ffmpeg. setUp clears the output folder, writes the video and points Utils.outget at it,
 * which is the path the preview loads. openPrepared then plays the device's part by giving the
 * VideoView the file's real duration and firing its prepared callback. One test drives play/pause,
 * seeking, share and delete; the other checks the single retry after a playback error and that
 * destroying the screen drops its queued runnable.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// The saved video's preview (play/pause, seek bar, times, share, delete), opened as MyMpegclass does.
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    /**
     * setUp deletes this folder whole before each test, so files from earlier runs can't change
     * what the preview or the delete check sees.
     */
    static final File DIR = new File("/sdcard/Lyricalvideostatus/Video");
    String path;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.deleteTree(DIR);
        // The timestamp keeps each run's file name distinct, such as Temps_<millis>.mkv.
        path = video(new File(DIR, "Temps_" + System.currentTimeMillis() + ".mkv"));
        Utils.toss = 1;
        // openPrepared asserts that the VideoView's URI equals this path, so the preview must read
        // it from here.
        Utils.outget = path;
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    // a real 3 s video made by this machine's ffmpeg
    static String video(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Builds a 240x320, 8 fps test pattern with a 440 Hz tone and cuts it to 3 s. The output
        // is discarded so a full pipe can't stall the process while waitFor blocks.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=240x320:rate=8", "-f", "lavfi",
                "-i", "sine=frequency=440", "-t", "3", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest",
                file.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // A nonzero exit fails here instead of later, on a missing or broken file.
        assertEquals(0, p.waitFor());
        return file.getAbsolutePath();
    }

    /**
     * Expects the activity's most recent start to be a chooser wrapping an ACTION_SEND of type
     * video/mp4, whose stream is the file URI of path.
     */
    static void assertSharesVideo(Activity from, String path) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // opens the preview and plays the device's part: it prepares the video with its real duration
    VideoPreview openPrepared() {
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class).setup().get();
        VideoView video = preview.findViewById(R.id.videoView);
        assertEquals(path, shadowOf(video).getVideoURIString());
        // The shadow VideoView has no duration of its own. Host.durationOf reads it from the file,
        // which is how the ends label comes to show 00:03.
        shadowOf(video).setDuration(Host.durationOf(DataSource.toDataSource(path)));
        // Firing the prepared listener by hand stands for the device finishing preparation;
        // playback then starts, as the first isPlaying check shows.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        return preview;
    }

    @Test
    public void playsSharesAndDeletes() {
        VideoPreview preview = openPrepared();
        VideoView video = preview.findViewById(R.id.videoView);
        ImageView play = preview.findViewById(R.id.iv_play);
        assertEquals("00:03", ((TextView) preview.findViewById(R.id.ends)).getText().toString());
        assertTrue(video.isPlaying());
        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar bar = preview.findViewById(R.id.seekBar1);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        assertFalse(video.isPlaying());
        // Progress counts seconds: 2 on the bar becomes a 2000 ms position once the drag ends and
        // playback resumes.
        bar.setProgress(2);
        drag.onStopTrackingTouch(bar);
        assertTrue(video.isPlaying());
        // One idle second lets the screen's periodic update run, which refreshes both the bar and
        // the starts label from the position.
        Host.idle(1000);
        assertEquals(2000, video.getCurrentPosition());
        assertEquals(2, bar.getProgress());
        assertEquals("00:02", ((TextView) preview.findViewById(R.id.starts)).getText().toString());

        preview.findViewById(R.id.btnshare).performClick();
        assertSharesVideo(preview, path);

        preview.findViewById(R.id.btndelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete?", shadowOf(ask).getMessage().toString());
        // Answering no must leave the file and the screen in place. The yes answer below deletes
        // the file, shows a toast, finishes the screen and returns to MainActivity with
        // CLEAR_TOP|SINGLE_TOP.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        assertTrue(new File(path).exists());
        assertFalse(preview.isFinishing());
        preview.findViewById(R.id.btndelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertFalse(new File(path).exists());
        assertEquals("Video Delete Successfully...", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        Intent home = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }

    // how many times the runnable waits in the main looper's queue
    static int pending(Runnable runnable) throws Exception {
        // These private framework fields hold the queue's linked list of messages. Messages are
        // counted by identity of their callback, so a duplicate post of the same runnable counts
        // twice.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int count = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            count += m.getCallback() == runnable ? 1 : 0;
        }
        return count;
    }

    @Test
    public void playbackErrorRetriesOnceThenSaysSo() throws Exception {
        ActivityController<VideoPreview> controller = Robolectric.buildActivity(VideoPreview.class).setup();
        VideoPreview preview = controller.get();
        VideoView video = preview.findViewById(R.id.videoView);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The first error after a prepare reloads the same path instead of giving up. The next
        // prepare must leave exactly one queued update runnable and no toast.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(path, shadowOf(video).getVideoURIString());
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(1, pending(preview.run));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A second error gives up with a toast, so playback is retried only once.
        shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
        // Destroying the activity must take its runnable out of the main queue, bringing the count
        // to zero.
        controller.pause().stop().destroy();
        assertEquals(0, pending(preview.run));
    }
}
