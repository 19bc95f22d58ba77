/*
 * Shows the app's saved JPEG images as a grid and opens one on tap. onCreate starts loading an
 * interstitial and a banner ad and sets up the shared ImageLoader. It then runs loadCursordata,
 * which lists the app-named folder on external storage in the background and, back on the main
 * thread, hands the sorted paths to a CutPaste_CustomAdapter. Until that task ends the grid has no
 * adapter, so no item can be tapped before imgList is filled. Tapping an item or going back both
 * start another screen, finish this one and then show the interstitial if it has loaded.
 */
package cut.paste.photo.cuteditor.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CutPaste_AlbumGridActivity extends Activity {

	/**
	 * Static, so the reference outlives this activity instance; onPostExecute is where its adapter
	 * is set.
	 */
	public static GridView cut_paste_imagegrid;
	File[] cut_paste_listFile;
	ArrayList<String> cut_paste_f = new ArrayList<String>();

	ImageView cut_paste_back;
	private String cut_paste_applicationName;

	ImageLoader imgLoader;
	DisplayImageOptions cut_paste_options;
	CutPaste_CustomAdapter imageadapter;

	
	ArrayList<String> imgList;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		cut_paste_applicationName = getResources().getString(R.string.app_name);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cut_paste_mycreation_start_options);
		// entryInterstitialAd is assigned here, before any listener below can run, so the isLoaded
		// checks on tap and on back never see null.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest1);
		// create the interstitial ad and set it to our interstitial instance

		AdView banAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest);

		cut_paste_back = findViewById(R.id.backbtn);
		initImageLoader();

		cut_paste_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0).showImageForEmptyUri(Color.GREEN)
				.showImageOnFail(Color.BLACK).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		cut_paste_imagegrid = findViewById(R.id.gridView1);

		new loadCursordata().execute();

		cut_paste_imagegrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						Intent i = new Intent(getApplicationContext(),
								CutPaste_ImageViewActivity.class);
						// The position indexes imgList, the same list the adapter was built from,
						// so the "imageID" extra is the path of the tapped image.
						i.putExtra("imageID", imgList.get(position));
						 startActivity(i);
						finish();
						 // The ad is shown only after the viewer has been started and this screen
						 // told to finish; if it has not loaded yet, nothing is shown.
						 if (entryInterstitialAd.isLoaded()) {
							 entryInterstitialAd.show();
						 }

					}
				});

		cut_paste_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

	}
	/**
	 * ImageLoader is a process-wide singleton; init gives it default options that cache in memory
	 * and on disc and reset the view before each load.
	 */
	private void initImageLoader() {

		
		imgLoader = ImageLoader.getInstance();

		// Build default display options
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(displayOptions).build();
		imgLoader.init(config);
	}


	/**
	 * Appends every entry of the folder, not only images, to the cut_paste_f field, so each call
	 * adds to what earlier calls collected; if the path is not a directory the list comes back as
	 * it was.
	 */
	public ArrayList<String> getFromSdcard() {

		File file = new File(
				Environment.getExternalStorageDirectory(),
				cut_paste_applicationName);
		if (file.isDirectory()) {
			cut_paste_listFile = file.listFiles();

			for (int i = 0; i < cut_paste_listFile.length; i++) {

				cut_paste_f.add(cut_paste_listFile[i].getAbsolutePath());

			}
		}
		return cut_paste_f;
	}


	InterstitialAd entryInterstitialAd;


	@Override
	public void onBackPressed() {
		// Goes to CutPaste_StartActivity explicitly rather than relying on the back stack; finish
		// and super.onBackPressed both end this activity before the interstitial is shown if
		// ready.
		Intent i = new Intent(this, CutPaste_StartActivity.class);
		 startActivity(i);
		finish();
		super.onBackPressed();

		if (entryInterstitialAd.isLoaded()) {
			entryInterstitialAd.show();
		}
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		CutPaste_CustomAdapter imageadapter;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			  // A new list is made on each run and stored in the activity field that the tap
			  // listener in onCreate reads.
			  imgList = new ArrayList<String>();

		        String path = Environment.getExternalStorageDirectory().toString()+"/"+cut_paste_applicationName;

		        File directory = new File(path);
		        // When the folder does not exist or cannot be listed, imgList stays empty and the grid
		        // shows nothing.
		        if (directory.exists()) {
		            String[] FileList = directory.list();
		            if (FileList == null) return true;
		            for (String file : FileList) {
		                File imageFile = new File(directory.getPath() + "/" + file);

		                //If file is an image
		                if (imageFile.getName().endsWith("jpg")) {
		                    //Add to the list for grid view
		                    imgList.add(imageFile.getPath());
		                }
		            }

		            // Reverse natural order over full paths; since all share one folder prefix
		            // this orders by file name, e.g. ".../img_20.jpg" before ".../img_10.jpg".
		            Collections.sort(imgList, Collections.reverseOrder());
		        }
			
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Runs on the main thread, so the grid may be touched here; the adapter keeps imgList
			// itself, so its deletions also shrink imgList.
			imageadapter = new CutPaste_CustomAdapter(
					CutPaste_AlbumGridActivity.this, imgList);

			cut_paste_imagegrid.setAdapter(imageadapter);

		}

	}
	
}
