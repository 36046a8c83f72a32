/*
 * Checks that isUrlReachable probes the URL it is given. A known service path counts as reachable
 * and an unknown path under the same base does not, so the result cannot come from a single fixed
 * address.
 */
package eu.europa.ec.dgempl.eures.android.euresjobs.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.europa.ec.dgempl.eures.android.euresjobs.AppTestCase;
import eu.europa.ec.dgempl.eures.android.euresjobs.constants.EuresJobConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConnectivityHelperTest extends AppTestCase {

	@Test
	public void theUrlAskedForIsTheOneProbed() {
		ConnectivityHelper helper = new ConnectivityHelper(RuntimeEnvironment.getApplication());
		assertTrue(helper.isUrlReachable(EuresJobConstants.URL_SERVICES + "get-advisers/BE"));
		assertFalse(helper.isUrlReachable(EuresJobConstants.URL_SERVICES + "no-such-service"));
	}
}
