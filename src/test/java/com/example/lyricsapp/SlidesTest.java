/*
 * Tests how MyCreation1 turns six selected photos into the slide files /sdcard/.andy/d0..d5.jpg,
 * and how it fits a photo into a view. selectSixPhotos writes six photos of different shapes and
 * plain colours and fills MyConstant.allselectedImage. renderSlides, which PreviewTest also uses,
 * clicks done and waits until an activity has been started.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The six photos in a grid, rendered as slides d0..d5.jpg over their blurred copies.
@RunWith(RobolectricTestRunner.class)
public class SlidesTest {

    /**
     * Width and height of the six photos: landscape, portrait, very wide, very tall, square and
     * 4:3, so the fitting is tried on each shape.
     */
    static final int[][] SIZES = {{400, 300}, {300, 400}, {800, 200}, {200, 800}, {500, 500}, {640, 480}};

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.home();
        selectSixPhotos();
    }

    static void selectSixPhotos() throws Exception {
        Host.deleteTree(new File("/sdcard/Pictures/Six"));
        MyConstant.allselectedImage.clear();
        for (int i = 0; i < 6; i++) {
            // Photo i gets the colour rgb(40i, 200 - 30i, 90); for example, photo 5 is (200, 50,
            // 90), so no two photos share a colour.
            MyConstant.allselectedImage.add(Host.photo(new File("/sdcard/Pictures/Six/p" + i + ".jpg"),
                    SIZES[i][0], SIZES[i][1], Color.rgb(40 * i, 200 - 30 * i, 90)));
        }
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    // renders the six slides through MyCreation1's done, and returns the activity
    static MyCreation1 renderSlides() {
        // The slide folder is removed first, so the files checked afterwards can only come from
        // this render.
        Host.deleteTree(new File("/sdcard/.andy"));
        final MyCreation1 creation = Robolectric.buildActivity(MyCreation1.class).setup().get();
        assertEquals(6, ((GridView) creation.findViewById(R.id.selgrid)).getAdapter().getCount());
        creation.findViewById(R.id.dones).performClick();
        // Done shows a "Saving..." progress dialog; the wait for the started activity is allowed
        // up to 60000.
        assertEquals("Saving...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Host.waitFor(() -> shadowOf(creation).peekNextStartedActivity() != null, 60000);
        return creation;
    }

    @Test
    public void sixSlidesThenPreview() {
        Host.adThatNeverLoads();
        MyCreation1 creation = renderSlides();
        assertEquals(AnimationActivity.class.getName(), shadowOf(creation).getNextStartedActivity().getComponent().getClassName());
        View frame = creation.findViewById(R.id.savelaycap);
        for (int i = 0; i < 6; i++) {
            Bitmap slide = BitmapFactory.decodeFile("/sdcard/.andy/d" + i + ".jpg");
            // Each slide must match the size of the savelaycap frame. Its centre pixel must be
            // high in red and green and must differ from the pixel 3/8 of the height above the
            // centre.
            assertEquals(frame.getWidth(), slide.getWidth());
            assertEquals(frame.getHeight(), slide.getHeight());
            int centre = slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2);
            assertTrue(Color.red(centre) > 200 && Color.green(centre) > 200);
            assertNotEquals(centre, slide.getPixel(slide.getWidth() / 2, slide.getHeight() / 2 - slide.getHeight() * 3 / 8));
        }
    }

    @Test
    public void bitmapResizeFitsWideAndTallPhotos() {
        MyCreation1 creation = Robolectric.buildActivity(MyCreation1.class).setup().get();
        View box = new View(creation);
        // The box is 240x320, and each photo is scaled to fit inside it with its ratio kept. For
        // example, 800x200 becomes width 240 and height 240*200/800 = 60, and 200x800 becomes
        // height 320 and width 80. The 300x400 photo has the box's ratio, so it fills the box.
        box.layout(0, 0, 240, 320);
        int[][] expected = {{240, 180}, {240, 320}, {240, 60}, {80, 320}, {240, 240}, {240, 180}};
        for (int i = 0; i < 6; i++) {
            Bitmap fitted = creation.bitmapResize(box, Bitmap.createBitmap(SIZES[i][0], SIZES[i][1], Bitmap.Config.ARGB_8888));
            assertEquals(expected[i][0], fitted.getWidth());
            assertEquals(expected[i][1], fitted.getHeight());
        }
    }
}
