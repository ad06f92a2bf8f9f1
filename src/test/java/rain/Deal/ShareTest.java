/*
 * Drives the share dialog and the Facebook review screen under Robolectric, and checks the text
 * each route hands on. Each test signs in, opens a DealDetail through the statically imported
 * helpers, taps a view, then reads either the screen that was started or the latest dialog. The
 * share helper needs the icon to open its dialog on the spot, so that ShadowDialog.getLatestDialog
 * returns that dialog before its button is tapped. Facebook posts are checked by building the
 * target screen from the share Intent, or by reading posts back with the same saved session.
 */
package rain.Deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rain.Deal.DealScreens.*;
import static rain.findperk.DealDetailTest.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Example;
import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.facebook.android.ShareOnFacebook;
import com.twitter.android.AndroidTwitterSample;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rain.findperk.R;
import rain.findperk.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/** Taps the share icon, then the dialog's button, and gives the Activity the screen started. */
	private static Intent share(Activity screen, View icon, int button) {
		icon.performClick();
		// getLatestDialog keeps only the newest dialog, so every share must tap the icon again;
		// the repeated share calls in one test each reopen the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		// getNextStartedActivity removes the Intent it returns, so each started screen can be read
		// only once; null means the button started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * The email body, the prefilled Facebook post and the tweet text from the detail screen are
	 * all expected to be this same two-line string.
	 */
	private static final String SIGNED_UP = "I signed up into the Stampwise loyalty program at Broadway Bean Coffee\nBuy 8 coffees, get one free.";

	@Test
	public void shareFromDealDetail() throws Exception {
		signIn("i6-share@mail.example");
		DealDetail detail = open(BEAN);
		View icon = detail.findViewById(R.id.deal_share);

		// The three targets are tapped in turn on the same icon, and each call reopens the dialog.
		Intent email = share(detail, icon, R.id.dialog_email);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Get loyalty rewards using Stampwise at Broadway Bean Coffee", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(SIGNED_UP, email.getStringExtra(Intent.EXTRA_TEXT));

		// The Intent from the Facebook button is fed to a new ShareOnFacebook, so the body it
		// prefills from that Intent can be compared with the shared text.
		ShareOnFacebook facebook = Robolectric.buildActivity(ShareOnFacebook.class, share(detail, icon, R.id.dialog_facebook))
				.setup().get();
		assertEquals(SIGNED_UP, ((EditText) facebook.findViewById(R.id.post_body)).getText().toString());
		facebook.findViewById(R.id.post_btn).performClick();
		// Posting does not end with the click, so the test waits until the screen finishes before
		// it reads the toast.
		TestSupport.waitFor(facebook::isFinishing);
		assertEquals("Posted to your Facebook wall", ShadowToast.getTextOfLatestToast());

		AndroidTwitterSample twitter = Robolectric.buildActivity(AndroidTwitterSample.class,
				share(detail, icon, R.id.dialog_twitter)).setup().get();
		twitter.findViewById(R.id.tweet_btn).performClick();
		// The tweet button starts a URL screen whose text query parameter carries the whole
		// message.
		Uri tweet = shadowOf(twitter).getNextStartedActivity().getData();
		assertEquals("twitter.com", tweet.getHost());
		assertEquals(SIGNED_UP, tweet.getQueryParameter("text"));
	}

	@Test
	public void shareFromDealRow() throws Exception {
		signIn("i6-share-row@mail.example");
		DealDetail detail = open(BISTRO);
		// Tapping the description starts the deal list, and next builds that started screen as a
		// DealListItemBase.
		detail.findViewById(R.id.dealdetail_descr).performClick();
		DealListItemBase deals = next(detail, DealListItemBase.class);
		ListView list = deals.findViewById(R.id.MyListView);
		// populateItems lays out the adapter's rows as children, so getChildAt(0) is the first
		// deal's row.
		shadowOf(list).populateItems();
		View icon = list.getChildAt(0).findViewById(R.id.share_img);

		Intent email = share(deals, icon, R.id.dialog_email);
		assertEquals("I want you to see this deal from DealSpot", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// contains is used because the row's email holds more text around the place, city, title
		// and expiry line.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Times Square Bistro,New York:Free Dessert\n Expires 12/31/2030"));
		String deal = "Great Deal at Times Square Bistro Free Dessert. Download DealSpot app on Android or iPhone to get deal.";
		// Facebook gets the deal sentence, a blank line and the deal text, while Twitter gets the
		// sentence alone.
		assertEquals(deal + " \n\nFree dessert with any entree",
				share(deals, icon, R.id.dialog_facebook).getStringExtra("facebookMessage"));
		assertEquals(deal, share(deals, icon, R.id.dialog_twitter).getStringExtra("twitterMessage"));
	}

	@Test
	public void facebookReviewSignsInAndPostsToPlacePage() throws Exception {
		signIn("i6-review@mail.example");
		DealDetail detail = open(BISTRO);
		detail.findViewById(R.id.dealdetail_facebook_button).performClick();
		Example review = next(detail, Example.class);
		assertEquals(View.VISIBLE, review.findViewById(R.id.postButton_fb).getVisibility());
		review.findViewById(R.id.spinner_food).performClick();
		// Each spinner opens a list alert; the asserts below show that food item 0 is Excellent
		// and service item 2 is Slow.
		shadowOf(alert()).clickOnItem(0);
		review.findViewById(R.id.spinner_service).performClick();
		shadowOf(alert()).clickOnItem(2);
		assertEquals("Excellent", ((Button) review.findViewById(R.id.spinner_food)).getText().toString());
		assertEquals("Slow", ((Button) review.findViewById(R.id.spinner_service)).getText().toString());
		((EditText) review.findViewById(R.id.fb_message)).setText("Great lunch");
		review.findViewById(R.id.postButton_fb).performClick();
		// The post completes later, so the test waits for the status dialog's title before it
		// reads the message.
		TestSupport.waitFor(() -> "Facebook Status".equals(shadowOf(alert()).getTitle()));
		assertEquals("Successfully posted to Facebook", message());
		press(YES);
		assertTrue(review.isFinishing());
	}

	@Test
	public void reviewPostsOnlyWhatIsGiven() throws Exception {
		// A session saved under the app's context lets Example post without going through sign-in.
		Facebook session = new Facebook("app");
		session.setAccessToken("i19-token");
		SessionStore.save(session, RuntimeEnvironment.getApplication());
		Example review = Robolectric.buildActivity(Example.class,
				new Intent().putExtra("restaurantFacebookID", "i19page")).setup().get();
		((EditText) review.findViewById(R.id.fb_message)).setText("Great lunch");
		review.findViewById(R.id.postButton_fb).performClick();
		TestSupport.waitFor(() -> alert() != null && "Facebook Status".equals(shadowOf(alert()).getTitle()));
		String posted = null;
		// Posts are read back by page id and running numbers 1 to 999, and the last one with a
		// message field wins, so the typed text must be the only message posted.
		for (int n = 1; n < 1000; n++) {
			JSONObject post = new JSONObject(session.request("i19page_" + n, new Bundle(), "GET"));
			if (post.has("message"))
				posted = post.getString("message");
		}
		assertEquals("Great lunch", posted);

		// Without the restaurantFacebookID extra, the post button shows the no-id message instead
		// of posting.
		Example withoutPage = Robolectric.buildActivity(Example.class).setup().get();
		withoutPage.findViewById(R.id.postButton_fb).performClick();
		assertEquals("No FaceBook Id", message());
	}

	@Test
	public void placeWithoutFacebookIdSaysSo() throws Exception {
		signIn("i6-nofb@mail.example");
		DealDetail detail = open(MARKET);
		detail.findViewById(R.id.dealdetail_facebook_button).performClick();
		assertEquals("No FaceBook Id", message());
	}

	@Test
	public void feedbackLabelIsCutAfterThirtyCharacters() {
		// Each extra is a comma-separated list of the choices its spinner offers.
		Intent intent = new Intent().putExtra("FoodFeedback", "Wonderful food in big portions!,Good")
				.putExtra("ServiceFeedback", "Friendly staff and fast refill,Slow");
		Example review = Robolectric.buildActivity(Example.class, intent).setup().get();
		review.findViewById(R.id.spinner_food).performClick();
		shadowOf(alert()).clickOnItem(0);
		review.findViewById(R.id.spinner_service).performClick();
		shadowOf(alert()).clickOnItem(0);
		// A 31-character label keeps its first 29 characters plus three dots, while the
		// 30-character service label stays whole.
		assertEquals("Wonderful food in big portion...", ((TextView) review.findViewById(R.id.spinner_food)).getText().toString());
		assertEquals("Friendly staff and fast refill", ((TextView) review.findViewById(R.id.spinner_service)).getText().toString());
	}
}
