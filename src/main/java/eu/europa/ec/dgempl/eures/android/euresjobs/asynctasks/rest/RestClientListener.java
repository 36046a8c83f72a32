package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest;

import org.json.JSONObject;

/**
 * Receives exactly one of the two callbacks per completed RestClientAsyncTask, except when the
 * body fails JSON parsing.
 */
public interface RestClientListener {
	/* Return the JSON body of a successful REST call */
	public void onRestClientResponse(JSONObject responseBody);
	/* Return the error code if the REST call has failed */
	public void onRestClientFail(int codeMsgError); 
}
