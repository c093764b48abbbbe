/*
 * Backs a list in which every row shows the same text, stext, each drawn in a different font
 * loaded from the app's assets under fontstyle/, with one row per entry of the font-name array.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StyleAdapter extends BaseAdapter {
    private Context mContext;
    private String[] title;
    Typeface custom_font;
    private ArrayList<String> image;
    LayoutInflater inflater = null;
	String stext;

    public StyleAdapter(Context c, String[] Type, String n) {
	mContext = c;
	title = Type;
	inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	stext = n;
    }

    @Override
    public int getCount() {
	return title.length;
    }

    @Override
    public Object getItem(int position) {
	// Returns the position itself rather than the font name at that position.
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View _v = convertView;

        // reuse the recycled row view when one is given
        if (_v == null) {
            _v = inflater.inflate(R.layout.list_text, null);
        }
        TextView tv = (TextView) _v.findViewById(R.id.mytxt);
        tv.setText(stext);
        try {
    	    // If the asset cannot be loaded, the exception is swallowed and the field keeps the
    	    // typeface loaded last, or null before any load, so the row is drawn in that one.
    	    custom_font = Typeface.createFromAsset(mContext.getAssets(),
    		    "fontstyle/" + title[position]);
    	} catch (Exception e) {
    	}
        tv.setTypeface(custom_font);
        return _v;
    }
}
