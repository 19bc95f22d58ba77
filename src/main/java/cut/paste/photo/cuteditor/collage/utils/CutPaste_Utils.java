/*
 * Process-wide static state: bitmaps, image URIs, path strings, flags and two temp file names,
 * shared by any code that assigns or reads them; nothing here sets them, so readers depend on an
 * earlier assignment.
 */
package cut.paste.photo.cuteditor.collage.utils;

import android.graphics.Bitmap;
import android.net.Uri;

public class CutPaste_Utils {

    /**
     * Starts null, so readers must handle null until something assigns a bitmap.
     */
    public static Bitmap bmp = null;
    public static boolean isGallary = false;
    public static String gallaryPath=null;
    public static boolean isPathSelected = false;
    public static  String pth;
    public static  Uri UriCamera=null;
    public static  Uri selectedImageUri;
    public static  Uri selectedImageUri2;
    public static Bitmap bits;
    public static String camera;
    /**
     * Bare file names only; no directory is attached here.
     */
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static final String TEMP_FILE_NAME2 = "temp2.jpg";


}
