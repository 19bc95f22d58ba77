/*
 * Entry screen that routes a chosen photo to the crop screen. Gallery and camera are started for a
 * result under their own request codes. onActivityResult records the pick in the shared
 * CutPaste_Utils.selectedImageUri, a gallery Uri or null for the camera, and then opens the crop
 * screen with isFromMain true.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;

import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

import java.io.File;

/**
 * Start screen: a photo from the gallery or the camera goes to the crop screen; My Creations opens
 * the album.
 */
public class CutPaste_StartActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes that tell the two results apart in onActivityResult.
	 */
	static final int PICK_GALLERY = 1;
	static final int PICK_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_paste_start);
		findViewById(R.id.btnGallery).setOnClickListener(this);
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.btnMyCreations).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGallery:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_GALLERY);
			break;
		case R.id.btnCamera:
			// The camera writes temp.jpg where the crop screen reads it; a file Uri needs the
			// default VM policy, which would refuse to hand it on.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile()));
			startActivityForResult(camera, PICK_CAMERA);
			break;
		case R.id.btnMyCreations:
			startActivity(new Intent(this, CutPaste_AlbumGridActivity.class));
			break;
		}
	}

	/** The same place as the crop screen's: external storage when mounted, else the files dir. */
	File tempFile() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), CutPaste_Utils.TEMP_FILE_NAME);
		}
		return new File(getFilesDir(), CutPaste_Utils.TEMP_FILE_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the shared Uri as it was and opens nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PICK_GALLERY && data != null && data.getData() != null) {
			CutPaste_Utils.selectedImageUri = data.getData();
		} else if (requestCode == PICK_CAMERA) {
			// Clears any Uri left by an earlier gallery pick; the picture is in the file tempFile
			// names.
			CutPaste_Utils.selectedImageUri = null;
		} else {
			// Any other request code, or a gallery result without data, stops here.
			return;
		}
		Intent crop = new Intent(this, CutPaste_Get_Original_size_Crop.class);
		// True makes Done on the crop screen go on to the free-cut screen, as the crop tests
		// check; the editor passes false.
		crop.putExtra("isFromMain", true);
		startActivity(crop);
	}
}
