package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest;

import static org.junit.Assert.assertEquals;


import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RestClientAsyncTaskTest extends AppTestCase {

	@Test
	public void failuresAreMappedToErrorCodes() {
		assertEquals(10, failureCode(EuresJobConstants.URL_SERVICES + "no-such-service"));
		assertEquals(9, failureCode(EuresJobConstants.URL_SERVICES + "get-advisers-description/en/99"));
		assertEquals(11, failureCode(System.getProperty("euresjobs.tinyurl.url")));

		networkOff();
		assertEquals(1, failureCode(EuresJobConstants.URL_SERVICES + "get-advisers/BE"));
	}

	/** The code onRestClientFail receives for a GET of url (a 400 for the short-URL call without url). */
	private static int failureCode(String url) {
		int[] code = {0};
		new RestClientAsyncTask(new RestClientListener() {
			@Override
			public void onRestClientResponse(JSONObject response) {
				code[0] = 200;
			}

			@Override
			public void onRestClientFail(int error) {
				code[0] = error;
			}
		}, RuntimeEnvironment.getApplication()).execute(url);
		idleUntil(() -> code[0] != 0);
		return code[0];
	}
}
