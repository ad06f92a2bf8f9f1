/*
 * Prints, rather than checks, the app's first screen. It starts the stub server, runs
 * Splash_screen until it finishes and builds the Activity named in the Intent it started. It then
 * walks that window's views and prints each shown text.
 */
package rain.findperk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command's example, not a test: launches Splash_screen, follows the Activity it starts,
 * and prints that screen's class name and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
		TestSupport.waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The Intent is passed on so the next screen gets its extras.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// Only shown TextViews print, which takes in buttons and text fields too; an empty one
			// prints its hint in brackets.
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
