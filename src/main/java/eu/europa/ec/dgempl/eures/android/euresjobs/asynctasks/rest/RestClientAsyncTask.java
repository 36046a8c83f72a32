package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.AsyncTaskMessage;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;
import eu.europa.ec.dgempl.eures.android.euresjobs.helpers.ConnectivityHelper;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one GET on a background thread and hands the result to the listener on the UI thread: a
 * JSON object when the final code is 200, otherwise an application error code.
 */
public class RestClientAsyncTask extends AsyncTask<String, Void, AsyncTaskMessage> {
	
	private final RestClientListener listener;
	
	private final ConnectivityHelper connectivityHelper;
	
	public RestClientAsyncTask(RestClientListener listener, Context context){
		this.listener = listener;
		this.connectivityHelper = new ConnectivityHelper(context);
	}

	@Override
	protected AsyncTaskMessage doInBackground(String... params) {
		
		// Starts with code 1 and an empty message, which is what the listener receives as a
		// failure code when there is no network connection.
		AsyncTaskMessage asyncTaskMessage = new AsyncTaskMessage(EuresJobConstants.ERROR_NO_NETWORK,"");
		
        if (connectivityHelper.isConnectedToNetwork()) {
            // Only the first parameter is used as the URL; calling execute with no arguments
            // throws here.
            String url = params[0];
            Log.i("EURESJobs", "REST - URL CALLED : " + url);
            
    		/* We check firstly if we can't have an error in REST request */
            int codeReturned = connectivityHelper.checkCodeReturnedByUrl(url);
            Log.i("EURESJobs", "REST - CODE RETURNED " + codeReturned);
            // The status from the probe is kept as the result code unless the real request fails.
            asyncTaskMessage.setCode(codeReturned);
            if (codeReturned == 200){
        		/* The REST service is working (code returned) */
	    		HttpClient httpclient = new DefaultHttpClient();
	            HttpGet request = new HttpGet(url);
	            request.setHeader("Accept-Charset", "utf-8");
	            
	            // Create a response handler
	            ResponseHandler<String> responseHandler = new BasicResponseHandler();
	            String responseBody = null;
				try {
					responseBody = httpclient.execute(request, responseHandler);
		            asyncTaskMessage.setMessage(responseBody);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// An error status of the real request, mapped as an unexpected code.
					asyncTaskMessage.setCode(EuresJobConstants.ERROR_SERVER_ERROR);
				} catch (IOException e) {
					e.printStackTrace();
					// No answer to the real request, mapped as the probe's -1.
					asyncTaskMessage.setCode(EuresJobConstants.ERROR_SERVER_UNAVAILABLE);
				}
	            // When HttpClient instance is no longer needed,
	            // shut down the connection manager to ensure
	            // immediate deallocation of all system resources
	            httpclient.getConnectionManager().shutdown();
            }
            else
				/* Map the HTTP code returned to the application error codes */
				if(codeReturned == 404
						|| codeReturned == 0
						|| codeReturned == -1){
					// Not found, 0 and -1 all map to application code 10.
					asyncTaskMessage.setCode(EuresJobConstants.ERROR_SERVER_UNAVAILABLE);
				}
				else if(codeReturned == 460){
					asyncTaskMessage.setCode(EuresJobConstants.ERROR_DATA_NOT_EXIST);
				}
				else{
					asyncTaskMessage.setCode(EuresJobConstants.ERROR_SERVER_ERROR);
				}
		}
        return asyncTaskMessage;
	}

    @Override
    protected void onPostExecute(AsyncTaskMessage asyncTaskMessage) {
    	Log.i("EURESJobs", "REST - MESSAGE RETURNED : " + asyncTaskMessage.getMessage());
		// Only 200 counts as success; every other code, including the mapped 9, 10, 11 and the
		// offline 1, goes to onRestClientFail.
		if(asyncTaskMessage.getCode() == 200){
			try {
				/* Load the new JSON with data results */
				listener.onRestClientResponse(new JSONObject(asyncTaskMessage.getMessage()));
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not a JSON object is a server error.
				listener.onRestClientFail(EuresJobConstants.ERROR_SERVER_ERROR);
			}
		}
		else{
 			listener.onRestClientFail(asyncTaskMessage.getCode());
		}
    }
}
