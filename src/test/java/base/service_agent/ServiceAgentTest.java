/*
 * Checks that an unregistered service name gives a failing Result whose description names the
 * service, instead of an exception.
 */
package base.service_agent;

import static org.junit.Assert.*;

import base.util.Result;

import org.junit.Test;

public class ServiceAgentTest {
	@Test
	public void unknownService() {
		// Null head and body are fine because the lookup fails before any service runs.
		Result rs = ServiceAgent.create().call("NoSuchService", null, null);
		assertTrue(rs.result_code != 0);
		assertTrue(rs.result_desc.contains("NoSuchService"));
	}
}
