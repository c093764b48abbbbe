// Stand-in for the libffmpeg Android wrapper (not served by any registry; its binary is built for devices).
// loadBinary makes <filesDir>/ffmpeg this machine's ffmpeg (system property ffmpeg.binary, default
// /usr/bin/ffmpeg), where the app's own classes run it with Runtime.exec.
package com.github.libffmpeg;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

public class FFmpeg {

    private final Context context;

    private FFmpeg(Context context) {
        this.context = context;
    }

    public static FFmpeg getInstance(Context context) {
        return new FFmpeg(context);
    }

    public void loadBinary(LoadBinaryResponseHandler handler) {
        File binary = new File(System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg"));
        File target = new File(context.getFilesDir(), "ffmpeg");
        try {
            if (!binary.canExecute()) {
                throw new java.io.IOException("no ffmpeg at " + binary);
            }
            Files.deleteIfExists(target.toPath());
            Files.createSymbolicLink(target.toPath(), binary.toPath());
        } catch (Exception e) {
            handler.onFailure();
            return;
        }
        handler.onSuccess();
    }
}
