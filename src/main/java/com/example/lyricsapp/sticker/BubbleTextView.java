/*
 * A view that only records an edit flag and redraws when it is set; it adds no drawing of its own.
 */
package com.example.lyricsapp.sticker;

import android.content.Context;
import android.view.View;

public class BubbleTextView extends View {

    boolean inEdit;

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }
}
