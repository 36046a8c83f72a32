package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.tinyurl;

import android.content.Context;
import android.os.AsyncTask;

import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.AsyncTaskMessage;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.ConnectivityHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the short-URL service for the short URL of the long URL given to execute and hands it to
 * the listener on the UI thread, or an application error code as RestClientAsyncTask maps them.
 */
public class TinyUrlClientAsyncTask extends AsyncTask<String, Void, AsyncTaskMessage> {

	/* The long URL, URL-encoded, is appended; the service answers the short URL as plain text */
	private static final String TINYURL_URL = System.getProperty("euresjobs.tinyurl.url", "https://tinyurl.com/api-create.php?url=");

	private final TinyUrlClientListener listener;

	private final ConnectivityHelper connectivityHelper;

	public TinyUrlClientAsyncTask(TinyUrlClientListener listener, Context context) {
		this.listener = listener;
		this.connectivityHelper = new ConnectivityHelper(context);
	}

	@Override
	protected AsyncTaskMessage doInBackground(String... params) {
		// Code 1 is what the listener receives when there is no network connection.
		AsyncTaskMessage asyncTaskMessage = new AsyncTaskMessage(EuresJobConstants.ERROR_NO_NETWORK, "");

		if (connectivityHelper.isConnectedToNetwork()) {
			int codeReturned = -1;
			try {
				HttpURLConnection urlc = (HttpURLConnection) new URL(TINYURL_URL + URLEncoder.encode(params[0], "utf-8")).openConnection();
				urlc.setConnectTimeout(3000);
				codeReturned = urlc.getResponseCode();
				if (codeReturned == 200) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream(), "utf-8"));
					String shortUrl = reader.readLine();
					reader.close();
					// An empty answer carries no short URL and counts as a failed call.
					if (shortUrl == null) {
						codeReturned = -1;
					} else {
						asyncTaskMessage.setMessage(shortUrl.trim());
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				codeReturned = -1;
			}
			/* Map the HTTP code returned to the application error codes, as RestClientAsyncTask does */
			if (codeReturned == 404 || codeReturned == 0 || codeReturned == -1) {
				codeReturned = EuresJobConstants.ERROR_SERVER_UNAVAILABLE;
			} else if (codeReturned == 460) {
				codeReturned = EuresJobConstants.ERROR_DATA_NOT_EXIST;
			} else if (codeReturned != 200) {
				codeReturned = EuresJobConstants.ERROR_SERVER_ERROR;
			}
			asyncTaskMessage.setCode(codeReturned);
		}
		return asyncTaskMessage;
	}

	@Override
	protected void onPostExecute(AsyncTaskMessage asyncTaskMessage) {
		if (asyncTaskMessage.getCode() == 200) {
			listener.onTinyUrlClientResponse(asyncTaskMessage.getMessage());
		} else {
			listener.onTinyUrlClientFail(asyncTaskMessage.getCode());
		}
	}
}
