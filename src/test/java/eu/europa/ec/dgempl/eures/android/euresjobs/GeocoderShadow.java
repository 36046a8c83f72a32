/*
 * Replaces Geocoder under Robolectric so that every reverse lookup returns the shared static list
 * a test filled, whatever coordinates and maxResults are passed, and reports the geocoder as
 * present.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** A Geocoder that answers the addresses a test puts in, wherever the device is. */
@Implements(Geocoder.class)
public class GeocoderShadow {

	public static List<Address> addresses = new ArrayList<>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return addresses;
	}

	/**
	 * Robolectric calls this between tests, giving each test a new empty list.
	 */
	@Resetter
	public static void reset() {
		addresses = new ArrayList<>();
	}
}
