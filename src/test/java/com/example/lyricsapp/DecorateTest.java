/*
 * Robolectric tests for the crop-and-decorate flow and for two custom views. cropDecorateAndSave
 * drives one photo from MyCreation1 through CroppyActivity and Edits_Activity. It checks results
 * through rendered pixels, static fields and toasts, then feeds the result back to MyCreation1.
 * The other two tests build a CropView and a StickerView directly and check crop sizes and touch
 * handling with synthetic drags. setUp leaves the app on the home screen with six photos selected,
 * which the flow test relies on.
 */
package com.example.lyricsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.lyricsapp.sticker.StickerView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Crop a photo, decorate it (edge blur, frame, text and image stickers) and save it in its place.
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.home();
        SlidesTest.selectSixPhotos();
    }

    @After
    public void tearDown() {
        Host.tearDown();
    }

    /**
     * Sends down, one move by (dx, dy) and up at the moved point, 10 ms apart. With dx and dy at 0
     * a call acts as a tap, otherwise as a drag.
     */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Renders the view into a fresh ARGB bitmap of its current size, so the view must be laid out
     * first; a zero width or height makes createBitmap throw.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Glide loads asynchronously, so this pumps the looper until the view shows a drawable other
     * than before, failing after 10 s. Passing null waits for any drawable.
     */
    static Drawable imageAfterGlide(final ImageView view, final Drawable before) {
        Host.waitFor(() -> view.getDrawable() != null && view.getDrawable() != before, 10000);
        return view.getDrawable();
    }

    @Test
    public void cropDecorateAndSave() {
        MyCreation1 creation = Robolectric.buildActivity(MyCreation1.class).setup().get();
        GridView grid = (GridView) creation.findViewById(R.id.selgrid);
        // The next screen change waits on an interstitial that never loads; the 5600 ms idle gives
        // that step time to end before the started activity is read.
        Host.adThatNeverLoads();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.photo).performClick();
        Host.idle(5600);
        // The crop request's intent is kept so that a result can be delivered back to MyCreation1
        // at the end.
        Intent cropIntent = shadowOf(creation).peekNextStartedActivityForResult().intent;
        assertEquals(123, shadowOf(creation).peekNextStartedActivityForResult().requestCode);
        CroppyActivity croppy = Host.next(creation);
        Host.idle(100);
        CropView cropView = (CropView) croppy.findViewById(R.id.cropview);
        // The centre is white because Host.photo draws a white disc in the middle of each photo.
        assertTrue(drawn(cropView).getPixel(cropView.getWidth() / 2, cropView.getHeight() / 2) == Color.WHITE);
        drag(cropView, cropView.getWidth() / 2f, cropView.getHeight() / 2f, 5, 5);
        croppy.findViewById(R.id.cropdone).performClick();
        // The crop is read from the static field CroppyActivity writes before it starts the
        // editor.
        assertEquals(640, Utilsa.croppy.getWidth());
        assertEquals(160, Utilsa.croppy.getHeight());
        Intent editIntent = shadowOf(croppy).peekNextStartedActivity();
        // Without this flag Edits_Activity's result would not reach MyCreation1's request 123.
        assertTrue((editIntent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Edits_Activity edits = Host.next(croppy);
        Host.idle(200);
        ImageView photo = (ImageView) edits.findViewById(R.id.mim);
        View savelay = edits.findViewById(R.id.savelay);
        // The saved file's width is later checked against this same save-area width.
        assertEquals(Utilsa.tmp.getWidth(), savelay.getWidth());

        // edge blur: the corners fade while the middle stays
        edits.findViewById(R.id.shade).performClick();
        ((SeekBar) edits.findViewById(R.id.shadeseek)).setProgress(20);
        // The blurred image arrives through Glide, so the test waits for the drawable to change
        // before it samples pixels.
        Drawable blurred = imageAfterGlide(photo, photo.getDrawable());
        Host.idle(200);
        Bitmap edited = drawn(photo);
        // Alpha under 40 at (1, 1) against over 120 at the centre measures the fade.
        assertTrue(Color.alpha(edited.getPixel(1, 1)) < 40);
        assertTrue(Color.alpha(edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2)) > 120);

        // a frame overlay and its opacity
        edits.findViewById(R.id.filters).performClick();
        RecyclerView frames = (RecyclerView) edits.findViewById(R.id.stick);
        Host.idle(100);
        // Position 1 picks a frame. The overlay loads through Glide, hence the wait for any
        // drawable.
        frames.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImageView overlay = (ImageView) edits.findViewById(R.id.efy);
        imageAfterGlide(overlay, null);
        ((SeekBar) edits.findViewById(R.id.alphaseek)).setProgress(100);
        // Progress 100 on the alpha bar must give the overlay an image alpha of exactly 100.
        assertEquals(100, overlay.getImageAlpha());

        // a text sticker: empty text is refused; then a text, a font and a colour
        ViewGroup stickers = (ViewGroup) edits.findViewById(R.id.addframe);
        edits.findViewById(R.id.texts).performClick();
        Dialog textDialog = ShadowDialog.getLatestDialog();
        textDialog.findViewById(R.id.yes).performClick();
        // Yes with an empty field must only toast; the dialog stays in use below for the real
        // text.
        assertEquals("Please enter text to get sticker", ShadowToast.getTextOfLatestToast());
        ((EditText) textDialog.findViewById(R.id.edit1)).setText("Hello");
        textDialog.findViewById(R.id.check).performClick();
        textDialog.findViewById(R.id.sbox).performClick();
        // The font list lives in a popup window, found through the application shadow rather than
        // through the dialog.
        ListView fonts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.liststyle);
        TextView text = (TextView) textDialog.findViewById(R.id.bit_txt);
        android.graphics.Typeface before = text.getTypeface();
        fonts.performItemClick(fonts.getAdapter().getView(2, null, fonts), 2, 2);
        // Comparing with the saved typeface checks for a change without depending on any
        // particular font.
        assertNotEquals(before, text.getTypeface());
        textDialog.findViewById(R.id.colorcodes).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(50);
        // Accepting the colour picker unchanged is expected to give black text.
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        textDialog.findViewById(R.id.yes).performClick();
        assertFalse(textDialog.isShowing());
        // The text sticker becomes the first child of the sticker frame.
        assertEquals(1, stickers.getChildCount());

        // an image sticker from the second category
        edits.findViewById(R.id.sticks).performClick();
        // Kept so the picker's result can be handed back by hand with receiveResult below.
        Intent stickerIntent = shadowOf(edits).peekNextStartedActivityForResult().intent;
        Stickergroup group = Host.next(edits);
        group.findViewById(R.id.Kids).performClick();
        GridView stickerGrid = (GridView) group.findViewById(R.id.gridView1);
        stickerGrid.getAdapter().getView(1, null, stickerGrid).findViewById(R.id.img1).performClick();
        // Tapping a sticker closes the picker; the image sticker appears only once the result is
        // delivered.
        assertTrue(group.isFinishing());
        shadowOf(edits).receiveResult(stickerIntent, Activity.RESULT_OK, null);
        assertEquals(2, stickers.getChildCount());
        Host.idle(100);

        // move the image sticker, then delete it with its delete control (top left of the sticker)
        StickerView image = (StickerView) stickers.getChildAt(1);
        Bitmap unmoved = drawn(image);
        drag(image, image.getWidth() / 2f, image.getHeight() / 2f, 30, 20);
        // The move is checked by comparing renders before and after, not view bounds.
        assertFalse(unmoved.sameAs(drawn(image)));
        // With scalet 6 the image sticker starts as a square of side width/6 centred in the view.
        // After the (30, 20) move its top-left corner, where the delete control sits, is at
        // ((w−side)/2+30, (h−side)/2+20). For a 600-pixel-wide view, side is 100 and x is 280.
        float side = image.getWidth() / 6f;
        drag(image, (image.getWidth() - side) / 2 + 30, (image.getHeight() - side) / 2 + 20, 0, 0);
        assertEquals(1, stickers.getChildCount());

        // save: the edited photo replaces the third one
        edits.findViewById(R.id.dones).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        String saved = MyConstant.allselectedImage.get(2);
        // The file path is /sdcard/android/Img_, then 14 digits, then .jpg. It replaces index 2 of
        // the shared selection.
        assertTrue(saved.matches("/sdcard/android/Img_\\d{14}\\.jpg"));
        Bitmap file = BitmapFactory.decodeFile(saved);
        assertEquals(savelay.getWidth(), file.getWidth());
        // The 600 ms idle lets Edits_Activity finish after saving.
        Host.idle(600);
        assertTrue(edits.isFinishing());
        // Even with a cancelled result, the grid must show the saved path at position 2.
        shadowOf(creation).receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertEquals(saved, grid.getAdapter().getItem(2));
    }

    @Test
    public void cropFrameResizesWithinThePhoto() {
        CropView view = new CropView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 300);
        // A 400×300 photo in a 300×300 view shows at scale 0.75, so the initial 320×240 crop spans
        // (30, 60)–(270, 240) in view pixels. Dragging that bottom-right corner by (−60, −45) is
        // −80, −60 in photo pixels, giving 240×180. The oversized second drag from the new corner
        // (210, 195) is held at 360×270.
        view.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        assertEquals(320, view.getCroppedBitmap().getWidth());
        assertEquals(240, view.getCroppedBitmap().getHeight());
        drag(view, 270, 240, -60, -45);
        assertEquals(240, view.getCroppedBitmap().getWidth());
        assertEquals(180, view.getCroppedBitmap().getHeight());
        drag(view, 210, 195, 500, 500);
        assertEquals(360, view.getCroppedBitmap().getWidth());
        assertEquals(270, view.getCroppedBitmap().getHeight());
    }

    @Test
    public void stickerDeletesOnlyFromItsControlInEdit() {
        // One-element arrays serve as counters the anonymous listener can change.
        final int[] deleted = {0}, edited = {0};
        StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
        sticker.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() {
                deleted[0]++;
            }

            public void onEdit(StickerView stickerView) {
                edited[0]++;
            }

            public void onTop(StickerView stickerView) {
            }
        });
        // scalet 6 makes the 60×60 bitmap start 300/6 = 50 pixels square and centred, so its
        // top-left corner, the delete control, is at (125, 125).
        com.example.lyricsapp.sticker.Utilsdata.scalet = 6;
        sticker.setBitmap(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        sticker.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        // A touch at (10, 10) misses the sticker, so the view declines the event.
        assertFalse(sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // Outside edit mode a tap on the control counts as an edit, not a delete; after
        // setInEdit(true) the same tap deletes.
        drag(sticker, 125, 125, 0, 0);
        assertEquals(0, deleted[0]);
        assertEquals(1, edited[0]);
        sticker.setInEdit(true);
        drag(sticker, 125, 125, 0, 0);
        assertEquals(1, deleted[0]);
    }
}
