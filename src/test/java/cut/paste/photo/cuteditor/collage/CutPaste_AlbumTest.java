/*
 * Robolectric tests of the album screens on real files in the external storage folder. They check
 * that the grid lists only JPEGs with the newest name first, that each tile opens the viewer with
 * its path, and that delete asks first and updates the same adapter. They also check that a
 * missing or unlistable folder gives an empty grid. Each test writes its own blank 64x48 JPEGs and
 * opens a fresh album activity.
 */
package cut.paste.photo.cuteditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPaste_AlbumTest {

	File folder = new File(Environment.getExternalStorageDirectory(), "Cut Paste Photo");

	File save(String name) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	GridView openAlbum() throws Exception {
		Robolectric.buildActivity(CutPaste_AlbumGridActivity.class).setup();
		// The grid comes from the activity's static field; its adapter is set later, so the helper
		// polls until it appears.
		GridView grid = CutPaste_AlbumGridActivity.cut_paste_imagegrid;
		CutPaste_TestHelp.waitUntil(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void theGridShowsTheJpegsNewestFirstAndEachTapOpensThatFileInTheViewer() throws Exception {
		// Written out of name order, with a non-JPEG beside them, so that both the sort and the
		// filter are tested.
		File first = save("CutPaste_1000.jpg"), third = save("CutPaste_3000.jpg"), second = save("CutPaste_2000.jpg");
		save("notes.txt");
		GridView grid = openAlbum();
		File[] newestFirst = {third, second, first};
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(newestFirst[i].getPath(), grid.getAdapter().getItem(i));
			grid.performItemClick(grid.getChildAt(i), i, i);
			// Each tap must start an activity whose imageID is that tile's path; the viewer is
			// then built from that same intent.
			Intent view = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
			assertEquals(newestFirst[i].getPath(), view.getStringExtra("imageID"));

			Activity viewer = Robolectric.buildActivity(CutPaste_ImageViewActivity.class, view).setup().get();
			assertNotNull(((ImageView) viewer.findViewById(R.id.fullImage)).getDrawable());
			viewer.findViewById(R.id.btnViewBack).performClick();
			assertTrue(viewer.isFinishing());
		}
	}

	static void deleteFirstAndAnswer(GridView grid, int button) {
		// A fresh tile view for position 0, the newest file, is built only to reach its delete
		// button.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.IBDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Lets the dialog's posted work run before the files and counts are checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteRemovesTheFileAndItsTileOnlyAfterYes() throws Exception {
		File older = save("CutPaste_1000.jpg"), newer = save("CutPaste_2000.jpg");
		GridView grid = openAlbum();
		ListAdapter adapter = grid.getAdapter();

		deleteFirstAndAnswer(grid, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(newer.exists());
		// The same adapter object is checked after yes, so deleting must update it in place.
		assertEquals(2, adapter.getCount());

		deleteFirstAndAnswer(grid, DialogInterface.BUTTON_POSITIVE);
		assertFalse(newer.exists());
		assertEquals(1, adapter.getCount());
		assertEquals(older.getPath(), adapter.getItem(0));
	}

	@Test
	public void withNoFolderOrOneThatCannotBeListedTheGridIsEmpty() throws Exception {
		assertFalse(folder.exists());
		assertEquals(0, openAlbum().getAdapter().getCount());
		// The folder's path is now a plain file, which cannot be listed.
		assertTrue(folder.createNewFile());
		assertEquals(0, openAlbum().getAdapter().getCount());
	}
}
