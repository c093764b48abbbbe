/*
 * Reads the device's MediaStore image index off the main thread in one of two modes fixed by the
 * constructor: building a list of image folders, or listing the image paths inside one folder. In
 * the first mode doInBackground returns the folder list. In the second it keeps the paths in the
 * allImage field and returns null. onPostExecute then runs on the main thread and passes the
 * matching result to whichever callback that constructor set. Both static helpers can also be
 * called directly, and both keep only paths whose file still exists on disk.
 */
package com.example.lyricsapp.AsyncFol;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.example.lyricsapp.ModelFol.BucketMod;

import java.io.File;
import java.util.ArrayList;

public class AsyncGetImageBucket extends AsyncTask<Void, Void, ArrayList<BucketMod>> {

    Context cn;
    /**
     * The folder-list mode is taken only when this is true; the single-folder constructor leaves
     * it at false.
     */
    Boolean getbucket = false;
    String bucketid;
    OngetAllImage ongetAllImage;
    onGetAllBucket onGetAllBucket;
    ArrayList<String> allImage;

    public AsyncGetImageBucket(Context cn, Boolean getbucket, AsyncGetImageBucket.onGetAllBucket onGetAllBucket) {
        this.cn = cn;
        this.getbucket = getbucket;
        this.onGetAllBucket = onGetAllBucket;
    }

    public AsyncGetImageBucket(Context cn, String bucketid, OngetAllImage ongetAllImage) {
        this.cn = cn;
        this.bucketid = bucketid;
        this.ongetAllImage = ongetAllImage;
    }

    @Override
    protected ArrayList<BucketMod> doInBackground(Void... voids) {
        if (getbucket) {
            return getImageBuckets(cn);
        } else {
            allImage = getImagesByBucket(cn, bucketid);
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<BucketMod> bucketMods) {
        super.onPostExecute(bucketMods);

        if (getbucket) {
            onGetAllBucket.bucketList(bucketMods);
        } else {

            ongetAllImage.getimageFromBucket(allImage);
        }
    }

    /**
     * The first existing file met for each bucket id becomes that folder's sample path, and a
     * folder is added only if its own query returns at least one image. An id whose query comes
     * back empty is not recorded, so it is queried again on each of its later rows.
     */
    public static ArrayList<BucketMod> getImageBuckets(Context context) {
        ArrayList<BucketMod> allFiles = new ArrayList<>();

        ArrayList<String> allfolder = new ArrayList<>();
        /* GETTING CURSOR FOR THE IMAGE*/
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA
                }, null, null, null);

        if (cursor != null) {
            /*WHILE THE CURSOR REACHES THE LAST OF THE IMAGE*/
            while (cursor.moveToNext()) {
                /*GETTING FOLDER NAME, FILE PATH, FOLDER ID*/
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String pathFile = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String getid = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                /*ONE ENTRY PER EXISTING, NON-EMPTY FOLDER */
                if (new File(pathFile).exists()) {

                    if (!allfolder.contains(getid)) {
                        // Runs a second MediaStore query for each bucket id not yet recorded.
                        if (getImagesByBucket(context, getid).size() != 0) {
                            allFiles.add(new BucketMod(getid, name, pathFile));
                            allfolder.add(getid);
                        }
                    }
                }
            }
            cursor.close();
        }
        return allFiles;
    }

    public static ArrayList<String> getImagesByBucket(Context context, String bucket) {
        final String[] projection = {MediaStore.Images.Media.DATA};
        // The bucket id is passed as a selection argument bound to the placeholder, not spliced
        // into the SQL text.
        final String selection = MediaStore.Images.Media.BUCKET_ID + " =?";
        final String selectionArgs[] = {bucket};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");

        ArrayList<String> allImage = new ArrayList<>();
/*COLLECTING ALL THE IMAGE PATHS IN ARRAY LIST*/
        if (cursor != null) {

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                /*ADDING ALL THE IMAGE ONE BY ONE FROM FOLDER*/
                if (new File(path).exists() && !allImage.contains(path)) {

                    allImage.add(path);
                }
            }
            cursor.close();
        }
        return allImage;
    }

    public interface OngetAllImage {
        void getimageFromBucket(ArrayList<String> allImage);
    }

    public interface onGetAllBucket {
        void bucketList(ArrayList<BucketMod> allbucket);
    }
}
