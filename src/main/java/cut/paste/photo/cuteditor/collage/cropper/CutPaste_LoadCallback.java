package cut.paste.photo.cuteditor.collage.cropper;

/**
 * Load image callback interface
 */
public interface CutPaste_LoadCallback extends CutPaste_Callback  {

	/**
	 * On success
	 */
	void onSuccess();

	/**
	 * On error
	 */
	@Override
	void onError();
}
