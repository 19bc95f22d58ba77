/*
 * Robolectric tests that drive the crop screen end to end on a 200x100 picture with a red left
 * half and a blue right half, so a crop's position shows in its colours. The helpers build the
 * crop activity, press Done and wait for the activity it starts, and place touches in picture
 * pixels. Results are read from the shared CutPaste_Utils.bits. The tests cover the ten shapes,
 * dragging and resizing, an EXIF-rotated camera picture, and a gallery background picked from the
 * editor.
 */
package cut.paste.photo.cuteditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import cut.paste.photo.cuteditor.collage.cropper.CutPaste_CropImageView;
import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPaste_CropTest {

	File photo;

	/** A 200x100 picture, its left half red and its right half blue. */
	static File writePicture(File file, Bitmap.CompressFormat format) throws Exception {
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(picture).drawRect(100, 0, 200, 100, blue);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(format, 100, out);
		}
		return file;
	}

	static Intent done(Activity crop) throws Exception {
		crop.findViewById(R.id.btnDone).performClick();
		// Done may start the next screen after a delay, so the helper polls before taking the
		// intent.
		CutPaste_TestHelp.waitUntil(() -> shadowOf(crop).peekNextStartedActivity() != null);
		return shadowOf(crop).getNextStartedActivity();
	}

	static Activity crop(Intent intent) {
		return Robolectric.buildActivity(CutPaste_Get_Original_size_Crop.class, intent).setup().get();
	}

	@Before
	public void choosePhoto() throws Exception {
		// PNG keeps the colours exact; the shared Uri is what the crop screen loads.
		photo = writePicture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"),
				Bitmap.CompressFormat.PNG);
		CutPaste_Utils.selectedImageUri = Uri.fromFile(photo);
	}

	@Test
	public void eachShapeCropsThePictureToItsRatioAndDoneOpensTheCutScreen() throws Exception {
		// Each row holds a button, then ratio width and ratio height; Free and FitImage keep the
		// whole 200x100 picture, hence 2:1.
		int[][] shapes = {{R.id.button3_4, 3, 4}, {R.id.button4_3, 4, 3}, {R.id.button9_16, 9, 16},
				{R.id.button16_9, 16, 9}, {R.id.buttonCustom, 1, 1}, {R.id.buttonFree, 2, 1},
				{R.id.buttonCircle, 1, 1}, {R.id.buttonShowCircleButCropAsSquare, 1, 1},
				{R.id.buttonFitImage, 2, 1}, {R.id.button1_1, 1, 1}};
		Intent fromMain = new Intent().putExtra("isFromMain", true);
		for (int[] shape : shapes) {
			Activity crop = crop(fromMain);
			crop.findViewById(shape[0]).performClick();
			// One second outlasts the 150 ms frame animation.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(CutPaste_FreeCropActivity.class.getName(), done(crop).getComponent().getClassName());
			Bitmap bits = CutPaste_Utils.bits;
			// A cross-multiplied ratio check with a tolerance of width plus height for rounded
			// edges: 3:4 gives a 75x100 crop, and 3 x 100 equals 4 x 75.
			assertEquals(shape[1] * bits.getHeight(), shape[2] * bits.getWidth(), shape[1] + shape[2]);
			int middle = bits.getHeight() / 2;
			// Every centred frame spans the colour boundary at x = 100, so its left edge is red
			// and its right edge blue.
			assertEquals(Color.RED, bits.getPixel(2, middle));
			assertEquals(Color.BLUE, bits.getPixel(bits.getWidth() - 3, middle));
			// Only CIRCLE leaves its corner transparent; CIRCLE_SQUARE draws a circle but crops a
			// full square.
			assertEquals(shape[0] == R.id.buttonCircle ? 0 : 255, Color.alpha(bits.getPixel(0, 0)));
		}
	}

	static void touch(CutPaste_CropImageView view, int action, float x, float y) {
		// x and y in the picture's pixels, placed where the view shows them.
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		// Uses the same fit-centre scale and offsets as the view, so the tests do not depend on
		// the view's size.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				(view.getWidth() - 200 * scale) / 2 + x * scale, (view.getHeight() - 100 * scale) / 2 + y * scale, 0));
	}

	@Test
	public void theFrameMovesWithinThePictureAndACornerKeepsTheRatio() throws Exception {
		// With no isFromMain extra the crop screen reads false, so Done leads to the editor.
		Activity crop = crop(new Intent());
		crop.findViewById(R.id.button1_1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CutPaste_CropImageView view = crop.findViewById(R.id.cropImageView);
		// The 100x100 frame at 50..150 is dragged far right: it stops at the picture's edge.
		touch(view, MotionEvent.ACTION_DOWN, 100, 50);
		touch(view, MotionEvent.ACTION_MOVE, 300, 50);
		touch(view, MotionEvent.ACTION_UP, 300, 50);
		// Its top-left corner, now at 100,0, is dragged to 140,30: the square keeps its ratio.
		touch(view, MotionEvent.ACTION_DOWN, 100, 0);
		touch(view, MotionEvent.ACTION_MOVE, 140, 30);
		touch(view, MotionEvent.ACTION_UP, 140, 30);
		assertEquals(CutPaste_TransparentViewEditorActivity.class.getName(), done(crop).getComponent().getClassName());
		Bitmap bits = CutPaste_Utils.bits;
		// The drag from 100,0 to 140,30 gives w 60 and h 70, and the square ratio cuts h to 60, so
		// the crop is 140..200 by 40..100, all in the blue half.
		assertEquals(60, bits.getWidth());
		assertEquals(60, bits.getHeight());
		assertEquals(Color.BLUE, bits.getPixel(0, 0));
	}

	@Test
	public void aCameraPictureWithAnExifRotationComesUpUpright() throws Exception {
		Activity start = Robolectric.buildActivity(CutPaste_StartActivity.class).setup().get();
		start.findViewById(R.id.btnCamera).performClick();
		Intent capture = shadowOf(start).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The test plays the camera: it writes to the path in the capture intent's output Uri,
		// then tags the file as rotated by 90.
		File temp = writePicture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()),
				Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(temp.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// A camera result needs no data intent, and the start screen then clears the shared Uri.
		shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
		assertNull(CutPaste_Utils.selectedImageUri);

		done(crop(shadowOf(start).getNextStartedActivity()));
		Bitmap bits = CutPaste_Utils.bits;
		// Done without a shape keeps the full frame, so the turned 200x100 picture comes out
		// 100x200.
		assertEquals(100, bits.getWidth());
		assertEquals(200, bits.getHeight());
		// Turned a quarter clockwise: the red left half is now on top.
		CutPaste_TestHelp.assertNear(Color.RED, bits.getPixel(50, 20));
		// JPEG is lossy, hence near rather than exact colours, sampled far from the boundary.
		CutPaste_TestHelp.assertNear(Color.BLUE, bits.getPixel(50, 180));
	}

	@Test
	public void aGalleryBackgroundFromTheEditorIsCroppedIntoTheNextEditor() throws Exception {
		// The editor shows CutPaste_Utils.bmp when it is created, so a cut-out must exist first.
		CutPaste_Utils.bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Activity editor = Robolectric.buildActivity(CutPaste_TransparentViewEditorActivity.class).setup().get();
		editor.findViewById(R.id.btnBgGallery).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		Intent cropIntent = shadowOf(editor).getNextStartedActivity();
		// The default is true, so a missing extra fails the check.
		assertFalse(cropIntent.getBooleanExtra("isFromMain", true));

		Intent next = done(crop(cropIntent));
		Activity nextEditor = Robolectric.buildActivity(CutPaste_TransparentViewEditorActivity.class, next).setup().get();
		ImageView background = nextEditor.findViewById(R.id.editorBg);
		// The same bitmap object, not a copy, must reach the next editor's background through the
		// shared fields.
		assertSame(CutPaste_Utils.bits, ((BitmapDrawable) background.getDrawable()).getBitmap());
	}
}
