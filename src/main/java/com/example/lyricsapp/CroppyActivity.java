/*
 * Shows the photo at the URI in Utilsa.seturi in a CropView. On the done button it stores the
 * cropped bitmap in Utilsa.croppy and starts Edits_Activity. The bitmap passes through that static
 * field, not the intent, so the field is set before the editor starts.
 */
package com.example.lyricsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class CroppyActivity extends Activity {

    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croppy);
        cropView = (CropView) findViewById(R.id.cropview);
        try {
            // Any failure to read or decode the image is only logged; the null-bitmap check below
            // then closes the screen with a toast.
            cropView.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Utilsa.seturi));
        } catch (Exception e) {
            Helper.showLog("Croppy", e.toString());
        }
        if (cropView.bitmap == null) {
            Toast.makeText(this, "Can't open this photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        ImageView done = (ImageView) findViewById(R.id.cropdone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilsa.croppy = cropView.getCroppedBitmap();
                // Edits_Activity answers MyCreation1's request (code 123) in our place
                Intent intent = new Intent(CroppyActivity.this, Edits_Activity.class);
                // FORWARD_RESULT hands this activity's pending result duty to the new activity,
                // and finishing straight after keeps the crop screen off the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        });
    }
}
