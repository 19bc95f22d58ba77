/*
 * Drives the start screen: a cancelled gallery pick starts nothing, a picked photo opens the crop
 * screen with isFromMain set and stores its Uri in CutPaste_Utils.selectedImageUri, and My
 * creations opens the album.
 */
package cut.paste.photo.cuteditor.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cut.paste.photo.cuteditor.collage.utils.CutPaste_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CutPaste_StartActivityTest {

	@Test
	public void galleryLeadsToCropUnlessCancelledAndMyCreationsOpensTheAlbum() {
		CutPaste_StartActivity start = Robolectric.buildActivity(CutPaste_StartActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(start);

		start.findViewById(R.id.btnGallery).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Delivers the pick's result to the activity as if the gallery had returned.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		// Null shows that a cancelled pick starts no further screen.
		assertNull(shadow.getNextStartedActivity());

		start.findViewById(R.id.btnGallery).performClick();
		// The Uri is never resolved; the test only checks where it is passed on.
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(photo));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals(CutPaste_Get_Original_size_Crop.class.getName(), crop.getComponent().getClassName());
		assertTrue(crop.getBooleanExtra("isFromMain", false));
		assertEquals(photo, CutPaste_Utils.selectedImageUri);

		start.findViewById(R.id.btnMyCreations).performClick();
		assertEquals(CutPaste_AlbumGridActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
