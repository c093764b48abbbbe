/*
 * Static helpers used across the app: scaling a size from a 1080×1920 design to the real screen,
 * making sure the app's folder exists on external storage, reading a file's extension and showing
 * a short toast.
 */
package com.example.lyricsapp;

import android.content.Context;
import android.os.Environment;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;

public class MyUtils {

    public static RelativeLayout.LayoutParams getParams(int actualWidth, int actualHeight, Context context) {

        // The multiplication happens before the integer division, which then truncates. For
        // example, a width of 540 on a screen 720 px wide gives 540*720/1080 = 360.
        int x = (actualWidth * context.getResources().getDisplayMetrics().widthPixels / 1080);
        int y = (actualHeight * context.getResources().getDisplayMetrics().heightPixels / 1920);

        return new RelativeLayout.LayoutParams(x, y);
    }

    /**
     * Returns <external storage>/<app name>, creating the folder with mkdirs if it is absent. The
     * result of mkdirs is not checked.
     */
    public static String getBaseFolderPath(Context context) {
        String str_baseFolder = Environment.getExternalStorageDirectory()
                + "/"
                + context.getResources().getString(R.string.app_name);


        File f_FolderPath = new File(str_baseFolder);
        if (!f_FolderPath.exists())
            f_FolderPath.mkdirs();

        return str_baseFolder;
    }

    public static String getFileExtension(String str_Path) {
        String str_FileName="";
        String str_imageName="";
        File file = new File(str_Path);
        str_FileName = file.getName();

        try {
            // Only the file name is searched, so dots in directory names are ignored.
            // "a/b.c/photo.jpg" gives "jpg", while a name with no dot, or one ending in a dot,
            // gives "".
            int idx = str_FileName.lastIndexOf(".");
            if (idx != -1)
                str_imageName = str_FileName.substring(idx + 1);
            else
                str_imageName = "";
        } catch (Exception e) {
        }
        return  str_imageName;
    }

    public static void Toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
