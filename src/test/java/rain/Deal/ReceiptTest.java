/*
 * Robolectric tests of receipt uploads from DealDetail. They cover the camera path, the gallery
 * path, the amount rules for each program type, screens opened with no picture, and a new
 * MediaStore picture appearing while DealDetail is open. Each server test signs in a fresh user
 * through DealScreens, checks in at a seed place, and opens its DealDetail. The outcome is then
 * read back from the server's resturantdetails reply as myRewards. BISTRO and BEAN come from
 * DealDetailTest, with the name at index 0 and the phone number at index 1.
 */
package rain.Deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rain.Deal.DealScreens.*;
import static rain.findperk.DealDetailTest.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import rain.findperk.LoginSuccess.Deals;
import rain.findperk.R;
import rain.findperk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
	private static Bitmap picture() {
		// A blank 320 by 240 bitmap is enough, since its contents are never checked.
		return Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
	}

	/** Taps "add receipt" on DealDetail, picks the option and answers the device's Activity with result. */
	private static void addReceipt(DealDetail detail, int option, String action, Intent result) {
		// The button opens a list alert; below, option 0 is the camera and option 1 is the
		// gallery.
		detail.findViewById(R.id.dealdetail_receipt_button).performClick();
		shadowOf(alert()).clickOnItem(option);
		// The pick must have been started for a result, and its intent action must match what the
		// caller expects.
		IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		// Sends RESULT_OK with the given intent back to DealDetail, as the camera or gallery app
		// would.
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, result);
	}

	private static String myRewards(String[] place) throws Exception {
		// Finds the place by its phone number, place[1], and returns the signed-in user's
		// myRewards as the server formats it.
		return post("resturantdetails", place, "searchType", "phone", "phoneNumber", place[1]).getString("myRewards");
	}

	@Test
	public void cameraReceiptIsUploadedWithAmount() throws Exception {
		signIn("i6-camera@mail.example");
		checkIn(BISTRO);
		DealDetail detail = open(BISTRO);
		// The camera result carries the bitmap in the "data" extra.
		addReceipt(detail, 0, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture()));
		edit_PhotoCaptureExample photo = next(detail, edit_PhotoCaptureExample.class);
		// The photo screen gets the path of a file that already exists, so DealDetail must have
		// saved the bitmap before starting it.
		assertTrue(new File(photo.getIntent().getStringExtra("camera_image_path")).exists());
		((EditText) photo.findViewById(R.id.photo_edit_Amount)).setText("40");
		photo.findViewById(R.id.camera_upload).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Perks Earned", shadowOf(alert()).getTitle());
		// For BISTRO, the 40 typed becomes 4.00 in rewards.
		assertEquals("4.00", myRewards(BISTRO));
	}

	private static File writePicture(File file) throws Exception {
		// Creates the parent folders first, since FileOutputStream does not create them.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Writes a real JPEG so the upload screens can decode the file.
		picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void galleryReceiptOfStampProgramIsUploaded() throws Exception {
		signIn("i6-gallery@mail.example");
		checkIn(BEAN);
		DealDetail detail = open(BEAN);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "receipt.jpg");
		// Inserting into MediaStore yields a content Uri, and its DATA column gives the file path
		// where the picture is then written, so the gallery screen can resolve the picked Uri to a
		// real file.
		Uri picked = detail.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Cursor row = detail.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		writePicture(new File(row.getString(0)));
		row.close();
		addReceipt(detail, 1, Intent.ACTION_CHOOSER, new Intent().setData(picked));
		Browse_Gallery_image gallery = next(detail, Browse_Gallery_image.class);
		// For BEAN's stamp program, the amount field is hidden and the upload goes ahead without
		// one.
		assertEquals(View.GONE, gallery.findViewById(R.id.galery_edit_Amount).getVisibility());
		gallery.findViewById(R.id.gallery_upload).performClick();
		TestSupport.finishAsyncTasks();
		assertEquals("Perks Earned", shadowOf(alert()).getTitle());
		// One stamp is earned for the uploaded receipt.
		assertEquals("1", myRewards(BEAN));
	}

	@Test
	public void newPictureOpensOnePhotoScreen() throws Exception {
		signIn("i6-watch@mail.example");
		checkIn(BISTRO);
		// A first DealDetail is opened and finished before the one under test; the count below
		// covers only photo screens started by the second one.
		open(BISTRO).finish();
		DealDetail detail = open(BISTRO);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "receipt.jpg");
		detail.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		// The change notice reaches content observers only when the main looper runs its queued
		// work, which idle does here.
		detail.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		int photoScreens = 0;
		// Drains every intent the screen started and counts the photo screens; exactly one must be
		// among them.
		for (Intent started; (started = shadowOf(detail).getNextStartedActivity()) != null;)
			if (started.getComponent().getClassName().equals(edit_PhotoCaptureExample.class.getName()))
				photoScreens++;
		assertEquals(1, photoScreens);
	}

	private static Intent extras(String programType) {
		// Builds the extras that the upload screens read; programType decides whether an amount is
		// required.
		return new Intent().putExtra("photomerchant", "M1").putExtra("photobranch", "B1").putExtra("programType", programType)
				.putExtra("tab_icon_status", "one");
	}

	@Test
	public void amountRulesPerProgramType() throws Exception {
		// A real picture in the cache directory gives both screens a readable path without going
		// through DealDetail.
		String path = writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg")).getPath();
		edit_PhotoCaptureExample photo = Robolectric.buildActivity(edit_PhotoCaptureExample.class,
				extras("percentageReward").putExtra("camera_image_path", path)).setup().get();
		// With percentageReward and no amount, both screens show "Enter Amount" and start nothing.
		photo.findViewById(R.id.camera_upload).performClick();
		assertEquals("Enter Amount", message());
		Browse_Gallery_image gallery = Robolectric.buildActivity(Browse_Gallery_image.class,
				extras("percentageReward").putExtra("selectedImagePath", path)).setup().get();
		gallery.findViewById(R.id.gallery_upload).performClick();
		assertEquals("Enter Amount", message());
		assertNull(shadowOf(photo).getNextStartedActivity());

		// With no picture path, frequecyStampReward (spelled as the app spells it) hides the
		// amount field and makes its label invisible.
		photo = Robolectric.buildActivity(edit_PhotoCaptureExample.class, extras("frequecyStampReward")).setup().get();
		assertEquals(View.GONE, photo.findViewById(R.id.photo_edit_Amount).getVisibility());
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.camera_text).getVisibility());
	}

	@Test
	public void screensWithoutPictureOfferNoUploadAndTheirDealsTabOpensDeals() {
		Browse_Gallery_image gallery = Robolectric.buildActivity(Browse_Gallery_image.class, extras("percentageReward")).setup().get();
		// With no picture extra, neither screen enables its upload button.
		assertFalse(gallery.findViewById(R.id.gallery_upload).isEnabled());
		edit_PhotoCaptureExample photo = Robolectric.buildActivity(edit_PhotoCaptureExample.class, extras("percentageReward")).setup().get();
		assertFalse(photo.findViewById(R.id.camera_upload).isEnabled());
		gallery.findViewById(R.id.gallery_deals).performClick();
		assertEquals(Deals.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
	}
}
