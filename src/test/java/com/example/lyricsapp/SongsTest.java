/*
 * Tests Addmusics, the screen that lists a category's songs fetched from the stub media server and
 * opens a dialog for the chosen song. openSongs reaches it from home. waitForSongs waits until the
 * list adapter holds the expected count and the static progress dialog is closed. tapCategory and
 * tapSong then act on the category bar and on the list. offline sends every connection through a
 * proxy on a closed local port, and tearDown always switches it back so later tests reach the
 * server.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// Categories, the song list from the media server, the song dialog; needs the stub server.
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /**
     * The stub server's files, used to compare a downloaded song and its lyrics with their
     * sources.
     */
    static final File DATA = new File("stubs/server/data");
    /**
     * The selector in place when the class loads, kept so that offline(false) can put it back.
     */
    static final ProxySelector DIRECT = ProxySelector.getDefault();

    @Before
    public void setUp() {
        Host.setUp();
        Utils.Sel_key = 0;
        Utils.cat_id = "Lips_Lyrical_Songs_013Rajasthani";
    }

    @After
    public void tearDown() {
        offline(false);
        Host.tearDown();
    }

    // the network drops: every connection goes to a closed port of this machine
    static void offline(boolean off) {
        // Port 1 on this machine is expected to refuse connections, so every request sent through
        // this proxy fails at once.
        ProxySelector.setDefault(off ? ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)) : DIRECT);
    }

    static Dialog songDialog() {
        // Returns the first showing dialog that has a lyry view, which is the song dialog, or null
        // if none is open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.lyry) != null) {
                return dialog;
            }
        }
        return null;
    }

    static Addmusics openSongs() {
        MainActivity home = Host.home();
        home.findViewById(R.id.btn_create).performClick();
        final Addmusics songs = Host.next(home);
        waitForSongs(songs, 2);
        return songs;
    }

    static void waitForSongs(final Addmusics songs, final int count) {
        Host.waitFor(() -> {
            ListView list = (ListView) songs.findViewById(R.id.list);
            // The list is ready when the adapter exists, holds exactly count songs, and the static
            // progress dialog is closed; this is polled for up to 10000.
            return list.getAdapter() != null && list.getAdapter().getCount() == count && !Addmusics.progressDialog.isShowing();
        }, 10000);
    }

    static void tapCategory(Addmusics songs, int position) {
        RecyclerView tabs = (RecyclerView) songs.findViewById(R.id.rv_cat);
        // Clicks the iv image in the category at that position; the view holder is null unless
        // that position is already laid out.
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv).performClick();
    }

    static Dialog tapSong(Addmusics songs, int position) {
        ListView list = (ListView) songs.findViewById(R.id.list);
        // Builds the row view and passes the position as both position and id, then waits for a
        // showing dialog that has a lyry view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lyry) != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void categorySongsAndSongDialog() throws Exception {
        Addmusics songs = openSongs();
        // Category 0 lists Kesariya_Balam first; tapping category 1 switches Utils.cat_id and
        // replaces the list with its two songs.
        assertEquals("Kesariya_Balam", Addmusics.AudioList.get(0).getTitle());

        tapCategory(songs, 1);
        waitForSongs(songs, 2);
        assertEquals("Lips_Lyrical_Songs_014Punjabi", Utils.cat_id);
        assertEquals("Laung_Laachi", Addmusics.AudioList.get(0).getTitle());
        assertEquals("Tunak_Tunak", Addmusics.AudioList.get(1).getTitle());

        // Choosing a song downloads it. Utils.txtPath must hold the server's lyrics and
        // Utils.mpPath the same byte count as the server's mp3. The dialog shows the title, and
        // lyrics that start with the file's first line.
        Dialog dialog = tapSong(songs, 0);
        String lyrics = new String(Files.readAllBytes(new File(DATA, "Lips_Lyrical_Songs_014Punjabi/lyrics/Laung_Laachi.txt").toPath()));
        assertEquals(lyrics.trim(), new String(Files.readAllBytes(new File(Utils.txtPath).toPath())).trim());
        assertEquals(new File(DATA, "Lips_Lyrical_Songs_014Punjabi/Laung_Laachi.mp3").length(), new File(Utils.mpPath).length());
        assertEquals("Laung_Laachi", ((TextView) dialog.findViewById(R.id.txt)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.lyry)).getText().toString().startsWith(lyrics.split("\n")[0]));

        // button1 starts playback and shows button2. After 2100 the seek bar must be at 1000 or
        // more, and closy closes the dialog.
        dialog.findViewById(R.id.button1).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button2).getVisibility());
        Host.idle(2100);
        assertTrue(((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress() >= 1000);
        dialog.findViewById(R.id.closy).performClick();
        assertFalse(dialog.isShowing());

        // With an ad that never loads, next in the second song's dialog must still lead to
        // MyGallery within 5600.
        Host.adThatNeverLoads();
        tapSong(songs, 1).findViewById(R.id.nxt).performClick();
        Host.idle(5600);
        assertEquals(MyGallery.class, Host.next(songs).getClass());
    }

    @Test
    public void noNetworkHidesTheList() {
        Addmusics songs = openSongs();
        ConnectivityManager cm = (ConnectivityManager) songs.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a category tap hides the list and shows the connection toast
        // instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapCategory(songs, 1);
        assertEquals(View.GONE, songs.findViewById(R.id.list).getVisibility());
        assertEquals("Please check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songListParse() {
        Addmusics songs = openSongs();
        // Calls onPostExecute directly with a crafted reply. The post gives a song titled by the
        // file name, without its folder and .mp3, and keeps the full URL as its path.
        Addmusics.OkHttpAync task = songs.new OkHttpAync();
        Addmusics.AudioList.clear();
        task.onPostExecute("{\"data\":{\"posts\":[{\"file_name\":\"http://h/c/My_Song.mp3\",\"filesize\":\"12\"}]}}");
        assertEquals(1, Addmusics.AudioList.size());
        assertEquals("My_Song", Addmusics.AudioList.get(0).getTitle());
        assertEquals("http://h/c/My_Song.mp3", Addmusics.AudioList.get(0).getPath());
        // a reply without "data" leaves the list as it was and closes the progress dialog
        Addmusics.progressDialog.show();
        task.onPostExecute("{\"error\":1}");
        assertEquals(1, Addmusics.AudioList.size());
        assertFalse(Addmusics.progressDialog.isShowing());
    }

    @Test
    public void failedListAndDownloadLeaveTheScreenUsable() {
        // adapter2 is cleared so the screen starts without an adapter from an earlier test. With
        // the network down, both the first load and a category tap must end with the progress
        // dialog closed.
        Addmusics.adapter2 = null;
        MainActivity home = Host.home();
        offline(true);
        home.findViewById(R.id.btn_create).performClick();
        Addmusics songs = Host.next(home);
        Host.waitFor(() -> !Addmusics.progressDialog.isShowing(), 10000);
        tapCategory(songs, 1);
        Host.waitFor(() -> !Addmusics.progressDialog.isShowing(), 10000);

        // Back online, category 0 lists two songs. Offline again, tapping a song must give the
        // download failure toast and open no song dialog.
        offline(false);
        tapCategory(songs, 0);
        waitForSongs(songs, 2);
        offline(true);
        ListView list = (ListView) songs.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Host.waitFor(() -> "Download failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(songDialog());
    }

    @Test
    public void playWhenTheSongCannotBeOpened() {
        Addmusics songs = openSongs();
        String mp3 = Helper.getRawDPath(songs) + File.separator + "test.mp3";
        // The player is set to throw IOException for test.mp3 in the raw folder, the path the test
        // expects the dialog to play. Play then leaves the seek bar at 0.
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs, Uri.parse(mp3)), new IOException("unreadable"));
        Dialog dialog = tapSong(songs, 0);
        dialog.findViewById(R.id.button1).performClick();
        Host.idle(1000);
        assertEquals(0, ((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress());
    }
}
