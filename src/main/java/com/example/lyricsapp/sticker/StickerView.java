/*
 * Sizes and places the sticker lazily. bounds() works the rectangle out on the first draw or touch
 * once the view has a width, using the divisor copied from Utilsdata when the bitmap was set, and
 * each new bitmap clears it. Touches go to OperationListener. A tap on the delete circle in edit
 * mode calls onDeleteClick. A touch-down inside the sticker calls onEdit and starts a drag. A
 * touch-down elsewhere returns false, so the gesture can reach views beneath. A listener must be
 * set before the first touch.
 */
package com.example.lyricsapp.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

// One sticker bitmap over the photo: drag it to move it; in edit, a frame and a delete control (top left) show.
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Radius in pixels of the delete circle, which is drawn and hit-tested at the top-left corner
     * of bounds.
     */
    static final float DELETE_RADIUS = 14;
    Bitmap bitmap;
    int scalet;
    RectF bounds;
    boolean inEdit, dragging;
    float lastX, lastY;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clamped to at least 1, so a zero or negative value cannot give an infinite or negative
        // width; it is read only here, so later changes to Utilsdata do not resize this sticker.
        scalet = Math.max(1, Utilsdata.scalet);
        // Makes bounds() size and centre the sticker again for the new bitmap.
        bounds = null;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // placed at the centre, 1/scalet of the view's width wide, once the view has a size
    RectF bounds() {
        // Stays null until the view is laid out, so draws and touches before then do nothing.
        if (bounds == null && getWidth() > 0) {
            float w = (float) getWidth() / scalet;
            // Example: view width 600 and scalet 3 give w 200, and a 400x200 bitmap gives h 100,
            // centred in the view.
            float h = w * bitmap.getHeight() / bitmap.getWidth();
            bounds = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bounds() == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bounds, paint);
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bounds, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.left, bounds.top, DELETE_RADIUS, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || bounds() == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the inside test and only in edit mode, so a quarter of the circle
                // lying inside bounds still deletes rather than drags.
                if (inEdit && Math.hypot(x - bounds.left, y - bounds.top) <= DELETE_RADIUS) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered to this view.
                    return false;
                }
                dragging = true;
                operationListener.onEdit(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the delta since the last event with no clamping, so the sticker can
                    // be dragged partly or fully off the view.
                    bounds.offset(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            // UP, CANCEL and any other action end the drag.
            default:
                dragging = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
