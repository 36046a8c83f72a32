/*
 * The start: runs the app under Robolectric against the stand-in (ServiceStub). It starts the
 * stand-in, launches the launcher activity, prints what the splash screen (news) shows, skips to
 * the screen that follows (job search) and prints what that shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.activities.EuresJobs;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ServiceStub.start();
		Activity splash = Robolectric.buildActivity(EuresJobs.class).setup().get();
		View news = splash.findViewById(R.id.splashScreenNewsView);
		idle(10000, () -> news.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
		print("Splash screen", splash);

		// The skip button where the news is shown; without news the splash has moved on itself.
		if (shadowOf(splash).peekNextStartedActivity() == null) {
			splash.findViewById(R.id.splashScreenButtonSkip).performClick();
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		idle(3000, () -> false);
		print("Next screen", screen);

		// The host's part on a first launch: the user answers the permission prompt, here declining.
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		if (asked != null) {
			int[] declined = new int[asked.requestedPermissions.length];
			Arrays.fill(declined, PackageManager.PERMISSION_DENIED);
			screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, declined);
			idle(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			print("After the prompt is declined", screen);
		}
	}

	/** Runs what the app's background tasks post to the main looper, until done or the deadline. */
	private static void idle(long millis, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
			Thread.sleep(50);
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("== " + title + ": " + activity.getClass().getSimpleName());
		printTexts(activity.getWindow().getDecorView());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null && alert.isShowing()) System.out.println("Alert: " + shadowOf(alert).getMessage());
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		if (asked != null) System.out.println("Permission prompt: " + String.join(", ", asked.requestedPermissions));
	}

	/** Prints each shown text (or, where empty, its hint), in layout order. */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) System.out.println(shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
