package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.PermissionsHelper;

/**
 * Shown where location permission is missing: tells the user so, asks for the permission and
 * closes once the answer comes.
 */
public class GeolocPermissionActivity extends SherlockActivity {

	private static final int S_GEOLOC_PERMISSION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geoloc_permission);

		// True means nothing had to be asked, so there is no answer to wait for.
		if (PermissionsHelper.requestGeolocPermission(this, S_GEOLOC_PERMISSION, null)) {
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == S_GEOLOC_PERMISSION) {
			finish();
		}
	}
}
