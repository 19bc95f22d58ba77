/*
 * Full-screen viewer for one saved image. The path arrives in the "imageID" extra and is decoded
 * downsampled to no less than the screen's pixel height and width; back finishes the activity.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows one saved image, at the "imageID" path, fitted to the screen.
 */
public class CutPaste_ImageViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cut_paste_image_view);
		// Passed as height then width, the order decodeFile takes.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		((ImageView) findViewById(R.id.fullImage)).setImageBitmap(CutPaste_AdjustBitmap.decodeFile(
				new File(getIntent().getStringExtra("imageID")), metrics.heightPixels, metrics.widthPixels));
		findViewById(R.id.btnViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
