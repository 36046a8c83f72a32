package eu.europa.ec.dgempl.eures.android.euresjobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.ServiceStub;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in of stubs/, started
 * before any class of the app reads its settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startStub() {
		ServiceStub.start();
	}

	/**
	 * PreferenceHelper keeps one instance per process, while each test has a new application, whose
	 * App.onCreate marked the launch on the instance of the test before: marked again here.
	 */
	@Before
	public void freshPreferences() throws Exception {
		Field instance = PreferenceHelper.class.getDeclaredField("mSharedInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		PreferenceHelper.sharedInstance().setNewLaunch(true);
	}

	/** Past the first launch, whose permission prompt JobSearchActivity would otherwise wait for. */
	protected static void pastFirstLaunch() {
		PreferenceHelper.sharedInstance().setFistLaunch();
	}

	protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Runs what background tasks post to the main looper until done; fails after ten seconds. */
	protected static void idleUntil(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The message of the alert shown last, or null. */
	protected static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
