/*
 * Downloads the profile photo whose link UserObject holds and shows a non-cancelable progress
 * dialog meanwhile. On success the bitmap becomes Main_Activity.SelectedImage, CropActivity is
 * started and this activity finishes. On failure the dialog closes, a short toast is shown and the
 * activity stays open.
 */
package com.obnoto.makemelookbald;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.obnoto.makemelookbald.util.UserObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GetBitmapFromFacebook extends Activity{
    String Img_From;
    ProgressDialog dialog;
    UserObject _userDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = new ProgressDialog(this);
        _userDetail = UserObject.getInstance();

            Picasso
                    .with(this)
                    .load(_userDetail.getPhotoLink())
                    .into(target);


    }

    /**
     * Kept in a field because Picasso holds targets only weakly; a target referenced nowhere else
     * could be collected before its callbacks run.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            dialog.dismiss();
            Main_Activity.SelectedImage = bitmap;
            Intent i = new Intent(GetBitmapFromFacebook.this, CropActivity.class);

            startActivity(i);
            finish();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            dialog.dismiss();
            Toast.makeText(GetBitmapFromFacebook.this, "Failded", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            dialog.setMessage("Downloading from Facebook");
            dialog.setCancelable(false);
            dialog.show();

        }
    };
}
