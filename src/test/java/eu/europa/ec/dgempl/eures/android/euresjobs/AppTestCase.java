package eu.europa.ec.dgempl.eures.android.euresjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import eu.europa.ec.dgempl.eures.android.euresjobs.activities.SelectionActivity;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PreferenceHelper;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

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
		PreferenceHelper.sharedInstance().setFirstLaunch();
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

	/** Clicks an option, checks the picker's extras (name, value pairs), returns the code as the picker does. */
	protected static void pick(Activity a, int option, String code, String... extras) {
		a.findViewById(option).performClick();
		Intent picker = nextStarted(a);
		assertEquals(SelectionActivity.class.getName(), picker.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], picker.getStringExtra(extras[i]));
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedString", code));
	}

	/** Taps the first row of a list and returns the screen it starts. */
	protected static Intent tapFirstRow(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return nextStarted(a);
	}

	/** The mobile network, the only one Robolectric connects, goes down. */
	protected static void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Network provider on, a last known location, and the Geocoder (GeocoderShadow) answering that country. */
	protected static void locatedIn(String countryCode) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
		Address address = new Address(Locale.ROOT);
		address.setCountryCode(countryCode);
		GeocoderShadow.addresses.clear();
		GeocoderShadow.addresses.add(address);
	}
}
