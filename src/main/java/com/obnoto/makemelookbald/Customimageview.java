/*
 * Shows the selected image stretched over the whole view and draws a dashed oval with four round
 * handles on top of it that the user can move or resize. The oval's bounds live in rectF, which is
 * created centred in the view on the first draw. drawRect is its rounded copy, used for the
 * handles and for hit tests, and both are refreshed together after every change. A press
 * classifies the touch point with getHit into edge flags or MOVE. Each following move passes the
 * finger's delta to handleMotion, which either shifts the oval with moveBy or resizes it with
 * growBy and repaints. getvalues exports the four handle points once drawRect exists.
 */
package com.obnoto.makemelookbald;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class Customimageview extends  ImageView {


    /**
     * Flags of the current drag as returned by getHit; reset to GROW_NONE on release.
     */
    private int motionEdge;
    /**
     * Previous touch position; each move event uses the difference from it and then overwrites it.
     */
    private float lastX;
    private float lastY;

    /**
     * Bit flags combined with OR. GROW_NONE is 1 rather than 0, so a hit near an edge still
     * carries that bit; for example, the left edge gives 1 | 2 = 3.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_RIGHT_EDGE = (1 << 2);
    public static final int GROW_LEFT_EDGE = (1 << 1);
    public static final int GROW_TOP_EDGE = (1 << 3);
    public static final int GROW_BOTTOM_EDGE = (1 << 4);
    /**
     * 32 equals 1 << 5, the bit between the edge flags and the eye and mouth flags.
     */
    public static final int MOVE = 32;
    public static final int MOVE_LEFT_EYE = (1 << 6);
    public static final int MOVE_RIGHT_EYE = (1 << 7);
    public static final int MOVE_MOUTH = (1 << 8);


    RectF rectF = null;
    Rect drawRect;

    private Paint handlePaint;
    Paint ovalPaint;
    /**
     * Never changed in this class, so it stays identity and computeLayout only rounds rectF.
     */
    private Matrix matrix = new Matrix();


    public Customimageview(Context context) {
        super(context);
        // FIT_XY stretches the bitmap to exactly the view's size.
        setScaleType(ScaleType.FIT_XY);
        setImageBitmap(Main_Activity.SelectedImage);
        ovalPaint = new Paint();

        handlePaint = new Paint();
        handlePaint.setColor(Color.WHITE);
        ovalPaint.setStyle(Paint.Style.STROKE);
        ovalPaint.setColor(Color.WHITE);
        // Dashes are 12 px long with 24 px gaps.
        ovalPaint.setPathEffect(new DashPathEffect(new float[]{12, 24}, 0));

        ovalPaint.setStrokeWidth(3);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Width and height are only known after layout, so the oval is created on the first draw;
        // in a 720 x 1000 view it spans 210..510 horizontally and 350..650 vertically.
        if (rectF == null) {
            rectF = new RectF(getWidth()/2-150,getHeight()/2-150,getWidth()/2+150, getHeight()/2+150);

            drawRect = computeLayout();
        }

        drawHandles(canvas);

        canvas.drawOval(rectF,ovalPaint);
    }

    /**
     * Tolerance is 20 px around each edge, and an edge only counts when the point is also within
     * the oval's extent along that edge, widened by the same 20 px. Near a corner two edge bits
     * are set. MOVE replaces the result only when no edge matched and the point lies inside the
     * bounds. Example: bounds 100..400 and touch (110, 250) give GROW_NONE | GROW_LEFT_EDGE = 3.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        int retval = GROW_NONE;

        boolean verticalCheck = (y >= (r.top - 20))
                && (y < (r.bottom + 20));

        boolean horizCheck = (x >= (r.left - 20))
                && (x < (r.right + 20));

        if (Math.abs(r.left - x) < 20 && verticalCheck)
            retval |= GROW_LEFT_EDGE;

        if (Math.abs(r.right - x) < 20 && verticalCheck)
            retval |= GROW_RIGHT_EDGE;

        if (Math.abs(r.top - y) < 20 && horizCheck)
            retval |= GROW_TOP_EDGE;

        if (Math.abs(r.bottom - y) < 20 && horizCheck)
            retval |= GROW_BOTTOM_EDGE;

        if (retval == GROW_NONE && r.contains((int) x, (int) y))
            retval = MOVE;

        return retval;
    }

    /**
     * Maps the bounds through matrix and rounds them to whole pixels; it reads rectF, so it must
     * run after onDraw has created it.
     */
    private Rect computeLayout() {
        RectF r = new RectF(rectF.left, rectF.top,
                rectF.right, rectF.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Handles sit at the midpoints of the four sides with a radius of 10 px; drawRect must already
     * be set.
     */
    private void drawHandles(Canvas canvas) {
        int xMiddle = drawRect.left
                + ((drawRect.right - drawRect.left) / 2);
        int yMiddle = drawRect.top
                + ((drawRect.bottom - drawRect.top) / 2);
canvas.drawCircle(drawRect.left,yMiddle,10,handlePaint);
        canvas.drawCircle(xMiddle,drawRect.top,10,handlePaint);
        canvas.drawCircle(drawRect.right,yMiddle,10,handlePaint);
        canvas.drawCircle(xMiddle,drawRect.bottom,10,handlePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                {
                gethitchild(event.getX(), event.getY());
                int edge = getHit(event.getX(), event.getY());

                // A press that hits nothing keeps the previous motionEdge, which is GROW_NONE
                // after a release or 0 before the first one. handleMotion zeroes both deltas for
                // those values, so such a drag changes the oval only through the clamps in growBy.
                if(edge != GROW_NONE)
                {
                    motionEdge = edge;
                    lastX = event.getX();
                    lastY = event.getY();
                }
            break;
                }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are relative to the last event, not to the press, so each move applies
                // only the latest step.
                handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
                motionEdge = GROW_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private int  gethitchild(float xc,float yc)
    {
        return motionEdge;
    }
    /**
     * The ratio of rectF size to drawRect size converts view pixels back to the oval's own units;
     * with the identity matrix it is 1 apart from rounding.
     */
    private void handleMotion(int motionEdge,
                              float ux,float uy) {
        Rect r = computeLayout();
        if (motionEdge == MOVE) {
            // No change in scale for the move motion.
            float scale_x = rectF.width() / r.width();
            float scale_y = rectF.height() / r.height();
            moveBy(scale_x * ux, scale_y * uy);
        } else {
            // Only the axis of a grabbed edge keeps its delta, so a left-edge drag ignores
            // vertical motion.
            if ((motionEdge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                ux = 0;
            }
            if ((motionEdge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                uy = 0;
            }

            // Convert to image space before sending to growBy().
            float xDelta = ux
                    * (rectF.width() / r.width());
            float yDelta = uy
                    * (rectF.height() / r.height());

            // Left and top deltas are negated so that dragging outward is positive: pulling the
            // left edge 10 px left gives ux = -10 and dx = +10.
            growBy(motionEdge, (((motionEdge & GROW_LEFT_EDGE) != 0) ? -1
                    : 1) * xDelta, (((motionEdge & GROW_TOP_EDGE) != 0) ? -1
                    : 1) * yDelta);
        }

    }

    /**
     * Resizes symmetrically around the centre horizontally, by dx on each side. Vertically only
     * the grabbed edge moves, and only when dx is 0. It then enforces a 25 px minimum in each
     * direction and shifts the result back inside the getLeft..getRight and getTop..getBottom
     * bounds before storing it and repainting.
     */
    private void growBy(int motionEdge, float dx, float dy) {
        Log.d("dx",""+dx);
        Log.d("dy",""+dy);
        RectF r = new RectF(rectF);

        // Without horizontal change only the grabbed top or bottom edge moves
        if (dx == 0) {
            if ((motionEdge & GROW_TOP_EDGE) == GROW_TOP_EDGE) {
                r.top += -dy;
            } else {
                r.bottom += dy;
            }
        }

        // Caps growth so the new width, which gains dx on both sides, is no more than the view
        // width: width 600 in a 720 view with dx 100 becomes dx 60.
        if (dx > 0 && r.width() + 2 * dx > getWidth()) {
            dx = (getWidth() - r.width()) / 2;
        }

        if (dy > 0 && r.height() + 2 * dy > getHeight()) {
            dy = (getHeight() - r.height()) / 2;
        }

        r.inset(-dx, 0);

        float widthCap = 25;

        // A width under 25 is widened evenly to exactly 25; for example, 20 gains 2.5 on each
        // side.
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2, 0);
        }

        float heightCap = widthCap;

        if (r.height() < heightCap) {
            r.inset(0, -(heightCap - r.height()) / 2);
        }

        // Shifts rather than clips, so the size set above is kept.
        if (r.left < getLeft()) {
            r.offset(getLeft() - r.left, 0);
        } else if (r.right > getRight()) {
            r.offset(-(r.right - getRight()), 0);
        }

        if (r.top < getTop()) {
            r.offset(0, getTop() - r.top);
        } else if (r.bottom > getBottom()) {
            r.offset(0, -(r.bottom - getBottom()));
        }

        rectF.set(r);

        drawRect = computeLayout();
        invalidate();
    }

    /**
     * Shifts the oval by dx, dy, then pushes it back so its left and top are not before
     * getLeft()/getTop() and its right and bottom are not past getRight()/getBottom(). If the oval
     * is larger than that range, the second clamp wins.
     */
    void moveBy(float dx, float dy) {

        Rect invalRect = new Rect(drawRect);

        rectF.offset(dx, dy);

        rectF.offset(
                Math.max(0, getLeft() - rectF.left),
                Math.max(0, getTop() - rectF.top));

        rectF.offset(
                Math.min(0, getRight() - rectF.right),
                Math.min(0, getBottom() - rectF.bottom));

        drawRect = computeLayout();
        invalRect.union(drawRect);
        invalRect.inset(-10, -10);

        invalidate();
    }
    /**
     * Fills values[0..7] with four x, y pairs: left-middle, top-middle, right-middle and
     * bottom-middle, the same points drawHandles marks. The array needs at least 8 slots and
     * drawRect must exist, so call it only after the first draw. Edge coordinates come from rectF
     * and midpoints from the rounded drawRect.
     */
    protected void getvalues(float []values)
    {
        int xMiddle = drawRect.left
                + ((drawRect.right - drawRect.left) / 2);
        int yMiddle = drawRect.top
                + ((drawRect.bottom - drawRect.top) / 2);
        values[0] = rectF.left;
        values[1] = yMiddle;
        values[2] = xMiddle;
        values[3] = rectF.top;
        values[4] = rectF.right;
        values[5] = yMiddle;
        values[6] = xMiddle;
        values[7] = rectF.bottom;
    }

}
