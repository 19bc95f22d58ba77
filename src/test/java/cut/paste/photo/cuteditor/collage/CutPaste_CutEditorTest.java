/*
 * Robolectric tests that run the cut flow through the static fields of CutPaste_Utils. Each test
 * fills bits or bmp before building the activity that reads it. The free crop screen turns a touch
 * stroke into erased pixels, and Done hands the cut-out to the editor through bmp. The editor
 * saves a JPEG and opens the album. The last test routes HTTP to a local ImageServer to check that
 * background thumbnails load and that a tap reopens the editor on that background.
 */
package cut.paste.photo.cuteditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import cut.paste.photo.cuteditor.collage.gesturedraw.CutPaste_DrawingCutView;
import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

import images.example.ImageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics makes Canvas drawing change real pixels, which every alpha and colour assertion
 * here reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPaste_CutEditorTest {

	/**
	 * Down time, event time and meta state are all 0; the event goes through dispatchTouchEvent,
	 * so the view's own touch handling runs as it would for a finger.
	 */
	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Done is clicked on every call, so the bitmap read reflects the current undo state; the touch
	 * coordinates also index CutPaste_Utils.bmp, so this only holds while the cut-out keeps the
	 * view's pixel coordinates.
	 */
	static int alphaOfCutOutAt(Activity cut, int x, int y) {
		cut.findViewById(R.id.btnCutDone).performClick();
		assertEquals(CutPaste_TransparentViewEditorActivity.class.getName(),
				shadowOf(cut).getNextStartedActivity().getComponent().getClassName());
		return Color.alpha(CutPaste_Utils.bmp.getPixel(x, y));
	}

	@Test
	public void anErasedStrokeIsTransparentUntilUndoneAndBackOnRedo() {
		// Filled before setup(), which runs onCreate through onResume, so the crop screen starts
		// on an opaque 200 x 200 red picture.
		CutPaste_Utils.bits = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		CutPaste_Utils.bits.eraseColor(Color.RED);
		Activity cut = Robolectric.buildActivity(CutPaste_FreeCropActivity.class).setup().get();
		((SeekBar) cut.findViewById(R.id.sbOffset)).setProgress(0);
		((SeekBar) cut.findViewById(R.id.sbBrush)).setProgress(20);
		// setup() has already laid out the frame, so the child view has its real width and height
		// here.
		View cutView = ((ViewGroup) cut.findViewById(R.id.cutFrame)).getChildAt(0);
		int x = cutView.getWidth() / 2, y = cutView.getHeight() / 2;
		// The stroke runs 60 pixels through the centre (x, y); UP ends it, which makes it the
		// single step that undo removes below.
		touch(cutView, MotionEvent.ACTION_DOWN, x - 30, y);
		touch(cutView, MotionEvent.ACTION_MOVE, x, y);
		touch(cutView, MotionEvent.ACTION_MOVE, x + 30, y);
		touch(cutView, MotionEvent.ACTION_UP, x + 30, y);

		assertEquals(0, alphaOfCutOutAt(cut, x, y));
		// With brush progress 20, a pixel 20 below the stroke line is expected to stay opaque.
		assertEquals(255, alphaOfCutOutAt(cut, x, y + 20));
		cut.findViewById(R.id.btnUndo).performClick();
		assertEquals(255, alphaOfCutOutAt(cut, x, y));
		cut.findViewById(R.id.btnRedo).performClick();
		assertEquals(0, alphaOfCutOutAt(cut, x, y));
	}

	@Test
	public void aFingerJustPastTheLeftOrRightEdgeDrawsWithoutCrashingOnWiderViews() {
		// Each row holds a view size and two finger x positions just outside it: for 400 these are
		// 12 pixels left of 0 and 25 past the right edge.
		for (int[] sizeAndXs : new int[][] {{400, -12, 425}, {600, -5, 620}}) {
			int size = sizeAndXs[0];
			Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			View cutView = new CutPaste_DrawingCutView(RuntimeEnvironment.getApplication(), picture, size, size);
			touch(cutView, MotionEvent.ACTION_DOWN, size / 2, 300);
			for (int i = 1; i < 3; i++) {
				touch(cutView, MotionEvent.ACTION_MOVE, sizeAndXs[i], 300);
				// There is no assertion; the test fails only if a move or the draw after it
				// throws.
				cutView.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
			}
		}
	}

	@Test
	public void theEditorSavesTheCompositionWithTheCutOutWhereItWasDragged() throws Exception {
		CutPaste_Utils.bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		CutPaste_Utils.bmp.eraseColor(Color.BLUE);
		Activity editor = Robolectric.buildActivity(CutPaste_TransparentViewEditorActivity.class).setup().get();
		View cutout = editor.findViewById(R.id.editorCutout);
		// The drag moves the cut-out by (100, 50); if it starts at the origin it then covers 100
		// to 140 and 50 to 90, so (120, 70) is blue and (20, 20) is left white.
		touch(cutout, MotionEvent.ACTION_DOWN, 10, 10);
		touch(cutout, MotionEvent.ACTION_MOVE, 110, 60);
		touch(cutout, MotionEvent.ACTION_UP, 110, 60);
		editor.findViewById(R.id.btnSave).performClick();

		assertEquals(CutPaste_AlbumGridActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// Exactly one file is expected, so this folder must hold nothing else at this point.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		// Near, not equal, because JPEG compression shifts the colours.
		CutPaste_TestHelp.assertNear(Color.BLUE, picture.getPixel(120, 70));
		CutPaste_TestHelp.assertNear(Color.WHITE, picture.getPixel(20, 20));
	}

	/**
	 * Throws a ClassCastException until the image has loaded, which is why callers wait for a
	 * BitmapDrawable first.
	 */
	static int colorOf(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void anOnlineThumbnailLoadsAndItsTapOpensTheEditorOnThatBackground() throws Exception {
		// Port 0 lets the system choose a free port, which is then passed on as the proxy port.
		HttpServer server = ImageServer.start(0, new File("stubs/images/example"));
		// With these JVM proxy settings, HTTP requests for any host, including images.example, go
		// to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// The editor reads this bitmap when it is created, even though this test only looks at
			// backgrounds.
			CutPaste_Utils.bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			Activity editor = Robolectric.buildActivity(CutPaste_TransparentViewEditorActivity.class).setup().get();
			ImageView thumb = (ImageView) ((GridView) editor.findViewById(R.id.bgGrid)).getChildAt(0);
			// Thumbnails load off the main thread; waitUntil idles the main looper so that posted
			// results reach the view.
			CutPaste_TestHelp.waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);
			int sky = 0xFF4FC3F7;
			CutPaste_TestHelp.assertNear(sky, colorOf(thumb));

			thumb.performClick();
			// Taken from the application's shadow, which records activities started from any
			// context.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("http://images.example/i_bgchanger/backgrounds/sky/moby.jpg", next.getStringExtra("mobypath"));
			Activity withBackground = Robolectric.buildActivity(CutPaste_TransparentViewEditorActivity.class, next)
					.setup().get();
			ImageView background = withBackground.findViewById(R.id.editorBg);
			CutPaste_TestHelp.waitUntil(() -> background.getDrawable() instanceof BitmapDrawable);
			CutPaste_TestHelp.assertNear(sky, colorOf(background));
		} finally {
			// Done in finally so that a failed assertion does not leave the proxy and the server
			// in place for later tests.
			System.clearProperty("http.proxyHost");
			server.stop(0);
		}
	}
}
