/*
 * Tests the My Creations screen against video files placed in VideoPreviewTest.DIR, which setUp
 * deletes so each test starts with no folder. listPlayShareDelete makes two Temps_ videos and a
 * tm.mp4 by copying one generated video, then opens the list from home and takes one row through
 * play, share and delete. missingOrEmptyFolderListsNothing checks the screen with no folder and
 * with a folder holding only tm.mp4.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Home → My Creations lists the saved videos, newest first; play, share, delete with confirmation.
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    /**
     * The folder VideoPreviewTest writes its videos to, so its video helper and share check can be
     * reused here.
     */
    static final File DIR = VideoPreviewTest.DIR;

    @Before
    public void setUp() {
        Host.setUp();
        Host.deleteTree(DIR);
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    static ListView list(MyCreation creation) {
        return (ListView) creation.findViewById(R.id.video_list);
    }

    @Test
    public void listPlayShareDelete() throws Exception {
        // Both Temps_ files hold the same video and differ only in the number in their names. The
        // larger one, 1700000005000, is expected first. tm.mp4 also sits in the folder but must
        // not be listed, as the count of 2 shows.
        String older = VideoPreviewTest.video(new File(DIR, "Temps_1700000000000.mkv"));
        String newer = DIR + "/Temps_1700000005000.mkv";
        Files.copy(new File(older).toPath(), new File(newer).toPath());
        Files.copy(new File(older).toPath(), new File(DIR, "tm.mp4").toPath());

        MainActivity home = Host.home();
        home.findViewById(R.id.btn_creations).performClick();
        MyCreation creation = Host.next(home);
        ListView list = list(creation);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer, list.getAdapter().getItem(0));
        assertEquals(older, list.getAdapter().getItem(1));
        // Row at position 1, which is the older video; its buttons act on that file throughout.
        View row = list.getAdapter().getView(1, null, list);

        // Play passes frm = 1 and the path as selvideo to VideoPreview, which sets that path on
        // its VideoView. Back finishes the preview and starts MyCreation again.
        row.findViewById(R.id.plays).performClick();
        Intent play = shadowOf(creation).peekNextStartedActivity();
        assertEquals(1, play.getIntExtra("frm", 0));
        assertEquals(older, play.getStringExtra("selvideo"));
        VideoPreview preview = Host.next(creation);
        assertEquals(older, shadowOf((android.widget.VideoView) preview.findViewById(R.id.videoView)).getVideoURIString());
        preview.findViewById(R.id.btnback).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(MyCreation.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.shares).performClick();
        VideoPreviewTest.assertSharesVideo(creation, older);

        // Delete asks first. No closes the dialog and keeps the file; yes removes only the older
        // file, shows the toast and starts MyCreation again, whose list then has one entry.
        row.findViewById(R.id.deletes).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(new File(older).exists());
        row.findViewById(R.id.deletes).performClick();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yess).performClick();
        assertFalse(ask.isShowing());
        assertFalse(new File(older).exists());
        assertTrue(new File(newer).exists());
        assertEquals("Deleted Successfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list((MyCreation) Host.next(creation)).getAdapter().getCount());

        creation.onBackPressed();
        Intent back = shadowOf(creation).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Back must start MainActivity with clear-top and single-top as its only flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    @Test
    public void missingOrEmptyFolderListsNothing() throws Exception {
        // With DIR deleted, getSavedVideos is empty and the screen has no rows. A folder holding
        // only an empty tm.mp4 also gives none, in line with tm.mp4 being left out above.
        assertTrue(MyCreation.getSavedVideos().isEmpty());
        assertEquals(0, list(Robolectric.buildActivity(MyCreation.class).setup().get()).getAdapter().getCount());
        DIR.mkdirs();
        new File(DIR, "tm.mp4").createNewFile();
        assertEquals(0, list(Robolectric.buildActivity(MyCreation.class).setup().get()).getAdapter().getCount());
    }
}
