package com.example.lyricsapp;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

// The device's behaviour where Robolectric's differs (registered in robolectric.properties).
public class HostShadows {

    // No RenderScript on this host: creating one fails as on a device without it, so Blurry uses its own blur.
    @Implements(RenderScript.class)
    public static class RenderScriptHost {

        /**
         * RSRuntimeException is unchecked, so the shadowed static create can throw it without a
         * throws clause, and every call fails the same way.
         */
        @Implementation
        protected static RenderScript create(Context context) {
            throw new RSRuntimeException("no RenderScript on this host");
        }
    }

    // MediaStore decodes the image behind the uri, as a device does (Robolectric answers a blank bitmap).
    @Implements(MediaStore.Images.Media.class)
    public static class MediaImagesHost {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed even when decoding fails; a missing uri throws
            // FileNotFoundException, which the IOException signature lets through.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    // A looping player keeps one pending playback event, as a device does: Robolectric's schedules the next one both
    // when the song loops and after each event, so the pending events double at every loop.
    @Implements(MediaPlayer.class)
    public static class MediaPlayerHost extends ShadowMediaPlayer {

        /**
         * Removal has to come before the post: done after it, it would also drop the event just
         * scheduled.
         */
        @Override
        public void postEventDelayed(MediaEvent event, long delay) {
            ((Handler) ReflectionHelpers.getField(this, "handler")).removeMessages(MEDIA_EVENT, event);
            // Only messages with MEDIA_EVENT carrying this same event object are removed, so other
            // events keep their pending posts.
            super.postEventDelayed(event, delay);
        }
    }
}
