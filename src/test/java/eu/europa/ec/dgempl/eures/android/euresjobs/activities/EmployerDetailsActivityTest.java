/*
 * Drives the employer details screen from launch intent extras and checks what it shows and which
 * intents its rows start. Robolectric builds and sets up the activity, and the test reads the text
 * views. It then clicks the address, phone and email rows in turn and takes the next started
 * intent after each click.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EmployerDetailsActivityTest extends AppTestCase {

	@Test
	public void showsFilledRowsAndOpensMapDialerAndMail() {
		// The extras JobVacancyDetailsActivity sends; an absent field arrives as "".
		Intent intent = new Intent().putExtra("name", "Shannon Haulage Ltd").putExtra("contactPerson", "Sean Murphy")
				.putExtra("address", "Dock Road, Limerick").putExtra("phone", "+353 61 400 400").putExtra("fax", "")
				.putExtra("email", "drivers@shannonhaulage.example");
		ActivityController<EmployerDetailsActivity> c = Robolectric.buildActivity(EmployerDetailsActivity.class, intent).setup();
		EmployerDetailsActivity a = c.get();
		assertEquals("Shannon Haulage Ltd", ((TextView) a.findViewById(R.id.employerDetailsTextViewName)).getText().toString());
		assertEquals("Sean Murphy", ((TextView) a.findViewById(R.id.employerDetailsTextViewContactPerson)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.employerDetailsPhone).getVisibility());
		// The empty fax extra hides the fax row, while the non-empty phone extra leaves its row
		// visible.
		assertEquals(View.GONE, a.findViewById(R.id.employerDetailsFax).getVisibility());

		a.findViewById(R.id.employerDetailsAddress).performClick();
		Intent map = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map intent carries a geo URI with 0,0 coordinates and the URI-encoded address as the
		// query, so the spaces and comma in the address stay inside the query.
		assertEquals("geo:0,0?q=" + Uri.encode("Dock Road, Limerick"), map.getData().toString());
		// Pausing and resuming brings the screen back to the foreground, as after returning from
		// the opened app, before the next row is clicked.
		c.pause().resume();
		a.findViewById(R.id.employerDetailsPhone).performClick();
		// The dial URI keeps the phone number as given, spaces included, without encoding.
		assertEquals("tel:+353 61 400 400", nextStarted(a).getData().toString());
		c.pause().resume();
		a.findViewById(R.id.employerDetailsEmail).performClick();
		Intent mail = nextStarted(a);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The address goes in as a one-element array under EXTRA_EMAIL, the form an ACTION_SEND
		// recipient list takes.
		assertArrayEquals(new String[] {"drivers@shannonhaulage.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
