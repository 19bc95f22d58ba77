/*
 * Loads pictures at a bounded size and turns them upright. Both decode paths first read only the
 * bounds, then pick a power-of-two inSampleSize from them, then decode for real with the same
 * options. The Uri path opens a new stream for each pass because each decode uses up its stream.
 * The EXIF orientation tag is applied through the shared rotate helper.
 */
package cut.paste.photo.cuteditor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures downsampled to the screen and turns them upright by their EXIF orientation.
 */
public class CutPaste_AdjustBitmap {

	/** The picture at uri with its longer side at most about maxSize, turned upright. */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		options.inSampleSize = 1;
		// Doubles until the longer side fits: 4000x3000 with maxSize 1080 goes 4000, 2000, 1000,
		// so inSampleSize is 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		}
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return rotate(bitmap, new ExifInterface(in));
		}
	}

	/** The file downsampled by powers of two while both sides stay at least height and width. */
	public static Bitmap decodeFile(File file, int height, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = 1;
		// Doubles while the next halving still covers both targets: a 4320x7680 file for a
		// 1080x1920 screen passes at 2 and at 4, and stops before 8, so it decodes at 1080x1920.
		while (options.outHeight / (options.inSampleSize * 2) >= height
				&& options.outWidth / (options.inSampleSize * 2) >= width) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** The bitmap turned by the file's EXIF orientation; unchanged where there is none. */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		try {
			return rotate(bitmap, new ExifInterface(file.getAbsolutePath()));
		} catch (IOException e) {
			return bitmap;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
		int degrees;
		// Only the three plain rotations are handled; a missing tag reads as normal, and mirrored
		// or other values return the same bitmap object untouched.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
		case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
		case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
		default: return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A new filtered bitmap, whose width and height swap for 90 and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
