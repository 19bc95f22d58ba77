/*
 * Finger-erase screen between the crop screen and the editor. onCreate empties the drawing view's
 * static stroke and undo lists, then posts the view's creation until the frame is measured,
 * scaling CutPaste_Utils.bits to fit inside it. Undo, redo and the two sliders forward to that
 * view. Done renders the view into a new ARGB bitmap, stores it in CutPaste_Utils.bmp and opens
 * the editor.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cut.paste.photo.cuteditor.collage.gesturedraw.CutPaste_DrawingCutView;
import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

/**
 * Erases the background of the cropped picture (CutPaste_Utils.bits) with a finger; Done hands
 * the cut-out on in CutPaste_Utils.bmp.
 */
public class CutPaste_FreeCropActivity extends Activity
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Null until the posted runnable runs; the click and slider handlers below call it directly.
	 */
	CutPaste_DrawingCutView cutView;
	FrameLayout cutFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cut_paste_free_crop);
		// The stroke lists are static: a new picture starts with none.
		CutPaste_DrawingCutView.paths.clear();
		CutPaste_DrawingCutView.undonePaths.clear();
		CutPaste_DrawingCutView.strokeval.clear();
		CutPaste_DrawingCutView.undonestrokeval.clear();

		findViewById(R.id.btnUndo).setOnClickListener(this);
		findViewById(R.id.btnRedo).setOnClickListener(this);
		findViewById(R.id.btnCutDone).setOnClickListener(this);
		((SeekBar) findViewById(R.id.sbBrush)).setOnSeekBarChangeListener(this);
		((SeekBar) findViewById(R.id.sbOffset)).setOnSeekBarChangeListener(this);

		cutFrame = findViewById(R.id.cutFrame);
		// Runs once the frame has its size: the picture is fitted into it.
		cutFrame.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bits = CutPaste_Utils.bits;
				// Fits the picture inside the frame keeping its ratio: 1000x500 in a 1080x1500
				// frame gives min(1.08, 3.0) = 1.08, so 1080x540; the max with 1 keeps a tiny side
				// from rounding to zero.
				float scale = Math.min((float) cutFrame.getWidth() / bits.getWidth(),
						(float) cutFrame.getHeight() / bits.getHeight());
				int w = Math.max(1, Math.round(bits.getWidth() * scale));
				int h = Math.max(1, Math.round(bits.getHeight() * scale));
				cutView = new CutPaste_DrawingCutView(CutPaste_FreeCropActivity.this,
						Bitmap.createScaledBitmap(bits, w, h, true), w, h);
				cutFrame.addView(cutView, new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUndo: cutView.doUndo(); break;
		case R.id.btnRedo: cutView.doRedo(); break;
		case R.id.btnCutDone:
			// What the view shows, without the finger markers; erased strokes stay transparent.
			cutView.setTouch(false);
			// Same size as the view, not the original picture, so the cut-out carries the fitted
			// scale.
			Bitmap cut = Bitmap.createBitmap(cutView.getWidth(), cutView.getHeight(),
					Bitmap.Config.ARGB_8888);
			cutView.draw(new Canvas(cut));
			CutPaste_Utils.bmp = cut;
			startActivity(new Intent(this, CutPaste_TransparentViewEditorActivity.class));
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.sbBrush) {
			// The brush is at least 1; the second value is half of it by integer division, so 25
			// gives 25 and 12.
			int stroke = Math.max(1, progress);
			cutView.setStroke(stroke, stroke / 2);
		} else {
			// Only the two sliders are registered, so anything else is sbOffset, passed through
			// unchanged.
			cutView.setDiff(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
