/*
 * Integration tests that start an embedded EJB container with a non-persistent broker once for the
 * class. They check that asynchronous calls reach TestService, that a consumer failure is
 * delivered again, and that a failed send leaves no extra client connection. They also check that
 * a call fails when the naming provider points at an unreachable port, and that the config bean
 * stores values and forwards commands. Results are read from TestService's shared queue, waiting
 * up to ten seconds.
 */
package base.asynchronism;

import static org.junit.Assert.*;

import base.config.ejb.ConfigEJB;
import base.config.ejb.ConfigEJBHome;
import base.util.Body;
import base.util.Head;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

import org.apache.activemq.broker.Connection;
import org.apache.activemq.broker.BrokerRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AsynTest {
	private static EJBContainer container;

	@BeforeClass
	public static void start() {
		Properties props = new Properties();
		// persistent=false keeps queued messages from outliving the broker.
		props.put("Default JMS Resource Adapter.BrokerXmlConfig", "broker:(tcp://localhost:61616)?useJmx=false&persistent=false");
		container = EJBContainer.createEJBContainer(props);
	}

	@AfterClass
	public static void stop() {
		container.close();
	}

	@Test
	public void asynCallRunsService() throws Exception {
		TestService.TestBody body = new TestService.TestBody();
		body.sText = "hello";
		// true shows only that the message was sent; await confirms the service actually ran.
		assertTrue(AsynAgent.asynCall("TestService", new Head(), body));
		assertEquals("hello", ((TestService.TestBody) TestService.await()).sText);
	}

	@Test
	public void failedCallComesAgain() throws Exception {
		TestService.TestBody body = new TestService.TestBody();
		body.sText = "again";
		// FailOnce throws on its first run, so the body can reach the queue only through a later
		// delivery.
		TestService.FailOnce service = new TestService.FailOnce();
		service.setBody(body);
		assertTrue(service.send());
		assertEquals("again", ((TestService.TestBody) TestService.await()).sText);
	}

	@Test
	public void sendToUnknownQueueClosesConnection() throws Exception {
		CommonAsyn asyn = new CommonAsyn("TestService", new Head(), new Body());
		// An unknown queue name makes send return false.
		asyn.setJmsQueue("noqueue");
		assertFalse(asyn.send());
		// 只剩容器自己的 vm 连接
		Connection[] aClient = BrokerRegistry.getInstance().findFirst().getBroker().getClients();
		// Only connections with a "vm:" address may remain, so the failed send must have released
		// its own connection.
		for (int i = 0; i < aClient.length; i++) {
			assertTrue(aClient[i].getRemoteAddress().startsWith("vm:"));
		}
	}

	@Test
	public void asynCallWithoutBroker() {
		// Nothing listens on port 1; the property is cleared in finally so later tests reach the
		// real broker.
		System.setProperty("java.naming.provider.url", "tcp://localhost:1");
		try {
			assertFalse(AsynAgent.asynCall("TestService", new Head(), new Body()));
		} finally {
			System.clearProperty("java.naming.provider.url");
		}
	}

	@Test
	public void configCentre() throws Exception {
		ConfigEJBHome home = (ConfigEJBHome) container.getContext().lookup("java:global/base/ConfigEJB!base.config.ejb.ConfigEJBHome");
		ConfigEJB config = home.create();
		config.updateLastModifyDate(new String[][] {{"a.xml", "20260101"}, {"b.xml", "20260102"}});
		// b.xml was stored and c.xml never was, so the second lookup gives null.
		assertArrayEquals(new String[] {"b.xml", "20260102"}, config.getFileInfo("b.xml")[0]);
		assertNull(config.getFileInfo("c.xml"));
		config.updateLastModifyDate(new String[][] {{"a.xml", "20260201"}});
		// A second update replaces the earlier value for the same name.
		assertEquals("20260201", config.getFileInfo("a.xml")[0][1]);

		// The command text is used as the service name, so TestService receives the call.
		assertTrue(config.receiveCommand("TestService"));
		assertNotNull(TestService.await());
	}
}
