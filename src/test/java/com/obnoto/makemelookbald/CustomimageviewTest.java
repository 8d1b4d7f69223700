/*
 * Checks the crop oval's hit-testing, its minimum size and its clamping to the view. The view is
 * the 320x366 one that CropActivity gives the 640x480 test photo. Each test starts from the oval's
 * first drawn rectangle, 10,33,310,333, and the expected numbers below follow from it.
 */
package com.obnoto.makemelookbald;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomimageviewTest {
    private Customimageview oval;

    @Before
    public void showCrop() {
        Main_Activity.SelectedImage = UserFlow.photo();
        oval = Robolectric.buildActivity(CropActivity.class).setup().get().customimageview;
        UserFlow.draw(oval); // 320x366; the oval starts at 10, 33, 310, 333
    }

    @Test
    public void hitsEdgesWithinTwentyPixelsAndMovesInside() {
        // Edge results may also carry the GROW_NONE bit, so it is masked off. x=25 is 15 px inside
        // the left edge at 10, x=300 is 10 px inside the right edge at 310, and y=45 and y=345 are
        // 12 px off the top and bottom.
        assertEquals(Customimageview.GROW_LEFT_EDGE, oval.getHit(25, 183) & ~Customimageview.GROW_NONE);
        assertEquals(Customimageview.GROW_RIGHT_EDGE, oval.getHit(300, 183) & ~Customimageview.GROW_NONE);
        assertEquals(Customimageview.GROW_TOP_EDGE, oval.getHit(160, 45) & ~Customimageview.GROW_NONE);
        assertEquals(Customimageview.GROW_BOTTOM_EDGE, oval.getHit(160, 345) & ~Customimageview.GROW_NONE);
        assertEquals(Customimageview.GROW_LEFT_EDGE | Customimageview.GROW_TOP_EDGE,
                oval.getHit(12, 35) & ~Customimageview.GROW_NONE);
        // The centre is compared unmasked and must be exactly MOVE; y=5 is 28 px above the top,
        // out of reach.
        assertEquals(Customimageview.MOVE, oval.getHit(160, 183));
        assertEquals(Customimageview.GROW_NONE, oval.getHit(160, 5));
    }

    @Test
    public void shrinksNoSmallerThanTwentyFivePixels() {
        // Dragging an edge far past the opposite side pins the width, and then the height, at 25
        // instead of letting them go negative.
        UserFlow.drag(oval, 310, 183, -500, 183);
        UserFlow.drag(oval, 160, 333, 160, -1000);

        assertEquals(25, oval.rectF.width(), 0);
        assertEquals(25, oval.rectF.height(), 0);
    }

    @Test
    public void movingAndGrowingStayInsideTheView() {
        // The oval is dragged by 840,817 but stops at the view's right and bottom: 320-300=20 and
        // 366-300=66.
        UserFlow.drag(oval, 160, 183, 1000, 1000);
        assertEquals(new RectF(20, 66, 320, 366), oval.rectF);

        // Grabbing the right edge and pulling 180 px outward grows both sides, which are then cut
        // back to 0 and 320.
        UserFlow.drag(oval, 320, 216, 500, 216);
        assertEquals(new RectF(0, 66, 320, 366), oval.rectF);
    }
}
