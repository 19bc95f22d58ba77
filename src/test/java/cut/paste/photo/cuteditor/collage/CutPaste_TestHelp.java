/*
 * Polling and colour-tolerance helpers shared by the Robolectric tests.
 */
package cut.paste.photo.cuteditor.collage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import java.util.function.BooleanSupplier;

final class CutPaste_TestHelp {

	/** Waits for work on background threads (AsyncTask, ImageLoader), running what they post. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about five seconds; the condition is checked once more
		// after the loop, so a last-moment success still passes.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The colour within what JPEG and RGB_565 change. */
	static void assertNear(int expected, int actual) {
		// Alpha is ignored, and each colour channel must differ by less than 24; the failure
		// message is the actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}
}
