/*
 * Lets the user erase parts of a bitmap by finger: each gesture becomes a Path drawn with a CLEAR
 * transfer mode over the image, placed diff pixels above the finger so the finger does not hide
 * the spot. onTouchEvent builds the current path through touch_start, touch_move and touch_up, and
 * records it with its stroke width in static lists that onDraw replays on every frame. doUndo and
 * doRedo move entries between those lists and paired undone lists. While a touch is active, onDraw
 * also marks the finger and the erase point and draws a circular enlarged sample of the bitmap,
 * laid out by view width.
 */
package cut.paste.photo.cuteditor.collage.gesturedraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cut.paste.photo.cuteditor.collage.R;

import java.util.ArrayList;

/**
 *         Drawing Path on Touch
 */
public class CutPaste_DrawingCutView extends View {

    /**
     * Set true by each ACTION_DOWN; only setTouch clears it, and while it is true onDraw draws the
     * markers and the zoom lens.
     */
    boolean isTouchStart = false;
    /**
     * radius sizes the outline circle around the erase point; stroke is the brush width recorded
     * with each new path.
     */
    int radius = 15;
    int stroke = 30;
    /**
     * Vertical offset between finger and erase point: a touch at y draws its path at y - diff, so
     * with 100 a finger at y 500 erases at y 400.
     */
    float diff = 100.0f;

    /**
     * Size given to the constructor; width picks the zoom layout (up to 320, up to 480, wider) and
     * height bounds the zoom sample.
     */
    int width, height;
    Context mcontext;

    /**
     * Static, so every instance shares these lists. paths and strokeval are parallel: entry i of
     * each is one stroke and its width, and every change must update both.
     */
    public static ArrayList<Path> paths = new ArrayList<>();
    /**
     * Strokes removed by doUndo, newest last, so doRedo restores them in reverse order.
     */
    public static ArrayList<Path> undonePaths = new ArrayList<>();

    public static ArrayList<Integer> strokeval = new ArrayList<>();
    public static ArrayList<Integer> undonestrokeval = new ArrayList<>();

    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * Path of the gesture in progress; the same object is added to paths on ACTION_DOWN, so points
     * appended while moving show up in the replay at once.
     */
    private Path mPath;
    private Paint mBitmapPaint, cPaint;
    private Paint mPaint;

    @SuppressLint("NewApi")
    public CutPaste_DrawingCutView(Context c, Bitmap bmp, int w, int h) {
        super(c);
        mcontext = c;

        mPath = new Path();
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);

        // default brush
        mPaint = new Paint();
        mPaint.setColor(0xFF);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes every stroke set the pixels it covers to fully transparent instead of
        // painting, so the colour set above has no effect.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStrokeWidth(stroke);

        width = w;
        height = h;

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        // onDraw shows this bitmap at the view's origin; this class never draws into it, so
        // erasing affects only the drawn output.
        mBitmap = bmp;

        cPaint = new Paint();
        cPaint.setColor(Color.BLUE);
        // Narrow views (320 px or less) get a 5 px marker outline, wider ones 10 px.
        if (w <= 320)
            cPaint.setStrokeWidth(5);
        else
            cPaint.setStrokeWidth(10);
        cPaint.setAntiAlias(true);

        // A software layer gives the CLEAR strokes an offscreen buffer, so they erase the bitmap
        // drawn just before them in onDraw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mBitmapPaint);

    }

    /**
     * Moves the newest stroke and its width onto the undone lists together; nothing happens when
     * no stroke exists.
     */
    public void doUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));

            undonestrokeval.add(strokeval.remove(strokeval.size() - 1));

            invalidate();
        }

    }

    /**
     * Reverse of doUndo: the newest undone stroke and width go back to the end of paths and
     * strokeval, so they draw last again.
     */
    public void doRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));

            strokeval.add(undonestrokeval.remove(undonestrokeval.size() - 1));

            invalidate();
        }

    }

    /**
     * Affects only strokes started afterwards: onDraw resets the width from strokeval for each
     * stored path, so existing paths keep the width saved at their ACTION_DOWN.
     */
    public void setStroke(int stroke, int radius) {
        this.stroke = stroke;
        this.radius = radius;
        mPaint.setStrokeWidth(stroke);
        invalidate();
    }

    /**
     * Only later touch points are shifted; points already in paths were stored with the old offset
     * and stay put.
     */
    public void setDiff(int diff) {
        this.diff = diff;
        invalidate();
    }

    public void setTouch(boolean istouch) {
        this.isTouchStart = istouch;
        invalidate();
    }

    /**
     * Draws the bitmap, then replays every stored stroke with its own width so the CLEAR paint
     * erases those areas, then the live path.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

        for (int i = 0; i < paths.size(); i++) {
            mPaint.setStrokeWidth(strokeval.get(i));
            canvas.drawPath(paths.get(i), mPaint);
        }

        // mPath uses whatever width the loop left set; during a gesture it is also the last entry
        // of paths, so that width is its own, and after touch_up it is empty.
        canvas.drawPath(mPath, mPaint);


        if (isTouchStart) {
            cPaint.setStyle(Paint.Style.STROKE);
            // The outline circle marks where the stroke lands, diff pixels above the finger; the
            // filled 10 px dot marks the finger itself.
            canvas.drawCircle((int) x, (int) y - diff, radius,
                    cPaint);
            cPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((int) x, (int) y,
                    10,
                    cPaint);

            createZoomImage(canvas);
        }
    }

    /**
     * Builds a white-padded copy of mBitmap, cuts a small square near the erase point from it,
     * enlarges it into a circle and draws it with the center overlay in a corner away from the
     * finger. The three branches differ only in padding, sample size, zoom size and placement
     * offsets.
     */
    private void createZoomImage(Canvas canvas) {
        if (width <= 320) {
            // Image drawn at offset 70 leaves white on the left and top, so samples near those
            // edges stay inside the copy; copy coordinate p is image coordinate p - 70.
            Bitmap bmp = Bitmap.createBitmap(mBitmap.getWidth() + 200,
                    mBitmap.getHeight() + 200, Config.ARGB_4444);
            Bitmap centerbmp = BitmapFactory.decodeResource(
                    getResources(), R.drawable.cutpaste_center);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            c.drawBitmap(mBitmap, 70, 70, null);

            // Trace: x 150, y 400, diff 100 give posX 160, posY 310, so the 40 px sample starts at
            // copy (170, 320), image (100, 250).
            int posX = (int) x + 10;
            int posY = (int) (y - (diff)) + 10;


            // These checks keep the sample's top-left inside the copy; Bitmap.createBitmap throws
            // for a region outside its source.
            if (posY < height && posX >= -5 && posY >= 0) {
                // Lens placement avoids the finger: within 100 px of the left or top edge it goes
                // right or below, elsewhere left and above. For x 150, y 400 the last case draws
                // at (50, 280).
                if (x < 100 && y < 100) {
                    canvas.drawBitmap(
                            getCircularBitmap(Bitmap.createScaledBitmap(
                                    Bitmap.createBitmap(bmp, posX + 10,
                                            posY + 10, (30 + 10),
                                            (30 + 10)), 70, 70, true)),
                            (int) x + 60, (int) y + 60, null);

                    // The center overlay is scaled to the same 70 px and drawn at the same spot,
                    // so it sits over the lens.
                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 70, 70, true),
                            (int) x + 60, (int) y + 60, null);

                } else if (x < 100) {

                    canvas.drawBitmap(
                            getCircularBitmap(Bitmap.createScaledBitmap(
                                    Bitmap.createBitmap(bmp, posX + 10,
                                            posY + 10, (30 + 10),
                                            (30 + 10)), 70, 70, true)),
                            (int) x + 60, (int) y - 120, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 70, 70, true),
                            (int) x + 60, (int) y - 120, null);


                } else if (y < 100) {
                    canvas.drawBitmap(
                            getCircularBitmap(Bitmap.createScaledBitmap(
                                    Bitmap.createBitmap(bmp, posX + 10,
                                            posY + 10, (30 + 10),
                                            (30 + 10)), 70, 70, true)),
                            (int) x - 100, (int) y + 60, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 70, 70, true),
                            (int) x - 100, (int) y + 60, null);

                } else {
                    canvas.drawBitmap(
                            getCircularBitmap(Bitmap.createScaledBitmap(
                                    Bitmap.createBitmap(bmp, posX + 10,
                                            posY + 10, (30 + 10),
                                            (30 + 10)), 70, 70, true)),
                            (int) x - 100, (int) y - 120, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 70, 70, true),
                            (int) x - 100, (int) y - 120, null);

                }
            }

        } else if (width > 320 && width <= 480) {

            // Copy coordinate p is image coordinate p - 80; samples here are 50 px, enlarged to
            // 100.
            Bitmap bmp = Bitmap.createBitmap(mBitmap.getWidth() + 80,
                    mBitmap.getHeight() + 80, Config.ARGB_4444);
            Bitmap centerbmp = BitmapFactory.decodeResource(
                    getResources(), R.drawable.cutpaste_center);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            c.drawBitmap(mBitmap, 80, 80, null);

            int posX = (int) x + 10;
            int posY = (int) (y - (diff)) + 10;


            // The 50 px square must stay inside the padded copy, which has no margin on the right.
            if (posY < height && posX >= 0 && posX + 50 <= bmp.getWidth() && posY >= 0) {
                // Same corner choice with a 150 px edge zone: x 400, y 100 falls in the y < 150
                // case and draws at (250, 175).
                if (x < 150 && y < 150) {
                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 30),
                                            (20 + 30)), 100, 100, true)), (int) x + 75,
                            (int) y + 75, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 100, 100, true),
                            (int) x + 75, (int) y + 75, null);


                } else if (x < 150) {

                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 30),
                                            (20 + 30)), 100, 100, true)), (int) x + 75,
                            (int) y - 150, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 100, 100, true),
                            (int) x + 75, (int) y - 150, null);


                } else if (y < 150) {
                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 30),
                                            (20 + 30)), 100, 100, true)), (int) x - 150,
                            (int) y + 75, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 100, 100, true),
                            (int) x - 150, (int) y + 75, null);

                } else {
                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 30),
                                            (20 + 30)), 100, 100, true)), (int) x - 150,
                            (int) y - 150, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 100, 100, true),
                            (int) x - 150, (int) y - 150, null);

                }
            }

        } else {
            // Widest layout: image at offset 100, 70 px samples enlarged to 150, with a 250 px
            // edge zone.
            Bitmap bmp = Bitmap.createBitmap(mBitmap.getWidth() + 100,
                    mBitmap.getHeight() + 100, Config.ARGB_4444);
            Bitmap centerbmp = BitmapFactory.decodeResource(
                    getResources(), R.drawable.cutpaste_center);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            c.drawBitmap(mBitmap, 100, 100, null);

            // No +10 shift here: with diff 100, a touch at (300, 600) samples from copy (300,
            // 500), image (200, 400), while the erase point is (300, 500).
            int posX = (int) x;
            int posY = (int) (y - (diff));


            // The 70 px square, 15 px further right in the last case, must stay inside the copy.
            if (posY < height && posX >= 0 && posX + 85 <= bmp.getWidth() && posY >= 0) {
                if (x < 250 && y < 250) {
                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 50),
                                            (20 + 50)), 150, 150, true)), (int) x + 150,
                            (int) y + 150, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 150, 150, true),
                            (int) x + 150, (int) y + 150, null);

                } else if (x < 250) {

                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 50),
                                            (20 + 50)), 150, 150, true)), (int) x + 150,
                            (int) y - 250, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 150, 150, true),
                            (int) x + 150, (int) y - 250, null);


                } else if (y < 250) {
                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX, posY,
                                            (20 + 50),
                                            (20 + 50)), 150, 150, true)), (int) x - 250,
                            (int) y + 150, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 150, 150, true),
                            (int) x - 250, (int) y + 150, null);


                } else {
                    // Only this case moves the sample 15 px right and down; a touch at (300, 600)
                    // with diff 100 samples copy (315, 515) and draws the lens at (50, 350).
                    canvas.drawBitmap(getCircularBitmap(Bitmap
                                    .createScaledBitmap(Bitmap.createBitmap(bmp, posX + 15,
                                            posY + 15, (20 + 50), (20
                                                    + 50)), 150, 150, true)),
                            (int) x - 250, (int) y - 250, null);

                    canvas.drawBitmap(
                            Bitmap.createScaledBitmap(centerbmp, 150, 150, true),
                            (int) x - 250, (int) y - 250, null);

                }
            }
        }
    }

    /**
     * mX, mY hold the last accepted path point; x, y hold the raw finger position of the latest
     * event, which onDraw uses for markers and zoom.
     */
    private float mX, mY;
    /**
     * Movement under 4 px on both axes is ignored, which keeps small jitter out of the path.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private float x, y;

    /**
     * Because touch_up replaces mPath with a new object, this reset does not clear a path already
     * saved in paths.
     */
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        isTouchStart = true;

    }

    /**
     * Adds a quadratic segment to the midpoint of the last and new points, with the last point as
     * control, which smooths the line. From (10, 10), a move to (12, 13) is dropped; a move to
     * (20, 10) adds a curve ending at (15, 10).
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * Finishes the line at the last accepted point, since quadTo segments stop at midpoints.
     */
    private void touch_up() {
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath = new Path();

    }

    /**
     * The width is recorded in the same event that adds the path, keeping strokeval and paths
     * index-aligned; returning true keeps later MOVE and UP events coming to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Save stroke value
                strokeval.add(stroke);
                // Path points are stored diff pixels above the finger; the raw x and y stay in
                // fields for onDraw.
                touch_start(x, y - diff);
                paths.add(mPath);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y - diff);

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Returns a square of side min(width, height) holding the bitmap clipped to a circle. The
     * radius is half the width, so for the square samples used here it exactly fills the output (r
     * 75 for 150 px).
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(),
                    Config.ARGB_8888);
        } else {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(),
                    Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float r = bitmap.getWidth() / 2.0f;

        paint.setAntiAlias(true);
        // Clears to transparent, then draws an opaque circle; SRC_IN keeps bitmap pixels only
        // where the circle is, so only the circle paint's alpha matters, not its grey.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
