package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.lyricsapp.appicon.Java_Grid_Utils;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Job 11: back on home → exit screen with the maker's other apps (list from the icons server), install, stay, leave.
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Before
    public void setUp() {
        Host.setUp();
        Java_Grid_Utils.packageisLoad2 = false;
        Java_Grid_Utils.packArr2 = null;
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    static Dialog exitScreen(MainActivity home) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void otherAppsInstallStayLeave() {
        MainActivity home = Host.home();
        Host.waitFor(() -> Java_Grid_Utils.packageisLoad2, 5000);
        Dialog exit = exitScreen(home);
        GridView grid = exit.findViewById(R.id.exit_grid);
        ListAdapter apps = grid.getAdapter();
        String[] titles = {"Karaoke", "PhotoFrames", "Ringtones"};
        assertEquals(titles.length, apps.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) apps.getView(i, null, grid).findViewById(R.id.title)).getText().toString());
        }
        apps.getView(1, null, grid).findViewById(R.id.btn_install).performClick();
        Intent market = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.photoframes", market.getDataString());

        exit.findViewById(R.id.btn_stay).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        exitScreen(home).findViewById(R.id.btn_leave).performClick();
        assertTrue(home.isFinishing());
    }

    // the icons server is down when the app starts: the exit screen lists no apps and still lets the user leave
    @Test
    public void serverDownStillLeaves() {
        Java_Grid_Utils.packArr2 = new ArrayList<>();
        splashscreen.AsyncAppList fetch = new splashscreen.AsyncAppList();
        fetch.execute("http://127.0.0.1:1/AdsIcon/com.example.lyricsapp/");
        Host.waitFor(() -> fetch.getStatus() == AsyncTask.Status.FINISHED, 5000);
        assertFalse(Java_Grid_Utils.packageisLoad2);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog exit = exitScreen(home);
        assertEquals(0, ((GridView) exit.findViewById(R.id.exit_grid)).getAdapter().getCount());
        exit.findViewById(R.id.btn_leave).performClick();
        assertTrue(home.isFinishing());
    }
}
