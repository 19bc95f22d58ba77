package cut.paste.photo.cuteditor.collage.cropper;

import android.graphics.Bitmap;

/**
 * Crop callback interface
 */
public interface CutPaste_CropCallback extends CutPaste_Callback {
	/**
	 * on Success
	 * 
	 * @param cropped
	 */
	void onSuccess(Bitmap cropped);

	/**
	 * on Error
	 */
	@Override
	void onError();
}
