/*
 * Callbacks for a returned response String or an integer failure code.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.tinyurl;

public interface TinyUrlClientListener {
	public void onTinyUrlClientResponse(String responseBody);
	public void onTinyUrlClientFail(int code); 
}
