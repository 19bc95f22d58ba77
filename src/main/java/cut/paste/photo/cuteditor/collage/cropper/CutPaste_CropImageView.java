/*
 * Crop view that keeps its frame in bitmap pixels and maps it to the screen on every draw and
 * touch through fit, which mirrors FIT_CENTER. setCropMode animates the frame to the largest
 * centred rectangle of the mode's ratio through CutPaste_ValueAnimator, which calls back with the
 * fraction. Touches move the frame or drag its nearest corner, always within the image.
 * getCroppedBitmap copies the original pixels under the frame.
 */
package cut.paste.photo.cuteditor.collage.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cut.paste.photo.cuteditor.collage.gesturedraw.CutPaste_DrawingCutView;

/**
 * Shows the whole image fitted in the view with a crop frame over it. The frame is kept in the
 * bitmap's own pixels, so the crop takes the original pixels whatever the view's size.
 */
public class CutPaste_CropImageView extends ImageView implements CutPaste_SimpleValueAnimatorListener {

	/** Width and height of each mode's frame; FREE keeps none, FIT_IMAGE takes the image's. */
	public enum CropMode {
		RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), CUSTOM(1, 1),
		FREE(0, 0), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1), FIT_IMAGE(0, 0), SQUARE(1, 1);

		/**
		 * Ratio width and height; zero means no fixed ratio, and resize takes FIT_IMAGE's ratio
		 * from the bitmap. The 1:1 modes differ only in drawing and in CIRCLE's masked crop.
		 */
		final int w, h;

		CropMode(int w, int h) {
			this.w = w;
			this.h = h;
		}
	}

	private static final int ANIMATION_MILLIS = 150;
	private static final float TOUCH_PADDING_DP = 24;

	private Bitmap bitmap;
	private CropMode cropMode = CropMode.FREE;
	private final RectF frame = new RectF();
	private final RectF animateFrom = new RectF();
	private final RectF animateTo = new RectF();
	private final CutPaste_SimpleValueAnimator animator = new CutPaste_ValueAnimator();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float scale, offsetX, offsetY, lastX, lastY;
	private boolean moving, resizing, cornerLeft, cornerTop;

	public CutPaste_CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		animator.addAnimatorListener(this);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		// A new picture always starts in FREE with the full-image frame; with null the old frame
		// stays.
		cropMode = CropMode.FREE;
		if (bm != null) {
			frame.set(0, 0, bm.getWidth(), bm.getHeight());
		}
	}

	public void setCropMode(CropMode mode) {
		cropMode = mode;
		// Cancelling makes the animator report its end, which snaps the frame to the old target,
		// so the new animation starts from there.
		if (animator.isAnimationStarted()) {
			animator.cancelAnimation();
		}
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		float w = bw, h = bh;
		// On a 200x100 image, 3:4 gives h = min(100, 266.7) = 100 and w = 75, so the frame spans
		// 62.5..137.5 at full height; w can never exceed bw.
		if (mode.w > 0) {
			// As large as fits on the image, centred.
			h = Math.min(bh, bw * mode.h / mode.w);
			w = h * mode.w / mode.h;
		}
		animateFrom.set(frame);
		animateTo.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
		animator.startAnimation(ANIMATION_MILLIS);
	}

	/** The original bitmap's pixels under the frame; outside the circle transparent for CIRCLE. */
	public Bitmap getCroppedBitmap() {
		try {
			// Edges are rounded to whole pixels, each side at least 1; any RuntimeException from
			// the copy is logged and turned into null.
			int left = Math.round(frame.left), top = Math.round(frame.top);
			Bitmap cropped = Bitmap.createBitmap(bitmap, left, top,
					Math.max(1, Math.round(frame.right) - left), Math.max(1, Math.round(frame.bottom) - top));
			return cropMode == CropMode.CIRCLE ? CutPaste_DrawingCutView.getCircularBitmap(cropped) : cropped;
		} catch (RuntimeException e) {
			CutPaste_Logger.e("getCroppedBitmap failed", e);
			return null;
		}
	}

	@Override
	public void onAnimationStarted() {
	}

	@Override
	public void onAnimationUpdated(float scale) {
		// Here scale is the animation fraction, shadowing the view-scale field; each edge moves
		// linearly from animateFrom toward animateTo.
		frame.set(animateFrom.left + (animateTo.left - animateFrom.left) * scale,
				animateFrom.top + (animateTo.top - animateFrom.top) * scale,
				animateFrom.right + (animateTo.right - animateFrom.right) * scale,
				animateFrom.bottom + (animateTo.bottom - animateFrom.bottom) * scale);
		invalidate();
	}

	@Override
	public void onAnimationFinished() {
		frame.set(animateTo);
		invalidate();
	}

	/** Where FIT_CENTER shows the bitmap. */
	private void fit() {
		// A 1000x800 view with a 200x100 bitmap gives scale min(5, 8) = 5, offsetX 0 and offsetY
		// (800 - 500) / 2 = 150; it is recomputed each time because the view's size can change.
		scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
		offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		fit();
		RectF shown = new RectF(offsetX + frame.left * scale, offsetY + frame.top * scale,
				offsetX + frame.right * scale, offsetY + frame.bottom * scale);
		boolean circle = cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE;
		Path outside = new Path();
		outside.addRect(offsetX, offsetY, offsetX + bitmap.getWidth() * scale,
				offsetY + bitmap.getHeight() * scale, Path.Direction.CW);
		if (circle) {
			// Even-odd filling darkens only the image area outside the frame; the letterbox bands
			// stay undarkened.
			outside.addOval(shown, Path.Direction.CCW);
		} else {
			outside.addRect(shown, Path.Direction.CCW);
		}
		outside.setFillType(Path.FillType.EVEN_ODD);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		canvas.drawPath(outside, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		if (circle) {
			canvas.drawOval(shown, paint);
		} else {
			canvas.drawRect(shown, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		fit();
		// Touch points in the bitmap's pixels.
		float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 24 dp in bitmap pixels: at density 2 and scale 5, a corner catches touches within
			// 9.6 pixels.
			float pad = TOUCH_PADDING_DP * getResources().getDisplayMetrics().density / scale;
			// The nearest corner is chosen per axis; the touch becomes a resize only if it is
			// within pad of that corner on both axes.
			cornerLeft = Math.abs(x - frame.left) < Math.abs(x - frame.right);
			cornerTop = Math.abs(y - frame.top) < Math.abs(y - frame.bottom);
			resizing = Math.abs(x - (cornerLeft ? frame.left : frame.right)) < pad
					&& Math.abs(y - (cornerTop ? frame.top : frame.bottom)) < pad;
			moving = !resizing && frame.contains(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (resizing) {
				resize(x, y);
			} else if (moving) {
				// Clamped so the frame stays on the image: at 50..150 on a 200-wide picture, a
				// drag of 200 moves it only 50, to 100..200.
				float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, x - lastX));
				float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, y - lastY));
				frame.offset(dx, dy);
			}
			invalidate();
			break;
		default:
			moving = resizing = false;
		}
		// Stored on every event, so each move applies only the step since the previous one.
		lastX = x;
		lastY = y;
		return true;
	}

	/** Moves the touched corner to x, y, keeping the opposite one, the ratio and the image. */
	private void resize(float x, float y) {
		// Trace: with the frame at 100..200 by 0..100 in 1:1 and the top-left corner dragged to
		// 140,30, the fixed corner is 200,100, w = 60 and h = 70, and the ratio sets h = 60, so
		// the frame becomes 140..200 by 40..100.
		float fixedX = cornerLeft ? frame.right : frame.left;
		float fixedY = cornerTop ? frame.bottom : frame.top;
		float maxW = cornerLeft ? fixedX : bitmap.getWidth() - fixedX;
		float maxH = cornerTop ? fixedY : bitmap.getHeight() - fixedY;
		float min = TOUCH_PADDING_DP / scale;
		float w = Math.min(maxW, Math.max(min, cornerLeft ? fixedX - x : x - fixedX));
		float h = Math.min(maxH, Math.max(min, cornerTop ? fixedY - y : y - fixedY));
		float ratioW = cropMode == CropMode.FIT_IMAGE ? bitmap.getWidth() : cropMode.w;
		float ratioH = cropMode == CropMode.FIT_IMAGE ? bitmap.getHeight() : cropMode.h;
		// With a ratio, the width leads; if the matching height leaves the image, the height is
		// capped and the width shrinks to match, so both stay within maxW and maxH.
		if (ratioW > 0) {
			h = w * ratioH / ratioW;
			if (h > maxH) {
				h = maxH;
				w = h * ratioW / ratioH;
			}
		}
		frame.set(cornerLeft ? fixedX - w : fixedX, cornerTop ? fixedY - h : fixedY,
				cornerLeft ? fixedX : fixedX + w, cornerTop ? fixedY : fixedY + h);
	}
}
