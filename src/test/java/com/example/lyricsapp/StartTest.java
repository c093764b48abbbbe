/*
 * Launches the app from its launcher entry under Robolectric. It waits out the splash screen and
 * checks that the screen finishes and hands over to MainActivity with two videos listed, printing
 * a screenshot of the screen reached.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start, as the README runs it: launcher intent → splash screen → home, with a PNG of the screen reached.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.setUp();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    @Test
    public void launcherOpensHome() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof splashscreen);
        // Lets 2100 ms pass before asking for the activity the splash screen started; the
        // isFinishing check below relies on that wait.
        Host.idle(2100);
        Activity home = Host.next(splash);
        assertTrue(splash.isFinishing());
        Host.idle(500);
        System.out.println("reached: " + home.getClass().getSimpleName() + ", screen: " + Host.screenshot(home, "start"));
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(2, MainActivity.videos.size());
    }
}
