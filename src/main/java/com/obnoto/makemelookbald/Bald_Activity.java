/*
 * Builds the shaving screen around a CustomimageviewBald sized to the cropped photo in
 * Main_Activity.SelectedImage, after registering the razor clip with SoundManager under id 1. Its
 * two buttons only flip flags. The sound button toggles the view's sound field, and the swap
 * button toggles bald and passes it to swapBaldOrHair. SoundManager.cleanup in onDestroy pairs
 * with the sound setup done in onCreate.
 */
package com.obnoto.makemelookbald;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class Bald_Activity extends Activity {
    CustomimageviewBald customimageviewBald;
    /**
     * Mirrors the last value sent to swapBaldOrHair; starting false means the first tap sends
     * true, which ShavingTest expects to show the whole head bald.
     */
    boolean bald = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bald_activity);

        SoundManager.getInstance();
        SoundManager.initSounds(this);
        SoundManager.addSound(1, R.raw.razer1);

        // SelectedImage must already hold the photo that CropActivity rescaled, since its width
        // and height size the view below.
        customimageviewBald = new CustomimageviewBald(this);
        // At the photo's size, which is the crop view's, the image matrix stays the identity
        ((ViewGroup) findViewById(R.id.customimagelayout)).addView(customimageviewBald,
                new ViewGroup.LayoutParams(Main_Activity.SelectedImage.getWidth(), Main_Activity.SelectedImage.getHeight()));

        findViewById(R.id.sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShavingTest expects the razor to sound at first, so the first click silences it
                // and the second brings it back.
                customimageviewBald.sound = !customimageviewBald.sound;
            }
        });

        findViewById(R.id.swab_buttn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bald = !bald;
                customimageviewBald.swapBaldOrHair(bald);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundManager.cleanup();
    }
}
