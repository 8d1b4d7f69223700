/*
 * Walks the gallery path end to end: picking a photo, moving the oval, pressing Done and reading
 * the bald result. Crop checks read pixels rendered by UserFlow.draw. Bald checks compare
 * CustomimageviewBald.mBitmap, the shaved picture, with the scaled SelectedImage. The expected
 * numbers follow from the 640x480 test photo shown in a 320x366 view, with the oval starting at
 * 10,33,310,333.
 */
package com.obnoto.makemelookbald;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    @Test
    public void galleryPhotoOpensCropShowingIt() throws Exception {
        Bitmap photo = UserFlow.photo();
        CropActivity crop = UserFlow.pickFromGallery(photo);

        assertTrue(photo.sameAs(Main_Activity.SelectedImage));
        Bitmap screen = UserFlow.draw(crop.customimageview);
        // Rows 5, 60 and 300 fall in the sky, hair and skin bands of the photo as shown.
        assertEquals(UserFlow.SKY, screen.getPixel(160, 5));
        assertEquals(UserFlow.HAIR, screen.getPixel(160, 60));
        assertEquals(UserFlow.SKIN, screen.getPixel(160, 300));
    }

    @Test
    public void backingOutOfGalleryStaysOnMain() {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled result carries no data, which is the case Main_Activity must skip.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void doneHandsMovedAndResizedOvalToBald() throws Exception {
        CropActivity crop = UserFlow.pickFromGallery(UserFlow.photo());
        Customimageview oval = crop.customimageview;
        UserFlow.draw(oval); // the oval starts 300 px wide and high around the centre: 10, 33, 310, 333

        // The right-edge drag of -60 brings both sides in, and after the bottom drag the oval is
        // 70,33,250,233. The inside drag of +10,+30 then gives 80,63,260,263, whose side midpoints
        // are the eight floats expected below.
        UserFlow.drag(oval, 310, 183, 250, 183); // right edge: both sides come in
        UserFlow.drag(oval, 160, 333, 160, 233); // bottom edge
        UserFlow.drag(oval, 160, 133, 170, 163); // inside: moves
        Bald_Activity bald = UserFlow.pressDone(crop);

        assertArrayEquals(new float[]{80, 163, 170, 63, 260, 163, 170, 263},
                bald.getIntent().getFloatArrayExtra(CropActivity.TAG_INTENT), 0);
        // Bald_Activity sizes its view from SelectedImage, which Done scaled to the crop view, so
        // the sizes match and the image needs no scaling.
        assertEquals(oval.getWidth(), bald.customimageviewBald.getWidth());
        assertEquals(oval.getHeight(), bald.customimageviewBald.getHeight());
        assertTrue(bald.customimageviewBald.getImageMatrix().isIdentity());
    }

    @Test
    public void baldLookHasSkinOnTopOfFaceAndWarpsAroundHead() throws Exception {
        // the oval stays where it starts: 10, 33, 310, 333; the photo has sky above row 18, hair down to row 110
        CustomimageviewBald view = UserFlow.baldFromGallery().customimageviewBald;
        Bitmap bald = view.mBitmap;
        // This is the copy scaled to 320x366, so the photo's 24 sky rows out of 480 become about
        // 18, and its 144 hair rows about 110.
        Bitmap photo = Main_Activity.SelectedImage;

        // Row 45 lies inside the oval and in the hair band, yet the bald bitmap must show skin
        // there, within 2 per channel.
        assertEquals(UserFlow.HAIR, photo.getPixel(160, 45));
        int top = bald.getPixel(160, 45);
        assertEquals(Color.red(UserFlow.SKIN), Color.red(top), 2);
        assertEquals(Color.green(UserFlow.SKIN), Color.green(top), 2);
        assertEquals(Color.blue(UserFlow.SKIN), Color.blue(top), 2);
        // Rows 0 to 32 lie above the oval, so any change there means the warp reaches outside it.
        int warped = 0;
        for (int y = 0; y < 33; y++)
            if (bald.getPixel(160, y) != photo.getPixel(160, y))
                warped++;
        assertNotEquals(0, warped);
        // The bottom-left corner, far from the oval, must stay untouched.
        assertEquals(photo.getPixel(5, 360), bald.getPixel(5, 360));
    }
}
