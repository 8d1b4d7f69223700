/*
 * Start screen with two ways to a photo. The gallery button launches ACTION_PICK, and
 * onActivityResult decodes the chosen image into the static SelectedImage before opening
 * CropActivity; CropActivity and Bald_Activity read that same bitmap. The Facebook button stores
 * the picture link from FacebookLogin.signIn in UserObject and opens GetBitmapFromFacebook, which
 * FacebookTest expects to fill SelectedImage itself.
 */
package com.obnoto.makemelookbald;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.FacebookLogin;
import com.obnoto.makemelookbald.util.UserObject;

import java.io.FileNotFoundException;

public class Main_Activity extends Activity {
    /**
     * Shared across screens with no single owner: each new pick replaces it, and CropActivity's
     * Done replaces it again with a copy scaled to the crop view.
     */
    public static Bitmap SelectedImage;
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, PICK_IMAGE);
            }
        });

        findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserObject.getInstance().setPhotoLink(FacebookLogin.signIn());
                startActivity(new Intent(Main_Activity.this, GetBitmapFromFacebook.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with RESULT_CANCELED and null data, so this check keeps
        // data.getData from being reached; MainFlowTest expects nothing to start then.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                SelectedImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                // A Uri that cannot be opened leaves the previous SelectedImage in place and stays
                // on this screen.
                return;
            }
            startActivity(new Intent(this, CropActivity.class));
        }
    }
}
