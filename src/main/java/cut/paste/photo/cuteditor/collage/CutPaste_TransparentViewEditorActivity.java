/*
 * Composition screen: the cut-out from CutPaste_Utils.bmp sits over a background ImageView inside
 * editorFrame. The background comes from the "mobypath" extra through ImageLoader, or from
 * CutPaste_Utils.bits when the shared isGallary flag is set. Picking a gallery background goes
 * through the crop screen, which opens a new editor. Touch drags the cut-out by translation, and
 * save renders the whole frame to a JPEG and opens the album.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lays the cut-out (CutPaste_Utils.bmp) on a background, online, from the gallery or plain, lets
 * it be dragged, and saves the composition as a JPEG into the album folder.
 */
public class CutPaste_TransparentViewEditorActivity extends Activity
		implements View.OnClickListener, View.OnTouchListener {

	static final int PICK_BACKGROUND = 1;

	FrameLayout editorFrame;
	ImageView background, cutout;
	/**
	 * The finger's raw position minus the view's translation at touch-down, so later moves keep
	 * the grab point.
	 */
	float touchX, touchY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cut_paste_editor);
		editorFrame = findViewById(R.id.editorFrame);
		background = findViewById(R.id.editorBg);
		cutout = findViewById(R.id.editorCutout);
		cutout.setImageBitmap(CutPaste_Utils.bmp);
		cutout.setOnTouchListener(this);
		findViewById(R.id.btnBgGallery).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);

		// The adapter also sets up the shared ImageLoader that loads the background below.
		((GridView) findViewById(R.id.bgGrid)).setAdapter(new CutPaste_BgMobyAdapter(
				getApplicationContext(), getResources().getStringArray(R.array.bg_names),
				getString(R.string.bg_sub)));

		String mobyPath = getIntent().getStringExtra("mobypath");
		if (mobyPath != null) {
			ImageLoader.getInstance().displayImage(mobyPath, background);
		} else if (CutPaste_Utils.isGallary) {
			// The crop screen started this screen with the gallery background in bits.
			background.setImageBitmap(CutPaste_Utils.bits);
		}
		// Reset so that a later editor started without a gallery pick does not take bits as its
		// background.
		CutPaste_Utils.isGallary = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBgGallery) {
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_BACKGROUND);
		} else {
			save();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_BACKGROUND && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// Stored in the shared fields that the crop screen and the next editor read;
			// isFromMain false makes Done on the crop screen lead back to an editor, as the crop
			// tests show.
			CutPaste_Utils.selectedImageUri = data.getData();
			CutPaste_Utils.isGallary = true;
			Intent crop = new Intent(this, CutPaste_Get_Original_size_Crop.class);
			crop.putExtra("isFromMain", false);
			startActivity(crop);
		}
	}

	/** Drags the cut-out with the finger. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw coordinates are used because the view itself moves: with a translation of 30 and
			// a touch-down at raw 200, touchX is 170, and a move to 260 sets the translation to
			// 90.
			touchX = event.getRawX() - v.getTranslationX();
			touchY = event.getRawY() - v.getTranslationY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			v.setTranslationX(event.getRawX() - touchX);
			v.setTranslationY(event.getRawY() - touchY);
		}
		// Consuming every event keeps the gesture's MOVE events coming.
		return true;
	}

	/** The composition as shown, as a JPEG whose time-stamped name sorts newest first. */
	void save() {
		Bitmap picture = Bitmap.createBitmap(editorFrame.getWidth(), editorFrame.getHeight(),
				Bitmap.Config.ARGB_8888);
		// Rendered at the frame's on-screen size, with the cut-out at its dragged place and
		// anything outside the frame cut off.
		editorFrame.draw(new Canvas(picture));
		File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
		// The result is ignored: if the folder cannot be made, opening the stream throws and the
		// toast shows the error.
		dir.mkdirs();
		File file = new File(dir, "CutPaste_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, getString(R.string.saved, file.getPath()), Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, CutPaste_AlbumGridActivity.class));
	}
}
