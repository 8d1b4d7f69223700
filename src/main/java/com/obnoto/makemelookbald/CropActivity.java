/*
 * Shows the crop oval over the picked photo and, on Done, rescales the shared
 * Main_Activity.SelectedImage to the oval view's current size. It then reads eight floats from the
 * view and starts Bald_Activity with them under TAG_INTENT. The view must have been laid out
 * before Done, since createScaledBitmap rejects a zero width or height.
 */
package com.obnoto.makemelookbald;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class CropActivity extends Activity {
    public static final String TAG_INTENT = "values";
    Customimageview customimageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);

        customimageview = new Customimageview(this);
        ((ViewGroup) findViewById(R.id.customimagelayout)).addView(customimageview);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomimageviewBald reads the oval and its touches as pixels of the photo
                Main_Activity.SelectedImage = Bitmap.createScaledBitmap(Main_Activity.SelectedImage,
                        customimageview.getWidth(), customimageview.getHeight(), true);
                // Four x,y pairs give the oval's left, top, right and bottom midpoints: an oval at
                // 80,63,260,263 gives 80,163, 170,63, 260,163, 170,263.
                float[] values = new float[8];
                customimageview.getvalues(values);
                Intent i = new Intent(CropActivity.this, Bald_Activity.class);
                i.putExtra(TAG_INTENT, values);
                startActivity(i);
            }
        });
    }
}
