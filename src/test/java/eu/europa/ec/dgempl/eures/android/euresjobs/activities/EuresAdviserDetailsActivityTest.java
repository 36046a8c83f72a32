/*
 * Checks the adviser details screen, which loads an adviser by the int id in its launch intent,
 * shows its fields, offers an add-contact menu action and opens map, dialer and mail from its
 * rows. Loading does not finish inside setup, so the test idles until the main view turns visible
 * before it reads any field. Every row tap goes through tap, which leaves the screen resumed for
 * the next one. A second instance is given a response it cannot read and must finish with result
 * code 11.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EuresAdviserDetailsActivityTest extends AppTestCase {

	/**
	 * Reads the text of a TextView found under the given root as a plain string; the cast fails if
	 * the id names another kind of view.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row, then comes back to the screen, as from the app the row opened. */
	private static Intent tap(ActivityController<EuresAdviserDetailsActivity> c, int id) {
		// The started intent is fetched only after the pause and resume, so each call ends with
		// the screen resumed and ready for the next tap.
		c.get().findViewById(id).performClick();
		c.pause().resume();
		return nextStarted(c.get());
	}

	@Test
	public void showsTheAdviserAndOpensContactMapDialAndMail() {
		ActivityController<EuresAdviserDetailsActivity> c = Robolectric.buildActivity(EuresAdviserDetailsActivity.class,
				new Intent().putExtra("adviserId", 1)).setup();
		EuresAdviserDetailsActivity a = c.get();
		View main = a.findViewById(R.id.euresAdviserDetailsMain);
		idleUntil(() -> main.getVisibility() == View.VISIBLE);
		assertEquals("Anne Dupont", text(main, R.id.euresAdviserDetailsTextViewName));
		assertEquals("Actiris", text(main, R.id.euresAdviserDetailsTextViewOrganisation));
		// The on-screen address keeps the CRLF line break and the dash between postcode and town.
		assertEquals("Boulevard Anspach 65\r\n1000 - Bruxelles", text(main, R.id.euresAdviserDetailsTextViewAddress));
		assertEquals("Belgium", text(main, R.id.euresAdviserDetailsTextViewCountry));
		assertEquals("+32 2 505 14 11", text(main, R.id.euresAdviserDetailsTextViewPhone));
		assertEquals("+32 2 505 14 12", text(main, R.id.euresAdviserDetailsTextViewFax));
		assertEquals("anne.dupont@actiris.example", text(main, R.id.euresAdviserDetailsTextViewEmail));
		assertEquals("French, Dutch, English", text(main, R.id.euresAdviserDetailsTextViewLanguages));
		ImageView photo = (ImageView) a.findViewById(R.id.euresAdviserDetailsPhoto);
		// A bitmap width of 2 shows that the photo was decoded and set as a BitmapDrawable, not
		// left as a placeholder.
		assertEquals(2, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		shadowOf(a).clickMenuItem(R.id.actionbar_advisers_bt_addcontact);
		Intent contact = nextStarted(a);
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals("Anne Dupont", contact.getStringExtra(Insert.NAME));
		// The contact's postal field joins the address parts with single spaces and ends with the
		// country code, so the CRLF and dash of the on-screen address are gone.
		assertEquals("Boulevard Anspach 65 1000 Bruxelles BE", contact.getStringExtra(Insert.POSTAL));
		assertEquals("Actiris", contact.getStringExtra(Insert.COMPANY));
		assertEquals("+32 2 505 14 11", contact.getStringExtra(Insert.PHONE));
		assertEquals("anne.dupont@actiris.example", contact.getStringExtra(Insert.EMAIL));
		assertEquals("EURES Adviser", contact.getStringExtra(Insert.JOB_TITLE));
		// Resumes the screen after the contacts intent so the row taps below start from a resumed
		// activity.
		c.pause().resume();

		// The map query differs from the contact's postal string: it has " , " before the country
		// code, and the whole query is URI-encoded.
		assertEquals("geo:0,0?q=" + Uri.encode("Boulevard Anspach 65 1000 Bruxelles , BE"), tap(c, R.id.euresAdviserDetailsAddress).getDataString());
		assertEquals("tel:+32 2 505 14 11", tap(c, R.id.euresAdviserDetailsPhone).getDataString());
		Intent mail = tap(c, R.id.euresAdviserDetailsEmail);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"anne.dupont@actiris.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// A fresh instance is given an empty JSON object as the server answer, which has no
		// adviser in it, and must finish with result code 11 for its caller.
		EuresAdviserDetailsActivity unreadable = start(EuresAdviserDetailsActivity.class, new Intent().putExtra("adviserId", 1));
		unreadable.onRestClientResponse(new JSONObject());
		assertTrue(unreadable.isFinishing());
		assertEquals(11, shadowOf(unreadable).getResultCode());
	}
}
