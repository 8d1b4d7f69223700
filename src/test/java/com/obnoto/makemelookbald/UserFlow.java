/*
 * Chains the screens the way the tests need them. photo builds the input, pickFromGallery takes it
 * through Main_Activity into CropActivity, and pressDone carries the crop into Bald_Activity. Each
 * step starts the next activity from the intent the previous one recorded. touch and drag feed
 * MotionEvents straight to a view's dispatchTouchEvent.
 */
package com.obnoto.makemelookbald;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** Takes the app from Main_Activity on as a user does; Robolectric never draws, so draw() does. */
class UserFlow {
    static final int SKY = Color.rgb(120, 170, 230);
    static final int HAIR = Color.rgb(60, 40, 20);
    static final int SKIN = Color.rgb(230, 180, 150);

    /** A 640x480 photo: sky in the top twentieth, hair down to three tenths, skin below. */
    static Bitmap photo() {
        // Hair is painted over rows 0 to 143 and sky then over rows 0 to 23, so the bands end up
        // sky 0 to 23, hair 24 to 143 and skin 144 to 479.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(SKIN);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(HAIR);
        canvas.drawRect(0, 0, 640, 144, paint);
        paint.setColor(SKY);
        canvas.drawRect(0, 0, 640, 24, paint);
        return photo;
    }

    static CropActivity pickFromGallery(Bitmap photo) throws IOException {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The photo goes through a real PNG file and file Uri, so Main_Activity's own decode path
        // runs.
        File file = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return Robolectric.buildActivity(CropActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static Bald_Activity pressDone(CropActivity crop) {
        // Drawing first lets the crop view set up its oval before Done reads it.
        draw(crop.customimageview);
        crop.findViewById(R.id.done).performClick();
        return Robolectric.buildActivity(Bald_Activity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
    }

    static Bald_Activity baldFromGallery() throws IOException {
        return pressDone(pickFromGallery(photo()));
    }

    static Bitmap draw(View view) {
        // Needs a laid-out view, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so the view must not keep it.
        event.recycle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A single move jumps straight to the target, so each drag is applied in one step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
