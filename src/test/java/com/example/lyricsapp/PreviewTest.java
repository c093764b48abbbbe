/*
 * Drives the lyrical preview (AnimationActivity) under Robolectric. setUp selects six generated
 * photos and points the static Utils fields at the Morni song and its lyrics. openPreview renders
 * the slides through MyCreation1 and starts the preview with the intent that screen sends. Each
 * test then clicks the preview's controls and checks the shown lines, the player and the slide
 * files. Expected lines are read from the lyrics file itself through lyricLine, so the checks
 * follow whatever that file holds. lyricSplitAndThemes changes Utils.txtPath before opening and
 * sees the new lines, so such fields are set before openPreview.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// The lyrical preview: slides with lyric lines under the song, pause/play, themes, colours, change song.
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Stub server data folder for the Rajasthani category, relative to the working directory;
     * setUp builds the song and lyric paths from it.
     */
    static final String SONGS = "stubs/server/data/Lips_Lyrical_Songs_013Rajasthani/";
    /**
     * Set only by openPreview, so it stays null in a test that never opens the preview; tearDown
     * checks for that before pausing, stopping and destroying.
     */
    ActivityController<AnimationActivity> controller;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.home();
        // Fills MyConstant.allselectedImage with six photos; renderSlides later expects exactly
        // six items in the grid.
        SlidesTest.selectSixPhotos();
        // Picks the first category and the Morni files directly, without going through the song
        // list; mpPath and savedpath share one absolute path.
        Utils.Sel_key = 0;
        Utils.cat_id = "Lips_Lyrical_Songs_013Rajasthani";
        Utils.mpPath = Utils.savedpath = new File(SONGS + "Morni.mp3").getAbsolutePath();
        Utils.txtPath = new File(SONGS + "lyrics/Morni.txt").getAbsolutePath();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Host.tearDown();
    }

    // the preview as MyCreation1's done opens it
    AnimationActivity openPreview() {
        // renderSlides returns once MyCreation1 has started an activity; that same intent is
        // reused, so the preview gets the extras the app would pass.
        Intent intent = shadowOf(SlidesTest.renderSlides()).getNextStartedActivity();
        controller = Robolectric.buildActivity(AnimationActivity.class, intent).setup();
        Host.idle(400);
        return controller.get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the colour dialog of the given button and confirms it with the positive button without
     * changing the choice; the font test expects black to result.
     */
    static void pickColour(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
    }

    /**
     * Line i of the current lyrics file, split on commas: element 0 is the first shown line and
     * element 1 the second, and a line without a comma gives one element. The assertions expect
     * the preview to pad each part with one space on both sides.
     */
    static String[] lyricLine(int i) throws Exception {
        return Files.readAllLines(new File(Utils.txtPath).toPath()).get(i).split(",");
    }

    /**
     * Raw bytes of the six slide files d0..d5.jpg, so that a later call can show whether every
     * file was rewritten.
     */
    static byte[][] slides() throws Exception {
        byte[][] files = new byte[6][];
        for (int i = 0; i < 6; i++) {
            files[i] = Files.readAllBytes(new File("/sdcard/.andy/d" + i + ".jpg").toPath());
        }
        return files;
    }

    @Test
    public void slidesLyricsColoursAndSongChange() throws Exception {
        final AnimationActivity preview = openPreview();
        assertEquals(" " + lyricLine(0)[0] + " ", text(preview, R.id.fline));
        assertEquals(" " + lyricLine(0)[1] + " ", text(preview, R.id.sline));
        Host.waitFor(() -> ((ImageView) preview.findViewById(R.id.bigmain)).getDrawable() != null, 10000);
        Host.idle(5000);
        assertEquals(" " + lyricLine(1)[0] + " ", text(preview, R.id.thline));
        assertTrue(preview.mediaPlayer.isPlaying());

        preview.findViewById(R.id.animplaypause).performClick();
        assertFalse(preview.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(((ImageView) preview.findViewById(R.id.animplaypause)).getDrawable()).getCreatedFromResId());
        String shown = text(preview, R.id.thline);
        Host.idle(10000);
        assertEquals(shown, text(preview, R.id.thline));
        preview.findViewById(R.id.animplaypause).performClick();
        assertTrue(preview.mediaPlayer.isPlaying());
        Host.idle(300);
        assertEquals(" " + lyricLine(0)[0] + " ", text(preview, R.id.fline));

        pickColour(preview, R.id.changefontcolor);
        assertEquals(Color.BLACK, ((TextView) preview.findViewById(R.id.fline)).getCurrentTextColor());
        Host.idle(1100);

        // A background colour change re-renders the slides: the test waits until pk passes 5 and
        // dig is closed. Every slide file must then differ byte for byte from before, and the song
        // keeps playing throughout.
        byte[][] before = slides();
        pickColour(preview, R.id.changebgcolor);
        Host.waitFor(() -> AnimationActivity.pk > 5 && !preview.dig.isShowing(), 60000);
        byte[][] after = slides();
        for (int i = 0; i < 6; i++) {
            assertFalse(Arrays.equals(before[i], after[i]));
        }
        assertTrue(preview.mediaPlayer.isPlaying());

        preview.findViewById(R.id.changesong).performClick();
        Host.idle(1100);
        Intent songsIntent = shadowOf(preview).peekNextStartedActivityForResult().intent;
        assertEquals(502, shadowOf(preview).peekNextStartedActivityForResult().requestCode);
        Addmusics songs = Host.next(preview);
        controller.pause().stop();
        SongsTest.waitForSongs(songs, 2);
        SongsTest.tapSong(songs, 0).findViewById(R.id.nxt).performClick();
        assertTrue(songs.isFinishing());
        shadowOf(preview).receiveResult(songsIntent, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        Host.idle(400);
        assertEquals(" " + lyricLine(0)[0] + " ", text(preview, R.id.fline));
        assertEquals("Kesariya_Balam", Utils.SONG_);
        assertTrue(preview.mediaPlayer.isPlaying());
    }

    @Test
    public void songChangeWhenTheAdNeverLoads() {
        AnimationActivity preview = openPreview();
        // With an ad that never loads, change song must still reach the song list within 6600, and
        // by then the dilong dialog must be closed.
        Host.adThatNeverLoads();
        preview.findViewById(R.id.changesong).performClick();
        Host.idle(6600);
        assertEquals(502, shadowOf(preview).peekNextStartedActivityForResult().requestCode);
        assertFalse(preview.dilong.isShowing());
    }

    @Test
    public void lyricSplitAndThemes() throws Exception {
        File lyrics = new File("target/lyrics-test.txt");
        // The first line has no comma, so it is shown whole. sline falls back to " ..." inside the
        // usual padding, which gives two leading spaces.
        Files.write(lyrics.toPath(), Arrays.asList("no comma here", "a, b", "c, d", "e, f", "g, h", "i, j"));
        Utils.txtPath = lyrics.getAbsolutePath();
        AnimationActivity preview = openPreview();
        assertEquals(" no comma here ", text(preview, R.id.fline));
        assertEquals("  ... ", text(preview, R.id.sline));

        // the largest move of the top half of the slide while each theme runs, seen at each drawn frame
        final View half = preview.findViewById(R.id.m1);
        // Running maxima of |translationX|, |scaleX - 1| and |rotationY| of m1, indexed like the
        // side, zoom and flip themes. The pre-draw listener updates them on each frame and returns
        // true so drawing goes on.
        final float[] moved = new float[3];
        half.getViewTreeObserver().addOnPreDrawListener(() -> {
            moved[0] = Math.max(moved[0], Math.abs(half.getTranslationX()));
            moved[1] = Math.max(moved[1], Math.abs(half.getScaleX() - 1));
            moved[2] = Math.max(moved[2], Math.abs(half.getRotationY()));
            return true;
        });
        // Each click stores the theme as a string: for sides, zooms, flips and normals the
        // asserted values are 2, 3, 4 and 1 (for i = 3, (3+1)%4+1 = 1). The theme runs 5000 before
        // the maxima are cleared and measured over another 5000. Only the current theme's property
        // may move, and under normals (i = 3) none of the three may move.
        int[] buttons = {R.id.sides, R.id.zooms, R.id.flips, R.id.normals};
        for (int i = 0; i < 4; i++) {
            preview.findViewById(buttons[i]).performClick();
            assertEquals(String.valueOf((i + 1) % 4 + 1), preview.get_STRING("theme", ""));
            Host.idle(5000);
            Arrays.fill(moved, 0);
            Host.idle(5000);
            for (int p = 0; p < 3; p++) {
                assertEquals(p == i, moved[p] > 0);
            }
        }
    }
}
