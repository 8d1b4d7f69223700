/*
 * Builds a bald version of the selected photo and lets the user reveal it by rubbing the screen
 * with a razor. The constructor reads eight head-outline values from the launching intent and
 * warps the area around the top of the head in mBitmap. It then paints a skin-tinted bald texture
 * and a shine over it, and shows mBitmap as the image. bitmapoverlay, an untouched copy of the
 * photo, is drawn on top. While a finger is down, soft circles are erased from it so the bald
 * image shows through, a rotated razor is drawn, and up to 20 falling hair sprites are spawned,
 * which a self-reposting Handler loop animates until none remain.
 */
package com.obnoto.makemelookbald;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class CustomimageviewBald extends  ImageView{


    RectF rectF = new RectF(100,100,300,300);
    Bitmap mBitmap,hairbitmap;
    private Bitmap bitmapoverlay;
    private Canvas overlayCanvas;
    Bitmap bald,shinebitmap;
    Paint pTouch,warpPaint;
    /**
     * When true, presses start and releases stop sound 0 through SoundManager.
     */
    boolean sound = true;
    /**
     * Falling hair sprites, at most 20; the animation loop keeps running while the list is
     * non-empty.
     */
    ArrayList<Hair> hairArrayList = new ArrayList<Hair>();
    Paint hairpaint;
    private boolean shaving = false;
    private Bitmap razor;
    Canvas razorCanvas;
    private Context mcontext;
    Paint skinpaint;
    DisplayMetrics dMetrics;
    int hscreenheight;
    Matrix m;
    /**
     * Head outline, indexed like the array getvalues fills in Customimageview: [0] left x, [2]
     * centre x, [3] top y, [4] right x, [5] centre y, [7] bottom y.
     */
    float[] fval;
    int width,height;
    /**
     * Height of the bald cap: the top-to-centre distance divided by 1.2.
     */
    private float bald_height;

    /**
     * Rotation of the razor sprite around the touch point, updated only on larger moves.
     */
    float angleInDegrees;
    /**
     * Last touch point, truncated to whole pixels.
     */
    private float X1,Y1;

    /**
     * Each message starts a Runnable on the main thread that advances every hair one step,
     * repaints, and re-posts itself while any hair remains. createFallingHair sends the message
     * only when the list goes from empty to one hair.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            this.post(new Runnable() {

                @Override
                public void run() {
                    for(int i=0;i<hairArrayList.size();i++)
                        hairArrayList.get(i).updateHair();
                    invalidate();
                    if(hairArrayList.size()>0)
                        mHandler.post(this);
                }

            });


        }
    };
    public CustomimageviewBald(Context context) {
        super(context);
        mcontext = context;

        dMetrics = new DisplayMetrics();

        hscreenheight = dMetrics.heightPixels;
        // Screen size from the default display; height is the cutoff below which onDraw drops
        // hairs.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();


        width = display.getWidth();
        height = display.getHeight();

        // The context must be a Bald_Activity, since the cast throws otherwise.
        Bald_Activity b = (Bald_Activity)context;
        Intent intent = b.getIntent();




        fval =  intent.getExtras().getFloatArray(CropActivity.TAG_INTENT);
        // Example: a top of 100 and a centre of 340 give a cap 200 px high.
        bald_height = (float) ((fval[5]-fval[3])/1.2);
        // Two copies of the photo: bitmapoverlay stays the original and is erased by shaving,
        // while mBitmap receives the warp and the bald cap.
        bitmapoverlay = Main_Activity.SelectedImage.copy(Bitmap.Config.ARGB_8888, true);

        mBitmap = Main_Activity.SelectedImage.copy(Bitmap.Config.ARGB_8888, true);
        overlayCanvas = new Canvas(bitmapoverlay);
        bald = BitmapFactory.decodeResource(getResources(), R.drawable.bald);

        // The bald texture and the shine are both scaled to the outline's width and the cap
        // height, so they can be drawn at (left, top) without further scaling.
        bald = Bitmap.createScaledBitmap(bald, (int) (fval[4]-fval[0]), (int) bald_height, true);
        shinebitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bald1);
        shinebitmap = Bitmap.createScaledBitmap(shinebitmap, (int) (fval[4]-fval[0]), (int) bald_height, true);


        hairbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.whit_hair).copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(hairbitmap);
        // Tints the hair sprite by multiplying it with the photo's colour at the centre top of the
        // head, sampled before the warp changes mBitmap.
        c.drawColor(mBitmap.getPixel((int) fval[2],(int)fval[3]), PorterDuff.Mode.MULTIPLY);

        razor = BitmapFactory.decodeResource(getResources(), R.drawable.trimmer2).copy(Bitmap.Config.ARGB_8888, true);
        razorCanvas = new Canvas(razor);
        m =new Matrix();
        m.setRotate(180, razor.getWidth() - 1, razor.getHeight() - 1);

        pTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTouch.setAlpha(0xfe);
        pTouch.setColor(Color.TRANSPARENT);
        pTouch.setDither(true);
        // CLEAR turns covered overlay pixels transparent; the 15 px blur softens the edge of each
        // erased circle.
        pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        pTouch.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        hairpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Hair sprites are drawn at 150 of 255 opacity.
        hairpaint.setAlpha(150);
        skinpaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        warpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        warpPaint.setColor(Color.RED);

        // Order matters: the warp must run before initBald, which samples skin colour from the
        // warped image and draws the cap over it.
        createBackgroundWarp();
        initBald();
        setImageBitmap(mBitmap);
    }
/**
 * Rewrites every pixel inside a disc centred on the centre x, a sixth of the cap height below the
 * top, with an initial radius of two thirds of the cap height. Each pixel takes the colour of the
 * original photo at the same angle but farther out. With radius 100, a pixel at distance 40 has
 * dif 60 and samples at 100 - (30 - 2) = 72, and the centre samples at 52, so only the disc's
 * outer band fills it. Reading from SelectedImage rather than mBitmap keeps already rewritten
 * pixels from being sampled again.
 */
private void createBackgroundWarp()
{float centerX = fval[2];
    float centerY = fval[3]+bald_height/6;
    float radius = (float) (bald_height/1.5);
    float distance;
    int iprevious = 0;
    for(int y = 0;y < mBitmap.getHeight();++y)
    {
        for(int x = 0;x < mBitmap.getWidth();++x)
        {
            if ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) <= (radius) * (radius)) {
                distance = (float) Math.sqrt((centerX - x) * (centerX - x) + (centerY - y) * (centerY - y));
                float dif = (radius - distance);
                if (dif <= 2)
                    distance = radius;
                else
                    distance = (float) (radius - (Math.ceil(dif / 2) - 2));
                float deltaY = y - centerY; //opposite
                float deltaX = x - centerX; // adjacent
                double angle = Math.atan2(deltaY, deltaX);


// now using radius and angle calculate your pixels
                if (y > centerY && y > iprevious) {
                    iprevious = y;
                    radius -= 1;
                } else if (y < centerY && y > iprevious) {
                    iprevious = y;
                    radius += 1;
                }
                int nufx = (int) (centerX + distance * Math.cos(angle));
                int nufy = (int) (centerY + distance * Math.sin(angle));


                // Sample coordinates are clamped to 1..size - 1 so getPixel stays inside the
                // bitmap.
                if (nufx <= 1)
                    nufx = 1;
                if (nufx > mBitmap.getWidth() - 1)
                    nufx = mBitmap.getWidth() - 1;
                if (nufy <= 1)
                    nufy = 1;
                if (nufy > mBitmap.getHeight() - 1)
                    nufy = mBitmap.getHeight() - 1;
                mBitmap.setPixel(x, y, Main_Activity.SelectedImage.getPixel(nufx, nufy));
            }
        }
    }
}
    /**
     * Averages four samples from the warped image into one skin colour. The first is at the centre
     * x, cap height / 1.3 below the top. The other three are a seventh of the outline height below
     * the centre line: at the centre and a quarter of the width in from each side. All four points
     * must lie inside the bitmap, or getPixel throws. The colour is multiplied into the bald
     * texture, and then the tinted texture and the shine are drawn onto mBitmap at the outline's
     * top-left.
     */
    private void initBald() {

        float a1 =(fval[4]-fval[0])/4;
        float a2 =(fval[7]-fval[3])/7;
        int clr = 0;
        int count =0,r=0,g=0,b=0;
        for(int i=0;i<4;i++) {
            if(i==0)
                clr = mBitmap.getPixel((int)fval[2],(int)(fval[3]+bald_height/1.3));
            else if(i==1)
                clr = mBitmap.getPixel((int)fval[2], (int) (fval[5] + a2));
            else if(i==2)
                clr = mBitmap.getPixel((int) (fval[0] + a1), (int) (fval[5] + a2));
            else if(i==3)
                clr = mBitmap.getPixel((int) (fval[4] - a1), (int) (fval[5] + a2));

            count++;

            r += Color.red(clr);
            g += Color.green(clr);
            b += Color.blue(clr);
        }
        // count is always 4 here, so this is a plain mean per channel.
        clr = Color.rgb(r / count, g / count, b / count);
        skinpaint.setColor(clr);

        RadialGradient radialGradient;
        radialGradient = new RadialGradient(bald.getWidth()-bald.getWidth()/4,bald.getWidth()/5, bald_height/2,  Color.rgb(218, 218, 218), skinpaint.getColor(), Shader.TileMode.CLAMP);
         skinpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        skinpaint.setFilterBitmap(true);
        Canvas canvas = new Canvas(mBitmap);
        Canvas c = new Canvas(bald);

        c.drawRect(0, 0, bald.getWidth(), bald.getHeight(), skinpaint);
        Paint pnt = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bald,fval[0],fval[3],pnt);
        canvas.drawBitmap(shinebitmap,fval[0],fval[3],null);

    }
    /**
     * super.onDraw paints the bald mBitmap, and the overlay with its erased holes is drawn over it
     * through the same image matrix, so the holes show the bald image.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // While a finger is down, each frame erases a circle of radius 40 around the touch point
        // from the overlay, and the erasure stays until swapBaldOrHair redraws it.
        if(shaving)
            overlayCanvas.drawCircle(X1, Y1, 40, pTouch);
        canvas.drawBitmap(bitmapoverlay,getImageMatrix(),null);
        if(shaving) {
            canvas.save();
            canvas.rotate(angleInDegrees, X1, Y1);
            // The razor is centred horizontally on the touch point with its top edge there,
            // rotated about that point.
            canvas.drawBitmap(razor, X1 - razor.getWidth() / 2, Y1, null);
            canvas.restore();
        }
            for(int i=0;i<hairArrayList.size();i++)
            {
               Hair h = hairArrayList.get(i);
                canvas.drawBitmap(hairbitmap,h.X,h.Y,hairpaint);
                // Hairs that have fallen below the screen height are removed, which eventually
                // ends the animation loop.
                if(h.Y>height)
                    hairArrayList.remove(h);
            }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if(sound)
                    SoundManager.playSound(0, 1.0f);
                X1 = (int) event.getX();
                Y1 = (int) event.getY();
                shaving = true;
                invalidate();
                createFallingHair((int) X1,(int) Y1);
                break;
            case MotionEvent.ACTION_UP:
                if(sound)
                    SoundManager.stopSound(0);
                shaving = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX()-X1; //opposite
                float deltaY = event.getY()-Y1; // adjacent
                // Moves under 15 px, summed over both axes, keep the old angle, so small jitters
                // don't spin the razor.
                if (Math.abs(deltaX) + Math.abs(deltaY) > 15) {

                   // Moving straight down gives atan2(0, +) = 0 and so 180 degrees; moving
                   // straight up gives 180 and so 0 degrees.
                   angleInDegrees = (float) -(Math.atan2(deltaX, deltaY)* 180 / Math.PI)+180;
                }
                X1 = (int) event.getX();
                Y1 = (int) event.getY();
                createFallingHair((int) X1,(int) Y1);
                invalidate();

                break;
        }
        return true;
    }
    /**
     * Adds one hair at the touch point unless 20 already exist, and starts the animation loop only
     * when this add took the list from empty to one.
     */
    private void createFallingHair(int x,int y)
    {
        if(hairArrayList.size()<20)
            hairArrayList.add(new Hair(x, y));
        if(hairArrayList.size()==1)
            mHandler.sendEmptyMessage(0);
    }
    class Hair
    {
        int X,Y;
        int steps = 0;
        public Hair(int x, int y)
        {
            X = x;
            Y = y;
        }
        /**
         * Each tick moves the hair 15 px down, except the fourth tick (steps == 3), which jumps it
         * 150 px in a random direction; after that it falls again.
         */
        void updateHair()
        {
            if(steps==3) {
                double angle = Math.toRadians(Math.random()*360);
                double amount = 150;
                X = X+ (int) (Math.cos(angle)*amount);
                Y= Y+ (int)(Math.sin(angle)*amount);
                steps++;
            }
            else {
                Y = Y+15;
                steps++;
            }
        }
    }
    int shadeColor(int color, int percent) {

        int f = Integer.parseInt(String.valueOf(color),16 );
        // Percent maps to steps out of 255; for example, 20 gives 51.
        int amt = (int) Math.round(2.55 * percent);
        int R = (f >> 16) + amt, G = (f >> 8 & 0x00FF) + amt, B = (f & 0x0000FF) + amt;
        // Each channel is clamped to 0..255 before being packed back together.
        return 0x1000000 + (R < 255 ? (R < 1 ? 0 : R) : 255) * 0x10000
                + (G < 255 ? (G < 1 ? 0 : G) : 255) * 0x100
                + (B < 255 ? (B < 1 ? 0 : B) : 255);

    }

    /**
     * true draws the bald image over the whole overlay, false draws the original photo, and the
     * view is then repainted.
     */
    protected void swapBaldOrHair(boolean b)
    {
        if(b)
            overlayCanvas.drawBitmap(mBitmap,0,0,null);
        else
            overlayCanvas.drawBitmap(Main_Activity.SelectedImage,0,0,null);
        invalidate();
    }
}
