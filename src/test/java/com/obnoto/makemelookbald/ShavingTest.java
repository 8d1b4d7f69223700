/*
 * Checks touches and buttons on the bald screen, reading the razor sound through Robolectric's
 * SoundPool shadow. The pool is taken from SoundManager's private static mSoundPool by reflection,
 * and stop is shadowed to wipe the play record so the end of a stroke can be seen. Screen checks
 * compare pixels drawn by UserFlow.draw with mBitmap, the fully bald picture, and with
 * SelectedImage, the photo.
 */
package com.obnoto.makemelookbald;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShavingTest.ShadowStoppingSoundPool.class)
public class ShavingTest {

    /** SoundPool.stop is native; here it ends what the pool has played. */
    @Implements(SoundPool.class)
    public static class ShadowStoppingSoundPool extends ShadowSoundPool {
        @Implementation
        protected void stop(int streamID) {
            // Clears every recorded play, not just streamID's, so razorPlaying turns false after
            // any stop.
            clearPlayed();
        }
    }

    private static boolean razorPlaying() {
        // Depends on the field name, so renaming it in SoundManager breaks this lookup.
        SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool");
        return shadowOf(pool).wasResourcePlayed(R.raw.razer1);
    }

    @Test
    public void touchShavesAroundFingerWhileRazorSounds() throws Exception {
        CustomimageviewBald view = UserFlow.baldFromGallery().customimageviewBald;
        Bitmap photo = Main_Activity.SelectedImage;
        // Before any touch, pixel 100,90 already differs between the photo and the bald bitmap, so
        // the checks below can tell which one is drawn.
        assertNotEquals(photo.getPixel(100, 90), view.mBitmap.getPixel(100, 90));

        UserFlow.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(razorPlaying());
        Bitmap screen = UserFlow.draw(view);
        // A touch at 100,100 reveals the bald picture at 100,90, 10 px above the finger. The razor
        // changes the pixel 50 px below, and 150 px to the right the photo still shows.
        assertEquals(view.mBitmap.getPixel(100, 90), screen.getPixel(100, 90));
        assertNotEquals(photo.getPixel(100, 150), screen.getPixel(100, 150)); // the razor hangs below the finger
        assertEquals(photo.getPixel(250, 100), screen.getPixel(250, 100));

        UserFlow.touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertFalse(razorPlaying());
    }

    @Test
    public void soundButtonTurnsRazorSoundOffAndOn() throws Exception {
        Bald_Activity bald = UserFlow.baldFromGallery();

        bald.findViewById(R.id.sound).performClick();
        UserFlow.touch(bald.customimageviewBald, MotionEvent.ACTION_DOWN, 100, 100);
        assertFalse(razorPlaying());
        // The stroke is ended while muted, so the next down starts a fresh stroke after the sound
        // is back on.
        UserFlow.touch(bald.customimageviewBald, MotionEvent.ACTION_UP, 100, 100);

        bald.findViewById(R.id.sound).performClick();
        UserFlow.touch(bald.customimageviewBald, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue(razorPlaying());
    }

    @Test
    public void swapShowsWholeHeadBaldThenHairAgain() throws Exception {
        Bald_Activity bald = UserFlow.baldFromGallery();
        CustomimageviewBald view = bald.customimageviewBald;

        bald.findViewById(R.id.swab_buttn).performClick();
        // With no touches, the first swap shows the bald bitmap everywhere and the second shows
        // the photo again.
        assertTrue(UserFlow.draw(view).sameAs(view.mBitmap));

        bald.findViewById(R.id.swab_buttn).performClick();
        assertTrue(UserFlow.draw(view).sameAs(Main_Activity.SelectedImage));
    }
}
