/*
 * A plain Dialog subclass that adds nothing to the base constructor.
 */
package com.example.lyricsapp.sticker;

import android.app.Dialog;
import android.content.Context;

public class BubbleInputDialog extends Dialog {

    public BubbleInputDialog(Context context) {
        super(context);
    }
}
