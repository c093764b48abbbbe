/*
 * Binds a list of video file paths to grid rows and wires each row's play, share and delete
 * buttons. getView inflates or reuses a row, sizes its views in proportion to the screen, then
 * loads the thumbnail from the path with Glide. Play opens VideoPreview with the path, share sends
 * it through a system chooser, and delete asks for confirmation before removing the file and
 * reopening MyCreation. Each handler reads allist at the row's position. Two helpers extract a
 * single frame with MediaMetadataRetriever, and the LoadImage task calls the seconds-based one off
 * the UI thread and shows the frame afterwards.
 */
package com.example.lyricsapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Adapter_Module_List extends ArrayAdapter<String>
{
    Context context;
    ArrayList<String> allist = new ArrayList<String>();
    int id;
    Dialog dialog;


    public  Adapter_Module_List( Context context, int resource,  ArrayList<String> objects)
    {
        super(context, resource, objects);
        this.context=context;
        // allist is the same list handed to the superclass, so the adapter's count and the
        // handlers' allist.get(position) lookups refer to the same entries.
        this.allist=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows skip inflation. Inflating with a null parent means the row root's XML
        // layout parameters are not applied.
        if (convertView==null)
        {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView =vi.inflate(R.layout.grid_ad, null);
        }

        final TextView txt1 = (TextView) convertView.findViewById(R.id.txt1);
        final TextView txt2 = (TextView) convertView.findViewById(R.id.txt2);
        final TextView txt3 = (TextView) convertView.findViewById(R.id.txt3);

        // The font asset is loaded and applied every time a row is bound, so recycled rows always
        // get the same typeface.
        Typeface fnt = Typeface.createFromAsset(context.getAssets(), "fnt.ttf");
        txt1.setTypeface(fnt);
        txt2.setTypeface(fnt);
        txt3.setTypeface(fnt);

        final ImageView thumbs = (ImageView) convertView.findViewById(R.id.image);
        final ImageView play = (ImageView) convertView.findViewById(R.id.plays);
        final ImageView share = (ImageView) convertView.findViewById(R.id.shares);
        final ImageView delete = (ImageView) convertView.findViewById(R.id.deletes);
        final RelativeLayout box1 = (RelativeLayout) convertView.findViewById(R.id.boxs);
        // Sizes are scaled from a 1080x1920 reference layout
        RelativeLayout.LayoutParams box1lp = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 1026 / 1080, context.getResources().getDisplayMetrics().heightPixels * 426 / 1920);
        box1.setLayoutParams(box1lp);

        // Integer division truncates. On a 720x1280 screen the thumbnail is 720*350/1080 = 233 px
        // wide and 1280*380/1920 = 253 px high.
        RelativeLayout.LayoutParams thumbslp = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 350 / 1080, context.getResources().getDisplayMetrics().heightPixels * 380 / 1920);
        thumbs.setLayoutParams(thumbslp);

        // One LayoutParams object is shared by all three buttons, so they get identical size,
        // vertical centring and left margin. With 1080 px width the margin is 30 px.
        LinearLayout.LayoutParams innerlp = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 150 / 1080, context.getResources().getDisplayMetrics().heightPixels * 220 / 1920);
        innerlp.gravity = Gravity.CENTER_VERTICAL;
        innerlp.leftMargin = context.getResources().getDisplayMetrics().widthPixels * 30 / 1080;
        play.setLayoutParams(innerlp);
        share.setLayoutParams(innerlp);
        delete.setLayoutParams(innerlp);

        // Listeners are reattached on every bind and capture the current position, so a recycled
        // row acts on the path it now shows, not the one it was created for.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Utils.toss is reset and "frm" is set to 1 before the preview starts.
                // VideoPreview receives the path under "selvideo".
                Utils.toss=0;
                String v = allist.get(position);
                Intent intent = new Intent(context,VideoPreview.class);
                intent.putExtra("frm",1);
                intent.putExtra("selvideo",v);
                context.startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                String v = allist.get(position);

                try
                {
                    // The stream is a file URI built from the path. Any exception from building or
                    // starting the chooser is only logged, so a failed share produces no visible
                    // message.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(v)));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                }
                catch(Exception ex)
                {
                    Log.e("Err", ex.toString());
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // A fresh dialog is created on each delete click, and the handlers below close
                // over it. Its popup is 1054/1080 of the screen width, for example 1054 px on a
                // 1080 px screen, centred in its parent.
                final Dialog dialog = new Dialog(context);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_deletes);


                final ImageView yes = dialog.findViewById(R.id.yess);
                final ImageView no = dialog.findViewById(R.id.no);
                final LinearLayout pop = dialog.findViewById(R.id.pops);

                RelativeLayout.LayoutParams poplp = new RelativeLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 1054 / 1080, context.getResources().getDisplayMetrics().heightPixels * 427 / 1920);
                poplp.addRule(RelativeLayout.CENTER_IN_PARENT);
                pop.setLayoutParams(poplp);



                LinearLayout.LayoutParams btnlp = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 290 / 1080, context.getResources().getDisplayMetrics().heightPixels * 85 / 1920);
                btnlp.gravity = Gravity.CENTER_HORIZONTAL;
                yes.setLayoutParams(btnlp);
                no.setLayoutParams(btnlp);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the file is missing, the dialog just closes. If deletion fails, a
                        // toast is shown and the method returns after dismissing. On success
                        // MyCreation is started again, because allist itself is not updated here
                        // and the old entry would otherwise stay listed.
                        String v = allist.get(position);
                        File file=new File(v);
                        if(file.exists())
                        {
                            if(!file.delete())
                            {
                                MyUtils.Toast(context,"Video could not be deleted");
                                dialog.dismiss();
                                return;
                            }
                            MyUtils.Toast(context,"Deleted Successfully...");
                            Intent intent= new Intent(context, MyCreation.class);
                            context.startActivity(intent);
                        }
                        dialog.dismiss();

                    }
                });
                no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }
                );
                dialog.show();
            }
        });

        // Glide receives the raw path string and loads it asynchronously into the row's thumbnail
        // view.
        String p = allist.get(position);
        Glide.with(context).load(p).into(thumbs);
        return convertView ;

    }

    /**
     * Seconds are converted to microseconds, so 12 becomes 12,000,000, and OPTION_CLOSEST_SYNC
     * returns the sync frame nearest that time. Exceptions from setDataSource are not caught and
     * reach the caller, but release still runs in finally.
     */
    private Bitmap createThumbnailAtTime(String filePath, int timeInSeconds){
        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        try {
            mMMR.setDataSource(filePath);

            return mMMR.getFrameAtTime(timeInSeconds * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                mMMR.release();
            } catch (IOException e) {
                Log.e("Err", e.toString());
            }
        }
    }





    /**
     * The 7000 passed to getFrameAtTime is in microseconds, which is 7 ms, and OPTION_NEXT_SYNC
     * takes the first sync frame at or after it. The path is parsed as a Uri and read through the
     * context. Any exception leaves bitmap null, so callers must handle a null result.
     */
    public Bitmap generateThumbnail(String videoPath){
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try{
            Uri uri = Uri.parse(videoPath);

            retriever.setDataSource(context, uri);
            bitmap = retriever.getFrameAtTime(7000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                Log.e("Err", e.toString());
            }
        }

        return bitmap;
    }


    /**
     * doInBackground runs the frame extraction on a worker thread and stores it in thumb.
     * onPostExecute then runs on the UI thread, so the ImageView is only touched there.
     */
    public class LoadImage extends AsyncTask<Void, Void, Void> {
        ImageView ivthumb;
        Bitmap thumb;
        String vid;
        RequestOptions requestOptions;


        public LoadImage(ImageView ivthumb, String vid) {
            this.ivthumb = ivthumb;
            this.vid = vid;

        }



        @Override
        protected Void doInBackground(Void... voids) {
            thumb = createThumbnailAtTime(vid, 12);

            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // thumb is null when no frame was found, which clears the image rather than leaving an
            // old one.
            ivthumb.setImageBitmap(thumb);
        }
    }


}
