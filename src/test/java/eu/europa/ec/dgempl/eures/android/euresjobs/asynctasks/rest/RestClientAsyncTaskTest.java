/*
 * Checks how RestClientAsyncTask reports failures. failureCode runs a GET with a listener that
 * records 200 on a parsed response or the error passed to onRestClientFail. It then polls until
 * one of the two has set the code. A local HttpServer on a system-chosen port serves a dropped
 * connection and a non-JSON body.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.asynctasks.rest;

import static org.junit.Assert.assertEquals;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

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

	@Test
	public void aRequestFailingAfterItsProbeOrABodyThatIsNotJsonIsAFailure() throws IOException {
		AtomicInteger calls = new AtomicInteger();
		// Port 0 lets the system choose a free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The probe of /drops is answered, the request after it dropped
			if (exchange.getRequestURI().getPath().equals("/drops") && calls.getAndIncrement() > 0) {
				exchange.close();
				return;
			}
			// Every other request gets a 200 with a plain-text body that JSON parsing rejects.
			byte[] body = "not json".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			assertEquals(10, failureCode(base + "/drops"));
			assertEquals(11, failureCode(base + "/text"));
		} finally {
			// stop(0) shuts the server at once, even when an assertion has failed.
			server.stop(0);
		}
	}

	/** The code onRestClientFail receives for a GET of url (a 400 for the short-URL call without url). */
	private static int failureCode(String url) {
		// The one-element array lets the anonymous listener set the value the method returns. 0
		// means no callback has run yet, so a failure reported as error 0 would never end the
		// wait.
		int[] code = {0};
		new RestClientAsyncTask(new RestClientListener() {
			@Override
			public void onRestClientResponse(JSONObject response) {
				// 200 marks success and differs from every error code asserted above.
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
