package com.example.lyricsapp;

import android.content.Context;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// The host has no RenderScript: creating one fails as on a device without it, so Blurry uses its own blur.
@Implements(RenderScript.class)
public class ShadowRenderScriptHost {

    @Implementation
    protected static RenderScript create(Context context) {
        throw new RSRuntimeException("no RenderScript on this host");
    }
}
