/*
 * Draws a bitmap scaled to fit and centred in the view, dims everything outside a crop frame, and
 * hands back the framed area at full resolution. fitImage computes the image rectangle and resets
 * the frame, so any size change or new bitmap puts the frame back to its default and drops the
 * user's crop. On ACTION_DOWN, onTouchEvent decides once whether the gesture resizes or moves the
 * frame. Any drag that does not start near the bottom-right corner moves the frame, wherever it
 * starts. Each move applies only the delta since the previous event, clamped so the frame stays
 * inside the image. getCroppedBitmap maps the frame back to bitmap pixels with the same scale.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// Shows a photo with a crop frame: drag inside the frame to move it, drag its bottom-right corner to resize it.
public class CropView extends View {

    /**
     * HANDLE is the half-width in pixels of the square touch zone around the frame's bottom-right
     * corner; MIN_SIZE is the smallest width and height a resize leaves.
     */
    static final float HANDLE = 40, MIN_SIZE = 40;
    Bitmap bitmap;
    /**
     * image is where the bitmap is drawn, in view coordinates; frame is the crop rectangle in the
     * same coordinates, kept inside image by the touch code.
     */
    RectF image = new RectF(), frame = new RectF();
    Paint paint = new Paint();
    float lastX, lastY;
    boolean resizing;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // the photo fitted into the view; the frame starts at its middle 80 %
    void fitImage() {
        // Both a bitmap and a laid-out size are needed, so whichever of setImageBitmap and
        // onSizeChanged comes second does the fit.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000x500 bitmap in a 400x400 view gives scale min(0.4, 0.8) = 0.4, w 400, h
        // 200, image (0,100,400,300), and after insetting by 40 and 20 the frame is
        // (40,120,360,280).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        frame.set(image);
        frame.inset(w / 10, h / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(120, 0, 0, 0));
        // Full-width bands above and below the frame, then side pieces only between frame top and
        // bottom, so no area is darkened twice.
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        canvas.drawCircle(frame.right, frame.bottom, HANDLE / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A resize needs the touch-down within HANDLE of the corner on both axes;
                // otherwise the whole gesture moves the frame.
                resizing = Math.abs(x - frame.right) < HANDLE && Math.abs(y - frame.bottom) < HANDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (resizing) {
                    // Left and top stay fixed; the right edge may not pass image.right, nor come
                    // closer than MIN_SIZE to the left edge, and the bottom edge is limited the
                    // same way.
                    frame.right = Math.max(frame.left + MIN_SIZE, Math.min(image.right, frame.right + dx));
                    frame.bottom = Math.max(frame.top + MIN_SIZE, Math.min(image.bottom, frame.bottom + dy));
                } else {
                    // The delta is clamped to the room left on each side; e.g. with frame.left 40
                    // and image.left 0, dx can go no lower than -40.
                    dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, dx));
                    dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
        }
        // Updated on every action, including DOWN, so the first MOVE measures from the touch-down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    // the part of the photo inside the frame, at the photo's own resolution
    public Bitmap getCroppedBitmap() {
        // image keeps the bitmap's aspect ratio, so one scale serves both axes; needs a bitmap and
        // a completed fit. With the example above: 1000/400 = 2.5, giving left 100, top 50, width
        // 800, height 400.
        float scale = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((frame.left - image.left) * scale));
        int top = Math.max(0, Math.round((frame.top - image.top) * scale));
        // The min keeps the rectangle inside the bitmap when rounding pushes it one pixel past the
        // edge.
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
