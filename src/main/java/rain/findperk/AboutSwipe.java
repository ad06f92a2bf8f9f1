/*
 * Shows a paged walkthrough in a ViewFlipper, moved with the Next button, the back button or a
 * horizontal fling, and closed when back is pressed on the first page. A GestureDetector passes
 * the activity's touch events to MyGestureDetector, whose fling handler sets slide animations and
 * flips pages. Five tab images each open another screen and finish this one. An analytics session
 * opens in onStart and closes in onStop, bracketing each visible period.
 */
package rain.findperk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;

import rain.Nearby.Categories.NearbyCategories;
import rain.findperk.LoginSuccess.Deals;
import rain.findperk.LoginSuccess.Favourite;
import rain.findperk.LoginSuccess.MenuGridview;
import rain.findperk.LoginSuccess.Search;
import rain.findperk.common.Data;

public class AboutSwipe extends Activity {

	/**
	 * These refer to the same five image views as the swipe_ fields and are looked up again only
	 * to set the tab backgrounds.
	 */
	ImageView selected_tab_home, selected_tab_nearby, selected_tab_search,
			selected_tab_deal, selected_tab_fav;
	/**
	 * Holds the index of the child that was shown when back was pressed, read before flipping so
	 * the first page can be detected.
	 */
	int page = 0;
	int count = 0;
	int backCount = 0;
	/**
	 * Fling limits: distances are in pixels and velocity in pixels per second. A fling counts only
	 * if it moves more than 120 horizontally, drifts no more than 250 vertically and moves faster
	 * than 200 horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private ViewFlipper viewFlipper;
	Button next, back;
	ImageView swipe_home, swipe_deal, swipe_fav, swipe_searc, swipe_nearby,
			image_instruction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_swipe);
		back = (Button) findViewById(R.id.swipe_home_button);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.flipper);

		// Initiliaze all Animations for Sliding from Left and Right on Page
		// Slide when ever required.
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);
		swipe_home = (ImageView) findViewById(R.id.swipe_home);
		swipe_fav = (ImageView) findViewById(R.id.swipe_fav);
		swipe_searc = (ImageView) findViewById(R.id.swipe_searc);
		swipe_deal = (ImageView) findViewById(R.id.swipe_deal);
		swipe_nearby = (ImageView) findViewById(R.id.swipe_nearby);
		next = (Button) findViewById(R.id.swipe_next_button);
		image_instruction = (ImageView) findViewById(R.id.image_instruction);

		swipe_home.setOnClickListener(yourListener);
		swipe_fav.setOnClickListener(yourListener);
		swipe_searc.setOnClickListener(yourListener);
		swipe_deal.setOnClickListener(yourListener);
		swipe_nearby.setOnClickListener(yourListener);

		selected_tab_home = (ImageView) findViewById(R.id.swipe_home);
		selected_tab_deal = (ImageView) findViewById(R.id.swipe_deal);
		selected_tab_fav = (ImageView) findViewById(R.id.swipe_fav);
		selected_tab_nearby = (ImageView) findViewById(R.id.swipe_nearby);
		selected_tab_search = (ImageView) findViewById(R.id.swipe_searc);

		// Home is drawn as the selected tab, and the other four tabs get their plain images.
		selected_tab_home.setBackgroundResource(R.drawable.home_selected);
		selected_tab_deal.setBackgroundResource(R.drawable.deals);
		selected_tab_fav.setBackgroundResource(R.drawable.fav);
		selected_tab_nearby.setBackgroundResource(R.drawable.nearby);
		selected_tab_search.setBackgroundResource(R.drawable.search);

		// Gesture detection
		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event)) {
					count++;
					return true;
				}
				return false;
			}
		};
		
		next.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read before showPrevious, because from child 0 the flipper wraps to the last
				// child. The zero check then finishes the activity instead.
				page = viewFlipper.getDisplayedChild();
				// The buttons set no animations, so this flip uses the pair the last fling
				// installed, or none before any fling.
				viewFlipper.showPrevious();
				if (page ==0)
				{
					finish();
				}
			}
		});
		next.setVisibility(View.VISIBLE);

		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From the last child, showNext wraps round to the first.
				viewFlipper.showNext();
			}

		});

	}

	/**
	 * Compares the clicked view by identity, starts the matching screen, then finishes this
	 * activity so it is not left behind on the back stack.
	 */
	View.OnClickListener yourListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == swipe_home) {
				Intent intent = new Intent(AboutSwipe.this, MenuGridview.class);
				startActivity(intent);
				finish();
		} else if (v == swipe_deal) {
			Intent intent2 = new Intent(AboutSwipe.this, Deals.class);
			startActivity(intent2);
			finish();
		} else if (v == swipe_fav) {
			Intent intent3 = new Intent(AboutSwipe.this, Favourite.class);
			startActivity(intent3);
			finish();
		} else if (v == swipe_searc) {
			Intent intent4 = new Intent(AboutSwipe.this, Search.class);
			startActivity(intent4);
			finish();
		} else if (v == swipe_nearby) {
			Intent intent5 = new Intent(AboutSwipe.this, NearbyCategories.class);
			startActivity(intent5);
			finish();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true only when the detector reports that it handled the event.
		if (gestureDetector.onTouchEvent(event))
			return true;
		else
			return false;
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Any exception raised while handling the fling is swallowed, and the page stays as it
			// was.
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// Example: a drag from (400,300) to (250,320) drifts 20 vertically, so it passes
				// the check above. Its leftward distance of 150 exceeds 120, so with enough speed
				// the next child is shown with the left-slide animations.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// right to left swipe
					viewFlipper.setInAnimation(slideLeftIn);
					viewFlipper.setOutAnimation(slideLeftOut);
					viewFlipper.showNext();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe
					viewFlipper.setInAnimation(slideRightIn);
					viewFlipper.setOutAnimation(slideRightOut);
					viewFlipper.showPrevious();
				}
			} catch (Exception e) {
				// nothing
			}
			// Returns false even after a flip, so onTouchEvent reports the gesture as unhandled.
			return false;
		}

	}

	/**
	 * Closes this screen without starting another.
	 */
	public void onSwipehomeClick(View v) {
		finish();
	}
	@Override
	protected void onStart() {  
	       super.onStart();
	     // Opens the session with the key from Data, and onStop ends it.
	     FlurryAgent.onStartSession(this, Data.FLURRY_API_KEY);
	        
	    }
	    @Override
	    protected void onStop() {

	       super.onStop();
	       FlurryAgent.onEndSession(this);
	    }
}
