package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks;

/**
 * The result an AsyncTask hands to its onPostExecute: a code and a message.
 */
public class AsyncTaskMessage {

	private int code;
	private String message;

	public AsyncTaskMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
