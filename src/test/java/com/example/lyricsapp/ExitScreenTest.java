package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lyricsapp.appicon.Java_Grid_Utils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

// Back on home → exit screen with the maker's other apps (list from the icons server), install, stay, leave.
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Before
    public void setUp() {
        Host.setUp();
        // the exit screen's icons pulse forever (icon_anim): with vsync delivered at once the looper would never go idle,
        // so frames come every 15 ms of looper time as on a device
        ShadowChoreographer.setPaused(true);
        // both fields are static and outlive a test; reset so each test sees only what its own
        // fetch leaves
        Java_Grid_Utils.packageisLoad2 = false;
        Java_Grid_Utils.packArr2 = null;
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    static Dialog exitScreen(MainActivity home) {
        // back on home opens the exit dialog instead of finishing
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // lets the grid lay out its items before the caller reads them
        Host.idle(100);
        return dialog;
    }

    @Test
    public void otherAppsInstallStayLeave() {
        MainActivity home = Host.home();
        // waits for the list the splash screen fetched at start
        Host.waitFor(() -> Java_Grid_Utils.packageisLoad2, 5000);
        Dialog exit = exitScreen(home);
        GridView grid = exit.findViewById(R.id.exit_grid);
        String[] titles = {"Karaoke", "PhotoFrames", "Ringtones"};
        assertEquals(titles.length, grid.getAdapter().getCount());
        // all three items must be laid out as children, not only counted by the adapter
        assertEquals(titles.length, grid.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // icons load asynchronously; wait until the last one is shown before clicking
        Host.waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.icon)).getDrawable() != null, 5000);
        grid.getChildAt(1).findViewById(R.id.btn_install).performClick();
        Intent market = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.photoframes", market.getDataString());

        exit.findViewById(R.id.btn_stay).performClick();
        assertFalse(exit.isShowing());
        // stay only closes the dialog; home keeps running
        assertFalse(home.isFinishing());
        exitScreen(home).findViewById(R.id.btn_leave).performClick();
        assertTrue(home.isFinishing());
    }

    // the icons server is down when the app starts: the exit screen lists no apps and still lets the user leave
    @Test
    public void serverDownStillLeaves() {
        // an empty list, as the splash screen sets before it fetches
        Java_Grid_Utils.packArr2 = new ArrayList<>();
        splashscreen.AsyncAppList fetch = new splashscreen.AsyncAppList();
        // expects nothing to answer on port 1, so the fetch fails quickly
        fetch.execute("http://127.0.0.1:1/AdsIcon/com.example.lyricsapp/");
        Host.waitFor(() -> fetch.getStatus() == AsyncTask.Status.FINISHED, 5000);
        // a failed fetch leaves the flag false and the list empty
        assertFalse(Java_Grid_Utils.packageisLoad2);

        // built directly rather than through the splash screen, so no new fetch refills the list
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog exit = exitScreen(home);
        assertEquals(0, ((GridView) exit.findViewById(R.id.exit_grid)).getAdapter().getCount());
        exit.findViewById(R.id.btn_leave).performClick();
        assertTrue(home.isFinishing());
    }
}
