/*
 * Shows a popup positioned relative to an anchor view, with separate vertical and horizontal
 * placement codes plus extra pixel offsets. The two shorter overloads fill in zero offsets and
 * clipping on, then delegate to the full method. That method measures the content view, turns the
 * placement codes into x/y offsets, and opens the popup either as a drop-down or at an absolute
 * window location.
 */
package com.example.lyricsapp;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(final View v) {
        super(v);
    }

    public void showOnAnchor(@NonNull View anchor, int vert, int horiz) {
        showOnAnchor(anchor, vert, horiz, 0, 0);
    }

    public void showOnAnchor(@NonNull View anchor, int vert, int horiz, int x, int y) {
        showOnAnchor(anchor, vert, horiz, x, y, true);
    }

    public void showOnAnchor(@NonNull View anchor, int vert, int horiz, int x, int y, boolean enableClipToScreen) {
        setClippingEnabled(enableClipToScreen);
        final View contentView = getContentView();

        // The content must be measured before showing so its real size can feed the centering and
        // edge-alignment math below.
        contentView.measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));

        // real popup width/height
        int pWidth = contentView.getMeasuredWidth();
        int pHeight = contentView.getMeasuredHeight();

        // Without clipping, showAtLocation takes window coordinates, so the anchor's bottom-left
        // corner is added here. Both modes then start from the same point, and the offsets below
        // work the same way.
        if (!enableClipToScreen) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            x += location[0];
            y += location[1] + anchor.getHeight();  // take anchor element position into account when no clipping is requested
        }


        // vertical placement relative to the anchor
        switch (vert) {
            // Offsets are measured from the anchor's bottom. Example for code 0 with anchor height
            // 100 and popup height 60: y -= 30 + 50, giving -80, so the popup's center sits at the
            // anchor's center. Code 1 places it fully above, 3 aligns top edges, 4 aligns bottom
            // edges, and any other value leaves it just below.
            case 0:
                y -= pHeight / 2 + anchor.getHeight() / 2;
                break;
            case 1:
                y -= anchor.getHeight() + pHeight;
                break;
            case 3:
                y -= anchor.getHeight();
                break;
            case 4:
                y -= pHeight;
                break;
        }


        // horizontal placement relative to the anchor
        switch (horiz) {
            // Offsets are measured from the anchor's left edge. Code 0 centers horizontally, 1
            // puts the popup fully to the left, 2 fully to the right, 4 aligns right edges, and
            // any other value aligns left edges.
            case 0:
                x += anchor.getWidth() / 2 - pWidth / 2;
                break;
            case 1:
                x -= pWidth;
                break;
            case 2:
                x += anchor.getWidth();
                break;
            case 4:
                x -= pWidth - anchor.getWidth();
                break;
        }

        if (enableClipToScreen) {
            PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }

    }

    private static int makeDropDownMeasureSpec(int measureSpec) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), getDropDownMeasureSpecMode(measureSpec));
    }

    /**
     * WRAP_CONTENT measures the content at its natural size, and any other value is measured as an
     * exact size.
     */
    private static int getDropDownMeasureSpecMode(int measureSpec) {
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.UNSPECIFIED;
        } else {
            return View.MeasureSpec.EXACTLY;
        }
    }
}
