/*
 * Lets the user decorate one picked image with a soft-edged shade, effect overlays, text stickers
 * and picture stickers, then saves the framed result as a JPEG. onCreate chooses one of two layout
 * variants from a stored preference, shows the source bitmap and wires each toolbar button to its
 * own panel or dialog. Several button handlers share int toggle fields, so opening one panel
 * resets the others. Text and picked stickers both pass their bitmap through the static stickbit
 * field into addStickerView, and the Utilsa static fields carry the source and working bitmaps
 * between screens.
 */
package com.example.lyricsapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.lyricsapp.sticker.BubbleInputDialog;
import com.example.lyricsapp.sticker.BubbleTextView;
import com.example.lyricsapp.sticker.StickerView;
import com.example.lyricsapp.sticker.Utilsdata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Edits_Activity extends Activity {

    /**
     * Stickers in stacking order; onTop moves an entry to the end and onDeleteClick removes it.
     */
    ArrayList<View> sticker_Views = new ArrayList<>();
    /**
     * Every sticker ever added, walked when saving so that none stays in edit mode and its handles
     * are left out of the saved image.
     */
    ArrayList<Object> stickerss = new ArrayList<>();
    StickerAdapter adapter;
    ImageView backy,dones;
    ImageView shade,stickers,filters;
    RelativeLayout relmain,reclay;

    /**
     * The sticker now in edit mode; setCurrentEdit sets it whenever a sticker is added.
     */
    public StickerView mCurrentView;
    public int shd=0,s=0,ef=0,gl=0;
    ImageView texts;
    private BubbleTextView mCurrentEditTextView;
    private BubbleInputDialog mBubbleInputDialog;
    String[] stick;
    FrameLayout addframe;
    RecyclerView recyclesticker, recycleeffect;
    SeekBar shadeseek, alphaseek;
    int height, h, width, w;
    Bitmap mBit;
    RecyclerView.LayoutManager lm, lm2, lm3;
    ImageView tframelay;
    RecyclerView recyclegalre;
    ImageView efy;
    int fsize;
    SharedPreferences.Editor prefEditor;
    SharedPreferences size;
    int z1 = 100;

    SharedPreferences prefs;
    RelativeLayout mla;
    RelativeLayout savelay;
LinearLayout mls;
    TextView bit_txt;
    ImageView colorcodes;
    /**
     * Colour the AmbilWarna picker opens with.
     */
    int color = Color.parseColor("#000000");
    Drawable dbleDrawable;
    int flp = 0;
    int flp2 = 0;
    private long mLastClickTime = 0L;

    LinearLayout pf2;
    ImageView fimg;
    ProgressDialog dilong;
    ImageView im1;

    LinearLayout spraylay;
    ImageView ivSprayUndo, ivSprayRedo;
    String[] sprayslist;


    /**
     * Builds the screen. The layout variant is chosen before any listener is wired, because
     * addframe, savelay and im1 point at different views in each branch, and every later sticker,
     * shade and save step uses those references.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edits_);

        // KitKat alone gets a translucent status bar. From KitKat up the layout also extends under
        // the status bar. From Lollipop the translucent flag is cleared again and the bar colour
        // is made transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            splashscreen.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        dones=findViewById(R.id.dones);
        TextView txt=findViewById(R.id.title);
        Typeface ty=Typeface.createFromAsset(getAssets(),"fnt.ttf");
        txt.setTypeface(ty);
        backy = findViewById(R.id.back);
        tframelay = findViewById(R.id.tframelayout);
        recyclegalre = findViewById(R.id.glares);
        shade = findViewById(R.id.shade);
        shadeseek = findViewById(R.id.shadeseek);
        alphaseek = findViewById(R.id.alphaseek);
        efy = findViewById(R.id.efy);
        pf2 = findViewById(R.id.pf2);
        // Reads the mode string from the private "sp" preferences; any value other than "0"
        // selects the second layout.
        final String pf = get_STRING("", "0");



            if (pf.equals("0")) {

                addframe = findViewById(R.id.addframe);

                savelay = findViewById(R.id.savelay);
                im1 = findViewById(R.id.mim);
                RelativeLayout savelay2 = findViewById(R.id.savelay2);
                savelay2.setVisibility(View.GONE);
                pf2.setVisibility(View.VISIBLE);
                shade.setVisibility(View.VISIBLE);

                // Deferred with post because savelay has zero width and height until it is laid
                // out, and bitmapResize divides by the view size to fit the bitmap.
                savelay.post(new Runnable() {
                    @Override
                    public void run() {
                        mBit = bitmapResize(savelay, Utilsa.croppy);
                        im1.setImageBitmap(mBit);
                        Utilsa.tmp = mBit;
                        // Shrinks savelay to the exact bitmap size, centred, so the drawing cache
                        // taken on save holds only the image and its stickers.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBit.getWidth(), mBit.getHeight());
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        savelay.setLayoutParams(params);
                    }
                });

            } else {

                // Second variant: the unscaled source bitmap is shown and a blurred copy of it
                // becomes the savelay background once AsyncBlurHelper finishes.
                addframe = findViewById(R.id.addframe2);
                savelay = findViewById(R.id.savelay2);
                im1 = findViewById(R.id.mim2);


                pf2.setVisibility(View.VISIBLE);
                shade.setVisibility(View.VISIBLE);

                RelativeLayout savelay1 = findViewById(R.id.savelay);
                savelay1.setVisibility(View.GONE);


                // Utilsa.tmp stays the unblurred source, so each shade change starts over from it
                // instead of stacking blurs.
                mBit = Utilsa.croppy;
                Utilsa.tmp = mBit;
                im1.setImageBitmap(mBit);

                new AsyncBlurHelper(mBit).execute();

            }


        recyclesticker = findViewById(R.id.stick);

        recycleeffect = findViewById(R.id.sprays);

        texts = findViewById(R.id.texts);
        stickers = findViewById(R.id.sticks);
        filters = findViewById(R.id.filters);



        relmain = findViewById(R.id.relmain);
        reclay = findViewById(R.id.reclay);


        backy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Toolbar buttons scale from a 1080x1920 design. On a 720x1280 screen this gives
        // 720*150/1080 = 100 by 1280*130/1920 = 86 pixels.
        LinearLayout.LayoutParams bll = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels *150 / 1080, getResources().getDisplayMetrics().heightPixels *130 / 1920);
        bll.gravity = Gravity.CENTER;
        shade.setLayoutParams(bll);
        texts.setLayoutParams(bll);
        stickers.setLayoutParams(bll);
        filters.setLayoutParams(bll);


        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap shows the shade seekbar panel and clears the other panels' flags.
                // The next tap hides it again.
                if (shd == 0) {

                    recycleeffect.setVisibility(View.INVISIBLE);
                    shadeseek.setVisibility(View.VISIBLE);
                    recyclegalre.setVisibility(View.INVISIBLE);
                    recyclesticker.setVisibility(View.INVISIBLE);
                    alphaseek.setVisibility(View.INVISIBLE);
                    reclay.setVisibility(View.VISIBLE);
                    shd = 1;
                    s = 0;
                    ef = 0;
                    gl = 0;
                } else {
                    shadeseek.setVisibility(View.INVISIBLE);
                    reclay.setVisibility(View.INVISIBLE);
                    shd = 0;
                }
            }
        });

        shadeseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0 to 5 all use radius 1. Above that the radius jumps to 7 + progress,
                // so 6 gives 13 and 10 gives 17. sideBlurt insets the shape by the radius, so
                // larger values eat further into the edges.
                if (i > 5) {
                    sideBlurt(Utilsa.tmp, 7 + i);
                } else {
                    sideBlurt(Utilsa.tmp, 1);
                }



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        // Names of the files under assets/effect. The adapter and setfram both index into this
        // array; if listing fails it stays null.
        try {
            stick = getAssets().list("effect");
        } catch (IOException e) {
            e.printStackTrace();
        }
        adapter = new StickerAdapter(Edits_Activity.this, stick);

        recyclesticker.setAdapter(adapter);
        lm = new LinearLayoutManager(Edits_Activity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclesticker.setLayoutManager(lm);



        dones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // mCurrentView is set whenever a sticker is added, so the loop only runs when
                    // at least one sticker exists. Each sticker leaves edit mode before the
                    // snapshot is taken.
                    if (mCurrentView != null) {
                        for (int i = 0; i < stickerss.size(); i++) {
                            ((StickerView) stickerss.get(i)).setInEdit(false);
                        }
                    }

                    // The snapshot is savelay's drawing cache. In the first variant savelay was
                    // resized to the bitmap, so the JPEG has the same pixel size as the shown
                    // image.
                    savelay.setDrawingCacheEnabled(true);
                    savelay.buildDrawingCache();
                    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date dateobj = Calendar.getInstance().getTime();
                    Bitmap bmap = savelay.getDrawingCache();

                    // The file name is "Img_" plus a 14-digit yyyyMMddHHmmss stamp. Two saves
                    // within the same second share a name, and the older file is deleted first.
                    String napp = "Img_" + df.format(dateobj) + ".jpg";
                    File ap = new File("/sdcard/android");
                    ap.mkdirs();
                    final File sddd = new File(ap, napp);

                    if (sddd.exists()) {
                        sddd.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(sddd);
                        bmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                        Toast.makeText(Edits_Activity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        // Replaces the path stored at Utils.myCurrentPos with the new file, so the
                        // list that opened this screen now refers to the edited image.
                        MyConstant.allselectedImage.set(Utils.myCurrentPos, sddd.getPath());

                    } catch (Exception e) {
                        Toast.makeText(Edits_Activity.this, "Saved Failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(Edits_Activity.this, "Saved Failed", Toast.LENGTH_SHORT).show();

                }

                // Posted on every path, success or failure, so the activity always closes 500 ms
                // after the tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 500);

            }


        });


        // Any touch on the main layout puts the current sticker back into edit mode. Returning
        // false leaves the event free to reach the sticker views.
        relmain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(true);
                }
                return false;
            }
        });

        texts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] values = new String[]{"01.ttf", "02.ttf", "03.ttf", "04.TTF", "05.ttf", "06.ttf", "07.ttf", "08.ttf", "09.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf", "14.otf", "15.ttf"};

                // Opens a full-screen dialog for building a text sticker. The width and height
                // factors 1080/1080 and 1920/1920 reduce to the full screen size.
                final Dialog dialog = new Dialog(Edits_Activity.this, android.R.style.Theme_Black_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.getWindow().setLayout(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 1920 / 1920);
                dialog.setContentView(R.layout.sivraman_confirmation2);


                final ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);

                TextView title = (TextView) dialog.findViewById(R.id.title);
                final EditText edittext=dialog.findViewById(R.id.edit1);

                Typeface ty=Typeface.createFromAsset(getAssets(),"fnt.ttf");

                title.setTypeface(ty);
                edittext.setTypeface(ty);


                ImageView sbtn = (ImageView) dialog.findViewById(R.id.sbtn);
                LinearLayout mybox = (LinearLayout) dialog.findViewById(R.id.mybox);
                LinearLayout catchme = dialog.findViewById(R.id.catchme);
                LinearLayout boox = dialog.findViewById(R.id.boox);
                RelativeLayout tbox = dialog.findViewById(R.id.tbox);
                RelativeLayout mv = dialog.findViewById(R.id.mv);
                final TextView textView1 = dialog.findViewById(R.id.textView1);
                ImageView check = (ImageView) dialog.findViewById(R.id.check);
                 colorcodes = (ImageView) dialog.findViewById(R.id.colorcodes);

                bit_txt = (TextView) dialog.findViewById(R.id.bit_txt);



                LinearLayout sbox = (LinearLayout) dialog.findViewById(R.id.sbox);
                // Must run after colorcodes and bit_txt are found above, because displayColor
                // writes to both. Each dialog opens with text colour #213ed2 and the first font.
                Edits_Activity.this.displayColor(Color.parseColor("#213ed2"));
                Typeface tf = Typeface.createFromAsset(getAssets(), "fontstyle/" + values[0]);
                bit_txt.setTypeface(tf);

                // The preview shows "abc" until bit_txt holds real text.
                if (bit_txt.getText().toString().equals("")) {
                    textView1.setText("abc");
                } else {
                    textView1.setText(bit_txt.getText().toString());
                }
                textView1.setTypeface(tf);


                colorcodes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDialog(false);
                    }
                });


                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Empty text is refused. When text is present, the preview row is captured
                        // from its drawing cache as the sticker bitmap.
                        if (bit_txt.getText().toString().equals("")) {
                            Toast.makeText(Edits_Activity.this, "Please enter text to get sticker", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            catchme.setDrawingCacheEnabled(true);
                            catchme.buildDrawingCache();
                            Bitmap bmap = catchme.getDrawingCache();
                            // Scale hint 3 for text stickers; picked picture stickers use 6.
                            Utilsdata.scalet = 3;
                            stickbit = bmap;
                            addStickerView();

                        }

                    }
                });
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        hideSoftKeyboard(edittext);

                        alltext = edittext.getText().toString();
                        textView1.setText(alltext);
                        bit_txt.setText(alltext);
                        // Empty input still clears bit_txt, so the yes button keeps refusing.
                        // alltext and the preview fall back to "abc" so the font popup has
                        // something to render.
                        if (alltext.equals("")) {
                            alltext = "abc";
                            textView1.setText("abc");
                        }


                    }


                });
                // The font popup is anchored to the style box and previews every font with the
                // current alltext.
                sbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard(edittext);
                        more(Edits_Activity.this, sbox, textView1, alltext);
                    }
                });


                // Dialog parts use the same 1080x1920 proportional sizing as the toolbar. For
                // example, the text box is 998/1080 of the width by 598/1920 of the height.
                LinearLayout.LayoutParams thp1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 140 / 1080, getResources().getDisplayMetrics().heightPixels * 140 / 1920);
                thp1.gravity = Gravity.CENTER_VERTICAL;
                check.setLayoutParams(thp1);

                LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 908 / 1080, getResources().getDisplayMetrics().heightPixels * 158 / 1920);
                mybox.setLayoutParams(tmp);

                LinearLayout.LayoutParams tmp1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 908 / 1080, getResources().getDisplayMetrics().heightPixels * 158 / 1920);
                tmp1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                sbox.setLayoutParams(tmp1);

                LinearLayout.LayoutParams sbt = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 80 / 1080,getResources().getDisplayMetrics().heightPixels * 80 / 1920);
                sbt.gravity =Gravity.CENTER;
                sbtn.setLayoutParams(sbt);

                LinearLayout.LayoutParams tboxlp =new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 998 / 1080, getResources().getDisplayMetrics().heightPixels * 598 / 1920);
                tboxlp.gravity=Gravity.CENTER_HORIZONTAL;
                tbox.setLayoutParams(tboxlp);

                dialog.show();

            }
        });


        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iii= new Intent(Edits_Activity.this, Stickergroup.class);
                // Request code 169 is matched in onActivityResult, which reads the chosen bitmap
                // from Utilsa.pickedSticker.
                startActivityForResult(iii,169);



            }
        });

        // Set before the listener is attached, so this starting value fires no callback.
        alphaseek.setProgress(255);

        alphaseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // The seekbar progress goes straight to the overlay's image alpha, whose range is
                // 0 (clear) to 255 (opaque).
                efy.setAlpha(i);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        filters.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the effects panel: the effect list and its opacity seekbar are shown
                // together, and the shade and other flags are reset.
                if (s == 0) {

                    recycleeffect.setVisibility(View.INVISIBLE);
                    shadeseek.setVisibility(View.INVISIBLE);
                    recyclegalre.setVisibility(View.INVISIBLE);
                    recyclesticker.setVisibility(View.VISIBLE);
                    reclay.setVisibility(View.VISIBLE);
                    alphaseek.setVisibility(View.VISIBLE);
                    s = 1;
                    shd = 0;
                    ef = 0;
                    gl = 0;
                } else {
                    recyclesticker.setVisibility(View.INVISIBLE);
                    reclay.setVisibility(View.INVISIBLE);
                    alphaseek.setVisibility(View.INVISIBLE);
                    s = 0;
                }
            }
        });


    }


    /**
     * Applies a RenderScript Gaussian blur and returns the blurred bitmap, or null for a null
     * input.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Bitmap image) {
        if (null == image)
            return null;
        // The output allocation is bound to this bitmap, and copyTo writes the blurred pixels back
        // into it.
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(Edits_Activity.this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // 25 is the largest radius ScriptIntrinsicBlur accepts. U8_4 expects four 8-bit channels
        // per pixel.
        theIntrinsic.setRadius(25f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the RenderScript context are released after every call,
        // so each blur builds its own context from scratch.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Returns the string stored under keyValue in the private "sp" preferences, or deafultValue
     * when none is stored.
     */
    public String get_STRING(String keyValue, String deafultValue) {
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        return sp.getString(keyValue, deafultValue);
    }


    /**
     * Static, so the last entered text outlives the dialog and this activity. It starts as "abc".
     */
    static String alltext = "abc";

    /**
     * Adds a sticker only when the picker at request 169 returned RESULT_OK and left a bitmap in
     * Utilsa.pickedSticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 169) {
            if (resultCode == RESULT_OK) {

                if (Utilsa.pickedSticker != null) {

                    Utilsdata.scalet = 6;
                    stickbit = Utilsa.pickedSticker;
                    // Cleared so the same bitmap is not added again by a later result.
                    Utilsa.pickedSticker = null;
                    addStickerView();

                }

            }

        }


    }


    /**
     * Draws a rectangle inset by radius on every side with a blur mask. This gives an opaque
     * centre whose edges fade out over roughly the radius. The source is then composited only
     * where that mask has alpha, and the result is shown in im1.
     */
    @SuppressLint("NewApi")
    public void sideBlurt(Bitmap b, int radius) {
        // Same size and config as the source, so the mask and the image line up pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(
                b.getWidth(), b.getHeight(), b.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();
        path.moveTo(radius, radius);
        path.lineTo(canvas.getWidth() - radius, radius);
        path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        path.lineTo(radius, canvas.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();

        canvas.drawPath(path, paint);

        // keep only the image pixels that fall inside the blurred-edge shape
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, 0, 0, paint);

        Glide.with(Edits_Activity.this).load(bitmap).into(im1);

    }


    /**
     * Opens the colour picker. OK recolours the swatch and the text; Cancel changes nothing.
     */
    void openDialog(boolean supportsAlpha) {


        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                displayColor(color);
            }
        });

        dialog.show();
    }

    /**
     * Both back and the back icon end here: after the default handling, MyCreation1 is started and
     * this activity is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Edits_Activity.this, MyCreation1.class));
        finish();
    }

    /**
     * Sets the colour of the swatch and the sticker text. colorcodes must hold a GradientDrawable,
     * because the cast fails on any other drawable. Both views come from the text dialog that
     * opened most recently.
     */
    void displayColor(int color) {
        GradientDrawable shape = (GradientDrawable) colorcodes.getDrawable();

        shape.setColor(color);
        colorcodes.setImageDrawable(shape);
        bit_txt.setTextColor(color);

    }


    /**
     * Shows a popup list of fonts below the style box. Picking one applies it to bit_txt and the
     * preview, resets the preview text to test and closes the popup.
     */
    public void more(final Context context, View mainView, final TextView text, final String test) {

        View croller = LayoutInflater.from(context).inflate(R.layout.stylepopup, null, false);
        final RelativePopupWindow popupWindow = new RelativePopupWindow(croller);
        popupWindow.setContentView(croller);

        // On a 1080x1920 screen the popup is 908 by 1050 pixels, and it scales in proportion
        // elsewhere.
        int temp = context.getResources().getDisplayMetrics().heightPixels;
        int height = (temp * 1050) / 1920;

        int w1 = context.getResources().getDisplayMetrics().widthPixels;
        int rwidth = (w1 * 908) / 1080;
        popupWindow.setWidth(rwidth);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showOnAnchor(mainView, 2, 0);

        final ListView listView = croller.findViewById(R.id.liststyle);

        LinearLayout llpop = croller.findViewById(R.id.mpops);

        values = new String[]{"01.ttf", "02.ttf", "03.ttf", "04.TTF", "05.ttf", "06.ttf", "07.ttf", "08.ttf", "09.ttf", "10.ttf", "11.ttf", "12.ttf", "13.ttf", "14.otf", "15.ttf"};
        int ww = context.getResources().getDisplayMetrics().widthPixels;
        int ww1 = (ww * 908) / 1080;
        int hh = context.getResources().getDisplayMetrics().heightPixels;
        int hh1 = (hh * 1050) / 1920;
        LinearLayout.LayoutParams tmp3 = new LinearLayout.LayoutParams(ww1, hh1);
        tmp3.gravity = Gravity.CENTER;
        llpop.setLayoutParams(tmp3);
        // The adapter lists the file names under assets/fontstyle and renders each with test. If
        // listing throws, the list stays empty.
        try {
            fontlist = getAssets().list("fontstyle");
            listView.setAdapter(new StyleAdapter(Edits_Activity.this, fontlist, test));
        } catch (IOException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row index is looked up in values, not in fontlist. Both must name
                // the same fonts in the same order, and the list can have at most 15 rows.
                Typeface tf = Typeface.createFromAsset(getAssets(), "fontstyle/" + values[i]);
                bit_txt.setTypeface(tf);
                text.setText(test);
                text.setTypeface(tf);
                popupWindow.dismiss();

            }
        });
    }




    String[] fontlist;
    String[] glabra;
    String[] effecting;
    /**
     * Font file names under assets/fontstyle. The text dialog keeps its own copy, and more refills
     * this field before each use.
     */
    String[] values;

    /**
     * Closes the soft keyboard attached to the window that holds v.
     */
    public void hideSoftKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Wraps the static stickbit in a new full-frame StickerView, adds it on top of addframe,
     * records it in both lists and makes it the one being edited. Callers must set stickbit first.
     */
    private void addStickerView() {
        final StickerView stickerView = new StickerView(Edits_Activity.this);
        stickerView.setBitmap(stickbit);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Only sticker_Views and the frame drop the view; stickerss still holds it, so the
                // save loop also turns edit mode off on deleted stickers.
                sticker_Views.remove(stickerView);
                addframe.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView1) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // mCurrentView is never null here, because setCurrentEdit ran when this sticker
                // was added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView1) {
                // Moves the sticker to the end of sticker_Views unless it is already last. Only
                // the list order changes; the child order in addframe stays the same.
                int position = sticker_Views.indexOf(stickerView1);
                if (position == sticker_Views.size() - 1) {
                    return;
                }
                View stickerView2 = sticker_Views.remove(position);
                sticker_Views.add(sticker_Views.size(), stickerView2);


            }
        });
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

        // Added last, so the new sticker draws above earlier stickers and the image.
        addframe.addView(stickerView, layoutParams);
        sticker_Views.add(stickerView);
        stickerss.add(stickerView);
        setCurrentEdit(stickerView);
    }


    /**
     * Scales bitmap to the largest size that fits inside view while keeping the aspect ratio. It
     * uses integer math, so results round down.
     */
    public Bitmap bitmapResize(View view, Bitmap bitmap) {
        int s_Width = view.getWidth();
        int s_Height = view.getHeight();
        int b_Width = bitmap.getWidth();
        int b_Height = bitmap.getHeight();
        int sp_Width, sp_Height;
        // Portrait bitmaps fit height first. In a 1000x800 view, 600x1200 becomes 400x800. In a
        // 500x800 view, 900x1000 first becomes 720x800; 720 is wider than 500, so it drops to
        // 500x555.
        if (b_Width < b_Height) {
            sp_Width = (b_Width * s_Height) / b_Height;
            sp_Height = s_Height;
            if (sp_Width > s_Width) {
                sp_Height = (sp_Height * s_Width) / sp_Width;
                sp_Width = s_Width;
            }
        } else {
            // Landscape and square bitmaps fit width first. In a 1000x800 view, 2000x1000 becomes
            // 1000x500, and height is clamped the same way if it overflows.
            sp_Height = (b_Height * s_Width) / b_Width;
            sp_Width = s_Width;
            if (sp_Height > s_Height) {
                sp_Width = (sp_Width * s_Height) / sp_Height;
                sp_Height = s_Height;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, sp_Width, sp_Height, true);
    }

    /**
     * Takes edit mode away from the previous sticker and text bubble before handing it to
     * stickerView.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }

        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Static bitmap holding the next sticker; the text dialog and onActivityResult set it just
     * before addStickerView.
     */
    public static Bitmap stickbit;


    /**
     * Loads the effect asset at index p of stick into the efy overlay, whose opacity alphaseek
     * controls. p must be a valid index into stick.
     */
    public void setfram(int p) {


        Glide.with(Edits_Activity.this).load("file:///android_asset/effect/" + stick[p]).into(efy);

    }

    /**
     * Blurs a bitmap off the main thread and sets the result as the savelay background. A modal
     * progress dialog blocks input until it is done.
     */
    class AsyncBlurHelper extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog = new ProgressDialog(Edits_Activity.this);
        Bitmap bitmap3;
        Drawable d3;

        public AsyncBlurHelper(Bitmap bitmap) {
            this.bitmap3 = bitmap;
        }

        /**
         * Runs on the main thread before the blur. Because the dialog cannot be cancelled, it
         * stays up until onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Runs on a worker thread. It only builds the drawable and does not touch any views.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        @SuppressLint("NewApi")
        protected Void doInBackground(Void... v) {
            Bitmap bluredbitmap = blur(bitmap3);
            d3 = new BitmapDrawable(getResources(), bluredbitmap);
            return null;

        }



        /**
         * Back on the main thread: dismisses the dialog if it is still showing, then applies the
         * blurred drawable behind the image.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            savelay.setBackground(d3);
        }
    }
}
