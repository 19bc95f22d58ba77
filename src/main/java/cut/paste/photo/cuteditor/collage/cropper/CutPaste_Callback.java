package cut.paste.photo.cuteditor.collage.cropper;

/**
 * Simple crop view callback interface
 */
public interface CutPaste_Callback {

	/**
	 * On error
	 */
	void onError();
}
