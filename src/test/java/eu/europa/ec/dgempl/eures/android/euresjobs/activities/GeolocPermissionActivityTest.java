/*
 * Tests the location permission screen: it requests coarse location alone and finishes once the
 * answer arrives, and it is already finishing right after start when that permission has been
 * granted beforehand.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class GeolocPermissionActivityTest extends AppTestCase {

	@Test
	public void asksForCoarseLocationAndClosesOnTheAnswer() {
		GeolocPermissionActivity a = start(GeolocPermissionActivity.class, new Intent());
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
		assertFalse(a.isFinishing());
		// The answer is passed back with the same request code and permissions the screen asked
		// with, and a grant closes the screen.
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(a.isFinishing());

		// The grant is made at the application level, so the next instance finds the permission
		// held on start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		assertTrue(start(GeolocPermissionActivity.class, new Intent()).isFinishing());
	}
}
