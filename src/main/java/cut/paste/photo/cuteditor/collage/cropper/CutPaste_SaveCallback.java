package cut.paste.photo.cuteditor.collage.cropper;

import android.net.Uri;

/**
 * Save callback interface
 */
public interface CutPaste_SaveCallback extends CutPaste_Callback {

	/**
	 * on Success
	 * 
	 * @param saveUri
	 */
	void onSuccess(Uri saveUri);

	/**
	 * on Error
	 */
	@Override
	void onError();
}
