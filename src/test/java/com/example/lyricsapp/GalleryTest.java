/*
 * Robolectric tests for the photo picker over a set Pictures tree. Alpha holds seven photos with
 * rising modification times, Beta holds two with b0 the newest, and one folder is empty.
 * pickSixPhotos drives MyGallery through folder counts, selection toggling, the six-photo cap,
 * removal from the selected strip and the move to MyCreation1. folderAndImageQueries checks
 * AsyncGetImageBucket's queries directly. MyConstant.allselectedImage is cleared in setUp because
 * the selection lives in that static list across activities.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lyricsapp.AsyncFol.AsyncGetImageBucket;
import com.example.lyricsapp.ModelFol.BucketMod;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The device's image folders, picking exactly six photos.
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static final File PICTURES = new File("/sdcard/Pictures");

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.home();
        Host.deleteTree(PICTURES);
        // Each photo gets its own width and colour. Timestamps one minute apart make a6 the
        // newest, which sets the newest-first order checked later.
        for (int i = 0; i < 7; i++) {
            File file = new File(PICTURES, "Alpha/a" + i + ".jpg");
            Host.photo(file, 60 + i * 10, 80, Color.rgb(30 * i, 80, 160));
            file.setLastModified(1_700_000_000_000L + i * 60_000L);
        }
        Host.photo(new File(PICTURES, "Beta/b1.jpg"), 60, 120, Color.GREEN);
        // b0 gets a far later modification time than anything else, so it is newest in Beta.
        new File(Host.photo(new File(PICTURES, "Beta/b0.jpg"), 120, 60, Color.RED)).setLastModified(1_800_000_000_000L);
        // An empty folder holds no images, so two buckets are expected, not three.
        new File(PICTURES, "Empty").mkdirs();
        MyConstant.allselectedImage.clear();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /**
     * Idles first so the RecyclerView has laid out; findViewHolderForAdapterPosition returns null
     * for an item not laid out.
     */
    static View item(MyGallery gallery, int recycler, int position) {
        Host.idle(100);
        RecyclerView list = (RecyclerView) gallery.findViewById(recycler);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickSixPhotos() {
        final MyGallery gallery = Robolectric.buildActivity(MyGallery.class).setup().get();
        // Seven items means Alpha, the first folder, has finished loading its images in the
        // background.
        Host.waitFor(() -> ((RecyclerView) gallery.findViewById(R.id.recycleImage)).getAdapter() != null
                && ((RecyclerView) gallery.findViewById(R.id.recycleImage)).getAdapter().getItemCount() == 7, 10000);
        assertEquals("Alpha", ((TextView) item(gallery, R.id.recyclefolder, 0).findViewById(R.id.setfolder)).getText().toString());
        assertEquals("7", ((TextView) item(gallery, R.id.recyclefolder, 0).findViewById(R.id.settotals)).getText().toString());
        assertEquals("2", ((TextView) item(gallery, R.id.recyclefolder, 1).findViewById(R.id.settotals)).getText().toString());

        // One tap selects and shows the selected strip; a second tap deselects and hides it again.
        item(gallery, R.id.recycleImage, 0).performClick();
        ImageView check = (ImageView) item(gallery, R.id.recycleImage, 0).findViewById(R.id.checkbox);
        assertEquals(R.drawable.checkbox_selected, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.selina).getVisibility());
        item(gallery, R.id.recycleImage, 0).performClick();
        assertEquals(0, MyConstant.allselectedImage.size());
        assertEquals(View.GONE, gallery.findViewById(R.id.selina).getVisibility());

        // Of seven taps, the seventh is refused with a toast, leaving six selected.
        for (int i = 0; i < 7; i++) {
            item(gallery, R.id.recycleImage, i).performClick();
        }
        assertEquals("Select Only 6 Images", ShadowToast.getTextOfLatestToast());
        assertEquals(6, MyConstant.allselectedImage.size());
        // The close control on the first selected item removes it, leaving five.
        item(gallery, R.id.recycleselected, 0).findViewById(R.id.close).performClick();
        assertEquals(5, MyConstant.allselectedImage.size());

        item(gallery, R.id.recyclefolder, 1).performClick();
        Host.waitFor(() -> ((RecyclerView) gallery.findViewById(R.id.recycleImage)).getAdapter().getItemCount() == 2, 10000);
        // Next with five selected is refused; one more photo from Beta then makes six.
        gallery.findViewById(R.id.btnnext).performClick();
        assertEquals("You need to select 6 Images", ShadowToast.getTextOfLatestToast());
        item(gallery, R.id.recycleImage, 0).performClick();
        // The move to MyCreation1 waits on an interstitial that never loads; 6100 ms of idling
        // covers that wait.
        Host.adThatNeverLoads();
        gallery.findViewById(R.id.btnnext).performClick();
        Host.idle(6100);
        assertEquals(MyCreation1.class, Host.next(gallery).getClass());
    }

    @Test
    public void folderAndImageQueries() {
        // Expected: buckets in the order Alpha then Beta with no entry for the empty folder, and
        // images within a bucket newest first, a6 down to a0 and b0 before b1.
        ArrayList<BucketMod> buckets = AsyncGetImageBucket.getImageBuckets(RuntimeEnvironment.getApplication());
        assertEquals(2, buckets.size());
        assertEquals("Alpha", buckets.get(0).getName());
        assertEquals("Beta", buckets.get(1).getName());
        assertTrue(buckets.get(1).getPath().startsWith(new File(PICTURES, "Beta").getPath()));
        ArrayList<String> images = AsyncGetImageBucket.getImagesByBucket(RuntimeEnvironment.getApplication(), buckets.get(0).getId());
        assertEquals(7, images.size());
        assertEquals(new File(PICTURES, "Alpha/a6.jpg").getPath(), images.get(0));
        assertEquals(new File(PICTURES, "Alpha/a0.jpg").getPath(), images.get(6));
        assertEquals(Arrays.asList(new File(PICTURES, "Beta/b0.jpg").getPath(), new File(PICTURES, "Beta/b1.jpg").getPath()),
                AsyncGetImageBucket.getImagesByBucket(RuntimeEnvironment.getApplication(), buckets.get(1).getId()));
    }
}
