/*
 * Crop screen: loads the picture to crop, lets the user pick a crop shape and passes the result
 * on. onCreate takes the bitmap from the Uri in CutPaste_Utils.selectedImageUri or, when that is
 * null, from a temp file on external storage or in the app's files directory, and gives a mutable
 * ARGB_8888 copy to the CutPaste_CropImageView. The shape buttons only change the view's crop
 * mode. Done disables itself and runs SkipTask, which stores the cropped bitmap in the static
 * CutPaste_Utils.bits and then opens CutPaste_FreeCropActivity or
 * CutPaste_TransparentViewEditorActivity, depending on the "isFromMain" extra.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cut.paste.photo.cuteditor.collage.cropper.CutPaste_CropImageView;
import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

import java.io.File;
import java.io.IOException;

public class CutPaste_Get_Original_size_Crop  extends Activity implements View.OnClickListener  {



	CutPaste_CropImageView blur_cropImageView;

	ImageView blur_imgdummy;
	TextView button3_4,button4_3,button9_16,button16_9,buttonCustom,buttonFree,buttonCircle,
			buttonShowCircleButCropAsSquare,buttonFitImage,button1_1;
	ImageView blur_btnDone;
	TextView  blur_skip;
	int blur_screenWidth,blur_screenHeight;
	/**
	 * Set once from the "isFromMain" extra in onCreate; false when the extra is absent.
	 */
	Boolean blur_isFromMain=false;
	Uri blur_selectedImageUri;
	String blur_ImagePath;
	Bitmap blur_bmp;
	private File blur_mFileTemp;
	ProgressDialog blur_pd;
	ImageView blur_backdone;


	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		setContentView(R.layout.cut_paste_crop_view);
		findById();
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		blur_screenWidth = metrics.widthPixels; 
		blur_screenHeight = metrics.heightPixels; 		

		blur_isFromMain=getIntent().getBooleanExtra("isFromMain", false);
		// Copies the "camera" extra into a shared static, so other classes can read it after this
		// screen closes; it is null when the extra is absent.
		CutPaste_Utils.camera=getIntent().getStringExtra("camera");

		// The Uri path wins whenever CutPaste_Utils.selectedImageUri is set; the temp file is read
		// only otherwise.
		if (CutPaste_Utils.selectedImageUri != null) {
			blur_selectedImageUri = CutPaste_Utils.selectedImageUri;

			try {
				blur_bmp = CutPaste_AdjustBitmap.getCorrectlyOrientedImage(
						getApplicationContext(), blur_selectedImageUri,blur_screenHeight);
				// copy with mutable true yields a new ARGB_8888 bitmap that can be drawn on,
				// whatever config the loader returned.
				blur_bmp=blur_bmp.copy(Bitmap.Config.ARGB_8888, true);

			} catch (IOException e) {
				e.printStackTrace();
				finish();
			}
		} else {
			// The temp file is looked for on external storage only while it is mounted; otherwise
			// the same name is used in internal app storage.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				blur_mFileTemp = new File(
						Environment.getExternalStorageDirectory(), CutPaste_Utils.TEMP_FILE_NAME);
			} else {
				blur_mFileTemp = new File(getFilesDir(), CutPaste_Utils.TEMP_FILE_NAME);
			}
			blur_bmp = CutPaste_AdjustBitmap.decodeFile(blur_mFileTemp,blur_screenHeight,blur_screenWidth);
		

			blur_bmp = CutPaste_AdjustBitmap.adjustImageOrientation(
					blur_mFileTemp, blur_bmp);
			blur_bmp=blur_bmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		blur_cropImageView.setImageBitmap(blur_bmp);
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onBackPressed() {
		// Both branches just finish; nothing is returned to the caller.
		if(blur_isFromMain){
			finish();
		}
		else{
			finish();
		}


	}


	/**
	 * Wires the views: the ten shape buttons share this activity's onClick, back goes through
	 * onBackPressed, and Done starts the crop.
	 */
	void findById() {

		blur_cropImageView=findViewById(R.id.cropImageView);
		blur_imgdummy=findViewById(R.id.mydumy);
		button3_4 = findViewById(R.id.button3_4);
		button4_3 = findViewById(R.id.button4_3);
		button9_16 = findViewById(R.id.button9_16);
		button16_9 = findViewById(R.id.button16_9);
		buttonCustom = findViewById(R.id.buttonCustom);
		buttonFree = findViewById(R.id.buttonFree);
		buttonCircle = findViewById(R.id.buttonCircle);
		buttonShowCircleButCropAsSquare = findViewById(R.id.buttonShowCircleButCropAsSquare);
		buttonFitImage = findViewById(R.id.buttonFitImage);
		button1_1 = findViewById(R.id.button1_1);

		button3_4.setOnClickListener(this);
		button4_3.setOnClickListener(this);
		button9_16.setOnClickListener(this);
		button16_9.setOnClickListener(this);
		buttonCustom.setOnClickListener(this);
		buttonFree.setOnClickListener(this);
		buttonCircle.setOnClickListener(this);
		buttonShowCircleButCropAsSquare.setOnClickListener(this);
		buttonFitImage.setOnClickListener(this);
		button1_1.setOnClickListener(this);

		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 500);


		blur_btnDone = findViewById(R.id.btnDone);
		blur_backdone=findViewById(R.id.btnback);

		blur_backdone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});		
		blur_btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Disabling first keeps a second tap from starting another SkipTask while one is
				// running.
				blur_btnDone.setEnabled(false);
				new SkipTask().execute();

			}
		});		

	}

	private class SkipTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();


		}

		@Override
		protected Void doInBackground( Void... params )
		{
			// The crop is taken on the background thread, and the Intents below carry no extras,
			// so the result is left only in the static CutPaste_Utils.bits.
			CutPaste_Utils.bits=blur_cropImageView.getCroppedBitmap();

			return null;
		}

		@Override
		protected void onPostExecute( Void result )
		{
			
			if(blur_isFromMain){
				// finish only marks this activity to close, so startActivity still works after it;
				// the second finish changes nothing further.
				finish();
				Intent in= new Intent(CutPaste_Get_Original_size_Crop.this,CutPaste_FreeCropActivity.class);
				startActivity(in);
				finish();
				
			}
			else{
				finish();
				Intent in= new Intent(CutPaste_Get_Original_size_Crop.this,CutPaste_TransparentViewEditorActivity.class);
				startActivity(in);
				finish();
				
			}
			super.onPostExecute( result );
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the keep-screen-on flag added in onCreate before the window goes away.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}


	/**
	 * Returns the MediaStore DATA column of the first row for a content Uri; the finally block
	 * closes the cursor even when a step throws, such as getColumnIndexOrThrow when the column is
	 * missing.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj,
					null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	@Override
	public void onClick(View v) {

		// Each button id maps to one CropMode of the crop view; any other id is ignored.
		switch( v.getId() )
		{
		case R.id.button3_4: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.RATIO_3_4); break;
		case R.id.button4_3: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.RATIO_4_3); break;
		case R.id.button9_16: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.RATIO_9_16); break;
		case R.id.button16_9: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.RATIO_16_9); break;
		case R.id.buttonCustom: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.CUSTOM); break;
		case R.id.buttonFree: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.FREE); break;
		case R.id.buttonCircle: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.CIRCLE); break;
		case R.id.buttonShowCircleButCropAsSquare: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.CIRCLE_SQUARE); break;
		case R.id.buttonFitImage: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.FIT_IMAGE); break;
		case R.id.button1_1: blur_cropImageView.setCropMode(CutPaste_CropImageView.CropMode.SQUARE); break;	

		}
	}




}
