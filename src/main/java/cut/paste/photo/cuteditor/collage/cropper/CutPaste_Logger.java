/*
 * Writes error messages to the Android log under one fixed tag, only while the static enabled flag
 * is true.
 */
package cut.paste.photo.cuteditor.collage.cropper;

import android.util.Log;

/**
 * Logger
 */
public class CutPaste_Logger {

	private static final String TAG = "SimpleCropView";

	public static boolean enabled = false;

	public static void e(final String msg) {
		if (enabled) {
			Log.e(TAG, msg);
		}
	}

	public static void e(final String msg, final Throwable e) {
		if (enabled) {
			Log.e(TAG, msg, e);
		}
	}
}
