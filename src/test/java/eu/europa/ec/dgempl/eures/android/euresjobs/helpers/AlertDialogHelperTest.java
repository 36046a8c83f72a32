/*
 * Checks the mapping from alert code to message text. For each code, showAlertDialog on a started
 * AboutActivity must show the string resource paired with that code.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.R;
import eu.europa.ec.dgempl.eures.android.euresjobs.activities.AboutActivity;

import org.junit.Test;

public class AlertDialogHelperTest extends AppTestCase {

	@Test
	public void eachCodeShowsItsMessage() {
		// Each pair is {code, expected string resource}. Codes 16 to 99 are not listed, so they
		// are not exercised here.
		int[][] messages = {{1, R.string.alert_reachability}, {2, R.string.alert_field_empty}, {3, R.string.alert_no_category},
				{4, R.string.alert_no_vacancy}, {5, R.string.alert_country_empty}, {6, R.string.alert_favourites_full},
				{7, R.string.alert_country_not_eures}, {8, R.string.alert_error}, {9, R.string.alert_data_not_exist},
				{10, R.string.alert_server_unavailable}, {11, R.string.alert_server_error}, {12, R.string.alert_no_event},
				{13, R.string.alert_no_adviser}, {14, R.string.alert_loading_error}, {15, R.string.alert_localisation_denied},
				{100, R.string.alert_info_flag}, {101, R.string.alert_info_favourites_empty}};
		AboutActivity activity = start(AboutActivity.class, new Intent());
		for (int[] message : messages) {
			// Earlier dialogs are not dismissed between codes, so each comparison relies on
			// alertMessage() giving the message of the dialog just shown.
			new AlertDialogHelper(activity).showAlertDialog(message[0]);
			assertEquals("code " + message[0], activity.getString(message[1]), alertMessage());
		}
	}
}
